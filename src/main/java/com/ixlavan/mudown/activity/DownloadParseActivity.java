/*
 * Lets the user enter a media address, checks it, and asks DownloadParseViewModel to fetch and
 * parse it as an M3U8 playlist, with a spinner shown meanwhile. A single observer on the view
 * model's playlist LiveData routes each result: a master playlist fills masterInfoList and the
 * variant list page, any other playlist goes straight to DownloadDetailActivity, and a failure
 * shows the error page or a toast. Picking a variant resolves its URI against the entered address
 * and sends it back through the same parse call, so the same observer handles both rounds. A
 * ViewFlipper holds three pages: input at 0, variant list at 1, error at 2. Non-members may also
 * get one native express ad.
 */
package com.ixlavan.mudown.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlavan.mudown.R;
import com.ixlavan.mudown.bean.M3U8MasterInfo;
import com.ixlavan.mudown.bean.Resource;
import com.ixlavan.mudown.bean.Status;
import com.ixlavan.mudown.databinding.ActivityDownloadParseBinding;
import com.ixlavan.mudown.download.RequestHeaderCache;
import com.ixlavan.mudown.mvvm.model.DownloadParseViewModel;
import com.ixlavan.mudown.room.DownloadParseHistory;
import com.ixlavan.mudown.user.MemberInfo;
import com.ixlavan.mudown.utils.AppConfig;
import com.ixlavan.mudown.utils.DeviceInfo;
import com.ixlavan.mudown.utils.DebugUtils;
import com.ixlavan.mudown.utils.OnlineConfig;
import com.ixlavan.mudown.utils.ToastUtil;
import com.ixlavan.mudown.view.ConfirmDialog;
import com.ixlavan.mudown.view.dialog.HttpHeaderDialog;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import analytics.Analytics;

import io.lindstrom.m3u8.model.MasterPlaylist;
import io.lindstrom.m3u8.model.Playlist;
import io.lindstrom.m3u8.model.Variant;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for every top-level button and as the ad SDK's listener, so onClick
 * compares the clicked view against each binding field.
 */
public class DownloadParseActivity extends UserAfkActivity implements View.OnClickListener,  NativeExpressAD.NativeExpressADListener{
    /**
     * Pixel gap added under each list row, set from 8dp in initViews before the item decoration
     * that reads it is attached.
     */
    private int itemSpacing;

    public static final String PARAM_PARSE_URL = "param_parse_url";
    public static final String PARAM_PARSE_TITLE = "param_parse_title";

    private ActivityDownloadParseBinding binding;
    private DownloadParseViewModel viewModel;

    private ResolutionAdapter resolutionAdapter;
    /**
     * Variants of the last parsed master playlist. The adapter reads it by position, and
     * populateResolutions rebuilds it in place, so the adapter has to be told to refresh.
     */
    private ArrayList<M3U8MasterInfo> masterInfoList = new ArrayList<>();
    /**
     * Trimmed text of the address box, kept in sync by urlWatcher; listeners read it when clicked,
     * not when bound.
     */
    private String url = "";
    /**
     * Page title from the intent; it may be null, which TextUtils.isEmpty treats as empty, so the
     * title row stays hidden.
     */
    private String title = "";

