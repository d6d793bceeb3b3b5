/*
 * Loads three checkboxes from GuidePreferences and writes each one back when it is tapped, so
 * there is no save step. A checkbox toggles before its click listener runs, so isChecked already
 * holds the new value.
 */
package com.ixlavan.mudown.activity;

import android.os.Bundle;
import android.view.View;

import com.ixlavan.mudown.databinding.ActivitySettingBrowserBinding;
import com.ixlavan.mudown.utils.GuidePreferences;

/**
 * Browser settings: desktop pages, no images, and whether pages may open new windows. Each switch
 * is stored as soon as it is tapped.
 */
public class SettingBrowserActivity extends UserAfkActivity implements View.OnClickListener {
    private ActivitySettingBrowserBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySettingBrowserBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The states are loaded before the listeners are attached, so loading writes nothing back.
        binding.settingMediaBrowserStyleCheckbox.setChecked(GuidePreferences.isBrowserComputerStyle(this));
        binding.settingBrowserNoImageModeCheckbox.setChecked(GuidePreferences.isBrowserNoImageMode(this));
        // This box is checked when opening new windows is forbidden, not when it is allowed.
        binding.settingWebWindowOpenCheckbox.setChecked(GuidePreferences.isWebWindowOpenForbidden(this));
        binding.btnBack.setOnClickListener(this);
        binding.settingMediaBrowserStyleCheckbox.setOnClickListener(this);
        binding.settingBrowserNoImageModeCheckbox.setOnClickListener(this);
        binding.settingWebWindowOpenCheckbox.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.equals(binding.btnBack)) {
            finish();
        } else if (v.equals(binding.settingMediaBrowserStyleCheckbox)) {
            GuidePreferences.setBrowserComputerStyle(this, binding.settingMediaBrowserStyleCheckbox.isChecked());
        } else if (v.equals(binding.settingBrowserNoImageModeCheckbox)) {
            GuidePreferences.setBrowserNoImageMode(this, binding.settingBrowserNoImageModeCheckbox.isChecked());
        } else if (v.equals(binding.settingWebWindowOpenCheckbox)) {
            // Stores the forbidden flag directly from the box, so checked means forbidden.
            GuidePreferences.setWebWindowOpenForbidden(this, binding.settingWebWindowOpenCheckbox.isChecked());
        }
    }
}
