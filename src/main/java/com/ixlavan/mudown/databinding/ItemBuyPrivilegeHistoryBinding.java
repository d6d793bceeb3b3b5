/*
 * Binds the three text fields of the item_buy_privilege_history layout: fee, name and time, under
 * a LinearLayout root. inflate creates the tree, and bind checks all three children before
 * building the binding. When the layout is missing any of them, bind throws, naming the first
 * absent id.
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

public final class ItemBuyPrivilegeHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView feeText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView timeText;

  /**
   * Private, so a binding only comes from bind with all three views present.
   */
  private ItemBuyPrivilegeHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull TextView feeText, @NonNull TextView nameText, @NonNull TextView timeText) {
    this.root = rootView;
    this.feeText = feeText;
    this.nameText = nameText;
    this.timeText = timeText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemBuyPrivilegeHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent. The root's layout parameters from the XML are then not applied, and
    // the caller must supply them when adding the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBuyPrivilegeHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent's only role here is to provide layout parameters. The root is added to it below,
    // and only when attachToParent is true.
    View root = inflater.inflate(R.layout.item_buy_privilege_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBuyPrivilegeHistoryBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and report it.
    int id;
    // Lookups run in the order fee, name, time. For example, if name_text and time_text are both
    // absent, the block breaks with id equal to R.id.name_text, and time_text is never searched.
    missingId: {
      id = R.id.fee_text;
      TextView feeText = ViewBindings.findChildViewById(rootView, id);
      if (feeText == null) {
        break missingId;
      }

      id = R.id.name_text;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.time_text;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed. The root must be a LinearLayout for the cast
      // to work.
      return new ItemBuyPrivilegeHistoryBinding((LinearLayout) rootView, feeText, nameText,
          timeText);
    }
    // Reports the first missing id by its resource name rather than by its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
