/*
 * Binds the dialog_webview_multi_setting layout, a LinearLayout root holding five text views with
 * button ids. inflate builds the views and passes the root to bind. bind finds each view by id in
 * a fixed order and either returns them all in one object or throws, naming the first one that is
 * absent. Callers then reach the five views through the public final fields.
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

public final class DialogWebviewMultiSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnBackHome;

  @NonNull
  public final TextView btnCopyPage;

  @NonNull
  public final TextView btnOpenBaidu;

  @NonNull
  public final TextView btnOpenBing;

  @NonNull
  public final TextView btnOpenSetting;

  /**
   * Private so that instances come only from bind, which guarantees every argument is non-null.
   */
  private DialogWebviewMultiSettingBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnBackHome, @NonNull TextView btnCopyPage,
      @NonNull TextView btnOpenBaidu, @NonNull TextView btnOpenBing,
      @NonNull TextView btnOpenSetting) {
    this.rootView = rootView;
    this.btnBackHome = btnBackHome;
    this.btnCopyPage = btnCopyPage;
    this.btnOpenBaidu = btnOpenBaidu;
    this.btnOpenBing = btnOpenBing;
    this.btnOpenSetting = btnOpenSetting;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWebviewMultiSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWebviewMultiSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params for the root, while attaching is left to addView below.
    // attachToParent true with a null parent throws there.
    View root = inflater.inflate(R.layout.dialog_webview_multi_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWebviewMultiSettingBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id set for the error below.
    int id;
    missingId: {
      id = R.id.btn_back_home;
      TextView btnBackHome = ViewBindings.findChildViewById(rootView, id);
      if (btnBackHome == null) {
        break missingId;
      }

      id = R.id.btn_copy_page;
      TextView btnCopyPage = ViewBindings.findChildViewById(rootView, id);
      if (btnCopyPage == null) {
        break missingId;
      }

      id = R.id.btn_open_baidu;
      TextView btnOpenBaidu = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenBaidu == null) {
        break missingId;
      }

      id = R.id.btn_open_bing;
      TextView btnOpenBing = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenBing == null) {
        break missingId;
      }

      // Last of the five lookups; reaching it means the first four ids all resolved.
      id = R.id.btn_open_setting;
      TextView btnOpenSetting = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenSetting == null) {
        break missingId;
      }

      // The cast to LinearLayout happens only after all five children are found, so a wrong root
      // type shows up as a ClassCastException, not a missing-view error.
      return new DialogWebviewMultiSettingBinding((LinearLayout) rootView, btnBackHome,
          btnCopyPage, btnOpenBaidu, btnOpenBing, btnOpenSetting);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
