/*
 * Binds an item_download_parse_history row, a RelativeLayout holding name, sequence and time text
 * views, to typed fields. inflate builds the tree and passes it to bind. bind treats the root
 * itself as the item layout and looks up the three text views beneath it, throwing if any is
 * absent.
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
 * A {@link ViewBinding} for {@code item_download_parse_history.xml} layout, which can be inflated or bound.
 */
@SuppressWarnings("unused")
public final class ItemDownloadParseHistoryBinding implements ViewBinding {
  /**
   * Not a child view: it is the root itself, so it and getRoot() return the same object.
   */
  @NonNull
  public final RelativeLayout itemLayout;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView seqText;

  @NonNull
  public final TextView timeText;

  @NonNull
  private final RelativeLayout rootLayout;

  /**
   * Receives the root twice, once as the root and once as itemLayout.
   */
  private ItemDownloadParseHistoryBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout itemLayout, @NonNull TextView nameText, @NonNull TextView seqText,
      @NonNull TextView timeText) {
    rootLayout = rootView;
    this.itemLayout = itemLayout;
    this.nameText = nameText;
    this.seqText = seqText;
    this.timeText = timeText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ItemDownloadParseHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDownloadParseHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives the root fitting layout params and is attached only when asked;
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_download_parse_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDownloadParseHistoryBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's resource id.
    int id;
    missingId: {
      // No id lookup is done here, so the item layout can never be reported missing; a root that
      // is not a RelativeLayout throws ClassCastException before any child is checked.
      RelativeLayout itemLayout = (RelativeLayout) rootView;

      // Lookups search below the root, so name_text and seq_text can share ids with other layouts
      // without clashing.
      id = R.id.name_text;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.seq_text;
      TextView seqText = ViewBindings.findChildViewById(rootView, id);
      if (seqText == null) {
        break missingId;
      }

      id = R.id.time_text;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      return new ItemDownloadParseHistoryBinding((RelativeLayout) rootView, itemLayout, nameText,
          seqText, timeText);
    }
    // For example, when seq_text is absent the message ends in ":id/seq_text"; any later missing
    // view goes unreported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
