/*
 * Plain holder for a download's URL, file path and integer status.
 */
package com.ixlavan.mudown.download;

public class DownloadItem {
    public String url;
    public String filePath;
    public int status;
}
