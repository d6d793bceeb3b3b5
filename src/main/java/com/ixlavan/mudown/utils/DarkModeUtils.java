/*
 * Reads the night bits of the application context's uiMode, and gives false before
 * AppConfig.context is set.
 */
package com.ixlavan.mudown.utils;

import android.content.res.Configuration;

/**
 * Whether the system shows the dark theme.
 */
public class DarkModeUtils {
    public static boolean isDarkMode() {
        // The mask keeps only the night bits, so UI_MODE_NIGHT_UNDEFINED counts as light.
        return AppConfig.context != null
                && (AppConfig.context.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }
}
