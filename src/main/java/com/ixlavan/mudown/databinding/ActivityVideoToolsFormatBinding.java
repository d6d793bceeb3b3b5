/*
 * Holds typed references to every view with an id that the activity_video_tools_format layout must
 * contain, so callers use fields instead of looking views up by id. Control runs one way: either
 * inflate overload builds the view tree and passes its root to bind. bind looks up each required
 * id in a fixed order and calls the private constructor only when all of them are found. A binding
 * cannot change after construction, and its fields point at views inside the tree returned by
 * getRoot. If any view is absent, bind throws instead of returning a partly filled object.
 */
package com.ixlavan.mudown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlavan.mudown.R;
import com.kk.taurus.playerbase.widget.BaseVideoView;

/**
 * Implementing ViewBinding lets generic code get the layout root through getRoot without knowing
 * this class's view fields.
 */
public final class ActivityVideoToolsFormatBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; its LinearLayout type comes from the cast in
   * bind, which does not check the type first.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field below is final and assigned once in the constructor from a lookup in bind,
   * so it is never null on a constructed binding and always refers to a view inside rootView.
   */
  @NonNull
  public final TextView btnBack;

  @NonNull
  public final RelativeLayout btnEditVideoTargetFormat;

  @NonNull
  public final RelativeLayout btnEditVideoTargetName;

  @NonNull
  public final RelativeLayout btnEditVideoTargetResolution;

  @NonNull
  public final RelativeLayout btnEditVideoTargetRotate;

  @NonNull
  public final TextView btnOpenDownloadExportFolder;

  @NonNull
  public final ImageView btnPlayVideo;

  @NonNull
  public final TextView btnSelectFile;

  @NonNull
  public final TextView btnStartVideoChange;

  @NonNull
  public final TextView btnVideoRotateBig;

  @NonNull
  public final TextView btnVideoRotateSmall;

  @NonNull
  public final ImageView icTargetName;

  @NonNull
  public final ProgressBar progressChanging;

  /**
   * Declared as plain View, so bind accepts a widget of any type under the touch_view id; every
   * other field needs the view under its id to match the declared class.
   */
  @NonNull
  public final View touchView;

  @NonNull
  public final TextView videoChangeStatusText;

  @NonNull
  public final TextView videoCurrentDurationText;

  @NonNull
  public final TextView videoCurrentFormatText;

  @NonNull
  public final TextView videoCurrentResolutionText;

  @NonNull
  public final TextView videoCurrentSizeText;

  @NonNull
  public final TextView videoTargetFormat;

  @NonNull
  public final TextView videoTargetFormatText;

  @NonNull
  public final TextView videoTargetName;

  @NonNull
  public final TextView videoTargetNameText;

  @NonNull
  public final TextView videoTargetResolution;

  @NonNull
  public final TextView videoTargetResolutionText;

  @NonNull
  public final TextView videoTargetRotate;

  @NonNull
  public final TextView videoTargetRotateText;

  /**
   * The view type comes from the playerbase library; bind fails with ClassCastException if the
   * view under this id is of another class.
   */
  @NonNull
  public final BaseVideoView videoView;

  /**
   * Private, so bind is the only way to build an instance; the parameters arrive in the same order
   * bind looks them up, and the constructor stores them without checks.
   */
  private ActivityVideoToolsFormatBinding(@NonNull LinearLayout rootView, @NonNull TextView btnBack,
      @NonNull RelativeLayout btnEditVideoTargetFormat,
      @NonNull RelativeLayout btnEditVideoTargetName,
      @NonNull RelativeLayout btnEditVideoTargetResolution,
      @NonNull RelativeLayout btnEditVideoTargetRotate,
      @NonNull TextView btnOpenDownloadExportFolder, @NonNull ImageView btnPlayVideo,
      @NonNull TextView btnSelectFile, @NonNull TextView btnStartVideoChange,
      @NonNull TextView btnVideoRotateBig, @NonNull TextView btnVideoRotateSmall,
      @NonNull ImageView icTargetName, @NonNull ProgressBar progressChanging,
      @NonNull View touchView, @NonNull TextView videoChangeStatusText,
      @NonNull TextView videoCurrentDurationText, @NonNull TextView videoCurrentFormatText,
      @NonNull TextView videoCurrentResolutionText, @NonNull TextView videoCurrentSizeText,
      @NonNull TextView videoTargetFormat, @NonNull TextView videoTargetFormatText,
      @NonNull TextView videoTargetName, @NonNull TextView videoTargetNameText,
      @NonNull TextView videoTargetResolution, @NonNull TextView videoTargetResolutionText,
      @NonNull TextView videoTargetRotate, @NonNull TextView videoTargetRotateText,
      @NonNull BaseVideoView videoView) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnEditVideoTargetFormat = btnEditVideoTargetFormat;
    this.btnEditVideoTargetName = btnEditVideoTargetName;
    this.btnEditVideoTargetResolution = btnEditVideoTargetResolution;
    this.btnEditVideoTargetRotate = btnEditVideoTargetRotate;
    this.btnOpenDownloadExportFolder = btnOpenDownloadExportFolder;
    this.btnPlayVideo = btnPlayVideo;
    this.btnSelectFile = btnSelectFile;
    this.btnStartVideoChange = btnStartVideoChange;
    this.btnVideoRotateBig = btnVideoRotateBig;
    this.btnVideoRotateSmall = btnVideoRotateSmall;
    this.icTargetName = icTargetName;
    this.progressChanging = progressChanging;
    this.touchView = touchView;
    this.videoChangeStatusText = videoChangeStatusText;
    this.videoCurrentDurationText = videoCurrentDurationText;
    this.videoCurrentFormatText = videoCurrentFormatText;
    this.videoCurrentResolutionText = videoCurrentResolutionText;
    this.videoCurrentSizeText = videoCurrentSizeText;
    this.videoTargetFormat = videoTargetFormat;
    this.videoTargetFormatText = videoTargetFormatText;
    this.videoTargetName = videoTargetName;
    this.videoTargetNameText = videoTargetNameText;
    this.videoTargetResolution = videoTargetResolution;
    this.videoTargetResolutionText = videoTargetResolutionText;
    this.videoTargetRotate = videoTargetRotate;
    this.videoTargetRotateText = videoTargetRotateText;
    this.videoView = videoView;
  }

  /**
   * Returns the same root object on every call, and every field view is a descendant of it.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * For a screen with no parent, this inflates without a container's layout params and leaves the
   * root detached, so the caller must attach getRoot itself.
   */
  @NonNull
  public static ActivityVideoToolsFormatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoToolsFormatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the inflater apply the parent's layout params
    // to the root while keeping it detached; attaching is done separately below, so the root is
    // added exactly once.
    View root = inflater.inflate(R.layout.activity_video_tools_format, parent, false);
    if (attachToParent) {
      // Precondition: parent must be non-null when attachToParent is true, otherwise this call
      // throws NullPointerException.
      parent.addView(root);
    }
    // bind runs after attaching, so if a required id is missing from the layout, it throws after
    // the root has already been added to parent.
    return bind(root);
  }

  /**
   * Looks up each required id with ViewBindings.findChildViewById, which returns null when no
   * descendant has that id; assigning the result to a typed local casts it, so a view of the wrong
   * class throws ClassCastException here rather than the missing-view error.
   */
  @NonNull
  public static ActivityVideoToolsFormatBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, keeping its id for the error message.
    int id;
    // Lookup order decides which id is reported: if both btn_back and video_view are missing, the
    // block stops at btn_back, so the message names btn_back and video_view is never searched.
    missingId: {
      id = R.id.btn_back;
      TextView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_edit_video_target_format;
      RelativeLayout btnEditVideoTargetFormat = ViewBindings.findChildViewById(rootView, id);
      if (btnEditVideoTargetFormat == null) {
        break missingId;
      }

      id = R.id.btn_edit_video_target_name;
      RelativeLayout btnEditVideoTargetName = ViewBindings.findChildViewById(rootView, id);
      if (btnEditVideoTargetName == null) {
        break missingId;
      }

      id = R.id.btn_edit_video_target_resolution;
      RelativeLayout btnEditVideoTargetResolution = ViewBindings.findChildViewById(rootView, id);
      if (btnEditVideoTargetResolution == null) {
        break missingId;
      }

      id = R.id.btn_edit_video_target_rotate;
      RelativeLayout btnEditVideoTargetRotate = ViewBindings.findChildViewById(rootView, id);
      if (btnEditVideoTargetRotate == null) {
        break missingId;
      }

      id = R.id.btn_open_download_export_folder;
      TextView btnOpenDownloadExportFolder = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenDownloadExportFolder == null) {
        break missingId;
      }

      id = R.id.btn_play_video;
      ImageView btnPlayVideo = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayVideo == null) {
        break missingId;
      }

      id = R.id.btn_select_file;
      TextView btnSelectFile = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectFile == null) {
        break missingId;
      }

      id = R.id.btn_start_video_change;
      TextView btnStartVideoChange = ViewBindings.findChildViewById(rootView, id);
      if (btnStartVideoChange == null) {
        break missingId;
      }

      id = R.id.btn_video_rotate_big;
      TextView btnVideoRotateBig = ViewBindings.findChildViewById(rootView, id);
      if (btnVideoRotateBig == null) {
        break missingId;
      }

      id = R.id.btn_video_rotate_small;
      TextView btnVideoRotateSmall = ViewBindings.findChildViewById(rootView, id);
      if (btnVideoRotateSmall == null) {
        break missingId;
      }

      id = R.id.ic_target_name;
      ImageView icTargetName = ViewBindings.findChildViewById(rootView, id);
      if (icTargetName == null) {
        break missingId;
      }

      id = R.id.progress_changing;
      ProgressBar progressChanging = ViewBindings.findChildViewById(rootView, id);
      if (progressChanging == null) {
        break missingId;
      }

      id = R.id.touch_view;
      View touchView = ViewBindings.findChildViewById(rootView, id);
      if (touchView == null) {
        break missingId;
      }

      id = R.id.video_change_status_text;
      TextView videoChangeStatusText = ViewBindings.findChildViewById(rootView, id);
      if (videoChangeStatusText == null) {
        break missingId;
      }

      id = R.id.video_current_duration_text;
      TextView videoCurrentDurationText = ViewBindings.findChildViewById(rootView, id);
      if (videoCurrentDurationText == null) {
        break missingId;
      }

      id = R.id.video_current_format_text;
      TextView videoCurrentFormatText = ViewBindings.findChildViewById(rootView, id);
      if (videoCurrentFormatText == null) {
        break missingId;
      }

      id = R.id.video_current_resolution_text;
      TextView videoCurrentResolutionText = ViewBindings.findChildViewById(rootView, id);
      if (videoCurrentResolutionText == null) {
        break missingId;
      }

      id = R.id.video_current_size_text;
      TextView videoCurrentSizeText = ViewBindings.findChildViewById(rootView, id);
      if (videoCurrentSizeText == null) {
        break missingId;
      }

      id = R.id.video_target_format;
      TextView videoTargetFormat = ViewBindings.findChildViewById(rootView, id);
      if (videoTargetFormat == null) {
        break missingId;
      }

      id = R.id.video_target_format_text;
      TextView videoTargetFormatText = ViewBindings.findChildViewById(rootView, id);
      if (videoTargetFormatText == null) {
        break missingId;
      }

      id = R.id.video_target_name;
      TextView videoTargetName = ViewBindings.findChildViewById(rootView, id);
      if (videoTargetName == null) {
        break missingId;
      }

      id = R.id.video_target_name_text;
      TextView videoTargetNameText = ViewBindings.findChildViewById(rootView, id);
      if (videoTargetNameText == null) {
        break missingId;
      }

      id = R.id.video_target_resolution;
      TextView videoTargetResolution = ViewBindings.findChildViewById(rootView, id);
      if (videoTargetResolution == null) {
        break missingId;
      }

      id = R.id.video_target_resolution_text;
      TextView videoTargetResolutionText = ViewBindings.findChildViewById(rootView, id);
      if (videoTargetResolutionText == null) {
        break missingId;
      }

      id = R.id.video_target_rotate;
      TextView videoTargetRotate = ViewBindings.findChildViewById(rootView, id);
      if (videoTargetRotate == null) {
        break missingId;
      }

      id = R.id.video_target_rotate_text;
      TextView videoTargetRotateText = ViewBindings.findChildViewById(rootView, id);
      if (videoTargetRotateText == null) {
        break missingId;
      }

      id = R.id.video_view;
      BaseVideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // Reached only when all 28 lookups have succeeded; the cast throws ClassCastException if the
      // root passed to bind is not a LinearLayout.
      return new ActivityVideoToolsFormatBinding((LinearLayout) rootView, btnBack,
          btnEditVideoTargetFormat, btnEditVideoTargetName, btnEditVideoTargetResolution,
          btnEditVideoTargetRotate, btnOpenDownloadExportFolder, btnPlayVideo, btnSelectFile,
          btnStartVideoChange, btnVideoRotateBig, btnVideoRotateSmall, icTargetName,
          progressChanging, touchView, videoChangeStatusText, videoCurrentDurationText,
          videoCurrentFormatText, videoCurrentResolutionText, videoCurrentSizeText,
          videoTargetFormat, videoTargetFormatText, videoTargetName, videoTargetNameText,
          videoTargetResolution, videoTargetResolutionText, videoTargetRotate,
          videoTargetRotateText, videoView);
    }
    // Reached only through a break, so id holds the first missing view's id; getResourceName turns
    // it into a readable package-qualified name such as one ending in id/btn_back.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is reported as NullPointerException, so callers that want to handle a missing
    // view must catch that type, and no partial binding is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
