/*
 * Binds the dialog_webview_input_url layout: a URL text field, a clear icon and a search icon, a
 * cancel control, and four quick-button text views inside their own LinearLayout container.
 * inflate creates the views and hands the root to bind. bind resolves all nine children by id and
 * returns them with the root in one object, or throws on the first one that is absent. Afterwards
 * callers use the public final fields to attach listeners and to read or edit the URL text.
 */
package com.ixlavan.mudown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlavan.mudown.R;

public final class DialogWebviewInputUrlBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final ImageView btnWebUrlClear;

  @NonNull
  public final EditText editWebUrl;

  @NonNull
  public final ImageView imgSearch;

  @NonNull
  public final TextView webContentQuickButtonCom;

  @NonNull
  public final TextView webContentQuickButtonHttp;

  @NonNull
  public final TextView webContentQuickButtonNet;

  @NonNull
  public final TextView webContentQuickButtonWww;

  /**
   * Bound separately from its four button children, so a caller can work on the whole row through
   * one reference.
   */
  @NonNull
  public final LinearLayout webContentQuickView;

  private DialogWebviewInputUrlBinding(@NonNull LinearLayout rootView, @NonNull TextView btnCancel,
      @NonNull ImageView btnWebUrlClear, @NonNull EditText editWebUrl,
      @NonNull ImageView imgSearch, @NonNull TextView webContentQuickButtonCom,
      @NonNull TextView webContentQuickButtonHttp, @NonNull TextView webContentQuickButtonNet,
      @NonNull TextView webContentQuickButtonWww, @NonNull LinearLayout webContentQuickView) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnWebUrlClear = btnWebUrlClear;
    this.editWebUrl = editWebUrl;
    this.imgSearch = imgSearch;
    this.webContentQuickButtonCom = webContentQuickButtonCom;
    this.webContentQuickButtonHttp = webContentQuickButtonHttp;
    this.webContentQuickButtonNet = webContentQuickButtonNet;
    this.webContentQuickButtonWww = webContentQuickButtonWww;
    this.webContentQuickView = webContentQuickView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWebviewInputUrlBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false). Without a parent, the root's layout attributes from
    // the XML are not turned into layout params, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWebviewInputUrlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by the manual addView rather than by the inflater, so a true value
    // needs a non-null parent or the addView call throws.
    View root = inflater.inflate(R.layout.dialog_webview_input_url, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWebviewInputUrlBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id set for the error below.
    int id;
    missingId: {
      id = R.id.btn_cancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_web_url_clear;
      ImageView btnWebUrlClear = ViewBindings.findChildViewById(rootView, id);
      if (btnWebUrlClear == null) {
        break missingId;
      }

      // This is the third lookup. If it is missing, the two earlier ids were found and the error
      // names edit_web_url.
      id = R.id.edit_web_url;
      EditText editWebUrl = ViewBindings.findChildViewById(rootView, id);
      if (editWebUrl == null) {
        break missingId;
      }

      id = R.id.img_search;
      ImageView imgSearch = ViewBindings.findChildViewById(rootView, id);
      if (imgSearch == null) {
        break missingId;
      }

      id = R.id.web_content_quick_button_com;
      TextView webContentQuickButtonCom = ViewBindings.findChildViewById(rootView, id);
      if (webContentQuickButtonCom == null) {
        break missingId;
      }

      id = R.id.web_content_quick_button_http;
      TextView webContentQuickButtonHttp = ViewBindings.findChildViewById(rootView, id);
      if (webContentQuickButtonHttp == null) {
        break missingId;
      }

      id = R.id.web_content_quick_button_net;
      TextView webContentQuickButtonNet = ViewBindings.findChildViewById(rootView, id);
      if (webContentQuickButtonNet == null) {
        break missingId;
      }

      id = R.id.web_content_quick_button_www;
      TextView webContentQuickButtonWww = ViewBindings.findChildViewById(rootView, id);
      if (webContentQuickButtonWww == null) {
        break missingId;
      }

      id = R.id.web_content_quick_view;
      LinearLayout webContentQuickView = ViewBindings.findChildViewById(rootView, id);
      if (webContentQuickView == null) {
        break missingId;
      }

      // Reached only after all nine lookups returned views. The root is cast to LinearLayout,
      // matching the type that getRoot returns.
      return new DialogWebviewInputUrlBinding((LinearLayout) rootView, btnCancel, btnWebUrlClear,
          editWebUrl, imgSearch, webContentQuickButtonCom, webContentQuickButtonHttp,
          webContentQuickButtonNet, webContentQuickButtonWww, webContentQuickView);
    }
    // Converts the last id tried into its full resource name, so the exception message names the
    // exact view absent from the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
