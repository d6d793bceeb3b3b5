package com.ixlavan.mudown.utils;

import android.util.Log;

/**
 * Logs that a place in the code was reached, naming its file and line.
 */
public class LogUtil {
    public static void log() {
        StackTraceElement caller = new Throwable().getStackTrace()[1];
        Log.d("LogUtil", "reached " + caller.getFileName() + ":" + caller.getLineNumber());
    }
}
