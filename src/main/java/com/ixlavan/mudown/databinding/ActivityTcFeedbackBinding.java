/*
 * Binds the activity_tc_feedback layout to typed references for a back button, a title text view
 * and a WebView. inflate builds the tree, and bind checks that all three ids exist before wrapping
 * them with the LinearLayout root.
 */
package com.ixlavan.mudown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlavan.mudown.R;

public final class ActivityTcFeedbackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView buttonBack;

  @NonNull
  public final TextView settingAboutTitle;

  @NonNull
  public final WebView webContent;

  private ActivityTcFeedbackBinding(@NonNull LinearLayout rootView, @NonNull ImageView buttonBack,
      @NonNull TextView settingAboutTitle, @NonNull WebView webContent) {
    this.rootView = rootView;
    this.buttonBack = buttonBack;
    this.settingAboutTitle = settingAboutTitle;
    this.webContent = webContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTcFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTcFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is inflated detached and attached by hand, so bind always receives the layout's own
    // LinearLayout rather than parent.
    View root = inflater.inflate(R.layout.activity_tc_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTcFeedbackBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run back button, title, then web view. The first one that returns null ends the
      // block with id still set to it, and the throw below names that id.
      id = R.id.button_back;
      ImageView buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.setting_about_title;
      TextView settingAboutTitle = ViewBindings.findChildViewById(rootView, id);
      if (settingAboutTitle == null) {
        break missingId;
      }

      id = R.id.web_content;
      WebView webContent = ViewBindings.findChildViewById(rootView, id);
      if (webContent == null) {
        break missingId;
      }

      // The LinearLayout cast is reached only after all three lookups succeed, so a missing view
      // is reported before a wrong root type.
      return new ActivityTcFeedbackBinding((LinearLayout) rootView, buttonBack, settingAboutTitle,
          webContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
