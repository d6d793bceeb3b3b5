/*
 * Binds the five TextViews of the dialog_font_setting layout to typed fields under a LinearLayout
 * root. inflate builds the view tree, may add it to a parent, and then calls bind. bind looks up
 * the five ids in a fixed order. It either passes them to the private constructor or throws a
 * NullPointerException naming the first id it could not find.
 */
package com.ixlavan.mudown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlavan.mudown.R;

/**
 * | 字体设置
 */
public final class DialogFontSettingBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView btnClose;

    @NonNull
    public final TextView btnFontSelect;

    @NonNull
    public final TextView btnFontSizeLarge;

    @NonNull
    public final TextView btnFontSizeSmall;

    /**
     * Bound like the other TextViews; bind casts whatever view carries btn_font_size_text, so a
     * different widget class there throws ClassCastException.
     */
    @NonNull
    public final TextView btnFontSizeText;

    /**
     * Only bind calls this, and only after all five lookups succeeded, so every public field is
     * non-null.
     */
    private DialogFontSettingBinding(@NonNull LinearLayout rootView,
                                     @NonNull TextView btnClose,
                                     @NonNull TextView btnFontSelect,
                                     @NonNull TextView btnFontSizeLarge,
                                     @NonNull TextView btnFontSizeSmall,
                                     @NonNull TextView btnFontSizeText) {
        this.rootView = rootView;
        this.btnClose = btnClose;
        this.btnFontSelect = btnFontSelect;
        this.btnFontSizeLarge = btnFontSizeLarge;
        this.btnFontSizeSmall = btnFontSizeSmall;
        this.btnFontSizeText = btnFontSizeText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static DialogFontSettingBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent means the root gets no layout params generated by a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogFontSettingBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached, with parent only supplying layout params; the next step adds the
        // root when asked, and parent must then not be null.
        View root = inflater.inflate(R.layout.dialog_font_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogFontSettingBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // Checked in this order: btn_close, btn_font_select, btn_font_size_large,
            // btn_font_size_small, btn_font_size_text; the first absent one ends the block with id
            // still set to it.
            id = R.id.btn_close;
            TextView btnClose = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (btnClose == null) {
                break missingId;
            }

            id = R.id.btn_font_select;
            TextView btnFontSelect = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (btnFontSelect == null) {
                break missingId;
            }

            id = R.id.btn_font_size_large;
            TextView btnFontSizeLarge = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (btnFontSizeLarge == null) {
                break missingId;
            }

            id = R.id.btn_font_size_small;
            TextView btnFontSizeSmall = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (btnFontSizeSmall == null) {
                break missingId;
            }

            id = R.id.btn_font_size_text;
            TextView btnFontSizeText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (btnFontSizeText == null) {
                break missingId;
            }

            // Casting the root to LinearLayout throws ClassCastException if the root of the layout
            // is another type.
            return new DialogFontSettingBinding((LinearLayout) rootView, btnClose, btnFontSelect,
                    btnFontSizeLarge, btnFontSizeSmall, btnFontSizeText);
        }
        // For example, a layout lacking only btn_font_size_small produces a message ending in
        // "com.ixlavan.mudown:id/btn_font_size_small".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
