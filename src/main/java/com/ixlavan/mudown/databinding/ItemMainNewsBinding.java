/*
 * Binds an item_main_news row's title and summary text views to typed fields. inflate builds the
 * tree and passes it to bind. bind looks up summary first and then title, and returns a binding
 * only when both are present.
 */
package com.ixlavan.mudown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlavan.mudown.R;

/**
 * A {@link ViewBinding} for {@code item_main_news.xml} layout, which can be inflated or bound.
 */
@SuppressWarnings("unused")
public final class ItemMainNewsBinding implements ViewBinding {
  @NonNull
  public final TextView summaryText;

  @NonNull
  public final TextView titleText;

  /**
   * The LinearLayout root given to bind, returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootLayout;

  private ItemMainNewsBinding(@NonNull LinearLayout rootView, @NonNull TextView summaryText,
      @NonNull TextView titleText) {
    rootLayout = rootView;
    this.summaryText = summaryText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ItemMainNewsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMainNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here; attaching happens in the next step,
    // and it needs a non-null parent.
    View root = inflater.inflate(R.layout.item_main_news, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMainNewsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's resource id.
    int id;
    // Summary is checked before title, so a layout lacking both reports summary_text.
    missingId: {
      id = R.id.summary_text;
      TextView summaryText = ViewBindings.findChildViewById(rootView, id);
      if (summaryText == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ItemMainNewsBinding((LinearLayout) rootView, summaryText, titleText);
    }
    // The resource name has the package:type/entry form, for example ending in ":id/title_text"
    // when only the title is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
