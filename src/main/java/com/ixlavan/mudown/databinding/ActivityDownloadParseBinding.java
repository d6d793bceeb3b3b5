/*
 * Binds the download parse layout to final fields for direct access, including an ads FrameLayout,
 * a URL EditText, a result RecyclerView and a ViewFlipper. inflate loads activity_download_parse
 * and passes its root to bind. bind requires all 17 listed views beneath that root and constructs
 * the binding in a single call. A missing id stops the lookups there and raises a
 * NullPointerException naming it, so no partly filled binding is returned.
 */
package com.ixlavan.mudown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlavan.mudown.R;

public final class ActivityDownloadParseBinding implements ViewBinding {
  /**
   * The root must be a LinearLayout, since bind casts to that type; getRoot returns it unchanged.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * ads_container is required like every other id here, so a layout without it makes bind throw.
   */
  @NonNull
  public final FrameLayout adsContainer;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView btnCopyWebTitle;

  @NonNull
  public final TextView btnDownload;

  @NonNull
  public final ImageView btnDownloadHelp;

  @NonNull
  public final TextView btnEditDownloadCancel;

  @NonNull
  public final TextView btnHttpHeader;

  @NonNull
  public final TextView btnPreview;

  @NonNull
  public final TextView btnResultBack;

  @NonNull
  public final TextView downloadUrlText;

  @NonNull
  public final EditText editDownloadUrl;

  @NonNull
  public final LinearLayout loadingView;

  @NonNull
  public final RecyclerView recyclerviewResultList;

  @NonNull
  public final TextView textResultReason;

  @NonNull
  public final TextView textWebTitle;

  @NonNull
  public final ViewFlipper viewFlipper;

  @NonNull
  public final LinearLayout webTitleView;

  /**
   * Parameters follow the same order as bind's argument list. Several TextViews sit side by side,
   * so a reorder would compile yet wire the wrong views.
   */
  private ActivityDownloadParseBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout adsContainer, @NonNull ImageView btnBack,
      @NonNull TextView btnCopyWebTitle, @NonNull TextView btnDownload,
      @NonNull ImageView btnDownloadHelp, @NonNull TextView btnEditDownloadCancel,
      @NonNull TextView btnHttpHeader, @NonNull TextView btnPreview,
      @NonNull TextView btnResultBack, @NonNull TextView downloadUrlText,
      @NonNull EditText editDownloadUrl, @NonNull LinearLayout loadingView,
      @NonNull RecyclerView recyclerviewResultList, @NonNull TextView textResultReason,
      @NonNull TextView textWebTitle, @NonNull ViewFlipper viewFlipper,
      @NonNull LinearLayout webTitleView) {
    this.rootView = rootView;
    this.adsContainer = adsContainer;
    this.btnBack = btnBack;
    this.btnCopyWebTitle = btnCopyWebTitle;
    this.btnDownload = btnDownload;
    this.btnDownloadHelp = btnDownloadHelp;
    this.btnEditDownloadCancel = btnEditDownloadCancel;
    this.btnHttpHeader = btnHttpHeader;
    this.btnPreview = btnPreview;
    this.btnResultBack = btnResultBack;
    this.downloadUrlText = downloadUrlText;
    this.editDownloadUrl = editDownloadUrl;
    this.loadingView = loadingView;
    this.recyclerviewResultList = recyclerviewResultList;
    this.textResultReason = textResultReason;
    this.textWebTitle = textWebTitle;
    this.viewFlipper = viewFlipper;
    this.webTitleView = webTitleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDownloadParseBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_* attributes have no parent to produce LayoutParams,
    // so they are not applied at inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDownloadParseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the returned view is the layout root that bind
    // needs. Attaching is done separately, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.activity_download_parse, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a missing view throws with the root already inside parent.
    return bind(root);
  }

  @NonNull
  public static ActivityDownloadParseBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // Each failed check breaks out of this block with id left at the failing value. Later ids are
    // not checked, so only the first absence is reported.
    missingId: {
      // ads_container is looked up first, so if it and other views are all absent, the message
      // names ads_container.
      id = R.id.ads_container;
      FrameLayout adsContainer = ViewBindings.findChildViewById(rootView, id);
      if (adsContainer == null) {
        break missingId;
      }

      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_copy_web_title;
      TextView btnCopyWebTitle = ViewBindings.findChildViewById(rootView, id);
      if (btnCopyWebTitle == null) {
        break missingId;
      }

      id = R.id.btn_download;
      TextView btnDownload = ViewBindings.findChildViewById(rootView, id);
      if (btnDownload == null) {
        break missingId;
      }

      id = R.id.btn_download_help;
      ImageView btnDownloadHelp = ViewBindings.findChildViewById(rootView, id);
      if (btnDownloadHelp == null) {
        break missingId;
      }

      id = R.id.btn_edit_download_cancel;
      TextView btnEditDownloadCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnEditDownloadCancel == null) {
        break missingId;
      }

      id = R.id.btn_http_header;
      TextView btnHttpHeader = ViewBindings.findChildViewById(rootView, id);
      if (btnHttpHeader == null) {
        break missingId;
      }

      id = R.id.btn_preview;
      TextView btnPreview = ViewBindings.findChildViewById(rootView, id);
      if (btnPreview == null) {
        break missingId;
      }

      id = R.id.btn_result_back;
      TextView btnResultBack = ViewBindings.findChildViewById(rootView, id);
      if (btnResultBack == null) {
        break missingId;
      }

      id = R.id.download_url_text;
      TextView downloadUrlText = ViewBindings.findChildViewById(rootView, id);
      if (downloadUrlText == null) {
        break missingId;
      }

      id = R.id.edit_download_url;
      // A view under edit_download_url that is not an EditText throws ClassCastException at this
      // assignment instead of reaching the missing-id message.
      EditText editDownloadUrl = ViewBindings.findChildViewById(rootView, id);
      if (editDownloadUrl == null) {
        break missingId;
      }

      id = R.id.loading_view;
      LinearLayout loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.recyclerview_result_list;
      RecyclerView recyclerviewResultList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerviewResultList == null) {
        break missingId;
      }

      id = R.id.text_result_reason;
      TextView textResultReason = ViewBindings.findChildViewById(rootView, id);
      if (textResultReason == null) {
        break missingId;
      }

      id = R.id.text_web_title;
      TextView textWebTitle = ViewBindings.findChildViewById(rootView, id);
      if (textWebTitle == null) {
        break missingId;
      }

      id = R.id.view_flipper;
      ViewFlipper viewFlipper = ViewBindings.findChildViewById(rootView, id);
      if (viewFlipper == null) {
        break missingId;
      }

      id = R.id.web_title_view;
      LinearLayout webTitleView = ViewBindings.findChildViewById(rootView, id);
      if (webTitleView == null) {
        break missingId;
      }

      // All 17 lookups have succeeded here. The LinearLayout cast is the last check and throws
      // ClassCastException for any other root type.
      return new ActivityDownloadParseBinding((LinearLayout) rootView, adsContainer, btnBack,
          btnCopyWebTitle, btnDownload, btnDownloadHelp, btnEditDownloadCancel, btnHttpHeader,
          btnPreview, btnResultBack, downloadUrlText, editDownloadUrl, loadingView,
          recyclerviewResultList, textResultReason, textWebTitle, viewFlipper, webTitleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: with every view present except web_title_view, the 16 earlier lookups pass and the
    // message ends with com.ixlavan.mudown:id/web_title_view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
