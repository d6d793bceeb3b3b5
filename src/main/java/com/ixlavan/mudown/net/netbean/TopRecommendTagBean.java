/*
 * Groups a name with a list of WywTagBean entries. The setter stores the list reference as given,
 * and getWywTagList returns null until it is set.
 */
package com.ixlavan.mudown.net.netbean;

import java.util.List;

public class TopRecommendTagBean {

    private String name;
    private List<WywTagBean> wywTagList;

    public String getName() {
        return name;
    }

    public List<WywTagBean> getWywTagList() {
        return wywTagList;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setWywTagList(List<WywTagBean> wywTagList) {
        this.wywTagList = wywTagList;
    }
}
