/*
 * Wraps an item_download_detail_text view tree so callers reach its five child views through typed
 * fields instead of repeated id lookups. Both inflate overloads end in bind, and bind is the one
 * place the views are found and checked. bind either returns a fully populated binding or throws,
 * so every public field is non-null once an instance exists, and each field holds the same view
 * object that lives in the tree.
 */
package com.ixlavan.mudown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlavan.mudown.R;

/**
 * A {@link ViewBinding} for {@code item_download_detail_text.xml} layout, which can be inflated or bound.
 */
@SuppressWarnings("unused")
public final class ItemDownloadDetailTextBinding implements ViewBinding {
  /**
   * Looked up under id btn_continue_download, so search the layout by that id rather than by the
   * field name.
   */
  @NonNull
  public final ImageView continueDownloadButton;

  @NonNull
  public final FrameLayout downloadButtonLayout;

  @NonNull
  public final TextView downloadStatusText;

  @NonNull
  public final TextView downloadStepText;

  @NonNull
  public final TextView itemDownloadUrlText;

  /**
   * The view passed to bind, cast to LinearLayout, and reachable from outside only through
   * getRoot.
   */
  @NonNull
  private final LinearLayout rootLayout;

  /**
   * Private, so bind is the only way to get an instance and its null checks cannot be skipped.
   */
  private ItemDownloadDetailTextBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnContinueDownload, @NonNull FrameLayout downloadButtonLayout,
      @NonNull TextView downloadStatusText, @NonNull TextView downloadStepText,
      @NonNull TextView itemDownloadUrlText) {
    rootLayout = rootView;
    continueDownloadButton = btnContinueDownload;
    this.downloadButtonLayout = downloadButtonLayout;
    this.downloadStatusText = downloadStatusText;
    this.downloadStepText = downloadStepText;
    this.itemDownloadUrlText = itemDownloadUrlText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ItemDownloadDetailTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is handed to the inflater with attach set to false so the root gets layout params
   * suited to the parent's type, and then it is added by hand; attachToParent true with a null
   * parent fails at addView.
   */
  @NonNull
  public static ItemDownloadDetailTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_download_detail_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDownloadDetailTextBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's resource id.
    int id;
    missingId: {
      id = R.id.btn_continue_download;
      ImageView btnContinueDownload = ViewBindings.findChildViewById(rootView, id);
      if (btnContinueDownload == null) {
        break missingId;
      }

      id = R.id.download_button_layout;
      FrameLayout downloadButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (downloadButtonLayout == null) {
        break missingId;
      }

      id = R.id.download_status_text;
      TextView downloadStatusText = ViewBindings.findChildViewById(rootView, id);
      if (downloadStatusText == null) {
        break missingId;
      }

      id = R.id.download_step_text;
      TextView downloadStepText = ViewBindings.findChildViewById(rootView, id);
      if (downloadStepText == null) {
        break missingId;
      }

      id = R.id.item_download_url_text;
      TextView itemDownloadUrlText = ViewBindings.findChildViewById(rootView, id);
      if (itemDownloadUrlText == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; the cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new ItemDownloadDetailTextBinding((LinearLayout) rootView, btnContinueDownload,
          downloadButtonLayout, downloadStatusText, downloadStepText, itemDownloadUrlText);
    }
    // getResourceName gives the package:type/entry form, so a missing download_status_text yields
    // a message ending in ":id/download_status_text"; only the first missing view in lookup order
    // is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
