/*
 * Turns the activity_setting_download layout into an object holding typed references to its back
 * button, text views, max-thread row and six checkboxes. inflate builds the view tree from the
 * layout and hands it to bind. bind looks up each required view by id in a fixed order. It either
 * returns a binding holding every view or throws an exception naming the first id it could not
 * find. A binding's fields are final, so callers read them instead of repeating findViewById.
 */
package com.ixlavan.mudown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlavan.mudown.R;

public final class ActivitySettingDownloadBinding implements ViewBinding {
  /**
   * Top of the inflated tree, reached only through getRoot; bind requires it to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView mediaDownloadBackgroundTv;

  @NonNull
  public final TextView mediaExportAutoTv;

  @NonNull
  public final TextView mediaExportRemoveTv;

  @NonNull
  public final TextView mediaSnifferMp4Tv;

  @NonNull
  public final TextView mediaTransformTv;

  @NonNull
  public final TextView playFloatTv;

  @NonNull
  public final TextView settingDownloadMaxThreadDesc;

  /**
   * The only view here bound as a RelativeLayout rather than a TextView, CheckBox or ImageView;
   * bind assigns the lookup result straight to this type.
   */
  @NonNull
  public final RelativeLayout settingDownloadMaxThreadLayout;

  @NonNull
  public final TextView settingDownloadMaxThreadTitle;

  @NonNull
  public final TextView settingDownloadMaxThreadValue;

  /**
   * First of six checkboxes; each is required, so bind fails if any of their ids is absent from
   * the tree.
   */
  @NonNull
  public final CheckBox settingDownloadMobileCheckboxId;

  @NonNull
  public final CheckBox settingMediaDownloadBackgroundCheckboxId;

  @NonNull
  public final CheckBox settingMediaExportAutoCheckboxId;

  @NonNull
  public final CheckBox settingMediaExportRemoveCheckboxId;

  @NonNull
  public final CheckBox settingMediaMergeDirectCheckboxId;

  @NonNull
  public final CheckBox settingMediaSnifferMp4CheckboxId;

