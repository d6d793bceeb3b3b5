package com.qq.e.ads.banner2;

import com.qq.e.comm.util.AdError;

/*
 * Stand-in for the Tencent GDT ad SDK (not served by any reachable registry). It fills no ad:
 * every load answers "no ad" through the listener, on the main thread.
 */
public interface UnifiedBannerADListener {
    void onNoAD(AdError error);

    void onADReceive();

    void onADExposure();

    void onADClosed();

    void onADClicked();

    void onADLeftApplication();
}
