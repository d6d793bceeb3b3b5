/*
 * Static helpers for an Android app that read device and storage facts, copy, hash, delete and
 * measure files, format sizes, prices, durations and timestamps, and launch system screens through
 * intents. The methods share no state apart from two screen-size caches, which getScreenWidth and
 * getScreenHeight fill on their first call. A few helpers call each other: formatPrice trims via
 * trimTrailingZeros, formatRelativeTime builds on getTodayStartMillis, formatTime and
 * formatDateTime, copyDirectory recurses through copyFile, and openPermissionSettings picks a
 * permission page by device checks and falls back to openAppSettings. Most failures are caught,
 * reported through Analytics.reportError keyed by file and line, and turned into a neutral result
 * such as 0, null, "" or false.
 */
package com.ixlavan.mudown.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.usage.StorageStatsManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.ixlavan.mudown.R;
import analytics.Analytics;
import com.tencent.vasdolly.helper.ChannelReaderUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import pub.devrel.easypermissions.EasyPermissions;

public class DeviceInfo {


    /**
     * Cached width in pixels; -1 means not read yet. getScreenWidth fills it once from whichever
     * Activity it gets first and never refreshes it, so later orientation or window changes are
     * not seen.
     */
    private static int screenWidth = -1; //屏幕宽
    /**
     * Cached height in pixels, same -1 sentinel and fill-once rule as screenWidth, filled by
     * getScreenHeight.
     */
    private static int screenHeight = -1; //屏幕高

    /**
     * Reads a static int field by reflection; setAccessible lets it read private fields. A missing
     * class, a missing field or an access failure all return 0, so a field that really holds 0
     * looks the same as a failure. A field of a type other than int or Integer makes the cast
     * throw ClassCastException, which is not caught here.
     */
    public static int getStaticIntField(String className, String fieldName) {
        try {
            Class clz = Class.forName(className);
            Field field = clz.getDeclaredField(fieldName);
            field.setAccessible(true);
            // get(null) works only because the field is static; there is no instance to read from.
            return (Integer) field.get(null);
        } catch (ClassNotFoundException e) {
            // Element 0 of a fresh Throwable's trace is this method at this line, so the report
            // key looks like "DeviceInfo.java:N"; every catch block in this class builds its key
            // the same way.
            StackTraceElement stackTrace = new Throwable().getStackTrace()[0];
            Analytics.reportError(stackTrace.getFileName() + ":" + stackTrace.getLineNumber(), e.toString());
        } catch (IllegalAccessException e) {
            StackTraceElement stackTrace = new Throwable().getStackTrace()[0];
            Analytics.reportError(stackTrace.getFileName() + ":" + stackTrace.getLineNumber(), e.toString());
        } catch (NoSuchFieldException e) {
            StackTraceElement stackTrace = new Throwable().getStackTrace()[0];
            Analytics.reportError(stackTrace.getFileName() + ":" + stackTrace.getLineNumber(), e.toString());
        }
        return 0;
    }

    /**
     * Returns the MD5 digest of the raw bytes as a lowercase hexadecimal string
     */
    public static String md5(byte[] raw) {
        /**
         * 用来将字节转换成16进制表示的字符
         */
        final char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        // Stays null if the MD5 algorithm is unavailable, so callers must be ready for null.
        String hash = null;
        try {
            MessageDigest md5Inst = MessageDigest.getInstance("MD5");
            md5Inst.update(raw);
            byte[] md = md5Inst.digest();
            //产生16进制的字符串
            char str[] = new char[16 * 2];
            // Two hex characters per digest byte: the 16-byte MD5 digest becomes 32 characters.
            int k = 0;
            for (int i = 0; i < 16; i++) {
                byte byte0 = md[i];  //取第i个字节
                // The byte is sign-extended to int before the shift, so for negative bytes >>> 4
                // leaves high bits set; & 0xf keeps only the original upper nibble. Example: byte
                // 0xAB (-85) becomes 0xFFFFFFAB, shifted gives 0x0FFFFFFA, masked gives 0xA, so
                // 'a'; the low nibble 0xB gives 'b'.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];  //取字节中高4位的数字转换
                str[k++] = hexDigits[byte0 & 0xf];  //取字节中低4位的数字转换
            }
            hash = new String(str);  //换后的结果转换为字符串
        } catch (NoSuchAlgorithmException e) {
            StackTraceElement stackTrace = new Throwable().getStackTrace()[0];
            Analytics.reportError(stackTrace.getFileName() + ":" + stackTrace.getLineNumber(), e.toString());
        }
        return hash;
    }

    /**
     * Free bytes on the filesystem holding the given path, counting only blocks usable by an app.
     * Returns 0 when StatFs cannot be built for the path.
     */
    @SuppressLint("NewApi")
    public static long getPartitionAvailableBytes(String availablePath) {
        StatFs fs;
        try {
            fs = new StatFs(availablePath);
        } catch (Exception e) {
            StackTraceElement stackTrace = new Throwable().getStackTrace()[0];
            Analytics.reportError(stackTrace.getFileName() + ":" + stackTrace.getLineNumber(), e.toString());
            return 0;
        }

        long blockSize;
        long availableBlocks;
        // The long getters are tried first; on runtimes that lack them, NoSuchMethodError switches
        // to the int getters, which is why lint's NewApi check is suppressed.
        try {
            blockSize = fs.getBlockSizeLong();
            availableBlocks = fs.getAvailableBlocksLong();
        } catch (NoSuchMethodError e) {
            StackTraceElement stackTrace = new Throwable().getStackTrace()[0];
            Analytics.reportError(stackTrace.getFileName() + ":" + stackTrace.getLineNumber(), e.toString());
            // The int results are widened into the long locals, so the final product is computed
            // in long and cannot overflow int: 4096-byte blocks times 1,000,000 free blocks gives
            // 4,096,000,000 bytes.
            blockSize = fs.getBlockSize();
            availableBlocks = fs.getAvailableBlocks();
        }
        //单位byte
        return availableBlocks * blockSize;
    }

