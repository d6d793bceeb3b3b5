/*
 * Runs a sync on every call, then triggers a refresh at most once per 600 seconds of time since
 * boot, returning true only when the refresh fires.
 */
package app.update;

import android.content.Context;
import android.os.SystemClock;

import app.log.AppLogger;

import app.refresh.RefreshTrigger;

import app.sync.SyncManager;

/**
 * 同步后触发刷新，两次刷新之间至少间隔10分钟
 */
public class UpdateChecker {

    public static long mLastCheckTime = 0;

    public UpdateChecker() {
    }

    public static boolean checkForUpdate(Context context) {
        try {
            SyncManager.getInstance().sync(context);
            long currentTime = SystemClock.elapsedRealtime() / 1000;
            // Both values are seconds since boot and mLastCheckTime starts at 0, so during the
            // first 600 seconds after boot, at 300 for example, no refresh fires.
            if (currentTime - mLastCheckTime < 10 * 60) {
                return false;
            }
            mLastCheckTime = currentTime;
            RefreshTrigger.trigger(context);
        } catch (Exception e) {
            AppLogger.logException(e);
            return false;
        }
        return true;
    }

    public static void registerCallback(MessageCallback callback) {
        AppLogger.setCallback(callback);
    }

    public interface MessageCallback {
        void onMessage(String message);
    }
}
