package com.ixlavan.mudown.utils.share;

import android.content.Intent;

/**
 * 分享目标，包括微信，QQ，QQ空间
 */

public interface ShareTarget {
    /**
     * Used as Message.what by the QQ and Qzone result handlers, so the three values must stay
     * distinct.
     */
    int RESULT_ERROR = 0;
    int RESULT_SUCCESS = 1;
    int RESULT_CANCEL = 2;

    /**
     *
     * @param shareTitle  分享的标题
     * @param shareContent 分享的内容
     * @param shareObject  分享的对象，图片 String 或 Bitmap 对象
     * @param shareTargetUrl 分享的目标地址
     */
    void share(String shareTitle, String shareContent, Object shareObject, String shareTargetUrl);
    void sharePicture(String imagePath);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
