/*
 * Binds the item_video_target_format_select layout, whose root is itself the single TextView, so
 * rootView and videoFormatText refer to the same object. There is no child lookup: bind only
 * rejects a null view and casts it, and both inflate overloads route through bind.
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

public final class ItemVideoTargetFormatSelectBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView videoFormatText;

  private ItemVideoTargetFormatSelectBinding(@NonNull TextView rootView,
      @NonNull TextView videoFormatText) {
    this.rootView = rootView;
    this.videoFormatText = videoFormatText;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVideoTargetFormatSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVideoTargetFormatSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_video_target_format_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVideoTargetFormatSelectBinding bind(@NonNull View rootView) {
    // Without this check, casting null would succeed and the binding would hold null in both
    // fields despite their @NonNull annotations.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView videoFormatText = (TextView) rootView;

    return new ItemVideoTargetFormatSelectBinding((TextView) rootView, videoFormatText);
  }
}
