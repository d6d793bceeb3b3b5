/*
 * Mutable holder of the Host, Referer, Origin and Cookie header values for one address, with a
 * getter and setter for each. A field never set stays null.
 */
package com.ixlavan.mudown.bean;

/**
 * The request headers kept for one address.
 */
public class HttpHeaderParamBean {
    private String host;
    private String referer;
    private String origin;
    private String cookie;

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getReferer() {
        return referer;
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getCookie() {
        return cookie;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }
}
