/*
 * Lets the user pick a thread count from 1 to 12 on a number picker inside a centered dialog, and
 * reports the choice through ThreadListener. Callers can preset the starting value with setThread
 * and should register a listener before calling show. show sizes the window, looks up the views,
 * seeds the picker from selectedThread and attaches the click handlers. Confirming passes the
 * picker value to the listener and closes the dialog; cancelling or backing out closes it with no
 * callback.
 */
package com.ixlavan.mudown.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.ixlavan.mudown.R;

public class MaxThreadDialog implements DialogInterface.OnCancelListener, View.OnClickListener {
    private final Context context;
    private final Dialog dialog;
    private NumberPicker threadPicker;
    private TextView titleText;
    private TextView okButton;
    private TextView cancelButton;
    /**
     * Starting value for the picker, which setThread keeps between 1 and 12.
     */
    private int selectedThread = 1;
    private ThreadListener listener;

    public MaxThreadDialog(Context context) {
        this.context = context;
        this.dialog = new Dialog(context);
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.dialog.setContentView(R.layout.dialog_select_max_thread);
    }

    private void setupWindow() {
        Window window = this.dialog.getWindow();
        if (window == null) {
            return;
        }
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        // The width is 80% of the screen width, truncated to whole pixels; on a display 1080
        // pixels wide that gives 864.
        lp.width = (int) (this.context.getResources().getDisplayMetrics().widthPixels * 0.8f);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    public void dismiss() {
        this.dialog.dismiss();
    }

    /**
     * Clamps the value to the picker's range before storing it, so setThread(0) stores 1 and
     * setThread(20) stores 12; the value takes effect on the next show.
     */
    public void setThread(int thread) {
        if (thread < 1) {
            thread = 1;
        } else if (thread > 12) {
            thread = 12;
        }
        this.selectedThread = thread;
    }

    public void setListener(ThreadListener listener) {
        this.listener = listener;
    }

    public void show() {
        setupWindow();
        // The views are looked up again on each show, and each null check below skips setup for a
        // view that is absent.
        this.titleText = this.dialog.findViewById(R.id.text_title);
        this.threadPicker = this.dialog.findViewById(R.id.number_picker_thread);
        this.cancelButton = this.dialog.findViewById(R.id.button_cancel);
        this.okButton = this.dialog.findViewById(R.id.button_ok);
        if (this.titleText != null) {
            this.titleText.setText(R.string.setting_download_max_thread_title);
        }
        if (this.threadPicker != null) {
            this.threadPicker.setMinValue(1);
            this.threadPicker.setMaxValue(12);
            // With wrapping off, the wheel cannot scroll from 12 round to 1.
            this.threadPicker.setWrapSelectorWheel(false);
            this.threadPicker.setValue(this.selectedThread);
        }
        if (this.cancelButton != null) {
            this.cancelButton.setOnClickListener(this);
        }
        if (this.okButton != null) {
            this.okButton.setOnClickListener(this);
        }
        this.dialog.setOnCancelListener(this);
        this.dialog.show();
    }

    @Override
    public void onClick(View view) {
        if (view.equals(this.cancelButton)) {
            dismiss();
        } else if (view.equals(this.okButton)) {
            // Only the OK button reports a value. Both buttons dismiss the dialog, and no callback
            // fires if the picker or the listener is missing.
            if (this.threadPicker != null && this.listener != null) {
                this.listener.onSelected(this.threadPicker.getValue());
            }
            dismiss();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }

    public interface ThreadListener {
        void onSelected(int i);
    }
}
