/*
 * Runs the screen where the user enters a four-character SMS code sent to a phone number, which
 * arrives as an intent extra together with an option string. A one-second Handler loop counts down
 * from 60 and then swaps the countdown text for a resend button. Resending and verifying both sign
 * their request with an MD5 digest and run it through ApiClient, disabling the buttons and showing
 * a loading image until the response arrives. When verification succeeds, the phone number, option
 * and code are passed on to SetPasswordActivity.
 */
package com.ixlavan.mudown.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavan.mudown.R;
import com.ixlavan.mudown.bean.RespException;
import com.ixlavan.mudown.net.ApiClient;
import com.ixlavan.mudown.net.ApiService;
import com.ixlavan.mudown.net.netbean.CommonResp;
import com.ixlavan.mudown.utils.ActivityStack;
import com.ixlavan.mudown.utils.DeviceInfo;
import com.ixlavan.mudown.utils.DebugUtils;
import com.ixlavan.mudown.utils.NetworkUtils;
import com.ixlavan.mudown.utils.RxSchedulers;
import com.ixlavan.mudown.utils.ToastUtil;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.functions.Consumer;

public class ValidatePhoneActivity extends BaseActivity implements View.OnClickListener {

    // 倒计时间隔（毫秒）
    private final int delayMillis = 1000;
    // 重新发送倒计时秒数
    private final int totalSeconds = 60;
    /**
     * Shared by countDownHandler and startCountDown. It goes down by one per tick and goes back to
     * totalSeconds once it reaches zero, so the next countdown starts from 60 again.
     */
    private int secondsLeft = totalSeconds;

    private View imageBackView;
    private TextView phoneNumberText;
    private EditText codeInput;
    private TextView countDownText;
    private View nextButton;
    private View resendButton;

    private String phoneNumber;
    private String option;
    private View loadingImage;

    /**
     * Loaded in initData before the first startCountDown call, which formats it with secondsLeft
     * as an int argument.
     */
    private String countDownFormat;

