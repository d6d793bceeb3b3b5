/*
 * Holds typed references to the five child views of the activity_h5_pay layout, including a
 * WebView and a LinearLayout also named in the layout as webview_loading. The inflate overloads
 * create the layout and hand its root to bind. bind resolves every child by id, in field order,
 * before the private constructor runs. A missing child aborts with a NullPointerException naming
 * its id, so no instance exists with a null field.
 */
package com.ixlavan.mudown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlavan.mudown.R;

public final class ActivityH5PayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView headerBackButtonId;

  @NonNull
  public final ImageView headerCloseButtonId;

  @NonNull
  public final RelativeLayout title;

  @NonNull
  public final WebView webContent;

  @NonNull
  public final LinearLayout webviewLoading;

  /**
   * Only bind calls this constructor, after confirming every view is non-null.
   */
  private ActivityH5PayBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView headerBackButtonId, @NonNull ImageView headerCloseButtonId,
      @NonNull RelativeLayout title, @NonNull WebView webContent,
      @NonNull LinearLayout webviewLoading) {
    this.rootView = rootView;
    this.headerBackButtonId = headerBackButtonId;
    this.headerCloseButtonId = headerCloseButtonId;
    this.title = title;
    this.webContent = webContent;
    this.webviewLoading = webviewLoading;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityH5PayBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the result is detached and its root has no
    // parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityH5PayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached by the inflater itself; it is added with addView only when asked.
    // So a null parent works only with attachToParent false.
    View root = inflater.inflate(R.layout.activity_h5_pay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityH5PayBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so after a break it names the child that was not
    // found. For example, if web_content is absent, the first three lookups succeed and the
    // message names web_content.
    missingId: {
      id = R.id.header_back_button_id;
      ImageView headerBackButtonId = ViewBindings.findChildViewById(rootView, id);
      if (headerBackButtonId == null) {
        break missingId;
      }

      id = R.id.header_close_button_id;
      ImageView headerCloseButtonId = ViewBindings.findChildViewById(rootView, id);
      if (headerCloseButtonId == null) {
        break missingId;
      }

      id = R.id.title;
      RelativeLayout title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.web_content;
      WebView webContent = ViewBindings.findChildViewById(rootView, id);
      if (webContent == null) {
        break missingId;
      }

      id = R.id.webview_loading;
      LinearLayout webviewLoading = ViewBindings.findChildViewById(rootView, id);
      if (webviewLoading == null) {
        break missingId;
      }

      // ClassCastException here means the layout's root is not a LinearLayout.
      return new ActivityH5PayBinding((LinearLayout) rootView, headerBackButtonId,
          headerCloseButtonId, title, webContent, webviewLoading);
    }
    // getResourceName resolves the id against the root view's resources to build the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
