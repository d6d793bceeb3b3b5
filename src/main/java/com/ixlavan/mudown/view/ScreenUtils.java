package com.ixlavan.mudown.view;

import android.view.View;

/**
 * Window flags for full-screen video.
 */
public class ScreenUtils {
    /** Hides the status and navigation bars, lays content out under them, and keeps them hidden. */
    public static int getImmersiveFullFlags() {
        return View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
    }
}
