package com.qq.e.comm.managers;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.qq.e.comm.util.AdError;

/*
 * Stand-in for the Tencent GDT ad SDK (not served by any reachable registry). It fills no ad:
 * every load answers "no ad" through the listener, on the main thread.
 */
public class NoAd {
    /** The SDK's "no ad to fill" error. */
    public static AdError error() {
        return new AdError(5004, "no ad");
    }

    public static void post(Runnable callback) {
        Log.i("GDT stand-in", "ad requested: no ad to fill");
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
