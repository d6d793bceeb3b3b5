/*
 * Binds the activity_feedback layout's views to typed final fields, so callers reach them without
 * repeated findViewById calls. Both inflate methods end in bind, and bind can also be given a tree
 * that was inflated elsewhere. bind looks up seven children by id in a fixed order and stops at
 * the first one that is absent, throwing a NullPointerException that names it. When all seven are
 * found it builds an instance whose root and fields never change afterwards.
 */
package com.ixlavan.mudown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlavan.mudown.R;

public final class ActivityFeedbackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnAddImg;

  @NonNull
  public final TextView btnSubmit;

  @NonNull
  public final ImageButton buttonBack;

  @NonNull
  public final LinearLayout contactServiceView;

  @NonNull
  public final EditText editContent;

  @NonNull
  public final ImageView feedbackImg;

  @NonNull
  public final TextView settingAboutTitle;

  /**
   * The constructor is private, so every instance comes from bind, which has already checked each
   * of these arguments for null.
   */
  private ActivityFeedbackBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnAddImg,
      @NonNull TextView btnSubmit, @NonNull ImageButton buttonBack,
      @NonNull LinearLayout contactServiceView, @NonNull EditText editContent,
      @NonNull ImageView feedbackImg, @NonNull TextView settingAboutTitle) {
    this.rootView = rootView;
    this.btnAddImg = btnAddImg;
    this.btnSubmit = btnSubmit;
    this.buttonBack = buttonBack;
    this.contactServiceView = contactServiceView;
    this.editContent = editContent;
    this.feedbackImg = feedbackImg;
    this.settingAboutTitle = settingAboutTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same view that was handed to bind, typed as the LinearLayout it was cast to
    // there.
    return rootView;
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attaching, so no parent supplies layout params for the root and the
    // caller must place the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always uses attachToRoot false and adds the view by hand afterwards. The parent is
    // still passed so that it can generate layout params for the root. When attachToParent is
    // true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.activity_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedbackBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores id before its lookup. When a lookup returns null and breaks out of this
    // labelled block, id still holds the missing view's id. Only the first absent id in this order
    // is reported.
    missingId: {
      id = R.id.btn_add_img;
      ImageView btnAddImg = ViewBindings.findChildViewById(rootView, id);
      if (btnAddImg == null) {
        break missingId;
      }

      id = R.id.btn_submit;
      TextView btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.button_back;
      ImageButton buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.contact_service_view;
      LinearLayout contactServiceView = ViewBindings.findChildViewById(rootView, id);
      if (contactServiceView == null) {
        break missingId;
      }

      id = R.id.edit_content;
      EditText editContent = ViewBindings.findChildViewById(rootView, id);
      if (editContent == null) {
        break missingId;
      }

      id = R.id.feedback_img;
      ImageView feedbackImg = ViewBindings.findChildViewById(rootView, id);
      if (feedbackImg == null) {
        break missingId;
      }

      id = R.id.setting_about_title;
      TextView settingAboutTitle = ViewBindings.findChildViewById(rootView, id);
      if (settingAboutTitle == null) {
        break missingId;
      }

      // The cast assumes the inflated root is a LinearLayout; a root of any other type throws
      // ClassCastException here.
      return new ActivityFeedbackBinding((LinearLayout) rootView, btnAddImg, btnSubmit, buttonBack,
          contactServiceView, editContent, feedbackImg, settingAboutTitle);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full resource
    // name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
