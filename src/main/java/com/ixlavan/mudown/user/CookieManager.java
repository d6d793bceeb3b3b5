/*
 * Keeps the login cookie in a static in-memory field mirrored to a private SharedPreferences file,
 * so callers can read it without a Context once it is loaded. saveCookie and clearCookie update
 * both copies, loadCookie reads the file only while memory is empty, and getCurrentCookie returns
 * whatever memory holds.
 */
package com.ixlavan.mudown.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * 用户登录Cookie管理类
 */
public class CookieManager {
    private static final String COOKIE_SAVE = "cookie_save";
    private static final String COOKIE = "cookie";

    /**
     * An empty string means no cookie is in memory, and loadCookie then falls back to the stored
     * value.
     */
    private static String currentCookie = "";

    public static void clearCookie(Context context) {
        currentCookie = "";
        SharedPreferences save = context.getSharedPreferences(COOKIE_SAVE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = save.edit();
        editor.putString(COOKIE, "");
        editor.apply();
    }

    public static String getCurrentCookie() {
        return currentCookie;
    }

    public static String loadCookie(Context context) {
        if (TextUtils.isEmpty(currentCookie)) {
            SharedPreferences save = context.getSharedPreferences(COOKIE_SAVE, Context.MODE_PRIVATE);
            currentCookie = save.getString(COOKIE, "");
        }
        return currentCookie;
    }

    public static void saveCookie(Context context, String cookie) {
        currentCookie = cookie;
        SharedPreferences save = context.getSharedPreferences(COOKIE_SAVE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = save.edit();
        editor.putString(COOKIE, cookie);
        editor.apply();
    }

}
