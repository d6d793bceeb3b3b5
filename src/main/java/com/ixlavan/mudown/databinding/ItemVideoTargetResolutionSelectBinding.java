/*
 * Binds the item_video_target_resolution_select layout, where the root view is the TextView
 * itself, so getRoot() and videoResolutionText return one and the same object. bind performs no id
 * search: it checks for null, casts the view to TextView and wraps it. The inflate overloads reach
 * bind after optionally adding the root to a parent.
 */
package com.ixlavan.mudown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixlavan.mudown.R;

public final class ItemVideoTargetResolutionSelectBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView videoResolutionText;

  private ItemVideoTargetResolutionSelectBinding(@NonNull TextView rootView,
      @NonNull TextView videoResolutionText) {
    this.rootView = rootView;
    this.videoResolutionText = videoResolutionText;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVideoTargetResolutionSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVideoTargetResolutionSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_video_target_resolution_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVideoTargetResolutionSelectBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView fails this cast with a ClassCastException, the only failure
    // besides a null view.
    TextView videoResolutionText = (TextView) rootView;

    return new ItemVideoTargetResolutionSelectBinding((TextView) rootView, videoResolutionText);
  }
}
