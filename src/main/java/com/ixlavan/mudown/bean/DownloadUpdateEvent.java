/*
 * Holds a URL and its urlMd5 string. The two-argument constructor sets both at once, while the
 * empty one leaves both null for the setters.
 */
package com.ixlavan.mudown.bean;

public class DownloadUpdateEvent {
    private String url;
    private String urlMd5;

    public DownloadUpdateEvent() {
    }

    public String getUrl() {
        return url;
    }

    public String getUrlMd5() {
        return urlMd5;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUrlMd5(String urlMd5) {
        this.urlMd5 = urlMd5;
    }

    public DownloadUpdateEvent(String url, String urlMd5) {
        this.url = url;
        this.urlMd5 = urlMd5;
    }
}
