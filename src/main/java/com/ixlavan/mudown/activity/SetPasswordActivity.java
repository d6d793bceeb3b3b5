/*
 * Takes the phone number, option and verified code from the intent extras, checks the typed
 * password's length, and posts all of them to setPassword. On status 200 it shows a success toast,
 * returns to PhoneAuthCodeLoginActivity by clearing the screens above it, and finishes. The next
 * button is not clickable and a loading view shows while the request runs, and both are restored
 * on every answer or error. The extras are read once, in onCreate.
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
import com.ixlavan.mudown.utils.RxSchedulers;
import com.ixlavan.mudown.utils.ToastUtil;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.functions.Consumer;

/**
 * Last step of registration and password reset: sets the password of the checked phone number,
 * then returns to the login screen.
 */
public class SetPasswordActivity extends BaseActivity implements View.OnClickListener {
    private EditText passwordEdit;
    private View nextButton;
    private View loadingView;
    private String phoneNumber;
    private String option;
    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_password);
        phoneNumber = getIntent().getStringExtra("param_phone_number");
        option = getIntent().getStringExtra("param_phone_option");
        // The code verified on the previous screen. setPassword sends it again as proof of the
        // number.
        code = getIntent().getStringExtra("param_phone_message_code");
        ((TextView) findViewById(R.id.setting_about_title)).setText(R.string.set_password_title);
        passwordEdit = findViewById(R.id.et_password);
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
        // Not trimmed, unlike the phone number, so spaces count as password characters.
        String password = passwordEdit.getText().toString();
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(this, R.string.pwd_input_null_prompt_text, Toast.LENGTH_SHORT).show();
            return;
        }
        // Accepts 6 to 18 characters inclusive. Both 5 and 19 characters get the same prompt.
        if (password.length() < 6 || password.length() > 18) {
            Toast.makeText(this, R.string.pwd_input_short_prompt_text, Toast.LENGTH_SHORT).show();
            return;
        }
        // Stops repeated taps from sending several password requests at once.
        nextButton.setClickable(false);
        loadingView.setVisibility(View.VISIBLE);
        // option tells the backend whether this finishes a registration or a reset. bindUntilEvent
        // drops the answer once the screen is destroyed.
        ApiClient.getInstance(this).create(ApiService.class)
                .setPassword(phoneNumber, code, password, option, "YOUR_APP_ID")
                .compose(RxSchedulers.ioMainObservable())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<CommonResp>() {
                    @Override
                    public void accept(CommonResp resp) throws Exception {
                        nextButton.setClickable(true);
                        loadingView.setVisibility(View.GONE);
                        if (resp.getStatus() == 200) {
                            ToastUtil.showShort(SetPasswordActivity.this, R.string.set_password_success);
                            Intent intent = new Intent(SetPasswordActivity.this, PhoneAuthCodeLoginActivity.class);
                            // CLEAR_TOP with SINGLE_TOP returns to an existing login screen and
                            // reuses that instance, dropping the screens opened above it; without
                            // one, a new login screen starts.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                            // Also removes this screen in the case where no login screen was below
                            // it.
                            finish();
                        } else if (!TextUtils.isEmpty(resp.getMessage())) {
                            ToastUtil.showShort(SetPasswordActivity.this, resp.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        nextButton.setClickable(true);
                        loadingView.setVisibility(View.GONE);
                        // Any thrown error shows the network message, and the user can tap next
                        // again.
                        ToastUtil.showShort(SetPasswordActivity.this, R.string.network_disabled);
                    }
                });
    }
}
