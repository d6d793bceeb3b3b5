/*
 * Acts as the screen WeChat opens with its reply. The intent goes to the SDK's IWXAPI, which calls
 * back onReq or onResp, and the activity finishes in both cases. A successful authorization reply
 * starts a separate thread for the token exchange, so this screen closes without waiting for it.
 */
package com.ixlavan.mudown.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixlavan.mudown.databinding.WxentryBinding;
import com.ixlavan.mudown.user.WXInstance;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Receives WeChat's answer to a login request: the code is exchanged for a token through
 * WXInstance, whose listener (the login screen) then logs in with it.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(WxentryBinding.inflate(getLayoutInflater()).getRoot());
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest reply when the activity is reused
        // rather than recreated.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only a successful SendAuth reply is acted on. Cancelled, denied or other reply types
        // just close the screen.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            final String code = ((SendAuth.Resp) resp).code;
            // getAccessToken waits for WeChat's server.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    WXInstance.getInstance().getAccessToken(code);
                }
            }).start();
        }
        finish();
    }
}
