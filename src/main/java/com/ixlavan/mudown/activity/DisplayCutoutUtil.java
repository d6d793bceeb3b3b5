/*
 * Copies the given cutout mode, unchecked, into the supplied window layout parameters.
 */
package com.ixlavan.mudown.activity;

import android.view.WindowManager;

public final class DisplayCutoutUtil {
    public static void setCutoutMode(WindowManager.LayoutParams lp, int mode) {
        lp.layoutInDisplayCutoutMode = mode;
    }
}
