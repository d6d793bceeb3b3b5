/*
 * Hosts a feedback page in a WebView. onCreate configures the view and POSTs to the feedback URL,
 * sending the logged-in user's id, encoded nickname and avatar plus client info, or only client
 * info when nobody is logged in. JavaScript alert and confirm calls are shown as ConfirmDialog.
 * File inputs on the page open the system image chooser. The page's upload callback is kept in
 * filePathCallback from onShowFileChooser until onActivityResult or onImageSelected answers and
 * clears it. On Android 10 and later the chosen image is first copied into a temp file and
 * returned as a file URI.
 */
package com.ixlavan.mudown.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixlavan.mudown.R;
import com.ixlavan.mudown.user.UserManager;
import com.ixlavan.mudown.utils.AppConfig;
import com.ixlavan.mudown.utils.DeviceInfo;
import com.ixlavan.mudown.view.ConfirmDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class TCFeedbackActivity extends UserAfkActivity {
    /**
     * Intent extra holding the page title; when it is absent or empty, the layout's own title
     * stays.
     */
    public static final String PARAM_TITLE = "param_title";
    private WebView webView;
    /**
     * Pending callback for the page's file input; it is nulled after each reply so each request is
     * answered once.
     */
    private ValueCallback filePathCallback;
    /**
     * Lets onActivityResult match the chooser result to this request.
     */
    private final int FILE_CHOOSER_REQUEST_CODE = 10;

    private String getTempImagePath(){
        // The temp image is written under the app root's download folder, and every selection
        // overwrites the same file.
        return AppConfig.rootDir + "download/uploadImageTemp.png";
    }

    private void onImageSelected(Uri uri) {
        // On Android 10 and later the content URI is copied into the temp file and replaced by a
        // file URI. If the source or the temp file cannot be opened, the page is answered with
        // null, as if nothing had been chosen.
        if (DeviceInfo.isAndroid10OrLater()) {
            try {
                String tempFilePath = getTempImagePath();
                DeviceInfo.copyStream(getContentResolver().openInputStream(uri), new FileOutputStream(tempFilePath));
                uri = Uri.fromFile(new File(tempFilePath));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                uri = null;
            }
        }
        if (uri != null) {
            this.filePathCallback.onReceiveValue(new Uri[]{uri});
            this.filePathCallback = null;
        }
        else {
            this.filePathCallback.onReceiveValue(null);
            this.filePathCallback = null;
        }
    }

    private void openImageChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE); //设置类别为可打开的
        intent.setType("image/*"); //设置Type为图片类型
        startActivityForResult(Intent.createChooser(intent, "选择图片"), FILE_CHOOSER_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == FILE_CHOOSER_REQUEST_CODE){
            // A result that arrives with no pending callback is ignored.
            if(this.filePathCallback == null) {
                return;
            }
            // Cancelling, or a result without data, answers the page with null so its file input
            // is released.
            Uri uri = (data == null || resultCode != RESULT_OK) ? null : data.getData();
            if(uri == null) {
                this.filePathCallback.onReceiveValue(null);
                this.filePathCallback = null;
                return;
            }
            onImageSelected(uri);
            return;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tc_feedback);
        findViewById(R.id.button_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView titleText = findViewById(R.id.setting_about_title);
        if(!TextUtils.isEmpty(getIntent().getStringExtra(PARAM_TITLE))){
            titleText.setText(getIntent().getStringExtra(PARAM_TITLE));
        }

        webView = findViewById(R.id.web_content);
        webView.getSettings().setJavaScriptEnabled(true); // 设置支持JavaScript
        // JavaScript and DOM storage are on for the page; saved passwords and file access are off,
        // and mixed content follows compatibility mode.
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Back walks the WebView history first; on the first page, returning false leaves
                // back to the activity.
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN &&
                        i == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                    webView.goBack();
                    return true;
                }
                return false;
            }
        });
        webView.getSettings().setDomStorageEnabled(true);//启用或禁止HTML5 DOM APIs支持
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);//支持通过JS打开新窗口
        // These are interface objects that some older WebView versions inject by default; removing
        // them keeps them off the page.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.setWebViewClient(new FeedbackWebViewClient());
        webView.setWebChromeClient(new FeedbackChromeClient());
        String feedbackUrl = "https://support.qq.com/product/YOUR_PRODUCT_ID";
        if(UserManager.getInstance(this).isLogined()) {
            int openid = UserManager.getInstance(this).getCurrentLoginUserInfo().getUid();
            String nickname = UserManager.getInstance(this).getCurrentLoginUserInfo().getName();
            String avatar = UserManager.getInstance(this).getCurrentLoginUserInfo().getAvatar();
            if(TextUtils.isEmpty(avatar)) {
                // An empty avatar is replaced by a fixed value, so the field is never sent empty.
                avatar = "kgwyw";
            }
            // 对用户提供的值进行编码，避免篡改表单参数
            String postData = "nickname=" + Uri.encode(nickname) + "&avatar=" + Uri.encode(avatar) + "&openid=" + openid + "&clientInfo=openid," + openid + " nickname," + Uri.encode(nickname) + "," + AppConfig.clientInfo;
            // postUrl sends the form body as a POST; getBytes uses the platform default charset,
            // which is UTF-8 on Android.
            webView.postUrl(feedbackUrl, postData.getBytes());
        }
        else {
            String postData = "clientInfo=" + AppConfig.clientInfo;
            webView.postUrl(feedbackUrl, postData.getBytes());
        }
    }

    /**
     * Both overrides defer to the defaults; setting any WebViewClient keeps link navigation inside
     * this WebView.
     */
    private class FeedbackWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    private class FeedbackChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // No dialog is shown on a finishing activity, and the alert is still reported as
            // handled.
            if(isFinishing()) {
                return true;
            }
            final ConfirmDialog confirmDialog = new ConfirmDialog(TCFeedbackActivity.this);
            confirmDialog.setMessage(message);
            // Not cancelable, so the OK button, which confirms, is the way out.
            confirmDialog.setCancelable(false);
            confirmDialog.setPositiveText(R.string.ok);
            confirmDialog.setPositiveListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    result.confirm();
                    confirmDialog.dismiss();
                }
            });
            confirmDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    result.cancel();
                }
            });
            confirmDialog.show();
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            if(isFinishing()) {
                return true;
            }
            // Cancel, OK and a cancel by back map to cancel, confirm and cancel, so the page's
            // confirm() returns false, true or false.
            final ConfirmDialog confirmDialog = new ConfirmDialog(TCFeedbackActivity.this);
            confirmDialog.setMessage(message);
            confirmDialog.setNegativeText(R.string.cancel);
            confirmDialog.setPositiveText(R.string.ok);
            confirmDialog.setNegativeListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    result.cancel();
                    confirmDialog.dismiss();
                }
            });
            confirmDialog.setPositiveListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    result.confirm();
                    confirmDialog.dismiss();
                }
            });
            confirmDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    result.cancel();
                }
            });
            confirmDialog.show();
            return true;
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            // Keeps the callback for onActivityResult and returns true to tell the WebView the
            // chooser is handled. fileChooserParams are not read, so only images are offered.
            TCFeedbackActivity.this.filePathCallback = filePathCallback;
            openImageChooser();
            return true;
        }
    }
}
