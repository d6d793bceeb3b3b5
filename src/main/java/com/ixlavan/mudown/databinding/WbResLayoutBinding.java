/*
 * Wraps the wb_res_layout layout, a RelativeLayout root with one required text view held as
 * wxSendTxt, after a single checked lookup.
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

public final class WbResLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView wxSendTxt;

  private WbResLayoutBinding(@NonNull RelativeLayout rootView, @NonNull TextView wxSendTxt) {
    this.rootView = rootView;
    this.wxSendTxt = wxSendTxt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WbResLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the returned root is unattached and lacks container layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WbResLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout root; addView attaches it only on
    // request and requires a non-null parent.
    View root = inflater.inflate(R.layout.wb_res_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WbResLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.wx_send_txt;
      // A null result breaks out with id still wx_send_txt, the only ID this binding checks.
      TextView wxSendTxt = ViewBindings.findChildViewById(rootView, id);
      if (wxSendTxt == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout.
      return new WbResLayoutBinding((RelativeLayout) rootView, wxSendTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
