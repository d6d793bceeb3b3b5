/*
 * Wraps one WeChat SDK api object: the constructor creates it and registers the app id, pay fills
 * a PayReq from the order fields the caller passes and sends it, and release unregisters and
 * detaches it. release clears the api field, so pay and isWxAppInstalled belong between
 * construction and release.
 */
package com.ixlavan.mudown.utils;

import android.app.Activity;
import android.content.Context;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Hands a WeChat pay order to the WeChat app; its answer comes back to WXPayEntryActivity.
 */
public class WxPayHelper {
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";
    private static final String WX_PARTNER_ID = "YOUR_WX_PARTNER_ID";

    private IWXAPI api;

    public WxPayHelper(Context context) {
        // The application context is handed to the SDK, not the context the caller passed.
        api = WXAPIFactory.createWXAPI(context.getApplicationContext(), WX_APP_ID, false);
        api.registerApp(WX_APP_ID);
    }

    public boolean isWxAppInstalled() {
        return api != null && api.isWXAppInstalled();
    }

    public void pay(Activity activity, String prepayId, String nonceStr, String timeStamp, String paySign) {
        PayReq req = new PayReq();
        req.appId = WX_APP_ID;
        req.partnerId = WX_PARTNER_ID;
        req.prepayId = prepayId;
        req.packageValue = "Sign=WXPay";
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        req.sign = paySign;
        api.sendReq(req);
    }

    public void release() {
        if (api != null) {
            api.unregisterApp();
            api.detach();
            // Once the field is null, isWxAppInstalled returns false.
            api = null;
        }
    }
}
