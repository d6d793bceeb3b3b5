/*
 * Reports whether an asynchronous operation succeeded.
 */
package com.ixlavan.mudown.download;

public interface ResultCallback {
    void onResult(boolean success);
}
