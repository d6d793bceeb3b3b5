package com.ixlavan.mudown.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.ixlavan.mudown.activity.MainActivity;
import com.ixlavan.mudown.databinding.SplashBinding;

/**
 * The splash picture with its "preparing" line and failure texts. Once the splash is ready it
 * opens the main screen and closes the splash.
 */
public class SplashView extends FrameLayout {
    private final SplashBinding binding;

    public SplashView(Context context) {
        super(context);
        binding = SplashBinding.inflate(android.view.LayoutInflater.from(context), this, true);
    }

    public void setFailedPrompt(int textRes) {
        binding.textUpdateFailedPrompt.setText(textRes);
    }

    public void setFailedReason(int textRes) {
        binding.textUpdateFailedReason.setText(textRes);
    }

    public void setIsUpdating(boolean updating) {
        binding.linearUpdating.setVisibility(updating ? View.VISIBLE : View.GONE);
    }

    /** After a failed preparation the failure texts stay on screen. */
    public void setUpdateComplete(boolean failed) {
        int visibility = failed ? View.VISIBLE : View.GONE;
        binding.textUpdateFailedPrompt.setVisibility(visibility);
        binding.textUpdateFailedReason.setVisibility(visibility);
    }

    /** Opens the main screen and closes the splash. */
    public void markSplashReady() {
        Context context = getContext();
        context.startActivity(new Intent(context, MainActivity.class));
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
