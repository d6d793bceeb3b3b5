/*
 * Base for the third-party login helpers: it holds the login-type tags and one listener.
 * Subclasses such as QQLogin and WXInstance call that listener on success, cancel or error,
 * tagging each callback with their own type.
 */
package com.ixlavan.mudown.user;

public class IThirdPartyLogin {

    public static final String LOGIN_TYPE_QQ = "qq";
    public static final String LOGIN_TYPE_WEIXIN = "weixin";
    public static final String LOGIN_TYPE_SINA = "sina";
    public static final String LOGIN_TYPE_PHONE = "kk";

    public interface onThirdPartyLoginStateListener {
        void loginSuccess(String loginType, String openId, String accessToken);
        void loginCancel(String loginType);
        void loginError(String loginType);
    }

    protected onThirdPartyLoginStateListener onLoginStateListener;

    public void setOnLoginStateListener(
            onThirdPartyLoginStateListener onLoginStateListener) {
        this.onLoginStateListener = onLoginStateListener;
    }
}
