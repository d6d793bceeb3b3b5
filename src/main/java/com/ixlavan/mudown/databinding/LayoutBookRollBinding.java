/*
 * Wraps the layout_book_roll layout, exposing only its FrameLayout root and no child views. Both
 * inflate overloads reach bind, which rejects a null view and casts the root to FrameLayout.
 */
package com.ixlavan.mudown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixlavan.mudown.R;

public final class LayoutBookRollBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private LayoutBookRollBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBookRollBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBookRollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_book_roll, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBookRollBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // With no ids to look up, a view of the wrong class is the only thing that can fail here, as a
    // ClassCastException from the cast.
    return new LayoutBookRollBinding((FrameLayout) rootView);
  }
}
