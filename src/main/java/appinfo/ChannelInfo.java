/*
 * Checks whether a package is installed by asking the PackageManager for its info. A
 * NameNotFoundException means it is absent and gives false.
 */
package appinfo;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Facts about other apps on the device.
 */
public class ChannelInfo {
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
