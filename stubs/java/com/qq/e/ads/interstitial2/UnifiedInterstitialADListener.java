package com.qq.e.ads.interstitial2;

import com.qq.e.comm.util.AdError;

/*
 * Stand-in for the Tencent GDT ad SDK (not served by any reachable registry). It fills no ad:
 * every load answers "no ad" through the listener, on the main thread.
 */
public interface UnifiedInterstitialADListener {
    void onADReceive();

    void onVideoCached();

    void onNoAD(AdError error);

    void onADOpened();

    void onADExposure();

    void onADClicked();

    void onADLeftApplication();

    void onADClosed();

    void onRenderSuccess();

    void onRenderFail();
}
