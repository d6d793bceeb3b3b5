/*
 * Shows a dialog anchored to the bottom of the screen that lists web windows, one row each with
 * title, URL and close button. The caller fills the list with addWindows before the view is built,
 * and onCreateView turns each entry into a row. A tap on a row, its close button or the create
 * button posts a matching event to EventBus and then dismisses the dialog. Each row's window tag
 * is stored on its views, and the listeners read it back to say which window was meant.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixlavan.mudown.R;
import com.ixlavan.mudown.bean.WebTitleTagBean;
import com.ixlavan.mudown.bean.WebWindowClickEvent;
import com.ixlavan.mudown.bean.WebWindowCloseEvent;
import com.ixlavan.mudown.bean.WebWindowNewEvent;
import com.ixlavan.mudown.utils.DeviceInfo;
import com.ixlavan.mudown.utils.EventBus;
import com.trello.rxlifecycle3.components.support.RxDialogFragment;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class CreateMultiWindowDialog extends RxDialogFragment implements View.OnClickListener {

    private LinearLayout windowLayout;
    private View createWindowButton;

    /**
     * Read only when the view is built, so entries must be added before the dialog shows.
     */
    private LinkedList<WebTitleTagBean> windows = new LinkedList<>();
    /**
     * Both maps are keyed by window tag. If two entries share a tag, the later row replaces the
     * earlier one in the map.
     */
    private HashMap<String, View> itemViews = new HashMap<>();
    private HashMap<String, View> titleViews = new HashMap<>();

    /**
     * Posts the click event only when the view's tag is a String containing the window marker. The
     * dialog is dismissed in every case.
     */
    private View.OnClickListener onItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag instanceof String) {
                String tagStr = (String) tag;
                if (tagStr.contains("MULTI:WINDOW:TAG:")) {
                    EventBus.getInstance().post(new WebWindowClickEvent(tagStr));
                }
            }
            // Dismissing while allowing state loss avoids an exception if the host's state is
            // already saved.
            dismissAllowingStateLoss();
        }
    };

    private View.OnClickListener onCloseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag instanceof String) {
                String tagStr = (String) tag;
                if (tagStr.contains("MULTI:WINDOW:TAG:")) {
                    EventBus.getInstance().post(new WebWindowCloseEvent(tagStr));
                }
            }
            dismissAllowingStateLoss();
        }
    };

    private void populateWindows(View view) {
        windowLayout = view.findViewById(R.id.window_layout);
        createWindowButton = view.findViewById(R.id.btn_create_new_window);

        createWindowButton.setOnClickListener(this);

        for (WebTitleTagBean bean : windows) {
            // Inflated with no parent, so the row's layout params come from the params built
            // below.
            View itemView = getLayoutInflater().inflate(R.layout.layout_multi_window_list_item, null);
            View rootView = itemView.findViewById(R.id.root_view);
            LinearLayout contentLayout = itemView.findViewById(R.id.content_layout);
            TextView webTitleText = itemView.findViewById(R.id.web_title_text);
            TextView webUrlText = itemView.findViewById(R.id.web_url_text);
            View closeButton = itemView.findViewById(R.id.btn_close);

            webTitleText.setText(bean.getTitle());
            webUrlText.setText(bean.getUrl());

            // The tag set here is what the item and close listeners read back.
            contentLayout.setTag(bean.getTag());
            contentLayout.setOnClickListener(onItemClickListener);

            closeButton.setTag(bean.getTag());
            closeButton.setOnClickListener(onCloseClickListener);

            // The focused window's row gets the separate focus background.
            if (bean.isFocus()) {
                rootView.setBackgroundResource(R.drawable.shape_rect_color_e1_8_focus);
            } else {
                rootView.setBackgroundResource(R.drawable.shape_rect_color_e1_8);
            }
            itemViews.put(bean.getTag(), itemView);
            titleViews.put(bean.getTag(), rootView);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Converts 10dp to pixels for the gap above each row.
            params.topMargin = (int) DeviceInfo.dipToPx(getActivity(), 10.0F);
            windowLayout.addView(itemView, params);
        }
    }

    /**
     * Appends without clearing, so calling it twice lists the same windows twice.
     */
    public void addWindows(List<WebTitleTagBean> webTitles) {
        this.windows.addAll(webTitles);
    }

    @Override
    public void onClick(View v) {
        // Only the create button is handled here. Row clicks use their own listeners.
        if (v.equals(createWindowButton)) {
            EventBus.getInstance().post(new WebWindowNewEvent());
            dismissAllowingStateLoss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Uses the app's dialog style without a title. Back and outside touches both dismiss the
        // dialog.
        Dialog dialog = new Dialog(getActivity(), R.style.dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_create_multi_window, container, false);
        populateWindows(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window exists by onStart, so gravity and size are set here: bottom of the screen,
        // full width, height wrapping the content.
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
