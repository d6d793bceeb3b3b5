/*
 * Sends web page cards, local pictures and mini program cards to a WeChat chat session through the
 * WeChat open SDK. share and sharePicture first check that WeChat is installed, and share also
 * requires a minimum supported API level. For a web page, a Bitmap thumbnail is sent at once. A
 * String thumbnail is fetched on a background thread and returned through handler, which calls
 * sendWebpage on the handler's thread. Title, content and URL are stored in fields between those
 * steps, so sendWebpage reads whatever the latest share call stored. No result is reported here,
 * and onActivityResult does nothing.
 */
package com.ixlavan.mudown.utils.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.ixlavan.mudown.R;
import com.ixlavan.mudown.utils.BitmapUtils2;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class WeChatShare implements ShareTarget {

    /**
     * share stops with a toast when getWXAppSupportAPI reports less than this value.
     */
    private static final int MIN_WX_API_VERSION = 0X21020001;
    private IWXAPI api;
    private Context context;

    public WeChatShare(Context context) {
        this.context = context;
        api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
        api.registerApp("YOUR_WX_APP_ID");
    }

    /**
     * Appends System.currentTimeMillis with no separator; a null type yields only the digits.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Codes that loadRemoteThumb's worker thread posts to handler.
     */
    private static final int MSG_BITMAP_READY = 10010;
    private static final int MSG_BITMAP_FAILED = 10011;

    /**
     * Written by share and read by sendWebpage, possibly later on the handler's thread.
     */
    private String shareTitle;
    private String shareContent;
    private String shareUrl;

    /**
     * Downloads the image with a 2000 ms connect timeout, decodes it and passes it through
     * BitmapUtils2.scaleToMaxSize with 45. It then posts MSG_BITMAP_READY with the bitmap as obj.
     * A malformed URL, a null bitmap or any exception posts MSG_BITMAP_FAILED instead.
     */
    private void loadRemoteThumb(final String bitmapPath) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                URL url = null;
                try {
                    url = new URL(bitmapPath);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                // A MalformedURLException is only printed, leaving url null, so this branch
                // reports the failure.
                if (url == null) {
                    Message message = new Message();
                    message.what = MSG_BITMAP_FAILED;
                    handler.sendMessage(message);
                    return;
                }

                try {
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();

                    connection.setConnectTimeout(2000);//设置超时时间
                    connection.setDoInput(true);
                    connection.connect();
                    InputStream inputStream = connection.getInputStream();
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);

                    bitmap = BitmapUtils2.scaleToMaxSize(bitmap, 45);

                    if (bitmap != null) {
                        Message message = new Message();
                        message.what = MSG_BITMAP_READY;
                        message.obj = bitmap;
                        handler.sendMessage(message);
                    } else {
                        Log.d("ShareUtil", "wechat get bitmap faild");
                        Message message = new Message();
                        message.what = MSG_BITMAP_FAILED;
                        handler.sendMessage(message);
                    }
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    Message message = new Message();
                    message.what = MSG_BITMAP_FAILED;
                    handler.sendMessage(message);
                }
            }
        }).start();
    }

    // Largest power of two whose double still exceeds the size ratio
    private int calculateSampleSize(int rawWidth, int rawHeight, int reqWidth, int reqHeight) {
        // Picks the largest power of two not above the smaller ratio, at least 1. For example, raw
        // 1000x600 against 150x150 gives ratios 6.67 and 4.0, so the minimum is 4.0. The loop then
        // goes 1, 2, 4 and stops before 8, so the thumbnail decodes at about 250x150.
        double ratio = Math.min((double) rawWidth / reqWidth, (double) rawHeight / reqHeight);
        int sampleSize = 1;
        while (sampleSize * 2 <= ratio) {
            sampleSize *= 2;

        }
        return sampleSize;
    }

    /**
     * Created with the no-argument constructor, so it runs on the Looper of the thread that
     * constructs WeChatShare, which must have one.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_BITMAP_READY:
                    sendWebpage((Bitmap) msg.obj);
                    break;
                case MSG_BITMAP_FAILED:
                    // The failure toast is shown, yet the card is still sent, with the app icon as
                    // its thumbnail.
                    Toast.makeText(context, R.string.share_faild, Toast.LENGTH_SHORT).show();
                    sendWebpage(BitmapFactory.decodeResource(context.getResources(), R.drawable.about_app_icon));
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Builds the web page card from the stored fields, so share must have set them before this
     * runs.
     */
    private void sendWebpage(Bitmap user_bitmap) {

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = shareTitle;
        msg.description = shareContent;
        msg.thumbData = BitmapUtils2.compressToMaxKb(user_bitmap, 32.0F, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction(context.getString(R.string.share_weixin));
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    @Override
    public void share(String shareTitle, String shareContent, Object shareObject, String shareTargetUrl) {

        this.shareTitle = shareTitle;
        this.shareContent = shareContent;
        this.shareUrl = shareTargetUrl;

        // The fields are stored before these checks, so they change even when sharing stops here.
        if (!api.isWXAppInstalled()) {
            Toast.makeText(context, context.getString(R.string.pls_install_wx), Toast.LENGTH_LONG).show();
            return;
        }
        if (api.getWXAppSupportAPI() < MIN_WX_API_VERSION) {
            Toast.makeText(context, context.getString(R.string.wx_version_low), Toast.LENGTH_LONG).show();
            return;
        }
        // A Bitmap skips the download; anything else is cast to String, so another type throws
        // ClassCastException.
        if (shareObject instanceof Bitmap) {
            sendWebpage((Bitmap) shareObject);
        } else {
            loadRemoteThumb((String) shareObject);
        }
    }

    @Override
    public void sharePicture(String imagePath) {

        // Unlike share, this checks only that WeChat is installed, not the supported API level.
        if (!api.isWXAppInstalled()) {
            Toast.makeText(context, context.getString(R.string.pls_install_wx), Toast.LENGTH_LONG).show();
            return;
        }
        WXImageObject imgObj = new WXImageObject();
        imgObj.setImagePath(imagePath);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions, and the second decodes with the sample size,
        // so a large file is not loaded at full size for the thumbnail.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        options.inSampleSize = calculateSampleSize(options.outWidth, options.outHeight, 150, 150);
        options.inJustDecodeBounds = false;
        Bitmap thumb = BitmapFactory.decodeFile(imagePath, options);
        msg.title = context.getString(R.string.app_name);
        msg.thumbData = BitmapUtils2.compressToMaxKb(thumb, 32.0F, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction(context.getString(R.string.share_weixin));
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /**
     * Sends without the install and API checks that share makes; bitmap becomes the thumbnail
     * through the same compressToMaxKb arguments as the other shares.
     */
    public void shareMiniProgram(String title, String content, Bitmap bitmap, String miniProgramName, String path, String url) {
        WXMiniProgramObject mini = new WXMiniProgramObject();
        mini.webpageUrl = url;
        mini.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
        mini.userName = miniProgramName;
        // An empty or null path leaves mini.path unset.
        if (!TextUtils.isEmpty(path)) {
            mini.path = path;
        }
        WXMediaMessage msg = new WXMediaMessage(mini);
        msg.title = title;
        msg.description = content;
        msg.thumbData = BitmapUtils2.compressToMaxKb(bitmap, 32.0F, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("miniProgram");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
