/*
 * Binds the four text views of an item_download_list row to typed fields so row code can set name,
 * status, time and URL without searching the tree each time. inflate builds the tree and passes it
 * to bind. bind looks up each child by id and returns a binding whose fields are all non-null, or
 * throws naming the first id it could not find.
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
 * A {@link ViewBinding} for {@code item_download_list.xml} layout, which can be inflated or bound.
 */
@SuppressWarnings("unused")
public final class ItemDownloadListBinding implements ViewBinding {
  @NonNull
  public final TextView downloadNameText;

  @NonNull
  public final TextView downloadStatusText;

  @NonNull
  public final TextView downloadTimeText;

  @NonNull
  public final TextView downloadUrlText;

  /**
   * Holds the view given to bind, which must be a LinearLayout, and is returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootLayout;

  /**
   * Private: instances come only from bind, after every lookup has succeeded.
   */
  private ItemDownloadListBinding(@NonNull LinearLayout rootView,
      @NonNull TextView downloadNameText, @NonNull TextView downloadStatusText,
      @NonNull TextView downloadTimeText, @NonNull TextView downloadUrlText) {
    rootLayout = rootView;
    this.downloadNameText = downloadNameText;
    this.downloadStatusText = downloadStatusText;
    this.downloadTimeText = downloadTimeText;
    this.downloadUrlText = downloadUrlText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ItemDownloadListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout params during inflation; it is attached separately afterwards,
   * so parent must be non-null whenever attachToParent is true.
   */
  @NonNull
  public static ItemDownloadListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_download_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDownloadListBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's resource id.
    int id;
    // Lookups run in the order name, status, time, URL, which is also the order in which a missing
    // view is found and reported.
    missingId: {
      id = R.id.download_name_text;
      TextView downloadNameText = ViewBindings.findChildViewById(rootView, id);
      if (downloadNameText == null) {
        break missingId;
      }

      id = R.id.download_status_text;
      TextView downloadStatusText = ViewBindings.findChildViewById(rootView, id);
      if (downloadStatusText == null) {
        break missingId;
      }

      id = R.id.download_time_text;
      TextView downloadTimeText = ViewBindings.findChildViewById(rootView, id);
      if (downloadTimeText == null) {
        break missingId;
      }

      id = R.id.download_url_text;
      TextView downloadUrlText = ViewBindings.findChildViewById(rootView, id);
      if (downloadUrlText == null) {
        break missingId;
      }

      // The root cast throws ClassCastException when bind is given a view that is not a
      // LinearLayout.
      return new ItemDownloadListBinding((LinearLayout) rootView, downloadNameText,
          downloadStatusText, downloadTimeText, downloadUrlText);
    }
    // For example, a layout without download_time_text stops at the third lookup and throws with
    // that id's "package:id/download_time_text" name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
