/*
 * Holds direct references to the views of the download detail layout, so callers reach each widget
 * through a final field instead of repeated id lookups. Either inflate overload reads
 * activity_download_detail and hands its root to bind. bind finds all 29 required views beneath
 * that root and passes them to the private constructor in one call. It throws on the first absent
 * id, so an instance exists only when every view was found. The fields are assigned once and never
 * reassigned, and the class shares no other state.
 */
package com.ixlavan.mudown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlavan.mudown.R;

public final class ActivityDownloadDetailBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; bind casts the view it receives to LinearLayout, so
   * the layout's root must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field is final and set once from a lookup that bind has already checked for null,
   * so it never holds null; a view swapped into the hierarchy later is not reflected here.
   */
  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ImageView btnDownloadTaskMore;

  @NonNull
  public final TextView btnOpenDownloadExportFolder;

  @NonNull
  public final TextView btnStartDownload;

  @NonNull
  public final TextView btnStartDownloadFail;

  @NonNull
  public final TextView btnStartMerge;

  @NonNull
  public final TextView downloadCheckStatusText;

  @NonNull
  public final LinearLayout downloadExportStatusView;

  @NonNull
  public final TextView downloadExtXMapBtn;

  @NonNull
  public final TextView downloadExtXMapText;

  @NonNull
  public final TextView downloadExtXMapUrl;

  @NonNull
  public final TextView downloadInfoText;

  @NonNull
  public final TextView downloadSegmentKeyBase64Text;

  @NonNull
  public final TextView downloadSegmentKeyIvText;

  @NonNull
  public final TextView downloadSegmentKeyMethodText;

  @NonNull
  public final TextView downloadSegmentKeyUrlText;

  @NonNull
  public final TextView downloadTotalStatusText;

  @NonNull
  public final TextView downloadUrlText;

  @NonNull
  public final TextView downloadedCurrentCountText;

  @NonNull
  public final TextView downloadedDurationText;

  @NonNull
  public final TextView downloadedSizeText;

  @NonNull
  public final LinearLayout downloadedStatusLayoutView;

  @NonNull
  public final TextView downloadedTotalCountText;

  /**
   * Typed as EditText, so bind's assignment fails with ClassCastException if the layout puts a
   * different widget class under edit_download_name.
   */
  @NonNull
  public final EditText editDownloadName;

  @NonNull
  public final LinearLayout layoutExtXMap;

  @NonNull
  public final LinearLayout layoutSegmentKey;

  @NonNull
  public final LinearLayout loadingView;

  @NonNull
  public final ProgressBar progressMerging;

  @NonNull
  public final RecyclerView recyclerviewList;

  /**
   * Private, so instances come only from bind, which supplies each argument after its null check.
   * The parameter order must match bind's call exactly, since many neighbouring arguments are
   * TextViews and a swap would still compile while wiring the wrong views.
   */
  private ActivityDownloadDetailBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnBack,
      @NonNull ImageView btnDownloadTaskMore, @NonNull TextView btnOpenDownloadExportFolder,
      @NonNull TextView btnStartDownload, @NonNull TextView btnStartDownloadFail,
      @NonNull TextView btnStartMerge, @NonNull TextView downloadCheckStatusText,
      @NonNull LinearLayout downloadExportStatusView, @NonNull TextView downloadExtXMapBtn,
      @NonNull TextView downloadExtXMapText, @NonNull TextView downloadExtXMapUrl,
      @NonNull TextView downloadInfoText, @NonNull TextView downloadSegmentKeyBase64Text,
      @NonNull TextView downloadSegmentKeyIvText, @NonNull TextView downloadSegmentKeyMethodText,
      @NonNull TextView downloadSegmentKeyUrlText, @NonNull TextView downloadTotalStatusText,
      @NonNull TextView downloadUrlText, @NonNull TextView downloadedCurrentCountText,
      @NonNull TextView downloadedDurationText, @NonNull TextView downloadedSizeText,
      @NonNull LinearLayout downloadedStatusLayoutView, @NonNull TextView downloadedTotalCountText,
      @NonNull EditText editDownloadName, @NonNull LinearLayout layoutExtXMap,
      @NonNull LinearLayout layoutSegmentKey, @NonNull LinearLayout loadingView,
      @NonNull ProgressBar progressMerging, @NonNull RecyclerView recyclerviewList) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnDownloadTaskMore = btnDownloadTaskMore;
    this.btnOpenDownloadExportFolder = btnOpenDownloadExportFolder;
    this.btnStartDownload = btnStartDownload;
    this.btnStartDownloadFail = btnStartDownloadFail;
    this.btnStartMerge = btnStartMerge;
    this.downloadCheckStatusText = downloadCheckStatusText;
    this.downloadExportStatusView = downloadExportStatusView;
    this.downloadExtXMapBtn = downloadExtXMapBtn;
    this.downloadExtXMapText = downloadExtXMapText;
    this.downloadExtXMapUrl = downloadExtXMapUrl;
    this.downloadInfoText = downloadInfoText;
    this.downloadSegmentKeyBase64Text = downloadSegmentKeyBase64Text;
    this.downloadSegmentKeyIvText = downloadSegmentKeyIvText;
    this.downloadSegmentKeyMethodText = downloadSegmentKeyMethodText;
    this.downloadSegmentKeyUrlText = downloadSegmentKeyUrlText;
    this.downloadTotalStatusText = downloadTotalStatusText;
    this.downloadUrlText = downloadUrlText;
    this.downloadedCurrentCountText = downloadedCurrentCountText;
    this.downloadedDurationText = downloadedDurationText;
    this.downloadedSizeText = downloadedSizeText;
    this.downloadedStatusLayoutView = downloadedStatusLayoutView;
    this.downloadedTotalCountText = downloadedTotalCountText;
    this.editDownloadName = editDownloadName;
    this.layoutExtXMap = layoutExtXMap;
    this.layoutSegmentKey = layoutSegmentKey;
    this.loadingView = loadingView;
    this.progressMerging = progressMerging;
    this.recyclerviewList = recyclerviewList;
  }

  /**
   * Satisfies ViewBinding by returning the view passed to bind, already narrowed to LinearLayout
   * so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the layout_* attributes on the layout's root get no parent to
   * build LayoutParams from and are not applied at inflation.
   */
  @NonNull
  public static ActivityDownloadDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it
   * directly.
   */
  @NonNull
  public static ActivityDownloadDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false, even when attaching. With false, inflate returns the layout's own root,
    // which bind needs, and a non-null parent is still used to build the root's LayoutParams. The
    // attach is done by hand afterwards.
    View root = inflater.inflate(R.layout.activity_download_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so a missing view throws while the root is already attached to
    // parent.
    return bind(root);
  }

  /**
   * Also usable on a view inflated elsewhere, provided it is this layout's root LinearLayout with
   * every required id somewhere beneath it.
   */
  @NonNull
  public static ActivityDownloadDetailBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // The labeled block lets any failed lookup skip the return and jump to the error path with a
    // single break, instead of nesting 29 conditionals.
    missingId: {
      // Each step assigns id before its lookup, so the value is already correct when the null
      // check breaks out. Lookups stop at the first missing view, so only that one is reported
      // even if later ones are absent too.
      id = R.id.btn_back;
      // findChildViewById searches below rootView, and its result is cast to the declared local
      // type at this assignment. A view with the right id but another class throws
      // ClassCastException instead of the missing-view exception.
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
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

      id = R.id.btn_start_download_fail;
      TextView btnStartDownloadFail = ViewBindings.findChildViewById(rootView, id);
      if (btnStartDownloadFail == null) {
        break missingId;
      }

      id = R.id.btn_start_merge;
      TextView btnStartMerge = ViewBindings.findChildViewById(rootView, id);
      if (btnStartMerge == null) {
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

      id = R.id.download_ext_x_map_btn;
      TextView downloadExtXMapBtn = ViewBindings.findChildViewById(rootView, id);
      if (downloadExtXMapBtn == null) {
        break missingId;
      }

      id = R.id.download_ext_x_map_text;
      TextView downloadExtXMapText = ViewBindings.findChildViewById(rootView, id);
      if (downloadExtXMapText == null) {
        break missingId;
      }

      id = R.id.download_ext_x_map_url;
      TextView downloadExtXMapUrl = ViewBindings.findChildViewById(rootView, id);
      if (downloadExtXMapUrl == null) {
        break missingId;
      }

      id = R.id.download_info_text;
      TextView downloadInfoText = ViewBindings.findChildViewById(rootView, id);
      if (downloadInfoText == null) {
        break missingId;
      }

      id = R.id.download_segment_key_base64_text;
      TextView downloadSegmentKeyBase64Text = ViewBindings.findChildViewById(rootView, id);
      if (downloadSegmentKeyBase64Text == null) {
        break missingId;
      }

      id = R.id.download_segment_key_iv_text;
      TextView downloadSegmentKeyIvText = ViewBindings.findChildViewById(rootView, id);
      if (downloadSegmentKeyIvText == null) {
        break missingId;
      }

      id = R.id.download_segment_key_method_text;
      TextView downloadSegmentKeyMethodText = ViewBindings.findChildViewById(rootView, id);
      if (downloadSegmentKeyMethodText == null) {
        break missingId;
      }

      id = R.id.download_segment_key_url_text;
      TextView downloadSegmentKeyUrlText = ViewBindings.findChildViewById(rootView, id);
      if (downloadSegmentKeyUrlText == null) {
        break missingId;
      }

      id = R.id.download_total_status_text;
      TextView downloadTotalStatusText = ViewBindings.findChildViewById(rootView, id);
      if (downloadTotalStatusText == null) {
        break missingId;
      }

      id = R.id.download_url_text;
      TextView downloadUrlText = ViewBindings.findChildViewById(rootView, id);
      if (downloadUrlText == null) {
        break missingId;
      }

      id = R.id.downloaded_current_count_text;
      TextView downloadedCurrentCountText = ViewBindings.findChildViewById(rootView, id);
      if (downloadedCurrentCountText == null) {
        break missingId;
      }

      id = R.id.downloaded_duration_text;
      TextView downloadedDurationText = ViewBindings.findChildViewById(rootView, id);
      if (downloadedDurationText == null) {
        break missingId;
      }

      id = R.id.downloaded_size_text;
      TextView downloadedSizeText = ViewBindings.findChildViewById(rootView, id);
      if (downloadedSizeText == null) {
        break missingId;
      }

      id = R.id.downloaded_status_layout_view;
      LinearLayout downloadedStatusLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (downloadedStatusLayoutView == null) {
        break missingId;
      }

      id = R.id.downloaded_total_count_text;
      TextView downloadedTotalCountText = ViewBindings.findChildViewById(rootView, id);
      if (downloadedTotalCountText == null) {
        break missingId;
      }

      id = R.id.edit_download_name;
      EditText editDownloadName = ViewBindings.findChildViewById(rootView, id);
      if (editDownloadName == null) {
        break missingId;
      }

      id = R.id.layout_ext_x_map;
      LinearLayout layoutExtXMap = ViewBindings.findChildViewById(rootView, id);
      if (layoutExtXMap == null) {
        break missingId;
      }

      id = R.id.layout_segment_key;
      LinearLayout layoutSegmentKey = ViewBindings.findChildViewById(rootView, id);
      if (layoutSegmentKey == null) {
        break missingId;
      }

      id = R.id.loading_view;
      LinearLayout loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      // Example: if progress_merging is the first id not found, the 27 earlier lookups succeed, id
      // is left at R.id.progress_merging, and the lookup for recyclerview_list never runs.
      id = R.id.progress_merging;
      ProgressBar progressMerging = ViewBindings.findChildViewById(rootView, id);
      if (progressMerging == null) {
        break missingId;
      }

      id = R.id.recyclerview_list;
      RecyclerView recyclerviewList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerviewList == null) {
        break missingId;
      }

      // Reached only when all 29 lookups returned non-null. The LinearLayout cast runs last and
      // throws ClassCastException if the bound root is some other view type.
      return new ActivityDownloadDetailBinding((LinearLayout) rootView, btnBack,
          btnDownloadTaskMore, btnOpenDownloadExportFolder, btnStartDownload, btnStartDownloadFail,
          btnStartMerge, downloadCheckStatusText, downloadExportStatusView, downloadExtXMapBtn,
          downloadExtXMapText, downloadExtXMapUrl, downloadInfoText, downloadSegmentKeyBase64Text,
          downloadSegmentKeyIvText, downloadSegmentKeyMethodText, downloadSegmentKeyUrlText,
          downloadTotalStatusText, downloadUrlText, downloadedCurrentCountText,
          downloadedDurationText, downloadedSizeText, downloadedStatusLayoutView,
          downloadedTotalCountText, editDownloadName, layoutExtXMap, layoutSegmentKey, loadingView,
          progressMerging, recyclerviewList);
    }
    // getResourceName gives the full package:type/entry name, e.g.
    // "com.ixlavan.mudown:id/btn_back". If the id is unknown to these resources, it throws
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // In the progress_merging example the message ends with
    // com.ixlavan.mudown:id/progress_merging. Throwing here means callers never receive a null or
    // partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
