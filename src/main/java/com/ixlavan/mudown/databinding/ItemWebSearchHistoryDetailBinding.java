/*
 * Binds the item_web_search_history_detail layout, a LinearLayout root holding one TextView with
 * id video_url. The inflate overloads inflate detached, attach only when asked, and then call
 * bind. bind finds video_url below the root or throws a NullPointerException carrying its resource
 * name.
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

public final class ItemWebSearchHistoryDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView videoUrl;

  private ItemWebSearchHistoryDetailBinding(@NonNull LinearLayout rootView,
      @NonNull TextView videoUrl) {
    this.rootView = rootView;
    this.videoUrl = videoUrl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWebSearchHistoryDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWebSearchHistoryDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_web_search_history_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWebSearchHistoryDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // findChildViewById searches the root's children and their descendants but not the root
      // itself, so video_url may sit at any depth inside the LinearLayout.
      TextView videoUrl = ViewBindings.findChildViewById(rootView, R.id.video_url);
      if (videoUrl == null) {
        id = R.id.video_url;
        break missingId;
      }
      return new ItemWebSearchHistoryDetailBinding((LinearLayout) rootView, videoUrl);
    }
    // This line is reached only through the break above, so id is always assigned here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
