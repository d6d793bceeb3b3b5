/*
 * Binds the dialog_video_tools_target_name layout to typed fields. The inflate overloads build the
 * view tree from that layout and hand its root to bind. bind looks up the cancel button, the name
 * text field and the save button by id and stores them with the LinearLayout root. Callers then
 * use getRoot for the view and reach the three children through the final fields, with no further
 * lookups.
 */
package com.ixlavan.mudown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlavan.mudown.R;

public final class DialogVideoToolsTargetNameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button dialogCancelBtn;

  @NonNull
  public final EditText dialogNameEditText;

  @NonNull
  public final Button dialogSaveBtn;

  /**
   * Only bind calls this, after every child has been found, so each field is non-null for the life
   * of the object.
   */
  private DialogVideoToolsTargetNameBinding(@NonNull LinearLayout rootView,
      @NonNull Button dialogCancelBtn, @NonNull EditText dialogNameEditText,
      @NonNull Button dialogSaveBtn) {
    this.rootView = rootView;
    this.dialogCancelBtn = dialogCancelBtn;
    this.dialogNameEditText = dialogNameEditText;
    this.dialogSaveBtn = dialogSaveBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVideoToolsTargetNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVideoToolsTargetNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can give the root its layout params. Attaching is
    // done by hand below, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_video_tools_target_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVideoToolsTargetNameBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id set for the error below.
    int id;
    missingId: {
      id = R.id.dialog_cancel_btn;
      Button dialogCancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (dialogCancelBtn == null) {
        break missingId;
      }

      id = R.id.dialog_name_edit_text;
      EditText dialogNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (dialogNameEditText == null) {
        break missingId;
      }

      id = R.id.dialog_save_btn;
      Button dialogSaveBtn = ViewBindings.findChildViewById(rootView, id);
      if (dialogSaveBtn == null) {
        break missingId;
      }

      // The cast runs after all lookups, so a root that is not a LinearLayout fails here with
      // ClassCastException rather than the missing-view error.
      return new DialogVideoToolsTargetNameBinding((LinearLayout) rootView, dialogCancelBtn,
          dialogNameEditText, dialogSaveBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
