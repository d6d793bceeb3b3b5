/*
 * Presents a menu of five browser actions, reports the tapped one through a
 * WebviewSettingListener, and closes the dialog after any tap. The constructor only inflates the
 * layout. show looks up the five views and wires them to this object's onClick each time it runs,
 * so show must come before any click can be routed. onClick compares the clicked view against
 * those fields in order and calls the matching callback.
 */
package com.ixlavan.mudown.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.ixlavan.mudown.R;

public class WebviewSettingDialog implements View.OnClickListener {
    private View backHomeButton;
    private View copyPageButton;
    private Dialog dialog;
    private View openBaiduButton;
    private View openBingButton;
    private View openSettingButton;
    private Context context;
    private WebviewSettingListener listener;

    public WebviewSettingDialog(Context context) {
        this.dialog = new Dialog(context);
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.dialog.setContentView(R.layout.dialog_webview_multi_setting);
        this.context = context;
    }

    public void dismiss() {
        this.dialog.dismiss();
    }

    public void setListener(WebviewSettingListener listener) {
        this.listener = listener;
    }

    /**
     * Repeated calls look up the same views of the one content layout again and replace each
     * view's click listener with this object.
     */
    public void show() {
        this.backHomeButton = this.dialog.findViewById(R.id.btn_back_home);
        this.backHomeButton.setOnClickListener(this);
        this.copyPageButton = this.dialog.findViewById(R.id.btn_copy_page);
        this.copyPageButton.setOnClickListener(this);
        this.openBaiduButton = this.dialog.findViewById(R.id.btn_open_baidu);
        this.openBaiduButton.setOnClickListener(this);
        this.openBingButton = this.dialog.findViewById(R.id.btn_open_bing);
        this.openBingButton.setOnClickListener(this);
        this.openSettingButton = this.dialog.findViewById(R.id.btn_open_setting);
        this.openSettingButton.setOnClickListener(this);
        this.dialog.show();
    }

    @Override
    public void onClick(View view) {
        // Each action is reported only if a listener is set; with none, a tap still closes the
        // dialog.
        if (view.equals(this.backHomeButton)) {
            if (this.listener != null) {
                this.listener.onBackHome();
            }
        } else if (view.equals(this.copyPageButton)) {
            if (this.listener != null) {
                this.listener.onCopyPage();
            }
        } else if (view.equals(this.openBaiduButton)) {
            if (this.listener != null) {
                this.listener.onOpenBaidu();
            }
        } else if (view.equals(this.openBingButton)) {
            if (this.listener != null) {
                this.listener.onOpenBing();
            }
        } else if (view.equals(this.openSettingButton) && this.listener != null) {
            this.listener.onOpenSetting();
        }
        // The dialog is dismissed after every tap, including a tap on a view that matches none of
        // the five fields.
        dismiss();
    }

    public interface WebviewSettingListener {
        void onBackHome();

        void onCopyPage();

        void onOpenBaidu();

        void onOpenBing();

        void onOpenSetting();
    }
}
