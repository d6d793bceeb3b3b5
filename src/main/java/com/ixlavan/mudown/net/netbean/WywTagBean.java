/*
 * Holds a tag's id, name, introduction, author and chaodai strings, and implements Parcelable.
 * writeToParcel writes the int tagId followed by four strings, and CREATOR reads them back in the
 * same order through the static init helpers. Unlike WywArticleBean, every field is parcelled.
 * TopRecommendBean extends this class and inherits these parcel methods.
 */
package com.ixlavan.mudown.net.netbean;

import android.os.Parcel;
import android.os.Parcelable;

public class WywTagBean implements Parcelable {
    /**
     * Builds a plain WywTagBean. The read order (one int, then name, introduction, author,
     * chaodai) must match writeToParcel exactly.
     */
    public static final Creator<WywTagBean> CREATOR = new Creator<WywTagBean>() {
        @Override
        public WywTagBean createFromParcel(Parcel source) {
            WywTagBean bean = new WywTagBean();
            initTagId(bean, source.readInt());
            initName(bean, source.readString());
            initIntroduction(bean, source.readString());
            initAuthor(bean, source.readString());
            initChaodai(bean, source.readString());
            return bean;
        }

        @Override
        public WywTagBean[] newArray(int size) {
            return new WywTagBean[size];
        }
    };
    /**
     * Package-private helpers that assign private fields directly; CREATOR uses them instead of
     * the public setters.
     */
    static void initTagId(WywTagBean wywTagBean, int tagId){
        wywTagBean.tagId = tagId;
    }
    static void initName(WywTagBean wywTagBean, String name){
        wywTagBean.name = name;
    }
    static void initIntroduction(WywTagBean wywTagBean, String introduction){
        wywTagBean.introduction = introduction;
    }
    static void initAuthor(WywTagBean wywTagBean, String author){
        wywTagBean.author = author;
    }
    static void initChaodai(WywTagBean wywTagBean, String chaodai){
        wywTagBean.chaodai = chaodai;
    }


    private int tagId;
    private String name;
    private String introduction;
    private String author;
    private String chaodai;

    public String getAuthor() {
        return author;
    }

    public String getChaodai() {
        return chaodai;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getName() {
        return name;
    }

    public int getTagId() {
        return tagId;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setChaodai(String chaodai) {
        this.chaodai = chaodai;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    @Override
    public String toString() {
        return "WywTagBean{" +
                "tagId=" + tagId +
                ", name='" + name + '\'' +
                ", introduction='" + introduction + '\'' +
                ", author='" + author + '\'' +
                ", chaodai='" + chaodai + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(tagId);
        dest.writeString(name);
        dest.writeString(introduction);
        dest.writeString(author);
        dest.writeString(chaodai);
    }
}
