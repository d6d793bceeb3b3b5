/*
 * Shares a link card with one image to Qzone through the Tencent SDK, following the same flow as
 * QqShare. share builds the Bundle, turning a Bitmap into a temporary PNG, and starts
 * Tencent.shareToQzone with a new QzoneLocalUiListener kept in localListener. The activity must
 * pass its onActivityResult here so the SDK can deliver the outcome to that listener. The listener
 * posts a RESULT_* code to the qqShare handler, calls the callback and deletes the PNG. The
 * handler then shows a toast and logs an analytics event while the activity is still alive.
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
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.UUID;

public class QzoneShare implements ShareTarget{

    private ShareCallback shareCallback;
    private Activity activity;
    private Tencent tencent;
    /**
     * Replaced on every share; onActivityResult hands the SDK result to the latest one, or null
     * before any share.
     */
    private QzoneLocalUiListener localListener;

    public QzoneShare(Activity activity, ShareCallback shareCallback) {
        this.shareCallback = shareCallback;
        this.activity = activity;
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity, "com.ixlavan.mudown.fileprovider");
        Tencent.setIsPermissionGranted(true);
        // The no-argument Handler binds to the creating thread's Looper, so construction throws on
        // a thread without one.
        qqShare = new QzoneResultHandler(this.activity);
    }

    /**
     * Posts the code, then notifies shareCallback if set, then deletes the temporary PNG; for a
     * String image the path is empty, so deletion is skipped.
     */
    private class QzoneLocalUiListener implements IUiListener{

        private String path;

        public QzoneLocalUiListener(String path){
            this.path = path;
        }

        private void deleteFile(String path) {
            if(!TextUtils.isEmpty(path)) {
                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                }
            }
        }
        @Override
        public void onComplete(Object o) {
            Log.d("ShareUtil", "qq zone share onComplete: ");
            final Message message = new Message();
            message.what = RESULT_SUCCESS;
            qqShare.sendMessage(message);
            if (shareCallback != null) {
                shareCallback.onShareComplete();
            }
            deleteFile(path);
        }

        @Override
        public void onError(UiError uiError) {
            Log.d("ShareUtil", "qq zone share onError: ");
            final Message message = new Message();
            message.what = RESULT_ERROR;
            qqShare.sendMessage(message);
            if (shareCallback != null) {
                shareCallback.onShareError();
            }
            deleteFile(path);
        }

        @Override
        public void onCancel() {
            Log.d("ShareUtil", "qq zone share onCancel: ");
            final Message message = new Message();
            message.what = RESULT_CANCEL;
            qqShare.sendMessage(message);
            if (shareCallback != null) {
                shareCallback.onShareCancel();
            }
            deleteFile(path);
        }

        @Override
        public void onWarning(int i) {
        }
    }

    private void shareToQzone(final Bundle params, final String path) {
        localListener = new QzoneLocalUiListener(path);
        tencent.shareToQzone(activity, params, localListener);
    }

    /**
     * Handler that the listeners and the save-failure path in share post RESULT_* codes to;
     * assigned in the constructor.
     */
    private QzoneResultHandler qqShare;

    /**
     * Sends req_type 1 with the image wrapped in a one-element list under imageUrl, and unlike
     * QqShare sets no appName.
     */
    @Override
    public void share(String shareTitle, String shareContent, Object shareObject, String shareTargetUrl) {

        Analytics.trackEvent(activity, "share_qqzone");

        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", shareTitle);
        params.putString("summary", shareContent);
        params.putString("targetUrl", shareTargetUrl);
        ArrayList<String> imgurls = new ArrayList<>();
        String path = "";
        if (shareObject instanceof Bitmap) {
            String folder = AppConfig.rootDir + "sharedir/";
            File dir = new File(folder);
            if (!dir.exists()) {
                // Creates only the last directory level. AppConfig.rootDir must already exist.
                dir.mkdir();
            }
            path = folder + UUID.randomUUID().toString() + ".png";
            DeviceInfo.saveBitmap((Bitmap) shareObject, path);

            // File.length returns 0 both for a missing file and for an empty one, so either case
            // posts the error and returns without calling the SDK.
            if (new File(path).length() > 0) {
                imgurls.add(path);
            } else {
                qqShare.sendEmptyMessage(RESULT_ERROR);
                return;
            }
        } else {
            // Any non-Bitmap is cast to String, so another type throws ClassCastException, while
            // null becomes a null list entry.
            imgurls.add((String) shareObject);
        }
        params.putStringArrayList("imageUrl", imgurls);

        shareToQzone(params, path);

    }

    @Override
    public void sharePicture(String imagePath) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // localListener is null until share has run, so a result arriving earlier is handed to the
        // SDK with no listener.
        Tencent.onActivityResultData(requestCode, resultCode, data, localListener);
    }

    /**
     * Static and holding the activity weakly, so pending messages do not keep it from being
     * collected.
     */
    static class QzoneResultHandler extends Handler {
        private final WeakReference<Activity> activityRef;

        QzoneResultHandler(Activity activity) {
            super();
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg == null){
                return;
            }
            Activity activity = this.activityRef.get();
            if (activity == null) {
                Log.d("ShareUtil", "qq zone share return: " + msg.what);
                return;
            }
            Log.d("ShareUtil", "qq zone share result: " + msg.what);
            // Codes outside the three RESULT_* values match no case and get only the log line.
            switch (msg.what) {
                case RESULT_ERROR:
                    Toast.makeText(activity, R.string.share_faild, Toast.LENGTH_SHORT).show();
                    Analytics.trackEvent(activity, "share_qqzone_faild");
                    break;
                case RESULT_SUCCESS:
                    Toast.makeText(activity, R.string.share_success, Toast.LENGTH_SHORT).show();
                    Analytics.trackEvent(activity, "share_qqzone_success");
                    break;
                case RESULT_CANCEL:
                    Toast.makeText(activity, R.string.share_cancel, Toast.LENGTH_SHORT).show();
                    Analytics.trackEvent(activity, "share_qqzone_cancel");
                    break;
            }

        }
    }

}
