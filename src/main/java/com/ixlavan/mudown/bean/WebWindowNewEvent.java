package com.ixlavan.mudown.bean;

/**
 * Asks the browser for a new window, opening newUrl when one is given.
 */
public class WebWindowNewEvent {
    private String newUrl;

    public WebWindowNewEvent() {
    }

    public WebWindowNewEvent(String newUrl) {
        this.newUrl = newUrl;
    }

    public String getNewUrl() {
        return newUrl;
    }
}
