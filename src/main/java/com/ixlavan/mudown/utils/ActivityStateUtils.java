package com.ixlavan.mudown.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * Hands the Back key to the visible fragments that handle it.
 */
public class ActivityStateUtils {

    /** Offers Back to the activity's visible fragments; true if one of them used it. */
    public static boolean handleBackPressed(FragmentActivity activity) {
        return dispatch(activity.getSupportFragmentManager());
    }

    /** Offers Back to the fragment's visible child fragments; true if one of them used it. */
    public static boolean handleBackPressed(Fragment fragment) {
        return dispatch(fragment.getChildFragmentManager());
    }

    private static boolean dispatch(FragmentManager manager) {
        for (Fragment child : manager.getFragments()) {
            if (child.isVisible() && child instanceof OnBackPressedListener
                    && ((OnBackPressedListener) child).onBackPressed()) {
                return true;
            }
        }
        return false;
    }
}
