/*
 * Binds the dialog_video_tools_target_format layout's close image and RecyclerView under a
 * LinearLayout root. inflate creates the tree and hands it to bind. bind resolves both views by id
 * and returns them in a holder, or throws naming whichever was missing first. The RecyclerView is
 * only held here; its adapter and layout manager are left to the caller.
 */
package com.ixlavan.mudown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlavan.mudown.R;

public final class DialogVideoToolsTargetFormatBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnClose;

  /**
   * No adapter or layout manager is set by this class, so a caller must supply both before the
   * list can show items.
   */
  @NonNull
  public final RecyclerView videoFormatRecyclerview;

  private DialogVideoToolsTargetFormatBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnClose, @NonNull RecyclerView videoFormatRecyclerview) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.videoFormatRecyclerview = videoFormatRecyclerview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVideoToolsTargetFormatBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVideoToolsTargetFormatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, and attaching happens only via addView when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_video_tools_target_format, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVideoToolsTargetFormatBinding bind(@NonNull View rootView) {
    int id;
    // The close button is checked first, so if both views are missing the error names btn_close.
    missingId: {
      id = R.id.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.video_format_recyclerview;
      RecyclerView videoFormatRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (videoFormatRecyclerview == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new DialogVideoToolsTargetFormatBinding((LinearLayout) rootView, btnClose,
          videoFormatRecyclerview);
    }
    // Converts the failing id to its resource name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
