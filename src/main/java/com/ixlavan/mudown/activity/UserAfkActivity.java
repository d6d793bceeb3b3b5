/*
 * Base activity that detects when the user leaves a screen and comes back, and on such a return
 * may load and show a full-screen interstitial ad. A shared UserAFKInfo is driven by the
 * lifecycle. onStop records the stop, onRestart reports the return, and onStart decides on the ad
 * and then resets the state. The state survives activity recreation as JSON in the saved-instance
 * bundle, and any ad is released before a new one loads and again on destroy.
 */
package com.ixlavan.mudown.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixlavan.mudown.user.MemberInfo;
import com.ixlavan.mudown.user.UserAFKInfo;
import com.ixlavan.mudown.utils.DeviceInfo;
import com.ixlavan.mudown.utils.NetworkUtils;
import com.ixlavan.mudown.utils.OnlineConfig;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

public abstract class UserAfkActivity extends BaseActivity {
    /**
     * Holds at most one ad at a time, because loadInterstitialAd releases the previous one before
     * creating the next, and release sets the field back to null.
     */
    private UnifiedInterstitialAD interstitialAd;

    /**
     * Starts as a fresh instance, and onCreate replaces it only when a qualifying saved copy is
     * restored.
     */
    protected UserAFKInfo afkInfo = new UserAFKInfo();
    /**
     * Bundle key under which afkInfo is written as JSON in onSaveInstanceState and read back in
     * onCreate.
     */
    private final String afkKey = "user_afk_key";

    private void loadInterstitialAd() {
        releaseInterstitialAd();
        // The ad is shown as soon as it is received, so one call both loads and displays it. A
        // failed load only produces a log line through onNoAD.
        interstitialAd = new UnifiedInterstitialAD(this, "YOUR_AD_POSITION_ID", new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                interstitialAd.showFullScreenAD(UserAfkActivity.this);
            }

            @Override
            public void onVideoCached() {
            }

            @Override
            public void onNoAD(AdError adError) {
                com.elvishew.xlog.XLog.d("UserAfkActivity AdError" + adError.getErrorCode() + "#" + adError.getErrorMsg());
            }

            @Override
            public void onADOpened() {
            }

            @Override
            public void onADExposure() {
            }

            @Override
            public void onADClicked() {
            }

            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onADClosed() {
            }

            @Override
            public void onRenderSuccess() {
            }

            @Override
            public void onRenderFail() {
            }
        });
        // Must run after the field is assigned above, since configureVideoOption writes to
        // interstitialAd, and before loadFullScreenAD is called.
        configureVideoOption();
        interstitialAd.loadFullScreenAD();
    }

    private void configureVideoOption() {
        VideoOption option = new VideoOption.Builder()
                .setAutoPlayMuted(true)
                .setAutoPlayPolicy(1)
                .setDetailPageMuted(false)
                .build();
        interstitialAd.setVideoOption(option);
    }

    public void releaseInterstitialAd() {
        if (interstitialAd != null) {
            // The ad is closed before it is destroyed. The field is cleared in every case, so a
            // later call, such as the one from onDestroy, does nothing.
            interstitialAd.close();
            interstitialAd.destroy();
        }
        interstitialAd = null;
    }

    /**
     * Hook for subclasses to suppress the ad on their screen; the base class always allows it.
     */
    protected boolean canShowAd() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            String json = savedInstanceState.getString(afkKey);
            if (!TextUtils.isEmpty(json)) {
                try {
                    UserAFKInfo afkInfoParam = new Gson().fromJson(json, UserAFKInfo.class);
                    // Only a snapshot taken while stopped and with a positive stop time is
                    // adopted. Otherwise, and whenever parsing throws, the fresh UserAFKInfo stays
                    // in use.
                    if (afkInfoParam == null || !afkInfoParam.isOnStop() || afkInfoParam.getOnStopTime() <= 0) {
                        return;
                    }
                    afkInfo = afkInfoParam;
                    afkInfo.onRestoreInstanceState();
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseInterstitialAd();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Android calls onRestart before onStart, so afkInfo learns of the return before onStart
        // asks isAFK.
        afkInfo.onRestart();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is saved unless a stop has been recorded, which matches the isOnStop check in
        // onCreate.
        if (afkInfo.isOnStop()) {
            outState.putString(afkKey, new Gson().toJson(afkInfo));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        boolean isMemberVip = MemberInfo.isMemberVip();
        // Ads are only shown to non-members and when enabled by the online config
        boolean openAd = !isMemberVip && OnlineConfig.isOpenAd(this);
        // All five conditions must hold for an ad to load, and the network check runs last.
        if (openAd && canShowAd() && afkInfo.isAFK() && afkInfo.shouldShowAd() && NetworkUtils.isNetworkConnected(this)) {
            loadInterstitialAd();
        }
        // Runs whether or not an ad was loaded, so each return from being away is judged only
        // once.
        afkInfo.reset();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // While DeviceInfo.isConfigured() returns true, the stop is not recorded, so the
        // following start cannot count as a return from being away.
        if (!DeviceInfo.isConfigured()) {
            afkInfo.onStop();
        }
    }
}
