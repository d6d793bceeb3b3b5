/*
 * Turns the fragment_main_explore layout, whose root is a LinearLayout, into typed view
 * references. inflate builds the tree, optionally attaches it, and passes it to bind. bind checks
 * five required children in a fixed order and builds the binding only when all are present;
 * otherwise it reports the first missing ID.
 */
package com.ixlavan.mudown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlavan.mudown.R;

public final class FragmentMainExploreBinding implements ViewBinding {
  /**
   * Private and exposed through getRoot, which returns it typed as LinearLayout rather than View.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnFailView;

  @NonNull
  public final RecyclerView contentRecyclerView;

  @NonNull
  public final FrameLayout failView;

  @NonNull
  public final LinearLayout loadingView;

  @NonNull
  public final RelativeLayout topLayout;

  /**
   * Private, so only bind creates instances, and only after every child has passed its null check.
   */
  private FragmentMainExploreBinding(@NonNull LinearLayout rootView, @NonNull TextView btnFailView,
      @NonNull RecyclerView contentRecyclerView, @NonNull FrameLayout failView,
      @NonNull LinearLayout loadingView, @NonNull RelativeLayout topLayout) {
    this.rootView = rootView;
    this.btnFailView = btnFailView;
    this.contentRecyclerView = contentRecyclerView;
    this.failView = failView;
    this.loadingView = loadingView;
    this.topLayout = topLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainExploreBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is built without layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainExploreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself; attaching is done by the addView below, which
    // throws NullPointerException when attachToParent is true but parent is null.
    View root = inflater.inflate(R.layout.fragment_main_explore, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainExploreBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    // Each lookup stores its ID in id before searching, so any break leaves the failing ID in id
    // for the message after the block.
    missingId: {
      id = R.id.btn_fail_view;
      TextView btnFailView = ViewBindings.findChildViewById(rootView, id);
      if (btnFailView == null) {
        break missingId;
      }

      id = R.id.contentRecyclerView;
      RecyclerView contentRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (contentRecyclerView == null) {
        break missingId;
      }

      id = R.id.fail_view;
      FrameLayout failView = ViewBindings.findChildViewById(rootView, id);
      if (failView == null) {
        break missingId;
      }

      id = R.id.loading_view;
      LinearLayout loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.top_layout;
      RelativeLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      // Requires the layout's root to be a LinearLayout; a different root class throws
      // ClassCastException here, after all five children were found.
      return new FragmentMainExploreBinding((LinearLayout) rootView, btnFailView, contentRecyclerView,
          failView, loadingView, topLayout);
    }
    // If only top_layout, the last lookup, is missing, the name ends in id/top_layout; earlier
    // missing views stop the checks sooner and are named instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
