/*
 * Carries one export notification: a URL, its urlMd5 string, an exported flag and an event type
 * meant to be one of the four constants below. Every field can be changed through a setter, and
 * nothing checks that the type is one of those values.
 */
package com.ixlavan.mudown.bean;

public class DownloadClusterExportEvent {
    /**
     * These are event type codes 1 to 4. The default 0 left by the no-argument constructor matches
     * none of them.
     */
    public static final int EXPORT_EVENT_TYPE_PROGRESS_START = 1;
    public static final int EXPORT_EVENT_TYPE_PROGRESS_FINISH = 2;
    public static final int EXPORT_EVENT_TYPE_FINISH = 3;
    public static final int EXPORT_EVENT_TYPE_FINISH_AND_DELETE = 4;
    private String url;
    private String urlMd5;
    private boolean exported;
    private int exportEventType;

    public DownloadClusterExportEvent() {
    }

    public int getExportEventType() {
        return exportEventType;
    }

    public String getUrl() {
        return url;
    }

    public String getUrlMd5() {
        return urlMd5;
    }

    public boolean isExported() {
        return exported;
    }

    public void setExportEventType(int exportEventType) {
        this.exportEventType = exportEventType;
    }

    public void setExported(boolean exported) {
        this.exported = exported;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUrlMd5(String urlMd5) {
        this.urlMd5 = urlMd5;
    }

    /**
     * Leaves exported at false, so use the four-argument form or setExported when the flag
     * matters.
     */
    public DownloadClusterExportEvent(String url, String urlMd5, int exportEventType) {
        this.url = url;
        this.urlMd5 = urlMd5;
        this.exportEventType = exportEventType;
    }

    public DownloadClusterExportEvent(String url, String urlMd5, boolean exported, int exportEventType) {
        this.url = url;
        this.urlMd5 = urlMd5;
        this.exported = exported;
        this.exportEventType = exportEventType;
    }
}
