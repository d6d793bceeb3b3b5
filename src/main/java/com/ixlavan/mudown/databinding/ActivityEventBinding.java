/*
 * Binds the activity_event layout to three required children: an ImageView, a WebView and a
 * LinearLayout. Its root is a FrameLayout rather than the LinearLayout used by the other bindings.
 * Inflating yields a detached root, which bind searches in the order btn_close, web_content,
 * webview_loading before building the instance.
 */
package com.ixlavan.mudown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlavan.mudown.R;

public final class ActivityEventBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView btnClose;

  /**
   * The binding only holds the WebView reference; it does not load, pause or destroy it.
   */
  @NonNull
  public final WebView webContent;

  @NonNull
  public final LinearLayout webviewLoading;

  private ActivityEventBinding(@NonNull FrameLayout rootView, @NonNull ImageView btnClose,
      @NonNull WebView webContent, @NonNull LinearLayout webviewLoading) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.webContent = webContent;
    this.webviewLoading = webviewLoading;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEventBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so the returned view is the FrameLayout root that bind expects.
    View root = inflater.inflate(R.layout.activity_event, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEventBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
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

      // A missing child breaks out before this cast; a non-FrameLayout root with all three
      // children throws ClassCastException here instead.
      return new ActivityEventBinding((FrameLayout) rootView, btnClose, webContent, webviewLoading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // With btn_close present but web_content absent, id holds R.id.web_content, and the message
    // ends with that resource's full name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
