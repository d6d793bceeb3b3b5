/*
 * Runs the launch screen. On first start a privacy dialog must be accepted before analytics, crash
 * reporting, logging and the ad SDK are initialised; after that, or on later starts, a delayed
 * MSG_START_UPDATE on SplashHandler begins a fixed 500 ms updating phase on SplashView. Ending the
 * splash is a two-step handshake through tryFinishSplash and the ready flag. The first call only
 * arms ready; the next hides the skip view and tells SplashView it may end. onResume, the
 * update-done message, ad dismissal and regained focus after an ad click all feed that handshake,
 * and onPause disarms it.
 */
package com.ixlavan.mudown.activity;

import android.annotation.TargetApi;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.TextView;

import analytics.Analytics;

import com.elvishew.xlog.LogConfiguration;
import com.elvishew.xlog.XLog;
import com.elvishew.xlog.printer.AndroidPrinter;
import com.ixlavan.mudown.R;
import com.ixlavan.mudown.utils.AppConfig;
import com.ixlavan.mudown.utils.ChannelConstants;
import com.ixlavan.mudown.utils.DebugUtils;
import com.ixlavan.mudown.utils.DeviceIdProvider;
import com.ixlavan.mudown.utils.DeviceInfo;
import com.ixlavan.mudown.utils.GuidePreferences;
import com.ixlavan.mudown.utils.OnlineConfig;
import com.ixlavan.mudown.view.SplashView;
import com.ixlavan.mudown.view.UserPrivacyGuideDialog;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.util.AdError;
import com.tencent.bugly.crashreport.CrashReport;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class SplashActivity extends BaseActivity implements SplashADListener {

    /**
     * Wait before MSG_START_UPDATE, counted from onCreate or from accepting the privacy dialog.
     */
    private static final long SPLASH_DELAY_MS = 300;

    /**
     * Error codes. In SplashHandler each one sets updateComplete and fills a failure prompt and
     * reason on SplashView.
     */
    private static final int ERROR_OPEN_FAILED = 1;
    private static final int ERROR_UPDATE_FAILED = 2;
    private static final int ERROR_SDCARD_FULL = 3;

    /**
     * Progress codes continue after the error codes, so every case in SplashHandler's switch has
     * its own value.
     */
    private static final int MSG_UPDATING = 4;
    private static final int MSG_UPDATE_DONE = 5;
    private static final int MSG_START_UPDATE = 6;

    private static final String KEY_IS_FIRST = "isFirst";
    private boolean adClicked = false;  // 点击广告标记
    private boolean ready = false;  // 为true时再次调用tryFinishSplash即结束闪屏
    private boolean hasFocus = false;
    /**
     * True between onPause and onResume. onADDismissed checks it to put off ending the splash
     * until the user returns.
     */
    private boolean paused;
    private ViewGroup contentView;
    private SplashView splashView;
    private SplashHandler handler;
    /**
     * Set only by the error messages. When true, the back key is let through, and MSG_UPDATE_DONE
     * passes it on to SplashView.
     */
    private boolean updateComplete;

    @TargetApi(28)
    private void applyNotchFullscreen() {
        // The immersive layout is applied only when the window reports a cutout; otherwise the
        // fullscreen flag set in onCreate is left as it is.
        if (hasDisplayCutout()) {
            setImmersiveWindow(getWindow());
        }
    }

    private ViewGroup adContainer;
    private TextView skipView;
    private SplashAD splashAd;
    private boolean needAd = false;

    private void loadSplashAd() {
        splashAd = new SplashAD(this, "YOUR_SPLASH_POS_ID", this, 5000);
        splashAd.setDeveloperLogo(R.drawable.ic_launcher);
        // fetchAdOnly only requests the ad; it is shown later, from onADLoaded.
        splashAd.fetchAdOnly();
    }

    public static void initCrashReport() {
        // Any exception during crash-reporter setup is swallowed, so a failure here does not stop
        // startup.
        try {
            String channelId = DeviceInfo.getChannelId(AppConfig.context);
            CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(AppConfig.context);
            strategy.setDeviceID(new DeviceIdProvider().getDeviceId(AppConfig.context));
            strategy.setAppChannel(channelId);
            strategy.setAppVersion(AppConfig.appVersion);
            strategy.setAppPackageName("com.ixlavan.mudown");
            CrashReport.initCrashReport(AppConfig.context, "YOUR_BUGLY_APP_ID", DebugUtils.isDebuggable(), strategy);
        } catch (Exception e) {
        }
    }

    public static void initAdSdk() {
        // The collection and privacy options are set through GlobalSetting before the SDK is
        // initialised and started, with each listed item turned off.
        Map<String, Boolean> m = new HashMap<>();
        m.put("hieib", false);
        GlobalSetting.setConvOptimizeInfo(m);

        Map<String, String> m1 = new HashMap<>();
        m1.put("sensor_ts", "0");
        GlobalSetting.setExtraUserData(m1);

        Map<String, Boolean> m2 = new HashMap<>();
        m2.put("mac_address", false);
        m2.put("android_id", false);
        m2.put("cell_id", false);
        m2.put("mipaddr", false);
        m2.put("wipaddr", false);
        GlobalSetting.setAgreeReadPrivacyInfo(m2);
        GlobalSetting.setEnableCollectAppInstallStatus(false);

        GDTAdSdk.initWithoutStart(AppConfig.context, "YOUR_GDT_APP_ID");
        // Start success and failure are both ignored; the splash flow does not wait for them.
        GDTAdSdk.start(new GDTAdSdk.OnStartListener() {
            @Override
            public void onStartSuccess() {
            }

            @Override
            public void onStartFailed(Exception e) {
            }
        });
        // The channel is set after start, using the numeric id that ChannelConstants maps from the
        // app channel string.
        int ch = ChannelConstants.getChannelId(DeviceInfo.getChannelId(AppConfig.context));
        GlobalSetting.setChannel(ch);
    }

    public static void initLogger() {
        // Debug builds and versions containing SNAPSHOT use Integer.MIN_VALUE, which lets every
        // level through; otherwise Integer.MAX_VALUE filters every level out.
        boolean debug = DebugUtils.isDebuggable() || (!TextUtils.isEmpty(AppConfig.appVersion) && AppConfig.appVersion.contains("SNAPSHOT"));
        LogConfiguration config = new LogConfiguration.Builder()
                .logLevel(debug ? Integer.MIN_VALUE : Integer.MAX_VALUE)
                .tag("kgmudown")
                .build();
        XLog.init(config, new AndroidPrinter());
    }

    @TargetApi(28)
    private boolean hasDisplayCutout() {
        boolean ret = false;
        try {
            // getRootWindowInsets returns null until the decor view is attached, and this is
            // called from onAttachedToWindow; any exception counts as no cutout.
            WindowInsets windowInsets = getWindow().getDecorView().getRootWindowInsets();
            if (windowInsets != null && windowInsets.getDisplayCutout() != null) {
                ret = true;
            }
        } catch (Exception e) {
        }
        return ret;
    }

    private boolean isFirstLaunch() {
        return getSharedPreferences("share", MODE_PRIVATE).getBoolean(KEY_IS_FIRST, true);
    }

    private void tryFinishSplash() {
        // Trace: on first start onResume sets ready, then MSG_UPDATE_DONE about 800 ms later (300
        // plus 500) finds ready true and ends the splash. If onPause cleared ready in between,
        // MSG_UPDATE_DONE only re-arms it, and the next onResume finishes.
        if (ready) {
            skipView.setVisibility(View.GONE);
            splashView.markSplashReady();
        } else {
            ready = true;
        }
    }

    private void setFirstLaunch(boolean value) {
        SharedPreferences.Editor editor = getSharedPreferences("share", MODE_PRIVATE).edit();
        editor.putBoolean(KEY_IS_FIRST, value);
        editor.apply();
    }

    /**
     * 内容延伸到状态栏及刘海区域，状态栏透明
     */
    @TargetApi(28)
    public static void setImmersiveWindow(Window window) {
        // The layout flags let content draw under the status bar, and
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS with color 0 makes the bar transparent.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        DisplayCutoutUtil.setCutoutMode(attributes, 1);
        // The attributes are passed back through setAttributes so the window applies the changed
        // cutout mode.
        window.setAttributes(attributes);
    }

    @Override
    public void onADClicked() {
        // A click arms ready and sets adClicked, so onADDismissed no longer ends the splash. The
        // end comes instead from scheduleJumpToMain after 1500 ms if the window has focus, or from
        // onWindowFocusChanged when the user comes back.
        ready = true;
        scheduleJumpToMain();
        adClicked = true;
    }

    /**
     * 此回调表示Splash被显示，而且需要显示ad_container
     */
    @Override
    public void onADPresent() {
        splashView.setVisibility(View.INVISIBLE);
        adContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onADTick(long leftTime) {
    }

    @Override
    public void onADExposure() {
    }

    /**
     * 强制延迟跳转
     */
    public void scheduleJumpToMain() {
        // Both flags are checked again when the delay runs. An onPause in the meantime has cleared
        // ready, so nothing happens while the user is away; if both still hold, tryFinishSplash
        // ends the splash at once.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ready && hasFocus) {
                    tryFinishSplash();
                }
            }
        }, 1500);

    }

    @Override
    public void onADDismissed() {
        // A dismissal while paused only arms ready; onResume then sees ready true and ends the
        // splash.
        if (paused) {
            ready = true;
            return;
        }
        if (!adClicked) {
            tryFinishSplash();
        }
    }

    @Override
    public void onADLoaded(long l) {
        // The fetched ad is shown in adContainer, and onADPresent then hides SplashView behind it.
        splashAd.showAd(adContainer);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Cutout insets exist only from API 28, and only once the window is attached.
        if (Build.VERSION.SDK_INT >= 28) {
            applyNotchFullscreen();
        }
    }

    @Override
    public void onBackPressed() {
        // 仅在显示失败提示后允许返回
        if (updateComplete) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        contentView = findViewById(R.id.content_view);
        adContainer = findViewById(R.id.splash_container);
        skipView = findViewById(R.id.skip_view);
        splashView = new SplashView(this);
        contentView.addView(splashView);
        // The handler holds the activity weakly, so delayed messages do not keep a closed activity
        // alive.
        handler = new SplashHandler(this);
        // On Android 10 and later the update check starts without a storage check. Below that the
        // app directories are created only with write permission.
        if (DeviceInfo.isAndroid10OrLater()) {
            // Until the privacy guide is accepted nothing is started; the dialog's agree handler
            // does the setup and sends MSG_START_UPDATE itself.
            if (!GuidePreferences.isPrivacyGuideShown(this)) {
                showPrivacyDialog();
            } else {
                handler.sendEmptyMessageDelayed(MSG_START_UPDATE, SPLASH_DELAY_MS);
                DeviceInfo.createAppDirectories();
            }
        } else {
            if (!GuidePreferences.isPrivacyGuideShown(this)) {
                showPrivacyDialog();
            } else {
                handler.sendEmptyMessageDelayed(MSG_START_UPDATE, SPLASH_DELAY_MS);
                // Below Android 10, directories are created only if write permission is already
                // granted; the update check starts either way.
                if (DeviceInfo.hasWriteStoragePermission()) {
                    DeviceInfo.createAppDirectories();
                }
            }
        }
    }

    private void showPrivacyDialog() {
        final UserPrivacyGuideDialog dialog = new UserPrivacyGuideDialog();
        dialog.setAgreeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accepting records the choice first, so later launches skip the dialog. It then
                // repeats onCreate's directory logic and initialises the SDKs.
                GuidePreferences.setPrivacyGuideShown(SplashActivity.this, true);
                if (DeviceInfo.isAndroid10OrLater()) {
                    DeviceInfo.createAppDirectories();
                } else {
                    if (DeviceInfo.hasWriteStoragePermission()) {
                        DeviceInfo.createAppDirectories();
                    }
                }
                Analytics.init(AppConfig.context);  //首次安装启动之后初始化
                initCrashReport();
                initLogger();
                initAdSdk();

                OnlineConfig.fetchOnlineConfig(AppConfig.context);
                handler.sendEmptyMessageDelayed(MSG_START_UPDATE, SPLASH_DELAY_MS);
            }
        });
        dialog.setRefuseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refusing closes the splash without recording anything, so the dialog appears
                // again on the next launch.
                dialog.dismiss();
                finish();
            }
        });
        dialog.show(getSupportFragmentManager(), "privacy_dialog");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Home key-downs are consumed while the splash is up; back only until a failure prompt.
        if ((keyCode == KeyEvent.KEYCODE_BACK && !updateComplete) || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNoAD(AdError error) {
        // With no ad to show, SplashView is told directly that it may end, bypassing the ready
        // handshake.
        splashView.markSplashReady();
        Log.d("kkunion", "-----------onNoAD " + error.getErrorMsg());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Disarms any pending finish, so scheduleJumpToMain's delayed check and a dismissal while
        // away do nothing.
        ready = false;
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.trackEvent(this, "splash_resume");
        // On first start ready is still false here, so only ready is set and the finish comes from
        // a later tryFinishSplash. A finish armed while paused completes on return.
        if (ready) {
            tryFinishSplash();
        }
        ready = true;
        paused = false;
    }

    private void startUpdateCheck() {
        if (needAd) {
            loadSplashAd();
        }
        // Both messages are queued together, so the updating state shows for about 500 ms before
        // MSG_UPDATE_DONE clears it.
        handler.sendEmptyMessage(MSG_UPDATING);
        handler.sendEmptyMessageDelayed(MSG_UPDATE_DONE, 500);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Focus is recorded for scheduleJumpToMain. Regaining focus after an ad click calls
        // tryFinishSplash, which ends the splash because onResume has just set ready.
        this.hasFocus = hasFocus;
        if (hasFocus && adClicked) {
            tryFinishSplash();
        }
    }

    private static class SplashHandler extends Handler {
        private WeakReference<SplashActivity> activityRef;

        public SplashHandler(SplashActivity activity) {
            this.activityRef = new WeakReference<SplashActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Once the activity has been collected the reference is null, and late messages are
            // dropped.
            SplashActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            switch (msg.what) {
                // Every failure case sets updateComplete, which lets the back key through, and
                // fills the failure text on SplashView.
                case ERROR_OPEN_FAILED:
                    activity.updateComplete = true;
                    activity.splashView.setFailedPrompt(R.string.splash_open_failed);
                    activity.splashView.setFailedReason(R.string.splash_sdcard_notfound);
                    break;
                case ERROR_UPDATE_FAILED:
                    activity.updateComplete = true;
                    activity.splashView.setFailedPrompt(R.string.splash_update_failed);
                    activity.splashView.setFailedReason(R.string.splash_sdcard_full);
                    break;
                case ERROR_SDCARD_FULL:
                    activity.updateComplete = true;
                    activity.splashView.setFailedPrompt(R.string.splash_update_failed);
                    activity.splashView.setFailedReason(R.string.splash_sdcard_reboot);
                    break;
                case MSG_UPDATING:
                    if (activity.splashView != null) {
                        activity.splashView.setIsUpdating(true);
                    }
                    break;
                case MSG_UPDATE_DONE:
                    if (activity.splashView != null) {
                        activity.splashView.setIsUpdating(false);
                        activity.splashView.setUpdateComplete(activity.updateComplete);
                    }

                    // Without an ad, the end of the update feeds the ready handshake; with an ad,
                    // the ad callbacks drive it instead.
                    if (!activity.needAd) {
                        activity.tryFinishSplash();
                    }
                    break;
                case MSG_START_UPDATE:
                    activity.startUpdateCheck();
                    break;
                default:
                    // Any unexpected message code is reported through DebugUtils.
                    DebugUtils.assertUnreachableCode(msg.what);
            }
        }
    }
}
