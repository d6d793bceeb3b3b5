/*
 * Drives the account screens end to end under Robolectric. Every test starts its own BackendServer
 * and points ApiClient's base URL property at it. It then clicks through activities, launching
 * each intent a screen starts as the next screen with Screens.next and Screens.start. Results that
 * depend on a server reply are awaited with Wait.until. Assertions read both the screens (texts,
 * toasts, dialogs) and the backend's records (codes sent, users, orders, feedback). Shared helpers
 * log a user in by code, so the profile, VIP and WeChat tests begin from a logged-in main screen.
 */
package com.ixlavan.mudown;

import static com.ixlavan.mudown.Screens.next;
import static com.ixlavan.mudown.Screens.start;
import static com.ixlavan.mudown.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlavan.mudown.activity.FeedbackActivity;
import com.ixlavan.mudown.activity.MainActivity;
import com.ixlavan.mudown.activity.MemberPrivilegeHistoryActivity;
import com.ixlavan.mudown.activity.MemberVipActivity;
import com.ixlavan.mudown.activity.PhoneAuthCodeLoginActivity;
import com.ixlavan.mudown.activity.RegisterActivity;
import com.ixlavan.mudown.activity.ResetPasswordActivity;
import com.ixlavan.mudown.activity.SetPasswordActivity;
import com.ixlavan.mudown.activity.SettingActivity;
import com.ixlavan.mudown.activity.UserInfoActivity;
import com.ixlavan.mudown.activity.ValidatePhoneActivity;
import com.ixlavan.mudown.net.ApiClient;
import com.ixlavan.mudown.user.IThirdPartyLogin;
import com.ixlavan.mudown.user.MemberInfo;
import com.ixlavan.mudown.user.UserManager;
import com.ixlavan.mudown.user.WXInstance;
import com.ixlavan.mudown.wxapi.WXEntryActivity;
import com.ixlavan.mudown.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;

import backend.BackendServer;

