/*
 * Inflates the settings layout and binds its 16 required child views plus the LinearLayout root
 * into final fields. The flow matches the other binding classes: inflate always delegates to bind,
 * and bind alone calls the private constructor. bind checks IDs in a fixed order and throws on the
 * first one missing, so a returned binding never holds a null view. Twelve of the views are
 * RelativeLayout rows, and two are ImageView arrows.
 */
package com.ixlavan.mudown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlavan.mudown.R;

/**
 * Обертка для View Binding
 #文件 : layout\activity_setting.xml
 */
public final class ActivitySettingBinding implements ViewBinding {
    /**
     * The root that bind cast to LinearLayout, reachable only through getRoot.
     */
    @NonNull
    private final LinearLayout root;
    /**
     * Every public field here is assigned exactly once by the constructor, using the view that
     * bind found under the matching snake_case ID.
     */
    @NonNull
    public final ImageView btnBack;
    /**
     * btnBeian through btnVersion are RelativeLayout containers, not Button widgets; bind casts
     * each of the 12 lookups to RelativeLayout.
     */
    @NonNull
    public final RelativeLayout btnBeian;
    @NonNull
    public final RelativeLayout btnBrowserSetting;
    @NonNull
    public final RelativeLayout btnContack;
    @NonNull
    public final RelativeLayout btnDownloadSetting;
    @NonNull
    public final RelativeLayout btnFeedback;
    @NonNull
    public final RelativeLayout btnPrivacy;
    @NonNull
    public final RelativeLayout btnScore;
    @NonNull
    public final RelativeLayout btnSdkSetting;
    @NonNull
    public final RelativeLayout btnUserCollect;
    @NonNull
    public final RelativeLayout btnUserLogoff;
    @NonNull
    public final RelativeLayout btnUserProtocol;
    @NonNull
    public final RelativeLayout btnVersion;
    /**
     * rightArrow2 comes from ID right_arrow_2, and rightArrowBeian from ID right_arrow_beian.
     */
    @NonNull
    public final ImageView rightArrow2;
    @NonNull
    public final ImageView rightArrowBeian;
    /**
     * The only TextView in this binding; bind looks it up last, under version_text.
     */
    @NonNull
    public final TextView versionText;

    /**
     * Twelve consecutive parameters share the type RelativeLayout, so a misordered argument in
     * bind would compile silently and attach the wrong row to a field.
     */
    private ActivitySettingBinding(@NonNull LinearLayout rootView, @NonNull ImageView aBtnBack,
                @NonNull RelativeLayout aBtnBeian, @NonNull RelativeLayout aBtnBrowserSetting,
                @NonNull RelativeLayout aBtnContack, @NonNull RelativeLayout aBtnDownloadSetting,
                @NonNull RelativeLayout aBtnFeedback, @NonNull RelativeLayout aBtnPrivacy,
                @NonNull RelativeLayout aBtnScore, @NonNull RelativeLayout aBtnSdkSetting,
                @NonNull RelativeLayout aBtnUserCollect,
                @NonNull RelativeLayout aBtnUserLogoff,
                @NonNull RelativeLayout aBtnUserProtocol, @NonNull RelativeLayout aBtnVersion,
                @NonNull ImageView aRightArrow2, @NonNull ImageView aRightArrowBeian,
                @NonNull TextView aVersionText) {
        this.root = rootView;
        this.btnBack = aBtnBack;
        this.btnBeian = aBtnBeian;
        this.btnBrowserSetting = aBtnBrowserSetting;
        this.btnContack = aBtnContack;
        this.btnDownloadSetting = aBtnDownloadSetting;
        this.btnFeedback = aBtnFeedback;
        this.btnPrivacy = aBtnPrivacy;
        this.btnScore = aBtnScore;
        this.btnSdkSetting = aBtnSdkSetting;
        this.btnUserCollect = aBtnUserCollect;
        this.btnUserLogoff = aBtnUserLogoff;
        this.btnUserProtocol = aBtnUserProtocol;
        this.btnVersion = aBtnVersion;
        this.rightArrow2 = aRightArrow2;
        this.rightArrowBeian = aRightArrowBeian;
        this.versionText = aVersionText;
    }

    /**
     * Always returns the LinearLayout passed to the constructor.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Equivalent to the three-argument overload with no parent and no attach, so the returned root
     * has no parent.
     */
    @NonNull
    public static ActivitySettingBinding inflate(@NonNull LayoutInflater aLayoutInflater) {
        return inflate(aLayoutInflater, null, false);
    }

    /**
     * aParent may be null only when aAttachToParent is false; otherwise the addView call below
     * dereferences null.
     */
    @NonNull
    public static ActivitySettingBinding inflate(@NonNull LayoutInflater aLayoutInflater,
            @Nullable ViewGroup aParent, boolean aAttachToParent) {
        // With attachToRoot false, the inflater uses aParent only for layout params and returns
        // the layout root itself, which bind then expects.
        View root = aLayoutInflater.inflate(R.layout.activity_setting, aParent, false);
        if (aAttachToParent) {
            aParent.addView(root);
        }
        // Because attaching happens first, a missing-view exception from bind leaves the root
        // already added to aParent.
        return bind(root);
    }

