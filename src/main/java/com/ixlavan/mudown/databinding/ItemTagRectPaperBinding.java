/*
 * Binds the one text view of an item_tag_rect_paper tree, rooted in a FrameLayout, to a typed
 * field. inflate builds the tree and passes it to bind. bind returns a binding only when text_name
 * exists below the root.
 */
package com.ixlavan.mudown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlavan.mudown.R;

/**
 * A {@link ViewBinding} for {@code item_tag_rect_paper.xml} layout, which can be inflated or bound.
 */
@SuppressWarnings("unused")
public final class ItemTagRectPaperBinding implements ViewBinding {
  /**
   * The FrameLayout given to bind, returned by getRoot.
   */
  @NonNull
  private final FrameLayout rootLayout;

  @NonNull
  public final TextView textName;

  private ItemTagRectPaperBinding(@NonNull FrameLayout rootView, @NonNull TextView textName) {
    rootLayout = rootView;
    this.textName = textName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ItemTagRectPaperBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTagRectPaperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params only; a non-null parent is required when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.item_tag_rect_paper, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTagRectPaperBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's resource id.
    int id;
    missingId: {
      id = R.id.text_name;
      TextView textName = ViewBindings.findChildViewById(rootView, id);
      if (textName == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a FrameLayout.
      return new ItemTagRectPaperBinding((FrameLayout) rootView, textName);
    }
    // With a single lookup, the only possible message ends in ":id/text_name".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
