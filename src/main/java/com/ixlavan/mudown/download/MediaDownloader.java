/*
 * Runs media downloads on one shared static thread pool and tracks each URL as waiting (submitted,
 * not started) or running (started, not ended). startDownload registers the URL under a lock,
 * creates or resizes the pool, builds a DownloadInfo and submits a DownloadTask wired to
 * internalListener. The internal callbacks update infoByUrl on the calling thread, then post a
 * message to a main-looper Handler. That handler clears waiting entries on start and cancel, then
 * calls this instance's listener. The pool and both URL registries are static and shared by every
 * instance, while the handler and listener belong to each instance. cancelDownload flags a running
 * download, reports a waiting one as canceled and removes its queued task.
 */
package com.ixlavan.mudown.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.ixlavan.mudown.utils.DeviceInfo;
import com.ixlavan.mudown.utils.GuidePreferences;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;

public class MediaDownloader {

    /**
     * Through this class, the external listener receives these callbacks on the main thread via
     * ProgressHandler.
     */
    public interface DownloadListener {
        void onStep(DownloadInfo downloadInfo, int step);
        void onFinished(DownloadInfo downloadInfo, boolean succ);
        void onCanceled(DownloadInfo downloadInfo);
        void onWaiting(DownloadInfo downloadInfo);
        void onStart(DownloadInfo downloadInfo);
    }

    // 传给下载任务的内部监听器，通过主线程Handler转发给外部监听器
    private DownloadListener internalListener = new DownloadListener() {
        // Step progress is only forwarded, with the step number packed into arg1.
        @Override
        public void onStep(DownloadInfo downloadInfo, int step) {
            Message msg = new Message();
            msg.what = MSG_STEP;
            msg.arg1 = step;
            msg.obj = downloadInfo;
            MediaDownloader.this.handler.sendMessage(msg);
        }

        @Override
        public void onFinished(DownloadInfo downloadInfo, boolean succ) {
            // The URL is removed before posting, so isRunning turns false as soon as the task
            // reports, before the listener hears of it.
            infoByUrl.remove(downloadInfo.url);
            Message msg = new Message();
            msg.what = MSG_FINISHED;
            // The boolean travels as arg1 = 1 or 0 and is decoded as arg1 > 0 in handleMessage.
            msg.arg1 = succ ? 1 : 0;
            msg.obj = downloadInfo;
            MediaDownloader.this.handler.sendMessage(msg);
        }

        @Override
        public void onCanceled(DownloadInfo downloadInfo) {
            // The waiting entry is not touched here. It is cleared on the main thread when
            // MSG_CANCELED is handled.
            infoByUrl.remove(downloadInfo.url);
            Message msg = new Message();
            msg.what = MSG_CANCELED;
            msg.obj = downloadInfo;
            MediaDownloader.this.handler.sendMessage(msg);
        }

        @Override
        public void onWaiting(DownloadInfo downloadInfo) {
            // The URL is already in waitingUrls, added by startDownload, so only the message is
            // posted.
            Message msg = new Message();
            msg.what = MSG_WAITING;
            msg.obj = downloadInfo;
            MediaDownloader.this.handler.sendMessage(msg);
        }

        @Override
        public void onStart(DownloadInfo downloadInfo) {
            // Registered before the main-thread message is posted, so isRunning sees the task
            // at once. The waiting entry is only cleared when MSG_START is handled, so for that
            // window a URL is in both sets.
            infoByUrl.put(downloadInfo.url, downloadInfo);
            Message msg = new Message();
            msg.what = MSG_START;
            msg.obj = downloadInfo;
            MediaDownloader.this.handler.sendMessage(msg);
        }
    };

    /**
     * Message codes. Each maps to one case in ProgressHandler.handleMessage.
     */
    private static final int MSG_WAITING = 1;
    private static final int MSG_START = 2;
    private static final int MSG_STEP = 3;
    private static final int MSG_CANCELED = 4;
    private static final int MSG_FINISHED = 5;
    /**
     * Created lazily by the first startDownload, under lock, and shared by all instances. It stays
     * null until then, which cancelDownload and resizePool check.
     */
    private static ThreadPoolExecutor executor;
    private static Set<String> waitingUrls = ConcurrentHashMap.newKeySet();  // 已提交但尚未开始下载的URL
    private static Map<String, DownloadInfo> infoByUrl = new ConcurrentHashMap<>();  // 已经开始下载、尚未结束的任务信息
    /**
     * Guards the check-then-add on waitingUrls in startDownload, and the creation or resizing of
     * executor, so two callers cannot both register one URL.
     */
    private static final Object lock = new Object();

