/*
 * Static front end that maps a media URL to a file under AppConfig.rootDir + "media/", named by
 * the MD5 of the URL, and forwards queries, submissions and cancels to MediaDownloader. One
 * MediaDownloader with a DownloadBroadcaster listener is created lazily by the first accepted
 * submit and reused after that. getLocalPath and isDownloaded work without it.
 */
package com.ixlavan.mudown.download;

import android.content.Context;
import android.text.TextUtils;

import com.ixlavan.mudown.utils.AppConfig;
import com.ixlavan.mudown.utils.DeviceInfo;

import java.io.File;

public class MediaDownloader2 {

    private static MediaDownloader downloader;

    public static void cancelDownload(String downloadUrl) {
        // Each cancel passes a new DownloadBroadcaster instead of the listener held by downloader.
        MediaDownloader.cancelDownload(downloadUrl, new DownloadBroadcaster());
    }

    /**
     * Creates the media directory as a side effect but not the file. The same URL always gives the
     * same path.
     */
    public static String getLocalPath(String downloadUrl) {
        File file = new File(AppConfig.rootDir + "media/");
        if (!file.exists()) {
            file.mkdirs();
        }
        String name = DeviceInfo.md5(downloadUrl.getBytes());
        return AppConfig.rootDir + "media/" + name;
    }

    public static boolean isWaiting(String downloadUrl) {
        return MediaDownloader.isWaiting(downloadUrl);
    }

    /**
     * A zero-length file counts as not downloaded.
     */
    public static boolean isDownloaded(String downloadUrl) {
        String filePath = getLocalPath(downloadUrl);
        File file = new File(filePath);
        return file.exists() && file.length() > 0;
    }

    public static boolean isRunning(String downloadUrl) {
        return MediaDownloader.isRunning(downloadUrl);
    }

    /**
     * Returns -1 for an empty URL, 1 when already waiting or newly submitted, and 2 when already
     * running.
     */
    public static int submit(Context context, String playListUrl, String downloadUrl, ByteChunkFilter tsHandler, boolean notifyWaiting) {
        if (TextUtils.isEmpty(downloadUrl)) {
            return -1;
        }
        if (isWaiting(downloadUrl)) {
            return 1;
        }
        if (isRunning(downloadUrl)) {
            return 2;
        }

        // Files are staged under rootDir + "download/" and end at the media path from
        // getLocalPath, the same path isDownloaded checks.
        String saveDir = AppConfig.rootDir + "download/";
        String savePath = getLocalPath(downloadUrl);
        if (downloader == null) {
            downloader = new MediaDownloader();
            downloader.setListener(new DownloadBroadcaster());
        }
        // Only the application context is passed on, never the caller's own context.
        downloader.startDownload(context.getApplicationContext(), playListUrl, downloadUrl, tsHandler, saveDir, savePath, notifyWaiting);
        return 1;
    }

}
