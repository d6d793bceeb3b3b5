/*
 * Runs QQ login through the QQ SDK and reports the outcome through the inherited listener. The
 * constructor or doLogin creates the shared client on demand, and doLogin opens the login UI. The
 * host activity must forward its results to onActivityResult so the SDK can call LoginUiListener.
 * That listener turns the response into loginSuccess, loginError or loginCancel, and doLogout ends
 * the session and drops the client.
 */
package com.ixlavan.mudown.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ixlavan.mudown.utils.DebugUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class QQLogin extends IThirdPartyLogin {
    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    private static final String QQ_SCOPE = "get_simple_userinfo";
    /**
     * Static, so every QQLogin shares one client. doLogout nulls it, and the next constructor or
     * doLogin creates a new one.
     */
    private static Tencent mTencent;

    /**
     * There is one listener per QQLogin, shared by doLogin and onActivityResult, so results reach
     * the listener set on this object.
     */
    private LoginUiListener mLoginUiListener;
    /**
     * Kept because doLogin and doLogout need a Context after construction; only its application
     * context goes to createInstance.
     */
    private Context mContext;

    public QQLogin(Context context) {
        mContext = context;
        if (null == mTencent) {
            mTencent = Tencent.createInstance(QQ_APP_ID, context.getApplicationContext());
            Tencent.setIsPermissionGranted(true);
        }
        mLoginUiListener = new LoginUiListener();
    }

    private class LoginUiListener implements IUiListener {
        @Override
        public void onComplete(Object object) {
            // With a null response no listener method is called at all.
            JSONObject response = (JSONObject) object;

            // If any of the three fields is missing, getString throws and the error callback
            // fires.
            if (response != null) {
                try {
                    String accessToken = response.getString("access_token");
                    // The value is discarded; the call only makes a missing expires_in fail the
                    // login.
                    response.getString("expires_in");
                    String openId = response.getString("openid");
                    if (onLoginStateListener != null) {
                        onLoginStateListener.loginSuccess(LOGIN_TYPE_QQ, openId, accessToken);
                    }
                } catch (Exception e) {
                    if (onLoginStateListener != null) {
                        onLoginStateListener.loginError(LOGIN_TYPE_QQ);
                    }
                }
            }
        }

        @Override
        public void onError(UiError uiError) {
            if (onLoginStateListener != null) {
                onLoginStateListener.loginError(LOGIN_TYPE_QQ);
            }
        }

        @Override
        public void onCancel() {
            if (onLoginStateListener != null) {
                onLoginStateListener.loginCancel(LOGIN_TYPE_QQ);
            }
        }

        /**
         * Warnings are ignored and produce no listener callback.
         */
        @Override
        public void onWarning(int i) {

        }
    }

    public void doLogin(Activity activity) {
        if (null == mTencent) {
            mTencent = Tencent.createInstance(QQ_APP_ID, mContext.getApplicationContext());
            Tencent.setIsPermissionGranted(true);
        }
        // Login is requested only when no valid session exists; with a valid session the call
        // reaches DebugUtils.assertUnreachable and the listener hears nothing.
        if (!mTencent.isSessionValid()) {
            mTencent.login(activity, QQ_SCOPE, mLoginUiListener);
        } else {
            DebugUtils.assertUnreachable();
        }
    }

    public void doLogout() {
        if (mTencent != null) {
            mTencent.logout(mContext);
            mTencent = null;
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // QQ登录的请求码
        if (requestCode == 11101) {
            Tencent.onActivityResultData(requestCode, resultCode, data, mLoginUiListener);
        }
    }
}
