/*
 * Shows a static usage tutorial screen, whose only behaviour is a back image that closes it.
 */
package com.ixlavan.mudown.activity;

import android.os.Bundle;
import android.view.View;

import com.ixlavan.mudown.databinding.ActivityHowToUseBinding;

/**
 * 使用教程
 */
public class HowToUseAppActivity extends UserAfkActivity {

    private ActivityHowToUseBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityHowToUseBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Finishing returns to the previous screen and passes no result back.
        binding.backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
