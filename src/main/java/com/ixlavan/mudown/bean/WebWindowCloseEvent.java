package com.ixlavan.mudown.bean;

/**
 * Asks the browser to close the window with this tag.
 */
public class WebWindowCloseEvent {
    private final String tag;

    public WebWindowCloseEvent(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
