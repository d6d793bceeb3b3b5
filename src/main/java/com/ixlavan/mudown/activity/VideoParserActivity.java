/*
 * Screen where the user types or pastes a link, which is trimmed of any leading text and passed
 * URL-encoded to VideoParserMultiWindowActivity. A text watcher keeps currentUrl in step with the
 * edit box, and the search button, the keyboard search action and history rows all read that
 * value. A link not seen before is stored URL-encoded through the history DAO and, outside
 * debuggable builds, sent to the server as Base64. Stored history is read back, decoded and shown
 * in a RecyclerView that reads historyList directly. A layout listener shows a bar of quick-input
 * buttons while the soft keyboard is open, and native express ad callbacks fill or clear a top ad
 * container and restore the status bar.
 */
package com.ixlavan.mudown.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import analytics.Analytics;

import com.ixlavan.mudown.R;
import com.ixlavan.mudown.databinding.ActivityVideoParserBinding;
import com.ixlavan.mudown.net.ApiClient;
import com.ixlavan.mudown.net.ApiService;
import com.ixlavan.mudown.net.netbean.CommonResp;
import com.ixlavan.mudown.room.MuDatabaseManager;
import com.ixlavan.mudown.room.WebSearchHistory;
import com.ixlavan.mudown.user.MemberInfo;
import com.ixlavan.mudown.utils.AppConfig;
import com.ixlavan.mudown.utils.DeviceInfo;
import com.ixlavan.mudown.utils.DarkModeUtils;
import com.ixlavan.mudown.utils.DebugUtils;
import com.ixlavan.mudown.utils.OnlineConfig;
import com.ixlavan.mudown.utils.RxSchedulers;
import com.ixlavan.mudown.utils.ToastUtil;
import com.ixlavan.mudown.view.ConfirmDialog;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import qiu.niorgai.StatusBarCompat;

