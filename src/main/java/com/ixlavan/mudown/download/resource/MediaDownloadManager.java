/*
 * Runs file downloads on a pool and tracks each URL in two static collections: waitingUrls while
 * queued and downloadInfos while running. startDownload registers the URL, builds a DownloadInfo
 * and submits a DownloadTask wired to internalListener. internalListener updates the collections
 * on the calling thread, then posts a message so MessageHandler hands the event to the outer
 * listener on the main thread. The collections, lock and executor are static and shared by all
 * instances, while handler and listener belong to each instance.
 */
package com.ixlavan.mudown.download.resource;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.ixlavan.mudown.user.MemberInfo;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 普通文件下载管理类
 */
public class MediaDownloadManager {

    // 等待下载的URL
    private static Set<String> waitingUrls = ConcurrentHashMap.newKeySet();
    // 下载信息列表（仅对当前下载中且没暂停的任务）
    private static Map<String, DownloadInfo> downloadInfos = new ConcurrentHashMap<>();
    /**
     * Every write to waitingUrls takes this lock. It makes the check-then-add in startDownload
     * atomic, so two requests for one URL cannot both pass.
     */
    private static final Object lock = new Object();

    /**
     * Bound to the main looper, so listener callbacks run on the UI thread whichever thread
     * posted. It reads listener when a message is handled, so a later startDownload with another
     * listener also receives messages that are still queued.
     */
    private class MessageHandler extends Handler {
        MessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_WAITING: {
                    DownloadInfo downloadInfo = (DownloadInfo) msg.obj;
                    if (listener != null) {
                        listener.onWaiting(downloadInfo);
                    }
                    break;
                }
                case MSG_START: {
                    DownloadInfo downloadInfo = (DownloadInfo) msg.obj;
                    if (listener != null) {
                        listener.onStart(downloadInfo);
                    }
                    break;
                }
                case MSG_STEP: {
                    int step = msg.arg1;
                    DownloadInfo downloadInfo = (DownloadInfo) msg.obj;
                    if (listener != null) {
                        listener.onStep(downloadInfo, step);
                    }
                    break;
                }
                case MSG_PAUSED: {
                    DownloadInfo downloadInfo = (DownloadInfo) msg.obj;
                    if (listener != null) {
                        listener.onPaused(downloadInfo);
                    }
                    break;
                }
                case MSG_FINISHED: {
                    // internalListener.onFinished packs the result as 1 or 0.
                    boolean result = msg.arg1 > 0;
                    DownloadInfo downloadInfo = (DownloadInfo) msg.obj;
                    if (listener != null) {
                        listener.onFinished(downloadInfo, result);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    private final static int MSG_WAITING = 1;
    private final static int MSG_START = 2;
    private final static int MSG_STEP = 3;
    private final static int MSG_PAUSED = 4;
    private final static int MSG_FINISHED = 5;
    private MessageHandler handler = new MessageHandler(Looper.getMainLooper());
    /**
     * Holds the last listener passed to startDownload, and every event of every download from this
     * instance goes to it.
     */
    private DownloadListener listener;
    /**
     * Created by the first startDownload and then kept. Its size is fixed by membership at that
     * moment.
     */
    private static ThreadPoolExecutor executor;

    /**
     * Returns a copy, so callers can iterate while downloads start and finish.
     */
    public static List<String> getDownloadingUrls() {
        List<String> list = new LinkedList<>();
        for (String url : downloadInfos.keySet()) {
            list.add(url);
        }
        return list;
    }

    public static int getDownloadingCount() {
        return downloadInfos.size();
    }

    /**
     * A live read-only view that changes as URLs are queued and started.
     */
    public static Set<String> getWaitingUrlsView() {
        return Collections.unmodifiableSet(waitingUrls);
    }

    public static boolean isWaiting(String url) {
        synchronized (lock) {
            return waitingUrls.contains(url);
        }
    }

    public static boolean isDownloading(String url) {
        // True from onStart until onPaused or onFinished for the URL.
        return downloadInfos.get(url) != null;
    }

    /**
     * 移除线程池队列里尚未开始执行的对应任务。
     */
    private static void removePendingTask(String url) {
        // Only tasks still in the queue can be reached. A task a worker already took keeps
        // running. Only the first match is removed.
        if (executor == null) {
            return;
        }
        Iterator<Runnable> iterator = executor.getQueue().iterator();
        while (iterator.hasNext()) {
            Runnable runnable = iterator.next();
            if (runnable instanceof DownloadTask && url.equals(((DownloadTask) runnable).getInfo().url)) {
                iterator.remove();
                break;
            }
        }
    }

    /**
     * 下载事件监听器
     */
    public interface DownloadListener {

        void onPaused(DownloadInfo voiceInfo);

        void onStep(DownloadInfo voiceInfo, int step);

        void onStart(DownloadInfo voiceInfo);

        void onWaiting(DownloadInfo voiceInfo);

        void onFinished(DownloadInfo voiceInfo, boolean succ);
    }

    public void pauseDownload(String url, DownloadListener downloadListener) {
        // Returns quietly for an empty URL, a null listener, or a URL that is neither running nor
        // waiting.
        if (TextUtils.isEmpty(url) || downloadListener == null) {
            return;
        }
        // 正在下载中，通知下载线程退出
        DownloadInfo downloadInfo = downloadInfos.get(url);
        if (downloadInfo != null) {
            // Only the flag is set here. No pause event is sent from this branch.
            downloadInfo.cancelled = true;
            return;
        }
        // 尚在等待中但尚未真正开始下载，直接从执行器里取消。
        if (isWaiting(url)) {
            synchronized (lock) {
                waitingUrls.remove(url);
            }
            removePendingTask(url);
            downloadInfo = new DownloadInfo();
            downloadInfo.url = url;
            // A queued download is reported paused directly to the given listener on the caller's
            // thread, not through the handler.
            downloadListener.onPaused(downloadInfo);
        }
    }

    public void startDownload(String url, String downloadPath, String finalPath,
                              DownloadListener downloadListener) {
        if (TextUtils.isEmpty(url)
            || TextUtils.isEmpty(downloadPath)
            || TextUtils.isEmpty(finalPath)
            || downloadListener == null) {
            return;
        }
        DownloadInfo downloadInfo;
        synchronized (lock) {
            // Because the check and the add share the lock, a duplicate request for a URL that is
            // queued or running returns with no event.
            if (waitingUrls.contains(url) || isDownloading(url)) {
                // 已有当前已在下载中，忽略本次请求
                return;
            }
            // 添加到活动 URL 列表
            waitingUrls.add(url);
        }

        // Replaces the listener for all downloads of this instance, including ones already
        // running.
        this.listener = downloadListener;

        // 创建下载信息
        downloadInfo = new DownloadInfo();
        downloadInfo.url = url;
        downloadInfo.downloadedSize = 0;
        downloadInfo.downloadPath = downloadPath;
        // The waiting message is posted before the task is submitted, so it sits on the handler
        // ahead of any message the task posts.
        downloadInfo.finalPath = finalPath;

        // 通知下载事件
        internalListener.onWaiting(downloadInfo);

        // 创建下载任务
        DownloadTask task = new DownloadTask(downloadInfo, internalListener);

        // Members get 3 core threads, others get 1. Both have a queue of 50 and a maximum of 6.
        if (executor == null) {
            final boolean premium = MemberInfo.isMemberVip();
            executor = DownloadThreadPools.createPool(premium ? 3 : 1, 50);
        }

        try {
            executor.execute(task);
        } catch (RejectedExecutionException e) {
            // 任务提交被拒绝（队列已满或已关闭），从活动 URL 列表中移除
            synchronized (lock) {
                // A rejected URL is released and reported as a failed finish, which the queue
                // shows as status 5.
                waitingUrls.remove(url);
            }
            // 通知下载任务失败结束
            internalListener.onFinished(downloadInfo, false);
        }
    }

    /**
     * Runs on whichever thread calls it. It updates the shared collections before posting, so
     * isWaiting and isDownloading reflect the change before the main thread sees the event.
     */
    private DownloadListener internalListener = new DownloadListener() {
        @Override
        public void onPaused(DownloadInfo voiceInfo) {
            synchronized (lock) {
                waitingUrls.remove(voiceInfo.url);
            }
            // A pause clears the URL from both collections, so a new startDownload for it is
            // accepted.
            downloadInfos.remove(voiceInfo.url);
            Message message = new Message();
            message.what = MSG_PAUSED;
            message.obj = voiceInfo;
            handler.sendMessage(message);
        }

        @Override
        public void onStep(DownloadInfo voiceInfo, int step) {
            Message message = new Message();
            message.what = MSG_STEP;
            message.arg1 = step;
            message.obj = voiceInfo;
            handler.sendMessage(message);
        }

        @Override
        public void onStart(DownloadInfo voiceInfo) {
            synchronized (lock) {
                waitingUrls.remove(voiceInfo.url);
            }
            // Moves the URL from waiting to running.
            downloadInfos.put(voiceInfo.url, voiceInfo);
            Message message = new Message();
            message.what = MSG_START;
            message.obj = voiceInfo;
            handler.sendMessage(message);
        }

        @Override
        public void onWaiting(DownloadInfo voiceInfo) {
            synchronized (lock) {
                waitingUrls.add(voiceInfo.url);
            }
            Message message = new Message();
            message.what = MSG_WAITING;
            message.obj = voiceInfo;
            handler.sendMessage(message);
        }

        @Override
        public void onFinished(DownloadInfo voiceInfo, boolean succ) {
            // waitingUrls is left alone here. The rejection path in startDownload clears it
            // itself.
            downloadInfos.remove(voiceInfo.url);
            Message message = new Message();
            message.what = MSG_FINISHED;
            message.arg1 = (succ ? 1 : 0);
            message.obj = voiceInfo;
            handler.sendMessage(message);
        }
    };
}
