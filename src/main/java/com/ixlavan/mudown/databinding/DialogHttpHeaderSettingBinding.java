/*
 * Binds the views of the dialog_http_header_setting layout to typed fields. The two inflate
 * methods build the view tree from that layout and pass it to bind, which looks up six child views
 * by id and wraps them in an immutable holder. bind can also be called directly on a tree inflated
 * elsewhere, as long as its root is a LinearLayout. Callers reach the clear, close and save
 * controls and the host, origin and referer text fields through the public final fields, and show
 * getRoot as the dialog content.
 */
package com.ixlavan.mudown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlavan.mudown.R;

public final class DialogHttpHeaderSettingBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private and exposed only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnClear;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final TextView btnSave;

  @NonNull
  public final EditText editHostView;

  @NonNull
  public final EditText editOriginView;

  @NonNull
  public final EditText editRefererView;

  /**
   * Only bind calls this, and only after every lookup has returned a non-null view.
   */
  private DialogHttpHeaderSettingBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnClear, @NonNull ImageView btnClose, @NonNull TextView btnSave,
      @NonNull EditText editHostView, @NonNull EditText editOriginView,
      @NonNull EditText editRefererView) {
    this.rootView = rootView;
    this.btnClear = btnClear;
    this.btnClose = btnClose;
    this.btnSave = btnSave;
    this.editHostView = editHostView;
    this.editOriginView = editOriginView;
    this.editRefererView = editRefererView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogHttpHeaderSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes are not turned into parent LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogHttpHeaderSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, and attaching is done by addView below, so bind always
    // gets the layout root rather than the parent. If attachToParent is true, parent must not be
    // null, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.dialog_http_header_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogHttpHeaderSettingBinding bind(@NonNull View rootView) {
    // id holds the last id looked up, so after a break it names the first missing view, in the
    // order the lookups run.
    int id;
    missingId: {
      id = R.id.btn_clear;
      TextView btnClear = ViewBindings.findChildViewById(rootView, id);
      if (btnClear == null) {
        break missingId;
      }

      id = R.id.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_save;
      TextView btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.edit_host_view;
      EditText editHostView = ViewBindings.findChildViewById(rootView, id);
      if (editHostView == null) {
        break missingId;
      }

      id = R.id.edit_origin_view;
      EditText editOriginView = ViewBindings.findChildViewById(rootView, id);
      if (editOriginView == null) {
        break missingId;
      }

      id = R.id.edit_referer_view;
      EditText editRefererView = ViewBindings.findChildViewById(rootView, id);
      if (editRefererView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root of the given tree is not a LinearLayout.
      return new DialogHttpHeaderSettingBinding((LinearLayout) rootView, btnClear, btnClose,
          btnSave, editHostView, editOriginView, editRefererView);
    }
    // Reached only through a break. getResourceName turns the numeric id into its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
