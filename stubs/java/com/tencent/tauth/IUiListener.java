package com.tencent.tauth;

/*
 * Stand-in for Tencent QQ Connect (not served by any reachable registry). There is no QQ app to
 * hand requests to, so sign-in never completes and every share or login answers with an error.
 */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
