/*
 * Runs the login screen, where a user signs in with a phone number and either a password or a
 * verification code requested from the server, or through QQ or WeChat. Clicks go to onClick,
 * which checks the agreement box, the network and the input, then picks loginByPassword or
 * loginByCode by the loginMode field. Each phone path chains Retrofit requests with RxJava, checks
 * for status 200 after each step, and ends with getUserInfo. The user from that call is stored in
 * UserManager, then a local broadcast is sent and the screen finishes. Third-party logins start in
 * QQLogin or WXInstance, and their callbacks in thirdPartyLoginListener hand openid and token to
 * loginWithThirdPartyToken. onDestroy cancels the code countdown and calls the QQ logout and
 * WXInstance.quit.
 */
package com.ixlavan.mudown.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import appinfo.ChannelInfo;

import com.ixlavan.mudown.R;
import com.ixlavan.mudown.bean.RespException;
import com.ixlavan.mudown.net.ApiClient;
import com.ixlavan.mudown.net.ApiService;
import com.ixlavan.mudown.net.netbean.CommonResp;
import com.ixlavan.mudown.net.netbean.ConvertBasicBean;
import com.ixlavan.mudown.service.MemberJobService;
import com.ixlavan.mudown.user.IThirdPartyLogin;
import com.ixlavan.mudown.user.QQLogin;
import com.ixlavan.mudown.user.UserInfo;
import com.ixlavan.mudown.user.UserManager;
import com.ixlavan.mudown.user.WXInstance;
import com.ixlavan.mudown.utils.ActivityStack;
import com.ixlavan.mudown.utils.DeviceInfo;
import com.ixlavan.mudown.utils.NetworkUtils;
import com.ixlavan.mudown.utils.RxSchedulers;
import com.ixlavan.mudown.utils.ToastUtil;
import com.ixlavan.mudown.view.LoadingDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.ObservableSource;

import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

/**
 * Implements View.OnClickListener itself, so every view registered in bindViews and setListeners
 * shares the single onClick dispatcher. It is added to ActivityStack in onCreate and removed in
 * onDestroy, so those two calls must stay paired.
 */
