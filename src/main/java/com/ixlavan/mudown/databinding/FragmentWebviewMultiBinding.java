/*
 * Binds the seventeen views of the fragment_webview_multi layout, whose root is a FrameLayout.
 * Among them are a WebView, a RecyclerView, and several FrameLayout containers and image or text
 * controls. inflate creates the tree and passes it to bind, which looks up each child by id in a
 * fixed order. bind returns a binding only when all seventeen are present and throws on the first
 * one missing. The binding only stores references; it sets up no listeners, adapters or web
 * settings, so callers must configure the WebView and RecyclerView themselves after binding.
 */
package com.ixlavan.mudown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlavan.mudown.R;

/**
 * Each public field is final and non-null once construction finishes, so callers can use the views
 * without null checks for as long as they keep the binding.
 */
public final class FragmentWebviewMultiBinding implements ViewBinding {
  /**
   * Typed as FrameLayout because bind casts the root to that type.
   */
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final FrameLayout bannerContainer;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final ImageView btnVideoListClose;

  /**
   * A FrameLayout wrapper, distinct from btnWebBackImg, which is looked up under its own id. The
   * same pairing holds for btnWebNext and btnWebNextImg.
   */
  @NonNull
  public final FrameLayout btnWebBack;

  @NonNull
  public final ImageView btnWebBackImg;

  @NonNull
  public final ImageView btnWebHome;

  @NonNull
  public final ImageView btnWebMulti;

  @NonNull
  public final FrameLayout btnWebNext;

  @NonNull
  public final ImageView btnWebNextImg;

  @NonNull
  public final TextView btnWebUrl;

  @NonNull
  public final TextView buttonFloatMuVideo;

  @NonNull
  public final TextView textWebMultiCount;

  @NonNull
  public final FrameLayout videoContainer;

  @NonNull
  public final FrameLayout videoListMenu;

  @NonNull
  public final RecyclerView videoListRecyclerview;

  @NonNull
  public final WebView webContent;

  @NonNull
  public final LinearLayout webviewLoading;

  /**
   * The first parameter is named root rather than rootView, but it plays the same role: it becomes
   * the value getRoot returns.
   */
  private FragmentWebviewMultiBinding(@NonNull FrameLayout root,
      @NonNull FrameLayout bannerContainer, @NonNull ImageView btnClose,
      @NonNull ImageView btnVideoListClose, @NonNull FrameLayout btnWebBack,
      @NonNull ImageView btnWebBackImg, @NonNull ImageView btnWebHome,
      @NonNull ImageView btnWebMulti, @NonNull FrameLayout btnWebNext,
      @NonNull ImageView btnWebNextImg, @NonNull TextView btnWebUrl,
      @NonNull TextView buttonFloatMuVideo, @NonNull TextView textWebMultiCount,
      @NonNull FrameLayout videoContainer, @NonNull FrameLayout videoListMenu,
      @NonNull RecyclerView videoListRecyclerview, @NonNull WebView webContent,
      @NonNull LinearLayout webviewLoading) {
    this.root = root;
    this.bannerContainer = bannerContainer;
    this.btnClose = btnClose;
    this.btnVideoListClose = btnVideoListClose;
    this.btnWebBack = btnWebBack;
    this.btnWebBackImg = btnWebBackImg;
    this.btnWebHome = btnWebHome;
    this.btnWebMulti = btnWebMulti;
    this.btnWebNext = btnWebNext;
    this.btnWebNextImg = btnWebNextImg;
    this.btnWebUrl = btnWebUrl;
    this.buttonFloatMuVideo = buttonFloatMuVideo;
    this.textWebMultiCount = textWebMultiCount;
    this.videoContainer = videoContainer;
    this.videoListMenu = videoListMenu;
    this.videoListRecyclerview = videoListRecyclerview;
    this.webContent = webContent;
    this.webviewLoading = webviewLoading;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentWebviewMultiBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, layout parameters declared on the root element are not applied, so the
    // caller must size the view when adding it later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWebviewMultiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, is used only to create the root's layout parameters. Attaching happens
    // separately below and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_webview_multi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Any failure in bind surfaces here as an exception, not as a null binding.
    return bind(root);
  }

