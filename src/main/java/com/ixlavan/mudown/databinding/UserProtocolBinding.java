/*
 * Wraps the user_protocol layout, a LinearLayout root holding an image view, a text view and a
 * WebView, as typed final fields. Every instance comes from bind, which looks up the three
 * children in order and throws NullPointerException naming the first one that is absent.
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

public final class UserProtocolBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView buttonBack;

  @NonNull
  public final TextView settingAboutTitle;

  @NonNull
  public final WebView webContent;

  private UserProtocolBinding(@NonNull LinearLayout rootView, @NonNull ImageView buttonBack,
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
  public static UserProtocolBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserProtocolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps inflate from attaching the root, so the optional addView below adds it
    // exactly once; a true attachToParent with a null parent throws.
    View root = inflater.inflate(R.layout.user_protocol, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserProtocolBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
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
      // The view found for web_content must be a WebView or subclass, or this assignment throws
      // ClassCastException.
      WebView webContent = ViewBindings.findChildViewById(rootView, id);
      if (webContent == null) {
        break missingId;
      }

      // All three lookups succeeded; the root cast to LinearLayout is the last step that can
      // throw.
      return new UserProtocolBinding((LinearLayout) rootView, buttonBack, settingAboutTitle,
          webContent);
    }
    // id still holds the failing lookup's ID, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
