/*
 * A bottom-anchored dialog that steps the article font size between 12 and 30 and shows the
 * selected font's display name. onViewCreated loads the stored size and font name and obtains the
 * WywArticleDetailViewModel shared with the hosting activity. Each size step is first saved
 * through FontSizePrefs and then published on that view model's getCommentCount LiveData, where
 * other observers of the same activity's view model receive it. The font label is also updated
 * whenever getShareUrl emits.
 */
package com.ixlavan.mudown.view.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.ixlavan.mudown.R;
import com.ixlavan.mudown.mvvm.model.WywArticleDetailViewModel;
import com.trello.rxlifecycle3.components.support.RxDialogFragment;

import app.font.FontManager;
import app.font.FontNamePrefs;
import app.font.FontSizePrefs;

public class FontSettingDialog extends RxDialogFragment implements View.OnClickListener{
    private TextView closeButton;
    private TextView fontSizeText;
    private TextView smallFontButton;
    private TextView largeFontButton;
    private TextView fontSelectButton;

    /**
     * Loaded from FontSizePrefs in onViewCreated. onClick only lowers it while above 12 and raises
     * it while below 30, so once it is inside 12..30 it stays there.
     */
    private int fontSize;

    private WywArticleDetailViewModel viewModel;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Cancelable by back press and by touching outside, and both only dismiss the dialog.
        Dialog dialog = new Dialog(getActivity(), R.style.dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initViews must run here, because onViewCreated, which runs afterwards, writes to
        // fontSizeText and fontSelectButton.
        View dialogView = inflater.inflate(R.layout.dialog_font_setting, container, false);
        initViews(dialogView);
        return dialogView;
    }

    private void initViews(View view) {
        closeButton = view.findViewById(R.id.btn_close);
        fontSizeText = view.findViewById(R.id.btn_font_size_text);
        smallFontButton = view.findViewById(R.id.btn_font_size_small);
        largeFontButton = view.findViewById(R.id.btn_font_size_large);
        fontSelectButton = view.findViewById(R.id.btn_font_select);
        closeButton.setOnClickListener(this);
        smallFontButton.setOnClickListener(this);
        largeFontButton.setOnClickListener(this);
        fontSelectButton.setOnClickListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View view) {
        if (view.equals(closeButton)) {
            this.dismiss();
        } else if (view.equals(smallFontButton)) {
            // Lower bound: from 13 a tap gives 12, which is saved and published. A further tap at
            // 12 is ignored.
            if (fontSize > 12) {
                --fontSize;
                fontSizeText.setText(""+fontSize);
                FontSizePrefs.setFontSize(getActivity(), fontSize);
                // setValue is called from a click handler, which runs on the main thread as
                // setValue requires.
                viewModel.getCommentCount().setValue(fontSize);
            }
        } else if (view.equals(largeFontButton)) {
            // Upper bound: from 29 a tap gives 30, and taps at 30 change nothing.
            if (fontSize < 30) {
                ++fontSize;
                fontSizeText.setText(""+fontSize);
                FontSizePrefs.setFontSize(getActivity(), fontSize);
                viewModel.getCommentCount().setValue(fontSize);
            }
        } else if (view.equals(fontSelectButton)) {

        }
    }

    @Override
    public void onStart() {
        super.onStart();
        //调节dialog背景大小
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.BOTTOM;
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full screen width and content height,
            // pinned to the bottom by the gravity above. This is done after super.onStart, by
            // which point DialogFragment has shown the dialog.
            layoutParams.width = -1;
            layoutParams.height = -2;
            window.setAttributes(layoutParams);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Scoping to getActivity() makes this the same view model instance that the hosting
        // activity and its other fragments obtain.
        viewModel = new ViewModelProvider(getActivity()).get(WywArticleDetailViewModel.class);
        viewModel.getShareUrl().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String url) {
                // Each value from getShareUrl is treated as a font name and shown through
                // FontManager.toDisplayName.
                fontSelectButton.setText(FontManager.toDisplayName(url));
            }
        });

        // The initial size and name come from preferences rather than from the view model, so the
        // dialog shows the saved values even if nothing has been published yet.
        fontSize = FontSizePrefs.getFontSize(getActivity());
        fontSizeText.setText(""+fontSize);
        String selectedFontName = FontNamePrefs.getFontName(getActivity());
        fontSelectButton.setText(FontManager.toDisplayName(selectedFontName));
    }
}
