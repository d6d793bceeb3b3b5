/*
 * Exposes the two text options of the gender_setting_popup layout, under a LinearLayout root.
 * inflate builds the tree and bind confirms that both children exist before making a binding. If
 * either is missing, bind throws, naming that id.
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

public final class GenderSettingPopupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView genderFemaleId;

  @NonNull
  public final TextView genderMaleId;

  /**
   * Reached only from bind, after both views have been found.
   */
  private GenderSettingPopupBinding(@NonNull LinearLayout rootView,
      @NonNull TextView genderFemaleId, @NonNull TextView genderMaleId) {
    this.root = rootView;
    this.genderFemaleId = genderFemaleId;
    this.genderMaleId = genderMaleId;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static GenderSettingPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GenderSettingPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below, which requires a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.gender_setting_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GenderSettingPopupBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and report it.
    int id;
    // The female option is checked first. If both views are missing, only gender_female_id appears
    // in the error.
    missingId: {
      id = R.id.gender_female_id;
      TextView genderFemaleId = ViewBindings.findChildViewById(rootView, id);
      if (genderFemaleId == null) {
        break missingId;
      }

      id = R.id.gender_male_id;
      TextView genderMaleId = ViewBindings.findChildViewById(rootView, id);
      if (genderMaleId == null) {
        break missingId;
      }

      // The cast requires the popup's root to be a LinearLayout.
      return new GenderSettingPopupBinding((LinearLayout) rootView, genderFemaleId, genderMaleId);
    }
    // id still holds whichever of the two lookups returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
