/*
 * Holds one browser window's tag with its current address, title and focus flag. The tag has no
 * setter, so it is fixed at construction, while the address, title and focus can change as the
 * window is used.
 */
package com.ixlavan.mudown.bean;

/**
 * One browser window: its tag, the page address and title, and whether it is the shown one.
 */
public class WebTitleTagBean {
    private String tag;
    private String url;
    private String title;
    private boolean focus;

    /**
     * Windows made with three arguments start unfocused.
     */
    public WebTitleTagBean(String tag, String url, String title) {
        this(tag, url, title, false);
    }

    public WebTitleTagBean(String tag, String url, String title, boolean focus) {
        this.tag = tag;
        this.url = url;
        this.title = title;
        this.focus = focus;
    }

    public String getTag() {
        return tag;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isFocus() {
        return focus;
    }

    public void setFocus(boolean focus) {
        this.focus = focus;
    }
}
