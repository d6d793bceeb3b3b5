/*
 * Binds the dialog_share layout's four text views, relativeQq, relativeQzone, relativeWeixin and
 * relativeWeixinCircle, under a LinearLayout root. inflate creates the tree and calls bind. bind
 * finds each view by id in a fixed order and builds the holder only when all four are present. The
 * binding does no click wiring; callers attach handlers to the public fields.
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

public final class DialogShareBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as TextView despite the relative prefix. Its class is taken from the layout, and a
   * mismatch would surface as ClassCastException in bind.
   */
  @NonNull
  public final TextView relativeQq;

  @NonNull
  public final TextView relativeQzone;

  @NonNull
  public final TextView relativeWeixin;

  @NonNull
  public final TextView relativeWeixinCircle;

  private DialogShareBinding(@NonNull LinearLayout rootView, @NonNull TextView relativeQq,
      @NonNull TextView relativeQzone, @NonNull TextView relativeWeixin,
      @NonNull TextView relativeWeixinCircle) {
    this.rootView = rootView;
    this.relativeQq = relativeQq;
    this.relativeQzone = relativeQzone;
    this.relativeWeixin = relativeWeixin;
    this.relativeWeixinCircle = relativeWeixinCircle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogShareBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so bind always receives the inflated layout root. The parent is then
    // added to by addView only when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogShareBinding bind(@NonNull View rootView) {
    int id;
    // Exits early on the first null lookup, leaving id at that view for the error message.
    missingId: {
      id = R.id.relative_qq;
      TextView relativeQq = ViewBindings.findChildViewById(rootView, id);
      if (relativeQq == null) {
        break missingId;
      }

      id = R.id.relative_qzone;
      TextView relativeQzone = ViewBindings.findChildViewById(rootView, id);
      if (relativeQzone == null) {
        break missingId;
      }

      id = R.id.relative_weixin;
      TextView relativeWeixin = ViewBindings.findChildViewById(rootView, id);
      if (relativeWeixin == null) {
        break missingId;
      }

      id = R.id.relative_weixin_circle;
      TextView relativeWeixinCircle = ViewBindings.findChildViewById(rootView, id);
      if (relativeWeixinCircle == null) {
        break missingId;
      }

      // Throws ClassCastException if the given root is not a LinearLayout.
      return new DialogShareBinding((LinearLayout) rootView, relativeQq, relativeQzone,
          relativeWeixin, relativeWeixinCircle);
    }
    // Reached only when a lookup failed. getResourceName makes the message show the id's name
    // rather than its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
