/*
 * Binds an item_download_parse_text row, a RelativeLayout with three text views, to typed fields.
 * inflate builds the tree and passes it to bind. bind finds each text view by id under the root
 * and returns a binding only when all three exist; otherwise it throws NullPointerException naming
 * the first missing id.
 */
package com.ixlavan.mudown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlavan.mudown.R;

/**
 * A {@link ViewBinding} for {@code item_download_parse_text.xml} layout, which can be inflated or bound.
 */
@SuppressWarnings("unused")
public final class ItemDownloadParseTextBinding implements ViewBinding {
  @NonNull
  public final TextView bandwidthText;

  /**
   * A TextView even though its id starts with btn, so callers get text methods rather than image
   * ones.
   */
  @NonNull
  public final TextView btnDownloadedText;

  @NonNull
  public final TextView nameText;

  /**
   * Set from the view given to bind and returned unchanged by getRoot.
   */
  @NonNull
  private final RelativeLayout rootLayout;

  private ItemDownloadParseTextBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView bandwidthText, @NonNull TextView btnDownloadedText,
      @NonNull TextView nameText) {
    rootLayout = rootView;
    this.bandwidthText = bandwidthText;
    this.btnDownloadedText = btnDownloadedText;
    this.nameText = nameText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ItemDownloadParseTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDownloadParseTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only; the view is attached afterwards when
    // attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_download_parse_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDownloadParseTextBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's resource id.
    int id;
    // Checks run in the order bandwidth, downloaded, name.
    missingId: {
      id = R.id.bandwidth_text;
      TextView bandwidthText = ViewBindings.findChildViewById(rootView, id);
      if (bandwidthText == null) {
        break missingId;
      }

      id = R.id.btn_downloaded_text;
      TextView btnDownloadedText = ViewBindings.findChildViewById(rootView, id);
      if (btnDownloadedText == null) {
        break missingId;
      }

      // The id name_text also appears in other layouts; the search is limited to this root, so
      // only this layout's view is found.
      id = R.id.name_text;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout.
      return new ItemDownloadParseTextBinding((RelativeLayout) rootView, bandwidthText,
          btnDownloadedText, nameText);
    }
    // For example, if bandwidth_text is missing, the message ends in ":id/bandwidth_text" and the
    // other two ids are not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
