/*
 * Binds the fragment_download_export layout: a LinearLayout root with a FrameLayout folder button,
 * an empty-state text, a loading LinearLayout and a RecyclerView. inflate builds the tree and
 * passes the root to bind. bind resolves the four children by id and returns them together, so
 * callers reach the loading, empty and list views through the fields without further lookups.
 */
package com.ixlavan.mudown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlavan.mudown.R;

public final class FragmentDownloadExportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as FrameLayout, so the lookup below must find a FrameLayout with this id. A different
   * view type at that id fails the assignment with ClassCastException.
   */
  @NonNull
  public final FrameLayout btnOpenDownloadExportFolder;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final LinearLayout loadingView;

  @NonNull
  public final RecyclerView videoRecyclerview;

  private FragmentDownloadExportBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout btnOpenDownloadExportFolder, @NonNull TextView emptyView,
      @NonNull LinearLayout loadingView, @NonNull RecyclerView videoRecyclerview) {
    this.rootView = rootView;
    this.btnOpenDownloadExportFolder = btnOpenDownloadExportFolder;
    this.emptyView = emptyView;
    this.loadingView = loadingView;
    this.videoRecyclerview = videoRecyclerview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDownloadExportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDownloadExportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches manually below. attachToParent true with a null parent throws
    // in addView.
    View root = inflater.inflate(R.layout.fragment_download_export, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDownloadExportBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id set for the error below.
    int id;
    missingId: {
      id = R.id.btn_open_download_export_folder;
      FrameLayout btnOpenDownloadExportFolder = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenDownloadExportFolder == null) {
        break missingId;
      }

      id = R.id.empty_view;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.loading_view;
      LinearLayout loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      // The last of four lookups. For example, a layout lacking only video_recyclerview leaves
      // that id set here, and the message names it.
      id = R.id.video_recyclerview;
      RecyclerView videoRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (videoRecyclerview == null) {
        break missingId;
      }

      return new FragmentDownloadExportBinding((LinearLayout) rootView, btnOpenDownloadExportFolder,
          emptyView, loadingView, videoRecyclerview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
