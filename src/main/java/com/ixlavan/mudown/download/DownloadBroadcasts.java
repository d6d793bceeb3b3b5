/*
 * Registers one broadcast receiver with the in-process LocalBroadcastManager for the four download
 * media actions (waiting, start, step and finished), and unregisters it again.
 * registerDownloadReceiver creates the receiver and must run before unregisterDownloadReceiver has
 * anything to remove.
 */
package com.ixlavan.mudown.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixlavan.mudown.utils.AppConfig;

public class DownloadBroadcasts {

    /**
     * Holds only the latest receiver, and unregisterDownloadReceiver removes that one.
     */
    private static DownloadReceiver receiver;

    /**
     * Does nothing when no receiver has been registered yet. Any exception from the unregister
     * call is printed and swallowed, so callers never see it.
     */
    public static void unregisterDownloadReceiver() {
        if (receiver != null) {
            try {
                LocalBroadcastManager.getInstance(AppConfig.context).unregisterReceiver(receiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void registerDownloadReceiver() {
        // Only broadcasts whose action is one of these four reach the receiver.
        IntentFilter downloadMediaFilter = new IntentFilter();
        downloadMediaFilter.addAction(DownloadConstants.ACTION_DOWNLOAD_MEDIA_WAITING);
        downloadMediaFilter.addAction(DownloadConstants.ACTION_DOWNLOAD_MEDIA_START);
        downloadMediaFilter.addAction(DownloadConstants.ACTION_DOWNLOAD_MEDIA_STEP);
        downloadMediaFilter.addAction(DownloadConstants.ACTION_DOWNLOAD_MEDIA_FINISHED);
        receiver = new DownloadReceiver();
        LocalBroadcastManager.getInstance(AppConfig.context).registerReceiver(receiver, downloadMediaFilter);
    }

    private static class DownloadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Of the four actions, only the finished one is inspected. Its URL extra is read, and
            // its boolean result defaults to false when the extra is absent.
            if (intent.getAction().equals(DownloadConstants.ACTION_DOWNLOAD_MEDIA_FINISHED)) {
                String url = intent.getStringExtra(DownloadConstants.KEY_DOWNLOAD_MEDIA_URL);
                boolean result = intent.getBooleanExtra(DownloadConstants.KEY_DOWNLOAD_MEDIA_RESULT, false);
            }
        }

    }
}
