/*
 * Binds the fragment_downloaded layout, whose root is a FrameLayout rather than a LinearLayout.
 * Its children are a fail area with its own text button, an empty text, a loading container and a
 * RecyclerView. inflate builds the tree and passes the root to bind. bind resolves the five
 * children by id and returns them with the root, or throws, naming the first one that is absent.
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

public final class FragmentDownloadedBinding implements ViewBinding {
  /**
   * getRoot returns this FrameLayout, so the layout's top-level element has to be a FrameLayout
   * for bind's cast to succeed.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnFailView;

  @NonNull
  public final RecyclerView contentRecyclerView;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final FrameLayout failView;

  @NonNull
  public final LinearLayout loadingView;

  private FragmentDownloadedBinding(@NonNull FrameLayout rootView,
      @NonNull TextView btnFailView, @NonNull RecyclerView contentRecyclerView,
      @NonNull TextView emptyView, @NonNull FrameLayout failView,
      @NonNull LinearLayout loadingView) {
    this.rootView = rootView;
    this.btnFailView = btnFailView;
    this.contentRecyclerView = contentRecyclerView;
    this.emptyView = emptyView;
    this.failView = failView;
    this.loadingView = loadingView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDownloadedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDownloadedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_downloaded, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDownloadedBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id set for the error below.
    int id;
    missingId: {
      id = R.id.btn_fail_view;
      TextView btnFailView = ViewBindings.findChildViewById(rootView, id);
      if (btnFailView == null) {
        break missingId;
      }

      // Unlike the other ids here, this one is camel case, so the layout must declare it exactly
      // as written.
      id = R.id.contentRecyclerView;
      RecyclerView contentRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (contentRecyclerView == null) {
        break missingId;
      }

      id = R.id.empty_view;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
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

      // Reached only after all five lookups succeed. The root is cast to FrameLayout to match the
      // field and the return type of getRoot.
      return new FragmentDownloadedBinding((FrameLayout) rootView, btnFailView, contentRecyclerView,
          emptyView, failView, loadingView);
    }
    // id still holds the lookup that returned null, since each break leaves before the next
    // assignment.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
