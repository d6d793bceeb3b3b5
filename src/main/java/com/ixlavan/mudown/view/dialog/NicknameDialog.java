/*
 * Collects a nickname in a dialog and hands it to a NicknameListener when the user confirms with
 * text that is not blank. The constructor inflates the layout and wires both buttons to onClick.
 * Cancel closes the dialog, while OK leaves it open, so the caller is responsible for closing it.
 */
package com.ixlavan.mudown.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.ixlavan.mudown.R;
import com.ixlavan.mudown.utils.ToastUtil;

public class NicknameDialog implements View.OnClickListener {
    private NicknameListener listener;
    private Context context;
    private Dialog dialog;
    private EditText nickNameEdit;
    private Button okButton;
    private Button cancelButton;

    public NicknameDialog(Context context) {
        this.context = context;
        this.dialog = new Dialog(this.context);
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.dialog.setContentView(R.layout.dialog_nickname);
        this.nickNameEdit = this.dialog.findViewById(R.id.nick_name_edit);
        this.cancelButton = this.dialog.findViewById(R.id.button_cancel);
        this.okButton = this.dialog.findViewById(R.id.button_ok);
        this.cancelButton.setOnClickListener(this);
        this.okButton.setOnClickListener(this);
    }

    public void dismiss() {
        this.dialog.dismiss();
    }

    public void setListener(NicknameListener listener) {
        this.listener = listener;
    }

    public void show() {
        this.dialog.show();
    }

    @Override
    public void onClick(View view) {
        if (view.equals(this.cancelButton)) {
            this.dialog.dismiss();
        } else if (view.equals(this.okButton)) {
            // Input that is empty or only spaces shows a toast and stops there. Otherwise the
            // listener gets the text as typed, without trimming, so "  abc " arrives with its
            // spaces.
            if (TextUtils.isEmpty(this.nickNameEdit.getText().toString().trim())) {
                ToastUtil.showShort(this.context, R.string.user_nickname_input);
            } else if (this.listener != null) {
                this.listener.onConfirm(this.nickNameEdit.getText().toString());
            }
        }
    }

    public interface NicknameListener {
        void onConfirm(String str);
    }
}
