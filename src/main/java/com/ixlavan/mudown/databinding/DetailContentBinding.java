/*
 * Binds the detail_content layout, whose LinearLayout root holds a WebView. bind needs just the
 * web_content lookup, and a missing WebView makes it throw with that resource name. The container
 * field needs no lookup, because it reuses the root.
 */
package com.ixlavan.mudown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlavan.mudown.R;

/**
 * | Web页面加载详情
 */
public final class DetailContentBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final WebView webContent;

    /**
     * The same object as rootView, exposed under a second name, so changes made through either
     * field act on one LinearLayout.
     */
    @NonNull
    public final LinearLayout webContentContainer;

    private DetailContentBinding(@NonNull LinearLayout rootView,
                                 @NonNull WebView webContent,
                                 @NonNull LinearLayout webContentContainer) {
        this.rootView = rootView;
        this.webContent = webContent;
        this.webContentContainer = webContentContainer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static DetailContentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DetailContentBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is added to parent by hand only when attachToParent is true, which then needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.detail_content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DetailContentBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // The only lookup that can fail, so any missing-id error from this bind names
            // web_content.
            id = R.id.web_content;
            WebView webContent = (WebView) ViewBindings.findChildViewById(rootView, id);
            if (webContent == null) {
                break missingId;
            }

            // The root layout itself serves as the web content container.
            LinearLayout webContentContainer = (LinearLayout) rootView;
            // rootView is cast to LinearLayout here and just above, and either cast throws
            // ClassCastException if the root is another type.
            return new DetailContentBinding((LinearLayout) rootView, webContent,
                        webContentContainer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
