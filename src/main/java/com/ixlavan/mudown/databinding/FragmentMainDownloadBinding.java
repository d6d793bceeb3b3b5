/*
 * Turns the fragment_main_download layout into typed view references. inflate builds the tree
 * under a FrameLayout root and optionally attaches it, then calls bind. bind looks up 39 required
 * children in a fixed order and stops at the first one that is missing. The private constructor
 * stores each child in a final public field, so callers reach every view directly instead of
 * calling findViewById. Any change to the layout's IDs or view classes must match the lookups in
 * bind, or binding fails when the layout is inflated.
 */
package com.ixlavan.mudown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.ixlavan.mudown.R;

/**
 * Instances exist only through bind, so every field below is non-null once a caller holds one.
 */
public final class FragmentMainDownloadBinding implements ViewBinding {
  /**
   * Private, unlike the child fields; callers get it through getRoot, which returns it typed as
   * FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * These three, like btnDownloadWeb, are FrameLayouts rather than TextViews, so click handling or
   * text changes must go through their own children or listeners.
   */
  @NonNull
  public final FrameLayout btnAddDownload;

  @NonNull
  public final FrameLayout btnAddDownloadResource;

  @NonNull
  public final FrameLayout btnDownloadList;

  @NonNull
  public final TextView btnDownloadMore;

  @NonNull
  public final FrameLayout btnDownloadWeb;

  @NonNull
  public final LinearLayout btnSearchLayout;

  /**
   * Twenty-two TextViews from btnWebBaidu to btnWebZhihu, declared and looked up in bind in
   * alphabetical order; bind fails on the first of them that the layout lacks.
   */
  @NonNull
  public final TextView btnWebBaidu;

  @NonNull
  public final TextView btnWebBilibili;

  @NonNull
  public final TextView btnWebCctv;

  @NonNull
  public final TextView btnWebChrome;

  @NonNull
  public final TextView btnWebDouyin;

  @NonNull
  public final TextView btnWebIqiyi;

  @NonNull
  public final TextView btnWebKuaishou;

  @NonNull
  public final TextView btnWebLocalsend;

  @NonNull
  public final TextView btnWebMigu;

  @NonNull
  public final TextView btnWebMooc;

  @NonNull
  public final TextView btnWebMuke;

  @NonNull
  public final TextView btnWebMxplayer;

  @NonNull
  public final TextView btnWebTencent;

  @NonNull
  public final TextView btnWebToutiao;

  @NonNull
  public final TextView btnWebWangyi;

  @NonNull
  public final TextView btnWebWeibo;

  @NonNull
  public final TextView btnWebXiaoe;

  @NonNull
  public final TextView btnWebXiaohongshu;

  @NonNull
  public final TextView btnWebXimalaya;

  @NonNull
  public final TextView btnWebXuexi;

  @NonNull
  public final TextView btnWebYouku;

  @NonNull
  public final TextView btnWebZhihu;

  /**
   * The five download fields are looked up together in bind, from download_name_text to
   * download_url_text; downloadTaskLayout is the only LinearLayout among them.
   */
  @NonNull
  public final TextView downloadNameText;

  @NonNull
  public final TextView downloadStatusText;

  @NonNull
  public final LinearLayout downloadTaskLayout;

  @NonNull
  public final TextView downloadTimeText;

  @NonNull
  public final TextView downloadUrlText;

  /**
   * These use Material appbar classes, so the layout must declare an AppBarLayout at main_appbar
   * and a CollapsingToolbarLayout at toolbar_layout; with another class there, bind's assignment
   * throws ClassCastException.
   */
  @NonNull
  public final AppBarLayout mainAppbar;

  @NonNull
  public final TextView textFail;

  @NonNull
  public final TextView textFreeSize;

  @NonNull
  public final TextView textLoading;

  @NonNull
  public final CollapsingToolbarLayout toolbarLayout;

  @NonNull
  public final LinearLayout webLayout;

