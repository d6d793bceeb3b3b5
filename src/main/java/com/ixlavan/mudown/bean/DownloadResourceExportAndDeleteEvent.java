package com.ixlavan.mudown.bean;

/**
 * Posted when a finished resource was exported and its download task removed.
 */
public class DownloadResourceExportAndDeleteEvent {
    private final String url;

    public DownloadResourceExportAndDeleteEvent(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
