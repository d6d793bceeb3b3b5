/*
 * Binds the views of the dialog_mudown_count_limit layout, whose root is a CardView, to typed
 * fields. inflate creates the tree and hands it to bind. bind resolves five required children in a
 * fixed order and either returns a holder with all of them or throws, naming the first view it
 * could not find. Callers wire up the close text, the two LinearLayout controls and the two text
 * views through the public fields.
 */
package com.ixlavan.mudown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlavan.mudown.R;

public final class DialogMudownCountLimitBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView btnClose;

  /**
   * Declared as LinearLayout. findChildViewById returns a generic type, so a view of another class
   * under this id makes bind fail with ClassCastException at the assignment.
   */
  @NonNull
  public final LinearLayout btnVipAds;

  @NonNull
  public final LinearLayout btnVipOpen;

  @NonNull
  public final TextView textM1;

  @NonNull
  public final TextView textM3;

  private DialogMudownCountLimitBinding(@NonNull CardView rootView, @NonNull TextView btnClose,
      @NonNull LinearLayout btnVipAds, @NonNull LinearLayout btnVipOpen, @NonNull TextView textM1,
      @NonNull TextView textM3) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnVipAds = btnVipAds;
    this.btnVipOpen = btnVipOpen;
    this.textM1 = textM1;
    this.textM3 = textM3;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMudownCountLimitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMudownCountLimitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, and attaching is done below by addView. A true attachToParent with a
    // null parent fails there.
    View root = inflater.inflate(R.layout.dialog_mudown_count_limit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMudownCountLimitBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block ends early through break at the first null lookup. id is then left
    // pointing at that missing view.
    missingId: {
      id = R.id.btn_close;
      TextView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_vip_ads;
      LinearLayout btnVipAds = ViewBindings.findChildViewById(rootView, id);
      if (btnVipAds == null) {
        break missingId;
      }

      id = R.id.btn_vip_open;
      LinearLayout btnVipOpen = ViewBindings.findChildViewById(rootView, id);
      if (btnVipOpen == null) {
        break missingId;
      }

      id = R.id.text_m1;
      TextView textM1 = ViewBindings.findChildViewById(rootView, id);
      if (textM1 == null) {
        break missingId;
      }

      id = R.id.text_m3;
      TextView textM3 = ViewBindings.findChildViewById(rootView, id);
      if (textM3 == null) {
        break missingId;
      }

      // Throws ClassCastException if the tree's root is not a CardView.
      return new DialogMudownCountLimitBinding((CardView) rootView, btnClose, btnVipAds,
          btnVipOpen, textM1, textM3);
    }
    // getResourceName gives a readable name, such as the package-qualified id name, for the
    // missing view in the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
