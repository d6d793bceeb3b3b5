/*
 * Gives typed access to a list row layout: a LinearLayout root with an app icon, a split-line
 * image, and TextViews for the app name and explanation. The inflate overloads inflate the
 * resource and pass the root to bind. bind resolves four children by ID in a fixed order and also
 * exposes the root as linearRowItem. Both linearRowItem and the root field point to the view
 * passed to bind.
 */
package com.ixlavan.mudown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlavan.mudown.R;

public final class RowListviewItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ImageView imageAppIcon;

  @NonNull
  public final ImageView imageSplitLine;

  @NonNull
  public final LinearLayout linearRowItem;

  @NonNull
  public final TextView textAppExplanation;

  @NonNull
  public final TextView textAppName;

  private RowListviewItemBinding(@NonNull LinearLayout root, @NonNull ImageView imageAppIcon,
      @NonNull ImageView imageSplitLine, @NonNull LinearLayout linearRowItem,
      @NonNull TextView textAppExplanation, @NonNull TextView textAppName) {
    this.root = root;
    this.imageAppIcon = imageAppIcon;
    this.imageSplitLine = imageSplitLine;
    this.linearRowItem = linearRowItem;
    this.textAppExplanation = textAppExplanation;
    this.textAppName = textAppName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static RowListviewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowListviewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false, so the returned view is the row's LinearLayout, which bind casts.
    // The parent only supplies layout parameters.
    View root = inflater.inflate(R.layout.row_listview_item, parent, false);
    if (attachToParent) {
      // With attachToParent true, a null parent makes this call throw NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowListviewItemBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view ID so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.image_app_icon;
      // The lookups run in this order: image_app_icon, image_split_line, text_app_explanation,
      // text_app_name. The first miss ends the checks, so a tree missing both images reports
      // image_app_icon.
      ImageView imageAppIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageAppIcon == null) {
        break missingId;
      }

      id = R.id.image_split_line;
      ImageView imageSplitLine = ViewBindings.findChildViewById(rootView, id);
      if (imageSplitLine == null) {
        break missingId;
      }

      // linearRowItem is the root itself, so it cannot be missing and id is not reassigned here. A
      // root that is not a LinearLayout throws ClassCastException at this cast, before the text
      // lookups run.
      LinearLayout linearRowItem = (LinearLayout) rootView;

      id = R.id.text_app_explanation;
      TextView textAppExplanation = ViewBindings.findChildViewById(rootView, id);
      if (textAppExplanation == null) {
        break missingId;
      }

      // If text_app_explanation exists but text_app_name does not, id now holds R.id.text_app_name
      // and the break leads to an exception naming it.
      id = R.id.text_app_name;
      TextView textAppName = ViewBindings.findChildViewById(rootView, id);
      if (textAppName == null) {
        break missingId;
      }

      return new RowListviewItemBinding((LinearLayout) rootView, imageAppIcon, imageSplitLine,
          linearRowItem, textAppExplanation, textAppName);
    }
    // Control reaches here only through a break, and getResourceName turns the failed ID into its
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
