/*
 * Shows the app version and sends each settings row to its screen: download and browser settings,
 * feedback plain or titled for contact, the three document pages by type, and the store page for
 * rating. One listener serves every button and picks the branch by comparing the clicked view with
 * the binding's views.
 */
package com.ixlavan.mudown.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixlavan.mudown.R;
import com.ixlavan.mudown.databinding.ActivitySettingBinding;
import com.ixlavan.mudown.utils.AppConfig;
import com.ixlavan.mudown.utils.DeviceInfo;

/**
 * Settings: download and browser settings, feedback and contact, the agreement, privacy and SDK
 * pages, rating the app, and the version.
 */
public class SettingActivity extends UserAfkActivity implements View.OnClickListener {
    private ActivitySettingBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySettingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // appVersion is filled by the Application at startup. It is empty when the package info
        // could not be read.
        binding.versionText.setText(AppConfig.appVersion);
        binding.btnBack.setOnClickListener(this);
        binding.btnDownloadSetting.setOnClickListener(this);
        binding.btnBrowserSetting.setOnClickListener(this);
        binding.btnFeedback.setOnClickListener(this);
        binding.btnContack.setOnClickListener(this);
        binding.btnUserProtocol.setOnClickListener(this);
        binding.btnPrivacy.setOnClickListener(this);
        binding.btnSdkSetting.setOnClickListener(this);
        binding.btnScore.setOnClickListener(this);
    }

    /**
     * All three document rows open the same UserProtocolActivity, and only the type extra differs.
     */
    private void openProtocol(int type) {
        Intent intent = new Intent(this, UserProtocolActivity.class);
        intent.putExtra(UserProtocolActivity.EXTRA_URL_TYPE, type);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // View equality is identity, so each branch matches exactly one button; a view that
        // matches none does nothing.
        if (v.equals(binding.btnBack)) {
            finish();
        } else if (v.equals(binding.btnDownloadSetting)) {
            startActivity(new Intent(this, SettingDownloadActivity.class));
        } else if (v.equals(binding.btnBrowserSetting)) {
            startActivity(new Intent(this, SettingBrowserActivity.class));
        } else if (v.equals(binding.btnFeedback)) {
            startActivity(new Intent(this, FeedbackActivity.class));
        } else if (v.equals(binding.btnContack)) {
            // The contact row reuses the feedback screen, titled with the contact string through
            // EXTRA_TITLE.
            Intent intent = new Intent(this, FeedbackActivity.class);
            intent.putExtra(FeedbackActivity.EXTRA_TITLE, getString(R.string.umeng_fb_contact));
            startActivity(intent);
        } else if (v.equals(binding.btnUserProtocol)) {
            openProtocol(UserProtocolActivity.TYPE_DEFAULT);
        } else if (v.equals(binding.btnPrivacy)) {
            openProtocol(UserProtocolActivity.TYPE_PRIVACY);
        } else if (v.equals(binding.btnSdkSetting)) {
            openProtocol(UserProtocolActivity.TYPE_SDK);
        } else if (v.equals(binding.btnScore)) {
            // Rating is handed to DeviceInfo.openAppInMarket with this activity.
            DeviceInfo.openAppInMarket(this);
        }
    }
}
