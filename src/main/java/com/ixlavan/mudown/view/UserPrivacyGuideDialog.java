/*
 * Builds its view from a binding in onCreateView and routes its four clickable items: agree,
 * refuse and the two document links. Both listeners sit in fields and are read at click time, so
 * they may be set before or after the dialog is shown.
 */
package com.ixlavan.mudown.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.ixlavan.mudown.R;
import com.ixlavan.mudown.activity.UserProtocolActivity;
import com.ixlavan.mudown.databinding.DialogUserPrivacyGuideBinding;

/**
 * Asks for consent to the user agreement and privacy policy, which its links open. Agreeing
 * closes the dialog before the agree listener runs.
 */
public class UserPrivacyGuideDialog extends DialogFragment {
    private View.OnClickListener agreeListener;
    private View.OnClickListener refuseListener;

    public UserPrivacyGuideDialog() {
        // Not cancelable, so Back and outside taps leave it open. Among its own buttons, only
        // agree closes it.
        setCancelable(false);
        setStyle(STYLE_NO_TITLE, R.style.dialog);
    }

    public void setAgreeListener(View.OnClickListener listener) {
        agreeListener = listener;
    }

    public void setRefuseListener(View.OnClickListener listener) {
        refuseListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with the container for layout parameters but not attached, because onCreateView
        // must return a detached view.
        DialogUserPrivacyGuideBinding binding = DialogUserPrivacyGuideBinding.inflate(inflater, container, false);
        binding.btnAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (agreeListener != null) {
                    agreeListener.onClick(v);
                }
            }
        });
        binding.btnRefuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refusing does not dismiss the dialog. Without a refuse listener, the tap does
                // nothing.
                if (refuseListener != null) {
                    refuseListener.onClick(v);
                }
            }
        });
        binding.textUserProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both links open the same activity and differ only in the type extra.
                openProtocol(UserProtocolActivity.TYPE_DEFAULT);
            }
        });
        binding.textUserPrivacyProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openProtocol(UserProtocolActivity.TYPE_PRIVACY);
            }
        });
        return binding.getRoot();
    }

    private void openProtocol(int type) {
        // requireContext throws if the fragment is no longer attached when a link is tapped.
        Intent intent = new Intent(requireContext(), UserProtocolActivity.class);
        intent.putExtra(UserProtocolActivity.EXTRA_URL_TYPE, type);
        startActivity(intent);
    }
}
