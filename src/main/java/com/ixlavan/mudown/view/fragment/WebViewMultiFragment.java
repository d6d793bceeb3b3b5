/*
 * Hosts one browser window: a WebView with toolbar buttons, plus a floating button and a panel
 * that lists media requests caught while pages load. PageWebViewClient checks each subresource
 * request and turns matching URLs into VideoInfo items tagged with the current page's group tag,
 * then hands them to a SnifferManager. Its listener keeps only results whose tag still matches,
 * ranks them into sniffedVideos and posts messages to SnifferHandler, which updates the list,
 * badge and panel. Each onPageStarted cancels the previous group and clears the list, so listed
 * results belong to one page at a time. Window counts, close-all, new-window and title changes
 * travel over the app EventBus. initView must run before any click or page callback, since it
 * creates the handler, binds the views and configures the WebView.
 */
package com.ixlavan.mudown.view.fragment;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import analytics.Analytics;

import com.ixlavan.mudown.R;
import com.ixlavan.mudown.activity.DownloadParseActivity;
import com.ixlavan.mudown.activity.DownloadResourceParseActivity;
import com.ixlavan.mudown.activity.SettingActivity;
import com.ixlavan.mudown.bean.HttpHeaderParamBean;
import com.ixlavan.mudown.bean.WebTitleTagBean;
import com.ixlavan.mudown.bean.WebWindowCloseAllEvent;
import com.ixlavan.mudown.bean.WebWindowCountEvent;
import com.ixlavan.mudown.bean.WebWindowMultiEvent;
import com.ixlavan.mudown.bean.WebWindowNewEvent;
import com.ixlavan.mudown.databinding.FragmentWebviewMultiBinding;
import com.ixlavan.mudown.download.RequestHeaderCache;
import com.ixlavan.mudown.net.ApiClient;
import com.ixlavan.mudown.net.ApiService;
import com.ixlavan.mudown.net.netbean.CommonResp;
import com.ixlavan.mudown.room.MuDatabaseManager;
import com.ixlavan.mudown.room.WebSearchHistory;
import com.ixlavan.mudown.sniffer.MediaType;
import com.ixlavan.mudown.sniffer.SnifferManager;
import com.ixlavan.mudown.sniffer.SnifferManager.SnifferListener;
import com.ixlavan.mudown.sniffer.UrlTypeUtils;
import com.ixlavan.mudown.sniffer.VideoInfo;
import com.ixlavan.mudown.user.MemberInfo;
import com.ixlavan.mudown.utils.AppConfig;
import com.ixlavan.mudown.utils.DebugUtils;
import com.ixlavan.mudown.utils.DeviceInfo;
import com.ixlavan.mudown.utils.EventBus;
import com.ixlavan.mudown.utils.GuidePreferences;
import com.ixlavan.mudown.utils.OnlineConfig;
import com.ixlavan.mudown.utils.RxSchedulers;
import com.ixlavan.mudown.utils.ToastUtil;
import com.ixlavan.mudown.view.ConfirmDialog;
import com.ixlavan.mudown.view.ScreenUtils;
import com.ixlavan.mudown.view.dialog.WebviewSettingDialog;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.trello.rxlifecycle3.android.FragmentEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

/**
 * Each instance owns its own WebView, sniffer manager, result list and group counter. The fields
 * for the sniffer and ad parts are declared further down, next to the code that uses them.
 */
public class WebViewMultiFragment extends BaseViewBindingFragment<FragmentWebviewMultiBinding> implements View.OnClickListener {

    /**
     * Bundle key under which newInstance stores the tag that initView reads back into fragmentTag.
     */
    private static final String FRAGMENT_TAG_KEY = "PARAM_FRAGMENT_TAG";

    /**
     * Search page addresses for other classes; onOpenBaidu and onOpenBing in this class pass equal
     * literal strings rather than these fields.
     */
    public static final String BAIDU_URL = "https://www.baidu.com/";
    public static final String BING_URL = "https://www.bing.com/";

    /**
     * Sent with each WebTitleTagBean so listeners can tell which window a title belongs to; stays
     * null if the fragment was built without newInstance arguments.
     */
    private String fragmentTag;
    /**
     * True until the first onPageStarted, which shows the loading view and takes that first URL as
     * homeUrl.
     */
    private boolean firstLoad = true;

    private VideoListAdapter adapter;

    /**
     * URL of the page now loading; it fills the URL dialog and is the address the copy-page action
     * sends out.
     */
    private String currentUrl = "";
    /**
     * Target of the back-home action. setStartUrl sets it, and the first page start overwrites it,
     * so after a redirect it holds the redirected address.
     */
    private String homeUrl = "";

    private WebView webView;
    private View loadingView;
    /**
     * Created in initView; every UI change driven by sniffer results goes through it.
     */
    private SnifferHandler handler;

    /**
     * Set to true when the user closes the result list and to false when the floating button
     * reopens it. While true, new results only refresh the badge instead of opening the list.
     */
    private boolean sniffPanelOpen;

    /**
     * Tag of the sniffer group for the page now loading; onFinish drops results carrying any other
     * tag.
     */
    private String currentGroupTag;
    /**
     * Read from preferences on each onResume. When false, MP4 and MP3 requests are not recorded
     * and finished MP4 or MP3 results are not listed.
     */
    private boolean allowMediaDownload;
    /**
     * Count shown on the window button when the WebView is configured; setWindowCount stores only
     * positive values.
     */
    private int windowCount = 1;
    /**
     * When false, onBackPressed leaves the WebView history alone and defers to the base class.
     */
    private boolean handleBack = true;

    /**
     * Created only for non-VIP users with ads switched on; onDestroyView destroys it and clears
     * the field.
     */
    private UnifiedBannerView adBanner;

    public void setHandleBack(boolean handleBack) {
        this.handleBack = handleBack;
    }