/** Login, registration, the profile, buying VIP and feedback, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class AccountTest {
    /**
     * An 11-digit number used by every test that registers or logs in. The input test trims it to
     * seven digits to trigger the format error.
     */
    private static final String PHONE = "13800138000";
    /**
     * Gives each test its own directory for generated images and the media folder; JUnit deletes
     * it after the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        TestApp.agreedOnWifi();
        backend = BackendServer.start();
        // Set after the server has started, since baseUrl is read from the running server.
        System.setProperty(ApiClient.BASE_URL_PROPERTY, backend.baseUrl());
    }

    @After
    public void tearDown() {
        // Runs after failed tests too, so the next test's server does not meet a leftover one.
        backend.stop();
    }

    /**
     * Sets the text directly, without key events; text watchers on the field still see the change.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The login screen as the Mine tab opens it for a logged-out user. */
    private PhoneAuthCodeLoginActivity loginScreen(MainActivity main) {
        main.findViewById(R.id.mainMineButton).performClick();
        // Wait.settle lets the tab switch finish. The placeholder label then confirms nobody is
        // logged in, and tapping it must start the code-login screen.
        Wait.settle(100);
        assertEquals("点击登录", text(main, R.id.home_mine_user_name));
        main.findViewById(R.id.home_mine_user_name).performClick();
        Intent intent = next(main);
        assertEquals(PhoneAuthCodeLoginActivity.class.getName(), intent.getComponent().getClassName());
        // The intent the main screen built is launched as is, so the login screen gets the same
        // extras the app put in it.
        return start(PhoneAuthCodeLoginActivity.class, intent);
    }

    /** A code that is not the one the backend sent. */
    private String wrongCode(String phone) {
        // Returns whichever of 0000 and 1111 differs from the code actually sent. For example, if
        // the backend sent 0000, this returns 1111. It must be called only after a code has been
        // sent, since lastCode is dereferenced.
        return backend.lastCode(phone).equals("0000") ? "1111" : "0000";
    }

    /** Logs in with a code sent to the phone, as a user does; the backend logs the code. */
    static void loginWithCode(PhoneAuthCodeLoginActivity login, BackendServer backend, String phone) {
        ((CheckBox) login.findViewById(R.id.privacy_checkbox_id)).setChecked(true);
        // Switches to code mode first, because the code field and the send button belong to that
        // mode.
        login.findViewById(R.id.btn_login_by_code).performClick();
        type(login, R.id.et_phone_number, phone);
        login.findViewById(R.id.btn_send).performClick();
        // Waits until the backend holds a code for this phone, then types that same code back.
        Wait.until("code sent", () -> backend.lastCode(phone) != null);
        type(login, R.id.et_code, backend.lastCode(phone));
        login.findViewById(R.id.btn_start).performClick();
        // Success is detected by the login screen finishing itself.
        Wait.until("logged in", login::isFinishing);
    }

    @Test
    public void codeLoginSignsInAndTheMineTabShowsTheUser() throws Exception {
        MainActivity main = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        PhoneAuthCodeLoginActivity login = loginScreen(main);
        ((CheckBox) login.findViewById(R.id.privacy_checkbox_id)).setChecked(true);
        login.findViewById(R.id.btn_login_by_code).performClick();
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_code_layout).getVisibility());
        type(login, R.id.et_phone_number, PHONE);
        login.findViewById(R.id.btn_send).performClick();
        // The countdown label reaching its first step shows that the send request succeeded and
        // the resend timer started.
        Wait.until("count-down", () -> text(login, R.id.tv_count_down).equals("59秒后重发"));
        type(login, R.id.et_code, wrongCode(PHONE));
        login.findViewById(R.id.btn_start).performClick();
        // The resend button appearing is the sign that the wrong code was refused.
        Wait.until("resend offered", () -> login.findViewById(R.id.btn_resend).getVisibility() == View.VISIBLE);
        // The code sent earlier is still accepted after one failed attempt.
        type(login, R.id.et_code, backend.lastCode(PHONE));
        login.findViewById(R.id.btn_start).performClick();
        Wait.until("logged in", login::isFinishing);

        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(UserManager.getInstance(main).isLogined());
        // The Mine tab updates after the login reply. The test waits for the placeholder to go
        // before comparing the label with the backend's stored name.
        Wait.until("Mine tab shows the user", () -> !text(main, R.id.home_mine_user_name).equals("点击登录"));
        assertEquals(backend.user(PHONE).name, text(main, R.id.home_mine_user_name));
    }

    @Test
    public void registerThenPasswordLoginThenResetThePassword() throws Exception {
        MainActivity main = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        PhoneAuthCodeLoginActivity login = loginScreen(main);
        // Parallel arrays: index 0 is registration and index 1 is the password reset. Both flows
        // share the phone check and set-password screens and differ in the option extra.
        String[] passwords = {"first-pass", "second-pass"};
        int[] buttons = {R.id.login_register_button, R.id.login_forget_password};
        Class<?>[] screens = {RegisterActivity.class, ResetPasswordActivity.class};
        String[] options = {"register", "reset_password"};
        // Registration runs first so the reset in the second pass has an account to change.
        // Afterwards the stored password is second-pass.
        for (int i = 0; i < 2; i++) {
            login.findViewById(buttons[i]).performClick();
            Intent intent = next(login);
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            @SuppressWarnings("unchecked")
            Activity register = start((Class<Activity>) screens[i], intent);
            type(register, R.id.et_phone_number, PHONE);
            register.findViewById(R.id.btn_next).performClick();
            // Opening the check screen follows a server reply, so the test waits for a started
            // activity instead of reading it at once.
            Wait.until("code check opened", () -> shadowOf(register).peekNextStartedActivity() != null);
            Intent check = next(register);
            // The option extra tells ValidatePhoneActivity which flow it serves.
            assertEquals(options[i], check.getStringExtra("param_phone_option"));
            ValidatePhoneActivity validate = start(ValidatePhoneActivity.class, check);
            type(validate, R.id.et_code, wrongCode(PHONE));
            validate.findViewById(R.id.btn_next).performClick();
            // A refused code clears the field and shows the wrong-code toast. The empty field is
            // the signal that the reply arrived.
            Wait.until("wrong code cleared", () -> text(validate, R.id.et_code).isEmpty());
            assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
            type(validate, R.id.et_code, backend.lastCode(PHONE));
            validate.findViewById(R.id.btn_next).performClick();
            Wait.until("password screen", () -> shadowOf(validate).peekNextStartedActivity() != null);
            // The next button must be clickable again once the check has passed.
            assertTrue(validate.findViewById(R.id.btn_next).isClickable());
            SetPasswordActivity set = start(SetPasswordActivity.class, next(validate));
            type(set, R.id.et_password, passwords[i]);
            set.findViewById(R.id.btn_next).performClick();
            Wait.until("password set", set::isFinishing);
            // Setting the password finishes the screen and returns to the login screen. The
            // backend then holds the password exactly as typed.
            assertEquals(PhoneAuthCodeLoginActivity.class.getName(), next(set).getComponent().getClassName());
            assertEquals(passwords[i], backend.user(PHONE).password);
        }

        ((CheckBox) login.findViewById(R.id.privacy_checkbox_id)).setChecked(true);
        // The first pass's password was replaced by the reset, so the backend refuses it and no
        // session is created.
        type(login, R.id.et_phone_number, PHONE);
        type(login, R.id.et_password, passwords[0]);
        login.findViewById(R.id.btn_start).performClick();
        // The refusal toast is matched by its start, so any text after the wrong phone-or-password
        // message still passes.
        Wait.until("refused", () -> ShadowToast.getTextOfLatestToast().startsWith("手机号或密码错误"));
        assertFalse(UserManager.getInstance(main).isLogined());
        // The password set by the reset is accepted.
        type(login, R.id.et_password, passwords[1]);
        login.findViewById(R.id.btn_start).performClick();
        Wait.until("logged in", login::isFinishing);
        assertTrue(UserManager.getInstance(main).isLogined());
    }

    @Test
    public void loginRefusesMissingAgreementShortInputAndAbsentQqOrWechat() throws Exception {
        // Started directly, not from the main screen, since every check here is refused before any
        // request.
        PhoneAuthCodeLoginActivity login = start(PhoneAuthCodeLoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PhoneAuthCodeLoginActivity.class));
        type(login, R.id.et_phone_number, PHONE);
        type(login, R.id.et_password, "secret1");
        login.findViewById(R.id.btn_start).performClick();
        // With the agreement box unchecked, this refusal comes first even though the phone and
        // password are well formed.
        assertEquals("请先阅读并同意用户协议和隐私政策", ShadowToast.getTextOfLatestToast());

        ((CheckBox) login.findViewById(R.id.privacy_checkbox_id)).setChecked(true);
        // Seven digits fail the phone format check. The password is valid at this point, so the
        // phone is what is refused.
        type(login, R.id.et_phone_number, "1380013");
        login.findViewById(R.id.btn_start).performClick();
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_phone_number, PHONE);
        // Five characters is one short of the 6-to-18 range the message states.
        type(login, R.id.et_password, "12345");
        login.findViewById(R.id.btn_start).performClick();
        assertEquals("密码长度为6到18位", ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.btn_login_by_code).performClick();
        // In code mode with an empty code field, the 4-digit code rule is reported.
        login.findViewById(R.id.btn_start).performClick();
        assertEquals("请输入4位验证码", ShadowToast.getTextOfLatestToast());

        // Neither app is installed in the test environment, so each button only shows an install
        // prompt.
        login.findViewById(R.id.login_qq).performClick();
        assertEquals("请先安装QQ", ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.login_weixin).performClick();
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        // The refusals leave the login and WeChat buttons usable.
        assertTrue(login.findViewById(R.id.btn_start).isClickable());
        assertTrue(login.findViewById(R.id.login_weixin).isClickable());
        // The backend saw nothing: its reports are empty, no code was sent and no user exists for
        // the phone.
        assertTrue(backend.reports().isEmpty() && backend.lastCode(PHONE) == null);
        assertNull(backend.user(PHONE));
    }

    /** A logged-in user on the main screen, logged in through the login screen. */
    private MainActivity loggedIn() {
        MainActivity main = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        loginWithCode(loginScreen(main), backend, PHONE);
        // Waits for the Mine tab, so callers start from a screen that already shows the user.
        Wait.until("Mine tab shows the user", () -> !text(main, R.id.home_mine_user_name).equals("点击登录"));
        return main;
    }

    /**
     * Returns null on any failure, so Arrays.equals in a wait condition yields false instead of
     * throwing.
     */
    private static byte[] fetch(String url) {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return in.readAllBytes();
        } catch (Exception e) {
            return null;
        }
    }

    /** Plays the system crop screen: writes the cropped image where the app asked for it. */
    private static void crop(Activity host, byte[] png) throws Exception {
        // Takes the request the app started for a result and accepts only the CROP action.
        Intent crop = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // Writes to the EXTRA_OUTPUT Uri as a crop app would, then reports success with an empty
        // result intent.
        try (OutputStream out = host.getContentResolver().openOutputStream(crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            out.write(png);
        }
        shadowOf(host).receiveResult(crop, Activity.RESULT_OK, new Intent());
    }

    @Test
    public void profileUploadsTheAvatarChangesNameAndGenderAndLogsOut() throws Exception {
        // The fake media store is installed over a fresh temporary folder before any picture is
        // written.
        FakeMediaStore.install(tmp.newFolder("media"));
        // Granted up front, so choosing the camera or the album opens the picker without a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
        MainActivity main = loggedIn();
        main.findViewById(R.id.home_mine_user_head_portrait).performClick();
        UserInfoActivity info = start(UserInfoActivity.class, next(main));
        // Read now to check the long-press toast near the end.
        int uid = backend.user(PHONE).uid;

        File photo = tmp.newFile("photo.png");
        File album = tmp.newFile("album.png");
        // The lavfi color source renders one 640x480 frame: red for the photo, blue for the album
        // picture. The two uploads therefore differ and each can be matched by its bytes.
        Ffmpeg.run("-f", "lavfi", "-i", "color=c=red:size=640x480", "-frames:v", "1", photo.getPath());
        Ffmpeg.run("-f", "lavfi", "-i", "color=c=blue:size=640x480", "-frames:v", "1", album.getPath());
        // The album, then the camera; each goes through the crop and is uploaded.
        for (int choice : new int[] {R.id.from_album, R.id.photograph}) {
            info.findViewById(R.id.user_info_head_portarit).performClick();
            Screens.pressInDialog(choice);
            // Each choice is started for a result, and the test answers that request itself.
            Intent asked = shadowOf(info).getNextStartedActivityForResult().intent;
            byte[] picture = Files.readAllBytes((choice == R.id.from_album ? album : photo).toPath());
            if (choice == R.id.from_album) {
                assertEquals(Intent.ACTION_PICK, asked.getAction());
                // The album answer carries a file Uri as its data.
                shadowOf(info).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(album)));
            } else {
                assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.getAction());
                // The camera answer has no data. The picture goes to the EXTRA_OUTPUT Uri the app
                // supplied, and the app reads it from there.
                try (OutputStream out = info.getContentResolver().openOutputStream(asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
                    out.write(picture);
                }
                shadowOf(info).receiveResult(asked, Activity.RESULT_OK, null);
            }
            crop(info, picture);
            // Done when the avatar URL serves exactly this pass's bytes. So the second pass also
            // proves the first avatar was replaced.
            Wait.until("avatar stored", () -> backend.user(PHONE).avatar != null && java.util.Arrays.equals(picture, fetch(backend.user(PHONE).avatar)));
        }

        info.findViewById(R.id.user_info_nick_name).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.nick_name_edit)).setText("影迷小王");
        Screens.pressInDialog(R.id.button_ok);
        info.findViewById(R.id.user_info_sex).performClick();
        Screens.pressInDialog(R.id.gender_female_id);
        // The nickname and the gender choice are each sent to the backend; the female choice is
        // stored as sex 2.
        Wait.until("profile stored", () -> "影迷小王".equals(backend.user(PHONE).name) && backend.user(PHONE).sex == 2);
        assertEquals("女", text(info, R.id.user_info_sex_text));
        // The main screen's Mine tab picks up the new name as well.
        Wait.until("Mine tab renamed", () -> text(main, R.id.home_mine_user_name).equals("影迷小王"));

        // The long-press toast embeds the uid the backend assigned.
        info.findViewById(R.id.btn_get_uid).performLongClick();
        assertEquals("您的用户ID为（" + uid + "）", ShadowToast.getTextOfLatestToast());

        info.findViewById(R.id.btn_logout).performClick();
        // The profile screen finishes and the session is cleared at once; only the Mine tab is
        // awaited.
        assertTrue(info.isFinishing());
        assertFalse(UserManager.getInstance(main).isLogined());
        Wait.until("Mine tab logged out", () -> text(main, R.id.home_mine_user_name).equals("点击登录"));
    }

    @Test
    public void vipOrderStaysUnpaidUntilPaidThenGrantsTheMemberStateAndHistory() throws Exception {
        MainActivity main = loggedIn();
        main.findViewById(R.id.btn_member).performClick();
        MemberVipActivity vip = start(MemberVipActivity.class, next(main));
        RecyclerView packages = vip.findViewById(R.id.package_price_recyclerview);
        // Packages load from the backend. The annual row is found by name, and its price must read
        // 98.
        Wait.until("packages", () -> Screens.rowWith(packages, R.id.package_name, "年度会员") != null);
        assertEquals("98", ((TextView) Screens.rowWith(packages, R.id.package_name, "年度会员").findViewById(R.id.package_price)).getText().toString());
        assertEquals("未开通会员", text(vip, R.id.member_type_text));

        // WeChat is not installed: no order.
        vip.findViewById(R.id.btn_pay).performClick();
        assertEquals("没有安装微信，无法使用微信支付", ShadowToast.getTextOfLatestToast());
        // No order exists, which shows the installation check ran before any order request.
        assertNull(backend.latestOrder());

        // Alipay answers without a payment; the order query finds it unpaid and offers to retry.
        Screens.rowWith(packages, R.id.package_name, "年度会员").performClick();
        // A package and the other pay type are chosen, and paying then creates an order on the
        // backend.
        vip.findViewById(R.id.view_paytype_alipay).performClick();
        vip.findViewById(R.id.btn_pay).performClick();
        Wait.until("order", () -> backend.latestOrder() != null);
        Wait.until("retry offered", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("没有查到支付结果，是否再查一次？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text_content)).getText().toString());
        // The dialog offers another query of the payment result, and membership is still off.
        assertFalse(MemberInfo.isMemberVip());

        // Marking the order paid before pressing OK lets the repeated query find it paid.
        backend.markPaid(backend.latestOrder().order);
        Screens.pressInDialog(R.id.button_ok);
        Wait.until("member", () -> text(vip, R.id.member_type_text).equals("VIP会员"));
        assertTrue(MemberInfo.isMemberVip());
        assertTrue(text(vip, R.id.member_time_text).endsWith("到期"));
        // Becoming a member shows an expiry date and leaves at least one job pending with
        // JobScheduler.
        assertFalse(RuntimeEnvironment.getApplication().getSystemService(JobScheduler.class).getAllPendingJobs().isEmpty());

        vip.findViewById(R.id.user_pay_history_text).performClick();
        MemberPrivilegeHistoryActivity history = start(MemberPrivilegeHistoryActivity.class, next(vip));
        RecyclerView rows = history.findViewById(R.id.history_listView);
        Wait.until("history", () -> Screens.rowWith(rows, R.id.name_text, "年度会员") != null);
        // Exactly one history row: the single order placed in this test.
        assertEquals(1, rows.getAdapter().getItemCount());
    }

    @Test
    public void anExpiredSessionLogsOutWhenTheAppStarts() throws Exception {
        MainActivity main = loggedIn();
        main.finish();
        // A new server has no record of the session the app kept, which stands for an expired
        // session.
        backend.stop();
        backend = BackendServer.start();
        System.setProperty(ApiClient.BASE_URL_PROPERTY, backend.baseUrl());
        // Repeated as in setUp, before the relaunch.
        TestApp.agreedOnWifi();

        MainActivity again = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // The relaunched main screen must drop the login on its own, and membership goes with it.
        Wait.until("logged out", () -> !UserManager.getInstance(again).isLogined());
        assertFalse(MemberInfo.isMemberVip());
    }

    @Test
    public void feedbackRefusesShortTextAndUploadsTextWithAnImage() throws Exception {
        // No login is done: feedback is sent as a logged-out user.
        SettingActivity settings = start(SettingActivity.class, new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
        settings.findViewById(R.id.btn_feedback).performClick();
        FeedbackActivity feedback = start(FeedbackActivity.class, next(settings));
        feedback.findViewById(R.id.btn_submit).performClick();
        // Empty text, then three characters, are refused before any upload. The second message
        // states the five-character minimum.
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.edit_content, "太慢了");
        feedback.findViewById(R.id.btn_submit).performClick();
        assertEquals("反馈内容至少5个字", ShadowToast.getTextOfLatestToast());

        File shot = tmp.newFile("shot.png");
        Ffmpeg.run("-f", "lavfi", "-i", "color=c=gray:size=320x240", "-frames:v", "1", shot.getPath());
        feedback.findViewById(R.id.btn_add_img).performClick();
        Intent gallery = shadowOf(feedback).getNextStartedActivityForResult().intent;
        // The picker is answered with the file Uri of a generated 320x240 gray image.
        shadowOf(feedback).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(shot)));
        // The chosen image is shown before submitting.
        assertEquals(View.VISIBLE, feedback.findViewById(R.id.feedback_img).getVisibility());
        type(feedback, R.id.edit_content, "下载到一半会停住，请看截图");
        feedback.findViewById(R.id.btn_submit).performClick();
        Wait.until("stored", () -> !backend.feedbacks().isEmpty());
        assertEquals("下载到一半会停住，请看截图", backend.feedbacks().get(0).get("content"));
        // The backend's recorded image size must equal the file's length, so the whole image was
        // uploaded.
        assertEquals(String.valueOf(shot.length()), backend.feedbacks().get(0).get("imageBytes"));
        Wait.until("thanked", () -> "反馈成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void wechatAnswersReachTheLoginAndThePaymentScreens() throws Exception {
        // A login code is exchanged at WeChat's server, which is out of reach here: the login
        // screen is told the login failed and is usable again.
        PhoneAuthCodeLoginActivity login = start(PhoneAuthCodeLoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PhoneAuthCodeLoginActivity.class));
        // Reads the screen's own listener by reflection, so WXInstance reports its result to the
        // screen under test.
        WXInstance.getInstance().setOnLoginStateListener(loginListenerOf(login));
        SendAuth.Resp auth = new SendAuth.Resp();
        auth.errCode = BaseResp.ErrCode.ERR_OK;
        auth.code = "wechat-code";
        WXEntryActivity entry = start(WXEntryActivity.class, new Intent(login, WXEntryActivity.class));
        // onResp is called directly with a built response, not through handleIntent. The activity
        // must finish at once while the exchange runs on its own thread.
        entry.onResp(auth);
        assertTrue(entry.isFinishing());
        // The failure reaches the screen from that thread, so the test waits for the toast.
        Wait.until("told", () -> "登录失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(login.findViewById(R.id.btn_start).isClickable());

        MainActivity main = loggedIn();
        main.findViewById(R.id.btn_member).performClick();
        MemberVipActivity vip = start(MemberVipActivity.class, next(main));
        PayResp cancelled = new PayResp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        WXPayEntryActivity pay = start(WXPayEntryActivity.class, new Intent(vip, WXPayEntryActivity.class));
        // The cancel code becomes the user-cancel broadcast, and the VIP screen answers it with
        // the cancel toast.
        pay.onResp(cancelled);
        Wait.until("cancel shown", () -> "支付已取消".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Reads the private thirdPartyLoginListener field and fails with an exception if it is absent.
     */
    private static IThirdPartyLogin.onThirdPartyLoginStateListener loginListenerOf(PhoneAuthCodeLoginActivity login) throws Exception {
        java.lang.reflect.Field field = PhoneAuthCodeLoginActivity.class.getDeclaredField("thirdPartyLoginListener");
        field.setAccessible(true);
        return (IThirdPartyLogin.onThirdPartyLoginStateListener) field.get(login);
    }
}
