/*
 * Acts as the screen WeChat returns to after a payment. The SDK decodes the intent and calls
 * onResp, which maps the result code to one of three broadcast actions. It sends that action on
 * the in-process LocalBroadcastManager and finishes.
 */
package com.ixlavan.mudown.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixlavan.mudown.databinding.PayResultBinding;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Receives WeChat's answer to a payment and passes it on to MemberVipActivity as the
 * broadcast_wx_pay_* local broadcasts it listens for.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(PayResultBinding.inflate(getLayoutInflater()).getRoot());
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // The error action is the default, so any code other than ERR_OK and ERR_USER_CANCEL is
        // reported as an error.
        String action = "${applicationId}.action.broadcast_wx_pay_error";
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            action = "${applicationId}.action.broadcast_wx_pay_ok";
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            action = "${applicationId}.action.broadcast_wx_pay_user_cancel";
        }
        // Local broadcasts reach only receivers registered in this process. The screen then closes
        // whatever the result was.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(action));
        finish();
    }
}