    /**
     * Only a non-empty URL replaces both the current and the home URL. Call it before the view is
     * built, because configureWebView loads currentUrl just once.
     */
    public void setStartUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            this.currentUrl = url;
            this.homeUrl = url;
        }
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState, View view) {
        // The handler binds to the looper of the thread running initView, so later messages posted
        // from sniffer callbacks run their UI work on that thread.
        handler = new SnifferHandler(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.fragmentTag = bundle.getString(FRAGMENT_TAG_KEY);
        }
        // initViews must come first, because configureWebView uses the webView field and the
        // binding views it sets up.
        initViews();
        configureWebView();
        // The banner loads only when the user is not a VIP and the online config enables ads.
        if (!MemberInfo.isMemberVip() && OnlineConfig.isOpenAd(getActivity())) {
            loadBannerAd();
        }
        // Tracks the window count changed by other windows. The subscription ends at DESTROY_VIEW,
        // and counts of zero or less are ignored, so the label keeps its last value.
        EventBus.getInstance().observe(WebWindowCountEvent.class)
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<WebWindowCountEvent>() {
                    @Override
                    public void accept(WebWindowCountEvent event) throws Exception {
                        if (event.getCount() > 0) {
                            // Events can still arrive between detach and the end of the
                            // subscription; the label is not touched then.
                            if(WebViewMultiFragment.this.isAdded()) {
                                binding.textWebMultiCount.setText("" + event.getCount());
                            }
                        }
                    }
                });
    }

    /**
     * Zero and negative counts are ignored. It only changes the initial label when called before
     * configureWebView runs.
     */
    public void setWindowCount(int count) {
        if (count > 0) {
            windowCount = count;
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back first walks the WebView history. Only when there is no history, or handleBack is
        // false, does the base class handle it.
        if (handleBack && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // One listener serves every toolbar and panel button; the clicked view is matched against
        // the binding views.
        if (v.equals(binding.btnClose)) {
            // Closing is broadcast rather than done here, so whoever holds all the windows can
            // close them together.
            EventBus.getInstance().post(new WebWindowCloseAllEvent());
        } else if (v.equals(binding.btnWebUrl)) {
            final WebViewInputUrlDialog dialog = new WebViewInputUrlDialog();
            dialog.setInitialUrl(currentUrl);
            dialog.setUrlListener(new WebViewInputUrlDialog.UrlSubmitListener() {
                @Override
                public void onUrlSubmitted(String url) {
                    // The page starts loading first. Saving the history entry and reporting sit
                    // inside the try, so a failure there does not stop navigation.
                    webView.loadUrl(url);
                    try {
                        WebSearchHistory searchHistory = new WebSearchHistory();
                        // The URL is stored URL-encoded as UTF-8, e.g. "a b" is saved as "a+b".
                        searchHistory.setWebUrl(URLEncoder.encode(url, "UTF-8"));
                        searchHistory.setCreateTime(System.currentTimeMillis());
                        MuDatabaseManager.getInstance(AppConfig.context).getWebSearchHistoryDao().insert(searchHistory);
                        // Reporting to the server is skipped in debuggable builds; the history
                        // entry is saved either way.
                        if (!DebugUtils.isDebuggable()) {
                            reportUrlToServer(url);
                        }
                    } catch (Exception ee) {
                        ee.printStackTrace();
                    }
                }
            });
            dialog.show(getParentFragmentManager(), "web_input_url_dialog");
        } else if (v.equals(binding.btnWebBack)) {
            // The arrow state is read from the history before the step back. onPageFinished sets
            // it again after the new page loads.
            if (webView.canGoBack()) {
                binding.btnWebBackImg.setEnabled(true);
            } else {
                binding.btnWebBackImg.setEnabled(false);
            }
            if (webView.canGoBack()) {
                webView.goBack();
            }
        } else if (v.equals(binding.btnWebNext)) {
            // Same pattern as back: the arrow reflects the state before the move and is refreshed
            // when the page finishes.
            if (webView.canGoForward()) {
                binding.btnWebNextImg.setEnabled(true);
            } else {
                binding.btnWebNextImg.setEnabled(false);
            }
            if (webView.canGoForward()) {
                webView.goForward();
            }
        } else if (v.equals(binding.btnWebMulti)) {
            // The window overview is requested through the event bus; this fragment does not show
            // it.
            EventBus.getInstance().post(new WebWindowMultiEvent());
        } else if (v.equals(binding.btnWebHome)) {
            WebviewSettingDialog dialog = new WebviewSettingDialog(getActivity());
            dialog.setListener(new WebviewSettingDialog.WebviewSettingListener() {
                @Override
                public void onOpenBaidu() {
                    // Each search shortcut clears the history before loading, so back cannot
                    // return to the earlier page.
                    webView.clearHistory();
                    webView.loadUrl("https://www.baidu.com/");
                }

                @Override
                public void onOpenSetting() {
                    Intent intent = new Intent(getActivity(), SettingActivity.class);
                    startActivity(intent);
                }

                @Override
                public void onBackHome() {
                    // Nothing happens when no home URL is known, e.g. before any page has started.
                    if (!TextUtils.isEmpty(homeUrl)) {
                        webView.clearHistory();
                        webView.loadUrl(homeUrl);
                    }
                }

                @Override
                public void onOpenBing() {
                    webView.clearHistory();
                    webView.loadUrl("https://www.bing.com/");
                }

                @Override
                public void onCopyPage() {
                    // Copying posts the current URL as a new-window request; the event's handler
                    // opens the window.
                    EventBus.getInstance().post(new WebWindowNewEvent(currentUrl));
                }
            });
            dialog.show();
        } else if (v.equals(binding.btnVideoListClose)) {
            Analytics.trackEvent(getActivity(), "video_parse_result_list_close");
            // Marks the panel as dismissed, so onFinish updates the badge on new results instead
            // of reopening the list.
            sniffPanelOpen = true;
            hideVideoListMenu();
            binding.buttonFloatMuVideo.setVisibility(View.VISIBLE);
        } else if (v.equals(binding.buttonFloatMuVideo)) {
            Analytics.trackEvent(getActivity(), "video_parse_mu_button_click");
            // With the flag cleared, later results send MSG_SHOW_PANEL rather than badge updates.
            sniffPanelOpen = false;
            showListView();
        }
    }

    @Override
    public void onDestroyView() {
        // Pending sniffer work for the current page is cancelled and the listener removed before
        // the handler is emptied, so late results do not queue UI work for the released view.
        super.onDestroyView();
        if (!TextUtils.isEmpty(currentGroupTag)) {
            snifferManager.cancelGroup(currentGroupTag);
        }
        snifferManager.removeListener();
        handler.removeCallbacksAndMessages(null);
        if (adBanner != null) {
            adBanner.destroy();
            adBanner = null;
        }
        webView.stopLoading();
        webView.destroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.trackEvent(getActivity(), "video_parse_multi_fragment_resume");
        // Preferences are read on every resume, so changes made in settings apply on return.
        // blockAds follows the no-image mode setting and makes shouldInterceptRequest drop image
        // requests.
        blockAds = GuidePreferences.isBrowserNoImageMode(getActivity());
        allowMediaDownload = GuidePreferences.isSnifferMp4(getActivity());
        // When MP4 sniffing is off, MP4 items already listed are removed through the handler; MP3
        // items stay in the list.
        if (!allowMediaDownload) {
            handler.sendEmptyMessage(MSG_REMOVE_MP4);
        }
    }

    // ---------------------------------------------------------
    // Internal module: Handler / constants
    // ---------------------------------------------------------
    private static final int MSG_SHOW_PANEL = 1;
    /**
     * These codes, with MSG_SHOW_PANEL above, are the values of msg.what that SnifferHandler
     * dispatches on.
     */
    private static final int MSG_RESET_PANEL = 2;
    private static final int MSG_REFRESH_LIST = 3;
    private static final int MSG_UPDATE_BADGE = 4;
    private static final int MSG_REMOVE_MP4 = 6;

    /**
     * Holds the fragment weakly, so queued messages do not keep a closed fragment alive. A message
     * is dropped when the fragment has been collected or is no longer added.
     */
    private static class SnifferHandler extends Handler {
        private WeakReference<WebViewMultiFragment> fragmentRef;

        public SnifferHandler(WebViewMultiFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            WebViewMultiFragment fragment = fragmentRef.get();
            if (fragment != null) {
                // After the fragment leaves its activity, views and resources are not touched.
                if(!fragment.isAdded()) {
                    return;
                }
                switch (msg.what) {
                    case MSG_SHOW_PANEL:
                        fragment.showListView();
                        break;
                    case MSG_RESET_PANEL:
                        fragment.resetSnifferPanel();
                        break;
                    case MSG_REFRESH_LIST:
                        if (fragment.adapter != null) {
                            fragment.adapter.notifyDataSetChanged();
                        }
                        break;
                    // The badge shows the number of listed items, capped at "99+": 7 items show
                    // "7", 120 show "99+". With an empty list the button keeps its current text
                    // but still appears and shakes.
                    case MSG_UPDATE_BADGE:
                        if(!fragment.sniffedVideos.isEmpty()) {
                            int count = fragment.sniffedVideos.size();
                            String title = "" + count;
                            if(count > 99) {
                                title = "99+";
                            }
                            fragment.binding.buttonFloatMuVideo.setText(title);
                            fragment.binding.buttonFloatMuVideo.setTextColor(fragment.getResources().getColor(R.color.yellow_ff951c));
                            fragment.binding.buttonFloatMuVideo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                            fragment.binding.buttonFloatMuVideo.setTypeface(Typeface.DEFAULT_BOLD);
                        }
                        fragment.binding.buttonFloatMuVideo.setVisibility(View.VISIBLE);
                        // Shakes the button between 0.8 and 1.2 scale and ±15 degrees over 2000 ms
                        // to draw attention to new results.
                        fragment.animateShake(fragment.binding.buttonFloatMuVideo, 0.8f, 1.2f, 15f, 2000);
                        break;
                    case MSG_REMOVE_MP4:
                        fragment.removeMp4Items();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    // ---------------------------------------------------------
    // Internal module: Views / ViewHolder
    // ---------------------------------------------------------
    private class VideoViewHolder extends RecyclerView.ViewHolder {
        /**
         * Views of one row of item_video_parser_detail, looked up once when the holder is created.
         */
        TextView titleText;
        TextView sizeText;
        TextView durationText;
        TextView qualityText;
        TextView downloadButton;

        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.video_name);
            sizeText = itemView.findViewById(R.id.video_size);
            durationText = itemView.findViewById(R.id.video_duration);
            qualityText = itemView.findViewById(R.id.video_variant);
            downloadButton = itemView.findViewById(R.id.btn_video_download);
        }
    }

    /**
     * Reads sniffedVideos directly. Any change to that list must be followed by a notify call,
     * which the handler, removeMp4Items and resetSnifferPanel make.
     */
    private class VideoListAdapter extends RecyclerView.Adapter<VideoViewHolder> {

        @NonNull
        @Override
        public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View holderView = getLayoutInflater().inflate(R.layout.item_video_parser_detail, parent, false);
            return new VideoViewHolder(holderView);
        }

        @Override
        public void onBindViewHolder(@NonNull final VideoViewHolder holder, int position) {
            // Rows follow the list order, which onFinish sorts by sniffRank.
            final VideoInfo video = sniffedVideos.get(position);
            holder.titleText.setText(video.getVideoName());
            // The size is shown only when it is positive, and it is hidden for m3u8 entries
            // whatever the value.
            if (video.getRemoteVideoSize() > 0) {
                holder.sizeText.setVisibility(View.VISIBLE);
                holder.sizeText.setText(DeviceInfo.formatFileSizeBinary(video.getRemoteVideoSize(), 2));
            } else {
                holder.sizeText.setVisibility(View.GONE);
            }
            if ("m3u8".equals(video.getVideoType())) {
                holder.sizeText.setVisibility(View.GONE);
            }
            if (video.getRemoteVideoDuration() > 0) {
                holder.durationText.setVisibility(View.VISIBLE);
                // The stored duration is multiplied by 1000 before formatting and shown after a
                // fixed label; zero or less hides the field.
                holder.durationText.setText("时长:" + DeviceInfo.formatVideoTime(video.getRemoteVideoDuration() * 1000));
            } else {
                holder.durationText.setVisibility(View.GONE);
            }
            if (video.getRemoteVariantSize() > 0) {
                holder.qualityText.setVisibility(View.VISIBLE);
                // Shows the variant count after a fixed label when the count is positive.
                holder.qualityText.setText("清晰度:" + video.getRemoteVariantSize() + "项");
            } else {
                holder.qualityText.setVisibility(View.GONE);
            }

            holder.downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, not at bind time, because the list may
                    // have been re-sorted or cleared since binding. Stale or out-of-range
                    // positions are ignored.
                    int adapterPosition = holder.getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION || adapterPosition >= sniffedVideos.size()) {
                        return;
                    }
                    VideoInfo selectedVideo = sniffedVideos.get(adapterPosition);
                    // For an m3u8 item, its request headers are cached first, then the parse
                    // screen opens with the encoded URL.
                    if ("m3u8".equals(selectedVideo.getVideoType())) {
                        Analytics.trackEvent(getActivity(), "video_parse_result_m3u8_click");
                        startDownloadWithHeaders(selectedVideo);
                        openDownloadParse(selectedVideo.getVideoUrl());
                    }
                    // For MP4 and MP3 items, headers are cached, then the resource screen opens.
                    // If encoding throws, the URL extra is an empty string. Items typed "unknown"
                    // match neither branch, so their click does nothing.
                    if ("mp4".equals(selectedVideo.getVideoType()) || "mp3".equals(selectedVideo.getVideoType())) {
                        Analytics.trackEvent(getActivity(), "video_parse_result_mp4_click");
                        startDownloadWithHeaders(selectedVideo);
                        Intent intent = new Intent(getActivity(), DownloadResourceParseActivity.class);
                        if (!TextUtils.isEmpty(pageTitle)) {
                            intent.putExtra("param_parse_title", pageTitle);
                        }
                        String url = "";
                        try {
                            url = URLEncoder.encode(selectedVideo.getVideoUrl(), "UTF-8");
                        } catch (Exception ee) {
                            ee.printStackTrace();
                        }
                        intent.putExtra("param_parse_url", url);
                        startActivity(intent);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return sniffedVideos.size();
        }
    }

    // ---------------------------------------------------------
    // Internal module: WebViewClient / ChromeClient
    // ---------------------------------------------------------
    private class PageWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Callbacks can arrive after the fragment is detached; views are left untouched then.
            if(!isAdded()) {
                return;
            }
            loadingView.setVisibility(View.GONE);
            // pageTitle is updated here as well as in onReceivedTitle. The title is posted with
            // fragmentTag so the window list can label this window.
            pageTitle = view.getTitle();

            // 发送网页加载标题消息
            EventBus.getInstance().post(new WebTitleTagBean(fragmentTag, url, view.getTitle()));

            // Both arrows are refreshed from the history after each finished load.
            if (webView.canGoBack()) {
                binding.btnWebBackImg.setEnabled(true);
            } else {
                binding.btnWebBackImg.setEnabled(false);
            }
            if (webView.canGoForward()) {
                binding.btnWebNextImg.setEnabled(true);
            } else {
                binding.btnWebNextImg.setEnabled(false);
            }
        }

        /**
         * Starts a fresh sniffer group for every page start, including redirects and in-page
         * reloads that fire this callback.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if(!isAdded()) {
                return;
            }
            // Cancelling the old group stops work for the previous page; any result it still
            // delivers fails the tag check in onFinish.
            if (!TextUtils.isEmpty(currentGroupTag)) {
                snifferManager.cancelGroup(currentGroupTag);
            }
            // The tag is the prefix, the current millis, a colon and the counter, e.g.
            // "mudown:web:sniffer:group:<millis>:1000", with 1001 for the next page. Two starts in
            // the same millisecond still get different tags.
            currentGroupTag = groupPrefix + System.currentTimeMillis() + ":" + groupCounter;
            groupCounter++;
            // Only the first start shows the loading view; onPageFinished hides it after every
            // load.
            if (firstLoad) {
                firstLoad = false;
                loadingView.setVisibility(View.VISIBLE);
                homeUrl = url;
            }
            binding.btnWebUrl.setText(url);
            currentUrl = url;
            pageTitle = "";
            // The panel reset also clears the URL hashes, so the same media URLs can be recorded
            // again for the new page.
            handler.sendEmptyMessage(MSG_RESET_PANEL);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        /**
         * Runs for every request the page makes, on a WebView worker thread rather than the UI
         * thread; seenUrlHashes is a concurrent set, which allows this. Media codes passed on are
         * 1 for M3U8, 2 for MP4, 3 for MP3 and 0 for anything else.
         */
        @Nullable
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            Uri uri = request.getUrl();
            if (uri != null) {
                String url = uri.toString();
                if (!DeviceInfo.isHttpUrl(url)) {
                    // A response with a null MIME type, encoding and body stands in for the real
                    // request, so non-HTTP URLs are not fetched.
                    return new WebResourceResponse(null, null, null);
                }
                // In no-image mode, image URLs get the same empty response.
                if (blockAds && UrlTypeUtils.isImageUrl(url)) {
                    return new WebResourceResponse(null, null, null);
                }
                // Recognised static resources, and URLs with a resource extension, pass through
                // without being recorded.
                if (UrlTypeUtils.isResourceUrl(url)) {
                    return super.shouldInterceptRequest(view, request);
                }
                if (UrlTypeUtils.containsResourceExtension(url)) {
                    return super.shouldInterceptRequest(view, request);
                }
                MediaType type = UrlTypeUtils.detectType(url);
                if (type == MediaType.M3U8) {
                    recordSniffedRequest(currentGroupTag, uri, request, 1); // 记录请求
                } else if (type == MediaType.MP4) {
                    // MP4 and MP3 requests are recorded only while media download is allowed; M3U8
                    // requests are recorded either way.
                    if (allowMediaDownload) {
                        recordSniffedRequest(currentGroupTag, uri, request, 2); // 记录请求
                    }
                } else if (type == MediaType.MP3) {
                    if (allowMediaDownload) {
                        recordSniffedRequest(currentGroupTag, uri, request, 3); // 记录请求
                    }
                } else {
                    // Requests of any other type are recorded with code 0 and still sent to the
                    // sniffer manager.
                    recordSniffedRequest(currentGroupTag, uri, request, 0); // 记录请求
                }
            }
            return super.shouldInterceptRequest(view, request);
        }

        /**
         * Returning true keeps the WebView from loading the URL itself. Any non-HTTP URL that
         * reaches the final check is swallowed, and HTTP URLs load normally.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            if (!TextUtils.isEmpty(url)) {
                // URLs with a "weixin" or "wechat" prefix open through an external ACTION_VIEW
                // intent. If no app takes it, a toast is shown and loading is still blocked.
                if (url.startsWith("weixin://wap/pay?")
                        || url.startsWith("weixin")
                        || url.startsWith("wechat")) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                        return true;
                    } catch (Exception ee) {
                        ToastUtil.showShort(getActivity(), "无法处理微信支付");
                        return true;
                    }
                } else if (url.contains("platformapi/startapp")) {
                    try {
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        startActivity(intent);
                    } catch (Exception ee) {
                        ToastUtil.showShort(getActivity(), "无法处理支付宝支付");
                        return true;
                    }
                }
                if (!DeviceInfo.isHttpUrl(url)) {
                    return true;
                }
                return false;
            }
            // An empty URL string falls back to the default handling.
            return super.shouldOverrideUrlLoading(view, request);
        }
    }

    /**
     * Moves HTML5 fullscreen video into videoContainer and rotates the screen. Script alert and
     * confirm prompts are shown in app dialogs, and received titles feed pageTitle.
     */
    private class FullscreenChromeClient extends WebChromeClient {
        /**
         * The view now shown fullscreen, or null when nothing is fullscreen; it blocks a second
         * show and an extra hide.
         */
        private View customView;
        private CustomViewCallback customViewCallback;

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
            // Hides with nothing shown are ignored, so the orientation toggles once per show and
            // once per hide.
            if (customView == null) {
                return;
            }
            if (customViewCallback != null) {
                customViewCallback.onCustomViewHidden();
            }
            binding.videoContainer.removeAllViews();
            binding.videoContainer.setVisibility(View.GONE);
            // The same toggle used on show flips the orientation back. customView is cleared last,
            // so a repeated hide is ignored.
            toggleOrientation();
            customView = null;
        }

        /**
         * The JsResult must be resolved, or the page's script stays waiting. Returning true tells
         * the WebView that the app shows the prompt. The dialog cannot be cancelled, so only the
         * positive button resolves it.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            ConfirmDialog dialog = new ConfirmDialog(getActivity());
            dialog.setMessage(message);
            dialog.setCancelable(false);
            dialog.setPositiveText(R.string.ok);
            dialog.setPositiveListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    result.confirm();
                    dialog.dismiss();
                }
            });
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    result.cancel();
                }
            });
            dialog.show();
            return true;
        }

        /**
         * Negative and cancel both map to result.cancel, and positive maps to confirm. Unlike the
         * alert, this dialog can be cancelled, e.g. with back.
         */
        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            final ConfirmDialog dialog = new ConfirmDialog(getActivity());
            dialog.setMessage(message);
            dialog.setNegativeText(R.string.cancel);
            dialog.setPositiveText(R.string.ok);
            dialog.setNegativeListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    result.cancel();
                    dialog.dismiss();
                }
            });
            dialog.setPositiveListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    result.confirm();
                    dialog.dismiss();
                }
            });
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    result.cancel();
                }
            });
            dialog.show();
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Keeps pageTitle current before onPageFinished runs, so the download screens get a
            // title sooner.
            pageTitle = title;
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            // A second fullscreen request while one is showing is turned down at once through its
            // own callback.
            if (customView != null) {
                callback.onCustomViewHidden();
                return;
            }
            this.customView = view;
            this.customViewCallback = callback;
            binding.videoContainer.setVisibility(View.VISIBLE);
            binding.videoContainer.addView(view);
            // An overlay from layout_video_back is stacked over the video. Its button reports the
            // view hidden through the stored callback.
            View customFullToggle = getLayoutInflater().inflate(R.layout.layout_video_back, null);
            customFullToggle.findViewById(R.id.btn_video_full_toggle).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (customViewCallback != null) {
                        customViewCallback.onCustomViewHidden();
                    }
                }
            });
            binding.videoContainer.addView(customFullToggle);
            // Toggling from portrait switches to landscape with immersive flags.
            toggleOrientation();
        }
    }

    // ---------------------------------------------------------
    // Internal module: Banner Ad
    // ---------------------------------------------------------
    private FrameLayout.LayoutParams createBannerLayoutParams() {
        // The banner height is the screen width divided by 6.4, rounded: a 1080 px wide screen
        // gives 168.75, so 169 px.
        int width = DeviceInfo.getScreenWidth(getActivity());
        int height = Math.round(width / 6.4f);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        return layoutParams;
    }

    private void loadBannerAd() {
        binding.bannerContainer.setVisibility(View.VISIBLE);
        // Every ad callback is empty, so load results do not change the layout.
        adBanner = new UnifiedBannerView(getActivity(), "YOUR_BANNER_POS_ID", new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError adError) {

            }

            @Override
            public void onADReceive() {

            }

            @Override
            public void onADExposure() {

            }

            @Override
            public void onADClosed() {

            }

            @Override
            public void onADClicked() {

            }

            @Override
            public void onADLeftApplication() {

            }
        });
        binding.bannerContainer.addView(adBanner, createBannerLayoutParams());
        // The banner is attached to its container before loadAD is called.
        adBanner.loadAD();
    }

    // ---------------------------------------------------------
    // Internal module: Sniffer / manager
    // ---------------------------------------------------------
    private LinkedList<VideoInfo> sniffedVideos = new LinkedList<>();
    /**
     * Hashes of URLs already recorded for the current page. add returns false for a duplicate, and
     * the set is cleared on each page start. It is filled from the request thread.
     */
    private Set<String> seenUrlHashes = ConcurrentHashMap.newKeySet();
    /**
     * One manager per fragment; the current group is cancelled on each page start and in
     * onDestroyView, and the listener is removed at destruction.
     */
    private final SnifferManager snifferManager = new SnifferManager();
    private final String groupPrefix = "mudown:web:sniffer:group:";
    /**
     * Appended to each group tag; starts at 1000 and grows by one per page start.
     */
    private int groupCounter = 1000;
    /**
     * When true, image requests are answered with an empty response; onResume sets it from the
     * no-image mode preference.
     */
    private boolean blockAds = false;
    /**
     * Set by onReceivedTitle and onPageFinished, cleared on page start, and passed to the download
     * screens only when non-empty.
     */
    private String pageTitle;

    /**
     * The tag is built from the new instance's hash code, e.g. "MULTI:WINDOW:TAG:" followed by
     * that number.
     */
    public static WebViewMultiFragment newInstance() {
        WebViewMultiFragment fragment = new WebViewMultiFragment();
        Bundle bundle = new Bundle();
        bundle.putString(FRAGMENT_TAG_KEY, "MULTI:WINDOW:TAG:" + fragment.hashCode());
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Removes through the iterator, so the list is filtered without a concurrent modification
     * error. Only items typed "mp4" are removed, then the adapter is notified.
     */
    private void removeMp4Items() {
        Iterator<VideoInfo> iterator = sniffedVideos.iterator();
        while (iterator.hasNext()) {
            VideoInfo item = iterator.next();
            if ("mp4".equals(item.getVideoType())) {
                iterator.remove();
            }
        }
        if(adapter!=null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Hides the list and returns the floating button to its plain "MU" text, colour, size and
     * typeface. The button's visibility is left as it is.
     */
    private void resetSnifferPanel() {
        binding.videoListMenu.setVisibility(View.GONE);
        binding.buttonFloatMuVideo.setText("MU");
        binding.buttonFloatMuVideo.setTextColor(getResources().getColor(R.color.white));
        binding.buttonFloatMuVideo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        binding.buttonFloatMuVideo.setTypeface(Typeface.DEFAULT);
        // Clearing the hash set along with the list lets the same URLs be recorded again on the
        // new page.
        seenUrlHashes.clear();
        sniffedVideos.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Deduplicates by the MD5 of the URL string, so a second request for the same URL on the same
     * page returns early. The media code picks the type and a default name: 2 gives mp4, 3 gives
     * mp3, and 0 gives type unknown with the name "unknown.mp4".
     */
    private void recordSniffedRequest(String groupTag, Uri uri, WebResourceRequest request, int mediaType) {
        if (uri == null) {
            return;
        }
        String url = uri.toString();
        String hash = DeviceInfo.md5(url.getBytes());
        if (!seenUrlHashes.add(hash)) { // 重复记录直接返回
            return;
        }
        VideoInfo video = new VideoInfo(groupTag);
        video.setVideoUrl(url);
        if (mediaType == 1) {
            video.setVideoType("m3u8");
            // Code 1 names the item "hls.m3u8" only when the URL contains ".m3u8". Otherwise the
            // name stays unset until onFinish fills it.
            int idx = url.indexOf(".m3u8");
            if (idx >= 0) {
                video.setVideoName("hls.m3u8");
            }
        } else if (mediaType == 2) {
            video.setVideoType("mp4");
            video.setVideoName("download.mp4");
        } else if (mediaType == 3) {
            video.setVideoType("mp3");
            video.setVideoName("download.mp3");
        } else {
            video.setVideoType("unknown");
            video.setVideoName("unknown.mp4");
        }
        // The host is stored only when it contains one of two fixed substrings. For other requests
        // it stays unset, and startDownloadWithHeaders passes it on as it is.
        String theHost = uri.getHost();
        if (theHost != null && !TextUtils.isEmpty(theHost) && (theHost.contains("xhcdn.com") || theHost.contains("xhamster.com"))) {
            video.setHost(theHost);
        }

        // Origin, Referer and Cookie are copied, case-insensitively, from the page's request
        // headers so the later download can send them. A failure while reading is logged, and the
        // task is still added.
        Map<String, String> headers = request.getRequestHeaders();
        try {
            Iterator<Map.Entry<String, String>> iterator = headers.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                String key = entry.getKey();
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                if (key.equalsIgnoreCase("Origin")) {
                    video.setOrigin(entry.getValue());
                }
                if (key.equalsIgnoreCase("Referer")) {
                    video.setReferer(entry.getValue());
                }
                if (key.equalsIgnoreCase("Cookie")) {
                    video.setCookie(entry.getValue());
                }
            }
        } catch (Exception ee) {
            ee.printStackTrace();
        }
        // The manager reports back through snifferListener, and the item carries the group tag
        // used for filtering.
        snifferManager.addTask(video, snifferListener);
    }

    /**
     * The URL is encoded as UTF-8 for the extra. If encoding throws, the raw URL is passed
     * instead.
     */
    private void openDownloadParse(String taskUrl) {
        Intent intent = new Intent(getActivity(), DownloadParseActivity.class);
        try {
            taskUrl = URLEncoder.encode(taskUrl, "UTF-8");
        } catch (Exception ee) {
            ee.printStackTrace();
        }
        intent.putExtra("param_parse_url", taskUrl);
        if (!TextUtils.isEmpty(pageTitle)) {
            intent.putExtra("param_parse_title", pageTitle);
        }
        startActivity(intent);
    }

    private void hideVideoListMenu() {
        binding.videoListMenu.setVisibility(View.GONE);
    }

    /**
     * Sends the URL, Base64-encoded with default flags (which wrap lines and end with a newline),
     * plus a source label, the channel id and an app label. The call runs through ioMainObservable
     * and stops at DESTROY_VIEW. Both result and error are ignored.
     */
    private void reportUrlToServer(String url) {
        Observable.just(url)
                .flatMap(new Function<String, ObservableSource<CommonResp>>() {
                    @Override
                    public ObservableSource<CommonResp> apply(String s) throws Exception {
                        // The lambda encodes the captured url rather than s; both hold the same
                        // value here because the stream starts from just(url).
                        String b64Url = Base64.encodeToString(url.getBytes(), Base64.DEFAULT);
                        ObservableSource<CommonResp> lambdaName = ApiClient.getInstance(getActivity())
                                .create(ApiService.class)
                                .submitParse(b64Url, "web_multi", DeviceInfo.getChannelId(AppConfig.context), "kgmudown");
                        return lambdaName;
                    }
                })
                .compose(RxSchedulers.ioMainObservable())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new Consumer<CommonResp>() {
                    @Override
                    public void accept(CommonResp commonResp) throws Exception {
                        // 提交成功啥也不干
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // 失败啥也不干
                    }
                });
    }

    /**
     * Caches host, referer, origin and cookie in RequestHeaderCache, keyed by the raw media URL,
     * so the download screens can send them. Nothing is cached when the URL is empty.
     */
    private void startDownloadWithHeaders(VideoInfo videoInfo) {
        HttpHeaderParamBean bean = new HttpHeaderParamBean();
        String host = videoInfo.getHost();
        String referer = videoInfo.getReferer();
        String origin = videoInfo.getOrigin();
        String cookie = videoInfo.getCookie();
        // A missing cookie falls back to the WebView cookie store for the media URL. A lookup
        // failure is logged and the cookie stays empty.
        if (TextUtils.isEmpty(cookie)) {
            if (!TextUtils.isEmpty(videoInfo.getVideoUrl())) {
                try {
                    cookie = CookieManager.getInstance().getCookie(videoInfo.getVideoUrl());
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
            }
        }
        bean.setHost(host);
        bean.setReferer(referer);
        bean.setOrigin(origin);
        bean.setCookie(cookie);
        if (!TextUtils.isEmpty(videoInfo.getVideoUrl())) {
            RequestHeaderCache.putHeaderParams(videoInfo.getVideoUrl(), bean);
        }
    }

    /**
     * The panel and the floating button are swapped, so at most one of them shows after this call.
     */
    private void showListView() {
        binding.videoListMenu.setVisibility(View.VISIBLE);
        binding.buttonFloatMuVideo.setVisibility(View.GONE);
    }

    /**
     * Scale goes from 1 to scaleMin at 25%, then to scaleMax at 50%, holds until 75% and returns
     * to 1. Rotation swings between -wobble and +wobble every 10% of the time. At 2000 ms and 15
     * degrees, each swing lasts 200 ms.
     */
    private void animateShake(final View targetView, float scaleMin, float scaleMax, float wobbleDegrees, long durationMs) {
        if (targetView == null) {
            return;
        }
        PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofKeyframe(
                View.SCALE_X,
                Keyframe.ofFloat(0.00f, 1.0f),
                Keyframe.ofFloat(0.25f, scaleMin),
                Keyframe.ofFloat(0.50f, scaleMax),
                Keyframe.ofFloat(0.75f, scaleMax),
                Keyframe.ofFloat(1.00f, 1.0f)
        );

        PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofKeyframe(
                View.SCALE_Y,
                Keyframe.ofFloat(0.00f, 1.0f),
                Keyframe.ofFloat(0.25f, scaleMin),
                Keyframe.ofFloat(0.50f, scaleMax),
                Keyframe.ofFloat(0.75f, scaleMax),
                Keyframe.ofFloat(1.00f, 1.0f)
        );

        PropertyValuesHolder rotationHolder = PropertyValuesHolder.ofKeyframe(
                View.ROTATION,
                Keyframe.ofFloat(0.00f, 0f),
                Keyframe.ofFloat(0.10f, -wobbleDegrees),
                Keyframe.ofFloat(0.20f, wobbleDegrees),
                Keyframe.ofFloat(0.30f, -wobbleDegrees),
                Keyframe.ofFloat(0.40f, wobbleDegrees),
                Keyframe.ofFloat(0.50f, -wobbleDegrees),
                Keyframe.ofFloat(0.60f, wobbleDegrees),
                Keyframe.ofFloat(0.70f, -wobbleDegrees),
                Keyframe.ofFloat(0.80f, wobbleDegrees),
                Keyframe.ofFloat(0.90f, -wobbleDegrees),
                Keyframe.ofFloat(1.00f, 0f)
        );

        ObjectAnimator heartbeatAnimator = ObjectAnimator.ofPropertyValuesHolder(
                targetView,
                scaleXHolder,
                scaleYHolder,
                rotationHolder
        );

        heartbeatAnimator.setDuration(durationMs);
        heartbeatAnimator.start();
    }

    /**
     * Decides from the current configuration, not a stored flag. Portrait switches to landscape
     * with immersive flags, and any other orientation switches to portrait with normal system UI.
     */
    private void toggleOrientation() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            getActivity().getWindow().getDecorView().setSystemUiVisibility(ScreenUtils.getImmersiveFullFlags());
        } else {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    /**
     * The adapter is created here once per view and reads sniffedVideos directly; the panel
     * buttons share the fragment's click listener.
     */
    private void initViews() {
        binding.btnClose.setOnClickListener(this);
        binding.btnWebUrl.setOnClickListener(this);
        binding.btnWebBack.setOnClickListener(this);
        binding.btnWebNext.setOnClickListener(this);
        binding.btnWebMulti.setOnClickListener(this);
        binding.btnWebHome.setOnClickListener(this);

        webView = binding.webContent;
        webView.setBackgroundColor(Color.WHITE);
        loadingView = binding.webviewLoading;
        binding.videoListRecyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new VideoListAdapter();
        binding.videoListRecyclerview.setAdapter(adapter);
        binding.btnVideoListClose.setOnClickListener(this);
        binding.buttonFloatMuVideo.setOnClickListener(this);
    }

    /**
     * JavaScript, DOM storage and the database are on, while file access and saved form data are
     * off. Whether scripts may open windows follows a preference read once here.
     */
    private void configureWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(!GuidePreferences.isWebWindowOpenForbidden(getActivity()));

        webView.getSettings().setBlockNetworkImage(false);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setGeolocationEnabled(false);
        webView.getSettings().setSaveFormData(false);

        // Desktop style swaps the user agent for a desktop Chrome string; this is read only when
        // the view is configured.
        if (GuidePreferences.isBrowserComputerStyle(getActivity())) {
            webView.getSettings().setUserAgentString("Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Ubuntu/22.04 Chrome/124.0.0.0 Safari/537.36");
        }

        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);

        // Compatibility mode lets some HTTP subresources load inside HTTPS pages.
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        // Handles back at the view level when the WebView has focus. Only ACTION_DOWN back presses
        // with history are consumed.
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (webView.canGoBack()) {
                            webView.goBack();
                            return true;
                        }
                    }
                }
                return false;
            }
        });
        // Removes any JavaScript bridge objects registered under these names.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        // Both clients are set before the first load, so the first onPageStarted already goes
        // through PageWebViewClient.
        webView.setWebViewClient(new PageWebViewClient());
        webView.setWebChromeClient(new FullscreenChromeClient());
        // The first page comes from setStartUrl. If none was set, nothing loads until the user
        // enters a URL.
        if (!TextUtils.isEmpty(currentUrl)) {
            binding.btnWebUrl.setText(currentUrl);
            webView.loadUrl(currentUrl);
        }
        if (windowCount > 0) {
            binding.textWebMultiCount.setText("" + windowCount);
        }
    }

    /**
     * A lower rank sorts first: "hls.m3u8" gives -1, "video.m3u8" gives 0, "download.mp4" and
     * "unknown.mp4" give 1, and "download.mp3" gives 2. The name must be non-null; onFinish fills
     * empty names before sorting.
     */
    private static int sniffRank(VideoInfo video) {
        String name = video.getVideoName();
        if (name.contains("master.m3u8") || name.contains("index.m3u8") || name.contains("hls.m3u8")) {
            return -1;
        }
        if (name.contains(".m3u8")) {
            return 0;
        }
        if (name.contains(".mp4")) {
            return 1;
        }
        return 2;
    }

    /**
     * Only onFinish acts; the start, cancel and remove callbacks are empty.
     */
    private SnifferListener snifferListener = new SnifferListener() {
        @Override
        public void onStart(VideoInfo video) {
        }

        @Override
        public void onFinish(VideoInfo video, boolean remoteOk) {
            // Drops results from earlier pages, whose tag no longer matches, and any result that
            // arrives after detach.
            if (video == null) {
                return;
            }
            if (TextUtils.isEmpty(currentGroupTag)) {
                return;
            }
            if (!currentGroupTag.equals(video.getGroupTag())) {
                return;
            }
            if(!WebViewMultiFragment.this.isAdded()) {
                return;
            }
            if (remoteOk) {
                // Names are filled from the type only when empty, so names set in
                // recordSniffedRequest stay as they are.
                if (TextUtils.isEmpty(video.getVideoName())) {
                    if ("m3u8".equals(video.getVideoType())) {
                        video.setVideoName("hls.m3u8");
                    }
                    if ("mp4".equals(video.getVideoType())) {
                        video.setVideoName("download.mp4");
                    }
                    if ("mp3".equals(video.getVideoType())) {
                        video.setVideoName("download.mp3");
                    }
                }
                // This re-checks allowMediaDownload when the result arrives, so results started
                // before the setting was turned off are still dropped.
                if ("mp4".equals(video.getVideoType()) && !allowMediaDownload) {
                    return;
                }
                if ("mp3".equals(video.getVideoType()) && !allowMediaDownload) {
                    return;
                }
                // New items go to the head of the list. Items are ordered by the rank of their
                // names: -1 for master, index or hls .m3u8, 0 for other .m3u8, 1 for .mp4, 2 otherwise.
                sniffedVideos.add(0, video);
                // List.sort is stable, so items of equal rank keep their head-first insert order.
                // Of two "download.mp4" items, the newer stays above.
                sniffedVideos.sort(new Comparator<VideoInfo>() {
                    @Override
                    public int compare(VideoInfo o1, VideoInfo o2) {
                        return Integer.compare(sniffRank(o1), sniffRank(o2));
                    }
                });
                // The list refresh and the panel or badge update go through the handler rather
                // than touching views here.
                handler.sendEmptyMessage(MSG_REFRESH_LIST);
                if (sniffPanelOpen) {
                    handler.sendEmptyMessage(MSG_UPDATE_BADGE);
                } else {
                    handler.sendEmptyMessage(MSG_SHOW_PANEL);
                }
            } else {
                // When the remote check fails, only m3u8 items are still listed; failed items of
                // every other type are discarded.
                if ("m3u8".equals(video.getVideoType())) {
                    if (TextUtils.isEmpty(video.getVideoName())) {
                        video.setVideoName("hls.m3u8");
                    }
                    sniffedVideos.add(0, video);
                    sniffedVideos.sort(new Comparator<VideoInfo>() {
                        @Override
                        public int compare(VideoInfo o1, VideoInfo o2) {
                            return Integer.compare(sniffRank(o1), sniffRank(o2));
                        }
                    });
                    handler.sendEmptyMessage(MSG_REFRESH_LIST);
                    if (sniffPanelOpen) {
                        handler.sendEmptyMessage(MSG_UPDATE_BADGE);
                    } else {
                        handler.sendEmptyMessage(MSG_SHOW_PANEL);
                    }
                }
            }
        }

        @Override
        public void onCancel(VideoInfo voiceInfo) {
        }

        @Override
        public void onRemove(VideoInfo voiceInfo) {
        }
    };
}
