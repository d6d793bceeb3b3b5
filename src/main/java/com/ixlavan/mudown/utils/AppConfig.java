package com.ixlavan.mudown.utils;

import android.app.Application;

/**
 * Process-wide values, filled by MudownApplication before any screen runs.
 */
public class AppConfig {
    /** The application context. */
    public static Application context;
    /** The app's own folder on storage, ending in "/". */
    public static String rootDir;
    /** The version name. */
    public static String appVersion;
    /** The app id given by the backend; 0 until one is configured. */
    public static int appId;
    /** Free bytes on the app's storage, refreshed by the download tab. */
    public static long availableBytes;
    /** Device description sent with feedback. */
    public static String clientInfo;
}
