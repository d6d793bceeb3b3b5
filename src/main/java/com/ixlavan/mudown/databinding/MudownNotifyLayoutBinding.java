/*
 * Gives typed access to the download notify layout: a FrameLayout root with a close ImageButton
 * and a TextView for the download status. The inflate overloads inflate the resource and hand the
 * root to bind. bind looks up the close button and then the status text, and builds the binding
 * only when both are found.
 */
package com.ixlavan.mudown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlavan.mudown.R;

public final class MudownNotifyLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final ImageButton downloadNotifyCloseBtn;

  @NonNull
  public final TextView mudownDownloadStatusText;

  private MudownNotifyLayoutBinding(@NonNull FrameLayout root,
      @NonNull ImageButton downloadNotifyCloseBtn, @NonNull TextView mudownDownloadStatusText) {
    this.root = root;
    this.downloadNotifyCloseBtn = downloadNotifyCloseBtn;
    this.mudownDownloadStatusText = mudownDownloadStatusText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static MudownNotifyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MudownNotifyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the returned view is the FrameLayout itself. Attachment, if requested,
    // happens only through addView below.
    View root = inflater.inflate(R.layout.mudown_notify_layout, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must be non-null, or NullPointerException is thrown
      // here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MudownNotifyLayoutBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view ID so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.download_notify_close_btn;
      // The close button is looked up before the status text. A tree missing both reports
      // download_notify_close_btn.
      ImageButton downloadNotifyCloseBtn = ViewBindings.findChildViewById(rootView, id);
      if (downloadNotifyCloseBtn == null) {
        break missingId;
      }

      id = R.id.mudown_download_status_text;
      TextView mudownDownloadStatusText = ViewBindings.findChildViewById(rootView, id);
      if (mudownDownloadStatusText == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the bound root is not a FrameLayout.
      return new MudownNotifyLayoutBinding((FrameLayout) rootView, downloadNotifyCloseBtn,
          mudownDownloadStatusText);
    }
    // id holds the ID whose lookup failed. For example, a tree that has the close button but no
    // status text reports the mudown_download_status_text resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
