/*
 * Subclass of AlertDialog whose two constructors just forward the context, and an optional theme
 * resource, to AlertDialog.
 */
package com.ixlavan.mudown.view.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 *
 * Progress拓展类
 *
 *
 */
public class MuProgressDialog extends AlertDialog {

    public MuProgressDialog(Context context) {
        super(context);
    }

    public MuProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
