/*
 * Gives typed access to the loading view layout: a RelativeLayout root holding a ProgressBar, a
 * requesting row and its TextView. The inflate overloads inflate the resource and pass the root to
 * bind. bind resolves the child views by ID and builds the binding from them plus the root.
 * loadingView and the root field both refer to the view passed to bind, so either one can be used.
 */
package com.ixlavan.mudown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlavan.mudown.R;

public final class LoadingViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final ProgressBar image;

  @NonNull
  public final RelativeLayout loadingView;

  @NonNull
  public final RelativeLayout requestingLine;

  @NonNull
  public final TextView requestingText;

  private LoadingViewBinding(@NonNull RelativeLayout root, @NonNull ProgressBar image,
      @NonNull RelativeLayout loadingView, @NonNull RelativeLayout requestingLine,
      @NonNull TextView requestingText) {
    this.root = root;
    this.image = image;
    this.loadingView = loadingView;
    this.requestingLine = requestingLine;
    this.requestingText = requestingText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static LoadingViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach, so bind gets the layout's RelativeLayout rather than the
    // parent. The parent only shapes layout parameters.
    View root = inflater.inflate(R.layout.loading_view, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true makes this call throw NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingViewBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view ID so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.image;
      // image is checked first. If it is absent, the exception names R.id.image, and the remaining
      // lookups do not run.
      ProgressBar image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // The root itself serves as loadingView rather than being found by ID, so no lookup or
      // missing-view check applies to it. id is left unchanged at this step.
      RelativeLayout loadingView = (RelativeLayout) rootView;

      id = R.id.requesting_line;
      // If requesting_line is missing, id was reassigned just above, so the message names
      // requesting_line and not image.
      RelativeLayout requestingLine = ViewBindings.findChildViewById(rootView, id);
      if (requestingLine == null) {
        break missingId;
      }

      id = R.id.requesting_text;
      TextView requestingText = ViewBindings.findChildViewById(rootView, id);
      if (requestingText == null) {
        break missingId;
      }

      // The root is cast twice, once for loadingView and once here. A root that is not a
      // RelativeLayout fails at the earlier cast with ClassCastException.
      return new LoadingViewBinding((RelativeLayout) rootView, image, loadingView, requestingLine,
          requestingText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
