/*
 * Shares a link card or a local picture to QQ through the Tencent SDK and reports the outcome
 * three ways: a log line, a toast with an analytics event, and the optional ShareCallback. share
 * and sharePicture each build a parameter Bundle and hand it to Tencent.shareToQQ with a fresh
 * listener, which is kept in one of two fields. The hosting activity must forward its
 * onActivityResult here so the SDK can deliver the result to that kept listener. Listeners post
 * RESULT_* codes to QqResultHandler, which shows the toast on its own thread and only while the
 * activity is still alive.
 */
package com.ixlavan.mudown.utils.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import analytics.Analytics;
import com.ixlavan.mudown.R;
import com.ixlavan.mudown.utils.AppConfig;
import com.ixlavan.mudown.utils.DeviceInfo;
import com.tencent.tauth.DefaultUiListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.UUID;

public class QqShare implements ShareTarget {

    /**
     * Null when built with the one-argument constructor; the local listener checks before each
     * call, so results then reach only the handler and the log.
     */
    private ShareCallback shareCallback;
    private Activity activity;
    private Tencent tencent;
    /**
     * After share or sharePicture starts, exactly one of these two is non-null, and
     * onActivityResult passes that one to the SDK.
     */
    private QqLocalUiListener localListener;
    private QqUiListener qqListener;

