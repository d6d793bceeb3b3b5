/*
 * Hosts the app's main screen: a bottom tab bar that switches between three fragments held in one
 * container, plus start-up and tear-down work around it. onCreate wires the tab clicks, shows tab
 * 0, registers a local login receiver, refreshes member privileges for a logged-in user, requests
 * online config and starts a reporting service. For non-VIP users with ads enabled, it also loads
 * an interstitial ad. A privilege refresh runs at start and on each login broadcast; it writes the
 * privilege type to MemberInfo and PrivilegeUtil, or logs the user out on status -304.
 */
package com.ixlavan.mudown.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.elvishew.xlog.XLog;
import com.ixlavan.mudown.R;
import com.ixlavan.mudown.databinding.ActivityMainBinding;
import com.ixlavan.mudown.net.ApiClient;
import com.ixlavan.mudown.net.ApiService;
import com.ixlavan.mudown.net.netbean.BuyPrivilegeList;
import com.ixlavan.mudown.net.netbean.ConvertBasicBean;
import com.ixlavan.mudown.service.MuDownloadController;
import com.ixlavan.mudown.service.MuDownloadService;
import com.ixlavan.mudown.service.WorkService;
import com.ixlavan.mudown.user.MemberInfo;
import com.ixlavan.mudown.user.PrivilegeUtil;
import com.ixlavan.mudown.user.UserManager;
import com.ixlavan.mudown.utils.AdDisplayTracker;
import com.ixlavan.mudown.utils.AppConfig;
import com.ixlavan.mudown.utils.CleanupManager;
import com.ixlavan.mudown.utils.DeviceInfo;
import com.ixlavan.mudown.utils.DarkModeUtils;
import com.ixlavan.mudown.utils.GuidePreferences;
import com.ixlavan.mudown.utils.GzipUtils;
import com.ixlavan.mudown.utils.OnlineConfig;
import com.ixlavan.mudown.utils.RxSchedulers;
import com.ixlavan.mudown.utils.ToastUtil;
import com.ixlavan.mudown.view.fragment.MainDownloadFragment;
import com.ixlavan.mudown.view.fragment.MainMineFragment;
import com.ixlavan.mudown.view.fragment.MainVideoToolsFragment;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.trello.rxlifecycle3.android.ActivityEvent;

import java.util.List;

import analytics.Analytics;
import io.reactivex.functions.Consumer;
import qiu.niorgai.StatusBarCompat;

public class MainActivity extends UserAfkActivity implements View.OnClickListener {
    /**
     * Created only by loadInterstitialAd and set back to null by releaseInterstitialAd, so it
     * stays null whenever no ad was requested.
     */
    private UnifiedInterstitialAD interstitialAD;
    /**
     * Assigned only in onCreate for non-VIP users; the ad callback reads it, and
     * loadInterstitialAd is only called after it has been assigned.
     */
    private AdDisplayTracker adManager;
    private ActivityMainBinding binding;
    private LoginReceiver loginReceiver;
    private FragmentManager fragmentManager;
    /**
     * The tags let hideAllFragments find fragments that are already in the manager, including ones
     * the manager restores when the activity is recreated.
     */
    private final String mainTag = "tag_main";
    private final String toolsTag = "tag_tools";
    private final String mineTag = "tag_mine";
    private Fragment downloadFragment;
    private Fragment toolsFragment;
    private Fragment mineFragment;
    /**
     * Time in milliseconds of the last back press that showed the exit hint; zero until the first
     * press.
     */
    private long lastBackPressTime;

