package com.ixlavan.mudown.download.resource;

/**
 * Receives the status and progress of a DownloadInfo2.
 */
public interface DownloadProgressListener {
    void onProgress(DownloadInfo2 info, int status, int progress);
}
