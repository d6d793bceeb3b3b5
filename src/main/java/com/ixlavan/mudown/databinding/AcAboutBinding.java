/*
 * Binds the ac_about layout, a LinearLayout root with nine required child views, to typed final
 * fields. inflate builds the view tree and hands it to bind. bind looks up each child by id and
 * either returns a complete binding or throws an error naming the first id it could not find.
 * Callers then read the public fields and getRoot, and the binding keeps no other state.
 */
package com.ixlavan.mudown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlavan.mudown.R;

public final class AcAboutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView aboutVersionText;

  @NonNull
  public final LinearLayout btnJoinQqGroup;

  @NonNull
  public final ImageButton imageBack;

  @NonNull
  public final ImageView imageIcon;

  @NonNull
  public final TextView textCopyright;

  @NonNull
  public final TextView textRight;

  @NonNull
  public final TextView textUserPrivacyProtocol;

  @NonNull
  public final TextView userProtocolText;

  @NonNull
  public final View viewChannel;

  /**
   * Private, so bind is the only way to build one, and only after all nine lookups succeed. As a
   * result no field is ever null.
   */
  private AcAboutBinding(@NonNull LinearLayout rootView, @NonNull TextView aboutVersionText,
      @NonNull LinearLayout btnJoinQqGroup, @NonNull ImageButton imageBack,
      @NonNull ImageView imageIcon, @NonNull TextView textCopyright, @NonNull TextView textRight,
      @NonNull TextView textUserPrivacyProtocol, @NonNull TextView userProtocolText,
      @NonNull View viewChannel) {
    this.rootView = rootView;
    this.aboutVersionText = aboutVersionText;
    this.btnJoinQqGroup = btnJoinQqGroup;
    this.imageBack = imageBack;
    this.imageIcon = imageIcon;
    this.textCopyright = textCopyright;
    this.textRight = textRight;
    this.textUserPrivacyProtocol = textUserPrivacyProtocol;
    this.userProtocolText = userProtocolText;
    this.viewChannel = viewChannel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root's layout_* attributes are not resolved against any container and
   * the view is left detached.
   */
  @NonNull
  public static AcAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcAboutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attach set to false keeps root as the layout's own top view, which bind
    // needs. Attaching here would return the parent instead.
    View root = inflater.inflate(R.layout.ac_about, parent, false);
    // If the flag is true and parent is null, addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcAboutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this block with id still holding the missing view's id, which
    // skips the constructor.
    missingId: {
      id = R.id.about_version_text;
      // findChildViewById searches only under rootView, so a view with the same id elsewhere in
      // the window cannot satisfy the lookup.
      TextView aboutVersionText = ViewBindings.findChildViewById(rootView, id);
      if (aboutVersionText == null) {
        break missingId;
      }

      id = R.id.btn_join_qq_group;
      LinearLayout btnJoinQqGroup = ViewBindings.findChildViewById(rootView, id);
      if (btnJoinQqGroup == null) {
        break missingId;
      }

      id = R.id.image_back;
      ImageButton imageBack = ViewBindings.findChildViewById(rootView, id);
      if (imageBack == null) {
        break missingId;
      }

      id = R.id.image_icon;
      ImageView imageIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageIcon == null) {
        break missingId;
      }

      id = R.id.text_copyright;
      TextView textCopyright = ViewBindings.findChildViewById(rootView, id);
      if (textCopyright == null) {
        break missingId;
      }

      id = R.id.text_right;
      TextView textRight = ViewBindings.findChildViewById(rootView, id);
      if (textRight == null) {
        break missingId;
      }

      id = R.id.text_user_privacy_protocol;
      TextView textUserPrivacyProtocol = ViewBindings.findChildViewById(rootView, id);
      if (textUserPrivacyProtocol == null) {
        break missingId;
      }

      id = R.id.user_protocol_text;
      TextView userProtocolText = ViewBindings.findChildViewById(rootView, id);
      if (userProtocolText == null) {
        break missingId;
      }

      id = R.id.view_channel;
      View viewChannel = ViewBindings.findChildViewById(rootView, id);
      if (viewChannel == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new AcAboutBinding((LinearLayout) rootView, aboutVersionText, btnJoinQqGroup,
          imageBack, imageIcon, textCopyright, textRight, textUserPrivacyProtocol,
          userProtocolText, viewChannel);
    }
    // Only the first missing id in lookup order is reported. For example, if image_back and
    // text_right are both absent, the message names only image_back.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
