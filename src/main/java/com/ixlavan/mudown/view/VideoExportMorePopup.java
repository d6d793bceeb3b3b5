/*
 * Shows a dropdown menu under an anchor view with three actions for an exported video, and passes
 * the tapped action to a listener. The constructor inflates the layout once into a PopupWindow and
 * wires every button. Each button's handler first closes the window, then reads the listener field
 * at click time. Because of that, setListener may be called before or after show().
 */
package com.ixlavan.mudown.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.ixlavan.mudown.databinding.VideoExportMorePopBinding;

/**
 * The menu of an exported video: play, delete, share. A choice closes it.
 */
public class VideoExportMorePopup {
    /**
     * Callbacks for the three menu actions. Each runs from a click handler on the UI thread, after
     * the window has been dismissed.
     */
    public interface OnVideoActionListener {
        void onPlay();

        void onDelete();

        void onShare();
    }

    private final PopupWindow popupWindow;
    private final View anchor;
    private OnVideoActionListener listener;

    public VideoExportMorePopup(Activity activity, View anchor) {
        this.anchor = anchor;
        VideoExportMorePopBinding binding = VideoExportMorePopBinding.inflate(activity.getLayoutInflater());
        // The final true makes the window focusable, so it takes input and the back key dismisses
        // it. With outside touch enabled, a tap elsewhere dismisses it too.
        popupWindow = new PopupWindow(binding.getRoot(), ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        binding.btnPlayVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // A null listener is allowed: the tap then only closes the menu.
                if (listener != null) {
                    listener.onPlay();
                }
            }
        });
        binding.btnDeleteVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (listener != null) {
                    listener.onDelete();
                }
            }
        });
        binding.btnShareVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (listener != null) {
                    listener.onShare();
                }
            }
        });
    }

    public void setListener(OnVideoActionListener listener) {
        this.listener = listener;
    }

    public void show() {
        popupWindow.showAsDropDown(anchor);
    }
}