  /**
   * Only bind calls this, after every argument has passed its null check. To add a view, add a
   * field, a parameter, an assignment here, a lookup in bind, and the argument in bind's return.
   */
  private FragmentMainDownloadBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout btnAddDownload, @NonNull FrameLayout btnAddDownloadResource,
      @NonNull FrameLayout btnDownloadList, @NonNull TextView btnDownloadMore,
      @NonNull FrameLayout btnDownloadWeb, @NonNull LinearLayout btnSearchLayout,
      @NonNull TextView btnWebBaidu, @NonNull TextView btnWebBilibili, @NonNull TextView btnWebCctv,
      @NonNull TextView btnWebChrome, @NonNull TextView btnWebDouyin, @NonNull TextView btnWebIqiyi,
      @NonNull TextView btnWebKuaishou, @NonNull TextView btnWebLocalsend,
      @NonNull TextView btnWebMigu, @NonNull TextView btnWebMooc, @NonNull TextView btnWebMuke,
      @NonNull TextView btnWebMxplayer, @NonNull TextView btnWebTencent,
      @NonNull TextView btnWebToutiao, @NonNull TextView btnWebWangyi, @NonNull TextView btnWebWeibo,
      @NonNull TextView btnWebXiaoe, @NonNull TextView btnWebXiaohongshu,
      @NonNull TextView btnWebXimalaya, @NonNull TextView btnWebXuexi, @NonNull TextView btnWebYouku,
      @NonNull TextView btnWebZhihu, @NonNull TextView downloadNameText,
      @NonNull TextView downloadStatusText, @NonNull LinearLayout downloadTaskLayout,
      @NonNull TextView downloadTimeText, @NonNull TextView downloadUrlText,
      @NonNull AppBarLayout mainAppbar, @NonNull TextView textFail, @NonNull TextView textFreeSize,
      @NonNull TextView textLoading, @NonNull CollapsingToolbarLayout toolbarLayout,
      @NonNull LinearLayout webLayout) {
    this.rootView = rootView;
    this.btnAddDownload = btnAddDownload;
    this.btnAddDownloadResource = btnAddDownloadResource;
    this.btnDownloadList = btnDownloadList;
    this.btnDownloadMore = btnDownloadMore;
    this.btnDownloadWeb = btnDownloadWeb;
    this.btnSearchLayout = btnSearchLayout;
    this.btnWebBaidu = btnWebBaidu;
    this.btnWebBilibili = btnWebBilibili;
    this.btnWebCctv = btnWebCctv;
    this.btnWebChrome = btnWebChrome;
    this.btnWebDouyin = btnWebDouyin;
    this.btnWebIqiyi = btnWebIqiyi;
    this.btnWebKuaishou = btnWebKuaishou;
    this.btnWebLocalsend = btnWebLocalsend;
    this.btnWebMigu = btnWebMigu;
    this.btnWebMooc = btnWebMooc;
    this.btnWebMuke = btnWebMuke;
    this.btnWebMxplayer = btnWebMxplayer;
    this.btnWebTencent = btnWebTencent;
    this.btnWebToutiao = btnWebToutiao;
    this.btnWebWangyi = btnWebWangyi;
    this.btnWebWeibo = btnWebWeibo;
    this.btnWebXiaoe = btnWebXiaoe;
    this.btnWebXiaohongshu = btnWebXiaohongshu;
    this.btnWebXimalaya = btnWebXimalaya;
    this.btnWebXuexi = btnWebXuexi;
    this.btnWebYouku = btnWebYouku;
    this.btnWebZhihu = btnWebZhihu;
    this.downloadNameText = downloadNameText;
    this.downloadStatusText = downloadStatusText;
    this.downloadTaskLayout = downloadTaskLayout;
    this.downloadTimeText = downloadTimeText;
    this.downloadUrlText = downloadUrlText;
    this.mainAppbar = mainAppbar;
    this.textFail = textFail;
    this.textFreeSize = textFreeSize;
    this.textLoading = textLoading;
    this.toolbarLayout = toolbarLayout;
    this.webLayout = webLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the same root that bind received, not a copy, so attaching it elsewhere moves the
    // view that all the child fields point into.
    return rootView;
  }

  @NonNull
  public static FragmentMainDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not turned into layout params; the
    // caller's container sets them when it adds the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed so the inflater only uses parent to build layout params; attaching,
    // when asked for, is done by the next step.
    View root = inflater.inflate(R.layout.fragment_main_download, parent, false);
    if (attachToParent) {
      // parent is only checked by this call; attachToParent true with a null parent throws
      // NullPointerException here before any binding happens.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree inflated from this layout, whether it came from inflate or another
   * inflater. A failed lookup ends in NullPointerException, and a root or child of the wrong class
   * ends in ClassCastException.
   */
  @NonNull
  public static FragmentMainDownloadBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    // The labelled block lets each failed lookup jump straight to the error code after it, with id
    // naming the failed view, so there is no per-view throw. Reaching the return at the end means
    // all lookups succeeded.
    missingId: {
      id = R.id.btn_add_download;
      // findChildViewById searches the views below rootView and returns null when none has the ID.
      // Its generic result is cast to the declared local type on assignment.
      FrameLayout btnAddDownload = ViewBindings.findChildViewById(rootView, id);
      if (btnAddDownload == null) {
        break missingId;
      }

      id = R.id.btn_add_download_resource;
      FrameLayout btnAddDownloadResource = ViewBindings.findChildViewById(rootView, id);
      if (btnAddDownloadResource == null) {
        break missingId;
      }

      id = R.id.btn_download_list;
      FrameLayout btnDownloadList = ViewBindings.findChildViewById(rootView, id);
      if (btnDownloadList == null) {
        break missingId;
      }

      id = R.id.btn_download_more;
      TextView btnDownloadMore = ViewBindings.findChildViewById(rootView, id);
      if (btnDownloadMore == null) {
        break missingId;
      }

      id = R.id.btn_download_web;
      FrameLayout btnDownloadWeb = ViewBindings.findChildViewById(rootView, id);
      if (btnDownloadWeb == null) {
        break missingId;
      }

      id = R.id.btn_search_layout;
      LinearLayout btnSearchLayout = ViewBindings.findChildViewById(rootView, id);
      if (btnSearchLayout == null) {
        break missingId;
      }

      // The btn_web_* lookups run in the same alphabetical order as the fields. If, say,
      // btn_web_baidu and btn_web_bilibili exist but btn_web_cctv does not, the error names
      // btn_web_cctv and the remaining lookups are skipped.
      id = R.id.btn_web_baidu;
      TextView btnWebBaidu = ViewBindings.findChildViewById(rootView, id);
      if (btnWebBaidu == null) {
        break missingId;
      }

      id = R.id.btn_web_bilibili;
      TextView btnWebBilibili = ViewBindings.findChildViewById(rootView, id);
      if (btnWebBilibili == null) {
        break missingId;
      }

      id = R.id.btn_web_cctv;
      TextView btnWebCctv = ViewBindings.findChildViewById(rootView, id);
      if (btnWebCctv == null) {
        break missingId;
      }

      id = R.id.btn_web_chrome;
      TextView btnWebChrome = ViewBindings.findChildViewById(rootView, id);
      if (btnWebChrome == null) {
        break missingId;
      }

      id = R.id.btn_web_douyin;
      TextView btnWebDouyin = ViewBindings.findChildViewById(rootView, id);
      if (btnWebDouyin == null) {
        break missingId;
      }

      id = R.id.btn_web_iqiyi;
      TextView btnWebIqiyi = ViewBindings.findChildViewById(rootView, id);
      if (btnWebIqiyi == null) {
        break missingId;
      }

      id = R.id.btn_web_kuaishou;
      TextView btnWebKuaishou = ViewBindings.findChildViewById(rootView, id);
      if (btnWebKuaishou == null) {
        break missingId;
      }

      id = R.id.btn_web_localsend;
      TextView btnWebLocalsend = ViewBindings.findChildViewById(rootView, id);
      if (btnWebLocalsend == null) {
        break missingId;
      }

      id = R.id.btn_web_migu;
      TextView btnWebMigu = ViewBindings.findChildViewById(rootView, id);
      if (btnWebMigu == null) {
        break missingId;
      }

      id = R.id.btn_web_mooc;
      TextView btnWebMooc = ViewBindings.findChildViewById(rootView, id);
      if (btnWebMooc == null) {
        break missingId;
      }

      id = R.id.btn_web_muke;
      TextView btnWebMuke = ViewBindings.findChildViewById(rootView, id);
      if (btnWebMuke == null) {
        break missingId;
      }

      id = R.id.btn_web_mxplayer;
      TextView btnWebMxplayer = ViewBindings.findChildViewById(rootView, id);
      if (btnWebMxplayer == null) {
        break missingId;
      }

      id = R.id.btn_web_tencent;
      TextView btnWebTencent = ViewBindings.findChildViewById(rootView, id);
      if (btnWebTencent == null) {
        break missingId;
      }

      id = R.id.btn_web_toutiao;
      TextView btnWebToutiao = ViewBindings.findChildViewById(rootView, id);
      if (btnWebToutiao == null) {
        break missingId;
      }

      id = R.id.btn_web_wangyi;
      TextView btnWebWangyi = ViewBindings.findChildViewById(rootView, id);
      if (btnWebWangyi == null) {
        break missingId;
      }

      id = R.id.btn_web_weibo;
      TextView btnWebWeibo = ViewBindings.findChildViewById(rootView, id);
      if (btnWebWeibo == null) {
        break missingId;
      }

      id = R.id.btn_web_xiaoe;
      TextView btnWebXiaoe = ViewBindings.findChildViewById(rootView, id);
      if (btnWebXiaoe == null) {
        break missingId;
      }

      id = R.id.btn_web_xiaohongshu;
      TextView btnWebXiaohongshu = ViewBindings.findChildViewById(rootView, id);
      if (btnWebXiaohongshu == null) {
        break missingId;
      }

      id = R.id.btn_web_ximalaya;
      TextView btnWebXimalaya = ViewBindings.findChildViewById(rootView, id);
      if (btnWebXimalaya == null) {
        break missingId;
      }

      id = R.id.btn_web_xuexi;
      TextView btnWebXuexi = ViewBindings.findChildViewById(rootView, id);
      if (btnWebXuexi == null) {
        break missingId;
      }

      id = R.id.btn_web_youku;
      TextView btnWebYouku = ViewBindings.findChildViewById(rootView, id);
      if (btnWebYouku == null) {
        break missingId;
      }

      id = R.id.btn_web_zhihu;
      TextView btnWebZhihu = ViewBindings.findChildViewById(rootView, id);
      if (btnWebZhihu == null) {
        break missingId;
      }

      // The download_* group comes after all the web entries, so a layout missing both a web entry
      // and a download view reports the web entry.
      id = R.id.download_name_text;
      TextView downloadNameText = ViewBindings.findChildViewById(rootView, id);
      if (downloadNameText == null) {
        break missingId;
      }

      id = R.id.download_status_text;
      TextView downloadStatusText = ViewBindings.findChildViewById(rootView, id);
      if (downloadStatusText == null) {
        break missingId;
      }

      id = R.id.download_task_layout;
      LinearLayout downloadTaskLayout = ViewBindings.findChildViewById(rootView, id);
      if (downloadTaskLayout == null) {
        break missingId;
      }

      id = R.id.download_time_text;
      TextView downloadTimeText = ViewBindings.findChildViewById(rootView, id);
      if (downloadTimeText == null) {
        break missingId;
      }

      id = R.id.download_url_text;
      TextView downloadUrlText = ViewBindings.findChildViewById(rootView, id);
      if (downloadUrlText == null) {
        break missingId;
      }

      id = R.id.main_appbar;
      // Reaching this line means all 28 lookups before it succeeded; the Material appbar type is
      // checked by the cast on assignment.
      AppBarLayout mainAppbar = ViewBindings.findChildViewById(rootView, id);
      if (mainAppbar == null) {
        break missingId;
      }

      id = R.id.text_fail;
      TextView textFail = ViewBindings.findChildViewById(rootView, id);
      if (textFail == null) {
        break missingId;
      }

      id = R.id.text_free_size;
      TextView textFreeSize = ViewBindings.findChildViewById(rootView, id);
      if (textFreeSize == null) {
        break missingId;
      }

      id = R.id.text_loading;
      TextView textLoading = ViewBindings.findChildViewById(rootView, id);
      if (textLoading == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      CollapsingToolbarLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = R.id.web_layout;
      // Last required lookup; if web_layout is absent, all 38 lookups before it have already
      // succeeded and the error names only web_layout.
      LinearLayout webLayout = ViewBindings.findChildViewById(rootView, id);
      if (webLayout == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a FrameLayout; any other root fails with
      // ClassCastException here, even though every child was found.
      return new FragmentMainDownloadBinding((FrameLayout) rootView, btnAddDownload,
          btnAddDownloadResource, btnDownloadList, btnDownloadMore, btnDownloadWeb,
          btnSearchLayout, btnWebBaidu, btnWebBilibili, btnWebCctv, btnWebChrome, btnWebDouyin,
          btnWebIqiyi, btnWebKuaishou, btnWebLocalsend, btnWebMigu, btnWebMooc, btnWebMuke,
          btnWebMxplayer, btnWebTencent, btnWebToutiao, btnWebWangyi, btnWebWeibo, btnWebXiaoe,
          btnWebXiaohongshu, btnWebXimalaya, btnWebXuexi, btnWebYouku, btnWebZhihu,
          downloadNameText, downloadStatusText, downloadTaskLayout, downloadTimeText, downloadUrlText,
          mainAppbar, textFail, textFreeSize, textLoading, toolbarLayout, webLayout);
    }
    // Reached only by a break, so id holds the first ID whose lookup returned null.
    // getResourceName gives a name of the form package:id/entry, for example ending in
    // id/text_free_size when only that view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is thrown instead of returning null, so callers never get a partly
    // filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
