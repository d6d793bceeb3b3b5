package com.ixlavan.mudown.bean;

/**
 * Tells the windows how many browser windows are open.
 */
public class WebWindowCountEvent {
    private final int count;

    public WebWindowCountEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
