/*
 * Binds the views of the activity_video_tools_cut layout to typed final fields, so callers reach
 * them without repeated id lookups. A caller either inflates the layout through one of the two
 * inflate methods or passes an already inflated root to bind. Both paths end in bind, which looks
 * up every required id, checks it is present, and only then calls the private constructor. A
 * binding therefore never holds a null field, and getRoot hands back the LinearLayout root. A
 * missing id stops the lookups at the first absent view and raises NullPointerException naming it.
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
import com.ixlavan.mudown.view.VideoRangeSlider;
import com.kk.taurus.playerbase.widget.BaseVideoView;

/**
 * Holds one reference per bound id. Each instance is tied to a single inflated view tree, so
 * inflating the layout again needs a new binding.
 */
public final class ActivityVideoToolsCutBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. It is typed as LinearLayout because bind casts
   * the root view to that class.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnBack;

  @NonNull
  public final RelativeLayout btnEditVideoTargetName;

  @NonNull
  public final TextView btnOpenDownloadExportFolder;

  @NonNull
  public final ImageView btnPlayVideo;

  @NonNull
  public final TextView btnSelectFile;

  @NonNull
  public final TextView btnStartVideoChange;

  @NonNull
  public final ImageView icTargetName;

  @NonNull
  public final ProgressBar progressCutting;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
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
  public final VideoRangeSlider videoRangeSlider;

  @NonNull
  public final TextView videoTargetName;

  @NonNull
  public final TextView videoTargetNameText;

  /**
   * Typed as BaseVideoView from the playerbase library. The generic lookup in bind fails with
   * ClassCastException if the layout places another class under this id.
   */
  @NonNull
  public final BaseVideoView videoView;

  /**
   * Private, so bind is the only way to create an instance. It receives views already checked for
   * null and only stores them.
   */
  private ActivityVideoToolsCutBinding(@NonNull LinearLayout rootView, @NonNull TextView btnBack,
      @NonNull RelativeLayout btnEditVideoTargetName, @NonNull TextView btnOpenDownloadExportFolder,
      @NonNull ImageView btnPlayVideo, @NonNull TextView btnSelectFile,
      @NonNull TextView btnStartVideoChange, @NonNull ImageView icTargetName,
      @NonNull ProgressBar progressCutting, @NonNull View touchView,
      @NonNull TextView videoChangeStatusText, @NonNull TextView videoCurrentDurationText,
      @NonNull TextView videoCurrentFormatText, @NonNull TextView videoCurrentResolutionText,
      @NonNull TextView videoCurrentSizeText, @NonNull VideoRangeSlider videoRangeSlider,
      @NonNull TextView videoTargetName, @NonNull TextView videoTargetNameText,
      @NonNull BaseVideoView videoView) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnEditVideoTargetName = btnEditVideoTargetName;
    this.btnOpenDownloadExportFolder = btnOpenDownloadExportFolder;
    this.btnPlayVideo = btnPlayVideo;
    this.btnSelectFile = btnSelectFile;
    this.btnStartVideoChange = btnStartVideoChange;
    this.icTargetName = icTargetName;
    this.progressCutting = progressCutting;
    this.touchView = touchView;
    this.videoChangeStatusText = videoChangeStatusText;
    this.videoCurrentDurationText = videoCurrentDurationText;
    this.videoCurrentFormatText = videoCurrentFormatText;
    this.videoCurrentResolutionText = videoCurrentResolutionText;
    this.videoCurrentSizeText = videoCurrentSizeText;
    this.videoRangeSlider = videoRangeSlider;
    this.videoTargetName = videoTargetName;
    this.videoTargetNameText = videoTargetNameText;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same view on every call: either the root passed to bind or the one freshly made
    // by inflate.
    return this.rootView;
  }

  @NonNull
  public static ActivityVideoToolsCutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere. This suits passing getRoot() to setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoToolsCutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so parent only supplies layout params. Passing true would
    // make inflate return parent instead of the new root, and bind would then search the wrong
    // tree. Attaching is done by the explicit addView below.
    View root = inflater.inflate(R.layout.activity_video_tools_cut, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoToolsCutBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes id before searching, so a break leaves id holding the id of the view that
    // was not found. The lookups run in a fixed order, so if several views are missing, the
    // earliest one in this list is the one reported.
    missingId: {
      id = R.id.btn_back;
      // findChildViewById is generic. A view that has this id but is of another class fails with
      // ClassCastException at this assignment instead of producing null.
      TextView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_edit_video_target_name;
      RelativeLayout btnEditVideoTargetName = ViewBindings.findChildViewById(rootView, id);
      if (btnEditVideoTargetName == null) {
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

      id = R.id.ic_target_name;
      ImageView icTargetName = ViewBindings.findChildViewById(rootView, id);
      if (icTargetName == null) {
        break missingId;
      }

      id = R.id.progress_cutting;
      ProgressBar progressCutting = ViewBindings.findChildViewById(rootView, id);
      if (progressCutting == null) {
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

      id = R.id.video_range_slider;
      VideoRangeSlider videoRangeSlider = ViewBindings.findChildViewById(rootView, id);
      if (videoRangeSlider == null) {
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

      id = R.id.video_view;
      BaseVideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast requires the layout root to be a
      // LinearLayout, otherwise ClassCastException is thrown here.
      return new ActivityVideoToolsCutBinding((LinearLayout) rootView, btnBack,
          btnEditVideoTargetName, btnOpenDownloadExportFolder, btnPlayVideo, btnSelectFile,
          btnStartVideoChange, icTargetName, progressCutting, touchView, videoChangeStatusText,
          videoCurrentDurationText, videoCurrentFormatText, videoCurrentResolutionText,
          videoCurrentSizeText, videoRangeSlider, videoTargetName, videoTargetNameText, videoView);
    }
    // Converts the numeric id into its full resource name, e.g.
    // "com.ixlavan.mudown:id/touch_view", so the message points at the layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break, so id always names a real lookup that returned null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
