/*
 * Lets QQ and Qzone shares report completion, failure or cancellation.
 */
package com.ixlavan.mudown.utils.share;

public interface ShareCallback {

    void onShareComplete();
    void onShareError();
    void onShareCancel();

}
