package com.ixlavan.mudown.download.resource;

/**
 * Plain field holder passed to DownloadProgressListener.onProgress.
 */
public class DownloadInfo2 {
    public String url;
    public String directory;
    public String downloadedBytes;
    public int filePath;
    public int cancelled;
}
