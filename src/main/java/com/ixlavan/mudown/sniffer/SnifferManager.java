/*
 * Tracks media download tasks by video URL and runs them on one lazily created executor that every
 * instance shares. addTask registers the URL in a static active set and URL-to-VideoInfo map,
 * under one static lock, and refuses a URL whose current task is not canceled. It then wraps the
 * VideoInfo in a DownloadTask with the internal listener. That listener keeps the shared set and
 * map in step with each task's lifecycle, then posts finish events to a main-looper handler, which
 * calls this instance's listener. cancel and cancelGroup set the cancel flag on registered entries
 * and drop matching tasks still waiting in the executor queue.
 */
package com.ixlavan.mudown.sniffer;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.ixlavan.mudown.download.ThreadPools;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 嗅探下载管理器（使用静态线程池）
 * 功能：管理M3U8/视频资源的下载任务，支持并发控制、重复检测、取消下载等
 */
public class SnifferManager {

    /**
     * Content-type lists for playlist, video and audio responses, filled once by the static block
     * below; they are public and mutable, so callers share one copy.
     */
    public static List<String> playlistMimeTypes = new ArrayList<>();
    public static List<String> videoMimeTypes = new ArrayList<>();
    public static List<String> audioMimeTypes = new ArrayList<>(); 

    static {
        playlistMimeTypes.add("application/vnd.apple.mpegurl");
        playlistMimeTypes.add("application/mpegurl");
        playlistMimeTypes.add("application/x-mpegurl");
        playlistMimeTypes.add("audio/mpegurl");
        playlistMimeTypes.add("audio/x-mpegurl");
        // The generic binary type is listed among the playlist types, so a response of that type
        // matches this list too.
        playlistMimeTypes.add("application/octet-stream");
        playlistMimeTypes.add("application/x-mpeg");

        videoMimeTypes.add("video/mp4");
        videoMimeTypes.add("application/mp4");
        videoMimeTypes.add("video/h264");
        videoMimeTypes.add("video/x-m4v");
        videoMimeTypes.add("video/mp4v-es");
        videoMimeTypes.add("video/avi");
        videoMimeTypes.add("video/flv");

        audioMimeTypes.add("audio/mpeg");
        audioMimeTypes.add("audio/mp3");
        audioMimeTypes.add("audio/x-mp3");
        audioMimeTypes.add("audio/x-mpeg");
        audioMimeTypes.add("audio/x-mpg");
    }

    /** 下载消息类型定义 */
    private static final int MSG_PREPARE = 1;
    private static final int MSG_START = 2;
    private static final int MSG_PROGRESS = 3;
    /**
     * MSG_FINISH is the only message type that handleMessage acts on.
     */
    private static final int MSG_FINISH = 4;
    
    // ==================== 静态单例线程池 ====================
    private static volatile ThreadPoolExecutor executor = null;

    
    /**
     * Bound to the main looper, so finish events reach the user listener on the main thread,
     * whichever pool thread reported them.
     */
    private MessageHandler handler;

    /**
     * One listener per manager instance, replaced on every addTask call, so the most recent
     * listener gets finish events for all tasks this instance started.
     */
    private SnifferListener listener;

    public interface SnifferListener {
        void onStart(final VideoInfo videoInfo);

        void onFinish(final VideoInfo videoInfo, final boolean succ);

        void onCancel(final VideoInfo videoInfo);

        void onRemove(final VideoInfo videoInfo);
    }

