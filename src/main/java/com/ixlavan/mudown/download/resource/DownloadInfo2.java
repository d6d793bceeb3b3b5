/*
 * Plain holder for a download's name, type, URL, progress and status.
 */
package com.ixlavan.mudown.download.resource;

public class DownloadInfo2 {
    public String name;
    public String mimeType;
    public String url;
    public int progress;
    public int status;
}
