/*
 * Turns the activity_download_resource_detail layout into an object that holds the LinearLayout
 * root plus nineteen required child views, resolved once so screen code can read them as fields.
 * Either inflate overload creates a detached root and passes it to bind. bind looks up each id in
 * a fixed order and only then calls the private constructor. Because that constructor is reachable
 * only from bind, every instance carries non-null references. If any id is absent under the root,
 * bind throws NullPointerException and returns no binding.
 */
package com.ixlavan.mudown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlavan.mudown.R;

public final class ActivityDownloadResourceDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * All child fields are public and final: callers read them directly, and they cannot be
   * repointed after bind.
   */
  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ImageView btnContinueDownload;

  @NonNull
  public final ImageView btnDownloadTaskMore;

  @NonNull
  public final TextView btnOpenDownloadExportFolder;

  @NonNull
  public final TextView btnStartDownload;

  @NonNull
  public final TextView btnStartMerge;

  @NonNull
  public final FrameLayout downloadButtonLayout;

  @NonNull
  public final TextView downloadCheckStatusText;

  @NonNull
  public final LinearLayout downloadExportStatusView;

  /**
   * downloadProgressBar and progressMerging are separate ProgressBar views with distinct ids, so
   * updating one leaves the other unchanged.
   */
  @NonNull
  public final ProgressBar downloadProgressBar;

  @NonNull
  public final TextView downloadStatusText;

  @NonNull
  public final TextView downloadStepText;

  @NonNull
  public final TextView downloadUrlResultMimeType;

  @NonNull
  public final TextView downloadUrlResultSize;

  @NonNull
  public final TextView downloadUrlText;

  /**
   * The one EditText among the children; the field is final, but the text it shows can still be
   * changed by the user or by code.
   */
  @NonNull
  public final EditText editDownloadName;

  @NonNull
  public final TextView itemDownloadUrlText;

  @NonNull
  public final LinearLayout loadingView;

  @NonNull
  public final ProgressBar progressMerging;

  /**
   * Private, so bind is the only caller, and bind has already checked every argument for null.
   */
  private ActivityDownloadResourceDetailBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnBack, @NonNull ImageView btnContinueDownload,
      @NonNull ImageView btnDownloadTaskMore, @NonNull TextView btnOpenDownloadExportFolder,
      @NonNull TextView btnStartDownload, @NonNull TextView btnStartMerge,
      @NonNull FrameLayout downloadButtonLayout, @NonNull TextView downloadCheckStatusText,
      @NonNull LinearLayout downloadExportStatusView, @NonNull ProgressBar downloadProgressBar,
      @NonNull TextView downloadStatusText, @NonNull TextView downloadStepText,
      @NonNull TextView downloadUrlResultMimeType, @NonNull TextView downloadUrlResultSize,
      @NonNull TextView downloadUrlText, @NonNull EditText editDownloadName,
      @NonNull TextView itemDownloadUrlText, @NonNull LinearLayout loadingView,
      @NonNull ProgressBar progressMerging) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnContinueDownload = btnContinueDownload;
    this.btnDownloadTaskMore = btnDownloadTaskMore;
    this.btnOpenDownloadExportFolder = btnOpenDownloadExportFolder;
    this.btnStartDownload = btnStartDownload;
    this.btnStartMerge = btnStartMerge;
    this.downloadButtonLayout = downloadButtonLayout;
    this.downloadCheckStatusText = downloadCheckStatusText;
    this.downloadExportStatusView = downloadExportStatusView;
    this.downloadProgressBar = downloadProgressBar;
    this.downloadStatusText = downloadStatusText;
    this.downloadStepText = downloadStepText;
    this.downloadUrlResultMimeType = downloadUrlResultMimeType;
    this.downloadUrlResultSize = downloadUrlResultSize;
    this.downloadUrlText = downloadUrlText;
    this.editDownloadName = editDownloadName;
    this.itemDownloadUrlText = itemDownloadUrlText;
    this.loadingView = loadingView;
    this.progressMerging = progressMerging;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the exact view passed to bind, so adding it to a parent or setting it as content
    // shows these same child views.
    return rootView;
  }

  @NonNull
  public static ActivityDownloadResourceDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the root comes back unattached and without
    // layout params derived from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDownloadResourceDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. Inflating with true would return the parent rather than
    // the layout root, so attaching is done separately and bind always receives the root itself.
    View root = inflater.inflate(R.layout.activity_download_resource_detail, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true, or this line throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDownloadResourceDetailBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.btn_back;
      // findChildViewById is generic, so a view with this id but another class fails the implicit
      // cast with ClassCastException instead of breaking out of the block.
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_continue_download;
      ImageView btnContinueDownload = ViewBindings.findChildViewById(rootView, id);
      if (btnContinueDownload == null) {
        break missingId;
      }

      id = R.id.btn_download_task_more;
      ImageView btnDownloadTaskMore = ViewBindings.findChildViewById(rootView, id);
      if (btnDownloadTaskMore == null) {
        break missingId;
      }

      id = R.id.btn_open_download_export_folder;
      TextView btnOpenDownloadExportFolder = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenDownloadExportFolder == null) {
        break missingId;
      }

      id = R.id.btn_start_download;
      TextView btnStartDownload = ViewBindings.findChildViewById(rootView, id);
      if (btnStartDownload == null) {
        break missingId;
      }

      id = R.id.btn_start_merge;
      TextView btnStartMerge = ViewBindings.findChildViewById(rootView, id);
      if (btnStartMerge == null) {
        break missingId;
      }

      id = R.id.download_button_layout;
      FrameLayout downloadButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (downloadButtonLayout == null) {
        break missingId;
      }

      id = R.id.download_check_status_text;
      TextView downloadCheckStatusText = ViewBindings.findChildViewById(rootView, id);
      if (downloadCheckStatusText == null) {
        break missingId;
      }

      id = R.id.download_export_status_view;
      LinearLayout downloadExportStatusView = ViewBindings.findChildViewById(rootView, id);
      if (downloadExportStatusView == null) {
        break missingId;
      }

      // Unlike its neighbours, this id has no underscores, so the generated constant is
      // R.id.downloadProgressBar rather than a snake_case name.
      id = R.id.downloadProgressBar;
      ProgressBar downloadProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgressBar == null) {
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

      id = R.id.download_url_result_mime_type;
      TextView downloadUrlResultMimeType = ViewBindings.findChildViewById(rootView, id);
      if (downloadUrlResultMimeType == null) {
        break missingId;
      }

      id = R.id.download_url_result_size;
      TextView downloadUrlResultSize = ViewBindings.findChildViewById(rootView, id);
      if (downloadUrlResultSize == null) {
        break missingId;
      }

      id = R.id.download_url_text;
      TextView downloadUrlText = ViewBindings.findChildViewById(rootView, id);
      if (downloadUrlText == null) {
        break missingId;
      }

      id = R.id.edit_download_name;
      EditText editDownloadName = ViewBindings.findChildViewById(rootView, id);
      if (editDownloadName == null) {
        break missingId;
      }

      id = R.id.item_download_url_text;
      TextView itemDownloadUrlText = ViewBindings.findChildViewById(rootView, id);
      if (itemDownloadUrlText == null) {
        break missingId;
      }

      id = R.id.loading_view;
      LinearLayout loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.progress_merging;
      // This is the last lookup; reaching the return below means all nineteen children were found.
      ProgressBar progressMerging = ViewBindings.findChildViewById(rootView, id);
      if (progressMerging == null) {
        break missingId;
      }

      // The root cast happens only after every child lookup succeeds. A layout with the wrong root
      // type but all ids present therefore fails with ClassCastException, while a missing id is
      // reported first.
      return new ActivityDownloadResourceDetailBinding((LinearLayout) rootView, btnBack,
          btnContinueDownload, btnDownloadTaskMore, btnOpenDownloadExportFolder, btnStartDownload,
          btnStartMerge, downloadButtonLayout, downloadCheckStatusText, downloadExportStatusView,
          downloadProgressBar, downloadStatusText, downloadStepText, downloadUrlResultMimeType,
          downloadUrlResultSize, downloadUrlText, editDownloadName, itemDownloadUrlText, loadingView,
          progressMerging);
    }
    // getResourceName yields "package:type/entry", e.g. "com.ixlavan.mudown:id/btn_back" when the
    // back button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so callers need no catch. A layout edit that drops or renames any of these ids
    // surfaces here on the first bind, not at compile time.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
