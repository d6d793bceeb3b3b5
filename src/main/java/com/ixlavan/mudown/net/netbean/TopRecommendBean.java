/*
 * Adds an article list to the inherited tag fields. Parceling uses WywTagBean's methods, which
 * write only the tag fields, so articleList is not carried across a Parcel.
 */
package com.ixlavan.mudown.net.netbean;

import java.util.List;

public class TopRecommendBean extends WywTagBean {

    private List<WywArticleBean> articleList;

    public List<WywArticleBean> getArticleList() {
        return articleList;
    }

    public void setArticleList(List<WywArticleBean> articleList) {
        this.articleList = articleList;
    }
}
