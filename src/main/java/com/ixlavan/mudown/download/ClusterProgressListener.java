/*
 * Receives the downloaded and total segment counts for one cluster task.
 */
package com.ixlavan.mudown.download;

public interface ClusterProgressListener {
    void onProgress(ClusterTask clusterTask, int downloaded, int total);
}
