/*
 * Inflates the browser-settings layout and holds its 7 required child views, of which three are
 * CheckBoxes each paired with a TextView, along with the LinearLayout root. As in the other
 * bindings, inflate always ends in bind, and bind is the only path to the private constructor.
 * bind throws on the first missing ID, so every returned instance holds only non-null views.
 */
package com.ixlavan.mudown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlavan.mudown.R;

/**
 * Обертка для View Binding
 #文件 : layout\activity_setting_browser.xml
 */
public final class ActivitySettingBrowserBinding implements ViewBinding {
    /**
     * Private root, exposed through getRoot. bind requires it to be a LinearLayout.
     */
    @NonNull
    private final LinearLayout root;
    @NonNull
    public final TextView browserNoImageModeTv;
    @NonNull
    public final ImageView btnBack;
    @NonNull
    public final TextView mediaBrowserStyleTv;
    /**
     * The three CheckBox fields come from the IDs setting_browser_no_image_mode_checkbox_id,
     * setting_media_browser_style_checkbox_id and setting_web_window_open_checkbox_id; their field
     * names drop the Id suffix.
     */
    @NonNull
    public final CheckBox settingBrowserNoImageModeCheckbox;
    @NonNull
    public final CheckBox settingMediaBrowserStyleCheckbox;
    @NonNull
    public final CheckBox settingWebWindowOpenCheckbox;
    @NonNull
    public final TextView webWindowOpenTv;

    /**
     * Parameters are positional, and the three CheckBox and three TextView parameters are
     * interchangeable by type, so bind must pass them in this exact order.
     */
    private ActivitySettingBrowserBinding(@NonNull LinearLayout rootView,
                @NonNull TextView aBrowserNoImageModeTv, @NonNull ImageView aBtnBack,
                @NonNull TextView aMediaBrowserStyleTv,
                @NonNull CheckBox aSettingBrowserNoImageModeCheckboxId,
                @NonNull CheckBox aSettingMediaBrowserStyleCheckboxId,
                @NonNull CheckBox aSettingWebWindowOpenCheckboxId,
                @NonNull TextView aWebWindowOpenTv) {
        this.root = rootView;
        this.browserNoImageModeTv = aBrowserNoImageModeTv;
        this.btnBack = aBtnBack;
        this.mediaBrowserStyleTv = aMediaBrowserStyleTv;
        this.settingBrowserNoImageModeCheckbox = aSettingBrowserNoImageModeCheckboxId;
        this.settingMediaBrowserStyleCheckbox = aSettingMediaBrowserStyleCheckboxId;
        this.settingWebWindowOpenCheckbox = aSettingWebWindowOpenCheckboxId;
        this.webWindowOpenTv = aWebWindowOpenTv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Uses a null parent and no attach, so the caller is responsible for placing the returned
     * root.
     */
    @NonNull
    public static ActivitySettingBrowserBinding inflate(@NonNull LayoutInflater aLayoutInflater) {
        return inflate(aLayoutInflater, null, false);
    }

    /**
     * When aAttachToParent is true, aParent must be non-null; the root is added to it before bind
     * runs, so a bind failure leaves it attached.
     */
    @NonNull
    public static ActivitySettingBrowserBinding inflate(@NonNull LayoutInflater aLayoutInflater,
            @Nullable ViewGroup aParent, boolean aAttachToParent) {
        // Passing false for attachToRoot makes the inflater return the layout root, not aParent.
        View root = aLayoutInflater.inflate(R.layout.activity_setting_browser, aParent, false);
        if (aAttachToParent) {
            aParent.addView(root);
        }
        return bind(root);
    }

    /**
     * The first lookup is browser_no_image_mode_tv, not btn_back, because lookups follow
     * alphabetical field order.
     */
    @NonNull
    public static ActivitySettingBrowserBinding bind(@NonNull View aRootView) {
        // Looks up each required child view; on the first missing one, reports its ID.
        int id;
        // A null lookup exits the block with id naming that view. For example, if the two
        // TextViews and btn_back are found but setting_browser_no_image_mode_checkbox_id is
        // absent, id holds that ID and the remaining three lookups never run.
        missingId: {
            id = R.id.browser_no_image_mode_tv;
            TextView browserNoImageModeTv = (TextView) ViewBindings.findChildViewById(aRootView, id);
            if (browserNoImageModeTv == null) {
                break missingId;
            }

            id = R.id.btn_back;
            ImageView btnBack = (ImageView) ViewBindings.findChildViewById(aRootView, id);
            if (btnBack == null) {
                break missingId;
            }

            id = R.id.media_browser_style_tv;
            TextView mediaBrowserStyleTv = (TextView) ViewBindings.findChildViewById(aRootView, id);
            if (mediaBrowserStyleTv == null) {
                break missingId;
            }

            id = R.id.setting_browser_no_image_mode_checkbox_id;
            CheckBox settingBrowserNoImageModeCheckboxId = (CheckBox) ViewBindings.findChildViewById(aRootView, id);
            if (settingBrowserNoImageModeCheckboxId == null) {
                break missingId;
            }

            id = R.id.setting_media_browser_style_checkbox_id;
            CheckBox settingMediaBrowserStyleCheckboxId = (CheckBox) ViewBindings.findChildViewById(aRootView, id);
            if (settingMediaBrowserStyleCheckboxId == null) {
                break missingId;
            }

            id = R.id.setting_web_window_open_checkbox_id;
            CheckBox settingWebWindowOpenCheckboxId = (CheckBox) ViewBindings.findChildViewById(aRootView, id);
            if (settingWebWindowOpenCheckboxId == null) {
                break missingId;
            }

            id = R.id.web_window_open_tv;
            TextView webWindowOpenTv = (TextView) ViewBindings.findChildViewById(aRootView, id);
            if (webWindowOpenTv == null) {
                break missingId;
            }

            // The cast to LinearLayout throws ClassCastException if the layout root has another
            // type.
            return new ActivitySettingBrowserBinding((LinearLayout) aRootView, browserNoImageModeTv,
                    btnBack, mediaBrowserStyleTv, settingBrowserNoImageModeCheckboxId,
                    settingMediaBrowserStyleCheckboxId, settingWebWindowOpenCheckboxId,
                    webWindowOpenTv);
        }
        // Reached only through a break; it converts the failed numeric ID into its resource name
        // for the exception message.
        String missingId = aRootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