    @NonNull
    public static ActivitySettingBinding bind(@NonNull View aRootView) {
        // Looks up each required child view; on the first missing one, reports its ID.
        int id;
        // A null lookup breaks out of the labeled block with id still set to the failed ID,
        // skipping both the later lookups and the return. Checks run in alphabetical field order.
        // For example, if only btn_score is absent, the seven earlier IDs pass and id holds
        // R.id.btn_score when the block exits.
        missingId: {
            id = R.id.btn_back;
            ImageView btnBack = (ImageView) ViewBindings.findChildViewById(aRootView, id);
            if (btnBack == null) {
                break missingId;
            }

            id = R.id.btn_beian;
            // A view with this ID that is not a RelativeLayout causes a ClassCastException here
            // rather than the missing-view error.
            RelativeLayout btnBeian = (RelativeLayout) ViewBindings.findChildViewById(aRootView, id);
            if (btnBeian == null) {
                break missingId;
            }

            id = R.id.btn_browser_setting;
            RelativeLayout btnBrowserSetting = (RelativeLayout) ViewBindings.findChildViewById(aRootView, id);
            if (btnBrowserSetting == null) {
                break missingId;
            }

            id = R.id.btn_contack;
            RelativeLayout btnContack = (RelativeLayout) ViewBindings.findChildViewById(aRootView, id);
            if (btnContack == null) {
                break missingId;
            }

            id = R.id.btn_download_setting;
            RelativeLayout btnDownloadSetting = (RelativeLayout) ViewBindings.findChildViewById(aRootView, id);
            if (btnDownloadSetting == null) {
                break missingId;
            }

            id = R.id.btn_feedback;
            RelativeLayout btnFeedback = (RelativeLayout) ViewBindings.findChildViewById(aRootView, id);
            if (btnFeedback == null) {
                break missingId;
            }

            id = R.id.btn_privacy;
            RelativeLayout btnPrivacy = (RelativeLayout) ViewBindings.findChildViewById(aRootView, id);
            if (btnPrivacy == null) {
                break missingId;
            }

            id = R.id.btn_score;
            RelativeLayout btnScore = (RelativeLayout) ViewBindings.findChildViewById(aRootView, id);
            if (btnScore == null) {
                break missingId;
            }

            id = R.id.btn_sdk_setting;
            RelativeLayout btnSdkSetting = (RelativeLayout) ViewBindings.findChildViewById(aRootView, id);
            if (btnSdkSetting == null) {
                break missingId;
            }

            id = R.id.btn_user_collect;
            RelativeLayout btnUserCollect = (RelativeLayout) ViewBindings.findChildViewById(aRootView, id);
            if (btnUserCollect == null) {
                break missingId;
            }

            id = R.id.btn_user_logoff;
            RelativeLayout btnUserLogoff = (RelativeLayout) ViewBindings.findChildViewById(aRootView, id);
            if (btnUserLogoff == null) {
                break missingId;
            }

            id = R.id.btn_user_protocol;
            RelativeLayout btnUserProtocol = (RelativeLayout) ViewBindings.findChildViewById(aRootView, id);
            if (btnUserProtocol == null) {
                break missingId;
            }

            id = R.id.btn_version;
            RelativeLayout btnVersion = (RelativeLayout) ViewBindings.findChildViewById(aRootView, id);
            if (btnVersion == null) {
                break missingId;
            }

            id = R.id.right_arrow_2;
            ImageView rightArrow2 = (ImageView) ViewBindings.findChildViewById(aRootView, id);
            if (rightArrow2 == null) {
                break missingId;
            }

            id = R.id.right_arrow_beian;
            ImageView rightArrowBeian = (ImageView) ViewBindings.findChildViewById(aRootView, id);
            if (rightArrowBeian == null) {
                break missingId;
            }

            id = R.id.version_text;
            TextView versionText = (TextView) ViewBindings.findChildViewById(aRootView, id);
            if (versionText == null) {
                break missingId;
            }

            // The argument order must match the constructor's parameter order. The cast requires
            // the layout root to be a LinearLayout.
            return new ActivitySettingBinding((LinearLayout) aRootView, btnBack, btnBeian,
                    btnBrowserSetting, btnContack, btnDownloadSetting, btnFeedback, btnPrivacy,
                    btnScore, btnSdkSetting, btnUserCollect, btnUserLogoff, btnUserProtocol,
                    btnVersion, rightArrow2, rightArrowBeian, versionText);
        }
        // Resolves the last attempted ID to its package:type/entry name; this line is reached only
        // after a break, never after a successful return.
        String missingId = aRootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
