package com.ixlavan.mudown;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Build;

import com.ixlavan.mudown.activity.SplashActivity;
import com.ixlavan.mudown.utils.AppConfig;
import com.ixlavan.mudown.utils.DeviceInfo;
import com.ixlavan.mudown.utils.GuidePreferences;

import analytics.Analytics;

/**
 * Fills AppConfig before any screen runs. Once the user has agreed to the privacy guide, it also
 * starts analytics, crash reporting, logging and the ad SDK, which the splash does only on the
 * run where the user agrees.
 */
public class MudownApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppConfig.context = this;
        AppConfig.rootDir = getExternalFilesDir(null).getAbsolutePath() + "/";
        try {
            AppConfig.appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            AppConfig.appVersion = "";
        }
        AppConfig.clientInfo = Build.MANUFACTURER + " " + Build.MODEL + ",Android " + Build.VERSION.RELEASE
                + "," + AppConfig.appVersion;
        AppConfig.availableBytes = DeviceInfo.getFreeStorageBytes(this);
        if (GuidePreferences.isPrivacyGuideShown(this)) {
            Analytics.init(this);
            SplashActivity.initCrashReport();
            SplashActivity.initLogger();
            SplashActivity.initAdSdk();
        }
    }
}