    /** 内部监听器（统一管理任务生命周期） */
    private SnifferListener internalListener = new SnifferListener() {
        @Override
        public void onStart(VideoInfo videoInfo) {
            synchronized (lock) {
                // Registers the URL again and maps it to this exact instance, replacing any other
                // entry for the same URL.
                activeVideoUrls.add(videoInfo.getVideoUrl());
                videoInfoMap.put(videoInfo.getVideoUrl(), videoInfo);
            }
        }

        @Override
        public void onFinish(VideoInfo videoInfo, boolean succ) {
            synchronized (lock) {
                // Two-argument remove only succeeds while the map still holds this same instance,
                // so a stale task finishing late cannot clear a newer task registered under the
                // same URL after a cancel.
                if (videoInfoMap.remove(videoInfo.getVideoUrl(), videoInfo)) {
                    activeVideoUrls.remove(videoInfo.getVideoUrl());
                }
            }
            // Shared state is updated before the message is posted, so when the user callback
            // runs, isVideoUrlActive already reports false for this task's URL.
            Message msg = new Message();
            msg.what = MSG_FINISH;
            msg.arg1 = succ ? 1 : 0;
            msg.obj = videoInfo;
            handler.sendMessage(msg);
        }

        @Override
        public void onCancel(VideoInfo videoInfo) {
            synchronized (lock) {
                if (videoInfoMap.remove(videoInfo.getVideoUrl(), videoInfo)) {
                    activeVideoUrls.remove(videoInfo.getVideoUrl());
                }
            }
        }

        @Override
        public void onRemove(VideoInfo videoInfo) {
            synchronized (lock) {
                // Only clears the active flag, and only if this instance is still the registered
                // one; the map entry stays, so hasVideoInfo can be true while isVideoUrlActive is
                // false.
                VideoInfo curVideoInfo = videoInfoMap.get(videoInfo.getVideoUrl());
                if (videoInfo.equals(curVideoInfo)) {
                    activeVideoUrls.remove(videoInfo.getVideoUrl());
                }
            }
        }
    };

    // ==================== 全局状态共享 ====================
    /** 全局正在进行的视频URL集合（所有Sniffer实例共享） */
    private static final Set<String> activeVideoUrls;

    /** 全局正在进行的VideoInfo映射（所有Sniffer实例共享） */
                private static final Map<String, VideoInfo> videoInfoMap;

    /** 全局同步锁 */
    private static final Object lock;

    static {
        // Both collections are concurrent, so hasVideoInfo and the cancel loops can read without
        // the lock; changes that must stay paired across the set and the map are made under lock.
        activeVideoUrls = ConcurrentHashMap.newKeySet();
        videoInfoMap = new ConcurrentHashMap<String, VideoInfo>();
        lock = new Object();
    }

    /** 判断视频URL是否正在进行（任意地方调用都有效） */
    public static boolean isVideoUrlActive(String videoUrl) {
        synchronized (lock) {
            return activeVideoUrls.contains(videoUrl);
        }
    }

    /** 判断是否存在指定URL的下载任务（不区分进度） */
    public static boolean hasVideoInfo(String videoUrl) {
        // Reads without the lock and also counts canceled entries until a finish or cancel removes
        // them.
        return videoInfoMap.get(videoUrl) != null;
    }

    public SnifferManager() {
        handler = new MessageHandler(Looper.getMainLooper());
    }

    public void cancel(String videoUrl) {
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }
        // The flag is set on the shared instance the running task holds and is volatile, so other
        // threads see it; it also lets a later addTask for this URL replace the entry.
        VideoInfo videoInfo = videoInfoMap.get(videoUrl);
        if (videoInfo != null) {
            videoInfo.setCanceled(true);
            if (isVideoUrlActive(videoUrl)) {
                internalListener.onCancel(videoInfo);
            }
        }

