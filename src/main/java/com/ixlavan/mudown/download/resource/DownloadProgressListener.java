package com.ixlavan.mudown.download.resource;

/**
 * Receives read and total sizes for a DownloadInfo2.
 */
public interface DownloadProgressListener {
    void onProgress(DownloadInfo2 info, int readSize, int totalSize);
}
