/*
 * A process-wide singleton that turns download progress into the single status notification. The
 * constructor runs init, which creates the NotificationHelper and DailyActiveTracker, registers
 * this object as listener on the cluster and resource download singletons, and registers a
 * receiver for the notification's close button. Progress callbacks then become notification
 * updates, and pressing close cancels the notification and sends a local stop broadcast. release
 * undoes the listener and receiver setup and clears the singleton, so the next getInstance builds
 * a fresh one. Calls are expected on the main thread, but this is checked only in debuggable
 * builds.
 */
package com.ixlavan.mudown.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixlavan.mudown.download.ClusterProgressListener;
import com.ixlavan.mudown.download.ClusterTask;
import com.ixlavan.mudown.download.DownloadClusterBarrier;
import com.ixlavan.mudown.download.MediaDownloader;
import com.ixlavan.mudown.download.resource.DownloadInfo2;
import com.ixlavan.mudown.download.resource.DownloadProgressListener;
import com.ixlavan.mudown.download.resource.DownloadResourceQueue;
import com.ixlavan.mudown.download.resource.MediaDownloadManager;
import com.ixlavan.mudown.utils.DebugUtils;

/**
 * 下载控制器 - 负责下载服务的基础控制
 **/
public class MuDownloadController implements ClusterProgressListener, DownloadProgressListener {

    private final static String TAG = "MuDownloadController";

    private static MuDownloadController instance;
    private Context appContext;
    private CloseNotifyReceiver closeReceiver;

    // 核心组件
    private DownloadResourceQueue resourceManager;
    private DownloadClusterBarrier downloadManager;
    private NotificationHelper notificationHelper;
    private DailyActiveTracker sessionHelper;

    private boolean initialized;

    /**
     * In debuggable builds only, raises an assertion naming the caller when it is not on the main
     * thread; other builds skip the check entirely.
     */
    private void checkMainThread(String func) {
        if (DebugUtils.isDebuggable()) {
            if (!isMainThread()) {
                DebugUtils.assertUnreachableMessage(
                        "MuDownloadController:" + func + " method *MUST* be called on main thread");
            }
        }
    }

    private MuDownloadController(Context context) {
        checkMainThread("constructor");

        // Keeps the application context rather than the caller's, so the long-lived singleton does
        // not hold an Activity.
        this.appContext = context.getApplicationContext();

        // 初始化
        if (!initialized) {
            init();
        }

    }


    /**
     * Creates the instance lazily without locking, so two threads calling at once could each
     * construct one; callers stay on the main thread, as the constructor's check expects.
     */
    public static MuDownloadController getInstance(Context context) {
        if (instance == null) {
            instance = new MuDownloadController(context);
        }
        return instance;
    }

    private void init() {
        // 初始化通知助手
        notificationHelper = new NotificationHelper(appContext);
        // Clears any notification left from an earlier run before the first progress update
        // arrives.
        notificationHelper.cancel();

        // 初始化会话
        sessionHelper = new DailyActiveTracker(appContext);
        sessionHelper.start();

        // 初始化下载管理器
        downloadManager = DownloadClusterBarrier.getInstance();
        downloadManager.setListener(this);
        resourceManager = DownloadResourceQueue.getInstance();
        resourceManager.setListener(this);

        // 注册广播接收器
        registerCloseReceiver();
        // Set last, so release tears down only components that init has fully built.
        initialized = true;
    }


    private boolean isMainThread() {
        return Thread.currentThread().equals(Looper.getMainLooper().getThread());
    }

    /**
     * 注册关闭广播接收器
     */
    private void registerCloseReceiver() {
        closeReceiver = new CloseNotifyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("${applicationId}.action.broadcast_close_play_notify");

        // Above API 33 a runtime-registered receiver needs an export flag. RECEIVER_NOT_EXPORTED
        // limits delivery to broadcasts from this app, which matches the package-targeted close
        // intent that NotificationHelper builds.
        if (android.os.Build.VERSION.SDK_INT > 33) {
            appContext.registerReceiver(closeReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            appContext.registerReceiver(closeReceiver, filter);
        }
    }

    /**
     * 发送停止下载广播
     */
    private void sendStopDownloadBroadcast() {
        Intent stopIntent = new Intent("${applicationId}.action.broadcast_stop_download_service");
        // Sent through LocalBroadcastManager, so only in-process receivers registered with that
        // manager get it, not the context-registered close receiver.
        LocalBroadcastManager.getInstance(appContext).sendBroadcast(stopIntent);
    }


    /**
     * 注销广播接收器
     */
    private void unregisterCloseReceiver() {
        if (closeReceiver != null) {
            try {
                // Unregistering a receiver that is not registered throws. The exception is
                // swallowed so release can continue, and the field is cleared either way.
                appContext.unregisterReceiver(closeReceiver);
            } catch (Exception e) {
            }
            closeReceiver = null;
        }
    }

    private class CloseNotifyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("${applicationId}.action.broadcast_close_play_notify".equals(action)) {
                if (notificationHelper != null) {
                    notificationHelper.cancel();
                }
                sendStopDownloadBroadcast();
            }
        }
    }

    @Override
    public void onProgress(ClusterTask clusterItem, int success, int total) {
        // Called by the cluster barrier. success and total are counts of finished and all parts,
        // which showProgress turns into a percentage.
        if(notificationHelper != null) {
            notificationHelper.showProgress(clusterItem.saveName, success, total);
        }
    }

    @Override
    public void onProgress(DownloadInfo2 clusterItem, int status, int progress) {
        if(notificationHelper != null) {
            // Status codes from the resource queue: 1 means waiting and 2 means in progress, using
            // the item's own progress field as the percent, since the progress argument is unused.
            // 3 and 5 mean failure, and 4 means completion, shown as 100 of 100. Any other value
            // leaves the notification unchanged.
            if (status == 1) {
                notificationHelper.showWaiting(clusterItem.name);
            } else if (status == 2) {
                notificationHelper.showPercent(clusterItem.name, clusterItem.progress);
            } else if (status == 3) {
                notificationHelper.showFailure(clusterItem.name);
            } else if (status == 4) {
                notificationHelper.showProgress(clusterItem.name, 100, 100);
            } else if (status == 5) {
                notificationHelper.showFailure(clusterItem.name);
            }
        }
    }

    /**
     * 获取当前活跃任务数
     */
    public int getActiveTaskCount() {
        // Adds the waiting and running tasks of both download paths, MediaDownloader and
        // MediaDownloadManager. A task listed in both would be counted twice.
        int activeTaskCount = 0;
        activeTaskCount += MediaDownloader.getWaitingUrlSet().size();
        activeTaskCount += MediaDownloader.getActiveCount();
        activeTaskCount += MediaDownloadManager.getWaitingUrlsView().size();
        activeTaskCount += MediaDownloadManager.getDownloadingCount();
        return activeTaskCount;
    }

    /**
     * 释放资源
     */
    public void release() {
        // When init never completed, release clears only the singleton reference.
        if(initialized) {
            // 注销广播接收器
            unregisterCloseReceiver();

            // 移除监听
            downloadManager.setListener(null);
            resourceManager.setListener(null);

            // 释放组件
            if (notificationHelper != null) {
                notificationHelper.cancel();
            }
            sessionHelper.stop();

            initialized = false;
        }
        // 清空单例
        instance = null;

    }

}
