/*
 * Prompts for a name in an edit field, optionally prefilled, and passes the trimmed, non-empty
 * result to a NameListener. A TextWatcher keeps the name field in step with the edit text, so
 * confirm reads that field rather than the view. show fills in any preset text, opens the dialog
 * and raises the keyboard after a short delay. The dismiss listener restores the buttons and hides
 * the keyboard whichever way the dialog closes: cancel, save or the back key.
 */
package com.ixlavan.mudown.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.ixlavan.mudown.R;
import com.ixlavan.mudown.utils.ToastUtil;

/*
* 输入框对话框
* */
public class TargetNameDialog implements View.OnClickListener, DialogInterface.OnDismissListener {
    private Dialog dialog;
    private Context context;
    private EditText nameEdit;
    private NameListener listener;
    private Button saveButton;
    private Button cancelButton;
    /**
     * Trimmed copy of the edit text, updated on every change. It starts empty, so saving before
     * typing anything shows the empty-content toast.
     */
    private String name = "";
    /**
     * Text placed in the field on show; an empty value leaves the field unchanged.
     */
    private String presetName = "";

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Trimming here turns text made only of spaces into an empty string, which then fails
            // the check in confirm.
            name = editable.toString().trim();
        }
    };

    public TargetNameDialog(Context context) {

        this.context = context;
        this.dialog = new Dialog(context, R.style.dialog);

        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.dialog.setContentView(R.layout.dialog_video_tools_target_name);
        this.dialog.setCancelable(true);
        // The back key closes the dialog, but a touch outside it does not.
        this.dialog.setCanceledOnTouchOutside(false);
        this.dialog.setOnDismissListener(this);

        bindViews();
    }

    private void bindViews() {
        cancelButton = this.dialog.findViewById(R.id.dialog_cancel_btn);
        saveButton = this.dialog.findViewById(R.id.dialog_save_btn);
        cancelButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        nameEdit = this.dialog.findViewById(R.id.dialog_name_edit_text);
        this.nameEdit.addTextChangedListener(this.textWatcher);
    }

    public void dismiss() {
        if (dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog != null && this.dialog.isShowing();
    }

    /**
     * Validates the name, hides the keyboard, then calls the listener and closes the dialog. On
     * empty input the dialog stays open with a toast and no callback.
     */
    private void confirm() {
        if (TextUtils.isEmpty(this.name)) {
            ToastUtil.showShort(this.context, R.string.content_empty);
            return;
        }
        toggleKeyboard(false);
        if (listener != null) {
            listener.onConfirm(this.name);
        }
        dismiss();
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the view id rather than on object identity; this works because both
        // buttons were looked up by these ids.
        switch (view.getId()) {
            case R.id.dialog_cancel_btn:
                dismiss();
                break;
            case R.id.dialog_save_btn:
                confirm();
                break;
            default:
                break;
        }
    }

    private void showButtons() {
        this.cancelButton.setVisibility(View.VISIBLE);
        this.saveButton.setVisibility(View.VISIBLE);
    }

    private void requestInputFocus() {
        if (this.nameEdit != null) {
            // Focus and the soft keyboard are requested 200 ms after show, through a runnable
            // posted on the edit view, so the request runs after dialog.show() has been called.
            this.nameEdit.postDelayed(new Runnable() {
                @Override
                public void run() {
                    TargetNameDialog.this.nameEdit.setFocusable(true);
                    TargetNameDialog.this.nameEdit.setFocusableInTouchMode(true);
                    TargetNameDialog.this.nameEdit.requestFocus();
                    InputMethodManager inputManager = (InputMethodManager) TargetNameDialog.this.context.getSystemService("input_method");
                    inputManager.showSoftInput(TargetNameDialog.this.nameEdit, 0);
                }
            }, 200);
        }
    }

    /**
     * Only the false branch is reached from this class; it hides the keyboard using the edit
     * view's window token.
     */
    private void toggleKeyboard(boolean requestFocus) {
        InputMethodManager inputManager = (InputMethodManager) this.context.getSystemService("input_method");
        if (requestFocus) {
            inputManager.toggleSoftInput(0, 2);
        } else {
            inputManager.hideSoftInputFromWindow(this.nameEdit.getWindowToken(), 0);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        showButtons();
        toggleKeyboard(false);
    }

    public void setPresetName(String presetName) {
        this.presetName = presetName;
    }

    public void setListener(NameListener listener) {
        this.listener = listener;
    }

    public void show() {
        // Does nothing if the dialog is already showing, so repeated calls neither reset the text
        // nor request focus again.
        if (this.dialog != null && !this.dialog.isShowing()) {
            if (!TextUtils.isEmpty(this.presetName)) {
                // Setting the preset text triggers the watcher, so name becomes the trimmed preset
                // and saving without edits confirms it; the cursor is moved to the end of the
                // text.
                this.nameEdit.setText(this.presetName);
                this.nameEdit.setSelection(this.presetName.length());
            }
            this.dialog.show();
            requestInputFocus();
        }
    }

    public interface NameListener {
        void onConfirm(String str);
    }
}
