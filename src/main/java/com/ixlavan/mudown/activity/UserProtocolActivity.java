/*
 * Shows one of four fixed policy pages in a WebView, chosen by the integer extra EXTRA_URL_TYPE. A
 * privacy, SDK or member code selects that page and sets a matching title. Any other value, or a
 * missing extra, loads the user protocol page and keeps the layout's title. JavaScript is enabled,
 * and a plain WebViewClient keeps navigation inside the view. HostWhitelistClient filters requests
 * by host suffix against Constants.ALLOWED_HOSTS.
 */
package com.ixlavan.mudown.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlavan.mudown.R;
import com.ixlavan.mudown.utils.Constants;

import analytics.Analytics;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserProtocolActivity extends UserAfkActivity implements View.OnClickListener {
    /**
     * Chosen in onCreate by the EXTRA_URL_TYPE value, with USER_PROTOCOL_URL as the fallback.
     */
    private static final String USER_PROTOCOL_URL = "https://www.appdocs.example/user_protocol.html";
    private static final String PRIVACY_PROTOCOL_URL = "https://www.appdocs.example/user_privacy_mu.html";
    private static final String MEMBER_PROTOCOL_URL = "https://www.appdocs.example/member_protocol_mu.html";
    private static final String SDK_PROTOCOL_URL = "https://www.appdocs.example/user_sdk_sw.html";

    /**
     * Callers put one of the TYPE_ codes under this key. TYPE_DEFAULT is also the value used when
     * the extra is absent.
     */
    public static final String EXTRA_URL_TYPE = "param_url_type";
    public static final int TYPE_DEFAULT = 10;
    public static final int TYPE_PRIVACY = 11;
    public static final int TYPE_MEMBER = 12;
    public static final int TYPE_SDK = 13;

    private WebView webView;
    private ImageView backButton;
    private TextView titleText;

    @Override
    public void onClick(View v) {
        if (v.equals(backButton)) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_protocol);
        backButton = findViewById(R.id.button_back);
        webView = findViewById(R.id.web_content);
        titleText = findViewById(R.id.setting_about_title);
        backButton.setOnClickListener(this);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        // The extra is read again, with TYPE_DEFAULT as default, for each check. For example, 12
        // fails the first two tests and loads the member page, while 10 or 99 reach the else
        // branch.
        if (getIntent().getIntExtra(EXTRA_URL_TYPE, TYPE_DEFAULT) == TYPE_PRIVACY) {
            titleText.setText(R.string.user_privacy_protocol);
            webView.loadUrl(PRIVACY_PROTOCOL_URL);
        } else if (getIntent().getIntExtra(EXTRA_URL_TYPE, TYPE_DEFAULT) == TYPE_SDK) {
            titleText.setText(R.string.user_used_sdk);
            webView.loadUrl(SDK_PROTOCOL_URL);
        } else if (getIntent().getIntExtra(EXTRA_URL_TYPE, TYPE_DEFAULT) == TYPE_MEMBER) {
            titleText.setText(R.string.member_service_protocol);
            webView.loadUrl(MEMBER_PROTOCOL_URL);
        } else {
            webView.loadUrl(USER_PROTOCOL_URL);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logged on every resume, so coming back from another app counts again.
        Analytics.trackEvent(this, "user_protocol_resume");
    }

    /**
     * Blocks every request whose host does not end with one of the allowed hosts.
     */
    private class HostWhitelistClient extends WebViewClient {

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String urlString) {
            Pattern pattern = Pattern.compile("^(http://)([^/]*)", Pattern.CASE_INSENSITIVE);
            String host = "";
            Matcher matcher = pattern.matcher(urlString);
            if (matcher.find()) {
                host = matcher.group(2);
            }
            if (TextUtils.isEmpty(host)) {
                pattern = Pattern.compile("^(https://)([^/]*)", Pattern.CASE_INSENSITIVE);
                matcher = pattern.matcher(urlString);
                if (matcher.find()) {
                    host = matcher.group(2);
                }
            }
            // A URL with neither prefix, such as a data: or file: URL, gets an empty response with
            // null content instead of being loaded.
            if (TextUtils.isEmpty(host)) {
                return new WebResourceResponse(null, null, null);
            }
            for (String hostItem : Constants.ALLOWED_HOSTS) {
                // This is a suffix match: "docs.appdocs.example" passes for an entry
                // "appdocs.example". Returning null lets the WebView fetch the request itself.
                if (host.endsWith(hostItem)) {
                    return null;
                }
            }
            return new WebResourceResponse(null, null, null);
        }
    }
}
