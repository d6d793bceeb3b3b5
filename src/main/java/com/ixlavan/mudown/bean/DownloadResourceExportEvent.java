/*
 * Pairs a URL with an exported flag. The no-argument constructor leaves url null and exported
 * false until the setters fill them.
 */
package com.ixlavan.mudown.bean;

public class DownloadResourceExportEvent {
    private String url;
    private boolean exported;

    public DownloadResourceExportEvent() {
    }

    public String getUrl() {
        return url;
    }

    public boolean isExported() {
        return exported;
    }

    public void setExported(boolean exported) {
        this.exported = exported;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public DownloadResourceExportEvent(String url, boolean exported) {
        this.url = url;
        this.exported = exported;
    }
}