public class VideoParserActivity extends UserAfkActivity
        implements View.OnClickListener, TextView.OnEditorActionListener, NativeExpressAD.NativeExpressADListener {

    /**
     * Intent extra key. Both the value this screen receives and the value it sends are
     * URL-encoded, so the reader must decode it, as onCreate does.
     */
    public static final String paramWebUrl = "param_web_url";
    /**
     * Message code MainHandler reacts to by hiding webContentTips; it is posted 8000 ms after a
     * history load that finds no rows.
     */
    private static final int msgHideLoading = 6;
    /**
     * Minimum shrink, in pixels, of the content view below the tallest height seen that counts as
     * the soft keyboard being open.
     */
    private static final int keyboardThreshold = 200;
    /**
     * Trimmed text of the edit box, kept by textWatcher; it is the empty string rather than null
     * when the box is blank.
     */
    private String currentUrl = "";
    private ActivityVideoParserBinding binding;
    private MainHandler handler;
    /**
     * Tallest height of rootContentLayout seen so far; it stays 0 until the first layout with a
     * non-zero height.
     */
    private int maxHeight;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    /**
     * Backing list for HistoryAdapter, holding decoded URLs; every change must be followed by a
     * notify call on historyAdapter.
     */
    private ArrayList<WebSearchHistory> historyList = new ArrayList<>();
    private boolean showAd;
    private NativeExpressAD nativeExpressAd;
    private NativeExpressADView adView;
    private HistoryAdapter historyAdapter;
    /**
     * Set when a URL arrives in the intent, and consumed once by runPendingSearch after history
     * has loaded.
     */
    private boolean pendingSearch;

    private boolean isAdFree() {
        if (!OnlineConfig.isOpenAd(this)) {
            return false;
        }
        MemberInfo.isMemberVip();
        return false;
    }

    /**
     * Hides the ad area and restores the status bar color and light or dark icon style. The
     * container is cleared only when it holds a child, so a second call just hides topLayout again
     * and reapplies the status bar.
     */
    private void resetUi() {
        if (binding.adsContainer.getChildCount() > 0) {
            binding.adsContainer.removeAllViews();
            binding.adsContainer.setVisibility(View.GONE);
        }
        binding.topLayout.setVisibility(View.GONE);
        StatusBarCompat.translucentStatusBar(this, false);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.color_4f8eff));
        if (DarkModeUtils.isDarkMode()) {
            applyDarkStatusBar();
        } else {
            applyLightStatusBar();
        }
        refreshStatusBar(true);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // 3 is the IME search action, and returning true consumes it. Unlike the search button,
        // this path opens the parser without writing history or uploading the link.
        if (actionId == 3) {
            if (TextUtils.isEmpty(currentUrl)) {
                Toast.makeText(VideoParserActivity.this, R.string.download_task_url_format_2, Toast.LENGTH_SHORT).show();
            } else {
                String showUrl = normalizeUrl(currentUrl);
                Intent intent = new Intent(VideoParserActivity.this, VideoParserMultiWindowActivity.class);
                intent.putExtra(paramWebUrl, android.net.Uri.encode(showUrl)); // the browser decodes it
                startActivity(intent);
            }
            return true;
        }
        return false;
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Trimming makes whitespace-only input count as empty.
            String url = editable.toString().trim();
            if (!TextUtils.isEmpty(url)) {
                currentUrl = url;
                binding.btnWebUrlClear.setVisibility(View.VISIBLE);
            } else {
                currentUrl = "";
                binding.btnWebUrlClear.setVisibility(View.GONE);
                // Clearing the box re-reads history from the database, which also shows or hides
                // the history panel.
                loadHistory();
            }
        }
    };

    /**
     * Exact string match against the decoded URLs in historyList. An empty or null url returns
     * false without scanning the list.
     */
    private boolean isInHistory(String url) {
        boolean inHistory = false;
        if (!TextUtils.isEmpty(url)) {
            for (WebSearchHistory webSearchHistory : historyList) {
                if (webSearchHistory.getWebUrl().equals(url)) {
                    inHistory = true;
                    break;
                }
            }
        }
        return inHistory;
    }

    // Drops any text in front of the first http:// or https:// in the input
    private String normalizeUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (!(url.startsWith("https://") || url.startsWith("http://"))) {
                int index1 = url.indexOf("https://");
                int index2 = url.indexOf("http://");
                if (index1 < 0) {
                    index1 = -1;
                }
                if (index2 >= 0) {
                    if (index1 == -1) {
                        index1 = index2;
                    } else if (index2 < index1) {
                        index1 = index2;
                    }
                }
                // Index 0 cannot occur here, because a match at 0 would have passed the startsWith
                // test, so only a positive index trims.
                if (index1 > 0) {
                    url = url.substring(index1);
                }
            }
        }
        return url;
    }

    private void loadHistory() {
        io.reactivex.Observable.just(0).map(new Function<Integer, List<WebSearchHistory>>() {
            @Override
            public List<WebSearchHistory> apply(Integer integer) throws Exception {
                // Rows are stored URL-encoded (see onClick). Decoding them here lets isInHistory
                // and the list compare against the raw typed text.
                List<WebSearchHistory> list = MuDatabaseManager.getInstance(getApplication()).getWebSearchHistoryDao().getAll();
                for (WebSearchHistory webSearchHistory : list) {
                    String url = webSearchHistory.getWebUrl();
                    if (!TextUtils.isEmpty(url)) {
                        webSearchHistory.setWebUrl(URLDecoder.decode(url, "UTF-8"));
                    }
                }
                return list;
            }
        }).compose(RxSchedulers.ioMainObservable()).compose(bindUntilEvent(com.trello.rxlifecycle3.android.ActivityEvent.DESTROY))
                .subscribe(new Consumer<List<WebSearchHistory>>() {
                    @Override
                    public void accept(List<WebSearchHistory> webSearchHistories) throws Exception {
                        // The list is refilled in place instead of being reassigned, because
                        // HistoryAdapter reads this same list object.
                        historyList.clear();
                        historyList.addAll(webSearchHistories);
                        historyAdapter.notifyDataSetChanged();
                        if (historyList.isEmpty()) {
                            binding.webContentTips.setVisibility(View.VISIBLE);
                            binding.searchHistoryView.setVisibility(View.GONE);
                            // The delayed message hides the tips again after 8000 ms; onDestroy
                            // removes it if the screen closes first.
                            handler.sendEmptyMessageDelayed(msgHideLoading, 8000);
                        } else {
                            binding.searchHistoryRecyclerview.scrollToPosition(0);
                            binding.searchHistoryView.setVisibility(View.VISIBLE);
                        }
                        // Called on both success and failure, so a URL passed in the intent is
                        // still searched when history cannot be read. By this time historyList is
                        // filled, so onClick can choose between inserting the link and updating
                        // its timestamp.
                        runPendingSearch();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // ignore
                        runPendingSearch();
                    }
                });
    }

    private void runPendingSearch() {
        if (pendingSearch) {
            pendingSearch = false;
            binding.btnSearch.performClick();
        }
    }

    // Shows the quick-input bar while the soft keyboard shrinks the content view
    private void setupKeyboardListener() {
        final View rootContent = binding.rootContentLayout;
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Worked example: with a tallest height of 1800 px, an open keyboard drops the
                // height to 1000, a difference of 800 ≥ 200, so the quick bar shows. When the
                // keyboard closes the height returns to 1800, the difference is 0, and the bar
                // hides.
                int currentHeight = rootContent.getHeight();
                // Layouts before measurement report 0 and are skipped, so maxHeight is never
                // seeded with 0.
                if (currentHeight <= 0) {
                    return;
                }
                if (maxHeight == 0) {
                    maxHeight = currentHeight;
                }
                if (currentHeight > maxHeight) {
                    maxHeight = currentHeight;
                }
                int diffH = maxHeight - currentHeight;
                boolean showKeyboard = diffH >= keyboardThreshold;
                binding.webContentQuickView.setVisibility(showKeyboard ? View.VISIBLE : View.GONE);
                if (!showKeyboard) {
                    // While the keyboard counts as closed, the baseline follows the current
                    // height. For example, 1800 shrinking to 1700 gives 100, the bar stays hidden,
                    // and 1700 becomes the new reference.
                    maxHeight = currentHeight;
                }
            }
        };
        rootContent.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    private void uploadParseRecord(final String url) {
        io.reactivex.Observable.just(url).flatMap(new Function<String, io.reactivex.ObservableSource<CommonResp>>() {
            @Override
            public io.reactivex.ObservableSource<CommonResp> apply(String s) throws Exception {
                // getBytes uses the platform default charset, and Base64.DEFAULT inserts line
                // breaks into long output. The server receives this text, not the raw link.
                String urlEncode = Base64.encodeToString(url.getBytes(), Base64.DEFAULT);
                return ApiClient.getInstance(getApplication()).create(ApiService.class)
                        .submitParse(urlEncode, "videoParse", DeviceInfo.getChannelId(AppConfig.context), "kgmudown");
            }
        }).compose(RxSchedulers.ioMainObservable()).compose(bindUntilEvent(com.trello.rxlifecycle3.android.ActivityEvent.DESTROY))
                .subscribe(new Consumer<CommonResp>() {
                    // The response and any error are both ignored, so the upload never changes the
                    // screen.
                    @Override
                    public void accept(CommonResp resp) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view identity to the buttons registered in initViews.
        if (view.equals(binding.btnBack)) {
            finish();
        } else if (view.equals(binding.btnWebUrlClear)) {
            binding.editWebUrl.setText("");
        } else if (view.equals(binding.btnSearch)) {
            Analytics.trackEvent(VideoParserActivity.this, "video_parse_search_click");
            if (TextUtils.isEmpty(currentUrl)) {
                ToastUtil.showAtTop(this, R.string.download_task_url_format_2,
                        (int) DeviceInfo.dipToPx(this, 50));
            } else {
                // The parser receives the normalized link, but history stores and matches
                // currentUrl exactly as typed.
                String showUrl = normalizeUrl(currentUrl);
                Intent intent = new Intent(this, VideoParserMultiWindowActivity.class);
                intent.putExtra(paramWebUrl, android.net.Uri.encode(showUrl)); // the browser decodes it
                startActivity(intent);
                // A new link is inserted, uploaded and appended. A known link only has its stored
                // timestamp updated, so no duplicate row is added.
                if (!isInHistory(currentUrl)) {
                    try {
                        WebSearchHistory history = new WebSearchHistory();
                        // The DAO receives the URL-encoded form. The same object is switched back
                        // to the raw text afterwards, so historyList keeps the decoded form that
                        // loadHistory produces.
                        history.setWebUrl(URLEncoder.encode(currentUrl, "UTF-8"));
                        history.setCreateTime(System.currentTimeMillis());
                        MuDatabaseManager.getInstance(getApplication()).getWebSearchHistoryDao().insert(history);
                        if (!DebugUtils.isDebuggable()) {
                            uploadParseRecord(currentUrl);
                        }
                        // This must come after the insert; changing the URL first would store the
                        // raw text instead of the encoded form.
                        history.setWebUrl(currentUrl);
                        historyList.add(history);
                        historyAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        // The lookup key is the encoded form, matching how rows are inserted.
                        MuDatabaseManager.getInstance(getApplication()).getWebSearchHistoryDao().updateCreateTime(URLEncoder.encode(currentUrl, "UTF-8"), System.currentTimeMillis());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (view.equals(binding.btnWebSearchHistoryClear)) {
            final ConfirmDialog dialog = new ConfirmDialog(this);
            dialog.setMessage(R.string.web_search_history_remove_all_confirm);
            dialog.setPositiveText(R.string.ok);
            dialog.setNegativeText(R.string.cancel);
            dialog.setPositiveListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    // After deleteAll, loadHistory re-reads the now empty table, which shows the
                    // tips and hides the history panel.
                    MuDatabaseManager.getInstance(getApplication()).getWebSearchHistoryDao().deleteAll();
                    loadHistory();
                }
            });
            dialog.setNegativeListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else if (view.equals(binding.webContentQuickButtonHttp)) {
            String httpText = "https://";
            if (!TextUtils.isEmpty(currentUrl)) {
                httpText = httpText + currentUrl;
            }
            binding.editWebUrl.setText(httpText);
            // The cursor is placed at the end so typing continues after the inserted text.
            binding.editWebUrl.setSelection(httpText.length());
        } else if (view.equals(binding.webContentQuickButtonWww)) {
            String wwwText = "www.";
            if (!TextUtils.isEmpty(currentUrl)) {
                if (currentUrl.startsWith("https://")) {
                    currentUrl = currentUrl.replace("https://", "");
                }
                wwwText = wwwText + currentUrl;
            }
            binding.editWebUrl.setText(wwwText);
            binding.editWebUrl.setSelection(wwwText.length());
        } else if (view.equals(binding.webContentQuickButtonCom)) {
            // Appends the suffix, so "example" becomes "example.com". The ".net" branch below
            // works the same way.
            String comText = ".com";
            if (!TextUtils.isEmpty(currentUrl)) {
                comText = currentUrl + comText;
            }
            binding.editWebUrl.setText(comText);
            binding.editWebUrl.setSelection(comText.length());
        } else if (view.equals(binding.webContentQuickButtonNet)) {
            String netText = ".net";
            if (!TextUtils.isEmpty(currentUrl)) {
                netText = currentUrl + netText;
            }
            binding.editWebUrl.setText(netText);
            binding.editWebUrl.setSelection(netText.length());
        } else if (view.equals(binding.buttonCloseAd)) {
            resetUi();
        }
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // When no ad is shown, the tint is applied again after the base class's post-create work.
        if (!showAd) {
            StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.color_4f8eff));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityVideoParserBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        handler = new MainHandler(VideoParserActivity.this);
        initViews();
        // History loading starts before the intent URL is applied, and its subscriber ends by
        // running the pending search.
        loadHistory();
        String paramUrl = getIntent().getStringExtra(paramWebUrl);
        // setText fires the text watcher, which sets currentUrl; the search runs once history has
        // loaded, so it sees the passed URL. The extra arrives URL-encoded and is decoded first.
        if (!TextUtils.isEmpty(paramUrl)) {
            try {
                paramUrl = URLDecoder.decode(paramUrl, "UTF-8");
                binding.editWebUrl.setText(paramUrl);
                pendingSearch = true;
            } catch (Exception ignore) {
            }
        }
        showAd = isAdFree();
        // The ad branch shows topLayout and requests an ad; the listener callbacks below either
        // fill the container or restore the layout.
        if (showAd) {
            binding.topLayout.setVisibility(View.VISIBLE);
            loadNativeExpressAd();
        } else {
            binding.topLayout.setVisibility(View.GONE);
        }
    }

    private ADSize createAdSize() {
        // Full width, with the height sized by the ad itself.
        return new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
    }

    private void loadNativeExpressAd() {
        // The activity is passed as the listener, so every NativeExpressADListener callback
        // arrives in this class.
        nativeExpressAd = new NativeExpressAD(VideoParserActivity.this, createAdSize(), "YOUR_NATIVE_EXPRESS_POS_ID", this); // 传入Activity
        nativeExpressAd.setVideoOption(buildVideoOption());
        // Requests one ad, which onADLoaded takes from index 0 of the list.
        nativeExpressAd.loadAD(1);
    }

    private void initViews() {
        binding.btnBack.setOnClickListener(this);
        binding.editWebUrl.setOnEditorActionListener(this);
        binding.editWebUrl.addTextChangedListener(textWatcher);
        // Registers the keyboard layout listener, which onDestroy removes.
        setupKeyboardListener();
        binding.btnWebUrlClear.setOnClickListener(this);
        binding.btnSearch.setOnClickListener(this);
        binding.btnWebSearchHistoryClear.setOnClickListener(this);
        binding.webContentQuickButtonHttp.setOnClickListener(this);
        binding.webContentQuickButtonWww.setOnClickListener(this);
        binding.webContentQuickButtonCom.setOnClickListener(this);
        binding.webContentQuickButtonNet.setOnClickListener(this);
        binding.searchHistoryRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        // The adapter must exist before loadHistory's subscriber calls notifyDataSetChanged, so
        // onCreate calls initViews before loadHistory.
        historyAdapter = new HistoryAdapter();
        binding.searchHistoryRecyclerview.setAdapter(historyAdapter);
        binding.buttonCloseAd.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.trackEvent(VideoParserActivity.this, "video_parse_resume");
    }

    @Override
    protected void onDestroy() {
        // The layout listener is removed before super.onDestroy while the binding is still set.
        // The isAlive check is needed because a dead ViewTreeObserver throws on removal.
        if (binding != null && layoutListener != null) {
            View rootContent = binding.rootContentLayout;
            if (rootContent != null && rootContent.getViewTreeObserver().isAlive()) {
                rootContent.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            }
            layoutListener = null;
        }
        super.onDestroy();
        releaseAdView();
        // Drops the pending tips-hiding message so MainHandler does not run after destroy.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected boolean canShowAd() {
        return false;
    }

    /**
     * Destroys the current ad view, if there is one, and clears the field, so a repeat call does
     * nothing.
     */
    public void releaseAdView() {
        if (adView != null) {
            adView.destroy();
        }
        adView = null;
    }

    public VideoOption buildVideoOption() {
        VideoOption.Builder builder = new VideoOption.Builder();
        return builder.setAutoPlayPolicy(0)
                .setAutoPlayMuted(true) // 设置是否静音自动播放
                .setDetailPageMuted(false) // 设置详情页视频播放是否静音
                .build();
    }

    @Override
    public void onNoAD(AdError adError) {
        // No ad was filled. This restores the status bar the same way resetUi does, but leaves the
        // ad container untouched.
        binding.topLayout.setVisibility(View.GONE);
        StatusBarCompat.translucentStatusBar(this, false);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.color_4f8eff));
        if (DarkModeUtils.isDarkMode()) {
            applyDarkStatusBar();
        } else {
            applyLightStatusBar();
        }
        refreshStatusBar(true);
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        // The previous ad view is destroyed before it is replaced, so only one is held at a time.
        if (adView != null) {
            adView.destroy();
        }
        if (binding.adsContainer.getVisibility() != View.VISIBLE) {
            binding.adsContainer.setVisibility(View.VISIBLE);
        }
        if (binding.adsContainer.getChildCount() > 0) {
            binding.adsContainer.removeAllViews();
        }
        adView = list.get(0);
        adView.getBoundData().getAdPatternType();
        binding.adsContainer.addView(adView); // 广告容器
        // Rendering happens after the view is attached to the container.
        adView.render();
    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
        // Closing the ad from inside the ad view removes it and restores the status bar through
        // resetUi.
        resetUi();
    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

    }

    /**
     * Static, with a weak reference, so a delayed message does not keep the activity alive; a
     * message that arrives after the activity is collected is dropped.
     */
    private static class MainHandler extends Handler {

        private WeakReference<VideoParserActivity> activityRef;

        public MainHandler(VideoParserActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            VideoParserActivity activity = activityRef.get();
            if (activity != null) {
                // msgHideLoading is the only message code this handler acts on.
                if (msg.what == msgHideLoading) {
                    activity.binding.webContentTips.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Reads historyList directly, so the item count and rows follow whatever loadHistory or
     * onClick last put in it.
     */
    private class HistoryAdapter extends RecyclerView.Adapter<HistoryViewHolder> {

        @Override
        @NonNull
        public HistoryViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = getLayoutInflater().inflate(R.layout.item_web_search_history_detail, viewGroup, false);
            return new HistoryViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final HistoryViewHolder holder, int i) {
            WebSearchHistory item = historyList.get(i);
            holder.textView.setText(item.getWebUrl());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time rather than taken from the bound index,
                    // because rows can move after binding; NO_POSITION means the row is being
                    // removed.
                    int pos = holder.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // setText updates currentUrl through textWatcher, then the search runs.
                    // Because the URL is already in historyList, only its stored timestamp is
                    // updated.
                    binding.editWebUrl.setText(historyList.get(pos).getWebUrl());
                    binding.btnSearch.performClick();
                }
            });
        }

        @Override
        public int getItemCount() {
            return historyList.size();
        }
    }

    private class HistoryViewHolder extends RecyclerView.ViewHolder {

        /**
         * Shows the decoded URL of the bound history row.
         */
        TextView textView;

        public HistoryViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.video_url);
        }
    }

    @Override
    protected boolean isStatusBarTinted() {
        return true;
    }
}
