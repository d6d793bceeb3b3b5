/*
 * Binds the views of the activity_video_parser layout to typed fields, so callers reach them
 * without doing their own ID lookups. An instance comes either from an inflate method, which
 * inflates the layout and passes the new tree to bind, or from calling bind directly on a tree
 * that already exists. bind looks up eighteen required children by ID in a fixed order and builds
 * the binding only when every lookup returns a view. Otherwise it throws, naming the first ID that
 * was not found. After construction the object holds only the references fixed by its constructor.
 */
package com.ixlavan.mudown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlavan.mudown.R;

public final class ActivityVideoParserBinding implements ViewBinding {
    /**
     * The layout's top-level LinearLayout, which is the same view that was given to bind; it stays
     * private and is reached only through getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Each public field is final and is set once, by the constructor, to the view bind found for
     * the matching ID. Nothing here looks the tree up again, so a view swapped out of the layout
     * later is not reflected.
     */
    @NonNull
    public final FrameLayout adsContainer;

    @NonNull
    public final ImageView btnBack;

    @NonNull
    public final FrameLayout btnSearch;

    @NonNull
    public final TextView btnWebSearchHistoryClear;

    @NonNull
    public final ImageView btnWebUrlClear;

    @NonNull
    public final ImageView buttonCloseAd;

    @NonNull
    public final EditText editWebUrl;

    @NonNull
    public final LinearLayout rootContentLayout;

    @NonNull
    public final RecyclerView searchHistoryRecyclerview;

    @NonNull
    public final RelativeLayout searchHistoryView;

    @NonNull
    public final ImageView topImage;

    @NonNull
    public final FrameLayout topLayout;

    @NonNull
    public final TextView webContentQuickButtonCom;

    @NonNull
    public final TextView webContentQuickButtonHttp;

    @NonNull
    public final TextView webContentQuickButtonNet;

    @NonNull
    public final TextView webContentQuickButtonWww;

    @NonNull
    public final LinearLayout webContentQuickView;

    @NonNull
    public final TextView webContentTips;

