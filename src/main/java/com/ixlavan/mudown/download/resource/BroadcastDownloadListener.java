/*
 * Turns download manager callbacks into local broadcasts keyed by the media URL, which
 * DownloadResourceQueue's receiver maps to its status codes. Each callback builds an Intent with
 * its own action, adds the URL plus any result, step or size extras, and sends it through
 * LocalBroadcastManager with the application context. Step events pass through the lastStep filter
 * before they are sent.
 */
package com.ixlavan.mudown.download.resource;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixlavan.mudown.utils.AppConfig;

/**
 * 广播文件下载事件监听器
 */
public class BroadcastDownloadListener implements MediaDownloadManager.DownloadListener {

    /**
     * Highest step broadcast so far. It is one field per listener instance and is never reset, so
     * it spans every URL this instance reports.
     */
    private int lastStep;

    @Override
    public void onPaused(DownloadInfo downloadInfo) {
        Intent intent = new Intent("${applicationId}.action.broadcast_download_resource_paused");
        intent.putExtra("param_download_media_url", downloadInfo.url);
        intent.putExtra("param_download_media_result", false);
        LocalBroadcastManager.getInstance(AppConfig.context).sendBroadcast(intent);
    }

    @Override
    public void onStep(DownloadInfo downloadInfo, int step) {
        // Only a rise is sent. For steps 10, 10, 25, only 10 and 25 go out, and a later download
        // reported by the same instance has its steps up to 25 skipped.
        if (step > lastStep) {
            lastStep = step;
            String url = downloadInfo.url;
            Intent intent = new Intent("${applicationId}.action.broadcast_download_resource_step");
            intent.putExtra("param_download_media_url", url);
            intent.putExtra("param_download_media_step", step);
            intent.putExtra("param_downloaded_media_size", downloadInfo.downloadedSize);
            LocalBroadcastManager.getInstance(AppConfig.context).sendBroadcast(intent);
        }
    }

    @Override
    public void onStart(DownloadInfo downloadInfo) {
        Intent intent = new Intent("${applicationId}.action.broadcast_download_resource_start");
        intent.putExtra("param_download_media_url", downloadInfo.url);
        LocalBroadcastManager.getInstance(AppConfig.context).sendBroadcast(intent);
    }

    @Override
    public void onWaiting(DownloadInfo downloadInfo) {
        Intent intent = new Intent("${applicationId}.action.broadcast_download_resource_waiting");
        intent.putExtra("param_download_media_url", downloadInfo.url);
        LocalBroadcastManager.getInstance(AppConfig.context).sendBroadcast(intent);

    }

    @Override
    public void onFinished(DownloadInfo downloadInfo, boolean succ) {
        String url = downloadInfo.url;
        // The queue's receiver turns succ into status 4 with progress 100, or into status 5.
        Intent intent = new Intent("${applicationId}.action.broadcast_download_resource_finished");
        intent.putExtra("param_download_media_url", url);
        intent.putExtra("param_download_media_result", succ);
        LocalBroadcastManager.getInstance(AppConfig.context).sendBroadcast(intent);
    }
}
