/*
 * Three entry points build a message and pass it to assertUnreachableMessage, which logs at error
 * level without checking isDebuggable; isDebuggable reads the manifest's debuggable flag on its
 * own.
 */
package com.ixlavan.mudown.utils;

import android.content.pm.ApplicationInfo;
import android.util.Log;

/**
 * Debug checks: a path that should never be reached is logged with its stack trace.
 */
public class DebugUtils {
    private static final String TAG = "DebugUtils";

    public static boolean isDebuggable() {
        return AppConfig.context != null
                && (AppConfig.context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void assertUnreachable() {
        assertUnreachableMessage("unreachable code");
    }

    public static void assertUnreachableCode(int code) {
        assertUnreachableMessage("unreachable code: " + code);
    }

    public static void assertUnreachableMessage(String message) {
        // The exception is created but not thrown, so the log carries the caller's stack trace and
        // execution goes on.
        Log.e(TAG, message, new IllegalStateException(message));
    }
}
