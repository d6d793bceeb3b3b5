/*
 * Shares a web page link or a local image to the WeChat Moments timeline through the WeChat open
 * SDK. Both share entry points first check that WeChat is installed and new enough. share then
 * sends at once with a given Bitmap, or downloads the icon on a background thread. That thread
 * posts the result to handler, which builds the request from the stored title, description and
 * url, and uses the app icon if the download fails. sharePicture decodes a downsampled thumbnail
 * from the file and sends an image message directly.
 */
package com.ixlavan.mudown.utils.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.ixlavan.mudown.R;
import com.ixlavan.mudown.utils.BitmapUtils2;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 分享到微信朋友圈
 */
public class WxShareHelper implements ShareTarget{
    private static final String TAG = "ShareUtil";

    private Context context;
    private IWXAPI api;
    private String title;
    private String url;
    private String description;

    /**
     * share and sharePicture show the wx_version_low toast and send nothing when
     * getWXAppSupportAPI() is below this value.
     */
    private static final int MIN_WX_API_VERSION = 553779201;
    private static final int MSG_BITMAP_READY= 10010;
    private static final int MSG_BITMAP_FAILED= 10011;

    public WxShareHelper(Context context) {
        this.context = context;
        api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        // 将应用的appId注册到微信
        api.registerApp("YOUR_WECHAT_APP_ID");
    }



    /**
     * Built with no Looper argument, so it handles messages on the Looper of the thread that
     * constructs this helper; this is how the download thread's result gets back to
     * sendShareRequest.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case MSG_BITMAP_READY:
                    Bitmap bitmap = (Bitmap) msg.obj;
                    sendShareRequest(bitmap);
                    break;
                case MSG_BITMAP_FAILED:
                    // A failed download still shares the link, with the bundled app icon as the
                    // thumbnail.
                    bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.about_app_icon);
                    sendShareRequest(bitmap);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Appends the current time in milliseconds to type, e.g. type "wx" at 123 ms gives "wx123"; a
     * null type gives just "123".
     */
    private String createTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();

    }

    /**
     * 后台线程下载图片，作为缩略图
     *
     * @param urlString 图片地址
     */
    private void fetchBitmap(final String urlString) {
        Log.d(TAG, "fetchBitMap: " + urlString);
        new Thread(new Runnable() {
            public void run() {
                // A malformed address leaves url null, so openConnection below throws and the
                // catch block posts MSG_BITMAP_FAILED.
                URL url = null;
                try {
                    url = new URL(urlString);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                try {
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setConnectTimeout(2000);
                    conn.setDoInput(true);
                    conn.connect();
                    InputStream in = conn.getInputStream();
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    bitmap = BitmapUtils2.scaleToMaxSize(bitmap,45);
                    // A null after decoding and scaling with the limit of 45 takes the failure
                    // path, so the handler falls back to the app icon.
                    if (bitmap != null) {
                        Message msg = new Message();
                        msg.what = MSG_BITMAP_READY;
                        msg.obj = bitmap;
                        handler.sendMessage(msg);
                    } else {
                        Log.d(TAG, "wechat get bitmap faild");
                        Message msg = new Message();
                        msg.what = MSG_BITMAP_FAILED;
                        handler.sendMessage(msg);
                    }
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    Message msg = new Message();
                    msg.what = MSG_BITMAP_FAILED;
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * Returns the largest power of two not above the smaller of the width and height ratios, for
     * use as inSampleSize. Example: 1200x900 against 150x150 gives ratios 8 and 6; the loop goes
     * 1, 2, 4 and stops because 8 > 6, so it returns 4 and the image decodes at 300x225. Images
     * less than twice the target in either dimension give 1.
     */
    private int calculateSampleSize(int rawWidth, int rawHeight, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        final double heightRatio = (double) rawHeight / reqHeight;
        final double widthRatio = (double) rawWidth / reqWidth;
        double inSampleSizeR = Math.min(widthRatio, heightRatio);
        while (2*inSampleSize <= inSampleSizeR) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    /**
     * 发送微信朋友圈分享请求
     *
     * @param bitmap 缩略图
     */
    private void sendShareRequest(Bitmap bitmap) {
        // A null thumbnail ends the share with only a log entry, so nothing reaches WeChat.
        if (bitmap == null) {
            Log.d(TAG, "sendShareRequest bitmap == null");
            return;
        }
        Log.d(TAG, "sendShareRequest");
        WXWebpageObject webPage = new WXWebpageObject();
        // url, title and description are read from the fields at this moment, which after a
        // download is later than the share call that set them.
        webPage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webPage);
        msg.title = title;
        msg.description = description;
        msg.thumbData = BitmapUtils2.compressToMaxKb(bitmap, 32.0F, true);
        Log.d(TAG, "msg.thumbData: " + msg.thumbData.length);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = createTransaction(context.getString(R.string.share_weixin_circle));
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
        Log.d(TAG, "api.sendReq");
    }

    @Override
    public void share(String title, String description, Object iconUrlOrBitmap, String url) {
        // The fields are stored before the checks because sendShareRequest may run later, on the
        // handler's thread, once fetchBitmap finishes.
        this.title = title;
        this.description = description;
        this.url = url;

        if (!api.isWXAppInstalled()) {
            Toast.makeText(context, context.getString(R.string.pls_install_wx), Toast.LENGTH_LONG).show();
            return;
        } else if (api.getWXAppSupportAPI() < MIN_WX_API_VERSION) {
            Toast.makeText(context, context.getString(R.string.wx_version_low), Toast.LENGTH_LONG).show();
            return;
        }
        // Any value that is not a Bitmap is cast to String and downloaded as the icon URL.
        if (iconUrlOrBitmap instanceof  Bitmap){
            sendShareRequest((Bitmap) iconUrlOrBitmap);
        }else {
            fetchBitmap((String) iconUrlOrBitmap);
        }
    }

    @Override
    public void sharePicture(final String filePath) {
        if (!api.isWXAppInstalled()) {
            Toast.makeText(context, context.getString(R.string.pls_install_wx), Toast.LENGTH_LONG).show();
            return;
        } else if (api.getWXAppSupportAPI() < MIN_WX_API_VERSION) {
            Toast.makeText(context, context.getString(R.string.wx_version_low), Toast.LENGTH_LONG).show();
            return;
        }

        WXImageObject wxImageObject = new WXImageObject();
        wxImageObject.setImagePath(filePath);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = wxImageObject;

        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions. That lets the second decode be downsampled
        // toward 150x150 instead of loading the full image.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        options.inSampleSize = calculateSampleSize(options.outWidth, options.outHeight, 150, 150);
        options.inJustDecodeBounds = false;
        Bitmap bmp = BitmapFactory.decodeFile(filePath, options);
        msg.title = context.getString(R.string.app_name);
        msg.thumbData = BitmapUtils2.compressToMaxKb(bmp, 32.0F, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = createTransaction(context.getString(R.string.share_weixin_circle));
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
