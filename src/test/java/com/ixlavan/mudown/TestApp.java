package com.ixlavan.mudown;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixlavan.mudown.utils.GuidePreferences;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The app as a returning user meets it: the privacy guide agreed to earlier, on Wi-Fi. */
public final class TestApp {
    private TestApp() {
    }

    public static Application agreedOnWifi() {
        Application app = RuntimeEnvironment.getApplication();
        GuidePreferences.setPrivacyGuideShown(app, true);
        // A later run: the application starts what the privacy guide gates.
        app.onCreate();
        setNetwork(ConnectivityManager.TYPE_WIFI);
        return app;
    }

    public static void setNetwork(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED));
    }
}
