/*
 * Starts in a one-button state. Both buttons share a dismiss-only default listener. The cancel
 * button and its split line stay hidden until setNegativeText or setNegativeListener calls
 * showNegative.
 */
package com.ixlavan.mudown.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.ixlavan.mudown.R;
import com.ixlavan.mudown.databinding.AlertDialogBinding;

/**
 * A message with an OK button and, once a negative text or listener is given, a cancel button.
 * A button without a listener just closes the dialog.
 */
public class ConfirmDialog extends Dialog {
    private final AlertDialogBinding binding;

    public ConfirmDialog(Context context) {
        super(context, R.style.dialog);
        binding = AlertDialogBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        binding.buttonOk.setOnClickListener(close);
        binding.buttonCancel.setOnClickListener(close);
        // The split line shares the cancel button's visibility, so a lone OK button has no divider
        // next to it.
        binding.buttonCancel.setVisibility(View.GONE);
        binding.imageSplitLine.setVisibility(View.GONE);
    }

    public void setMessage(int messageRes) {
        binding.textContent.setText(messageRes);
    }

    public void setMessage(String message) {
        binding.textContent.setText(message);
    }

    public void setPositiveText(int textRes) {
        binding.buttonOk.setText(textRes);
    }

    public void setNegativeText(int textRes) {
        binding.buttonCancel.setText(textRes);
        showNegative();
    }

    /**
     * Replaces the default close listener, so the dialog stays open after the tap unless the given
     * listener dismisses it.
     */
    public void setPositiveListener(View.OnClickListener listener) {
        binding.buttonOk.setOnClickListener(listener);
    }

    /**
     * Like the positive setter, this drops the automatic dismiss. It also reveals the cancel
     * button, even if no negative text was set.
     */
    public void setNegativeListener(View.OnClickListener listener) {
        binding.buttonCancel.setOnClickListener(listener);
        showNegative();
    }

    private void showNegative() {
        binding.buttonCancel.setVisibility(View.VISIBLE);
        binding.imageSplitLine.setVisibility(View.VISIBLE);
    }
}
