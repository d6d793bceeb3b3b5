package com.tencent.tauth;

/*
 * Stand-in for Tencent QQ Connect (not served by any reachable registry). There is no QQ app to
 * hand requests to, so sign-in never completes and every share or login answers with an error.
 */
public class DefaultUiListener implements IUiListener {
    @Override
    public void onComplete(Object response) {
    }

    @Override
    public void onError(UiError error) {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onWarning(int code) {
    }
}