  /**
   * Private, so instances come only from bind, either directly or through inflate, after every
   * argument has been found non-null.
   */
  private ActivitySettingDownloadBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnBack,
      @NonNull TextView mediaDownloadBackgroundTv, @NonNull TextView mediaExportAutoTv,
      @NonNull TextView mediaExportRemoveTv, @NonNull TextView mediaSnifferMp4Tv,
      @NonNull TextView mediaTransformTv, @NonNull TextView playFloatTv,
      @NonNull TextView settingDownloadMaxThreadDesc,
      @NonNull RelativeLayout settingDownloadMaxThreadLayout,
      @NonNull TextView settingDownloadMaxThreadTitle,
      @NonNull TextView settingDownloadMaxThreadValue,
      @NonNull CheckBox settingDownloadMobileCheckboxId,
      @NonNull CheckBox settingMediaDownloadBackgroundCheckboxId,
      @NonNull CheckBox settingMediaExportAutoCheckboxId,
      @NonNull CheckBox settingMediaExportRemoveCheckboxId,
      @NonNull CheckBox settingMediaMergeDirectCheckboxId,
      @NonNull CheckBox settingMediaSnifferMp4CheckboxId) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.mediaDownloadBackgroundTv = mediaDownloadBackgroundTv;
    this.mediaExportAutoTv = mediaExportAutoTv;
    this.mediaExportRemoveTv = mediaExportRemoveTv;
    this.mediaSnifferMp4Tv = mediaSnifferMp4Tv;
    this.mediaTransformTv = mediaTransformTv;
    this.playFloatTv = playFloatTv;
    this.settingDownloadMaxThreadDesc = settingDownloadMaxThreadDesc;
    this.settingDownloadMaxThreadLayout = settingDownloadMaxThreadLayout;
    this.settingDownloadMaxThreadTitle = settingDownloadMaxThreadTitle;
    this.settingDownloadMaxThreadValue = settingDownloadMaxThreadValue;
    this.settingDownloadMobileCheckboxId = settingDownloadMobileCheckboxId;
    this.settingMediaDownloadBackgroundCheckboxId = settingMediaDownloadBackgroundCheckboxId;
    this.settingMediaExportAutoCheckboxId = settingMediaExportAutoCheckboxId;
    this.settingMediaExportRemoveCheckboxId = settingMediaExportRemoveCheckboxId;
    this.settingMediaMergeDirectCheckboxId = settingMediaMergeDirectCheckboxId;
    this.settingMediaSnifferMp4CheckboxId = settingMediaSnifferMp4CheckboxId;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root is created without parent layout parameters and left detached
    // for the caller to attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding the view by hand keeps root pointing at the
    // layout's own top view. With true, LayoutInflater would return the parent instead, and bind
    // would search and cast the wrong tree. A non-null parent still supplies layout parameters for
    // the root.
    View root = inflater.inflate(R.layout.activity_setting_download, parent, false);
    // attachToParent true requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingDownloadBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id whose
    // lookup failed and the throw below can name it.
    int id;
    // Each lookup that returns null breaks out of this block, skipping the return and falling
    // through to the exception. Lookups run in the order written, so only the first missing id is
    // reported.
    missingId: {
      id = R.id.btn_back;
      // The generic result of findChildViewById is assigned straight to the declared type. A view
      // with the right id but a different class fails at this assignment with ClassCastException,
      // not the missing-view error.
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.media_download_background_tv;
      TextView mediaDownloadBackgroundTv = ViewBindings.findChildViewById(rootView, id);
      if (mediaDownloadBackgroundTv == null) {
        break missingId;
      }

      id = R.id.media_export_auto_tv;
      TextView mediaExportAutoTv = ViewBindings.findChildViewById(rootView, id);
      if (mediaExportAutoTv == null) {
        break missingId;
      }

      id = R.id.media_export_remove_tv;
      TextView mediaExportRemoveTv = ViewBindings.findChildViewById(rootView, id);
      if (mediaExportRemoveTv == null) {
        break missingId;
      }

      id = R.id.media_sniffer_mp4_tv;
      TextView mediaSnifferMp4Tv = ViewBindings.findChildViewById(rootView, id);
      if (mediaSnifferMp4Tv == null) {
        break missingId;
      }

      id = R.id.media_transform_tv;
      TextView mediaTransformTv = ViewBindings.findChildViewById(rootView, id);
      if (mediaTransformTv == null) {
        break missingId;
      }

      id = R.id.play_float_tv;
      TextView playFloatTv = ViewBindings.findChildViewById(rootView, id);
      if (playFloatTv == null) {
        break missingId;
      }

      id = R.id.setting_download_max_thread_desc;
      TextView settingDownloadMaxThreadDesc = ViewBindings.findChildViewById(rootView, id);
      if (settingDownloadMaxThreadDesc == null) {
        break missingId;
      }

      id = R.id.setting_download_max_thread_layout;
      RelativeLayout settingDownloadMaxThreadLayout = ViewBindings.findChildViewById(rootView, id);
      if (settingDownloadMaxThreadLayout == null) {
        break missingId;
      }

      id = R.id.setting_download_max_thread_title;
      TextView settingDownloadMaxThreadTitle = ViewBindings.findChildViewById(rootView, id);
      if (settingDownloadMaxThreadTitle == null) {
        break missingId;
      }

      id = R.id.setting_download_max_thread_value;
      TextView settingDownloadMaxThreadValue = ViewBindings.findChildViewById(rootView, id);
      if (settingDownloadMaxThreadValue == null) {
        break missingId;
      }

      id = R.id.setting_download_mobile_checkbox_id;
      CheckBox settingDownloadMobileCheckboxId = ViewBindings.findChildViewById(rootView, id);
      if (settingDownloadMobileCheckboxId == null) {
        break missingId;
      }

      id = R.id.setting_media_download_background_checkbox_id;
      CheckBox settingMediaDownloadBackgroundCheckboxId = ViewBindings.findChildViewById(rootView, id);
      if (settingMediaDownloadBackgroundCheckboxId == null) {
        break missingId;
      }

      id = R.id.setting_media_export_auto_checkbox_id;
      CheckBox settingMediaExportAutoCheckboxId = ViewBindings.findChildViewById(rootView, id);
      if (settingMediaExportAutoCheckboxId == null) {
        break missingId;
      }

      id = R.id.setting_media_export_remove_checkbox_id;
      CheckBox settingMediaExportRemoveCheckboxId = ViewBindings.findChildViewById(rootView, id);
      if (settingMediaExportRemoveCheckboxId == null) {
        break missingId;
      }

      id = R.id.setting_media_merge_direct_checkbox_id;
      CheckBox settingMediaMergeDirectCheckboxId = ViewBindings.findChildViewById(rootView, id);
      if (settingMediaMergeDirectCheckboxId == null) {
        break missingId;
      }

      id = R.id.setting_media_sniffer_mp4_checkbox_id;
      CheckBox settingMediaSnifferMp4CheckboxId = ViewBindings.findChildViewById(rootView, id);
      if (settingMediaSnifferMp4CheckboxId == null) {
        break missingId;
      }

      // rootView is cast only after every lookup succeeds. A tree whose root is not a LinearLayout
      // therefore passes all the lookups and then fails here with ClassCastException.
      return new ActivitySettingDownloadBinding((LinearLayout) rootView, btnBack,
          mediaDownloadBackgroundTv, mediaExportAutoTv, mediaExportRemoveTv, mediaSnifferMp4Tv,
          mediaTransformTv, playFloatTv, settingDownloadMaxThreadDesc,
          settingDownloadMaxThreadLayout, settingDownloadMaxThreadTitle,
          settingDownloadMaxThreadValue, settingDownloadMobileCheckboxId,
          settingMediaDownloadBackgroundCheckboxId, settingMediaExportAutoCheckboxId,
          settingMediaExportRemoveCheckboxId, settingMediaMergeDirectCheckboxId,
          settingMediaSnifferMp4CheckboxId);
    }
    // getResourceName gives the full "package:id/name" form, so a missing btn_back is reported
    // with a name ending in ":id/btn_back". getResourceName throws Resources.NotFoundException if
    // the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    // Every missing view is reported with this one exception type; only the message tells which id
    // was absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
