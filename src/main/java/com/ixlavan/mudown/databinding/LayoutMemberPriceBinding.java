/*
 * Binds the layout_member_price layout: a LinearLayout root, a nested LinearLayout with id
 * package_layout, and three TextViews for package name, price and price tips. inflate never
 * attaches during inflation, adds the root to the parent only when attachToParent is true, and
 * then calls bind. bind resolves the four ids in the order package_layout, package_name,
 * package_price, price_tips and builds the binding once all are present.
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

public final class LayoutMemberPriceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This field is distinct from the root: both are LinearLayouts, but this one is found by id
   * below the root, while the root itself is never searched.
   */
  @NonNull
  public final LinearLayout packageLayout;

  @NonNull
  public final TextView packageName;

  @NonNull
  public final TextView packagePrice;

  @NonNull
  public final TextView priceTips;

  private LayoutMemberPriceBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout packageLayout, @NonNull TextView packageName,
      @NonNull TextView packagePrice, @NonNull TextView priceTips) {
    this.rootView = rootView;
    this.packageLayout = packageLayout;
    this.packageName = packageName;
    this.packagePrice = packagePrice;
    this.priceTips = priceTips;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMemberPriceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMemberPriceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_member_price, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMemberPriceBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // The variable type drives the generic lookup's cast, so package_layout must be a
      // LinearLayout in the layout or bind throws a ClassCastException.
      LinearLayout packageLayout = ViewBindings.findChildViewById(rootView, R.id.package_layout);
      if (packageLayout == null) {
        id = R.id.package_layout;
        break missingId;
      }
      TextView packageName = ViewBindings.findChildViewById(rootView, R.id.package_name);
      if (packageName == null) {
        id = R.id.package_name;
        break missingId;
      }
      TextView packagePrice = ViewBindings.findChildViewById(rootView, R.id.package_price);
      if (packagePrice == null) {
        id = R.id.package_price;
        break missingId;
      }
      TextView priceTips = ViewBindings.findChildViewById(rootView, R.id.price_tips);
      if (priceTips == null) {
        id = R.id.price_tips;
        break missingId;
      }
      return new LayoutMemberPriceBinding((LinearLayout) rootView, packageLayout, packageName,
          packagePrice, priceTips);
    }
    // For example, if package_price is missing, the first two lookups succeed, id is set to
    // package_price, and the message ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
