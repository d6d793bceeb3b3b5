/*
 * Binds the views of the dialog_select_max_thread layout: cancel and OK text views, a NumberPicker
 * and a title text. inflate builds the tree and hands it to bind. bind looks up the four children
 * in declaration order and returns an immutable holder, or throws with the first missing id. The
 * binding only holds the views; the picker's range, value and the button listeners are set by
 * whoever uses it.
 */
package com.ixlavan.mudown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlavan.mudown.R;

public final class DialogSelectMaxThreadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as TextView here, while the nickname dialog binds the same button_cancel and button_ok
   * ids as Button. Each binding class casts to the type its own layout declares.
   */
  @NonNull
  public final TextView buttonCancel;

  @NonNull
  public final TextView buttonOk;

  /**
   * Not configured here. Its minimum, maximum and current value must be set by the caller before
   * the dialog is shown.
   */
  @NonNull
  public final NumberPicker numberPickerThread;

  @NonNull
  public final TextView textTitle;

  private DialogSelectMaxThreadBinding(@NonNull LinearLayout rootView,
      @NonNull TextView buttonCancel, @NonNull TextView buttonOk,
      @NonNull NumberPicker numberPickerThread, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonOk = buttonOk;
    this.numberPickerThread = numberPickerThread;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSelectMaxThreadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSelectMaxThreadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the returned root is the layout's own view and not the
    // parent.
    View root = inflater.inflate(R.layout.dialog_select_max_thread, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSelectMaxThreadBinding bind(@NonNull View rootView) {
    // Holds the id being resolved, so the exception below reports the view that was not found.
    int id;
    missingId: {
      id = R.id.button_cancel;
      TextView buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_ok;
      TextView buttonOk = ViewBindings.findChildViewById(rootView, id);
      if (buttonOk == null) {
        break missingId;
      }

      // Ids such as button_ok are shared across layouts. The lookup only succeeds because it
      // searches under this layout's root.
      id = R.id.number_picker_thread;
      NumberPicker numberPickerThread = ViewBindings.findChildViewById(rootView, id);
      if (numberPickerThread == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the root passed to bind is not a LinearLayout.
      return new DialogSelectMaxThreadBinding((LinearLayout) rootView, buttonCancel, buttonOk,
          numberPickerThread, textTitle);
    }
    // Only the first missing id is reported. Later lookups never run once one fails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
