/*
 * Gives typed access to the video back layout: a RelativeLayout root with a single ImageView, the
 * full-screen toggle button. The inflate overloads inflate the resource and call bind, which finds
 * that one child by ID and wraps it with the root.
 */
package com.ixlavan.mudown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlavan.mudown.R;

public final class LayoutVideoBackBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final ImageView btnVideoFullToggle;

  private LayoutVideoBackBinding(@NonNull RelativeLayout root,
      @NonNull ImageView btnVideoFullToggle) {
    this.root = root;
    this.btnVideoFullToggle = btnVideoFullToggle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static LayoutVideoBackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutVideoBackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so the RelativeLayout itself is returned and later cast.
    // The parent only supplies layout parameters.
    View root = inflater.inflate(R.layout.layout_video_back, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, or NullPointerException is thrown here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutVideoBackBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view ID so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.btn_video_full_toggle;
      // This is the only required child. If it is missing, id still holds
      // R.id.btn_video_full_toggle, and that resource is named in the exception.
      ImageView btnVideoFullToggle = ViewBindings.findChildViewById(rootView, id);
      if (btnVideoFullToggle == null) {
        break missingId;
      }

      // Throws ClassCastException if the bound view is not a RelativeLayout.
      return new LayoutVideoBackBinding((RelativeLayout) rootView, btnVideoFullToggle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
