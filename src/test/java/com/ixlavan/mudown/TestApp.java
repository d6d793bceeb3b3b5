package com.ixlavan.mudown;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixlavan.mudown.utils.DeviceInfo;
import com.ixlavan.mudown.utils.GuidePreferences;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;

import app.download.db.MudownDatabaseHelper;

/**
 * The app as a returning user meets it: a new process, the privacy guide agreed to earlier, on
 * Wi-Fi.
 */
public final class TestApp {
    private TestApp() {
    }

    public static Application agreedOnWifi() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        freshProcess(app);
        GuidePreferences.setPrivacyGuideShown(app, true);
        // A later run: the application starts what the privacy guide gates.
        app.onCreate();
        // The folders the splash screen made on the first run.
        DeviceInfo.createAppDirectories();
        setNetwork(ConnectivityManager.TYPE_WIFI);
        return app;
    }

    public static void setNetwork(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED));
    }

    /**
     * Robolectric keeps the app's static state from one test to the next in a class; a process
     * starts without it. This drops the singletons that hold an earlier test's context or files.
     */
    private static void freshProcess(Application app) throws Exception {
        set("com.ixlavan.mudown.room.MuDatabaseManager", "instance", null);
        set("com.ixlavan.mudown.provider.MudownProvider", "database", new MudownDatabaseHelper(app, "Mudown.db", 4));
        set("com.ixlavan.mudown.download.DownloadClusterBarrier", "instance", null);
        set("com.ixlavan.mudown.download.resource.DownloadResourceQueue", "instance", null);
        set("com.ixlavan.mudown.service.MuDownloadController", "instance", null);
        set("com.ixlavan.mudown.user.UserManager", "instance", null);
        set("com.ixlavan.mudown.user.CookieManager", "currentCookie", "");
        set("com.ixlavan.mudown.user.MemberInfo", "mMemberPrivilegeType", 0);
        set("androidx.localbroadcastmanager.content.LocalBroadcastManager", "mInstance", null);
    }

    private static void set(String type, String name, Object value) throws Exception {
        Field field = Class.forName(type).getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
