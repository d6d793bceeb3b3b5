/*
 * Binds the activity_buy_privilege_history layout, a LinearLayout root with an image view, a
 * RecyclerView, a text view and a RelativeLayout, to typed fields. inflate creates the tree and
 * passes it to bind. bind resolves the four children by id in a fixed order and throws on the
 * first one that is absent.
 */
package com.ixlavan.mudown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlavan.mudown.R;

public final class ActivityBuyPrivilegeHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final RecyclerView historyListView;

  @NonNull
  public final TextView tagNameText;

  @NonNull
  public final RelativeLayout titleBar;

  /**
   * Reached only from bind, once all four lookups have returned non-null views.
   */
  private ActivityBuyPrivilegeHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnBack, @NonNull RecyclerView historyListView,
      @NonNull TextView tagNameText, @NonNull RelativeLayout titleBar) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.historyListView = historyListView;
    this.tagNameText = tagNameText;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBuyPrivilegeHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attachment, so the root's XML layout parameters are not applied
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBuyPrivilegeHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here, and the optional addView below adds root itself. This way bind
    // receives the layout's root rather than the parent.
    View root = inflater.inflate(R.layout.activity_buy_privilege_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBuyPrivilegeHistoryBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A null lookup breaks out with id set to that view's id. The code after the block turns that
    // id into an error.
    missingId: {
      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.history_listView;
      RecyclerView historyListView = ViewBindings.findChildViewById(rootView, id);
      if (historyListView == null) {
        break missingId;
      }

      id = R.id.tag_name_text;
      TextView tagNameText = ViewBindings.findChildViewById(rootView, id);
      if (tagNameText == null) {
        break missingId;
      }

      id = R.id.title_bar;
      RelativeLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // Throws ClassCastException if the inflated root is not a LinearLayout.
      return new ActivityBuyPrivilegeHistoryBinding((LinearLayout) rootView, btnBack,
          historyListView, tagNameText, titleBar);
    }
    // getResourceName returns a package:type/name string. For example, if btn_back is missing, the
    // error names btn_back alone, even when later views are also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