    /**
     * Bound to the main looper, so listener callbacks run on the main thread whatever thread
     * reported them.
     */
    private ProgressHandler handler;
    /**
     * May be null. Every delivery checks it and drops the event if unset.
     */
    private DownloadListener listener;

    public MediaDownloader() {
        handler = new ProgressHandler(Looper.getMainLooper());
    }

    // 每次下载任务到来的时候需要同步更新线程池的参数，以便实时修改最大线程数
    private static void updatePoolSize(Context context) {
        // Caller must hold lock with executor non-null. For max 4 and core 4, a preference of 6
        // raises max to 6, then core to 6. A preference of 2 leaves max at 4 and lowers core to 2.
        int maxThread = GuidePreferences.getDownloadMaxThread(context);
        if (maxThread > executor.getMaximumPoolSize()) {
            executor.setMaximumPoolSize(maxThread);  // 必须先设置最大线程数，不然有可能报错
        }
        if (executor.getCorePoolSize() != maxThread) {
            executor.setCorePoolSize(maxThread);
        }
    }

    /**
     * An inner class, so each message reads the outer instance's listener at delivery time, not at
     * posting time.
     */
    private class ProgressHandler extends Handler {
        ProgressHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_STEP: {
                    DownloadInfo downloadInfo = (DownloadInfo)msg.obj;
                    if (listener != null) {
                        listener.onStep(downloadInfo, msg.arg1);
                    }
                    break;
                }
                case MSG_FINISHED: {
                    DownloadInfo downloadInfo = (DownloadInfo)msg.obj;
                    // Decodes the success flag packed by internalListener.onFinished.
                    boolean success = msg.arg1 > 0;
                    if (listener != null) {
                        listener.onFinished(downloadInfo, success);
                    }
                    break;
                }
                case MSG_CANCELED: {
                    DownloadInfo downloadInfo = (DownloadInfo)msg.obj;
                    // Drops any waiting entry still held for the URL before telling the listener.
                    synchronized (lock) {
                        waitingUrls.remove(downloadInfo.url);
                    }
                    if (listener != null) {
                        listener.onCanceled(downloadInfo);
                    }
                    break;
                }
                case MSG_WAITING: {
                    DownloadInfo downloadInfo = (DownloadInfo)msg.obj;
                    synchronized (lock) {
                        // startDownload has already added the URL. A cancel or a rejected start
                        // before this message has removed it again; then nothing is waiting.
                        if (!waitingUrls.contains(downloadInfo.url)) {
                            break;
                        }
                    }
                    if (listener != null) {
                        listener.onWaiting(downloadInfo);
                    }
                    break;
                }
                case MSG_START: {
                    DownloadInfo downloadInfo = (DownloadInfo)msg.obj;
                    synchronized (lock) {  // 任务已开始，不再处于等待状态
                        waitingUrls.remove(downloadInfo.url);
                    }
                    if (listener != null) {
                        listener.onStart(downloadInfo);
                    }
                    break;
                }
            }
        }
    }

    /**
     * A null or empty URL or a null listener makes this a no-op. The three steps below are
     * independent, so a URL can be hit by more than one of them.
     */
    public static void cancelDownload(String url, DownloadListener listener) {
        if (TextUtils.isEmpty(url) || listener == null) {
            return;
        }
        DownloadInfo downloadInfo = infoByUrl.get(url);
        if (downloadInfo != null) {  // 标记已开始的任务为取消
            // Sets the flag on the object registered by onStart. Acting on it is left to the task.
            downloadInfo.cancelled = true;
        }
        // The listener passed in is called directly on the caller's thread, not through the
        // handler, and only when the URL is still waiting.
        if (isWaiting(url)) {  // 等待中的任务直接通知取消
            synchronized (lock) {
                waitingUrls.remove(url);
            }
            // 通知已经取消
            DownloadInfo info = new DownloadInfo();
            info.url = url;
            info.shortUrlMd5 = DeviceInfo.md5(url.getBytes());
            info.downloadedSize = 0;
            listener.onCanceled(info);
        }
        if (executor != null) {
            // 从线程池队列中移除尚未执行的任务
            BlockingQueue<Runnable> list = executor.getQueue();
            // Scans queued tasks that have not yet begun and removes the first one for this URL. A
            // removed task never runs, so no start or finish follows for it.
            for (Iterator<Runnable> it = list.iterator(); it.hasNext(); ) {
                Runnable task = it.next();
                if (task instanceof DownloadTask) {
                    DownloadTask downloadTask = (DownloadTask)task;
                    if (url.equals(downloadTask.getDownloadInfo().url)) {
                        it.remove();
                        return;
                    }
                }
            }
        }
    }

    /**
     * Returns a copy of the running URLs, excluding waiting ones, that later downloads do not
     * change.
     */
    public static List<String> getPendingUrls() {
        List<String> list = new LinkedList<>();
        for (Iterator<String> it = infoByUrl.keySet().iterator(); it.hasNext(); ) {
            list.add(it.next());
        }
        return list;
    }

    /**
     * Counts started, unfinished downloads from infoByUrl, not the executor's active threads.
     */
    public static int getActiveCount() {
        return infoByUrl.size();
    }

    public static Set<String> getWaitingUrlSet() {
        // A read-only but live view, so it reflects later additions and removals.
        return Collections.unmodifiableSet(waitingUrls);
    }

    public static boolean isWaiting(String url) {
        // The lock makes this check consistent with startDownload's check-then-add on the same
        // set.
        synchronized (MediaDownloader.lock) {
            return MediaDownloader.waitingUrls.contains(url);
        }
    }

    public static boolean isRunning(String url) {
        return infoByUrl.get(url) != null;
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    /**
     * Arguments failing the check below are ignored without any callback. A URL already waiting or
     * running is also ignored silently.
     */
    public void startDownload(Context context, String playListUrl, String url, ByteChunkFilter tsHandler, String downloadPath, String finalPath, boolean delay) {
        if (context == null || TextUtils.isEmpty(url) || TextUtils.isEmpty(downloadPath) || TextUtils.isEmpty(finalPath)) {
            return;
        }
        synchronized (lock) {
            if (waitingUrls.contains(url) || isRunning(url)) {  // 已在等待或下载中的URL不重复下载
                return;
            }
            waitingUrls.add(url);  // 在锁内登记，防止同时启动相同的下载任务
            if (executor == null) {
                // The first call sizes the new pool from the download thread preference, and later
                // calls re-apply that preference to it.
                executor = ThreadPools.createTsTaskPool(GuidePreferences.getDownloadMaxThread(context));
            } else {
                updatePoolSize(context);
            }
        }
        DownloadInfo downloadInfo = new DownloadInfo();
        downloadInfo.playListUrl = playListUrl;
        // playListUrl is hashed here for the finished broadcast's playlist hash extra.
        downloadInfo.playListUrlMd5 = DeviceInfo.md5(playListUrl.getBytes());
        downloadInfo.url = url;
        downloadInfo.downloadedSize = 0;
        downloadInfo.saveDir = downloadPath;
        downloadInfo.savePath = finalPath;
        downloadInfo.shortUrlMd5 = DeviceInfo.md5(url.getBytes());
        downloadInfo.filter = tsHandler;
        // With delay, the listener gets a waiting event before submission. Without it, no waiting
        // event is sent, though the URL still counts as waiting until the task starts.
        if (delay) {
            internalListener.onWaiting(downloadInfo);
        }
        DownloadTask task = new DownloadTask(context, downloadInfo, internalListener);
        try {
            executor.execute(task);
        } catch (RejectedExecutionException e) {
            synchronized (lock) {
                waitingUrls.remove(url);
            }
            internalListener.onFinished(downloadInfo, false);
        }
    }

    /**
     * Re-reads the thread preference for an existing pool. It does nothing before the first
     * download or when context is null.
     */
    public static void resizePool(Context context) {
        if (context == null) {
            return;
        }
        synchronized (lock) {
            if (executor != null) {
                updatePoolSize(context);
            }
        }
    }
}
