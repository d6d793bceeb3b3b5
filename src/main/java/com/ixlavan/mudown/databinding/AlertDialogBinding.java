/*
 * Binds the two buttons, the split-line image and the message text of the alert_dialog layout to
 * typed fields. inflate builds the view tree and may add it to a parent, then bind finds the four
 * children in order. bind either builds the binding or throws for the first id it cannot find.
 */
package com.ixlavan.mudown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlavan.mudown.R;

/**
 * | 窗口弹框
 */
public final class AlertDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button buttonCancel;

    @NonNull
    public final Button buttonOk;

    @NonNull
    public final ImageView imageSplitLine;

    @NonNull
    public final TextView textContent;

    /**
     * Private; bind reaches it only once all four views were found, so no field is ever null.
     */
    private AlertDialogBinding(@NonNull LinearLayout rootView,
                               @NonNull Button buttonCancel,
                               @NonNull Button buttonOk,
                               @NonNull ImageView imageSplitLine,
                               @NonNull TextView textContent) {
        this.rootView = rootView;
        this.buttonCancel = buttonCancel;
        this.buttonOk = buttonOk;
        this.imageSplitLine = imageSplitLine;
        this.textContent = textContent;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static AlertDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root keeps no layout params generated by a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AlertDialogBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToParent false and adds the root by hand afterwards; a true flag
        // with a null parent makes addView throw NullPointerException.
        View root = inflater.inflate(R.layout.alert_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AlertDialogBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // Order matters for errors: if both buttons are absent the message names
            // button_cancel, because it is checked first.
            id = R.id.button_cancel;
            Button buttonCancel = (Button) ViewBindings.findChildViewById(rootView, id);
            if (buttonCancel == null) {
                break missingId;
            }

            id = R.id.button_ok;
            Button buttonOk = (Button) ViewBindings.findChildViewById(rootView, id);
            if (buttonOk == null) {
                break missingId;
            }

            id = R.id.image_split_line;
            ImageView imageSplitLine = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageSplitLine == null) {
                break missingId;
            }

            id = R.id.text_content;
            TextView textContent = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textContent == null) {
                break missingId;
            }

            // Casting the root to LinearLayout throws ClassCastException if the root of the dialog
            // layout is any other type.
            return new AlertDialogBinding((LinearLayout) rootView, buttonCancel, buttonOk,
                    imageSplitLine, textContent);
        }
        // For example, if only the OK button is absent the message ends in
        // "com.ixlavan.mudown:id/button_ok".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
