/*
 * Inflates the activity_download_parse_history layout and resolves its five required child views
 * into public final fields, so screen code can reach them without repeated lookups. Both inflate
 * overloads end in bind, and bind is the only caller of the private constructor. As a result every
 * instance holds a LinearLayout root and non-null children. A missing child makes bind throw
 * instead of returning a partly filled binding.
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

public final class ActivityDownloadParseHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnBack;

  @NonNull
  public final TextView btnClear;

  @NonNull
  public final FrameLayout emptyView;

  @NonNull
  public final RecyclerView favoriteRecyclerView;

  @NonNull
  public final LinearLayout loadingView;

  private ActivityDownloadParseHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnBack, @NonNull TextView btnClear, @NonNull FrameLayout emptyView,
      @NonNull RecyclerView favoriteRecyclerView, @NonNull LinearLayout loadingView) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnClear = btnClear;
    this.emptyView = emptyView;
    this.favoriteRecyclerView = favoriteRecyclerView;
    this.loadingView = loadingView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDownloadParseHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the root comes back detached and gets no layout params
    // derived from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDownloadParseHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params are built for it. Attaching is left to
    // the next step, because inflating with attachToRoot true would return the parent instead of
    // the layout root.
    View root = inflater.inflate(R.layout.activity_download_parse_history, parent, false);
    if (attachToParent) {
      // A non-null parent is required whenever attachToParent is true; otherwise this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDownloadParseHistoryBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.btn_back;
      TextView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_clear;
      TextView btnClear = ViewBindings.findChildViewById(rootView, id);
      if (btnClear == null) {
        break missingId;
      }

      id = R.id.empty_view;
      FrameLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.favorite_recyclerView;
      RecyclerView favoriteRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (favoriteRecyclerView == null) {
        break missingId;
      }

      id = R.id.loading_view;
      LinearLayout loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      // The cast runs only after all five lookups succeed, so a root that is not a LinearLayout
      // raises ClassCastException here rather than a missing-view error.
      return new ActivityDownloadParseHistoryBinding((LinearLayout) rootView, btnBack, btnClear,
          emptyView, favoriteRecyclerView, loadingView);
    }
    // Turns the int id into its full resource name for the message; if both btn_clear and
    // empty_view are absent, only btn_clear is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
