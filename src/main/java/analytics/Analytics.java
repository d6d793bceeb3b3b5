/*
 * Static helpers that write init, event and error records to the Android log under the tag
 * Analytics; nothing is buffered or sent anywhere. Only init reads its Context.
 */
package analytics;

import android.content.Context;
import android.util.Log;

/**
 * The app's analytics and error-report front. Events and errors go to the log.
 */
public class Analytics {
    private static final String TAG = "Analytics";

    /**
     * Throws a NullPointerException on a null context, since it reads the package name.
     */
    public static void init(Context context) {
        Log.i(TAG, "init " + context.getPackageName());
    }

    public static void trackEvent(Context context, String event) {
        Log.i(TAG, "event " + event);
    }

    public static void trackEventWithParam(Context context, String event, String key, String value) {
        Log.i(TAG, "event " + event + " " + key + "=" + value);
    }

    public static void reportError(String location, String message) {
        Log.e(TAG, "error at " + location + ": " + message);
    }

    /**
     * The event and key follow the message in parentheses, e.g. "error at x: y (z k)".
     */
    public static void reportErrorWithEvent(String location, String message, String event, String key) {
        Log.e(TAG, "error at " + location + ": " + message + " (" + event + " " + key + ")");
    }
}