  @NonNull
  public static FragmentWebviewMultiBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and report it.
    int id;
    // The id is assigned before each search so that a break can report it. For example, if
    // web_content is missing, the first fifteen lookups succeed, id becomes R.id.web_content, the
    // break skips webview_loading and the return, and the message names web_content. If a view has
    // the right id but the wrong type, the assignment throws ClassCastException instead of
    // breaking.
    missingId: {
      id = R.id.bannerContainer;
      FrameLayout bannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (bannerContainer == null) {
        break missingId;
      }

      id = R.id.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_video_list_close;
      ImageView btnVideoListClose = ViewBindings.findChildViewById(rootView, id);
      if (btnVideoListClose == null) {
        break missingId;
      }

      id = R.id.btn_web_back;
      FrameLayout btnWebBack = ViewBindings.findChildViewById(rootView, id);
      if (btnWebBack == null) {
        break missingId;
      }

      id = R.id.btn_web_back_img;
      ImageView btnWebBackImg = ViewBindings.findChildViewById(rootView, id);
      if (btnWebBackImg == null) {
        break missingId;
      }

      id = R.id.btn_web_home;
      ImageView btnWebHome = ViewBindings.findChildViewById(rootView, id);
      if (btnWebHome == null) {
        break missingId;
      }

      id = R.id.btn_web_multi;
      ImageView btnWebMulti = ViewBindings.findChildViewById(rootView, id);
      if (btnWebMulti == null) {
        break missingId;
      }

      id = R.id.btn_web_next;
      FrameLayout btnWebNext = ViewBindings.findChildViewById(rootView, id);
      if (btnWebNext == null) {
        break missingId;
      }

      id = R.id.btn_web_next_img;
      ImageView btnWebNextImg = ViewBindings.findChildViewById(rootView, id);
      if (btnWebNextImg == null) {
        break missingId;
      }

      id = R.id.btn_web_url;
      TextView btnWebUrl = ViewBindings.findChildViewById(rootView, id);
      if (btnWebUrl == null) {
        break missingId;
      }

      id = R.id.button_float_mu_video;
      TextView buttonFloatMuVideo = ViewBindings.findChildViewById(rootView, id);
      if (buttonFloatMuVideo == null) {
        break missingId;
      }

      id = R.id.text_web_multi_count;
      TextView textWebMultiCount = ViewBindings.findChildViewById(rootView, id);
      if (textWebMultiCount == null) {
        break missingId;
      }

      id = R.id.video_container;
      FrameLayout videoContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoContainer == null) {
        break missingId;
      }

      id = R.id.video_list_menu;
      FrameLayout videoListMenu = ViewBindings.findChildViewById(rootView, id);
      if (videoListMenu == null) {
        break missingId;
      }

      id = R.id.video_list_recyclerview;
      // The RecyclerView comes from the androidx library rather than android.widget, so the layout
      // must use that class for this assignment to succeed.
      RecyclerView videoListRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (videoListRecyclerview == null) {
        break missingId;
      }

      id = R.id.web_content;
      WebView webContent = ViewBindings.findChildViewById(rootView, id);
      if (webContent == null) {
        break missingId;
      }

      id = R.id.webview_loading;
      LinearLayout webviewLoading = ViewBindings.findChildViewById(rootView, id);
      if (webviewLoading == null) {
        break missingId;
      }

      // Runs only after all seventeen lookups return non-null. The cast requires the root to be a
      // FrameLayout.
      return new FragmentWebviewMultiBinding((FrameLayout) rootView, bannerContainer, btnClose,
          btnVideoListClose, btnWebBack, btnWebBackImg, btnWebHome, btnWebMulti, btnWebNext,
          btnWebNextImg, btnWebUrl, buttonFloatMuVideo, textWebMultiCount, videoContainer,
          videoListMenu, videoListRecyclerview, webContent, webviewLoading);
    }
    // Resolves the last attempted id to its resource name so the error shows which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
