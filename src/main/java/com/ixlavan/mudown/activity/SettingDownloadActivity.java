/*
 * Shows the download settings screen, where each checkbox mirrors one stored preference. The
 * stored values are read into the views when the screen is created and written back as soon as the
 * user taps a box. Clicks from every control arrive in one onClick, which dispatches by comparing
 * the view with each binding field. Two pairs of options are kept consistent: background
 * downloading is refused while notifications are disabled, and export-and-remove implies
 * auto-export. The maximum thread count is picked in a dialog and stored only for VIP members,
 * after which the downloader's pool is resized.
 */
package com.ixlavan.mudown.activity;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;

import app.download.db.SettingsStore;

import com.ixlavan.mudown.R;
import com.ixlavan.mudown.databinding.ActivitySettingDownloadBinding;
import com.ixlavan.mudown.download.MediaDownloader;
import com.ixlavan.mudown.user.MemberInfo;
import com.ixlavan.mudown.utils.DeviceInfo;
import com.ixlavan.mudown.utils.GuidePreferences;
import com.ixlavan.mudown.utils.ToastUtil;
import com.ixlavan.mudown.view.dialog.MaxThreadDialog;

import pub.devrel.easypermissions.EasyPermissions;

public class SettingDownloadActivity extends UserAfkActivity implements View.OnClickListener {

