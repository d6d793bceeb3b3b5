/*
 * Inflates the menu layout into a focusable PopupWindow sized to its content. Each of the three
 * buttons dismisses the window and then calls the matching listener method. The listener is read
 * at click time, so it can be set or replaced at any point before a tap; with none set, a tap only
 * closes the menu. show opens the window below the anchor given to the constructor.
 */
package com.ixlavan.mudown.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.ixlavan.mudown.databinding.DownloadTaskMorePopBinding;

/**
 * The download task's "more" menu under its button: delete, stop, settings. A choice closes it.
 */
public class ResourcePopupMenu {
    public interface ResourcePopupMenuListener {
        void onDelete();

        void onStop();

        void onSettings();
    }

    private final PopupWindow popupWindow;
    private final DownloadTaskMorePopBinding binding;
    private final View anchor;
    private ResourcePopupMenuListener listener;

    public ResourcePopupMenu(Activity activity, View anchor) {
        this.anchor = anchor;
        binding = DownloadTaskMorePopBinding.inflate(activity.getLayoutInflater());
        // The last argument makes the window focusable, so it takes Back presses. Together with
        // setOutsideTouchable below, a touch outside the window dismisses it.
        popupWindow = new PopupWindow(binding.getRoot(), ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        binding.btnDeleteDownloadTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu is closed first, so it is already gone when the listener opens any
                // screen or dialog of its own.
                popupWindow.dismiss();
                if (listener != null) {
                    listener.onDelete();
                }
            }
        });
        binding.btnStopDownloadTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (listener != null) {
                    listener.onStop();
                }
            }
        });
        binding.btnDownloadSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (listener != null) {
                    listener.onSettings();
                }
            }
        });
    }

    public void setListener(ResourcePopupMenuListener listener) {
        this.listener = listener;
    }

    public void show() {
        popupWindow.showAsDropDown(anchor);
    }
}