    /**
     * Private, so instances come only from bind, which calls this only after checking that each
     * found view is non-null. The argument order must match bind's call position by position.
     */
    private ActivityVideoParserBinding(@NonNull LinearLayout rootView,
            @NonNull FrameLayout adsContainer, @NonNull ImageView btnBack,
            @NonNull FrameLayout btnSearch, @NonNull TextView btnWebSearchHistoryClear,
            @NonNull ImageView btnWebUrlClear, @NonNull ImageView buttonCloseAd,
            @NonNull EditText editWebUrl, @NonNull LinearLayout rootContentLayout,
            @NonNull RecyclerView searchHistoryRecyclerview,
            @NonNull RelativeLayout searchHistoryView, @NonNull ImageView topImage,
            @NonNull FrameLayout topLayout, @NonNull TextView webContentQuickButtonCom,
            @NonNull TextView webContentQuickButtonHttp, @NonNull TextView webContentQuickButtonNet,
            @NonNull TextView webContentQuickButtonWww, @NonNull LinearLayout webContentQuickView,
            @NonNull TextView webContentTips) {
        this.rootView = rootView;
        this.adsContainer = adsContainer;
        this.btnBack = btnBack;
        this.btnSearch = btnSearch;
        this.btnWebSearchHistoryClear = btnWebSearchHistoryClear;
        this.btnWebUrlClear = btnWebUrlClear;
        this.buttonCloseAd = buttonCloseAd;
        this.editWebUrl = editWebUrl;
        this.rootContentLayout = rootContentLayout;
        this.searchHistoryRecyclerview = searchHistoryRecyclerview;
        this.searchHistoryView = searchHistoryView;
        this.topImage = topImage;
        this.topLayout = topLayout;
        this.webContentQuickButtonCom = webContentQuickButtonCom;
        this.webContentQuickButtonHttp = webContentQuickButtonHttp;
        this.webContentQuickButtonNet = webContentQuickButtonNet;
        this.webContentQuickButtonWww = webContentQuickButtonWww;
        this.webContentQuickView = webContentQuickView;
        this.webContentTips = webContentTips;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityVideoParserBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityVideoParserBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false even when attaching, so that inflate returns the new root rather
        // than parent, which is what bind needs; a given parent still supplies layout params for
        // the root.
        View root = inflater.inflate(R.layout.activity_video_parser, parent, false);
        // A true attachToParent needs a non-null parent, because addView is called on it without a
        // check.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityVideoParserBinding bind(@NonNull View rootView) {
        // Leaves the block with the ID of the first required view that is missing.
        int id;
        missingId: {
            // IDs are checked in this fixed order. If both ads_container and web_content_tips are
            // absent, the first null ends the block, so the message names only ads_container.
            id = R.id.ads_container;
            // findChildViewById searches rootView's descendants, and its generic result is cast to
            // FrameLayout on assignment. A view with this ID but an incompatible class therefore
            // throws ClassCastException instead of reaching the null check.
            FrameLayout adsContainer = ViewBindings.findChildViewById(rootView, id);
            if (adsContainer == null) {
                break missingId;
            }

            id = R.id.btn_back;
            ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }

            id = R.id.btn_search;
            FrameLayout btnSearch = ViewBindings.findChildViewById(rootView, id);
            if (btnSearch == null) {
                break missingId;
            }

            id = R.id.btn_web_search_history_clear;
            TextView btnWebSearchHistoryClear = ViewBindings.findChildViewById(rootView, id);
            if (btnWebSearchHistoryClear == null) {
                break missingId;
            }

            id = R.id.btn_web_url_clear;
            ImageView btnWebUrlClear = ViewBindings.findChildViewById(rootView, id);
            if (btnWebUrlClear == null) {
                break missingId;
            }

            id = R.id.button_close_ad;
            ImageView buttonCloseAd = ViewBindings.findChildViewById(rootView, id);
            if (buttonCloseAd == null) {
                break missingId;
            }

            id = R.id.edit_web_url;
            EditText editWebUrl = ViewBindings.findChildViewById(rootView, id);
            if (editWebUrl == null) {
                break missingId;
            }

            id = R.id.root_content_layout;
            LinearLayout rootContentLayout = ViewBindings.findChildViewById(rootView, id);
            if (rootContentLayout == null) {
                break missingId;
            }

            id = R.id.search_history_recyclerview;
            RecyclerView searchHistoryRecyclerview = ViewBindings.findChildViewById(rootView, id);
            if (searchHistoryRecyclerview == null) {
                break missingId;
            }

            id = R.id.search_history_view;
            RelativeLayout searchHistoryView = ViewBindings.findChildViewById(rootView, id);
            if (searchHistoryView == null) {
                break missingId;
            }

            id = R.id.top_image;
            ImageView topImage = ViewBindings.findChildViewById(rootView, id);
            if (topImage == null) {
                break missingId;
            }

            id = R.id.top_layout;
            FrameLayout topLayout = ViewBindings.findChildViewById(rootView, id);
            if (topLayout == null) {
                break missingId;
            }

            id = R.id.web_content_quick_button_com;
            TextView webContentQuickButtonCom = ViewBindings.findChildViewById(rootView, id);
            if (webContentQuickButtonCom == null) {
                break missingId;
            }

            id = R.id.web_content_quick_button_http;
            TextView webContentQuickButtonHttp = ViewBindings.findChildViewById(rootView, id);
            if (webContentQuickButtonHttp == null) {
                break missingId;
            }

            id = R.id.web_content_quick_button_net;
            TextView webContentQuickButtonNet = ViewBindings.findChildViewById(rootView, id);
            if (webContentQuickButtonNet == null) {
                break missingId;
            }

            id = R.id.web_content_quick_button_www;
            TextView webContentQuickButtonWww = ViewBindings.findChildViewById(rootView, id);
            if (webContentQuickButtonWww == null) {
                break missingId;
            }

            id = R.id.web_content_quick_view;
            LinearLayout webContentQuickView = ViewBindings.findChildViewById(rootView, id);
            if (webContentQuickView == null) {
                break missingId;
            }

            id = R.id.web_content_tips;
            TextView webContentTips = ViewBindings.findChildViewById(rootView, id);
            if (webContentTips == null) {
                break missingId;
            }

            // Reached only when all eighteen lookups returned a view. A root that is not a
            // LinearLayout fails here with ClassCastException, even though every child was found.
            return new ActivityVideoParserBinding((LinearLayout) rootView, adsContainer, btnBack,
                    btnSearch, btnWebSearchHistoryClear, btnWebUrlClear, buttonCloseAd, editWebUrl,
                    rootContentLayout, searchHistoryRecyclerview, searchHistoryView, topImage,
                    topLayout, webContentQuickButtonCom, webContentQuickButtonHttp,
                    webContentQuickButtonNet, webContentQuickButtonWww, webContentQuickView,
                    webContentTips);
        }
        // Reached only through a break, so id still holds the ID whose lookup returned null;
        // getResourceName turns it into a readable name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing keeps the @NonNull promise of bind and of both inflate methods, which return
        // its result directly.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
