/*
 * Shows four share targets, reports the one tapped as a ShareHelper.ShareMedia value, then closes
 * itself. The constructor binds all four views to this object's onClick. onClick maps the clicked
 * view to a media value, notifies the listener if one is set, and dismisses the dialog.
 */
package com.ixlavan.mudown.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ixlavan.mudown.R;
import com.ixlavan.mudown.utils.ShareHelper;

public class ShareDialog implements View.OnClickListener {
    private Context context;
    private Dialog dialog;
    private TextView weixinCircleText;
    private TextView weixinText;
    private TextView qzoneText;
    private TextView qqText;
    private ShareListener listener;

    public ShareDialog(Context context) {
        this.context = context;
        this.dialog = new Dialog(this.context, R.style.dialog);
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.dialog.setContentView(R.layout.dialog_share);
        this.weixinCircleText = this.dialog.findViewById(R.id.relative_weixin_circle);
        this.weixinText = this.dialog.findViewById(R.id.relative_weixin);
        this.qzoneText = this.dialog.findViewById(R.id.relative_qzone);
        this.qqText = this.dialog.findViewById(R.id.relative_qq);
        this.weixinCircleText.setOnClickListener(this);
        this.weixinText.setOnClickListener(this);
        this.qzoneText.setOnClickListener(this);
        this.qqText.setOnClickListener(this);
    }

    public void dismiss() {
        this.dialog.dismiss();
    }

    public void setListener(ShareListener listener) {
        this.listener = listener;
    }

    public void show() {
        this.dialog.show();
    }

    @Override
    public void onClick(View view) {
        // WEIXIN_CIRCLE is both the starting value and the fallback. The chain below replaces it
        // only when the view matches one of the other three targets, so an unrecognised view also
        // reports WEIXIN_CIRCLE.
        ShareHelper.ShareMedia media = ShareHelper.ShareMedia.WEIXIN_CIRCLE;
        if (!view.equals(this.weixinCircleText)) {
            media = view.equals(this.weixinText) ? ShareHelper.ShareMedia.WEIXIN : view.equals(this.qzoneText) ? ShareHelper.ShareMedia.QZONE : view.equals(this.qqText) ? ShareHelper.ShareMedia.QQ : media;
        }
        if (this.listener != null) {
            this.listener.onShareSelected(media);
        }
        // The dialog is dismissed after the listener call, whether or not a listener is
        // registered.
        dismiss();
    }

    public interface ShareListener {
        void onShareSelected(ShareHelper.ShareMedia shareMedia);
    }
}
