/*
 * Gives typed access to the views of the recommend top bar layout: a ScrollView root that contains
 * a tag row, its name and "more" TextViews, and a LinearLayout for tag items. The inflate
 * overloads inflate the resource and delegate to bind. bind checks four child IDs in a fixed order
 * and builds the binding only when all four are present. Any view tree with matching IDs and a
 * ScrollView root can be bound directly.
 */
package com.ixlavan.mudown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlavan.mudown.R;

public final class LayoutRecommendTopBarBinding implements ViewBinding {
  @NonNull
  private final ScrollView root;

  @NonNull
  public final LinearLayout tagItemLayout;

  @NonNull
  public final RelativeLayout tagLayout;

  @NonNull
  public final TextView tagMore;

  @NonNull
  public final TextView tagName;

  private LayoutRecommendTopBarBinding(@NonNull ScrollView root,
      @NonNull LinearLayout tagItemLayout, @NonNull RelativeLayout tagLayout,
      @NonNull TextView tagMore, @NonNull TextView tagName) {
    this.root = root;
    this.tagItemLayout = tagItemLayout;
    this.tagLayout = tagLayout;
    this.tagMore = tagMore;
    this.tagName = tagName;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return root;
  }

  @NonNull
  public static LayoutRecommendTopBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRecommendTopBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflated ScrollView as the returned view. The parent, if given, only
    // provides layout parameters here.
    View root = inflater.inflate(R.layout.layout_recommend_top_bar, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true throws NullPointerException at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRecommendTopBarBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view ID so a missing view can be named in the exception.
    int id;
    missingId: {
      // The lookups run in declaration order: tag_item_layout, tag_layout, tag_more, tag_name.
      // Adding a view means adding another block that assigns id before its lookup, so the error
      // message stays accurate.
      id = R.id.tag_item_layout;
      LinearLayout tagItemLayout = ViewBindings.findChildViewById(rootView, id);
      if (tagItemLayout == null) {
        break missingId;
      }

      id = R.id.tag_layout;
      RelativeLayout tagLayout = ViewBindings.findChildViewById(rootView, id);
      if (tagLayout == null) {
        break missingId;
      }

      id = R.id.tag_more;
      TextView tagMore = ViewBindings.findChildViewById(rootView, id);
      if (tagMore == null) {
        break missingId;
      }

      id = R.id.tag_name;
      TextView tagName = ViewBindings.findChildViewById(rootView, id);
      if (tagName == null) {
        break missingId;
      }

      // The root is cast, not looked up, so the top view of the layout must be a ScrollView, or a
      // ClassCastException is thrown.
      return new LayoutRecommendTopBarBinding((ScrollView) rootView, tagItemLayout, tagLayout,
          tagMore, tagName);
    }
    // If tag_item_layout and tag_layout resolve but tag_more is absent, the break leaves id set to
    // R.id.tag_more. The message names that resource and tag_name is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