    /**
     * Address from the intent, URL-decoded in onCreate before it is put into the address box.
     */
    private String parseUrl;
    private TextWatcher urlWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Trimming makes whitespace-only input count as empty, which clears url, hides the
            // clear button and blanks the preview label.
            String input = s.toString().trim();
            if (TextUtils.isEmpty(input)) {
                url = "";
                binding.btnEditDownloadCancel.setVisibility(View.GONE);
                binding.downloadUrlText.setText("");

            } else {
                url = input;
                binding.btnEditDownloadCancel.setVisibility(View.VISIBLE);
                binding.downloadUrlText.setText(url);
            }
        }
    };

    private boolean validateUrl() {
        if (TextUtils.isEmpty(url)) {
            ToastUtil.showAtTop(this, R.string.download_task_url_empty, (int)DeviceInfo.dipToPx(this, 50));
            return false;
        }
        if (!DeviceInfo.isHttpUrl(url) && !url.startsWith("www")) {
            ToastUtil.showAtTop(this, R.string.download_task_url_format_2, (int)DeviceInfo.dipToPx(this, 50));
            return false;
        }
        return true;
    }

    /**
     * Passes the variant info and resolved playlist address to the detail screen. The observer
     * calls it for non-master playlists, using the values the view model echoes back.
     */
    private void openDownloadDetail(M3U8MasterInfo info, String playlistUrl) {
        Intent intent = new Intent(this, DownloadDetailActivity.class);
        intent.putExtra("param_m3u8_master_info", info);
        intent.putExtra("param_playlist_url", playlistUrl);
        startActivity(intent);
    }

    private class ResolutionAdapter extends RecyclerView.Adapter<ResolutionViewHolder> {

        @Override
        public void onBindViewHolder(@NonNull ResolutionViewHolder holder, int position) {
            M3U8MasterInfo info = masterInfoList.get(position);
            holder.nameText.setText("分辨率:" + info.getResolutionWidth() + " x " + info.getResolutionHeight());
            if (info.getBandwidth() > 0) {
                holder.bandwidthText.setVisibility(View.VISIBLE);
                // Integer division converts to kilobits, so 2500000 shows as 2500Kbps; a zero
                // bandwidth hides the row.
                holder.bandwidthText.setText("码率:" + info.getBandwidth() / 1000 + "Kbps");
            } else {
                holder.bandwidthText.setVisibility(View.GONE);
            }

            int resolutionWidth = info.getResolutionWidth();
            int resolutionHeight = info.getResolutionHeight();
            // The threshold ignores orientation: 1280x720 and 1080x1920 are VIP, while 854x480 and
            // 1280x600 are not.
            boolean vip = Math.max(resolutionWidth, resolutionHeight) >= 1280
                    && Math.min(resolutionWidth, resolutionHeight) >= 720;

            if (vip) {
                holder.downloadedText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_vip_setting_download, 0);
            } else {
                holder.downloadedText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            // The listener is reset on every bind. The vip flag comes from this binding, but the
            // item is looked up by adapter position at click time; NO_POSITION, meaning the holder
            // is no longer placed, makes the click do nothing.
            holder.downloadedText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (TextUtils.isEmpty(url)) {
                        ToastUtil.showShort(DownloadParseActivity.this, R.string.download_task_url_empty);
                        return;
                    }

                    // Non-members are sent to the membership screen instead of starting the
                    // download.
                    if (vip && !MemberInfo.isMemberVip()) {
                        ToastUtil.showShort(DownloadParseActivity.this, R.string.member_vip_privilege_required);
                        startActivity(new Intent(DownloadParseActivity.this, MemberVipActivity.class));
                        return;
                    }

                    int pos = holder.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    startDownload(masterInfoList.get(pos));
                }
            });
        }

        @NonNull
        @Override
        public ResolutionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View root = getLayoutInflater().inflate(R.layout.item_download_parse_text, parent, false);
            return new ResolutionViewHolder(root);
        }

        @Override
        public int getItemCount() {
            return masterInfoList.size();
        }
    }

    /**
     * Resolves the variant URI to an absolute address and copies the request headers registered
     * for the entered url onto it, so the follow-up fetch uses them. It then re-enters startParse
     * with the info, which the observer later hands to the detail screen.
     */
    private void startDownload(M3U8MasterInfo info) {

        if (DeviceInfo.isHttpUrl(info.getUri())) {
            binding.loadingView.setVisibility(View.VISIBLE);
            RequestHeaderCache.copyHeaderParams(url, info.getUri());
            startParse(info.getUri(), info);
        } else {
            binding.loadingView.setVisibility(View.VISIBLE);
            String tempUrl = url;
            if (tempUrl.indexOf("?") > 0) {
                tempUrl = tempUrl.substring(0, tempUrl.indexOf("?"));
            }
            String baseUrl = tempUrl.substring(0, tempUrl.lastIndexOf("/") + 1);
            if (info.getUri().charAt(0) == '/') {
                // search past the scheme's "//" for the end of the host
                int index = tempUrl.indexOf("/", 9);
                if (index >= 0) {
                    baseUrl = tempUrl.substring(0, index);
                }
            }

            String realUrl = baseUrl + info.getUri();
            RequestHeaderCache.copyHeaderParams(url, realUrl);
            startParse(realUrl, info);
        }

    }

    private class ResolutionViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView bandwidthText;
        TextView downloadedText;

        public ResolutionViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.name_text);
            bandwidthText = itemView.findViewById(R.id.bandwidth_text);
            downloadedText = itemView.findViewById(R.id.btn_downloaded_text);
        }
    }

    /**
     * Must run before onCreate fills the address box, so the watcher is already attached and
     * copies that text into url.
     */
    private void initViews() {
        itemSpacing = (int)DeviceInfo.dipToPx(this, 8);

        binding.btnBack.setOnClickListener(this);
        binding.btnHttpHeader.setOnClickListener(this);
        binding.btnResultBack.setOnClickListener(this);
        binding.btnDownload.setOnClickListener(this);
        binding.btnDownloadHelp.setOnClickListener(this);
        binding.editDownloadUrl.addTextChangedListener(urlWatcher);
        binding.btnEditDownloadCancel.setOnClickListener(this);
        binding.btnPreview.setOnClickListener(this);

        binding.recyclerviewResultList.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerviewResultList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.bottom = itemSpacing;
            }
        });
        resolutionAdapter = new ResolutionAdapter();
        binding.recyclerviewResultList.setAdapter(resolutionAdapter);


        // The title row is shown only when a title was passed, but the copy button is wired either
        // way and checks the label itself.
        if (!TextUtils.isEmpty(title)) {
            binding.webTitleView.setVisibility(View.VISIBLE);
            binding.textWebTitle.setText(title);
        }
        binding.btnCopyWebTitle.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.equals(binding.btnBack)) {
            // On the result or error page, back returns to the input page instead of closing the
            // screen.
            if (binding.viewFlipper.getDisplayedChild() != 0) {
                showParsePage();
            } else {
                finish();
            }
        } else if (v.equals(binding.btnEditDownloadCancel)) {
            // Clearing the text fires the watcher, which resets url and hides this button.
            binding.editDownloadUrl.setText("");

        } else if (v.equals(binding.btnHttpHeader)) {
            Analytics.trackEvent(this, "download_start_http_header_click");
            if (validateUrl()) {
                HttpHeaderDialog dialog = new HttpHeaderDialog(this);
                dialog.setUrl(url);
                dialog.show();
            }
        } else if (v.equals(binding.btnDownload)) {
            Analytics.trackEvent(this, "download_start_parse_click");
            if (validateUrl()) {
                // The download button stays hidden until the observer receives a result, so the
                // same address can't be submitted twice in the meantime.
                binding.loadingView.setVisibility(View.VISIBLE);
                binding.btnDownload.setVisibility(View.GONE);
                viewModel.saveHistory(new DownloadParseHistory(url));

                // An empty info object is passed along; for a non-master playlist it comes back as
                // arg5 and reaches the detail screen.
                startParse(url, new M3U8MasterInfo());
                // Parse reports are sent only from non-debuggable builds.
                if (!DebugUtils.isDebuggable()) {
                    viewModel.reportParse(url, DeviceInfo.getChannelId(AppConfig.context));
                }
            }

        } else if (v.equals(binding.btnResultBack)) {
            showParsePage();
        } else if (v.equals(binding.btnCopyWebTitle)) {
            if (!TextUtils.isEmpty(binding.textWebTitle.getText())) {
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(binding.textWebTitle.getText());
                Toast.makeText(this, R.string.text_copy_ok, Toast.LENGTH_SHORT).show();
            }
        } else if (v.equals(binding.btnDownloadHelp)) {
            startActivity(new Intent(this, HowToUseAppActivity.class));
        } else if (v.equals(binding.btnPreview)) {
            if (validateUrl()) {
                Analytics.trackEvent(this, "download_parse_preview");
                try {
                    Intent intent = new Intent(this, VideoParserMultiWindowActivity.class);
                    // The address is URL-encoded for the extra; if encoding throws, the exception
                    // is swallowed and no preview opens.
                    intent.putExtra("param_web_url", URLEncoder.encode(url, "UTF-8"));
                    startActivity(intent);
                } catch (Exception e) {

                }
            }

        }
    }

    /**
     * Offered when a failed response's MIME type contains text/html. Confirming opens
     * VideoParserActivity with the encoded address and then finishes this screen even if the
     * launch threw; cancelling leaves the error page in place.
     */
    private void showMimeTypeDialog() {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setMessage(R.string.download_parser_mime_type_text_html);
        dialog.setPositiveText(R.string.ok);
        dialog.setNegativeText(R.string.cancel);
        dialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                try {
                    Intent intent = new Intent(DownloadParseActivity.this, VideoParserActivity.class);
                    intent.putExtra("param_web_url", URLEncoder.encode(url, "UTF-8"));
                    startActivity(intent);
                } catch (Exception e) {
                }
                finish();
            }
        });
        dialog.setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void showParsePage() {
        binding.viewFlipper.setDisplayedChild(0);
    }

    /**
     * Flipper indices are not in display order: the error page is child 2 and the result page is
     * child 1.
     */
    private void showErrorPage() {
        binding.viewFlipper.setDisplayedChild(2);
    }

    private void showResultPage() {
        binding.viewFlipper.setDisplayedChild(1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityDownloadParseBinding.inflate(getLayoutInflater());

        setContentView(binding.getRoot());
        parseUrl = getIntent().getStringExtra(PARAM_PARSE_URL);
        if (!TextUtils.isEmpty(parseUrl)) {
            try {
                // If decoding throws, parseUrl keeps the raw intent string.
                parseUrl = URLDecoder.decode(parseUrl, "UTF-8");
            } catch (Exception e) {

            }
        }
        title = getIntent().getStringExtra(PARAM_PARSE_TITLE);

        // initViews comes before setText so the watcher sees parseUrl and copies it into url.
        initViews();
        if (!TextUtils.isEmpty(parseUrl)) {
            binding.editDownloadUrl.setText(parseUrl);
        }
        // viewModel must be assigned before observeParseResult and before any click can reach
        // startParse.
        DownloadParseViewModel viewModel = new ViewModelProvider(this).get(DownloadParseViewModel.class);
        this.viewModel = viewModel;

        observeParseResult();
        // Ads load only for non-members, and only when the online config enables them.
        if (!MemberInfo.isMemberVip() && OnlineConfig.isOpenAd(this)) {
            loadAd();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        destroyAdView();
    }

    /**
     * params is opaque here; for a non-master result the observer reads the playlist address back
     * from arg4 and this object from arg5.
     */
    private void startParse(String url, Object params) {
        viewModel.parsePlaylist(url, params);
    }

    private void observeParseResult() {
        viewModel.getPlaylistLiveData().observe(this, new Observer<Resource<Playlist>>() {
            @Override
            public void onChanged(@androidx.annotation.Nullable Resource<Playlist> playlistResource) {
                // Every result, success or not, hides the spinner and restores the download
                // button, including results from variant picks.
                binding.loadingView.setVisibility(View.GONE);
                binding.btnDownload.setVisibility(View.VISIBLE);
                if (playlistResource.status == Status.SUCCESS) {
                    // A SUCCESS with any code other than 200 changes nothing beyond the spinner
                    // and button.
                    if (playlistResource.code == 200) {
                        Playlist playlist = playlistResource.data;
                        if (playlist instanceof MasterPlaylist) {
                            showResultPage();
                            MasterPlaylist masterPlaylist = (MasterPlaylist) playlist;
                            populateResolutions(masterPlaylist);
                        } else {
                            // 单个资源
                            String playlistUrl = (String) playlistResource.arg4;
                            M3U8MasterInfo itemInfo = (M3U8MasterInfo) playlistResource.arg5;
                            openDownloadDetail(itemInfo, playlistUrl);
                        }
                    }
                } else if (playlistResource.status == Status.FAILED) {
                    // For code -200, arg1 selects the message: -2 means a file format error, -1
                    // means a network error, and any other value is shown as a number; arg6
                    // carries the MIME type.
                    if (playlistResource.code == -200) {
                        showErrorPage();

                        if (playlistResource.arg1 == Integer.valueOf(-2)) {
                            binding.textResultReason.setText(R.string.download_parse_result_file_format_error);
                        } else if (playlistResource.arg1 == Integer.valueOf(-1)) {
                            binding.textResultReason.setText(R.string.download_parse_result_network_error);
                        } else {
                            binding.textResultReason.setText("无法打开该下载地址 code(" + playlistResource.arg1 + ")");
                        }
                        String mimeType = (String) playlistResource.arg6;
                        if (!TextUtils.isEmpty(mimeType) && mimeType.contains("text/html")) {
                            showMimeTypeDialog();
                        }

                    } else {
                        // Any other failure code only shows a toast and stays on the current page.
                        ToastUtil.showShort(DownloadParseActivity.this, R.string.network_disabled);
                    }
                }
            }
        });
    }

    private void populateResolutions(MasterPlaylist masterPlaylist){
        // The list is rebuilt from scratch for each master playlist. Each variant gets duration 0,
        // and its resolution is left unset when the playlist gives none.
        masterInfoList.clear();
        for (Variant variant : masterPlaylist.variants()) {
            M3U8MasterInfo info = new M3U8MasterInfo();
            info.setDuration(0);
            if (variant.resolution().isPresent()) {
                info.setResolutionWidth(variant.resolution().get().width());
                info.setResolutionHeight(variant.resolution().get().height());
            }
            // AVERAGE-BANDWIDTH is preferred; BANDWIDTH is used when the average is absent or
            // zero, so an absent average with bandwidth 1500000 gives 1500000.
            if (variant.averageBandwidth().isPresent()) {
                info.setBandwidth(variant.averageBandwidth().get().intValue());
            }
            if (info.getBandwidth() == 0) {
                info.setBandwidth((int)variant.bandwidth());
            }

            // The URI is stored as given and may be relative; startDownload resolves it later.
            info.setUri(variant.uri());
            masterInfoList.add(info);
        }
        resolutionAdapter.notifyDataSetChanged();

    }

    /**
     * 原生广告
     **/
    private NativeExpressAD adLoader;
    private NativeExpressADView adView;

    /**
     * Requests one ad; the SDK reports back through onADLoaded or onNoAD on this activity.
     */
    private void loadAd() {
        adLoader = new NativeExpressAD(this, createAdSize(), "YOUR_NATIVE_AD_POSITION_ID", this);
        adLoader.setVideoOption(buildVideoOption());
        adLoader.loadAD(1);
    }

    private ADSize createAdSize() {
        return new ADSize(-1, -2);
    }

    /**
     * Called from onDestroy; nulling the field makes repeat calls do nothing.
     */
    public void destroyAdView() {
        if (adView != null) {
            adView.destroy();
        }
        adView = null;
    }

    public VideoOption buildVideoOption() {
        VideoOption.Builder builder = new VideoOption.Builder();
        builder.setAutoPlayPolicy(0) // 设置什么网络环境下能够自动播放视频
                .setAutoPlayMuted(true) // 设置自动播放时是否静音
                .setDetailPageMuted(false); // 设置视频进入详情页之后是否静音
        return builder.build();
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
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
        binding.adsContainer.addView(adView);

        adView.render();
    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
        if (binding.adsContainer.getChildCount() > 0) {
            binding.adsContainer.removeAllViews();
            binding.adsContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onNoAD(AdError adError) {
        // A missing ad is only logged, and the container is left as it is.
        com.elvishew.xlog.XLog.d("DownloadParseActivity AdError" + adError.getErrorCode() + "#" + adError.getErrorMsg());
    }

    @Override
    public void onBackPressed() {
        if (binding.viewFlipper.getDisplayedChild() != 0) {
            showParsePage();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The event is logged on every resume, including returns from the detail, preview and
        // membership screens.
        Analytics.trackEvent(this, "download_parse_resume");
    }

}
