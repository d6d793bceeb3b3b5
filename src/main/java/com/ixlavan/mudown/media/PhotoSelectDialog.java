/*
 * Shows a bottom-anchored dialog with camera, album and cancel buttons that start MediaPicker's
 * capture or pick flow. onClick checks permissions through DeviceInfo and then either launches the
 * flow and closes the dialog, or hands control to a PhotoSelectListener. The Context given to the
 * constructor also serves as the Activity for launching intents. The host must forward its
 * onActivityResult here for the crop step and the image result to arrive.
 */
package com.ixlavan.mudown.media;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixlavan.mudown.R;
import com.ixlavan.mudown.utils.DeviceInfo;

public class PhotoSelectDialog extends MediaPicker implements View.OnClickListener {
    private Dialog dialog;
    private TextView photographButton;
    private TextView albumButton;
    private TextView cancelButton;
    private Context context;

    /**
     * Inflates dialog_select_photo and binds all three buttons to this object's onClick.
     */
    public PhotoSelectDialog(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_select_photo);
        dialog.setCancelable(true);
        this.context = context;
        photographButton = dialog.findViewById(R.id.photograph);
        albumButton = dialog.findViewById(R.id.from_album);
        cancelButton = dialog.findViewById(R.id.cancel);
        photographButton.setOnClickListener(this);
        albumButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    /**
     * Pins the window to the bottom edge at full width with no decor padding; show() reapplies
     * this before each display.
     */
    private void setupWindow() {
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
    }

    @Override
    protected Activity getActivity() {
        // The cast throws ClassCastException if the dialog was built with a Context that is not an
        // Activity.
        return (Activity) context;
    }

    /**
     * Made public so the host activity can forward its results into MediaPicker's routing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * This overloads rather than replaces MediaPicker.setListener, which still sets the
     * ImageResultListener for the cropped image.
     */
    public void setListener(PhotoSelectListener listener) {
        this.photoSelectListener = listener;
    }

    public void show() {
        if (dialog != null && !dialog.isShowing()) {
            setupWindow();
            dialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        // With permission the picker is launched and the dialog closes. Without it,
        // photoSelectListener is called and the dialog stays open.
        if (v.equals(photographButton)) {
            if (DeviceInfo.hasCameraPermission()) {
                takePhoto();
                dismiss();
            } else if (photoSelectListener != null){
                photoSelectListener.onPhotograph();
            }
        } else if (v.equals(albumButton)) {
            if (DeviceInfo.hasImagePermission()) {
                pickImage();
                dismiss();
            } else if (photoSelectListener != null){
                photoSelectListener.onAlbum();
            }
        } else if (v.equals(cancelButton)) {
            dismiss();
        }
    }

    /**
     * Notified when a button is pressed without the needed permission; may be null.
     */
    private PhotoSelectListener photoSelectListener;

    public interface PhotoSelectListener {
        void onPhotograph();
        void onAlbum();
    }
}
