/*
 * Single-method callback for back-button presses, returning a boolean result to whoever dispatches
 * the press.
 */
package com.ixlavan.mudown.utils;

public interface OnBackPressedListener {
    boolean onBackPressed();
}
