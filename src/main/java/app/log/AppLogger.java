/*
 * Writes each exception with its stack trace to the Android log and passes e.toString() to one
 * static callback when one is set; setCallback replaces any earlier callback, and null stops the
 * forwarding.
 */
package app.log;

import android.util.Log;

import app.update.UpdateChecker;

/**
 * Logs exceptions and passes their message to the registered callback.
 */
public class AppLogger {
    private static UpdateChecker.MessageCallback callback;

    public static void setCallback(UpdateChecker.MessageCallback messageCallback) {
        callback = messageCallback;
    }

    public static void logException(Exception e) {
        Log.e("AppLogger", "exception", e);
        if (callback != null) {
            callback.onMessage(e.toString());
        }
    }
}
