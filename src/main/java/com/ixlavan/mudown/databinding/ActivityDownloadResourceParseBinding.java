/*
 * Wraps the activity_download_resource_parse layout: the LinearLayout root plus eighteen required
 * children, each held in a public final field. The children include an EditText, a ViewFlipper, a
 * FrameLayout and several text views. Both inflate overloads produce a detached root and hand it
 * to bind, which checks each id in a fixed order and only then builds the instance through the
 * private constructor. A missing id stops bind with a NullPointerException that names it, so no
 * partially filled binding can exist.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlavan.mudown.R;

public final class ActivityDownloadResourceParseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Required like every other field: bind fails if this id is missing, even though the binding
   * itself puts nothing into the container.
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
  public final TextView btnEditDownloadCancel;

  @NonNull
  public final TextView btnHttpHeader;

  @NonNull
  public final TextView btnOpenWebBrowser;

  @NonNull
  public final TextView btnResultBack;

  @NonNull
  public final TextView downloadUrlResultMimeType;

  @NonNull
  public final TextView downloadUrlResultSize;

  @NonNull
  public final TextView downloadUrlResultStart;

  @NonNull
  public final TextView downloadUrlText;

  /**
   * The one EditText here; the reference is final, but its text stays editable.
   */
  @NonNull
  public final EditText editDownloadUrl;

  @NonNull
  public final LinearLayout loadingView;

  @NonNull
  public final TextView textResultReason;

  @NonNull
  public final TextView textWebTitle;

  @NonNull
  public final ViewFlipper viewFlipper;

  @NonNull
  public final LinearLayout webTitleView;

  /**
   * Parameter order matches field order, and bind passes the looked-up views in that same order.
   * Many parameters share the TextView type, so swapping two would still compile.
   */
  private ActivityDownloadResourceParseBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout adsContainer, @NonNull ImageView btnBack,
      @NonNull TextView btnCopyWebTitle, @NonNull TextView btnDownload,
      @NonNull TextView btnEditDownloadCancel, @NonNull TextView btnHttpHeader,
      @NonNull TextView btnOpenWebBrowser, @NonNull TextView btnResultBack,
      @NonNull TextView downloadUrlResultMimeType, @NonNull TextView downloadUrlResultSize,
      @NonNull TextView downloadUrlResultStart, @NonNull TextView downloadUrlText,
      @NonNull EditText editDownloadUrl, @NonNull LinearLayout loadingView,
      @NonNull TextView textResultReason, @NonNull TextView textWebTitle,
      @NonNull ViewFlipper viewFlipper, @NonNull LinearLayout webTitleView) {
    this.rootView = rootView;
    this.adsContainer = adsContainer;
    this.btnBack = btnBack;
    this.btnCopyWebTitle = btnCopyWebTitle;
    this.btnDownload = btnDownload;
    this.btnEditDownloadCancel = btnEditDownloadCancel;
    this.btnHttpHeader = btnHttpHeader;
    this.btnOpenWebBrowser = btnOpenWebBrowser;
    this.btnResultBack = btnResultBack;
    this.downloadUrlResultMimeType = downloadUrlResultMimeType;
    this.downloadUrlResultSize = downloadUrlResultSize;
    this.downloadUrlResultStart = downloadUrlResultStart;
    this.downloadUrlText = downloadUrlText;
    this.editDownloadUrl = editDownloadUrl;
    this.loadingView = loadingView;
    this.textResultReason = textResultReason;
    this.textWebTitle = textWebTitle;
    this.viewFlipper = viewFlipper;
    this.webTitleView = webTitleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the view that bind was called with, typed as LinearLayout.
    return rootView;
  }

  @NonNull
  public static ActivityDownloadResourceParseBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, which gives an unattached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDownloadResourceParseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root itself. With true, inflate
    // would return the parent, and bind would search and cast the wrong view.
    View root = inflater.inflate(R.layout.activity_download_resource_parse, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here, before any
      // binding is made.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDownloadResourceParseBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      // Looked up first, so when several ids are absent, ads_container is the one named in the
      // exception.
      id = R.id.ads_container;
      FrameLayout adsContainer = ViewBindings.findChildViewById(rootView, id);
      if (adsContainer == null) {
        break missingId;
      }

      id = R.id.btn_back;
      // The same R.id.btn_back constant appears in the other layouts as well, but each binding
      // searches only under its own root, so the matches never cross screens.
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

      id = R.id.btn_open_web_browser;
      TextView btnOpenWebBrowser = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenWebBrowser == null) {
        break missingId;
      }

      id = R.id.btn_result_back;
      TextView btnResultBack = ViewBindings.findChildViewById(rootView, id);
      if (btnResultBack == null) {
        break missingId;
      }

      id = R.id.download_url_result_mime_type;
      TextView downloadUrlResultMimeType = ViewBindings.findChildViewById(rootView, id);
      if (downloadUrlResultMimeType == null) {
        break missingId;
      }

      id = R.id.download_url_result_size;
      TextView downloadUrlResultSize = ViewBindings.findChildViewById(rootView, id);
      if (downloadUrlResultSize == null) {
        break missingId;
      }

      id = R.id.download_url_result_start;
      TextView downloadUrlResultStart = ViewBindings.findChildViewById(rootView, id);
      if (downloadUrlResultStart == null) {
        break missingId;
      }

      id = R.id.download_url_text;
      TextView downloadUrlText = ViewBindings.findChildViewById(rootView, id);
      if (downloadUrlText == null) {
        break missingId;
      }

      id = R.id.edit_download_url;
      // Lookup order decides only which missing id is reported; every view must be present for
      // bind to return.
      EditText editDownloadUrl = ViewBindings.findChildViewById(rootView, id);
      if (editDownloadUrl == null) {
        break missingId;
      }

      id = R.id.loading_view;
      LinearLayout loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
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
      // Found by id like the other children; bind does not change which child the flipper is
      // displaying.
      ViewFlipper viewFlipper = ViewBindings.findChildViewById(rootView, id);
      if (viewFlipper == null) {
        break missingId;
      }

      id = R.id.web_title_view;
      LinearLayout webTitleView = ViewBindings.findChildViewById(rootView, id);
      if (webTitleView == null) {
        break missingId;
      }

      // The cast of the root is deferred until all eighteen lookups pass; a root of another type
      // throws ClassCastException here.
      return new ActivityDownloadResourceParseBinding((LinearLayout) rootView, adsContainer, btnBack,
          btnCopyWebTitle, btnDownload, btnEditDownloadCancel, btnHttpHeader, btnOpenWebBrowser,
          btnResultBack, downloadUrlResultMimeType, downloadUrlResultSize, downloadUrlResultStart,
          downloadUrlText, editDownloadUrl, loadingView, textResultReason, textWebTitle, viewFlipper,
          webTitleView);
    }
    // For example, a layout without text_web_title gives "Missing required view with ID:
    // com.ixlavan.mudown:id/text_web_title".
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as an unchecked NullPointerException, so a layout and binding that drift apart
    // surface at the first bind rather than at compile time.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