    /**
     * Each message is one tick posted by startCountDown. Starting from 60, the text shows 60, 59 …
     * 0 (61 values). The tick after 0 resets the counter, hides the text and shows the resend
     * button, which ends the loop.
     */
    private Handler countDownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (secondsLeft <= 0) {
                secondsLeft = totalSeconds;
                countDownText.setVisibility(View.GONE);
                resendButton.setVisibility(View.VISIBLE);
            } else {
                secondsLeft--;
                startCountDown();
            }
        }
    };

    @Override
    public void onClick(View view) {
        // Compares the clicked view against the three views bound in bindClickListeners. Clicks on
        // any other view are ignored.
        if (view.equals(imageBackView)) {
            finish();
        } else if (view.equals(resendButton)) {
            resendCode();
        } else if (view.equals(nextButton)) {
            submitCode();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_validate_phone);

        phoneNumber = getIntent().getStringExtra("param_phone_number");
        option = getIntent().getStringExtra("param_phone_option");
        // Both extras are required. Without them the screen closes before any view is looked up or
        // any countdown is started.
        if (TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(option)) {
            DebugUtils.assertUnreachable();
            finish();
            return;
        }

        findViews();
        bindClickListeners();
        initData();
        // Registration happens only after a successful setup, because the early-return path above
        // never reaches this line.
        ActivityStack.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Drops any pending tick so the countdown stops and does not touch views after the
        // activity is gone.
        countDownHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
    }

    private void initData() {
        phoneNumberText.setText(phoneNumber);
        countDownFormat = getString(R.string.count_down_info);
        startCountDown();
    }

    private void bindClickListeners() {
        imageBackView.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        resendButton.setOnClickListener(this);
    }

    private void findViews() {
        imageBackView = findViewById(R.id.image_back);
        phoneNumberText = findViewById(R.id.tv_send_to_number);
        codeInput = findViewById(R.id.et_code);
        countDownText = findViewById(R.id.tv_count_down);
        nextButton = findViewById(R.id.btn_next);
        resendButton = findViewById(R.id.btn_resend);
        loadingImage = findViewById(R.id.requesting_image);
    }

    private void submitCode() {
        String code = codeInput.getText().toString();
        if (!isCodeValid(code)) return;

        if (!NetworkUtils.isNetworkConnected(this)) {
            Toast.makeText(this, R.string.network_disabled, Toast.LENGTH_SHORT).show();
            return;
        }

        verifyCode(code);
    }

    private boolean isCodeValid(String code) {
        // The code must be exactly four characters long. Its content, for example whether it is
        // all digits, is not checked here.
        if (TextUtils.isEmpty(code) || code.length() != 4) {
            Toast.makeText(this, R.string.auth_input_null_short_prompt_text, Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    private void resendCode() {
        setButtonsClickable(false);
        showLoading();

        // 签名：md5(手机号 + 盐值)
        String signStr = phoneNumber + "YOUR_SIGN_SALT";
        String signVerify = DeviceInfo.md5(signStr.getBytes());

        // The option string selects the request type: "register" gives 0, "reset_password" gives
        // 1, and any other value also gives 0.
        String type = "0";
        if ("register".equals(option)) {
            type = "0";
        } else if ("reset_password".equals(option)) {
            type = "1";
        }

        // Binding until DESTROY disposes the subscription when the activity is destroyed, so
        // neither callback runs on a finished screen. Both callbacks re-enable the buttons and
        // hide the loading image before they handle the result.
        ApiClient.getInstance(this)
                .create(ApiService.class)
                .requestAuthCode(phoneNumber, type, signVerify, "YOUR_APP_ID")

                .compose(RxSchedulers.ioMainObservable())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<CommonResp>() {
                    @Override
                    public void accept(CommonResp commonResp) throws Exception {
                        setButtonsClickable(true);
                        hideLoading();

                        // Status 200 means a new code was sent, so the countdown restarts.
                        // secondsLeft was already reset to 60 when the resend button appeared.
                        if (commonResp.getStatus() == 200) {
                            startCountDown();

                        } else {
                            String msg = commonResp.getMessage();
                            // A failure with an empty message is silent: the buttons are already
                            // re-enabled, but nothing is shown to the user.
                            if (TextUtils.isEmpty(msg)) {
                                return;
                            }

                            ToastUtil.showShort(ValidatePhoneActivity.this, msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable s) throws Exception {
                        setButtonsClickable(true);
                        hideLoading();
                        Toast.makeText(ValidatePhoneActivity.this, R.string.network_disabled, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void verifyCode(final String code) {
        setButtonsClickable(false);
        showLoading();

        // The verify signature is the MD5 of app id, phone number, code and secret, concatenated
        // in that order. The server call also receives the app id separately.
        String signStr = "YOUR_APP_ID" + phoneNumber + code + "YOUR_APP_SECRET";
        String signVerify = DeviceInfo.md5(signStr.getBytes());

        ApiClient.getInstance(this)
                .create(ApiService.class)
                .verifyAuthCode(phoneNumber, code, signVerify, "YOUR_APP_ID")

                .compose(RxSchedulers.ioMainObservable())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<CommonResp>() {
                    @Override
                    public void accept(CommonResp commonResp) throws Exception {
                        setButtonsClickable(true);
                        hideLoading();
                        if (commonResp.getStatus() == 200) {
                            // The verified code is forwarded so the next screen can submit it
                            // together with the new password. This activity stays on the stack and
                            // is not finished here.
                            Intent intent = new Intent(ValidatePhoneActivity.this, SetPasswordActivity.class);
                            intent.putExtra("param_phone_number", phoneNumber);
                            intent.putExtra("param_phone_option", option);
                            intent.putExtra("param_phone_message_code", code);
                            startActivity(intent);

                        } else if (commonResp.getStatus() == -600) {
                            // Status -600 clears the entered code and always toasts the message.
                            // Other non-200 statuses toast only when the message is non-empty.
                            codeInput.setText("");
                            Toast.makeText(ValidatePhoneActivity.this, commonResp.getMessage(), Toast.LENGTH_SHORT).show();

                        } else {
                            String msg = commonResp.getMessage();
                            if (TextUtils.isEmpty(msg)) {
                                return;
                            }

                            Toast.makeText(ValidatePhoneActivity.this, commonResp.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable s) throws Exception {
                        setButtonsClickable(true);
                        hideLoading();
                        Toast.makeText(ValidatePhoneActivity.this, R.string.network_disabled, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Used to block repeat taps on next and resend while a request is in flight. It is re-enabled
     * on both the success path and the error path.
     */
    private void setButtonsClickable(boolean clickable) {
        nextButton.setClickable(clickable);
        resendButton.setClickable(clickable);
    }

    private void showLoading() {
        loadingImage.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        loadingImage.setVisibility(View.GONE);
    }

    /**
     * Hides the resend button, shows the current value and schedules the next tick one second
     * later. It must run after initData has loaded countDownFormat.
     */
    private void startCountDown() {
        resendButton.setVisibility(View.GONE);
        countDownText.setVisibility(View.VISIBLE);
        countDownText.setText(String.format(countDownFormat, secondsLeft));
        countDownHandler.sendEmptyMessageDelayed(0, delayMillis);
    }

}
