/*
 * Holds one article's ids, text fields, author details and layout values, and implements
 * Parcelable so it can be passed through an Android Parcel. writeToParcel writes a fixed sequence
 * of four ints then nine strings. CREATOR.createFromParcel reads the same sequence back through
 * the static init helpers, which assign the private fields directly. Only thirteen of the twenty
 * fields take part: authorId, author, authorJieShao, chaodai, contentHtml, style and cLayout are
 * not written, so after a round trip they are 0 or null.
 */
package com.ixlavan.mudown.net.netbean;

import android.os.Parcel;
import android.os.Parcelable;

public class WywArticleBean implements Parcelable {
    /**
     * Reads the fields in exactly the order writeToParcel wrote them. A Parcel carries no field
     * names, so moving, adding or dropping a read without the matching write shifts every later
     * value into the wrong field.
     */
    public static final Creator<WywArticleBean> CREATOR = new Creator<WywArticleBean>() {
        @Override
        public WywArticleBean createFromParcel(Parcel source) {
            // Starts from the default constructor, so fields not read below keep Java defaults.
            // For example, an article sent with authorId 7 and author set comes back with authorId
            // 0 and author null.
            WywArticleBean bean = new WywArticleBean();
            initId(bean, source.readInt());
            initTagId(bean, source.readInt());
            initAlign(bean, source.readInt());
            initHasAudio(bean, source.readInt());
            initName(bean, source.readString());
            initSummary(bean, source.readString());
            initContent(bean, source.readString());
            initYiwen(bean, source.readString());
            initYiwenJson(bean, source.readString());
            initZhujie(bean, source.readString());
            initZhujieJson(bean, source.readString());
            initShangxi(bean, source.readString());
            initAudioUri(bean, source.readString());
            return bean;
        }

        @Override
        public WywArticleBean[] newArray(int size) {
            return new WywArticleBean[size];
        }
    };
    /**
     * These package-private static setters write private fields without going through the public
     * setters. Each is a single assignment, and CREATOR calls them in parcel order.
     */
    static void initId(WywArticleBean wywArticleBean, int id){
        wywArticleBean.id = id;
    }
    static void initTagId(WywArticleBean wywArticleBean, int tagId){
        wywArticleBean.tagId = tagId;
    }
    static void initAlign(WywArticleBean wywArticleBean, int align){
        wywArticleBean.align = align;
    }
    static void initHasAudio(WywArticleBean wywArticleBean, int hasAudio){
        wywArticleBean.hasAudio = hasAudio;
    }
    static void initName(WywArticleBean wywArticleBean, String name){
        wywArticleBean.name = name;
    }
    static void initSummary(WywArticleBean wywArticleBean, String summary){
        wywArticleBean.summary = summary;
    }
    static void initContent(WywArticleBean wywArticleBean, String content){
        wywArticleBean.content = content;
    }
    static void initYiwen(WywArticleBean wywArticleBean, String yiwen){
        wywArticleBean.yiwen = yiwen;
    }
    static void initYiwenJson(WywArticleBean wywArticleBean, String yiwen_json){
        wywArticleBean.yiwen_json = yiwen_json;
    }
    static void initZhujie(WywArticleBean wywArticleBean, String zhujie){
        wywArticleBean.zhujie = zhujie;
    }
    static void initZhujieJson(WywArticleBean wywArticleBean, String zhujie_json){
        wywArticleBean.zhujie_json = zhujie_json;
    }
    static void initShangxi(WywArticleBean wywArticleBean, String shangxi){
        wywArticleBean.shangxi = shangxi;
    }
    static void initAudioUri(WywArticleBean wywArticleBean, String audioUri){
        wywArticleBean.audioUri = audioUri;
    }

    private int id;
    private int tagId;

    private int authorId;//作者id
    private String author;//作者姓名
    private String authorJieShao;//作者简介
    private String chaodai;//作者朝代

    /**
     * align and hasAudio are written as plain ints. hasAudio is an int rather than a boolean, so
     * any value passes through the parcel unchanged.
     */
    private int align;
    private int hasAudio;
    private String name;//文章标题
    private String summary;//摘要
    private String content;//正文
    /**
     * Not parcelled, unlike content, so it is lost on a parcel round trip.
     */
    private String contentHtml;
    private String yiwen;//译文
    /**
     * The json variants are separate strings. Nothing here derives them from yiwen or zhujie or
     * keeps them in step.
     */
    private String yiwen_json;//译文json
    private String zhujie;//注解
    private String zhujie_json;//注解json
    private String shangxi;
    private String audioUri;

    /**
     * style and cLayout are also left out of the parcel. cLayout's accessors keep the lowercase-c
     * names getcLayout and setcLayout.
     */
    private String style;

    private int cLayout;

    public int getAlign() {
        return align;
    }

    public String getAudioUri() {
        return audioUri;
    }

    public String getAuthor() {
        return author;
    }

    public int getAuthorId() {
        return authorId;
    }

    public String getAuthorJieShao() {
        return authorJieShao;
    }

    public String getChaodai() {
        return chaodai;
    }

    public String getContent() {
        return content;
    }

    public String getContentHtml() {
        return contentHtml;
    }

    public int getHasAudio() {
        return hasAudio;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getShangxi() {
        return shangxi;
    }

    public String getStyle() {
        return style;
    }

    public String getSummary() {
        return summary;
    }

    public int getTagId() {
        return tagId;
    }

    public String getYiwen() {
        return yiwen;
    }

    public String getYiwen_json() {
        return yiwen_json;
    }

    public String getZhujie() {
        return zhujie;
    }

    public String getZhujie_json() {
        return zhujie_json;
    }

    public int getcLayout() {
        return cLayout;
    }

    public void setAlign(int align) {
        this.align = align;
    }

    public void setAudioUri(String audioUri) {
        this.audioUri = audioUri;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setAuthorId(int authorId) {
        this.authorId = authorId;
    }

    public void setAuthorJieShao(String authorJieShao) {
        this.authorJieShao = authorJieShao;
    }

    public void setChaodai(String chaodai) {
        this.chaodai = chaodai;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentHtml(String contentHtml) {
        this.contentHtml = contentHtml;
    }

    public void setHasAudio(int hasAudio) {
        this.hasAudio = hasAudio;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setShangxi(String shangxi) {
        this.shangxi = shangxi;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public void setYiwen(String yiwen) {
        this.yiwen = yiwen;
    }

    public void setYiwen_json(String yiwen_json) {
        this.yiwen_json = yiwen_json;
    }

    public void setZhujie(String zhujie) {
        this.zhujie = zhujie;
    }

    public void setZhujie_json(String zhujie_json) {
        this.zhujie_json = zhujie_json;
    }

    public void setcLayout(int cLayout) {
        this.cLayout = cLayout;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(tagId);
        dest.writeInt(align);
        dest.writeInt(hasAudio);
        dest.writeString(name);
        dest.writeString(summary);
        dest.writeString(content);
        dest.writeString(yiwen);
        dest.writeString(yiwen_json);
        dest.writeString(zhujie);
        dest.writeString(zhujie_json);
        dest.writeString(shangxi);
        // audioUri is the last value written, matching initAudioUri as the last read in CREATOR.
        dest.writeString(audioUri);
    }

}
