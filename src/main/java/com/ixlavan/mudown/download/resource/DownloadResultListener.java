/*
 * Callback interface reporting whether an operation succeeded or failed.
 */
package com.ixlavan.mudown.download.resource;

public interface DownloadResultListener {
    void onResult(boolean result);
}
