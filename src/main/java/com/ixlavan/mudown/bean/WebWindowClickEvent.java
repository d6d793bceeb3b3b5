package com.ixlavan.mudown.bean;

/**
 * Asks the browser to show the window with this tag.
 */
public class WebWindowClickEvent {
    private final String tag;

    public WebWindowClickEvent(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