public class PhoneAuthCodeLoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Values of loginMode. validateInput and onClick branch on them, and only these two are ever
     * assigned.
     */
    public static final int LOGIN_MODE_PASSWORD = 1;
    public static final int LOGIN_MODE_CODE = 2;

    private ImageView backButton;
    private EditText phoneNumberEdit;
    private View clearPhoneButton;
    private EditText passwordEdit;
    private EditText authCodeEdit;
    private TextView sendCodeButton;
    private TextView resendButton;
    private TextView countDownText;
    private Button loginButton;
    private RelativeLayout passwordLayout;
    private RelativeLayout authCodeLayout;

    private TextView loginByCodeButton;
    private TextView loginByPasswordButton;
    private TextView autoTipsText;
    private TextView registerButton;
    private TextView forgetPasswordButton;
    private TextView weixinLoginButton;
    private TextView qqLoginButton;

    private QQLogin qqLogin;
    private CheckBox privacyCheckBox;
    private TextView userProtocolText;
    private TextView userPrivacyProtocolText;

    private UserManager userManager;
    /**
     * Starts as LOGIN_MODE_PASSWORD. Only the two mode toggle branches in onClick change it.
     */
    private int loginMode = 1;
    /**
     * Length of the code countdown in seconds. updateCountDownText shows this value before the
     * request returns, and startCountDown emits countDownSeconds + 1 values, from 60 down to 0.
     */
    private final int countDownSeconds = 60;
    /**
     * Holds the running countdown so startCountDown can replace it and cancelCountDown can stop
     * it. The timer is not bound to the activity lifecycle, so this reference is the only way to
     * end it early.
     */
    private io.reactivex.disposables.Disposable countDownDisposable;
    /**
     * The most recently created dialog. showLoading replaces it on each call, so dismissLoading
     * only reaches the latest one.
     */
    private LoadingDialog loadingDialog;

    private TextWatcher phoneTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Any non-empty text shows the clear button. Clicking that button sets an empty
            // string, which runs this method again and hides the button.
            if (s.length() > 0) {
                clearPhoneButton.setVisibility(View.VISIBLE);
            } else {
                clearPhoneButton.setVisibility(View.GONE);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For request code 11101, a missing QQLogin is created and the listener attached before
        // the result is forwarded, so the outcome still reaches thirdPartyLoginListener.
        if (requestCode == 11101) {
            if (qqLogin == null) {
                qqLogin = new QQLogin(getApplicationContext());
            }
            qqLogin.setOnLoginStateListener(thirdPartyLoginListener);
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, not only 11101, is forwarded to an existing qqLogin after the superclass
        // has handled it.
        if (qqLogin != null) {
            qqLogin.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // FLAG_SECURE keeps the window contents out of screenshots and screen recordings and off
        // non-secure displays while the phone number and password are shown.
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        setContentView(R.layout.activity_phone_auth_code_login);
        // bindViews must run before setListeners, because setListeners registers on the fields
        // that bindViews fills in. The back button gets its listener inside bindViews itself.
        userManager = UserManager.getInstance(this);
        bindViews();
        setListeners();

        // Registers with ActivityStack. onDestroy removes the entry again.
        ActivityStack.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown is a plain subscription, not passed through bindUntilEvent. It is disposed
        // here so it stops updating views after destroy.
        cancelCountDown();
        logoutThirdParty();
        ActivityStack.getInstance().removeActivity(this);
    }

    /**
     * Checks the phone first and then only the field of the current mode, returning false with a
     * toast on the first failure. The phone needs at least 11 characters with no upper limit, the
     * password 6 to 18 inclusive, and the code exactly 4. For example, a 5-character password or a
     * 3-digit code fails.
     */
    private boolean validateInput() {
        String strNumber = phoneNumberEdit.getText().toString();
        if (TextUtils.isEmpty(strNumber)) {
            Toast.makeText(this, R.string.input_phone_number, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (strNumber.length() < 11) {
            Toast.makeText(this, R.string.phone_number_input_error_prompt_text, Toast.LENGTH_SHORT).show();
            return false;
        }

        String strPassword = passwordEdit.getText().toString();
        // Empty is tested before length, so an empty password gets its own message instead of the
        // length message.
        if (loginMode == LOGIN_MODE_PASSWORD && TextUtils.isEmpty(strPassword)) {
            Toast.makeText(this, R.string.pwd_input_null_prompt_text, Toast.LENGTH_SHORT).show();
            return false;
        }

        if (loginMode == LOGIN_MODE_PASSWORD && (strPassword.length() < 6 || strPassword.length() > 18)) {
            Toast.makeText(this, R.string.pwd_input_short_prompt_text, Toast.LENGTH_SHORT).show();
            return false;
        }

        String strAuthCode = authCodeEdit.getText().toString();
        if (loginMode == LOGIN_MODE_CODE && TextUtils.isEmpty(strAuthCode)) {
            Toast.makeText(this, R.string.auth_input_null_short_prompt_text, Toast.LENGTH_SHORT).show();
            return false;
        }

        // Both code checks use the same message, so an empty code and a wrong-length code look
        // alike to the user.
        if (loginMode == LOGIN_MODE_CODE && strAuthCode.length() != 4) {
            Toast.makeText(this, R.string.auth_input_null_short_prompt_text, Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /**
     * loadingDialog is null until the first showLoading call, so a callback that arrives before
     * any dialog was shown does not fail here.
     */
    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismissDialog();
        }
    }

    /**
     * qqLogin exists only after a QQ login was started or a result with code 11101 arrived, hence
     * the null check. WXInstance is a singleton and is always told to quit.
     */
    private void logoutThirdParty() {
        if (qqLogin != null) {
            qqLogin.doLogout();
        }

        WXInstance.getInstance().quit();
    }

    /**
     * Every view here reports to onClick. The phone field also gets phoneTextWatcher.
     */
    private void setListeners() {
        clearPhoneButton.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        resendButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        phoneNumberEdit.addTextChangedListener(phoneTextWatcher);
        loginByCodeButton.setOnClickListener(this);
        loginByPasswordButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        forgetPasswordButton.setOnClickListener(this);
        weixinLoginButton.setOnClickListener(this);
        qqLoginButton.setOnClickListener(this);
        userProtocolText.setOnClickListener(this);
        userPrivacyProtocolText.setOnClickListener(this);
    }

    private void bindViews() {
        backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        phoneNumberEdit = findViewById(R.id.et_phone_number);
        clearPhoneButton = findViewById(R.id.btn_phone_cancel);
        passwordEdit = findViewById(R.id.et_password);
        authCodeEdit = findViewById(R.id.et_code);
        sendCodeButton = findViewById(R.id.btn_send);
        resendButton = findViewById(R.id.btn_resend);
        countDownText = findViewById(R.id.tv_count_down);
        loginButton = findViewById(R.id.btn_start);

        passwordLayout = findViewById(R.id.login_password_layout);
        authCodeLayout = findViewById(R.id.login_code_layout);

        loginByCodeButton = findViewById(R.id.btn_login_by_code);
        loginByPasswordButton = findViewById(R.id.btn_login_by_password);
        autoTipsText = findViewById(R.id.reg_phone_auto_tips);
        registerButton = findViewById(R.id.login_register_button);
        forgetPasswordButton = findViewById(R.id.login_forget_password);
        weixinLoginButton = findViewById(R.id.login_weixin);
        qqLoginButton = findViewById(R.id.login_qq);

        privacyCheckBox = findViewById(R.id.privacy_checkbox_id);
        userProtocolText = findViewById(R.id.text_user_protocol);
        userPrivacyProtocolText = findViewById(R.id.text_user_privacy_protocol);
    }

    /**
     * Guards run in this order: network, agreement, installed app. Controls are disabled and the
     * loading dialog shown only after all three pass, so a failed guard leaves the screen fully
     * usable.
     */
    private void loginByQq() {
        if (!NetworkUtils.isNetworkConnected(this)) {
            ToastUtil.showShort(this, R.string.network_disabled);
            return;
        }

        // 检查是否同意了服务协议
        if (!privacyCheckBox.isChecked()) {
            ToastUtil.showShort(this, R.string.login_auth_user_protocol);
            return;
        }

        // Requires the package com.tencent.mobileqq to be installed, matching the WeChat check in
        // loginByWeixin.
        if (!ChannelInfo.isAppInstalled(getApplicationContext(), "com.tencent.mobileqq")) {
            ToastUtil.showShort(this, R.string.pls_install_qq);
            return;
        }

        // 使按钮不可点击
        setClickableState(false);
        // 显示loading
        showLoading();

        // A fresh QQLogin is created for each attempt, and the listener is set before doLogin.
        // doLogin receives the activity itself, and results that come back through
        // onActivityResult are forwarded to this instance.
        qqLogin = new QQLogin(getApplicationContext());
        qqLogin.setOnLoginStateListener(thirdPartyLoginListener);
        qqLogin.doLogin(this);
    }

    /**
     * QQ and WeChat share this listener. Each callback wraps its view work in runOnUiThread, so it
     * works whichever thread the callback comes from.
     */
    IThirdPartyLogin.onThirdPartyLoginStateListener thirdPartyLoginListener = new IThirdPartyLogin.onThirdPartyLoginStateListener() {
        @Override
        public void loginSuccess(String thirdPartyType, String openid, String accessToken) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The dialog from the start of the attempt is dismissed before a new one is
                    // shown. showLoading overwrites loadingDialog, so the old dialog would
                    // otherwise be out of dismissLoading's reach.
                    setClickableState(false);
                    dismissLoading();
                    showLoading();
                }
            });
            // Called outside runOnUiThread, so the server request starts right away on the
            // callback's thread while the view updates above are queued.
            loginWithThirdPartyToken(thirdPartyType, openid, accessToken);
        }

        @Override
        public void loginError(String thirdPartyType) {
            // loginError and loginCancel do the same three things: re-enable the controls, close
            // the dialog and show login_failed.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setClickableState(true);
                    dismissLoading();
                    Toast.makeText(PhoneAuthCodeLoginActivity.this, R.string.login_failed, Toast.LENGTH_SHORT).show();
                }
            });
        }

        @Override
        public void loginCancel(String thirdPartyType) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setClickableState(true);
                    dismissLoading();
                    Toast.makeText(PhoneAuthCodeLoginActivity.this, R.string.login_failed, Toast.LENGTH_SHORT).show();
                }
            });
        }
    };

    /**
     * Same guard order as loginByQq, but the first two guards show a plain Toast instead of
     * ToastUtil.
     */
    private void loginByWeixin() {
        if (!NetworkUtils.isNetworkConnected(this)) {
            Toast.makeText(this, R.string.network_disabled, Toast.LENGTH_SHORT).show();
            return;
        }

        // 检查是否同意了服务协议
        if (!privacyCheckBox.isChecked()) {
            Toast.makeText(this, R.string.login_auth_user_protocol, Toast.LENGTH_SHORT).show();
            return;
        }

        // Without WeChat, doLogin only tells the user and never calls back, so the screen must not
        // wait for it.
        if (!ChannelInfo.isAppInstalled(getApplicationContext(), "com.tencent.mm")) {
            ToastUtil.showShort(this, R.string.pls_install_wx);
            return;
        }

        // 使按钮不可点击
        setClickableState(false);
        // 显示loading
        showLoading();

        // The listener is set before doLogin so the result callback can find it.
        WXInstance.getInstance().setOnLoginStateListener(thirdPartyLoginListener);
        WXInstance.getInstance().doLogin(getApplicationContext());
    }

    /**
     * Signs the request with the MD5 of the phone followed by a fixed salt string, then asks the
     * server for a code. Both failure paths switch to the resend button, so the user can retry
     * without waiting for a countdown.
     */
    private void sendVerifyCode(String phone) {
        String str = phone + "YOUR_AUTH_CODE_SIGN_SALT";
        byte[] byteData = str.getBytes();
        String tokenString = DeviceInfo.md5(byteData);
        ApiClient.getInstance(this).create(ApiService.class)
                .requestAuthCode(phone, "2", tokenString, "YOUR_APP_ID")
                .compose(RxSchedulers.ioMainObservable())
                .compose(bindUntilEvent(com.trello.rxlifecycle3.android.ActivityEvent.DESTROY))
                .subscribe(new Consumer<CommonResp>() {
                    @Override
                    public void accept(CommonResp commonResp) throws Exception {
                        // Only status 200 starts the timer. onClick already showed the full
                        // countdown label, so startCountDown shows the same value again at once.
                        if (commonResp.getStatus() == 200) {
                            startCountDown();
                        } else {
                            // Shows resend instead of send and hides the countdown. A non-200
                            // response with an empty message changes the buttons but shows no
                            // toast.
                            sendCodeButton.setVisibility(View.GONE);
                            resendButton.setVisibility(View.VISIBLE);
                            countDownText.setVisibility(View.GONE);
                            if (!TextUtils.isEmpty(commonResp.getMessage())) {
                                ToastUtil.showShort(PhoneAuthCodeLoginActivity.this,
                                        commonResp.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        sendCodeButton.setVisibility(View.GONE);
                        resendButton.setVisibility(View.VISIBLE);
                        countDownText.setVisibility(View.GONE);
                        ToastUtil.showShort(PhoneAuthCodeLoginActivity.this, R.string.network_disabled);
                    }
                });
    }

    /**
     * Runs four requests in sequence: verifyAuthCode, authCodeLogin, memberLogin with the returned
     * data, and getUserInfo. After each of the first three, a doOnNext throws RespException on any
     * status other than 200, which skips the remaining steps and lands in the error consumer. The
     * status of the final getUserInfo call is checked in the success consumer instead.
     */
    private void loginByCode(final String phone, final String code) {
        setClickableState(false);
        showLoading();

        // The token is the MD5 of app id, phone, code and salt, joined in that order. The server
        // has to build the same string for the signature to match.
        String str = "YOUR_APP_ID" + phone + code + "YOUR_LOGIN_SIGN_SALT";
        byte[] byteData = str.getBytes();
        String tokenString = DeviceInfo.md5(byteData);
        ApiClient.getInstance(this).create(ApiService.class)
                .verifyAuthCode(phone, code, tokenString, "YOUR_APP_ID")
                .doOnNext(new Consumer<CommonResp>() {
                    @Override
                    public void accept(CommonResp commonResp) throws Exception {
                        if (commonResp.getStatus() == 200) {
                        } else {
                            // RespException keeps the status as its error code together with the
                            // server message, and the error consumer shows both.
                            throw new RespException(
                                    commonResp.getStatus(), commonResp.getMessage());
                        }
                    }
                })
                .flatMap(new Function<CommonResp, ObservableSource<ConvertBasicBean<String>>>() {
                    @Override
                    public ObservableSource<ConvertBasicBean<String>> apply(CommonResp commonResp) throws Exception {
                        // The same token is recomputed for authCodeLogin from the captured phone
                        // and code.
                        String str = "YOUR_APP_ID" + phone + code + "YOUR_LOGIN_SIGN_SALT";
                        byte[] byteData = str.getBytes();
                        String token = DeviceInfo.md5(byteData);
                        return ApiClient.getInstance(PhoneAuthCodeLoginActivity.this)
                                .create(ApiService.class)
                                .authCodeLogin(phone, code, token, "YOUR_APP_ID");
                    }
                })
                .doOnNext(new Consumer<ConvertBasicBean<String>>() {
                    @Override
                    public void accept(ConvertBasicBean<String> stringConvertBasicBean) throws Exception {
                        // Second check, on authCodeLogin's result. Its data is forwarded only when
                        // the status is 200.
                        if (stringConvertBasicBean.getStatus() == 200) {
                        } else {
                            throw new RespException(
                                    stringConvertBasicBean.getStatus(), stringConvertBasicBean.getMessage());
                        }
                    }
                })
                .flatMap(new Function<ConvertBasicBean<String>, ObservableSource<ConvertBasicBean<String>>>() {
                    @Override
                    public ObservableSource<ConvertBasicBean<String>> apply(ConvertBasicBean<String> stringConvertBasicBean) throws Exception {
                        // The data string returned by authCodeLogin becomes the token argument of
                        // memberLogin, with the fixed type "kk" and an empty openid.
                        return ApiClient.getInstance(PhoneAuthCodeLoginActivity.this)
                                .create(ApiService.class)
                                .memberLogin("kk",
                                        "",
                                        stringConvertBasicBean.getData(),
                                        "YOUR_APP_ID");
                    }
                })
                .doOnNext(new Consumer<ConvertBasicBean<String>>() {
                    @Override
                    public void accept(ConvertBasicBean<String> stringConvertBasicBean) throws Exception {
                        // Third check, on memberLogin's result. getUserInfo is requested only
                        // after this check passes.
                        if (stringConvertBasicBean.getStatus() == 200) {
                        } else {
                            throw new RespException(
                                    stringConvertBasicBean.getStatus(), stringConvertBasicBean.getMessage());
                        }
                    }
                })
                .flatMap(new Function<ConvertBasicBean<String>, ObservableSource<ConvertBasicBean<UserInfo>>>() {
                    @Override
                    public ObservableSource<ConvertBasicBean<UserInfo>> apply(ConvertBasicBean<String> stringConvertBasicBean) throws Exception {
                        // getUserInfo ignores the memberLogin data and sends only the app id.
                        return ApiClient.getInstance(PhoneAuthCodeLoginActivity.this)
                                .create(ApiService.class)
                                .getUserInfo("YOUR_APP_ID");
                    }
                })
                .compose(RxSchedulers.ioMainObservable())
                .compose(bindUntilEvent(com.trello.rxlifecycle3.android.ActivityEvent.DESTROY))
                .subscribe(new Consumer<ConvertBasicBean<UserInfo>>() {
                    @Override
                    public void accept(ConvertBasicBean<UserInfo> userInfoConvertBasicBean) throws Exception {
                        // Controls are re-enabled before the status check. A non-200 user-info
                        // response therefore leaves the screen usable, shows only the message, and
                        // does not log out.
                        setClickableState(true);
                        dismissLoading();

                        int status = userInfoConvertBasicBean.getStatus();
                        if (status == 200) {
                            UserInfo userInfo = userInfoConvertBasicBean.getData();
                            // The user is stored before the broadcast is sent and MemberJobService
                            // is scheduled. finish then closes the screen.
                            userManager.setCurrentLoginUserInfo(userInfo);
                            ToastUtil.showShort(PhoneAuthCodeLoginActivity.this, R.string.login_success);
                            // 发出登录成功的广播
                            sendLoginSuccessBroadcast();
                            MemberJobService.JobHelper.schedule(PhoneAuthCodeLoginActivity.this);

                            finish();
                        } else {
                            if (!TextUtils.isEmpty(userInfoConvertBasicBean.getMessage())) {
                                ToastUtil.showShort(PhoneAuthCodeLoginActivity.this, userInfoConvertBasicBean.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any failure in the chain logs out through UserManager and shows the
                        // resend button, because onClick cancelled the countdown before this login
                        // started.
                        setClickableState(true);
                        dismissLoading();
                        sendCodeButton.setVisibility(View.GONE);
                        resendButton.setVisibility(View.VISIBLE);
                        countDownText.setVisibility(View.GONE);
                        UserManager.getInstance(PhoneAuthCodeLoginActivity.this).logout();
                        // A RespException carries the server status. For example, status 401 with
                        // message m shows "m code:401", and an empty message shows login_fail
                        // followed by " code:401".
                        if (throwable instanceof RespException) {
                            RespException respException = (RespException) throwable;
                            int code = respException.getErrorCode();
                            String msg = respException.getMessage();
                            if (!TextUtils.isEmpty(msg)) {
                                ToastUtil.showShort(PhoneAuthCodeLoginActivity.this, msg + " code:" + code);
                            } else {
                                ToastUtil.showShort(PhoneAuthCodeLoginActivity.this, getString(R.string.login_fail) + " code:" + code);
                            }
                        } else if (throwable != null) {
                            // Other errors report -99, except a Retrofit HttpException, which
                            // reports its HTTP status. For example, a 500 response shows its
                            // message followed by " code:500".
                            int aCode = -99;
                            if (throwable instanceof retrofit2.HttpException) {
                                aCode = ((retrofit2.HttpException) throwable).code();
                            }
                            String msg = throwable.getMessage();
                            if (!TextUtils.isEmpty(msg)) {
                                ToastUtil.showShort(PhoneAuthCodeLoginActivity.this, msg + " code:" + aCode);
                            } else {
                                ToastUtil.showShort(PhoneAuthCodeLoginActivity.this, getString(R.string.network_disabled) + " code:" + aCode);
                            }
                        } else {
                            ToastUtil.showShort(PhoneAuthCodeLoginActivity.this, R.string.network_disabled);
                        }
                    }
                });
    }

    /**
     * Same shape as loginByCode but without the verify step: passwordLogin, memberLogin,
     * getUserInfo, with the same status checks and error toasts. Two differences: the error path
     * leaves the send and resend buttons alone, and the job is scheduled before the broadcast
     * instead of after.
     */
    private void loginByPassword(String phone, String password) {
        setClickableState(false);
        showLoading();

        // The token is the MD5 of app id, phone, password and salt, and the password itself is
        // sent alongside it.
        String str = "YOUR_APP_ID" + phone + password + "YOUR_LOGIN_SIGN_SALT";
        byte[] byteData = str.getBytes();
        String tokenString = DeviceInfo.md5(byteData);
        ApiClient.getInstance(this).create(ApiService.class)
                .passwordLogin(phone, password, tokenString, "YOUR_APP_ID")
                .doOnNext(new Consumer<ConvertBasicBean<String>>() {
                    @Override
                    public void accept(ConvertBasicBean<String> stringConvertBasicBean) throws Exception {
                        if (stringConvertBasicBean.getStatus() == 200) {
                        } else {
                            throw new RespException(
                                    stringConvertBasicBean.getStatus(), stringConvertBasicBean.getMessage());
                        }
                    }
                })
                .flatMap(new Function<ConvertBasicBean<String>, ObservableSource<ConvertBasicBean<String>>>() {
                    @Override
                    public ObservableSource<ConvertBasicBean<String>> apply(ConvertBasicBean<String> stringConvertBasicBean) throws Exception {
                        // As in loginByCode, the data from the previous step becomes memberLogin's
                        // token, with type "kk" and an empty openid.
                        return ApiClient.getInstance(PhoneAuthCodeLoginActivity.this)
                                .create(ApiService.class)
                                .memberLogin("kk",
                                        "",
                                        stringConvertBasicBean.getData(),
                                        "YOUR_APP_ID");
                    }
                })
                .doOnNext(new Consumer<ConvertBasicBean<String>>() {
                    @Override
                    public void accept(ConvertBasicBean<String> stringConvertBasicBean) throws Exception {
                        if (stringConvertBasicBean.getStatus() == 200) {
                        } else {
                            throw new RespException(
                                    stringConvertBasicBean.getStatus(), stringConvertBasicBean.getMessage());
                        }
                    }
                })
                .flatMap(new Function<ConvertBasicBean<String>, ObservableSource<ConvertBasicBean<UserInfo>>>() {
                    @Override
                    public ObservableSource<ConvertBasicBean<UserInfo>> apply(ConvertBasicBean<String> stringConvertBasicBean) throws Exception {
                        return ApiClient.getInstance(PhoneAuthCodeLoginActivity.this)
                                .create(ApiService.class)
                                .getUserInfo("YOUR_APP_ID");
                    }
                })
                .compose(RxSchedulers.ioMainObservable())
                .compose(bindUntilEvent(com.trello.rxlifecycle3.android.ActivityEvent.DESTROY))
                .subscribe(new Consumer<ConvertBasicBean<UserInfo>>() {
                    @Override
                    public void accept(ConvertBasicBean<UserInfo> userInfoConvertBasicBean) throws Exception {
                        setClickableState(true);
                        dismissLoading();

                        int status = userInfoConvertBasicBean.getStatus();
                        if (status == 200) {
                            UserInfo userInfo = userInfoConvertBasicBean.getData();
                            userManager.setCurrentLoginUserInfo(userInfo);
                            ToastUtil.showShort(PhoneAuthCodeLoginActivity.this, R.string.login_success);
                            MemberJobService.JobHelper.schedule(PhoneAuthCodeLoginActivity.this);
                            // 发出登录成功的广播
                            sendLoginSuccessBroadcast();

                            finish();
                        } else {
                            if (!TextUtils.isEmpty(userInfoConvertBasicBean.getMessage())) {
                                ToastUtil.showShort(PhoneAuthCodeLoginActivity.this, userInfoConvertBasicBean.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        setClickableState(true);
                        dismissLoading();
                        // Logs out on any failure, including one after memberLogin has already
                        // succeeded, so no partial login is kept.
                        UserManager.getInstance(PhoneAuthCodeLoginActivity.this).logout();
                        if (throwable instanceof RespException) {
                            RespException respException = (RespException) throwable;
                            int code = respException.getErrorCode();
                            String msg = respException.getMessage();
                            if (!TextUtils.isEmpty(msg)) {
                                ToastUtil.showShort(PhoneAuthCodeLoginActivity.this, msg + " code:" + code);
                            } else {
                                ToastUtil.showShort(PhoneAuthCodeLoginActivity.this, getString(R.string.login_fail) + " code:" + code);
                            }
                        } else if (throwable != null) {
                            int aCode = -99;
                            if (throwable instanceof retrofit2.HttpException) {
                                aCode = ((retrofit2.HttpException) throwable).code();
                            }
                            String msg = throwable.getMessage();
                            if (!TextUtils.isEmpty(msg)) {
                                ToastUtil.showShort(PhoneAuthCodeLoginActivity.this, msg + " code:" + aCode);
                            } else {
                                ToastUtil.showShort(PhoneAuthCodeLoginActivity.this, getString(R.string.network_disabled) + " code:" + aCode);
                            }
                        } else {
                            ToastUtil.showShort(PhoneAuthCodeLoginActivity.this, R.string.network_disabled);
                        }
                    }
                });
    }

    /**
     * Unlike the phone flows, memberLogin's status is not checked, so getUserInfo is requested
     * whatever memberLogin returned. Any thrown error only re-enables the controls and shows
     * network_disabled, without logging out.
     */
    private void loginWithThirdPartyToken(final String thirdPartyType, final String openid, String token) {
        ApiClient.getInstance(this).create(ApiService.class)
                .memberLogin(thirdPartyType, openid, token, "YOUR_APP_ID")
                .flatMap(new Function<ConvertBasicBean<String>, ObservableSource<ConvertBasicBean<UserInfo>>>() {
                    @Override
                    public ObservableSource<ConvertBasicBean<UserInfo>> apply(ConvertBasicBean<String> objectConvertBasicBean) throws Exception {
                        return ApiClient.getInstance(PhoneAuthCodeLoginActivity.this)
                                .create(ApiService.class)
                                .getUserInfo("YOUR_APP_ID");
                    }
                })
                .compose(RxSchedulers.ioMainObservable())
                .compose(bindUntilEvent(com.trello.rxlifecycle3.android.ActivityEvent.DESTROY))
                .subscribe(new Consumer<ConvertBasicBean<UserInfo>>() {
                    @Override
                    public void accept(ConvertBasicBean<UserInfo> userInfoConvertBasicBean) throws Exception {
                        setClickableState(true);
                        dismissLoading();

                        int status = userInfoConvertBasicBean.getStatus();
                        if (status == 200) {
                            UserInfo userInfo = userInfoConvertBasicBean.getData();
                            userManager.setCurrentLoginUserInfo(userInfo);
                            ToastUtil.showShort(PhoneAuthCodeLoginActivity.this, R.string.login_success);
                            // 发出登录成功的广播
                            sendLoginSuccessBroadcast();
                            MemberJobService.JobHelper.schedule(PhoneAuthCodeLoginActivity.this);

                            finish();
                        } else {
                            if (!TextUtils.isEmpty(userInfoConvertBasicBean.getMessage())) {
                                ToastUtil.showShort(PhoneAuthCodeLoginActivity.this, userInfoConvertBasicBean.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        setClickableState(true);
                        dismissLoading();
                        ToastUtil.showShort(PhoneAuthCodeLoginActivity.this, R.string.network_disabled);
                    }
                });
    }

    /**
     * Sent through LocalBroadcastManager, so only receivers registered in this process for exactly
     * this action string, as written, receive it.
     */
    private void sendLoginSuccessBroadcast() {
        LocalBroadcastManager.getInstance(getApplicationContext())
                .sendBroadcast(new Intent("${applicationId}.action_param_login_success"));
    }


    /**
     * Covers the login button, both third-party buttons, the clear button and the phone field.
     * Send, resend, the mode toggles, register and the protocol links stay clickable during a
     * request.
     */
    private void setClickableState(boolean clickable) {
        loginButton.setClickable(clickable);
        weixinLoginButton.setClickable(clickable);
        qqLoginButton.setClickable(clickable);
        clearPhoneButton.setClickable(clickable);
        phoneNumberEdit.setClickable(clickable);
    }

    /**
     * Creates a new dialog on each call and keeps only the latest one in loadingDialog, so callers
     * should dismiss before showing again.
     */
    private void showLoading() {
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage(R.string.info_querying);
        loadingDialog.setDismissible(true);
        loadingDialog.showDialog();
    }

    /**
     * Disposes any running timer first, so two countdowns never write to the label at the same
     * time.
     */
    private void startCountDown() {
        if (countDownDisposable != null && !countDownDisposable.isDisposed()) {
            countDownDisposable.dispose();
        }

        // 每秒发出剩余秒数，直到 0
        countDownDisposable = io.reactivex.Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(countDownSeconds + 1)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) throws Exception {
                        return countDownSeconds - aLong;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        updateCountDownText(String.valueOf(aLong));
                        // At 0 the label is hidden and the resend button shown, and take then
                        // completes the stream.
                        if (aLong == 0) {
                            sendCodeButton.setVisibility(View.GONE);
                            resendButton.setVisibility(View.VISIBLE);
                            countDownText.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Does nothing when no timer was started or the last one has already finished.
     */
    private void cancelCountDown() {
        if (countDownDisposable != null && !countDownDisposable.isDisposed()) {
            countDownDisposable.dispose();
        }
    }

    /**
     * Hides both send buttons while the label is visible. count_down_info is used as a format
     * string with the seconds as its argument, for example "60".
     */
    private void updateCountDownText(String sec) {
        sendCodeButton.setVisibility(View.GONE);
        resendButton.setVisibility(View.GONE);
        countDownText.setVisibility(View.VISIBLE);
        countDownText.setText(String.format(getString(R.string.count_down_info), sec));
    }

    /**
     * Dispatches on view identity, with one branch for each view registered in bindViews and
     * setListeners.
     */
    @Override
    public void onClick(View v) {
        if (v.equals(backButton)) {
            finish();
        } else if (v.equals(clearPhoneButton)) {
            phoneNumberEdit.setText("");
        } else if (v.equals(loginButton)) {
            // 检查是否同意了服务协议
            if (!privacyCheckBox.isChecked()) {
                Toast.makeText(this, R.string.login_auth_user_protocol, Toast.LENGTH_SHORT).show();
                return;
            }
            // The agreement is checked first, then the network, then validateInput. Each check
            // stops the click with a toast.
            if (!NetworkUtils.isNetworkConnected(this)) {
                Toast.makeText(this, R.string.network_disabled, Toast.LENGTH_SHORT).show();
                return;
            }

            if (!validateInput()) {
                return;
            }

            // The two mode checks are separate if statements, but loginMode holds a single value,
            // so only one login runs per click.
            if (loginMode == LOGIN_MODE_PASSWORD) {
                loginByPassword(phoneNumberEdit.getText().toString(), passwordEdit.getText().toString());
            }
            if (loginMode == LOGIN_MODE_CODE) {
                // The countdown is stopped before a code login starts. If the login fails, its
                // error path shows the resend button.
                cancelCountDown();
                loginByCode(phoneNumberEdit.getText().toString(), authCodeEdit.getText().toString());
            }
        } else if (v.equals(loginByCodeButton)) {
            // Switching modes only changes loginMode and visibility. Text already typed into the
            // hidden field stays in place.
            loginMode = LOGIN_MODE_CODE;
            passwordLayout.setVisibility(View.GONE);
            authCodeLayout.setVisibility(View.VISIBLE);
            loginByCodeButton.setVisibility(View.GONE);
            loginByPasswordButton.setVisibility(View.VISIBLE);
        } else if (v.equals(loginByPasswordButton)) {
            loginMode = LOGIN_MODE_PASSWORD;
            passwordLayout.setVisibility(View.VISIBLE);
            authCodeLayout.setVisibility(View.GONE);
            loginByCodeButton.setVisibility(View.VISIBLE);
            loginByPasswordButton.setVisibility(View.GONE);
        } else if (v.equals(sendCodeButton) || v.equals(resendButton)) {
            // 检查是否同意了服务协议
            if (!privacyCheckBox.isChecked()) {
                Toast.makeText(this, R.string.login_auth_user_protocol, Toast.LENGTH_SHORT).show();
                return;
            }
            if (!NetworkUtils.isNetworkConnected(this)) {
                Toast.makeText(this, R.string.network_disabled, Toast.LENGTH_SHORT).show();
                return;
            }
            // Same phone rules as validateInput: not empty and at least 11 characters.
            String strNumber = phoneNumberEdit.getText().toString();
            if (TextUtils.isEmpty(strNumber)) {
                Toast.makeText(this, R.string.input_phone_number, Toast.LENGTH_SHORT).show();
                return;
            }
            if (strNumber.length() < 11) {
                Toast.makeText(this, R.string.phone_number_input_error_prompt_text, Toast.LENGTH_SHORT).show();
                return;
            }

            // Clears any old code and shows the full countdown label at once, before the server
            // answers. A failed request then replaces the label with the resend button.
            authCodeEdit.setText("");
            authCodeEdit.requestFocus();
            updateCountDownText(String.valueOf(countDownSeconds));
            sendVerifyCode(phoneNumberEdit.getText().toString());
        } else if (v.equals(registerButton)) {
            Intent intent = new Intent(PhoneAuthCodeLoginActivity.this, RegisterActivity.class);
            startActivity(intent);
        } else if (v.equals(forgetPasswordButton)) {
            Intent intent = new Intent(PhoneAuthCodeLoginActivity.this, ResetPasswordActivity.class);
            startActivity(intent);
        } else if (v.equals(qqLoginButton)) {
            loginByQq();
        } else if (v.equals(weixinLoginButton)) {
            loginByWeixin();
        } else if (v.equals(userProtocolText)) {
            Intent intent = new Intent(this, UserProtocolActivity.class);
            // Both protocol links open UserProtocolActivity and differ only in param_url_type, 10
            // or 11.
            intent.putExtra("param_url_type", 10);
            startActivity(intent);
        } else if (v.equals(userPrivacyProtocolText)) {
            Intent intent = new Intent(this, UserProtocolActivity.class);
            intent.putExtra("param_url_type", 11);
            startActivity(intent);
        }
    }
}
