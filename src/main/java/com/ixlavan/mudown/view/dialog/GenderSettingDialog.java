/*
 * Shows a full-width dialog anchored to the bottom of the screen, built from the
 * gender_setting_popup layout, where the user picks one of two genders. The caller builds it, sets
 * an OnGenderSelectedListener, then calls show(), which styles the window, wires the two text
 * buttons and displays the dialog. A tap on either button reports a numeric code to the listener
 * and closes the dialog. Cancelling the dialog sends no gender callback.
 */
package com.ixlavan.mudown.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixlavan.mudown.R;

/**
 * 
 * 设置个人的性别
 *
 */
public class GenderSettingDialog implements View.OnClickListener, DialogInterface.OnCancelListener {

    private Context context;
    private Dialog dialog;
    private TextView maleButton;
    private TextView femaleButton;

    private OnGenderSelectedListener listener;

    /**
     * Builds the dialog without a title and sets its content right away, so show() can find the
     * buttons later.
     */
    public GenderSettingDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.gender_setting_popup);
    }

    /**
     * 配置对话框展示外观
     */
    private void configureWindow() {
        Window window = dialog.getWindow();
        //设置显示的物理位置
        window.setGravity(Gravity.BOTTOM);
        View decorView = window.getDecorView();
        //置空decorView的padding，使dialog将屏幕填满
        decorView.setPadding(0, 0, 0, 0);

        // MATCH_PARENT width, together with the zero decor padding above, makes the dialog span
        // the screen from edge to edge, while the height follows the content.
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }

    /**
     * 关闭Dialog
     *
     */
    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * 设置回调处理事件
     *
     */
    public void setListener(OnGenderSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * 显示性别select对话框
     *
     */
    public void show() {
        //配置对话框展示外观
        configureWindow();

        // The buttons are looked up again on every show(). onClick compares the tapped view
        // against these fields, so they must be set before any click arrives.
        maleButton = dialog.findViewById(R.id.gender_male_id);
        femaleButton = dialog.findViewById(R.id.gender_female_id);

        maleButton.setOnClickListener(this);
        femaleButton.setOnClickListener(this);
        dialog.setOnCancelListener(this);

        //显示对象
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // If no listener is set, a tap on either button still closes the dialog without reporting
        // anything.
        if (v.equals(maleButton)) {
            if (null != listener) {
                //1: 男
                listener.onGenderSelected(1);
            }
            //关闭对话框
            dismiss();
        } else if (v.equals(femaleButton)) {
            if (null != listener) {
                //2: 女
                listener.onGenderSelected(2);
            }
            //关闭对话框
            dismiss();
        }
    }

    /**
     * 性别设置回调接口
     *
     */
    public interface OnGenderSelectedListener {

        /**
         * Called once per button tap, before the dialog closes, with 1 or 2.
         */
        void onGenderSelected(int gender);
    }

    @Override
    public void onCancel(DialogInterface dialog) {

    }
}
