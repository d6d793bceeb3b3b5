/*
 * Each switch is one named key in a single private preferences file. Booleans go through get and
 * put, and ints use inline getInt and putInt. Each read gives its own default. Writes use apply,
 * so they return at once and reach disk in the background, while a read made just after one
 * already sees the new value. The booleans default to false, except the first-time parse flag. The
 * thread count defaults to DEFAULT_MAX_THREAD and the export count defaults to 0.
 */
package com.ixlavan.mudown.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's one-time guides and the download and browser switches, kept in SharedPreferences.
 */
public class GuidePreferences {
    /**
     * Renaming this file or any key below drops all stored values for it, because the old entries
     * are no longer read.
     */
    private static final String PREFS = "guide_preferences";
    /**
     * Used only when nothing is stored; setDownloadMaxThread stores any int as given, 0 and
     * negatives included.
     */
    private static final int DEFAULT_MAX_THREAD = 3;

    /**
     * Looked up on every call; the platform caches the instance per name, so repeated lookups do
     * not reread the file.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static boolean get(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    private static void put(Context context, String key, boolean value) {
        // The apply call queues the disk write instead of blocking the caller, so a process killed
        // right after a set can lose that value.
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static boolean isPrivacyGuideShown(Context context) {
        return get(context, "privacy_guide_shown", false);
    }

    public static void setPrivacyGuideShown(Context context, boolean value) {
        put(context, "privacy_guide_shown", value);
    }

    /**
     * Defaults to true, unlike the other flags, so a fresh install counts as not yet having parsed
     * a video until the setter stores false.
     */
    public static boolean isFirstTimeParseVideo(Context context) {
        return get(context, "first_time_parse_video", true);
    }

    public static void setFirstTimeParseVideo(Context context, boolean value) {
        put(context, "first_time_parse_video", value);
    }

    public static boolean isDownloadBackground(Context context) {
        return get(context, "download_background", false);
    }

    public static void setDownloadBackground(Context context, boolean value) {
        put(context, "download_background", value);
    }

    public static boolean isMergeMp4Direct(Context context) {
        return get(context, "merge_mp4_direct", false);
    }

    public static void setMergeMp4Direct(Context context, boolean value) {
        put(context, "merge_mp4_direct", value);
    }

    public static boolean isExportMp4Auto(Context context) {
        return get(context, "export_mp4_auto", false);
    }

    public static void setExportMp4Auto(Context context, boolean value) {
        put(context, "export_mp4_auto", value);
    }

    public static boolean isExportMp4AndRemove(Context context) {
        return get(context, "export_mp4_and_remove", false);
    }

    public static void setExportMp4AndRemove(Context context, boolean value) {
        put(context, "export_mp4_and_remove", value);
    }

    public static boolean isSnifferMp4(Context context) {
        return get(context, "sniffer_mp4", false);
    }

    public static void setSnifferMp4(Context context, boolean value) {
        put(context, "sniffer_mp4", value);
    }

    public static int getDownloadMaxThread(Context context) {
        return prefs(context).getInt("download_max_thread", DEFAULT_MAX_THREAD);
    }

    public static void setDownloadMaxThread(Context context, int value) {
        prefs(context).edit().putInt("download_max_thread", value).apply();
    }

    /** Merges counted against the free quota of non-members. */
    public static int getDetailExportCount(Context context) {
        return prefs(context).getInt("detail_export_count", 0);
    }

    /**
     * Stores the absolute count, not a change. Raising it by one means reading
     * getDetailExportCount first and passing that value plus one here, for example 2 becomes 3.
     */
    public static void setDetailExportCount(Context context, int value) {
        prefs(context).edit().putInt("detail_export_count", value).apply();
    }

    /** Browser: request pages with a desktop user agent. */
    public static boolean isBrowserComputerStyle(Context context) {
        return get(context, "browser_computer_style", false);
    }

    public static void setBrowserComputerStyle(Context context, boolean value) {
        put(context, "browser_computer_style", value);
    }

    /** Browser: load no images. */
    public static boolean isBrowserNoImageMode(Context context) {
        return get(context, "browser_no_image_mode", false);
    }

    public static void setBrowserNoImageMode(Context context, boolean value) {
        put(context, "browser_no_image_mode", value);
    }

    /** Browser: pages may not open new windows by script. */
    public static boolean isWebWindowOpenForbidden(Context context) {
        return get(context, "web_window_open_forbidden", false);
    }

    public static void setWebWindowOpenForbidden(Context context, boolean value) {
        put(context, "web_window_open_forbidden", value);
    }
}
