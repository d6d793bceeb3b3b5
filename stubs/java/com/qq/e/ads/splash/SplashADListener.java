package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

/*
 * Stand-in for the Tencent GDT ad SDK (not served by any reachable registry). It fills no ad:
 * every load answers "no ad" through the listener, on the main thread.
 */
public interface SplashADListener {
    void onADClicked();

    void onADPresent();

    void onADTick(long millisLeft);

    void onADExposure();

    void onADDismissed();

    void onADLoaded(long expireTimestamp);

    void onNoAD(AdError error);
}
