package com.ixlavan.mudown.view;

import android.app.Dialog;
import android.content.Context;

import com.ixlavan.mudown.R;
import com.ixlavan.mudown.databinding.LoadingDialogBinding;

/**
 * A spinner with a message, shown while a request runs.
 */
public class LoadingDialog {
    private final Dialog dialog;
    private final LoadingDialogBinding binding;

    public LoadingDialog(Context context) {
        dialog = new Dialog(context, R.style.dialog);
        binding = LoadingDialogBinding.inflate(dialog.getLayoutInflater());
        dialog.setContentView(binding.getRoot());
    }

    public void setMessage(int messageRes) {
        binding.textContent.setText(messageRes);
    }

    /** Whether Back or a tap outside may close it. */
    public void setDismissible(boolean dismissible) {
        dialog.setCancelable(dismissible);
        dialog.setCanceledOnTouchOutside(dismissible);
    }

    public void showDialog() {
        dialog.show();
    }

    public void dismissDialog() {
        dialog.dismiss();
    }
}
