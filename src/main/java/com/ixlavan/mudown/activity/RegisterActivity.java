/*
 * First step of phone registration, shared with the reset-password subclass through getOption,
 * getCodeType and getTitleText. A tap on next checks the number, asks the backend to send a code
 * with a token made from an MD5 of the number and a salt, and on status 200 opens
 * ValidatePhoneActivity with the number and the option. While the request runs, the button is not
 * clickable and a loading view shows. Both are restored on success, on a failure answer and on an
 * error. The subscription ends when the activity is destroyed.
 */
package com.ixlavan.mudown.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavan.mudown.R;
import com.ixlavan.mudown.net.ApiClient;
import com.ixlavan.mudown.net.ApiService;
import com.ixlavan.mudown.net.netbean.CommonResp;
import com.ixlavan.mudown.utils.DeviceInfo;
import com.ixlavan.mudown.utils.RxSchedulers;
import com.ixlavan.mudown.utils.ToastUtil;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.functions.Consumer;

/**
 * Registration, step one: sends a code to the phone number and opens the code check with the
 * option "register".
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    private EditText phoneEdit;
    private View nextButton;
    private View loadingView;

    /** The option handed to ValidatePhoneActivity and SetPasswordActivity. */
    protected String getOption() {
        return "register";
    }

    /** The code type the backend sends for this option. */
    protected String getCodeType() {
        // Sent as the type field of requestAuthCode, where 0 is the register code.
        return "0";
    }

    protected int getTitleText() {
        return R.string.register_title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ((TextView) findViewById(R.id.setting_about_title)).setText(getTitleText());
        phoneEdit = findViewById(R.id.et_phone_number);
        nextButton = findViewById(R.id.btn_next);
        loadingView = findViewById(R.id.requesting_image);
        findViewById(R.id.image_back).setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.image_back) {
            finish();
            return;
        }
        // Trimmed, so surrounding spaces neither count toward the length nor reach the backend.
        final String phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, R.string.input_phone_number, Toast.LENGTH_SHORT).show();
            return;
        }
        // Only a minimum is checked: a 12-digit entry passes, and a 10-digit one is refused.
        if (phone.length() < 11) {
            Toast.makeText(this, R.string.phone_number_input_error_prompt_text, Toast.LENGTH_SHORT).show();
            return;
        }
        // Stops a second tap from sending another code request while one is running.
        nextButton.setClickable(false);
        loadingView.setVisibility(View.VISIBLE);
        // The token field: an MD5 of the trimmed number followed by a fixed salt string.
        String sign = DeviceInfo.md5((phone + "YOUR_SIGN_SALT").getBytes());
        // bindUntilEvent(DESTROY) ends the subscription when the screen is destroyed, so neither
        // callback touches a dead activity.
        ApiClient.getInstance(this).create(ApiService.class)
                .requestAuthCode(phone, getCodeType(), sign, "YOUR_APP_ID")
                .compose(RxSchedulers.ioMainObservable())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<CommonResp>() {
                    @Override
                    public void accept(CommonResp resp) throws Exception {
                        nextButton.setClickable(true);
                        loadingView.setVisibility(View.GONE);
                        // Only 200 moves on. Any other status shows the backend's message, or
                        // nothing when that message is empty.
                        if (resp.getStatus() == 200) {
                            Intent intent = new Intent(RegisterActivity.this, ValidatePhoneActivity.class);
                            intent.putExtra("param_phone_number", phone);
                            // getOption is overridable, so the reset subclass passes
                            // reset_password here instead.
                            intent.putExtra("param_phone_option", getOption());
                            startActivity(intent);
                        } else if (!TextUtils.isEmpty(resp.getMessage())) {
                            ToastUtil.showShort(RegisterActivity.this, resp.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        nextButton.setClickable(true);
                        loadingView.setVisibility(View.GONE);
                        // Any thrown error, not only lost connectivity, shows the network message.
                        ToastUtil.showShort(RegisterActivity.this, R.string.network_disabled);
                    }
                });
    }
}
