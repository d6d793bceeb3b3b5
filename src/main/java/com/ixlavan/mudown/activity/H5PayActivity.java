/*
 * Hosts a payment page in a WebView, loading a URL taken from the intent after URL-decoding it.
 * setupWebView applies the settings and sends back-key presses to the page history. It also
 * installs PayWebViewClient, which keeps links accepted by DeviceInfo.isHttpUrl inside the view,
 * hands other schemes to external apps and toggles the loading view. PayChromeClient turns script
 * alert and confirm calls into ConfirmDialogs. The system back, header back and close button all
 * finish with RESULT_OK, so the caller cannot tell these exits apart.
 */
package com.ixlavan.mudown.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixlavan.mudown.R;
import com.ixlavan.mudown.databinding.ActivityH5PayBinding;
import com.ixlavan.mudown.utils.DeviceInfo;
import com.ixlavan.mudown.view.ConfirmDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class H5PayActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Extra holding the page address, possibly URL-encoded; it is decoded once as UTF-8 before
     * loading.
     */
    public static final String EXTRA_PARSE_URL = "param_parse_url";

    private ActivityH5PayBinding binding;
    private View loadingView;
    private WebView webView;

    private String url = "";

    /**
     * Reached when the WebView does not consume the back key, so it finishes with RESULT_OK
     * whatever state the page is in.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityH5PayBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        url = getIntent().getStringExtra(EXTRA_PARSE_URL);
        if (!TextUtils.isEmpty(url)) {
            // Decoding turns sequences such as %3A into ':' and '+' into a space. On a malformed
            // escape the exception is ignored and the undecoded string is loaded.
            try {
                url = URLDecoder.decode(url, "UTF-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            }
        }
        // Views must be bound before setupWebView, which uses the webView field. The page loads
        // only after the clients are installed, so the first load already drives the loading view.
        bindViews();
        setupWebView();
        webView.loadUrl(url);
    }

    private void bindViews() {
        binding.headerBackButtonId.setOnClickListener(this);
        binding.headerCloseButtonId.setOnClickListener(this);

        webView = binding.webContent;
        loadingView = binding.webviewLoading;
    }


    private void setupWebView() {
        // Enables page scripts, whose alert and confirm calls are then routed to PayChromeClient.
        webView.getSettings().setJavaScriptEnabled(true);

        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setBlockNetworkImage(false);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setSavePassword(false);//设置不保存密码,禁止用户名和密码验证
        // File access is switched off, together with access from file URLs below, so pages cannot
        // read local files through this WebView.
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT); //缓存模式
        webView.getSettings().setGeolocationEnabled(false);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setTextZoom(100);//页面内容字体大小的控制
        webView.getSettings().setSaveFormData(false);//设置不保存用户输入的数据

        // 允许加载http和https混合的页面
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        //添加客户端支持，点击返回按键，网页返回；
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {//只处理一次
                    // Back is consumed here only while there is page history; otherwise it falls
                    // through to onBackPressed, which closes the screen.
                    if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                        webView.goBack();
                        return true;
                    }
                }
                return false;
            }
        });

        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false); //不显示webview缩放按钮


        // 自适应屏幕大小
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        // 缩放至屏幕的大小
        webView.getSettings().setLoadWithOverviewMode(true);

        // 删除一些存在安全隐患的特权接口
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");

        webView.setWebViewClient(new PayWebViewClient());
        webView.setWebChromeClient(new PayChromeClient());
    }

    @Override
    public void onClick(View view) {
        if (view.equals(binding.headerBackButtonId)) {
            setResult(RESULT_OK);
            finish();
        } else if (view.equals(binding.headerCloseButtonId)) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Keeps web links inside this WebView and shows or hides the loading indicator.
     */
    private class PayWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (TextUtils.isEmpty(url)) {
                return false;
            }
            try {
                // Any other scheme is sent to an external app as a browsable VIEW intent, with
                // component and selector cleared so the target is chosen by resolving the URI. If
                // starting it throws, for example because no app handles the scheme, the link is
                // simply consumed.
                if (!DeviceInfo.isHttpUrl(url)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    view.getContext().startActivity(intent);
                    return true;
                }
            } catch (Exception e) {
                return true;
            }
            // Web URLs are loaded here explicitly and true is returned, so they always stay in
            // this view.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Shown from each page start until onPageFinished, or until onReceivedError, which
            // this overload also receives for sub-resources.
            loadingView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            loadingView.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            loadingView.setVisibility(View.GONE);
        }

    }

    /**
     * Returning true from each method means this class must resolve the JsResult; until it does,
     * the page's script stays blocked.
     */
    private class PayChromeClient extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            final ConfirmDialog dialog = new ConfirmDialog(H5PayActivity.this);
            dialog.setMessage(message);
            // Back and outside taps cannot dismiss the alert, so the OK button is the normal way
            // out and it confirms.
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
                public void onCancel(DialogInterface dialogInterface) {
                    result.cancel();
                }
            });
            dialog.show();
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            // Unlike the alert this dialog can be cancelled. The Cancel button or dismissing it
            // reports cancel (false to the script), and OK reports confirm (true).
            final ConfirmDialog dialog = new ConfirmDialog(H5PayActivity.this);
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
                public void onCancel(DialogInterface dialogInterface) {
                    result.cancel();
                }
            });
            dialog.show();
            return true;
        }

    }
}
