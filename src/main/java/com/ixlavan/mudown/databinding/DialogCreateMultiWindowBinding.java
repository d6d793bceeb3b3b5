/*
 * Binds the dialog_create_multi_window layout: an ImageView with the id btn_create_new_window and
 * a LinearLayout with the id window_layout, both inside a LinearLayout root. inflate builds the
 * tree and passes it to bind. bind finds both children in order, then either builds the binding or
 * throws with the first missing id.
 */
package com.ixlavan.mudown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlavan.mudown.R;

/**
 * | 创建多窗口
 */
public final class DialogCreateMultiWindowBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView btnCreateNewWindow;

    @NonNull
    public final LinearLayout windowLayout;

    /**
     * Private, and called only from bind after both lookups succeed, so neither public field is
     * null.
     */
    private DialogCreateMultiWindowBinding(@NonNull LinearLayout rootView,
                                           @NonNull ImageView btnCreateNewWindow,
                                           @NonNull LinearLayout windowLayout) {
        this.rootView = rootView;
        this.btnCreateNewWindow = btnCreateNewWindow;
        this.windowLayout = windowLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static DialogCreateMultiWindowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogCreateMultiWindowBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup parent, boolean attachToParent) {
        // A true attachToParent needs a non-null parent, since addView is called on it directly.
        View root = inflater.inflate(R.layout.dialog_create_multi_window, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogCreateMultiWindowBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // btn_create_new_window is checked before window_layout, so it is the one named when
            // both are absent.
            id = R.id.btn_create_new_window;
            ImageView btnCreateNewWindow = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (btnCreateNewWindow == null) {
                break missingId;
            }

            id = R.id.window_layout;
            LinearLayout windowLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (windowLayout == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the layout root is not a LinearLayout.
            return new DialogCreateMultiWindowBinding((LinearLayout) rootView, btnCreateNewWindow,
                    windowLayout);
        }
        // id still holds the id of the failed lookup, for example window_layout when only that
        // view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
