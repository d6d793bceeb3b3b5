package com.ixlavan.mudown.activity;

import android.view.View;
import android.view.ViewGroup;

import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

/**
 * Base of the app's screens: an AppCompat activity with RxLifecycle, and the status-bar helpers
 * the screens share.
 */
public class BaseActivity extends RxAppCompatActivity {

    /** Light icons on the status bar, for a dark bar. */
    public void applyDarkStatusBar() {
        View decor = getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /** Dark icons on the status bar, for a light bar. */
    public void applyLightStatusBar() {
        View decor = getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * On a screen that tints a translucent status bar, keeps its content below the bar (true) or
     * lets it draw under it (false).
     */
    public void refreshStatusBar(boolean fitsSystemWindows) {
        if (!isStatusBarTinted()) {
            return;
        }
        ViewGroup content = findViewById(android.R.id.content);
        View root = content == null ? null : content.getChildAt(0);
        if (root != null) {
            root.setFitsSystemWindows(fitsSystemWindows);
            root.requestApplyInsets();
        }
    }

    /** Whether this screen draws its own tinted status bar. */
    protected boolean isStatusBarTinted() {
        return false;
    }
}
