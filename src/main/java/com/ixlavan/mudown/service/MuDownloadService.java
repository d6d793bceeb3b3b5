/*
 * Keeps a MuDownloadController alive while the service is started. On Android O and later the
 * service runs in the foreground with a quiet notification built from a custom layout. A local
 * broadcast carrying its stop action makes the service stop itself. onDestroy then releases the
 * controller and unregisters that receiver. The service cannot be bound and returns
 * START_NOT_STICKY, so the system does not recreate it after killing it.
 */
package com.ixlavan.mudown.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixlavan.mudown.R;

public class MuDownloadService extends Service {
    /**
     * Taken from MuDownloadController's shared instance in onCreate and set to null after release
     * in onDestroy.
     */
    private MuDownloadController downloadManager;
    private BroadcastReceiver stopReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        if (downloadManager==null){
            downloadManager=MuDownloadController.getInstance(this);
        }
        // Only O and later call startForeground, here with notification id 800. Earlier versions
        // run as a plain started service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            startForeground(800,createNotification());
        }
        registerStopReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (downloadManager!=null){
            downloadManager.release();
            downloadManager=null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Passing true also removes the foreground notification.
            stopForeground(true);
        }
        unregisterStopReceiver();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }



    /**创建通知对象*/
    private Notification createNotification(){

        NotificationCompat.Builder notificationBuilder = null;
        // On O and later, a notification needs a channel. Creating the mudown channel again with
        // the same id does not add a duplicate. The channel has low importance with no vibration,
        // lights or sound, and setOnlyAlertOnce keeps updates from alerting again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(
                    "mudown",
                    "MU\u8fc5\u864e\u89c6\u9891\u4e0b\u8f7d",
                    NotificationManager.IMPORTANCE_LOW);
            notificationChannel.enableVibration(false);
            notificationChannel.enableLights(false);
            notificationChannel.setSound(null, null);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(notificationChannel);
            notificationBuilder = new NotificationCompat.Builder(this,"mudown");
            notificationBuilder.setOnlyAlertOnce(true);
        } else {
            // Before O, the builder is made without a channel id.
            notificationBuilder = new NotificationCompat.Builder(this);
        }
        notificationBuilder.setWhen(System.currentTimeMillis())
                .setOngoing(false)
                .setSmallIcon(R.drawable.ic_notify_bar_small);
        // The whole notification body comes from mudown_notify_layout through setContent. No text
        // or title is set on the builder.
        RemoteViews notificationView=new RemoteViews(getPackageName(), R.layout.mudown_notify_layout);


        /**通知样式*/
        notificationBuilder.setContent(notificationView);
        return notificationBuilder.build();
    }
    private void registerStopReceiver(){

        IntentFilter filter = new IntentFilter();
        // onReceive checks for this exact action string, so a sender must broadcast with the
        // identical literal.
        filter.addAction("${applicationId}.action.broadcast_stop_download_service");
        stopReceiver=new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action=intent.getAction();
                if (action.equals("${applicationId}.action.broadcast_stop_download_service")){
                    stopSelf();
                }
            }
        };
        // Registered with LocalBroadcastManager, so only broadcasts sent through that manager
        // inside this app reach the receiver.
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(stopReceiver,filter);
    }
    private void unregisterStopReceiver(){
        // The null check covers the case where onCreate never got far enough to register the
        // receiver.
        if (stopReceiver!=null){
            LocalBroadcastManager.getInstance(this)
                    .unregisterReceiver(stopReceiver);
        }
    }

}
