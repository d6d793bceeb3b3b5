package com.ixlavan.mudown.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ixlavan.mudown.utils.share.QqShare;
import com.ixlavan.mudown.utils.share.QzoneShare;
import com.ixlavan.mudown.utils.share.ShareTarget;
import com.ixlavan.mudown.utils.share.WeChatShare;
import com.ixlavan.mudown.utils.share.WxShareHelper;

/**
 * Shares to the chosen target (WeChat moments or chat, Qzone, QQ) and hands the target's result
 * back to it.
 */
public class ShareHelper {
    public enum ShareMedia {
        WEIXIN_CIRCLE, WEIXIN, QZONE, QQ
    }

    private final Activity activity;
    private ShareTarget currentTarget;

    public ShareHelper(Activity activity) {
        this.activity = activity;
    }

    private ShareTarget createTarget(ShareMedia media) {
        switch (media) {
            case WEIXIN:
                return new WeChatShare(activity);
            case QZONE:
                return new QzoneShare(activity, null);
            case QQ:
                return new QqShare(activity);
            case WEIXIN_CIRCLE:
            default:
                return new WxShareHelper(activity);
        }
    }

    /** Shares a link with the given text and a drawable of the app as its picture. */
    public void shareWithResource(ShareMedia media, String content, String title, int drawableRes, String url) {
        Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), drawableRes);
        currentTarget = createTarget(media);
        currentTarget.share(title, content, bitmap, url);
    }

    public void forwardActivityResult(int requestCode, int resultCode, Intent data) {
        if (currentTarget != null) {
            currentTarget.onActivityResult(requestCode, resultCode, data);
        }
    }
}
