/*
 * Lets the user type or receive a download address, asks the view model to probe it, and shows the
 * outcome on a three-page flipper: input (0), result (1) and error (2). An address passed in
 * through the intent is URL-decoded, put into the edit box and locked, and the text watcher keeps
 * the url field and the echoed label in step with the box. Tapping the parse button checks url,
 * clears the previous mime type and size, and calls requestParse. The LiveData observer then fills
 * the result or error page and stores mimeType and size, which the start button forwards to the
 * detail screen. Users who are not members, with ads switched on, also get one native ad in a
 * container, destroyed when the activity is destroyed.
 */
package com.ixlavan.mudown.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.ixlavan.mudown.R;
import com.ixlavan.mudown.bean.Resource;
import com.ixlavan.mudown.bean.Status;
import com.ixlavan.mudown.databinding.ActivityDownloadResourceParseBinding;
import com.ixlavan.mudown.mvvm.model.DownloadResourceParseViewModel;
import com.ixlavan.mudown.net.netbean.ResourceParseBean;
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

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class DownloadResourceParseActivity extends UserAfkActivity implements View.OnClickListener, com.qq.e.ads.nativ.NativeExpressAD.NativeExpressADListener {
    public static final String PARAM_PARSE_URL = "param_parse_url";
    public static final String PARAM_PARSE_TITLE = "param_parse_title";

    private ActivityDownloadResourceParseBinding binding;
    private DownloadResourceParseViewModel viewModel;
    private String url = ""; //编辑中的地址
    private String title = ""; //网页标题
    private String parseUrl; //需要解析地址
    /**
     * Content type from the last parse; cleared on every new parse and passed to the detail screen
     * only when non-empty.
     */
    private String mimeType = "";
    /**
     * Content length from the last parse; stays 0 when none is reported, and then the start button
     * is hidden.
     */
    private long size = 0L;
    private NativeExpressAD nativeAd;
    /**
     * The ad view currently on screen, kept so it can be destroyed when a new ad replaces it or
     * the activity is destroyed.
     */
    private NativeExpressADView nativeAdView;

    /**
     * Returns true only for a non-empty url that passes DeviceInfo.isHttpUrl or starts with "www",
     * so a bare host beginning with www is accepted without a scheme. An empty url shows a short
     * toast, and any other rejected address shows a toast placed 50dp from the top.
     */
    private boolean isUrlValid() {
        if (TextUtils.isEmpty(url)) {
            ToastUtil.showShort(DownloadResourceParseActivity.this, R.string.download_task_url_empty);
            return false;
        }

        if (!DeviceInfo.isHttpUrl(url) && !url.startsWith("www")) {
            ToastUtil.showAtTop(DownloadResourceParseActivity.this, R.string.download_task_url_format_2, (int)DeviceInfo.dipToPx(DownloadResourceParseActivity.this, 50f));
            return false;
        }
        return true;
    }

    private ADSize buildAdSize() {
        return new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
    }

    /**
     * Asks for exactly one ad; this activity is the listener, so the result arrives in onADLoaded
     * or onNoAD.
     */
    private void loadNativeAd() {
        nativeAd = new NativeExpressAD(this, buildAdSize(), "YOUR_PLACEMENT_ID", this);
        nativeAd.setVideoOption(buildVideoOption());
        nativeAd.loadAD(1);
    }

    /**
     * Wires the buttons to onClick and the watcher to the edit box. It reads title, so onCreate
     * must set title first; with no title the web-title row keeps its layout visibility.
     */
    private void bindListeners() {
        binding.btnBack.setOnClickListener(this);
        binding.btnHttpHeader.setOnClickListener(this);
        binding.btnResultBack.setOnClickListener(this);
        binding.btnDownload.setOnClickListener(this);
        binding.editDownloadUrl.addTextChangedListener(urlWatcher);
        binding.btnEditDownloadCancel.setOnClickListener(this);

        if (!TextUtils.isEmpty(title)) {
            binding.webTitleView.setVisibility(View.VISIBLE);
            binding.textWebTitle.setText(title);
        }
        binding.btnCopyWebTitle.setOnClickListener(this);
        binding.btnOpenWebBrowser.setOnClickListener(this);

        binding.downloadUrlResultStart.setOnClickListener(this);
    }

    /**
     * Shown when the parse reports an HTML page. Confirming opens the video parser with the
     * URL-encoded address and then finishes this screen even if starting it threw; cancelling only
     * closes the dialog.
     */
    private void showVideoParserDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(DownloadResourceParseActivity.this);
        dialog.setMessage(R.string.download_resource_parser_mime_type_text_html);
        dialog.setPositiveText(R.string.ok);
        dialog.setNegativeText(R.string.cancel);
        dialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                try {
                    Intent intent = new Intent(DownloadResourceParseActivity.this, VideoParserActivity.class);
                    intent.putExtra("param_web_url", URLEncoder.encode(url, "UTF-8"));
                    startActivity(intent);
                } catch (Exception e) {

                }
                finish();
            }
        });
        dialog.setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Flipper pages are 0 input, 1 result and 2 error; onBackPressed and the back button treat any
     * page other than 0 as a page to step back from.
     */
    private void showInputPanel() {
        binding.viewFlipper.setDisplayedChild(0);
    }

    private void showErrorPanel() {
        binding.viewFlipper.setDisplayedChild(2);
    }

    private void showResultPanel() {
        binding.viewFlipper.setDisplayedChild(1);
    }

    private TextWatcher urlWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Trimming keeps surrounding whitespace out of url; a blank box resets url to "" and
            // hides the clear button, so isUrlValid will then reject it.
            String text = editable.toString().trim();
            if (!TextUtils.isEmpty(text)) {
                url = text;
                binding.btnEditDownloadCancel.setVisibility(View.VISIBLE);
                binding.downloadUrlText.setText(url);
            } else {
                url = "";
                binding.btnEditDownloadCancel.setVisibility(View.GONE);
                binding.downloadUrlText.setText("");
            }
        }
    };

    /**
     * Passes the address with a fixed list of MP4, AVI, FLV and MPEG-audio mime types and the
     * value 0 to parseResource; the answer comes back through the LiveData watched in
     * observeParseResult.
     */
    private void requestParse(String addr) {
        List<String> resourceTypes = new ArrayList<>();
        resourceTypes.add("video/mp4");
        resourceTypes.add("application/mp4");
        resourceTypes.add("video/h264");
        resourceTypes.add("video/x-m4v");
        resourceTypes.add("video/mp4v-es");
        resourceTypes.add("video/avi");
        resourceTypes.add("video/flv");
        resourceTypes.add("audio/mpeg");
        resourceTypes.add("audio/mp3");
        resourceTypes.add("audio/x-mp3");
        resourceTypes.add("audio/x-mpeg");
        resourceTypes.add("audio/x-mpg");

        viewModel.parseResource(addr, resourceTypes, 0);
    }

    private void observeParseResult() {
        // Observing with this activity as lifecycle owner stops updates once it is destroyed.
        // Every update hides the spinner and restores the parse button, whatever the status,
        // undoing what the parse click did.
        viewModel.getParseResult().observe(this, new Observer<Resource<ResourceParseBean>>() {
            @Override
            public void onChanged(Resource<ResourceParseBean> resp) {
                binding.loadingView.setVisibility(View.GONE);
                binding.btnDownload.setVisibility(View.VISIBLE);

                Status status = resp.status;
                if (status == Status.SUCCESS) {
                    // Only SUCCESS with code 200 switches to the result page; SUCCESS with any
                    // other code leaves the current page as it is.
                    if (resp.code == 200) {
                        showResultPanel();
                        ResourceParseBean bean = resp.data;
                        if (null != bean) {
                            if (!TextUtils.isEmpty(bean.getContentType())) {
                                mimeType = bean.getContentType();
                                binding.downloadUrlResultMimeType.setText("类型:" + bean.getContentType());
                                //HTML 网页 弹窗提示
                                if (!TextUtils.isEmpty(mimeType) && mimeType.contains("text/html")) {
                                    showVideoParserDialog();
                                }
                            }  else {
                                binding.downloadUrlResultMimeType.setText("类型:未知");
                            }
                            // A positive length is shown with two decimals and enables the start
                            // button; zero or a negative value shows 0 and hides it, so no
                            // download can start from this page without a known size.
                            if (bean.getContentLength() > 0) {
                                size = bean.getContentLength();
                                binding.downloadUrlResultSize.setText("大小:" + DeviceInfo.formatFileSizeBinary(bean.getContentLength(), 2));
                                binding.downloadUrlResultStart.setVisibility(View.VISIBLE);
                            } else {
                                binding.downloadUrlResultSize.setText("大小:0");
                                binding.downloadUrlResultStart.setVisibility(View.GONE);
                            }
                        }
                    }
                } else if (status == Status.FAILED) {
                    // Code -200 switches to the error page and chooses the reason from arg1: -2
                    // gives the file-format message, -1 the network message, and any other value
                    // is shown as is, e.g. arg1 404 gives "code(404)". Any other failure code only
                    // shows a toast and leaves the page unchanged.
                    if (resp.code == -200) {
                        showErrorPanel();
                        if (resp.arg1 == -2) {
                            binding.textResultReason.setText(R.string.download_parse_result_file_format_error);
                        } else if (resp.arg1 == -1){
                            binding.textResultReason.setText(R.string.download_parse_result_network_error);
                        } else {
                            binding.textResultReason.setText("无法打开该下载地址 code(" + resp.arg1 + ")");
                        }
                    } else {
                        ToastUtil.showShort(DownloadResourceParseActivity.this, R.string.network_disabled);
                    }
                }
            }
        });
    }

    /**
     * Clears the reference even when no ad was shown, so a second call does nothing further.
     */
    public void destroyAd() {
        if (nativeAdView != null) {
            nativeAdView.destroy();
        }
        nativeAdView = null;
    }

    /**
     * Auto-play policy 0, muted while playing in place and with sound on the detail page.
     */
    public VideoOption buildVideoOption() {
        VideoOption.Builder builder = new VideoOption.Builder();
        builder.setAutoPlayPolicy(0).setAutoPlayMuted(true).setDetailPageMuted(false);
        return builder.build();
    }


    @Override
    public void onNoAD(AdError adError) {
        com.elvishew.xlog.XLog.d("DownloadResourceParseActivity AdError" + adError.getErrorCode() + "#" + adError.getErrorMsg());
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        // Replaces any earlier ad: the old view is destroyed, the container shown and emptied,
        // then the first returned view is added and rendered. The list is expected to hold at
        // least one view, since one ad was requested.
        if (this.nativeAdView != null) {
            this.nativeAdView.destroy();
        }
        if (binding.adsContainer.getVisibility() != View.VISIBLE) {
            binding.adsContainer.setVisibility(View.VISIBLE);
        }

        if (binding.adsContainer.getChildCount() > 0) {
            binding.adsContainer.removeAllViews();
        }
        this.nativeAdView = list.get(0);
        this.nativeAdView.getBoundData().getAdPatternType();
        binding.adsContainer.addView(this.nativeAdView);
        this.nativeAdView.render();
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
        // The container is hidden only when it actually held the ad view.
        if (binding.adsContainer.getChildCount() > 0) {
            binding.adsContainer.removeAllViews();
            binding.adsContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

    }

    /**
     * Back from the result or error page returns to the input page instead of leaving the
     * activity.
     */
    @Override
    public void onBackPressed() {
        if (binding.viewFlipper.getDisplayedChild() != 0) {
            showInputPanel();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // Branches compare the clicked view against each bound button; the back-button branch
        // mirrors onBackPressed.
        if (view.equals(binding.btnBack)) {
            if (binding.viewFlipper.getDisplayedChild() != 0) {
                showInputPanel();
            } else {
                finish();
            }
        } else if (view.equals(binding.btnEditDownloadCancel)) {
            // Clearing also re-enables the box, which onCreate locks when the address came from
            // the intent; the watcher resets url and hides this button.
            binding.editDownloadUrl.setText("");
            binding.editDownloadUrl.setEnabled(true);
        } else if (view.equals(binding.btnHttpHeader)) {
            Analytics.trackEvent(DownloadResourceParseActivity.this, "download_start_http_header_click");
            if (isUrlValid()) {
                HttpHeaderDialog dialog = new HttpHeaderDialog(DownloadResourceParseActivity.this);
                dialog.setUrl(url);
                dialog.show();
            }
        } else if (view.equals(binding.btnDownload)) { //解析按扭
            Analytics.trackEvent(DownloadResourceParseActivity.this, "download_start_resource_parse_click");
            if (isUrlValid()) {
                // The spinner replaces the button until the observer restores it, and mimeType and
                // size are cleared so values from an earlier parse can't reach the detail screen
                // if this one fails.
                binding.loadingView.setVisibility(View.VISIBLE);
                binding.btnDownload.setVisibility(View.GONE);
                this.mimeType = "";
                this.size = 0L;
                requestParse(url);
                // The address is reported only when the build is not debuggable.
                if (!DebugUtils.isDebuggable()) {
                    viewModel.reportResource(url, "downloadResourceParse", DeviceInfo.getChannelId(AppConfig.context));
                }
            }
        } else if (view.equals(binding.btnResultBack)) {
            showInputPanel();
        } else if (view.equals(binding.btnCopyWebTitle)) {
           if (!TextUtils.isEmpty(binding.textWebTitle.getText())) {
               ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
               cmb.setText(binding.textWebTitle.getText());
               Toast.makeText(DownloadResourceParseActivity.this, R.string.text_copy_ok, Toast.LENGTH_SHORT).show();
           }
        } else if (view.equals(binding.btnOpenWebBrowser)) {
            final ConfirmDialog dialog = new ConfirmDialog(DownloadResourceParseActivity.this);
            dialog.setMessage(R.string.download_parser_browser_open_video_confirm);
            dialog.setPositiveText(R.string.ok);
            dialog.setNegativeText(R.string.cancel);
            dialog.setPositiveListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Opening in the browser is kept for members; others get a toast and are sent
                    // to the membership screen.
                    if (MemberInfo.isMemberVip()) {
                        DeviceInfo.openUrlInBrowser(DownloadResourceParseActivity.this, url);
                    } else {
                        ToastUtil.showLong(DownloadResourceParseActivity.this, "请先开通VIP会员");;
                        startActivity(new Intent(DownloadResourceParseActivity.this, MemberVipActivity.class));
                    }
                }
            });
            dialog.setNegativeListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else if (binding.downloadUrlResultStart.equals(view)) {
            Intent intent = new Intent(DownloadResourceParseActivity.this, DownloadResourceDetailActivity.class);
            try {
                intent.putExtra("param_resource_url", URLEncoder.encode(url, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(mimeType)) {
                intent.putExtra("param_resource_mime", mimeType);
            }
            if (size > 0) {
                intent.putExtra("param_resource_size", size);
            }
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityDownloadResourceParseBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The incoming address is expected URL-encoded; if decoding throws, the raw string is
        // kept.
        parseUrl = getIntent().getStringExtra(PARAM_PARSE_URL);
        if (!TextUtils.isEmpty(parseUrl)) {
            try {
                parseUrl = URLDecoder.decode(parseUrl, "UTF-8");
            } catch (Exception e) {

            }
        }
        // Must be set before bindListeners, which reads it to show the web-title row.
        title = getIntent().getStringExtra(PARAM_PARSE_TITLE);
        bindListeners();
        if (!TextUtils.isEmpty(parseUrl)) {
            // Setting the text fires the watcher, which fills url; disabling the box then keeps a
            // passed-in address from being edited until it is cleared.
            binding.editDownloadUrl.setText(parseUrl);
            binding.editDownloadUrl.setEnabled(false);
        } else {
            // With no address passed in, debuggable builds prefill a sample media address for
            // testing.
            if (DebugUtils.isDebuggable()) {
                binding.editDownloadUrl.setText("https://mpvideo.qpic.cn/0bc364ackaaalmam7cknrzsfb56dex3qajia.f10002.mp4?dis_k=DIS_K_PLACEHOLDER&dis_t=1731323793&play_scene=10120&auth_info=AUTH_INFO_PLACEHOLDER&auth_key=AUTH_KEY_PLACEHOLDER&vid=wxv_2906412371685081089&format_id=10002&support_redirect=0&mmversion=false");
            }
        }
        // The view model must exist before the observer is registered and before any click calls
        // requestParse.
        viewModel = new ViewModelProvider(this).get(DownloadResourceParseViewModel.class);
        observeParseResult();

        if (!MemberInfo.isMemberVip() && OnlineConfig.isOpenAd(this)) {
            loadNativeAd();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroys the ad view so it does not outlive the activity.
        destroyAd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.trackEvent(this, "download_resource_parse_resume");
    }
}
