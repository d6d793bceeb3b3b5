/*
 * Static helpers that map a URL to its file paths and start, pause or query its download through
 * MediaDownloadManager. The final file is rootDir/media/ plus the URL hash, and the partial file
 * is rootDir/download/ plus the same hash. That partial path matches the temp path DownloadTask
 * builds from the download directory passed in by downloadIfAbsent.
 */
package com.ixlavan.mudown.download.resource;

import android.text.TextUtils;

import com.ixlavan.mudown.download.DownloadFileUtils;
import com.ixlavan.mudown.utils.AppConfig;

import java.io.File;

public class ResourceHelper {
    public static String getMediaPath(String url) {
        File mediaDir = new File(AppConfig.rootDir + "media/");
        if (!mediaDir.exists()) {
            mediaDir.mkdirs();
        }
        return AppConfig.rootDir + "media/" + DownloadFileUtils.hashUrl(url);
    }

    public static boolean isWaiting(String url) {
        return MediaDownloadManager.isWaiting(url);
    }

    public static boolean hasPartialFile(String url) {
        String downloadPath = AppConfig.rootDir + "download/";
        String saveFileName = downloadPath + DownloadFileUtils.hashUrl(url);
        File file = new File(saveFileName);
        return file.exists() && file.length() > 0;
    }

    /**
     * This also creates the media directory, because getMediaPath does.
     */
    public static boolean isMediaCached(String url) {
        String saveFileName = getMediaPath(url);
        File file = new File(saveFileName);
        return file.exists() && file.length() > 0;
    }

    public static boolean isRunning(String url) {
        return MediaDownloadManager.isDownloading(url);
    }

    public static void pauseDownload(String resUrl) {
        new MediaDownloadManager().pauseDownload(resUrl, new BroadcastDownloadListener());
    }

    /**
     * Empty URLs and URLs already waiting or running are skipped, so repeated calls do nothing
     * while one is queued or active.
     */
    public static void downloadIfAbsent(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (isWaiting(url)) {
            return;
        }
        if (isRunning(url)) {
            return;
        }
        String downloadPath = AppConfig.rootDir + "download/";
        String saveFileName = ResourceHelper.getMediaPath(url);
        new MediaDownloadManager().startDownload(url, downloadPath, saveFileName, new BroadcastDownloadListener());
    }
}