        if (executor != null) {
            // Only queued tasks can be removed here; a task already running sees only the cancel
            // flag, and the loop stops after the first queued match for the URL.
            Iterator<Runnable> iterator = executor.getQueue().iterator();
            while (iterator.hasNext()) {
                Runnable runnable = iterator.next();
                if (runnable instanceof DownloadTask) {
                    if (videoUrl.equals(((DownloadTask) runnable).getVideoInfo().getVideoUrl())) {
                        iterator.remove();
                        break;
                    }
                }
            }
        }
    }

    // 遍历videoInfoMap, 取消所有匹配的任务
    public void cancelGroup(String groupTag) {
        if (TextUtils.isEmpty(groupTag)) {
            return;
        }
        // Iterating a ConcurrentHashMap is weakly consistent, so onCancel removing entries inside
        // this loop does not throw.
        for (Map.Entry<String, VideoInfo> entry : videoInfoMap.entrySet()) {
            VideoInfo videoInfo = entry.getValue();
            if (groupTag.equals(videoInfo.getGroupTag())) {
                videoInfo.setCanceled(true);
                if (isVideoUrlActive(videoInfo.getVideoUrl())) {
                    internalListener.onCancel(videoInfo);
                }
            }
        }
        // 从线程池队列中移除待执行任务
        if (executor != null) {
            // Unlike cancel, this removes every queued task with the tag, not just the first.
            Iterator<Runnable> iterator = executor.getQueue().iterator();
            while (iterator.hasNext()) {
                Runnable runnable = iterator.next();
                if (!(runnable instanceof DownloadTask)) continue;                DownloadTask downloadTask = (DownloadTask) runnable;
                if (groupTag.equals(downloadTask.getVideoInfo().getGroupTag())) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Later finish messages are still posted but are dropped, because handleMessage checks for a
     * null listener.
     */
    public void removeListener() {
        listener = null;
    }

    public void addTask(VideoInfo videoInfo, SnifferListener listener) {
        // A null VideoInfo, empty URL or null listener is ignored without error.
        if (videoInfo == null || TextUtils.isEmpty(videoInfo.getVideoUrl()) || listener == null) {
            return;
        }
        // The listener is replaced before the duplicate check, so even a call turned away as a
        // duplicate changes who receives finish events.
        this.listener = listener;
        synchronized (lock) {
            String videoUrl = videoInfo.getVideoUrl();
            // Duplicate rule: if URL A is registered and not canceled, the call returns without
            // starting a task; if A's entry is canceled, that entry is removed and the new one
            // takes its place.
            VideoInfo existedVideoInfo = videoInfoMap.get(videoUrl);
            if (existedVideoInfo != null) {
                if (!existedVideoInfo.isCanceled()) {
                    return;
                }
                videoInfoMap.remove(videoUrl, existedVideoInfo);
                activeVideoUrls.remove(videoUrl);
            } else if (activeVideoUrls.contains(videoUrl)) {
                activeVideoUrls.remove(videoUrl);
            }
            activeVideoUrls.add(videoUrl);
            videoInfoMap.put(videoUrl, videoInfo);
        }
        // The task reports to the internal listener, so shared state is updated before the user
        // listener hears of it.
        DownloadTask downloadTask = new DownloadTask(videoInfo, internalListener);
        // 创建线程池（DCL双检锁）
        if (executor == null) {
            // Double-checked locking on the class; executor is volatile, so other threads never
            // see a half-built pool, and all instances share the one pool.
            synchronized (SnifferManager.class) {
                if (executor == null) {
                    executor = ThreadPools.createSnifferPool(5);
                }
            }
        }
        try {
            executor.execute(downloadTask);
        } catch (RejectedExecutionException e) {
            // A rejected task is reported as a failed finish, which removes its entry and posts
            // MSG_FINISH with arg1 0.
            internalListener.onFinish(videoInfo, false);
        }
    }

    /**
     * Inner class, so it reads the enclosing instance's current listener at delivery time.
     */
    private class MessageHandler extends Handler {
        MessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            VideoInfo videoInfo;
            switch(msg.what) {
                case MSG_FINISH:
                    {
                        videoInfo = (VideoInfo)msg.obj;
                        // arg1 carries 1 for success and 0 for failure.
                        boolean succ = msg.arg1 > 0;
                        if (listener != null)
                            listener.onFinish(videoInfo, succ);
                    }
                    break;
            }
        }
    }
}
