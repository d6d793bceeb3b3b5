/*
 * Gives typed access to the eleven views with ids that the activity_video_tools_merge layout must
 * contain, one of them a RecyclerView. Either inflate overload creates the tree and calls bind.
 * bind finds each id in turn and builds the binding through the private constructor only when
 * every lookup succeeds. All fields are final and refer to views inside the tree returned by
 * getRoot.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlavan.mudown.R;

public final class ActivityVideoToolsMergeBinding implements ViewBinding {
  /**
   * Root is private and returned by getRoot; its LinearLayout type relies on the unchecked cast in
   * bind.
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
  public final TextView btnSelectFile;

  @NonNull
  public final TextView btnStartVideoMerge;

  @NonNull
  public final ImageView icTargetName;

  @NonNull
  public final ProgressBar progressChanging;

  @NonNull
  public final RecyclerView selectVideoList;

  @NonNull
  public final TextView videoChangeStatusText;

  @NonNull
  public final TextView videoTargetName;

  @NonNull
  public final TextView videoTargetNameText;

  /**
   * Only bind calls this private constructor, passing the views in lookup order; it stores them
   * without further checks.
   */
  private ActivityVideoToolsMergeBinding(@NonNull LinearLayout rootView, @NonNull TextView btnBack,
      @NonNull RelativeLayout btnEditVideoTargetName,
      @NonNull TextView btnOpenDownloadExportFolder, @NonNull TextView btnSelectFile,
      @NonNull TextView btnStartVideoMerge, @NonNull ImageView icTargetName,
      @NonNull ProgressBar progressChanging, @NonNull RecyclerView selectVideoList,
      @NonNull TextView videoChangeStatusText, @NonNull TextView videoTargetName,
      @NonNull TextView videoTargetNameText) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnEditVideoTargetName = btnEditVideoTargetName;
    this.btnOpenDownloadExportFolder = btnOpenDownloadExportFolder;
    this.btnSelectFile = btnSelectFile;
    this.btnStartVideoMerge = btnStartVideoMerge;
    this.icTargetName = icTargetName;
    this.progressChanging = progressChanging;
    this.selectVideoList = selectVideoList;
    this.videoChangeStatusText = videoChangeStatusText;
    this.videoTargetName = videoTargetName;
    this.videoTargetNameText = videoTargetNameText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoToolsMergeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoToolsMergeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent supplies layout params for the root, but attaching happens only through
    // addView below, and parent must be non-null when attachToParent is true or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_video_tools_merge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Views are found after attaching, so if an id is missing, the exception comes while the root
    // is already in parent.
    return bind(root);
  }

  /**
   * A view of the wrong class under a required id fails with ClassCastException at its typed local
   * rather than with the missing-view error below.
   */
  @NonNull
  public static ActivityVideoToolsMergeBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, keeping its id for the error message.
    int id;
    // With btn_back present but both select_video_list and video_target_name absent, the block
    // stops at select_video_list because it is checked first, and that is the id named in the
    // error.
    missingId: {
      id = R.id.btn_back;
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

      id = R.id.btn_select_file;
      TextView btnSelectFile = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectFile == null) {
        break missingId;
      }

      id = R.id.btn_start_video_merge;
      TextView btnStartVideoMerge = ViewBindings.findChildViewById(rootView, id);
      if (btnStartVideoMerge == null) {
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

      id = R.id.select_video_list;
      RecyclerView selectVideoList = ViewBindings.findChildViewById(rootView, id);
      if (selectVideoList == null) {
        break missingId;
      }

      id = R.id.video_change_status_text;
      TextView videoChangeStatusText = ViewBindings.findChildViewById(rootView, id);
      if (videoChangeStatusText == null) {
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

      // Reached only after all eleven lookups succeed; the LinearLayout cast fails if bind was
      // given a root of another type.
      return new ActivityVideoToolsMergeBinding((LinearLayout) rootView, btnBack,
          btnEditVideoTargetName, btnOpenDownloadExportFolder, btnSelectFile, btnStartVideoMerge,
          icTargetName, progressChanging, selectVideoList, videoChangeStatusText, videoTargetName,
          videoTargetNameText);
    }
    // Reached only through a break; id holds the first missing view in lookup order and is turned
    // into its resource name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
