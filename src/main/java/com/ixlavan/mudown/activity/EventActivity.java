/*
 * Hosts an in-app web event page in a WebView and gives it a small JavaScript bridge named
 * ixlavan. Bridge methods are called on a WebView background thread, so each one only posts a
 * message to MessageHandler, created in onCreate on the main thread, which then finishes the
 * activity, broadcasts an APK download request or opens a browser. The WebViewClient keeps
 * same-host http(s) navigation inside the view and opens everything else outside, and the chrome
 * client replaces JavaScript alert and confirm with the app's own dialog. A missing or empty URL
 * extra closes the activity before any of this is set up.
 */
package com.ixlavan.mudown.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.ixlavan.mudown.R;
import com.ixlavan.mudown.utils.DeviceInfo;
import com.ixlavan.mudown.utils.DebugUtils;
import com.ixlavan.mudown.view.ConfirmDialog;

/**
 * App 内 Web Event
 */
public class EventActivity extends UserAfkActivity {
    /**
     * Required intent extra; a missing or empty value finishes the activity at once.
     */
    public static final String EXTRA_URL = "url";

    /**
     * Codes carried in Message.what from JsBridge to MessageHandler.
     */
    private static final int MSG_CLOSE = 1;
    private static final int MSG_SHARE = 2;
    private static final int MSG_APK_DOWNLOAD = 3;
    private static final int MSG_OPEN_BROWSER = 4;

    /**
     * Name under which page scripts reach the bridge, as window.ixlavan.
     */
    private static final String JS_INTERFACE_NAME = "ixlavan";
    private WebView webView;
    private View loadingView;
    private String url;
    private JsBridge jsBridge;
    private MessageHandler messageHandler;

    private class JsBridge {
        @JavascriptInterface
        public void close() {
            messageHandler.sendEmptyMessage(MSG_CLOSE);
        }

        @JavascriptInterface
        public void share(int channel) {
            Message m = new Message();
            m.what = MSG_SHARE;
            m.obj = channel;
            messageHandler.sendMessage(m);
        }

        @JavascriptInterface
        public void startApkDownload(String url) {
            Message m = new Message();
            m.what = MSG_APK_DOWNLOAD;
            m.obj = url;
            messageHandler.sendMessage(m);
        }

        @JavascriptInterface
        public void openUrlBrowser(String url) {
            Message m = new Message();
            m.what = MSG_OPEN_BROWSER;
            m.obj = url;
            messageHandler.sendMessage(m);
        }
    }

    /**
     * The handler binds to the looper of the thread that builds it, which is the main thread
     * because onCreate creates it.
     */
    private class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_CLOSE:
                    finish();
                    break;
                case MSG_APK_DOWNLOAD: {
                    String downloadUrl = (String)msg.obj;
                    // Sends a broadcast that carries the page's address under param_download_url;
                    // this activity does not start the download itself.
                    Intent intent = new Intent("${applicationId}.action_broadcast_download_file");
                    intent.putExtra("param_download_url", downloadUrl);
                    sendBroadcast(intent);
                    break;
                }
                case MSG_OPEN_BROWSER: {
                    String url = (String)msg.obj;
                    // An empty address from the page is ignored.
                    if (!TextUtils.isEmpty(url)) {
                        DeviceInfo.openUrlInBrowser(EventActivity.this, url);
                    }
                    break;
                }
                default:
                    DebugUtils.assertUnreachableCode(msg.what);
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event);
        url = getIntent().getStringExtra(EXTRA_URL);
        // Returning early also leaves webView, the bridge and the handler unset, so nothing below
        // may run without a URL.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }

        // Bridge and handler exist before the page loads, so the first script call finds a handler
        // to post to.
        jsBridge = new JsBridge();
        messageHandler = new MessageHandler();

        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        webView = findViewById(R.id.web_content);
        loadingView = findViewById(R.id.webview_loading);
        // Scripts, DOM storage and database storage are on for the page; saved passwords and file
        // access, including from file URLs, are off, and mixed content follows the compatibility
        // mode.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        // The back key steps back through WebView history while there is any; otherwise it falls
        // through to the activity.
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                        webView.goBack();
                        return true;
                    }
                }
                return false;
            }
        });

        // Removes bridge objects that older WebView builds inject on their own, leaving only the
        // ixlavan bridge exposed to scripts.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");

        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                        webView.goBack();
                        return true;
                    }
                }
                return false;
            }
        });

        // Added before loadUrl so the bridge is present on the very first page.
        webView.addJavascriptInterface(jsBridge, JS_INTERFACE_NAME);
        webView.setWebViewClient(new EventWebViewClient());
        webView.setWebChromeClient(new EventWebChromeClient());
        webView.loadUrl(url);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private class EventWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            loadingView.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            loadingView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            loadingView.setVisibility(View.GONE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            super.shouldOverrideUrlLoading(view, url);
            if (TextUtils.isEmpty(url)) {
                return false;
            }

            //只在 WebView 内加载与活动页同域名的 http(s):// 链接，其它链接交给外部打开
            if (url.startsWith("http://") || url.startsWith("https://")) {
                String host = Uri.parse(url).getHost();
                if (host != null && host.equalsIgnoreCase(Uri.parse(EventActivity.this.url).getHost())) {
                    return false;
                }
            }

            DeviceInfo.openUrlInBrowser(view.getContext(), url);
            return true;
        }
    }

    private class EventWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            if (isFinishing()) {
                return true;
            }

            final ConfirmDialog dialog = new ConfirmDialog(EventActivity.this);
            dialog.setMessage(message);
            // The dialog can't be dismissed by back or an outside touch, so its OK button is how
            // result is confirmed.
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
            if (isFinishing()) {
                return true;
            }

            final ConfirmDialog dialog = new ConfirmDialog(EventActivity.this);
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
