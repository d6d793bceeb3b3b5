/*
 * Drives WeChat login and mini-program launches through the WeChat SDK from a lazily created
 * singleton. doLogin registers the app and sends an authorization request. getAccessToken takes
 * the resulting code, fetches the token endpoint through HttpUtils, and passes the parsed openid
 * and access token, or an error, to the inherited listener. getWxNickName fetches the raw
 * user-info JSON. quit unregisters the client, drops the listener and discards the singleton, so
 * the next getInstance starts fresh.
 */
package com.ixlavan.mudown.user;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.ixlavan.mudown.R;
import com.ixlavan.mudown.utils.HttpUtils;
import com.ixlavan.mudown.utils.ValueHolder;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class WXInstance extends IThirdPartyLogin {

    private static final String APPID = "appid";
    private static final String SECRET = "secret";
    private static final String CODE = "code";
    private static final String GRANT_TYPE = "grant_type";
    private static final String ACCESS_TOKEN = "access_token";
    private static final String REFRESH_TOKEN = "refresh_token";
    private static final String OPENID = "openid";

    // to get openid

    private static final String ACCESS_TOKEN_URL = "https://api.weixin.qq.com/sns/oauth2/access_token?";

    // refresh token

    private static final String REFRESH_TOKEN_URL = "https://api.weixin.qq.com/sns/oauth2/refresh_token?";

    // to get user info

    private static final String GET_USER_INFO_URL = " https://api.weixin.qq.com/sns/userinfo?";

    /**
     * Each doLogin or launchMiniProgram call replaces it, and quit releases whichever one is
     * current.
     */
    private IWXAPI api;
    private static WXInstance instance;

    private WXInstance() {
    }

    /**
     * A parse failure, including a response without access_token or openid, is reported as
     * loginError.
     */
    private void getAccessTokenFromJson(String result) {
        String openId = null;
        String accessToken = null;

        try {
            JSONObject json = new JSONObject(result);
            accessToken = json.getString(ACCESS_TOKEN);
            openId = json.getString(OPENID);
            if (onLoginStateListener != null) {
                onLoginStateListener.loginSuccess(LOGIN_TYPE_WEIXIN, openId, accessToken);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (onLoginStateListener != null) {
                onLoginStateListener.loginError(LOGIN_TYPE_WEIXIN);
            }
        }
    }

    public static WXInstance getInstance() {
        if (null == instance) {
            instance = new WXInstance();
        }
        return instance;
    }

    public void doLogin(Context context) {
        SendAuth.Req req = new SendAuth.Req();
        api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", false);
        // Without WeChat installed a toast is shown and no request is sent, so no listener
        // callback follows.
        if (!api.isWXAppInstalled()) {
            Toast.makeText(context, R.string.pls_install_wx, Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        api.registerApp("YOUR_WX_APP_ID");
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_login_info";
        api.sendReq(req);
    }

    public void getAccessToken(String code) {
        // Appends appid, secret, the authorization code and grant_type=authorization_code as query
        // parameters to the token endpoint.
        String url = ACCESS_TOKEN_URL
                + APPID + "=" + "YOUR_WX_APP_ID" + "&"
                + SECRET + "=" + "YOUR_WX_APP_SECRET" + "&"
                + CODE + "=" + code + "&"
                + GRANT_TYPE + "=authorization_code";

        ValueHolder<String> tunnel = new ValueHolder<>(null);
        int httpStatus = HttpUtils.fetchText(url, tunnel);

        // Anything other than status 200 with a non-empty body counts as failure and goes to
        // loginError.
        if (httpStatus == 200 && !TextUtils.isEmpty(tunnel.value)) {
            getAccessTokenFromJson(tunnel.value);
        } else {
            if (onLoginStateListener != null) {
                onLoginStateListener.loginError(LOGIN_TYPE_WEIXIN);
            }
        }
    }

    /**
     * Returns the whole response body, not just the nickname, or null on a non-200 status or empty
     * body, so callers must parse the JSON themselves.
     */
    public String getWxNickName(String openId, String access_token) {
        String url = GET_USER_INFO_URL
                + OPENID + "=" + openId + "&"
                + ACCESS_TOKEN + "=" + access_token;

        ValueHolder<String> tunnel = new ValueHolder<>(null);
        int httpStatus = HttpUtils.fetchText(url, tunnel);
        if (httpStatus == 200 && !TextUtils.isEmpty(tunnel.value)) {
            Log.d("WXInstance", tunnel.value);
            return tunnel.value;
        } else {
            return null;
        }
    }

    public void launchMiniProgram(Context context, String userName, String path) {
        api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", false);
        if (!api.isWXAppInstalled()) {
            Toast.makeText(context, R.string.pls_install_wx, Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName; // 填小程序原始id
        // A null or empty path leaves req.path unset.
        if (!TextUtils.isEmpty(path)) {
            req.path = path; // 拉起小程序页面的可带参路径，不填默认拉起小程序首页
        }
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE; // 打开正式版
        api.sendReq(req);
    }

    /**
     * After quit the listener is gone, so it must be set again on the new instance returned by
     * getInstance.
     */
    public void quit() {
        if (api != null) {
            api.unregisterApp();
            api.detach();
            api = null;
        }
        onLoginStateListener = null;
        instance = null;
    }
}
