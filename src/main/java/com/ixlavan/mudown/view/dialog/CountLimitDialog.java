/*
 * Shows a modal prompt with a VIP purchase button, an optional ad-based button and a close button,
 * and passes each button click on to a listener the caller supplies. The constructor builds the
 * dialog and wires all three buttons to this object's onClick, which routes each click by
 * comparing the clicked view with the stored buttons. The dialog never closes itself, so callers
 * close it from their listeners through dismiss().
 */
package com.ixlavan.mudown.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlavan.mudown.R;
import com.ixlavan.mudown.utils.OnlineConfig;

public class CountLimitDialog implements View.OnClickListener {
    private Context context;
    private Dialog dialog;
    private LinearLayout vipOpenButton;
    private LinearLayout vipAdsButton;
    private TextView closeButton;
    private View.OnClickListener openVipListener;
    private View.OnClickListener adsListener;
    private View.OnClickListener closeListener;
    /**
     * The flag controls both back-key cancellation and closing on a touch outside the dialog; with
     * false the dialog closes only through dismiss().
     */
    public CountLimitDialog(Context context, boolean flag) {
        this.context = context;
        dialog = new Dialog(context, R.style.dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_mudown_count_limit);
        dialog.setCancelable(flag);
        dialog.setCanceledOnTouchOutside(flag);
        vipOpenButton = dialog.findViewById(R.id.btn_vip_open);
        vipAdsButton = dialog.findViewById(R.id.btn_vip_ads);
        // The ad button is shown only when the online configuration reports ads as enabled; when
        // hidden with GONE it also takes no layout space.
        if (OnlineConfig.isOpenAd(this.context)) {
            vipAdsButton.setVisibility(View.VISIBLE);
        }else {
            vipAdsButton.setVisibility(View.GONE);
        }
        closeButton = dialog.findViewById(R.id.btn_close);
        vipOpenButton.setOnClickListener(this);
        vipAdsButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    public void dismiss() { this.dialog.dismiss(); }

    public void setAdsListener(View.OnClickListener listener) {
        adsListener = listener;
    }

    public void setCloseListener(View.OnClickListener listener) {
        closeListener = listener;
    }

    public void setVipOpenListener(View.OnClickListener listener) {
        openVipListener = listener;
    }

    public void show() { dialog.show(); }

    @Override
    public void onClick(View view) {
        // Each branch passes the clicked view to its listener only if one was set; a click with no
        // listener does nothing and leaves the dialog showing.
        if (view.equals(vipOpenButton)) {
            if (openVipListener != null) {
                openVipListener.onClick(view);
            }
        }else if (view.equals(vipAdsButton)) {
            if (adsListener != null) {
                adsListener.onClick(view);
            }
        }else if (view.equals(closeButton) && closeListener != null) {
            closeListener.onClick(view);
        }
    }
}