    public QqShare(Activity activity, ShareCallback shareCallback) {
        this.shareCallback = shareCallback;
        this.activity = activity;
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity, "com.ixlavan.mudown.fileprovider");
        // setIsPermissionGranted is static, so it affects the Tencent SDK for the whole process,
        // not just this instance.
        Tencent.setIsPermissionGranted(true);
        // The no-argument Handler constructor binds to the creating thread's Looper, so
        // constructing QqShare on a thread without one throws.
        resultHandler = new QqResultHandler(this.activity);
    }

    public QqShare(Activity activity) {
        this.activity = activity;
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity, "com.ixlavan.mudown.fileprovider");
        Tencent.setIsPermissionGranted(true);
        resultHandler = new QqResultHandler(this.activity);
    }

    /**
     * Listener for sharePicture: it only posts the result code to resultHandler, and neither calls
     * shareCallback nor deletes any file.
     */
    private class QqUiListener implements IUiListener {

        @Override
        public void onCancel() {
            Message msg = new Message();
            msg.what = RESULT_CANCEL;
            resultHandler.sendMessage(msg);
        }

        @Override
        public void onComplete(Object o) {
            Message msg = new Message();
            msg.what = RESULT_SUCCESS;
            resultHandler.sendMessage(msg);

        }

        @Override
        public void onError(UiError uiError) {
            Log.d("ShareUtil", "UiListener share onError: " + uiError);
            Message msg = new Message();
            msg.what = RESULT_ERROR;
            resultHandler.sendMessage(msg);
        }

        @Override
        public void onWarning(int i) {
        }

    }

    /**
     * Listener for share that owns the temporary PNG at path; on any final outcome it posts the
     * code, notifies shareCallback if set, then deletes the file. For a String image the path is
     * empty, so deleteFile does nothing.
     */
    private class QqLocalUiListener extends DefaultUiListener {

        private String path;

        public QqLocalUiListener(String path) {
            this.path = path;
        }

        private void deleteFile(String path) {
            if (!TextUtils.isEmpty(path)) {
                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                }
            }
        }

        @Override
        public void onCancel() {
            Log.d("ShareUtil", "qq friend share local uilistener  onCancel: ");
            Message msg = new Message();
            msg.what = RESULT_CANCEL;
            resultHandler.sendMessage(msg);
            if (shareCallback != null) {
                shareCallback.onShareCancel();
            }
            deleteFile(path);
        }

        @Override
        public void onComplete(Object o) {
            Log.d("ShareUtil", "qq friend share local uilistener onComplete: ");
            Message msg = new Message();
            msg.what = RESULT_SUCCESS;
            resultHandler.sendMessage(msg);
            if (shareCallback != null) {
                shareCallback.onShareComplete();
            }
            deleteFile(path);
        }

        @Override
        public void onError(UiError uiError) {
            Log.d("ShareUtil", "qq friend share local uilistener onError: " + uiError);
            Message msg = new Message();
            msg.what = RESULT_ERROR;
            resultHandler.sendMessage(msg);
            if (shareCallback != null) {
                shareCallback.onShareError();
            }
            deleteFile(path);
        }

        @Override
        public void onWarning(int i) {
            Log.d("ShareUtil", "qq friend share local uilistener onWarning: ");
        }
    }

    /**
     * Kept across calls: if neither listener field is set when a result arrives, the previous
     * value, initially null, is passed on.
     */
    private IUiListener activeListener;

    /**
     * Clearing localListener makes onActivityResult route the result to the new QqUiListener.
     */
    private void shareToQQ(final Activity activity, final Bundle params) {
        qqListener = new QqUiListener();
        localListener = null;
        tencent.shareToQQ(activity, params, qqListener);
    }

    /**
     * Clearing qqListener makes onActivityResult route the result to this listener, which later
     * removes the file at path.
     */
    private void shareLocalToQQ(final Activity activity, final Bundle params, final String path) {
        localListener = new QqLocalUiListener(path);
        qqListener = null;
        tencent.shareToQQ(activity, params, localListener);
    }

    private QqResultHandler resultHandler;

    /**
     * Builds a req_type 1 link card. A Bitmap is first written as a PNG named by a random UUID
     * under AppConfig.rootDir + "sharedir/"; anything else is cast to String and used as imageUrl,
     * so another type throws ClassCastException.
     */
    @Override
    public void share(String shareTitle, String shareContent, Object shareObject, String shareTargetUrl) {

        Analytics.trackEvent(activity, "share_qq");

        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", shareTitle);
        params.putString("summary", shareContent);
        params.putString("targetUrl", shareTargetUrl);
        params.putString("appName", activity.getString(R.string.app_internal_name));
        String path = "";

        if (shareObject instanceof Bitmap) {
            String folder = AppConfig.rootDir + "sharedir/";
            File dir = new File(folder);
            if (!dir.exists()) {
                // mkdir creates only the last level, so AppConfig.rootDir must already exist.
                dir.mkdir();
            }
            path = folder + UUID.randomUUID().toString() + ".png";
            DeviceInfo.saveBitmap((Bitmap) shareObject, path);
            // If saving left no file, the error toast is posted and the SDK is never called, so
            // shareCallback hears nothing.
            if (!new File(path).exists()) {
                resultHandler.sendEmptyMessage(RESULT_ERROR);
                return;
            }
            params.putString("imageUrl", path);
        } else {
            params.putString("imageUrl", (String) shareObject);
        }

        // path stays empty in the String case, which tells the listener there is no temporary file
        // to remove.
        shareLocalToQQ(activity, params, path);
    }

    @Override
    public void sharePicture(String imagePath) {
        Bundle params = new Bundle();
        // req_type 5 sends only the local image, and the result goes to QqUiListener, so
        // shareCallback is not called.
        params.putInt("req_type", 5);
        params.putString("imageLocalUrl", imagePath);
        params.putString("appName", activity.getString(R.string.app_name));

        shareToQQ(activity, params);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // qqListener is checked first, though each share method clears the other field, so at most
        // one is set.
        if (qqListener != null) {
            activeListener = qqListener;
        } else {
            if (localListener != null) {
                activeListener = localListener;
            }
        }

        Tencent.onActivityResultData(requestCode, resultCode, data, activeListener);
    }

    /**
     * Static and holding the activity through a WeakReference, so a pending message does not keep
     * the activity from being collected.
     */
    static class QqResultHandler extends Handler {

        private final WeakReference<Activity> activityRef;

        QqResultHandler(Activity activity) {
            super();
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }
            Activity activity = this.activityRef.get();
            // Once the activity has been collected, only the code is logged, with no toast and no
            // analytics event.
            if (activity == null) {
                Log.d("ShareUtil", "qq friend share result: " + msg.what);
                return;
            }
            Log.d("ShareUtil", "qq friend share result: " + msg.what);
            // Codes other than the three RESULT_* values match no branch and get only the log
            // line.
            if (msg.what == RESULT_ERROR) {
                Toast.makeText(activity, R.string.share_faild, Toast.LENGTH_SHORT).show();
                Analytics.trackEvent(activity, "share_qq_faild");
            }
            if (msg.what == RESULT_SUCCESS) {
                Toast.makeText(activity, R.string.share_success, Toast.LENGTH_SHORT).show();
                Analytics.trackEvent(activity, "share_qq_success");
            }
            if (msg.what == RESULT_CANCEL) {
                Toast.makeText(activity, R.string.share_cancel, Toast.LENGTH_SHORT).show();
                Analytics.trackEvent(activity, "share_qq_cancel");
            }
            super.handleMessage(msg);
        }
    }


}
