/*
 * Binds the layout_multi_window_list_item layout, whose RelativeLayout root contains a close
 * ImageView, a content LinearLayout, a web ImageView and two TextViews for title and URL. The
 * inflate overloads inflate without attaching, optionally add the root to the parent, and call
 * bind. bind looks up five ids in order and builds the binding only when all are present.
 * rootView2 is not looked up but is the root itself.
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

public final class LayoutMultiWindowListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ImageView imgWeb;

  /**
   * Holds the same object as rootView, giving public field access to the root that getRoot() also
   * returns.
   */
  @NonNull
  public final RelativeLayout rootView2;

  @NonNull
  public final TextView webTitleText;

  @NonNull
  public final TextView webUrlText;

  private LayoutMultiWindowListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView btnClose, @NonNull LinearLayout contentLayout, @NonNull ImageView imgWeb,
      @NonNull RelativeLayout rootView2, @NonNull TextView webTitleText,
      @NonNull TextView webUrlText) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.contentLayout = contentLayout;
    this.imgWeb = imgWeb;
    this.rootView2 = rootView2;
    this.webTitleText = webTitleText;
    this.webUrlText = webUrlText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMultiWindowListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMultiWindowListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to compute layout params, and the root is attached separately below, so
    // it is never added twice.
    View root = inflater.inflate(R.layout.layout_multi_window_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMultiWindowListItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      ImageView btnClose = ViewBindings.findChildViewById(rootView, R.id.btn_close);
      if (btnClose == null) {
        id = R.id.btn_close;
        break missingId;
      }
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, R.id.content_layout);
      if (contentLayout == null) {
        id = R.id.content_layout;
        break missingId;
      }
      ImageView imgWeb = ViewBindings.findChildViewById(rootView, R.id.img_web);
      if (imgWeb == null) {
        id = R.id.img_web;
        break missingId;
      }
      // The root is cast directly rather than found with findChildViewById, which searches only
      // below the root and would not find it. A root that is not a RelativeLayout throws a
      // ClassCastException here, before the title and URL lookups run.
      RelativeLayout rootView2 = (RelativeLayout) rootView;

      // Lookup order matters only for the error message: with img_web and web_url_text both
      // absent, the exception names img_web.
      TextView webTitleText = ViewBindings.findChildViewById(rootView, R.id.web_title_text);
      if (webTitleText == null) {
        id = R.id.web_title_text;
        break missingId;
      }
      TextView webUrlText = ViewBindings.findChildViewById(rootView, R.id.web_url_text);
      if (webUrlText == null) {
        id = R.id.web_url_text;
        break missingId;
      }
      return new LayoutMultiWindowListItemBinding((RelativeLayout) rootView, btnClose,
          contentLayout, imgWeb, rootView2, webTitleText, webUrlText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