    /**
     * Set in onCreate before initViews and loadSettings, which both dereference it.
     */
    private ActivitySettingDownloadBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySettingDownloadBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Listeners are attached before values are loaded; setChecked does not fire an
        // OnClickListener, so loading does not write anything back.
        initViews();
        loadSettings();
    }

    private void initViews() {
        binding.btnBack.setOnClickListener(this);
        binding.settingDownloadMobileCheckboxId.setOnClickListener(this);
        binding.settingMediaMergeDirectCheckboxId.setOnClickListener(this);
        binding.settingMediaExportAutoCheckboxId.setOnClickListener(this);
        binding.settingMediaExportRemoveCheckboxId.setOnClickListener(this);
        binding.settingMediaDownloadBackgroundCheckboxId.setOnClickListener(this);
        binding.settingMediaSnifferMp4CheckboxId.setOnClickListener(this);
        binding.settingDownloadMaxThreadLayout.setOnClickListener(this);
    }

    /**
     * Mobile-network permission is read from SettingsStore while every other option comes from
     * GuidePreferences, so a new option must be read and written through the same store.
     */
    private void loadSettings() {
        boolean allowMobile = SettingsStore.isDownloadMobileAllowed(this);
        binding.settingDownloadMobileCheckboxId.setChecked(allowMobile);
        boolean mergeMp4Direct = GuidePreferences.isMergeMp4Direct(this);
        binding.settingMediaMergeDirectCheckboxId.setChecked(mergeMp4Direct);
        boolean exportMp4Auto = GuidePreferences.isExportMp4Auto(this);
        binding.settingMediaExportAutoCheckboxId.setChecked(exportMp4Auto);
        boolean exportAndRemove = GuidePreferences.isExportMp4AndRemove(this);
        binding.settingMediaExportRemoveCheckboxId.setChecked(exportAndRemove);
        boolean background = GuidePreferences.isDownloadBackground(this);
        binding.settingMediaDownloadBackgroundCheckboxId.setChecked(background);
        boolean snifferMp4 = GuidePreferences.isSnifferMp4(this);
        binding.settingMediaSnifferMp4CheckboxId.setChecked(snifferMp4);
        int maxThread = GuidePreferences.getDownloadMaxThread(this);
        // Concatenating with the empty string makes the count text; setText with a bare int would
        // be taken as a string resource id.
        binding.settingDownloadMaxThreadValue.setText("" + maxThread);
        // If notifications were switched off in system settings since the last visit, both the
        // checkbox and the stored flag are cleared, so the preference follows the current system
        // state.
        boolean notificationEnabled = NotificationManagerCompat.from(SettingDownloadActivity.this).areNotificationsEnabled();
        if (!notificationEnabled){
            binding.settingMediaDownloadBackgroundCheckboxId.setChecked(false);
            GuidePreferences.setDownloadBackground(this, false);
        }
    }

    @Override
    public void onClick(View view) {
        // A checkbox has already toggled when onClick runs, so isChecked() gives the value the
        // user just chose.
        if (view.equals(binding.btnBack)) {
            finish();
        } else if (view.equals(binding.settingDownloadMobileCheckboxId)) {
            SettingsStore.setDownloadMobileAllowed(this, binding.settingDownloadMobileCheckboxId.isChecked());
        } else if (view.equals(binding.settingMediaMergeDirectCheckboxId)) {
            GuidePreferences.setMergeMp4Direct(this, binding.settingMediaMergeDirectCheckboxId.isChecked());
        }  else if (view.equals(binding.settingMediaDownloadBackgroundCheckboxId)) {
            boolean checked = binding.settingMediaDownloadBackgroundCheckboxId.isChecked();
            // Turning background download on while notifications are disabled is refused. The box
            // is unchecked again, and before API 33 the user is sent to the notification settings.
            // From API 33, where POST_NOTIFICATIONS is a runtime permission, it is requested
            // instead. Turning the option off is always stored.
            if (checked) {
                boolean notificationEnabled = NotificationManagerCompat.from(this).areNotificationsEnabled();
                if (!notificationEnabled) {
                    ToastUtil.showLong(this, R.string.setting_remind_notification_open);
                    binding.settingMediaDownloadBackgroundCheckboxId.setChecked(false);
                    if (Build.VERSION.SDK_INT < 33) {
                        DeviceInfo.openNotificationSettings(this);
                    } else {
                        EasyPermissions.requestPermissions(this, getString(R.string.rationale_permissions_notification), 0, Manifest.permission.POST_NOTIFICATIONS);
                    }
                    // Returning skips the store, so the preference stays false and the user has to
                    // tap again after enabling notifications.
                    return;
                }
            }
            GuidePreferences.setDownloadBackground(this, checked);
        } else if (view.equals(binding.settingMediaExportAutoCheckboxId)) {
            boolean checked = binding.settingMediaExportAutoCheckboxId.isChecked();
            GuidePreferences.setExportMp4Auto(this, checked);
            // Export-and-remove depends on auto-export, so unchecking auto-export also clears
            // export-and-remove in both the view and storage.
            if (!checked) {
                binding.settingMediaExportRemoveCheckboxId.setChecked(false);
                GuidePreferences.setExportMp4AndRemove(this, false);
            }
        } else if (view.equals(binding.settingMediaExportRemoveCheckboxId)) {
            boolean checked = binding.settingMediaExportRemoveCheckboxId.isChecked();
            GuidePreferences.setExportMp4AndRemove(this, checked);
            // Conversely, checking export-and-remove forces auto-export on.
            if (checked) {
                binding.settingMediaExportAutoCheckboxId.setChecked(true);
                GuidePreferences.setExportMp4Auto(this, true);
            }
        } else if (view.equals(binding.settingMediaSnifferMp4CheckboxId)) {
            GuidePreferences.setSnifferMp4(this, binding.settingMediaSnifferMp4CheckboxId.isChecked());
        } else if (view.equals(binding.settingDownloadMaxThreadLayout)) {
            showMaxThreadDialog();
        }
    }

    private void showMaxThreadDialog() {
        int currentThread = GuidePreferences.getDownloadMaxThread(this);
        // A stored value outside 1 to 12 is shown as 1 (a stored 0 or 20 appears as 1); the stored
        // value itself is not changed here.
        if (currentThread < 1 || currentThread > 12) currentThread = 1;
        MaxThreadDialog dlg = new MaxThreadDialog(this);
        dlg.setThread(currentThread);
        // The value the user picks in the dialog flows into setMaxThread, which decides whether it
        // is kept.
        dlg.setListener(thread -> setMaxThread(thread));
        dlg.show();
    }

    private void setMaxThread(int thread) {
        // Non-VIP users only see a toast, and neither the preference nor the label changes. For
        // VIP users the count is stored and shown, then the download pool is resized.
        if (MemberInfo.isMemberVip()) {
            GuidePreferences.setDownloadMaxThread(this, thread);
            binding.settingDownloadMaxThreadValue.setText("" + thread);
            MediaDownloader.resizePool(this);
        } else {
            ToastUtil.showShort(this, R.string.member_vip_privilege_required);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Hands the result to EasyPermissions for dispatch to this activity. The background
        // checkbox is not rechecked here, so after a grant the user turns it on again.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
