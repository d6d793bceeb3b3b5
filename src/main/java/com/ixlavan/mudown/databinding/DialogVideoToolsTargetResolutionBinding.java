/*
 * Binds the dialog_video_tools_target_resolution layout. inflate builds the view tree and passes
 * its root to bind, which resolves ten children by id: a close icon, several text views with
 * button ids, width and height text fields, a RecyclerView and source and percent labels. bind
 * returns them together with the LinearLayout root in one object. Callers reach every widget
 * through the public final fields instead of repeated findViewById calls, and the instance holds
 * only these references. Instances come only through inflate or bind, because the constructor is
 * private.
 */
package com.ixlavan.mudown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlavan.mudown.R;

public final class DialogVideoToolsTargetResolutionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final TextView btnResolutionOwn;

  @NonNull
  public final TextView btnResolutionPercentBig;

  @NonNull
  public final TextView btnResolutionPercentSmall;

  @NonNull
  public final TextView dialogSaveBtn;

  @NonNull
  public final TextView resolutionCurrPercentText;

  @NonNull
  public final EditText resolutionHeightEditText;

  @NonNull
  public final EditText resolutionWidthEditText;

  @NonNull
  public final RecyclerView videoResolutionRecyclerview;

  @NonNull
  public final TextView videoResolutionSourceText;

  /**
   * Receives views that bind has already checked against null, so every field is set once and is
   * never null afterwards.
   */
  private DialogVideoToolsTargetResolutionBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnClose, @NonNull TextView btnResolutionOwn,
      @NonNull TextView btnResolutionPercentBig, @NonNull TextView btnResolutionPercentSmall,
      @NonNull TextView dialogSaveBtn, @NonNull TextView resolutionCurrPercentText,
      @NonNull EditText resolutionHeightEditText, @NonNull EditText resolutionWidthEditText,
      @NonNull RecyclerView videoResolutionRecyclerview,
      @NonNull TextView videoResolutionSourceText) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnResolutionOwn = btnResolutionOwn;
    this.btnResolutionPercentBig = btnResolutionPercentBig;
    this.btnResolutionPercentSmall = btnResolutionPercentSmall;
    this.dialogSaveBtn = dialogSaveBtn;
    this.resolutionCurrPercentText = resolutionCurrPercentText;
    this.resolutionHeightEditText = resolutionHeightEditText;
    this.resolutionWidthEditText = resolutionWidthEditText;
    this.videoResolutionRecyclerview = videoResolutionRecyclerview;
    this.videoResolutionSourceText = videoResolutionSourceText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVideoToolsTargetResolutionBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent. Without a container the root gets no layout params
    // generated from its XML attributes, and it is left detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVideoToolsTargetResolutionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params for the root from the parent
    // without adding it. The addView below does the attaching, so a true flag with a null parent
    // fails there.
    View root = inflater.inflate(R.layout.dialog_video_tools_target_resolution, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVideoToolsTargetResolutionBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id set for the error below.
    int id;
    missingId: {
      // Lookups run in a fixed order and stop at the first miss, so only one missing id is
      // reported even if several are absent. For example, if btn_close is present but
      // btn_resolution_own is not, id holds R.id.btn_resolution_own when the block is left.
      id = R.id.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_resolution_own;
      TextView btnResolutionOwn = ViewBindings.findChildViewById(rootView, id);
      if (btnResolutionOwn == null) {
        break missingId;
      }

      id = R.id.btn_resolution_percent_big;
      TextView btnResolutionPercentBig = ViewBindings.findChildViewById(rootView, id);
      if (btnResolutionPercentBig == null) {
        break missingId;
      }

      id = R.id.btn_resolution_percent_small;
      TextView btnResolutionPercentSmall = ViewBindings.findChildViewById(rootView, id);
      if (btnResolutionPercentSmall == null) {
        break missingId;
      }

      id = R.id.dialog_save_btn;
      TextView dialogSaveBtn = ViewBindings.findChildViewById(rootView, id);
      if (dialogSaveBtn == null) {
        break missingId;
      }

      id = R.id.resolution_curr_percent_text;
      TextView resolutionCurrPercentText = ViewBindings.findChildViewById(rootView, id);
      if (resolutionCurrPercentText == null) {
        break missingId;
      }

      id = R.id.resolution_height_edit_text;
      EditText resolutionHeightEditText = ViewBindings.findChildViewById(rootView, id);
      if (resolutionHeightEditText == null) {
        break missingId;
      }

      id = R.id.resolution_width_edit_text;
      EditText resolutionWidthEditText = ViewBindings.findChildViewById(rootView, id);
      if (resolutionWidthEditText == null) {
        break missingId;
      }

      id = R.id.video_resolution_recyclerview;
      RecyclerView videoResolutionRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (videoResolutionRecyclerview == null) {
        break missingId;
      }

      id = R.id.video_resolution_source_text;
      TextView videoResolutionSourceText = ViewBindings.findChildViewById(rootView, id);
      if (videoResolutionSourceText == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded. The cast assumes the layout root is a
      // LinearLayout and throws ClassCastException otherwise, even though the child checks have
      // passed.
      return new DialogVideoToolsTargetResolutionBinding((LinearLayout) rootView, btnClose,
          btnResolutionOwn, btnResolutionPercentBig, btnResolutionPercentSmall, dialogSaveBtn,
          resolutionCurrPercentText, resolutionHeightEditText, resolutionWidthEditText,
          videoResolutionRecyclerview, videoResolutionSourceText);
    }
    // getResourceName turns the int id back into its package:type/entry name so the message shows
    // a readable id. It throws Resources.NotFoundException if the id is unknown to these
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
