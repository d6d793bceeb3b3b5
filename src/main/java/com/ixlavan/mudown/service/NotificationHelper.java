/*
 * Builds and refreshes one download-status notification under a fixed id, so each update replaces
 * the previous one instead of adding an entry. The constructor gets the manager, creates the
 * silent "mudown" channel on Android O and later, and prepares a shared builder. Each show method
 * sets the status text and the finished flag, then calls updateNotification, which rebuilds the
 * custom view, close button and tap action and posts the result. The close button broadcasts to
 * this package, and a tap opens the download list above the main screen.
 */
package com.ixlavan.mudown.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.ixlavan.mudown.R;
import com.ixlavan.mudown.activity.DownloadListActivity;
import com.ixlavan.mudown.activity.MainActivity;

/**
 * 下载通知助手
 **/
public class NotificationHelper {
    // 通知ID
    public static final int NOTIFICATION_ID = 800;

    private Context context;
    /**
     * Last status line. The show methods overwrite it and updateNotification displays it
     * unchanged, so calling updateNotification directly repeats the last status.
     */
    private String statusText = "下载状态:";
    /**
     * When true, the notification can be swiped away; completion and failure set it.
     */
    private boolean finished;
    private NotificationCompat.Builder builder;
    private NotificationManager notificationManager;
    private Notification notification;

    public NotificationHelper(Context context) {
        this.context = context;
        setupNotification();
    }

    /**
     * Names longer than 20 characters become their first 20 plus "...", so a 25-character name
     * shows as 23 characters. A null name throws NullPointerException.
     */
    private String truncateName(String name) {
        // 截取前20个字符，不足20个字符的不做截取
        if (name.length() > 20) {
            return name.substring(0, 20) + "...";
        }
        return name;
    }

    private void setupNotification() {
        notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        String channelId = "mudown";
        if (Build.VERSION.SDK_INT >= 26) {// Android O 及以上需要通知渠道
            String channelName = "MU视频后台下载";
            int importance = NotificationManager.IMPORTANCE_LOW;// 不发出提示声音
            createNotificationChannel(channelId, channelName, importance);

            builder = new NotificationCompat.Builder(context, channelId);
            builder.setOnlyAlertOnce(true);// 在创建通知时task的第一次通知使用声音、振动或可视线索等提醒用户，在更新通知时忽略这些线索。
        } else {
            // android 8.0 以下适应方法
            builder = new NotificationCompat.Builder(context);
        }

        // Starts as ongoing; updateNotification sets this again for each status.
        builder.setWhen(System.currentTimeMillis()).setOngoing(true)
                .setSmallIcon(R.drawable.ic_notify_bar_small);
    }

    /**
     * 消除通知栏
     */
    public void cancel() {
        // Does nothing when the notification service could not be obtained.
        if (notificationManager != null) {
            notificationManager.cancel(NOTIFICATION_ID);
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    protected void createNotificationChannel(String id, String name, int importance) {
        NotificationChannel channel = new NotificationChannel(id, name, importance);
        channel.enableVibration(false);
        channel.enableLights(false);
        channel.setSound(null, null); // 关键设置：静音通知

        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Creating a channel whose id already exists does not replace it, so building another
        // helper keeps the user's channel settings.
        manager.createNotificationChannel(channel);
    }

    /**
     * 下载失败提醒
     */
    public void showFailure(String name) {
        String updateTitle = "下载状态:下载失败  " + truncateName(name);
        statusText = updateTitle;
        finished = true;
        updateNotification();
    }


    /**
     * 下载进度提醒
     *
     * @param name    文件名称
     * @param success 已下载数量
     * @param total   总数
     */
    public void showProgress(String name, int success, int total) {
        String shortName = truncateName(name);
        // Multiplying by 100.0 forces floating division: 3 of 8 gives "37.5". Total 0 with success
        // 0 takes the completed branch, because 0 < 0 is false. String.format uses the default
        // locale, so the decimal separator may be a comma.
        if (success < total) {
            String updateTitle = "下载中" + String.format("%.1f", (success * 100.0 /total)) + "%  " + shortName;
            statusText = updateTitle;
            finished = false;
        } else {
            String updateTitle = "已完成100%  " + shortName;
            statusText = updateTitle;
            finished = true;
        }
        updateNotification();
    }

    /**
     * 百分比进度提醒
     *
     * @param name    文件名称
     * @param percent 百分比
     */
    public void showPercent(String name, int percent) {
        // 截取前20个字符，不足20个字符的不做截取
        String updateTitle = "下载中" + percent + "%  " + truncateName(name);
        statusText = updateTitle;
        finished = false;
        updateNotification();
    }

    public void showWaiting(String name) {
        // 截取前20个字符，不足20个字符的不做截取
        String updateTitle = "下载状态:等待中  " + truncateName(name);
        statusText = updateTitle;
        finished = false;
        updateNotification();
    }

    public void updateNotification() {
        // 通知栏自定义视图
        RemoteViews remoteView = new RemoteViews(context.getPackageName(),
                R.layout.mudown_notify_layout);
        remoteView.setTextViewText(R.id.mudown_download_status_text, statusText);

        Intent closeIntent = new Intent("${applicationId}.action.broadcast_close_play_notify");
        // 设置显式广播，指定包名，确保广播正确接收
        closeIntent.setPackage(context.getPackageName());
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across updates.
        // FLAG_IMMUTABLE is required when targeting Android 12 and later.
        PendingIntent closeIntentPending = PendingIntent
                .getBroadcast(
                        context,
                        0,
                        closeIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        remoteView.setOnClickPendingIntent(R.id.download_notify_close_btn,
                closeIntentPending);
        // Lets the user swipe away finished or failed downloads, but not running ones.
        if (finished) {
            builder.setOngoing(false);// 允许滑动清除
        } else {
            builder.setOngoing(true);// 设置滑动不清除
        }
        // Builds a back stack with MainActivity below DownloadListActivity, so pressing back from
        // the list returns to the main screen. The list intent carries param_tab 0.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        Intent downloader_manager_intent = new Intent(context, MainActivity.class);
        stackBuilder.addNextIntent(downloader_manager_intent);
        Intent mainIntent = new Intent(context, DownloadListActivity.class);
        mainIntent.putExtra("param_tab", 0);
        stackBuilder.addNextIntent(mainIntent);

        PendingIntent pendingIntent =
                stackBuilder.getPendingIntent(0,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setContentIntent(pendingIntent);
        builder.setContent(remoteView);
        notification = builder.build();
        notification.contentView = remoteView;

        // Uses the same id as cancel, so each call replaces the shown notification and cancel
        // removes it.
        notificationManager.notify(NOTIFICATION_ID, notification);
    }

}