    /**
     * Total size in bytes of the filesystem holding the path, built like
     * getPartitionAvailableBytes but from the block count; 0 when StatFs fails.
     */
    @SuppressLint("NewApi")
    public static long getPartitionTotalBytes(String availablePath) {
        StatFs fs;
        try {
            fs = new StatFs(availablePath);
        } catch (Exception e) {
            StackTraceElement stackTrace = new Throwable().getStackTrace()[0];
            Analytics.reportError(stackTrace.getFileName() + ":" + stackTrace.getLineNumber(), e.toString());
            return 0;
        }

        long blockSize;
        long blockTotal;
        try {
            blockSize = fs.getBlockSizeLong();
            blockTotal = fs.getBlockCountLong();
        } catch (NoSuchMethodError e) {
            StackTraceElement stackTrace = new Throwable().getStackTrace()[0];
            Analytics.reportError(stackTrace.getFileName() + ":" + stackTrace.getLineNumber(), e.toString());
            blockSize = fs.getBlockSize();
            blockTotal = fs.getBlockCount();
        }
        //单位byte
        return blockTotal * blockSize;
    }

    /**
     * Turns a Uri into a file path: no scheme or "file" returns the Uri's path part, "content"
     * asks the resolver for the DATA column, and any other scheme returns null. Null is also
     * returned for an empty cursor or a provider that lacks the column.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String filePath = null;
        String uriScheme = uri.getScheme();
        if (uriScheme == null) {
            filePath = uri.getPath();
        } else if ("file".equals(uriScheme)) {
            filePath = uri.getPath();
        } else if ("content".equals(uriScheme)) {
            // Providers that do not expose DATA give a column index of -1, which the check below
            // turns into a null result.
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);

                    if (columnIndex > -1) {
                        filePath = cursor.getString(columnIndex);
                    }
                }
                cursor.close();
            }
        }
        return filePath;
    }

    /**
     * Free bytes on the default internal volume via StorageStatsManager (API 26+); an IOException
     * gives 0. TargetApi only silences lint, so callers must check the SDK level before calling.
     */
    @TargetApi(value = Build.VERSION_CODES.O)
    public static long getFreeStorageBytes(Context context) {
        StorageStatsManager storageStatsManager = (StorageStatsManager) context.getSystemService(Context.STORAGE_STATS_SERVICE);
        long diskFreeBytes = 0;
        try {
            diskFreeBytes = storageStatsManager.getFreeBytes(StorageManager.UUID_DEFAULT);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return diskFreeBytes;
    }

    /**
     * Total bytes of the default internal volume, same API-level precondition and 0-on-IOException
     * rule as getFreeStorageBytes.
     */
    @TargetApi(value = Build.VERSION_CODES.O)
    public static long getTotalStorageBytes(Context context) {
        StorageStatsManager storageStatsManager = (StorageStatsManager) context.getSystemService(Context.STORAGE_STATS_SERVICE);
        long diskTotalBytes = 0;
        try {
            diskTotalBytes = storageStatsManager.getTotalBytes(StorageManager.UUID_DEFAULT);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return diskTotalBytes;
    }

    /**
     * 获取屏幕密度
     */
    public static float getScreenDensity(Activity activity) {
        // getMetrics fills dm from the default display; density is the dp-to-px scale, for example
        // 2.0 on a 320 dpi screen.
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.density;
    }

    /**
     * 获取屏幕高度
     */
    public static int getScreenHeight(Activity activity) {
        // Only the first call reads the display; later calls return the cached value and ignore
        // the Activity passed in.
        if (screenHeight < 0) {
            screenHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
        }
        return screenHeight;
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth(Activity activity) {
        // Same fill-once caching as getScreenHeight, via the screenWidth field.
        if (screenWidth < 0) {
            screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        }
        return screenWidth;
    }

    /**
     * 获取statusbar高度
     */
    public static int getStatusBarHeight(Activity activity) {
        Resources resources = activity.getResources();
        // The status bar height is a framework dimen looked up by name at runtime; getIdentifier
        // returns 0 when no such resource exists, which is why the result falls back to 0.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    //获取当天 0 点 时间戳
    private static long getTodayStartMillis() {
        // Current time in the default time zone, cut down to midnight of today; formatRelativeTime
        // uses it to decide what counts as "today".
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Reads the "UMENG_CHANNEL" entry from the manifest meta-data. A missing package entry, no
     * meta-data, an absent key, or a value that is not a string (Bundle.getString then returns
     * null) all end in "official".
     */
    public static String getUmengChannel(Context ctx) {
        String channel = "";
        PackageManager packageManager = ctx.getPackageManager();
        if (packageManager != null) {
            try {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(ctx.getPackageName(),
                        PackageManager.GET_META_DATA);
                if (applicationInfo != null && applicationInfo.metaData != null) {
                    channel = applicationInfo.metaData.getString("UMENG_CHANNEL");
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(channel)) {
            channel = "official";
        }
        return channel;
    }

    /**
     * Same free-space computation as getPartitionAvailableBytes, for the path given in sdcardPath;
     * 0 when StatFs fails.
     */
    @SuppressLint("NewApi")
    public static long getSdCardAvailableBytes(Context context, String sdcardPath) {
        StatFs stat;

        File sdCard = new File(sdcardPath);
        try {
            stat = new StatFs(sdCard.getPath());
        } catch (Exception e) {
            StackTraceElement stackTrace = new Throwable().getStackTrace()[0];
            Analytics.reportError(stackTrace.getFileName() + ":" + stackTrace.getLineNumber(), e.toString());
            return 0;
        }

        long blockSize;
        long availableBlocks;
        try {
            blockSize = stat.getBlockSizeLong();
            availableBlocks = stat.getAvailableBlocksLong();
        } catch (NoSuchMethodError e) {
            StackTraceElement stackTrace = new Throwable().getStackTrace()[0];
            Analytics.reportError(stackTrace.getFileName() + ":" + stackTrace.getLineNumber(), e.toString());
            blockSize = stat.getBlockSize();
            availableBlocks = stat.getAvailableBlocks();
        }

        //单位byte
        return availableBlocks * blockSize;
    }

    /**
     * Only strings with a '.' after the first character are trimmed: "12.500" becomes "12.5" and
     * "3.00" becomes "3." and then "3". "100" has no dot and keeps its zeros; ".50" starts with
     * the dot and is returned unchanged.
     */
    public static String trimTrailingZeros(String number) {
        if (number.indexOf(".") > 0) {
            // The lazy "0+?" is anchored at the end, so it still has to consume every trailing
            // zero.
            number = number.replaceAll("0+?$", "");// remove "0000"
            number = number.replaceAll("[.]$", "");// remove "."
        }
        return number;
    }

    public static List<String> parseCommaSeparated(Context context) {
        List<String> slices = new LinkedList<String>();
        String list="";
        if (TextUtils.isEmpty(list)) {
            return slices;
        }

        String[] tmp = list.split(",");
        for (String slice : tmp) {
            slice = slice.trim();
            if (!TextUtils.isEmpty(slice)) {
                slices.add(slice);
            }
        }
        return slices;
    }

    /**
     * Opens a vendor permission screen by explicit component. NEW_TASK lets a non-Activity context
     * start it. Any failure, such as the component not existing, is printed and swallowed with no
     * fallback screen.
     */
    private static void startHuaweiPermissionPage(Context context) {
        try {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName comp = new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity");//华为权限管理
            intent.setComponent(comp);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Vendor security screen chosen by action, with this package name in the "packageName" extra;
     * failures are swallowed like the other vendor pages.
     */
    private static void startMeizuPermissionPage(Context context) {
        Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("packageName", context.getPackageName());
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Explicit vendor permission editor with the package name in "extra_pkgname"; if it cannot be
     * started, nothing else is shown.
     */
    private static void startMiuiPermissionPage(Context context) {
        try {
            Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
            intent.putExtra("extra_pkgname", context.getPackageName());
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On API 26 and later the notification settings screen gets the package through the
     * "android.provider.extra.APP_PACKAGE" extra. These intents carry no NEW_TASK flag; any
     * exception while starting them falls back to openAppSettings, which does set that flag.
     */
    public static void openNotificationSettings(Context context) {
        try {
            if (Build.VERSION.SDK_INT >= 26) {
                // android 8.0引导
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
                intent.putExtra("android.provider.extra.CHANNEL_ID", context.getApplicationInfo().uid);
                context.startActivity(intent);
            } else {
                // android 8.0以下
                Intent intent = new Intent();
                // Below API 26 the same action gets the package name and uid through the
                // "app_package" and "app_uid" extras instead.
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra("app_package", context.getPackageName());
                intent.putExtra("app_uid", context.getApplicationInfo().uid);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            openAppSettings(context);
        }
    }

    /**
     * Device checks run in a fixed order and the first match wins. Only a device matching none of
     * them reaches openAppSettings; a failing vendor page shows nothing, because each start method
     * swallows its own error.
     */
    public static void openPermissionSettings(Context context) {
        if (DeviceInfo.isMiuiDevice()) {
            startMiuiPermissionPage(context);
        } else if (DeviceInfo.isMeizuDevice()) {
            startMeizuPermissionPage(context);
        } else if (DeviceInfo.isHuaweiDevice()) {
            startHuaweiPermissionPage(context);
        } else {
            openAppSettings(context);
        }
    }

    /**
     * Uses AppConfig.context, which must already be set when this is called.
     */
    public static boolean hasCameraPermission() {
        return EasyPermissions.hasPermissions(AppConfig.context, Manifest.permission.CAMERA);
    }

    /**
     * On API 34+ either full image access or partial, user-selected access counts as granted; API
     * 33 needs READ_MEDIA_IMAGES; below 33 the method returns true without checking any
     * permission.
     */
    public static boolean hasImagePermission() {
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt > 33){
            return EasyPermissions.hasPermissions(AppConfig.context, Manifest.permission.READ_MEDIA_IMAGES) ||
                    EasyPermissions.hasPermissions(AppConfig.context, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
        }else if (sdkInt == 33){
            return EasyPermissions.hasPermissions(AppConfig.context, Manifest.permission.READ_MEDIA_IMAGES);
        }else return true;
    }

    /**
     * Checks only WRITE_EXTERNAL_STORAGE against AppConfig.context, on every API level.
     */
    public static boolean hasWriteStoragePermission() {
        return EasyPermissions.hasPermissions(AppConfig.context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Returns silently when the path is empty, missing or not a regular file, so callers get no
     * signal that nothing was launched.
     */
    public static void installApk(Context context, String filePath) {
        if (TextUtils.isEmpty(filePath)) return;
        File file = new File(filePath);
        if (!file.exists() || !file.isFile()) return;

        Intent install = new Intent(Intent.ACTION_INSTALL_PACKAGE);
        // The authority is the package name plus ".ShareFileProvider" and must match a provider
        // declared in the manifest, otherwise getUriForFile throws IllegalArgumentException; the
        // read grant below lets the installer open this content Uri.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".ShareFileProvider", file);
        install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        install.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(install);
        // Only asks for deletion at normal VM exit; the APK is not removed when installation
        // finishes.
        file.deleteOnExit();
    }

    /**
     * Little-endian split: bytes[0] receives the lowest byte. 0x12345678 gives {0x78, 0x56, 0x34,
     * 0x12}. For i = 3 the arithmetic shift sign-extends, and the final & 0xFF removes those extra
     * bits.
     */
    public static byte[] intToBytes(int intValue) {
        byte[] bytes = new byte[4];
        for (int i = bytes.length - 1; i >= 0; i--) {
            int shift = i * 8;
            int mask = 0xFF << shift;
            int value = intValue & mask;
            value >>= shift;
            bytes[i] = (byte) (value & 0xFF);
        }
        return bytes;
    }

    /**
     * Configured means AppConfig.appId is positive; 0 or negative counts as not configured.
     */
    public static boolean isConfigured() {
        return !(AppConfig.appId <= 0);
    }

    public static boolean isAndroid10OrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /**
     * True only when this process's own entry reports IMPORTANCE_FOREGROUND; a null process list
     * gives false.
     */
    public static boolean isAppInForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> tasks = activityManager.getRunningAppProcesses();
        if (tasks == null) {
            return false;
        }

        int pid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo task : tasks) {
            if (task.pid == pid &&
                    task.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * 字节数组转16进制字符串
     */
    public static String toHexString(byte[] b) {
        // Each byte becomes exactly two lowercase hex digits, and an empty array gives "".
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < b.length; ++i) {
            // & 0xFF stops sign extension, so -1 gives "ff" rather than "ffffffff"; single digits
            // get a leading 0, so 0x0A gives "0a".
            String plainText = Integer.toHexString(b[i] & 0xFF);
            if (plainText.length() < 2)
                buffer.append(0);
            buffer.append(plainText);
        }
        return buffer.toString();
    }

    public static boolean isMeizuDevice() {
        // Case-insensitive substring match on Build.BRAND.
        if (Build.BRAND.toLowerCase().contains("meizu")) return true;
        return false;
    }

    /**
     * Cents to a trimmed decimal string through a float: 1990 gives "19.9" and 1000 gives "10.0",
     * then "10". Float.toString switches to exponent form at 10^7, so 1,000,000,000 cents gives
     * "1.0E7", which the trimming leaves unchanged.
     */
    public static String formatPrice(int feeInCent) {
        return trimTrailingZeros(String.valueOf(((float) feeInCent) / 100));
    }

    /**
     * Matches either brand substring, case-insensitively.
     */
    public static boolean isHuaweiDevice() {
        String brand = Build.BRAND;
        return brand.toLowerCase().contains("huawei") || brand.toLowerCase().contains("honor");
    }

    /**
     * Recursively copies srcDir into destDir and creates destDir if needed. It stops and returns
     * false at the first failure and leaves whatever was already copied. An empty source gives
     * true; a missing or unreadable source gives false because listFiles returns null.
     */
    public static boolean copyDirectory(String srcDir, String destDir) {
        File destination = new File(destDir);
        if (!destination.exists()) {
            boolean result = destination.mkdirs();
            if (!result){
                return false;
            }
        }
        File src = new File(srcDir);
        // Entries that are neither regular files nor directories are skipped by the loop below.
        File[] files = src.listFiles();
        if (files == null) {
            return false;
        }

        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile()) {
                boolean result = copyFile(files[i], new File(destDir + "/" + files[i].getName()));
                if (!result){
                    return false;
                }
            } else if (files[i].isDirectory()) {
                boolean result = copyDirectory(srcDir + "/" + files[i].getName(), destDir + "/" + files[i].getName());
                if (!result){
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * MIUI is detected by reading the system property "ro.miui.ui.version.name" through reflection
     * on android.os.SystemProperties, which apps cannot call directly.
     */
    public static boolean isMiuiDevice() {
        int miUiVersion = 0;
        try {
            // Any reflection or parse failure is caught below and leaves the version at 0, so the
            // method returns false.
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method get = systemProperties.getDeclaredMethod("get", String.class);
            // 获取 MIUI版本号
            String miUiLevel = (String) get.invoke(systemProperties, "ro.miui.ui.version.name");
            if (!TextUtils.isEmpty(miUiLevel) && miUiLevel.startsWith("V")) {
                // The value must be "V" followed by an integer: "V12" gives 12 and true, "V5"
                // gives false. A suffix that is not a whole number, such as "V12.5", throws
                // NumberFormatException and also ends in false.
                miUiVersion = Integer.valueOf(miUiLevel.substring(1, miUiLevel.length()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (miUiVersion >= 6) {
            return true;
        }
        return false;
    }

    /**
     * Copies one file through buffered streams, overwriting dest because FileOutputStream
     * truncates it. Returns false on any exception, in which case dest may be left partly written.
     */
    public static boolean copyFile(File src, File dest) {
        try (InputStream fis = new FileInputStream(src);
             BufferedInputStream bis = new BufferedInputStream(fis);
             OutputStream fos = new FileOutputStream(dest);
             BufferedOutputStream bos = new BufferedOutputStream(fos)) {
            // 32 KB chunks; the last read may fill less, which is why only len bytes are written.
            byte[] buffer = new byte[32 * 1024];
            int len;
            while ((len = bis.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            bos.flush();
            // These explicit closes run before try-with-resources closes the same streams again; a
            // second close has no further effect on these stream types.
            bis.close();
            bos.close();
            fos.close();
            fis.close();
            return true;
        } catch (Exception e) {
            StackTraceElement stackTrace = new Throwable().getStackTrace()[0];
            Analytics.reportError(stackTrace.getFileName() + ":" + stackTrace.getLineNumber(), e.toString());
        }
        return false;
    }

    /**
     * The main process is the one whose name equals the package name; extra processes declared
     * with a ":suffix" name do not match.
     */
    public static boolean isMainProcess(Context context) {
        ActivityManager am = ((ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        // Compared with info.processName, so the match depends on the process list containing this
        // pid.
        String mainProcessName = context.getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Copies until end of stream in 8 KB chunks and flushes. Neither stream is closed here, so the
     * caller still owns both. A null stream or any exception gives false, and output may already
     * be partly written.
     */
    public static boolean copyStream(InputStream is, OutputStream os) {
        if (is != null && os != null) {
            try {
                byte[] buffer = new byte[8192];

                int len;
                while ((len = is.read(buffer, 0, 8192)) != -1) {
                    os.write(buffer, 0, len);
                }
                os.flush();
                return true;
            } catch (Exception e) {
                StackTraceElement stackTrace = new Throwable().getStackTrace()[0];
                Analytics.reportError(stackTrace.getFileName() + ":" + stackTrace.getLineNumber(), e.toString());
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * True only for the fully mounted read-write state; read-only mounts count as not mounted.
     */
    public static boolean isExternalStorageMounted() {
        String externalStorageState = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(externalStorageState);
    }

    /**
     * A path that does not exist counts as deleted and gives true; a file returns the result of
     * its own delete.
     */
    public static boolean deleteRecursively(File file) {
        if (!file.exists()) {
            return true;
        }
        if (file.isFile()) {
            return file.delete();
        }
        // listFiles returns null for an unreadable directory; that case returns true without
        // deleting the directory itself.
        File[] files = file.listFiles();
        if (files == null) {
            return true;
        }
        for (int i = 0; i < files.length; i++) {
            if (files[i].isDirectory()) {
                deleteRecursively(files[i]);
            } else {
                files[i].delete();
            }
        }
        // Results for children are ignored, so the outcome rests on this final delete, which fails
        // while any child is still present.
        return file.delete();
    }

    /**
     * 判断服务是否开启
     */
    public static boolean isServiceRunning(Context context, String className) {
        // className must be the fully qualified class name, compared exactly with
        // ComponentName.getClassName.
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager)
                context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first 30 entries that getRunningServices returns are searched.
        List<ActivityManager.RunningServiceInfo> serviceList
                = activityManager.getRunningServices(30);
        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceList.get(i).service.getClassName().equals(className)) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }


    /**
     * 将dip或dp值转换为px值，保证尺寸大小不变
     */
    public static float dipToPx(Context context, float dipValue) {
        // px = dp × density: 16 dp at density 2.75 gives 44.0 px; the result is not rounded.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dipValue, context.getResources().getDisplayMetrics());
    }


    /**
     * 判断是否是url地址
     */
    public static boolean isHttpUrl(String url) {
        return url.trim().matches("^(http|https)://.+");
    }


    /**
     * 跳转到应用详情页
     */
    public static void openAppDetailsSettings(Context context) {
        // Unlike openAppSettings, this sets no NEW_TASK flag and catches nothing, so it needs an
        // Activity context and a device that resolves the settings screen.
        String appPackage = context.getPackageName();
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.parse("package:" + appPackage);
        intent.setData(uri);
        context.startActivity(intent);
    }

    /**
     * Milliseconds to [h:]mm:ss. 3,725,000 ms gives 3725 s: hour 1, minute 2, second 5, so
     * "1:02:05". 65,000 ms gives "01:05".
     */
    public static String formatDuration(long duration) {
        String formatedDuration = "";
        // Integer division drops the leftover milliseconds, so 59,999 ms shows as "00:59". Hours
        // are neither wrapped nor zero-padded.
        duration /= 1000;
        long second = duration % 60;
        int minute = (int) (duration / 60 % 60);
        int hour = (int) (duration / 3600);
        if (hour > 0) {
            formatedDuration += hour + ":";
        }
        if (minute <= 9) {
            formatedDuration += "0" + minute + ":";
        } else {
            formatedDuration += minute + ":";
        }
        if (second <= 9) {
            formatedDuration += "0" + second;
        } else {
            formatedDuration += second;
        }
        return formatedDuration;
    }

    /**
     * Creates the app root from AppConfig.rootDir and seven subdirectories beneath it. mkdirs also
     * creates missing parents, and none of the results are checked, so a failed creation stays
     * silent.
     */
    public static void createAppDirectories() {
        String rootDir = AppConfig.rootDir;
        File file = new File(rootDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        File fileDict = new File(rootDir, "dict/");
        if (!fileDict.exists()) {
            fileDict.mkdirs();
        }
        File fileDownload = new File(rootDir, "download/");
        if (!fileDownload.exists()) {
            fileDownload.mkdirs();
        }
        File fileFonts = new File(rootDir, "fonts/");
        if (!fileFonts.exists()) {
            fileFonts.mkdirs();
        }
        File fileCache = new File(rootDir, "cache/");
        if (!fileCache.exists()) {
            fileCache.mkdirs();
        }
        File fileCrash = new File(rootDir, "crash/");
        if (!fileCrash.exists()) {
            fileCrash.mkdirs();
        }
        File fileLogs = new File(rootDir, "logs/");
        if (!fileLogs.exists()) {
            fileLogs.mkdirs();
        }
        File filePictureTemp = new File(rootDir, "picturetemp/");
        if (!filePictureTemp.exists()) {
            filePictureTemp.mkdirs();
        }
    }

    /**
     * Binary units with a 1024 step, capped at GB: 5 TB shows as "5120.00 GB" with 2 digits. A
     * negative digit count gives "". String.format uses the default locale, so the decimal
     * separator may be a comma.
     */
    public static String formatFileSizeBinary(long size, int decimalDigits) {
        if (decimalDigits >= 0) {
            String pattern = "%." + decimalDigits + "f";
            String result;
            if (size < 1024L) {
                result = String.format(pattern + " B", (float) size);
            } else if (size < 1048576L) {
                result = String.format(pattern + " KB", (float) size / 1024.0F);
            } else if (size < 1073741824L) {
                // Integer part plus fraction keeps float precision for large sizes: 1,572,864
                // gives 1 + 524,288/1,048,576 = 1.5, so "1.50 MB" with 2 digits.
                result = String.format(pattern + " MB", size / 1048576L + (size - 1048576L * (size / 1048576L)) / 1048576.0F);
            } else {
                result = String.format(pattern + " GB", size / 1073741824L + (size - 1073741824L * (size / 1073741824L)) / 1073741824.0F);
            }

            return result;
        } else {
            return "";
        }
    }

    /**
     * Only ActivityNotFoundException is caught, meaning no app handles the Uri; the user then sees
     * the no_component_prompt toast.
     */
    public static void openUrlInBrowser(Context context, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.no_component_prompt, Toast.LENGTH_SHORT).show();
            StackTraceElement stackTrace = new Throwable().getStackTrace()[0];
            Analytics.reportError(stackTrace.getFileName() + ":" + stackTrace.getLineNumber(), e.toString());
        }
    }

    /**
     * Same as formatFileSizeBinary but with a 1000 step: 2,500,000 bytes with 1 digit gives "2.5
     * MB", and a negative digit count gives "".
     */
    public static String formatFileSizeDecimal(long size, int decimalDigits) {
        if (decimalDigits >= 0) {
            String pattern = "%." + decimalDigits + "f";
            String result;
            if (size < 1000L) {
                result = String.format(pattern + " B", (float) size);
            } else if (size < 1000000L) {
                result = String.format(pattern + " KB", (float) size / 1000.0F);
            } else if (size < 1000000000L) {
                // The integer part plus fraction split keeps float precision for large sizes, as
                // in the binary version.
                result = String.format(pattern + " MB", size / 1000000L + (size - 1000000L * (size / 1000000L)) / 1000000.0F);
            } else {
                result = String.format(pattern + " GB", size / 1000000000L + (size - 1000000000L * (size / 1000000000L)) / 1.0E9F);
            }

            return result;
        } else {
            return "";
        }
    }

    public static boolean openAppInMarket(Context context) {

        try {
            Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.no_component_prompt, Toast.LENGTH_SHORT).show();
            StackTraceElement stackTrace = new Throwable().getStackTrace()[0];
            Analytics.reportError(stackTrace.getFileName() + ":" + stackTrace.getLineNumber(), e.toString());
            return false;
        }
    }

    /**
     * A new SimpleDateFormat on each call avoids sharing a formatter that is not thread-safe;
     * output follows the "yyyy-MM-dd HH:mm" pattern in the default time zone, and the long is
     * taken as epoch milliseconds.
     */
    public static String formatDateTime(long date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }

    /**
     * Any failure, not just a missing player, shows the same toast.
     */
    public static void playVideo(Context context, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(url), "video/*");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtil.showShort(context, "无法打开系统播放器");
        }
    }

    /**
     * Date-only form of formatDateTime, same time zone and per-call formatter.
     */
    public static String formatDate(long date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * Deletes any existing file first, then writes PNG. Returns the path on success and "" (not
     * null) on failure.
     */
    public static String saveBitmap(Bitmap bitmap, String mPath) {
        File file = new File(mPath);
        if (file.exists()) {
            file.delete();
        }
        try (FileOutputStream out = new FileOutputStream(mPath)) {
            // PNG is lossless, so the quality value 90 has no effect; compress's boolean result is
            // not checked.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            out.close();
            return mPath;
        } catch (FileNotFoundException e) {
            StackTraceElement stackTrace = new Throwable().getStackTrace()[0];
            Analytics.reportError(stackTrace.getFileName() + ":" + stackTrace.getLineNumber(), e.toString());
        } catch (IOException e) {
            StackTraceElement stackTrace = new Throwable().getStackTrace()[0];
            Analytics.reportError(stackTrace.getFileName() + ":" + stackTrace.getLineNumber(), e.toString());
        }
        return "";
    }

    /**
     * Hour and minute in the default time zone, each zero-padded to two digits: 9:05 gives
     * "09:05".
     */
    private static String formatTime(long time) {
        Date day = new Date(time);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(day);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        String out;
        if (hour > 9) {
            out = "" + hour;
        } else {
            out = "0" + hour;
        }
        out += ":";
        int min = calendar.get(Calendar.MINUTE);
        if (min > 9) {
            out += min;
        } else {
            out += "0" + min;
        }
        return out;
    }

    /**
     * An interrupt cuts the sleep short and is only reported. Thread.sleep clears the interrupted
     * flag when it throws, so callers cannot see that an interrupt happened.
     */
    public static void sleepQuietly(int ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            StackTraceElement stackTrace = new Throwable().getStackTrace()[0];
            Analytics.reportError(stackTrace.getFileName() + ":" + stackTrace.getLineNumber(), e.toString());
        }
    }

    /**
     * Channel read by ChannelReaderUtil from the application context; null or empty falls back to
     * "official", the same default as getUmengChannel.
     */
    public static String getChannelId(Context context) {
        String channelId = ChannelReaderUtil.getChannel(context.getApplicationContext());
        if (TextUtils.isEmpty(channelId)) {
            channelId = "official";
        }
        return channelId;
    }

    /**
     * Same [h:]mm:ss layout as formatDuration, using an int millisecond input: 125,000 gives
     * "02:05" and 3,725,000 gives "1:02:05".
     */
    public static String formatVideoTime(int time) {
        int seconds = time / 1000;
        int remainingSeconds = seconds % 60;
        int minutes = seconds / 60 % 60;
        int hours = seconds / 3600;

        // %02d pads minutes and seconds; hours are not padded and appear only when non-zero.
        Formatter mFormatter = new Formatter(Locale.getDefault());
        return hours > 0 ? mFormatter.format("%d:%02d:%02d", hours, minutes, remainingSeconds).toString() : mFormatter.format("%02d:%02d", minutes, remainingSeconds).toString();
    }

    /**
     * NEW_TASK lets this start from a non-Activity context; Uri.fromParts("package", name, null)
     * yields the same "package:name" form as in openAppDetailsSettings.
     */
    private static void openAppSettings(Context context) {
        Intent mIntent = new Intent();
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri mUri = Uri.fromParts("package", context.getPackageName(), null);
        mIntent.setData(mUri);
        context.startActivity(mIntent);

    }

    /**
     * Sum of file lengths under dir, found by recursion; directory entries themselves add nothing.
     * Missing or unreadable directories count as 0.
     */
    public static long getDirectorySize(File dir) {
        long size = 0;

        if (!dir.exists()) {
            return size;
        }

        File[] files = dir.listFiles();
        if (files == null) {
            return size;
        }

        for (File file : files) {
            // Anything that is not a regular file is treated as a directory and recursed into; a
            // non-directory there returns 0 because listFiles gives null.
            size += file.isFile() ? file.length() : getDirectorySize(file);
        }

        return size;
    }

    /**
     * Free bytes on the primary shared storage volume, same StatFs and fallback pattern as
     * getPartitionAvailableBytes; 0 when StatFs fails.
     */
    @SuppressLint("NewApi")
    public static long getExternalAvailableBytes() {
        File file = Environment.getExternalStorageDirectory();
        StatFs fs;
        try {
            fs = new StatFs(file.getPath());
        } catch (Exception e) {
            StackTraceElement stackTrace = new Throwable().getStackTrace()[0];
            Analytics.reportError(stackTrace.getFileName() + ":" + stackTrace.getLineNumber(), e.toString());
            return 0;
        }

        long blockSize;
        long availableBlocks;
        try {
            blockSize = fs.getBlockSizeLong();
            availableBlocks = fs.getAvailableBlocksLong();
        } catch (NoSuchMethodError e) {
            StackTraceElement stackTrace = new Throwable().getStackTrace()[0];
            Analytics.reportError(stackTrace.getFileName() + ":" + stackTrace.getLineNumber(), e.toString());
            blockSize = fs.getBlockSize();
            availableBlocks = fs.getAvailableBlocks();
        }
        //单位byte
        return availableBlocks * blockSize;
    }

    /**
     * Total bytes on the primary shared storage volume, built from the block count; 0 when StatFs
     * fails.
     */
    @SuppressLint("NewApi")
    public static long getExternalTotalBytes() {
        File file = Environment.getExternalStorageDirectory();
        StatFs fs;
        try {
            fs = new StatFs(file.getPath());
        } catch (Exception e) {
            StackTraceElement stackTrace = new Throwable().getStackTrace()[0];
            Analytics.reportError(stackTrace.getFileName() + ":" + stackTrace.getLineNumber(), e.toString());
            return 0;
        }

        long blockSize;
        long blockTotal;
        try {
            blockSize = fs.getBlockSizeLong();
            blockTotal = fs.getBlockCountLong();
        } catch (NoSuchMethodError e) {
            StackTraceElement stackTrace = new Throwable().getStackTrace()[0];
            Analytics.reportError(stackTrace.getFileName() + ":" + stackTrace.getLineNumber(), e.toString());
            blockSize = fs.getBlockSize();
            blockTotal = fs.getBlockCount();
        }
        //单位byte
        return blockTotal * blockSize;
    }

    /**
     * Despite the name, returns the DATA column (columns[0]); DISPLAY_NAME is queried but not
     * read. Null uri gives null; a null cursor gives "".
     */
    public static String getFileName(final Context context, final Uri uri) {
        if (null == uri) return null;
        String[] columns = new String[]{MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DISPLAY_NAME};
        Cursor cursor = context.getContentResolver().query(uri, columns, null, null, null);
        if (cursor != null) {
            // The moveToFirst result is not checked, so an empty cursor or a missing column makes
            // getString throw, and the catch turns that into "".
            cursor.moveToFirst();
            try {
                return cursor.getString(cursor.getColumnIndex(columns[0]));
            } catch (Exception e) {
                return "";
            } finally {
                cursor.close();
            }
        }
        return "";
    }

    /**
     * Streams the file through MD5 in 32 KB chunks and hex-encodes the digest the same way md5
     * does; a missing file or any other error gives null.
     */
    public static String md5OfFile(String sourceFile) {

        final char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        String hash = null;
        try {
            MessageDigest md5Inst = MessageDigest.getInstance("MD5");
            byte[] b = new byte[32 * 1024];
            int len;
            // The stream is closed by try-with-resources before digest() runs, including when a
            // read throws.
            try (FileInputStream fis = new FileInputStream(sourceFile)) {
                while ((len = fis.read(b, 0, b.length)) != -1) {
                    md5Inst.update(b, 0, len);
                }
            }

            byte[] md = md5Inst.digest();
            char str[] = new char[16 * 2];
            int k = 0;
            for (int i = 0; i < 16; i++) {
                byte byte0 = md[i];  //取第i个字节
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];  //取字节中高4位的数字转换
                str[k++] = hexDigits[byte0 & 0xf];  //取字节中低4位的数字转换
            }
            hash = new String(str);  //换后的结果转换为字符串
        } catch (Exception e) {
            StackTraceElement stackTrace = new Throwable().getStackTrace()[0];
            Analytics.reportError(stackTrace.getFileName() + ":" + stackTrace.getLineNumber(), e.toString());
        }

        return hash;
    }

    /**
     * Same scheme rules as getPathFromUri: null scheme or file returns the path part, content
     * reads DATA, and other schemes give null.
     */
    public static String getRealPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String filePath = null;
        String uriScheme = uri.getScheme();
        if (uriScheme == null) {
            filePath = uri.getPath();
        } else if (ContentResolver.SCHEME_FILE.equals(uriScheme)) {
            filePath = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(uriScheme)) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            // getCount > 0 is checked first, so moveToFirst has a row to land on; the cursor is
            // closed below whether or not it had rows.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                if (columnIndex >= 0) {
                    filePath = cursor.getString(columnIndex);
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return filePath;
    }

    /**
     * 将时间戳转为字符串
     *
     * @param date 时间戳
     * @return 格式化的日期串
     */
    public static String formatRelativeTime(long date, Context context) {

        // Bands, traced with now at 15:00: 14:58 falls under 5 minutes and gives now_text; 14:30
        // gives "30" plus minute_text; 09:00 is 6 h ago, under the 15 h elapsed today, and gives
        // "6" plus hour_text; yesterday 20:00 gives yesterday_text plus " 20:00"; anything older
        // gives formatDateTime.
        Resources res = context.getResources();
        long now = System.currentTimeMillis();
        // 今天 0 点到现在经过的毫秒数
        long elapsedToday = now - getTodayStartMillis();
        // A future timestamp makes now - date negative, which is below 300000, so it also shows
        // now_text.
        if (now - date < 300000) {  //5 分钟以内显示现在
            return res.getString(R.string.now_text);
        } else if (now - date < 3600000) { // 1 小时以内显示几分钟前
            return (now - date) / 1000 / 60 + res.getString(R.string.minute_text);
        } else if (now - date < elapsedToday) { //超过1小时并且在今天，显示几小时前
            // Whole hours, truncated: 6 h 59 min shows as 6.
            return (now - date) / 1000 / 3600 + res.getString(R.string.hour_text);
        } else if (now - date < elapsedToday + 24 * 3600000) { //在昨天，显示昨天
            // The yesterday band runs from today's midnight back 24 hours, measured from now
            // against elapsedToday.
            return res.getString(R.string.yesterday_text) + " " + formatTime(date);
        } else {
            return formatDateTime(date);
        }
    }

    /**
     * Free bytes on the partition returned by Environment.getDataDirectory, same StatFs and
     * fallback pattern as getPartitionAvailableBytes; 0 when StatFs fails.
     */
    @SuppressLint("NewApi")
    public static long getDataAvailableBytes() {
        File file = Environment.getDataDirectory();
        StatFs fs;
        try {
            fs = new StatFs(file.getPath());
        } catch (Exception e) {
            StackTraceElement stackTrace = new Throwable().getStackTrace()[0];
            Analytics.reportError(stackTrace.getFileName() + ":" + stackTrace.getLineNumber(), e.toString());
            return 0;
        }

        long blockSize;
        long availableBlocks;
        try {
            blockSize = fs.getBlockSizeLong();
            availableBlocks = fs.getAvailableBlocksLong();
        } catch (NoSuchMethodError e) {
            StackTraceElement stackTrace = new Throwable().getStackTrace()[0];
            Analytics.reportError(stackTrace.getFileName() + ":" + stackTrace.getLineNumber(), e.toString());
            blockSize = fs.getBlockSize();
            availableBlocks = fs.getAvailableBlocks();
        }
        //单位byte
        return availableBlocks * blockSize;
    }

    /**
     * Total bytes on the data partition, built from the block count with the same fallback; 0 when
     * StatFs fails.
     */
    @SuppressLint("NewApi")
    public static long getDataTotalBytes() {
        File file = Environment.getDataDirectory();
        StatFs fs;
        try {
            fs = new StatFs(file.getPath());
        } catch (Exception e) {
            StackTraceElement stackTrace = new Throwable().getStackTrace()[0];
            Analytics.reportError(stackTrace.getFileName() + ":" + stackTrace.getLineNumber(), e.toString());
            return 0;
        }

        long blockSize;
        long blockTotal;
        try {
            blockSize = fs.getBlockSizeLong();
            blockTotal = fs.getBlockCountLong();
        } catch (NoSuchMethodError e) {
            StackTraceElement stackTrace = new Throwable().getStackTrace()[0];
            Analytics.reportError(stackTrace.getFileName() + ":" + stackTrace.getLineNumber(), e.toString());
            blockSize = fs.getBlockSize();
            blockTotal = fs.getBlockCount();
        }
        //单位byte
        return blockTotal * blockSize;
    }
}