    /**
     * Refreshes member privileges whenever a login-success broadcast arrives, so privileges gained
     * by logging in show without a restart.
     */
    private class LoginReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(action.equals("${applicationId}.action_param_login_success")) {
                //刷新一下会员特权
                fetchMemberPrivileges();
            }else if (action.equals("${applicationId}.action.broadcast_bbs_logout")){
            }
        }
    }

    /**
     * 加载插屏广告
     */
    private void loadInterstitialAd() {
        String appId = "YOUR_AD_PLACEMENT_ID";
        interstitialAD = new UnifiedInterstitialAD(this, appId, new UnifiedInterstitialADListener() {
            /**
             * 广告加载成功时调用
             */
            @Override
            public void onADReceive() {
                // Checks the tracker again when the ad arrives and records the showing before
                // calling show, so every later shouldShowAd check counts this display.
                if (adManager.shouldShowAd()) {
                    adManager.recordAdShown();
                    interstitialAD.show();
                }
            }


            /**
             * 广告加载失败时调用
             * @param adError 错误信息
             */
            @Override
            public void onNoAD(AdError adError) {
                // A failed load is only logged with the SDK error code and message; no retry is
                // made and no other state changes.
                XLog.tag("kkunion").e("MainActivity AdError" + adError.getErrorCode() + "#"+adError.getErrorMsg());
            }

            /**
             * 广告被点击时调用
             */
            @Override
            public void onADClicked() {
            }

            /**
             * 广告关闭时调用
             */
            @Override
            public void onADClosed() {

            }

            /**
             * 广告曝光时调用
             */
            @Override
            public void onADExposure() {

            }

            @Override
            public void onADLeftApplication() {

            }


            @Override
            public void onADOpened() {
            }

            /**
             * 插屏广告视频素材下载完成
             */
            @Override
            public void onVideoCached() {
            }

            @Override
            public void onRenderSuccess() {

            }

            @Override
            public void onRenderFail() {

            }

        });
        // Video options are set before loadAD so they apply to the ad being requested.
        configureVideoOption();
        interstitialAD.loadAD();
    }

    private void configureVideoOption() {
        // Auto-play starts muted and with a progress bar; the policy value 1 is passed to the SDK
        // unchanged.
        VideoOption option = new VideoOption.Builder()
                .setAutoPlayMuted(true)
                .setAutoPlayPolicy(1)
                .setNeedProgressBar(true)
                .build();
        interstitialAD.setVideoOption(option);
    }




    /**
     * 释放插屏广告
     */
    @Override
    public void releaseInterstitialAd() {
        // close and destroy run only when an ad exists; the field is nulled either way, so calling
        // this again does nothing.
        if (interstitialAD != null) {
            interstitialAD.close();
            interstitialAD.destroy();
        }
        interstitialAD = null;
    }

    @Override
    public void onBackPressed() {
        // Two presses within 2000 ms leave the screen. For example, a press at time T shows the
        // hint and stores T; a second press at T+1500 reaches super and exits, while one at T+2500
        // shows the hint again and restarts the window.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            lastBackPressTime = System.currentTimeMillis();
            Toast.makeText(this, R.string.main_back_key_up_hint_text, Toast.LENGTH_SHORT).show();
        }else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // Maps the three handled tab buttons to showTab indexes 0 to 2; any other clicked view is
        // ignored.
        if (v.equals(binding.mainStudyButton)){
            showTab(0);
        }else if (v.equals(binding.mainVideoToolsButton)){
            showTab(1);
        } else if (v.equals(binding.mainMineButton)){
            showTab(2);
        }
    }

    /**
     * Clears the selected state of all four tab labels so that showTab can mark exactly one.
     */
    private void resetTabSelection(){
        binding.textStudy.setSelected(false);
        binding.textVideoTools.setSelected(false);
        binding.textExplore.setSelected(false);
        binding.textMine.setSelected(false);
    }

    /**
     * Requests the purchasable privilege list through the RxSchedulers IO-to-main transformer; the
     * subscription is bound to DESTROY, so a response that arrives after the activity is destroyed
     * is not handled.
     */
    private void fetchMemberPrivileges(){
        ApiClient.getInstance(getApplication())
                .create(ApiService.class)
                .getBuyPrivilegeList("kgmudown")
                .compose(RxSchedulers.ioMainObservable())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<ConvertBasicBean<List<BuyPrivilegeList.PrivilegeBean>>>() {
                        @Override
                        public void accept(ConvertBasicBean<List<BuyPrivilegeList.PrivilegeBean>> resp) throws Exception {
                            // Status 200 may update the stored privileges and -304 is treated as
                            // an expired login; any other status, and any error passed to the
                            // error consumer, leave all state unchanged.
                            if(resp.getStatus() == 200){
                                //查找一下普通会员的特权内容
                                BuyPrivilegeList.PrivilegeBean memberPrivilege = null;
                                List<BuyPrivilegeList.PrivilegeBean> privileges = resp.getData();
                                if(privileges != null){
                                    for(BuyPrivilegeList.PrivilegeBean privilege : privileges){
                                        // The first entry of type 3 is used, and later entries of
                                        // the same type are ignored.
                                        if(privilege.getType() == 3){
                                            memberPrivilege = privilege;
                                            break;
                                        }
                                    }
                                }

                                if(memberPrivilege != null){
                                    // Status 1 stores privilege type 2 with the server's expiry,
                                    // and status -1 resets to type 0 with expiry 0. Any other
                                    // status, or no type-3 entry at all, keeps the current values.
                                    if(memberPrivilege.getStatus() == 1){
                                        MemberInfo.setMemberPrivilegeType(2);
                                        PrivilegeUtil.setPackagePrivilegeType(MainActivity.this, 2, memberPrivilege.getExpired());
                                    }else if(memberPrivilege.getStatus() == -1){
                                        MemberInfo.setMemberPrivilegeType(0);
                                        PrivilegeUtil.setPackagePrivilegeType(MainActivity.this, 0, 0L);
                                    }
                                }
                            }else if(resp.getStatus() == -304) {
                                // Logs out locally first, then broadcasts the logout so that other
                                // local receivers can react, and finally tells the user the login
                                // has expired.
                                UserManager.getInstance(MainActivity.this).logout();
                                LocalBroadcastManager.getInstance(MainActivity.this).sendBroadcast(new Intent("${applicationId}.action.broadcast_bbs_logout"));
                                ToastUtil.showLong(MainActivity.this, R.string.login_expired);
                            }
                        }
                    },
                    new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                        }
                    });
    }

    /**
     * Looks the fragments up by tag instead of trusting the fields, so fragments restored by the
     * manager are reused and not added a second time. The fields are overwritten with these
     * results, and showTab relies on them to choose between add and show.
     */
    private void hideAllFragments(FragmentTransaction transaction){
        downloadFragment = fragmentManager.findFragmentByTag(mainTag);
        toolsFragment = fragmentManager.findFragmentByTag(toolsTag);
        mineFragment = fragmentManager.findFragmentByTag(mineTag);
        if (downloadFragment != null){
            transaction.hide(downloadFragment);
        }
        if (toolsFragment != null){
            transaction.hide(toolsFragment);
        }
        if (mineFragment != null){
            transaction.hide(mineFragment);
        }
    }

    /**
     * Both actions go through LocalBroadcastManager, so only broadcasts sent inside this process
     * reach the receiver.
     */
    private void registerLoginReceiver(){
        IntentFilter filter = new IntentFilter();
        filter.addAction("${applicationId}.action_param_login_success");
        filter.addAction("${applicationId}.action.broadcast_bbs_logout");
        loginReceiver = new LoginReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(loginReceiver, filter);
    }

    private void startDownloadService(){
        Intent service = new Intent(this, MuDownloadService.class);
        // On API 26 and later the service is started as a foreground service, which requires it to
        // call startForeground soon after starting; older versions use plain startService.
        if (Build.VERSION.SDK_INT >= 26) {
            startForegroundService(service);
        } else {
            startService(service);
        }
    }

    private void setTabClickListeners(){
        binding.mainStudyButton.setOnClickListener(this);
        binding.mainVideoToolsButton.setOnClickListener(this);
        binding.mainExploreButton.setOnClickListener(this);
        binding.mainMineButton.setOnClickListener(this);
    }

    /**
     * Builds one transaction that hides every tab fragment and then either adds the chosen one on
     * first use or shows it. Fragments are never removed, so each one keeps its state across tab
     * switches. Each case also sets the status bar colour and the icon style for the current
     * dark-mode setting. An index outside 0 to 2 hides everything and leaves no tab selected.
     */
    private void showTab(int index){
        resetTabSelection();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideAllFragments(transaction);
        switch (index) {
            case 0:
                binding.textStudy.setSelected(true);
                if (downloadFragment == null) {
                    downloadFragment = new MainDownloadFragment();
                    // Added with its tag so that later calls to hideAllFragments can find it.
                    transaction.add(R.id.contentLayout, downloadFragment, mainTag);
                } else {
                    transaction.show(downloadFragment);
                }
                // Tab 0 uses its own status bar colour, while tabs 1 and 2 use the main background
                // colour.
                StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.color_4f8eff));
                if (DarkModeUtils.isDarkMode()) {
                    applyDarkStatusBar();
                }else {
                    applyLightStatusBar();
                }
                break;
            case 1:
                binding.textVideoTools.setSelected(true);
                if (toolsFragment == null) {
                    toolsFragment = new MainVideoToolsFragment();
                    transaction.add(R.id.contentLayout, toolsFragment, toolsTag);
                } else {
                    transaction.show(toolsFragment);
                }
                StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.main_bg_color));
                if (DarkModeUtils.isDarkMode()) {
                    applyDarkStatusBar();
                }else {
                    applyLightStatusBar();
                }
                break;
            case 2:
                binding.textMine.setSelected(true);
                if (mineFragment == null) {
                    mineFragment = new MainMineFragment();
                    transaction.add(R.id.contentLayout, mineFragment, mineTag);
                } else {
                    transaction.show(mineFragment);
                }
                StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.main_bg_color));
                if (DarkModeUtils.isDarkMode()) {
                    applyDarkStatusBar();
                }else {
                    applyLightStatusBar();
                }
                break;
            default:
                break;
        }
        // commitAllowingStateLoss lets a switch go through even after state has been saved, at the
        // cost that the switch can be lost if the activity is later restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView adds content, which is why it comes
        // right after super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The manager must be set before showTab, which reads it when it builds its transaction.
        fragmentManager = getSupportFragmentManager();
        //点击底部不同的tab
        setTabClickListeners();
        //默认显示学习的页面
        showTab(0);

        registerLoginReceiver();

        // For a logged-in user, the locally stored privilege type is loaded into MemberInfo at
        // once; the server refresh that follows may overwrite it later.
        if(UserManager.getInstance(MainActivity.this).isLogined()){
            MemberInfo.setMemberPrivilegeType(PrivilegeUtil.getPackagePrivilegeType(MainActivity.this));
            //拉取会员列表，判断是不是会员
            fetchMemberPrivileges();
        }

        //请求线上配置
        OnlineConfig.fetchOnlineConfig(this);
        //每日上报
        startService(new Intent(this, WorkService.class));

        //普通会员和游客需要展示广告
        if (!MemberInfo.isMemberVip()) {
            // An ad is loaded only if the online config enables ads and the tracker allows a
            // showing; the tracker is checked again when the ad arrives.
            adManager = new AdDisplayTracker(this);
            if (OnlineConfig.isOpenAd(this)) {
                if (adManager.shouldShowAd()){
                    loadInterstitialAd();
                }
            }
        }
    }

    private void ensureDownloadService(){
        // Starts the service only when no service with this class name is reported as running.
        if(!DeviceInfo.isServiceRunning(AppConfig.context,"com.ixlavan.mudown.service.MuDownloadService")){
            startDownloadService();
        }
    }

    private void stopDownloadService(){
        // Stopping is requested through a local broadcast, and only while the service is reported
        // as running.
        if(DeviceInfo.isServiceRunning(AppConfig.context,"com.ixlavan.mudown.service.MuDownloadService")){
            Intent stopIntent = new Intent("${applicationId}.action.broadcast_stop_download_service");
            LocalBroadcastManager.getInstance(MainActivity.this).sendBroadcast(stopIntent);
        }
    }

    private void unregisterLoginReceiver(){
        if(loginReceiver != null){
            LocalBroadcastManager.getInstance(MainActivity.this).unregisterReceiver(loginReceiver);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the gzip helper and clears the cleanup manager before the service decision
        // below.
        GzipUtils.release();
        unregisterLoginReceiver();
        CleanupManager.getInstance().clear();

        // The download service is stopped when no tasks are active, or when tasks are active but
        // background downloading is off. It keeps running only when tasks are active and
        // background downloading is on.
        boolean isDownloadBackground = GuidePreferences.isDownloadBackground(this);

        //非后台下载，需要关闭服务
        if(MuDownloadController.getInstance(this).getActiveTaskCount() != 0){
            if(!isDownloadBackground){
                stopDownloadService();
            }
        }else {
            stopDownloadService();
        }
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Applies the status bar style of tab 0 once creation is complete, matching the tab that
        // onCreate shows first.
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.color_4f8eff));
        if (DarkModeUtils.isDarkMode()) {
            applyDarkStatusBar();
        }else {
            applyLightStatusBar();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records an analytics event each time the screen returns to the foreground.
        Analytics.trackEvent(MainActivity.this, "main_resume");
    }
}
