/*
 * Relays download lifecycle callbacks as local broadcasts, one intent action per event, each
 * carrying the media URL and its hash (shortUrlMd5). Step events are de-duplicated per hash
 * through lastSteps, which only grows while a download runs. A finish or cancel drops the hash's
 * entry. No other event reads or changes that state.
 */
package com.ixlavan.mudown.download;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixlavan.mudown.utils.AppConfig;

import java.util.HashMap;
import java.util.Map;

public class DownloadBroadcaster implements MediaDownloader.DownloadListener {
    /**
     * Highest step already broadcast for each shortUrlMd5. The entry is removed on finish or
     * cancel, so a later download of the same URL starts from -1 again instead of having its early
     * steps suppressed.
     */
    private final Map<String, Integer> lastSteps = new HashMap<>();

    @Override
    public void onStep(@NonNull DownloadInfo downloadInfo, int step) {
        // 只在步长增加时发送广播，避免重复发送
        String shortUrlMd5 = downloadInfo.shortUrlMd5;
        // The default of -1 lets step 0 of a fresh download through. For example, steps arriving
        // as 3, 3, 2, 4 broadcast only 3 and 4.
        int lastStep = lastSteps.getOrDefault(shortUrlMd5, -1);
        if (step > lastStep) {
            lastSteps.put(shortUrlMd5, step);

            String url = downloadInfo.url;
            // A step broadcast carries the step number and the downloaded size read from
            // downloadInfo at the time the step is reported.
            Intent intent = new Intent("${applicationId}.action.broadcast_download_media_step");
            intent.putExtra("param_download_media_url", url);
            intent.putExtra("param_download_media_short_url_md5", downloadInfo.shortUrlMd5);
            intent.putExtra("param_download_media_step", step);
            intent.putExtra("param_downloaded_media_size", downloadInfo.downloadedSize);
            LocalBroadcastManager.getInstance(AppConfig.context).sendBroadcast(intent);
        }
    }

    @Override
    public void onFinished(@NonNull DownloadInfo downloadInfo, boolean succ) {
        // The entry is cleared before broadcasting, so a restart of the same URL is not filtered
        // against the old step.
        lastSteps.remove(downloadInfo.shortUrlMd5);

        String url = downloadInfo.url;
        Intent intent = new Intent("${applicationId}.action.broadcast_download_media_finished");
        intent.putExtra("param_download_media_url", url);
        intent.putExtra("param_download_media_short_url_md5", downloadInfo.shortUrlMd5);
        // Only the finished event carries the playlist URL and its hash, together with the success
        // flag.
        intent.putExtra("param_download_playlist_url", downloadInfo.playListUrl);
        intent.putExtra("param_download_playlist_url_md5", downloadInfo.playListUrlMd5);
        intent.putExtra("param_download_media_result", succ);
        LocalBroadcastManager.getInstance(AppConfig.context).sendBroadcast(intent);
    }

    @Override
    public void onCanceled(@NonNull DownloadInfo downloadInfo) {
        lastSteps.remove(downloadInfo.shortUrlMd5);

        Intent intent = new Intent("${applicationId}.action.broadcast_download_media_canceled");
        intent.putExtra("param_download_media_url", downloadInfo.url);
        intent.putExtra("param_download_media_short_url_md5", downloadInfo.shortUrlMd5);
        // The cancel event reuses the result extra with false, so a receiver reading that extra
        // sees a cancel like a failed result.
        intent.putExtra("param_download_media_result", false);
        LocalBroadcastManager.getInstance(AppConfig.context).sendBroadcast(intent);
    }

    @Override
    public void onWaiting(DownloadInfo downloadInfo) {
        // The waiting and start events carry only the URL and its hash, and leave lastSteps
        // untouched.
        Intent intent = new Intent("${applicationId}.action.broadcast_download_media_waiting");
        intent.putExtra("param_download_media_url", downloadInfo.url);
        intent.putExtra("param_download_media_short_url_md5", downloadInfo.shortUrlMd5);
        LocalBroadcastManager.getInstance(AppConfig.context).sendBroadcast(intent);
    }

    @Override
    public void onStart(DownloadInfo downloadInfo) {
        Intent intent = new Intent("${applicationId}.action.broadcast_download_media_start");
        intent.putExtra("param_download_media_url", downloadInfo.url);
        intent.putExtra("param_download_media_short_url_md5", downloadInfo.shortUrlMd5);
        LocalBroadcastManager.getInstance(AppConfig.context).sendBroadcast(intent);
    }
}
