/*
 * Keeps a UI-thread list of downloads and folds the local download broadcasts into their status
 * and progress. The singleton registers one receiver for the five download actions. Each event is
 * matched by URL and passed to the single progress listener. A successful finish also resumes the
 * resource in the view model. When the auto-export preference is on, it then derives an extension
 * and MIME type, exports the file, and may delete the file and drop the entry.
 */
package com.ixlavan.mudown.download.resource;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixlavan.mudown.bean.DownloadResourceExportAndDeleteEvent;
import com.ixlavan.mudown.bean.DownloadResourceExportEvent;
import com.ixlavan.mudown.bean.DownloadUpdateEvent;
import com.ixlavan.mudown.mvvm.model.DownloadResourceDetailViewModel;
import com.ixlavan.mudown.utils.AppConfig;
import com.ixlavan.mudown.utils.DeviceInfo;
import com.ixlavan.mudown.utils.DebugUtils;
import com.ixlavan.mudown.utils.EventBus;
import com.ixlavan.mudown.utils.GuidePreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * 下载资源队列
 */
public class DownloadResourceQueue {

    private final static String TAG = "DownloadResourceClusterBarrier";

    /**
     * Entries are matched by url against the broadcast URL, and enqueue keeps at most
     * one entry per URL. The list is not synchronized. LocalBroadcastManager delivers to the
     * receiver on the main thread, so other callers should use the main thread too.
     */
    private ArrayList<DownloadInfo2> queue = new ArrayList<>();
    /**
     * Kept so that unregisterResourceReceiver removes the same receiver object.
     */
    private ResourceBroadcastReceiver receiver;
    private DownloadResourceDetailViewModel viewModel;
    /**
     * Single listener. setListener replaces it, and null silences all progress callbacks.
     */
    private DownloadProgressListener listener;

    private static DownloadResourceQueue instance;

    /**
     * Creation is lazy and unsynchronized, which is why callers are held to the UI thread.
     */
    public static DownloadResourceQueue getInstance() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // 当出现此情况时，说明在其他线程中创建了。
            DebugUtils.assertUnreachableMessage("This can only call by UI Thread!");
        }

        if (instance == null) {
            instance = new DownloadResourceQueue();
        }
        return instance;
    }

    /**
     * Listening starts inside the constructor, so events can arrive as soon as the first
     * getInstance returns.
     */
    private DownloadResourceQueue() {
        viewModel = new DownloadResourceDetailViewModel(AppConfig.context);
        registerResourceReceiver();
    }

    // 注册下载资源广播接收器
    private void registerResourceReceiver() {
        // These must match the action strings BroadcastDownloadListener sends. A change on one
        // side needs the same change on the other.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("${applicationId}.action.broadcast_download_resource_waiting");
        intentFilter.addAction("${applicationId}.action.broadcast_download_resource_start");
        intentFilter.addAction("${applicationId}.action.broadcast_download_resource_step");
        intentFilter.addAction("${applicationId}.action.broadcast_download_resource_paused");
        intentFilter.addAction("${applicationId}.action.broadcast_download_resource_finished");
        receiver = new ResourceBroadcastReceiver();
        LocalBroadcastManager.getInstance(AppConfig.context).registerReceiver(receiver, intentFilter);
    }

    // 注销下载资源广播接收器
    private void unregisterResourceReceiver() {
        if (receiver != null) {
            LocalBroadcastManager.getInstance(AppConfig.context).unregisterReceiver(receiver);
        }
    }

    /**
     * The next getInstance builds a new object with an empty queue, a new receiver and no
     * listener.
     */
    public void destroy() {
        unregisterResourceReceiver();
        instance = null;
    }

    // 状态值：1 等待，2 下载中，3 暂停，4 完成，5 失败
    private class ResourceBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Waiting maps to status 1 and keeps the stored progress.
            if ("${applicationId}.action.broadcast_download_resource_waiting".equals(action)) {
                String mediaUrl = intent.getStringExtra("param_download_media_url");
                if (!TextUtils.isEmpty(mediaUrl)) {
                    setStatus(mediaUrl, 1);
                }
            } else if ("${applicationId}.action.broadcast_download_resource_start".equals(action)) {
                String mediaUrl = intent.getStringExtra("param_download_media_url");
                if (!TextUtils.isEmpty(mediaUrl)) {
                    // A start resets the entry's progress to 0 with status 2.
                    setProgress(mediaUrl, 2, 0);
                }
            } else if ("${applicationId}.action.broadcast_download_resource_step".equals(action)) {
                // A step intent without the step extra counts as progress 0.
                String mediaUrl = intent.getStringExtra("param_download_media_url");
                // 下载进度值
                int step = intent.getIntExtra("param_download_media_step", 0);
                if (!TextUtils.isEmpty(mediaUrl)) {
                    setProgress(mediaUrl, 2, step);
                }
            } else if ("${applicationId}.action.broadcast_download_resource_paused".equals(action)) {
                String mediaUrl = intent.getStringExtra("param_download_media_url");
                if (!TextUtils.isEmpty(mediaUrl)) {
                    setStatus(mediaUrl, 3);
                }
            } else if ("${applicationId}.action.broadcast_download_resource_finished".equals(action)) {
                String mediaUrl = intent.getStringExtra("param_download_media_url");
                if (!TextUtils.isEmpty(mediaUrl)) {
                    // A missing result extra counts as failure.
                    boolean result = intent.getBooleanExtra("param_download_media_result", false);
                    if (result) {
                        // Success stores progress 100 with status 4 first, so the callback inside
                        // setStatus also reports 100. In total the listener hears status 4 three
                        // times for one entry.
                        setProgress(mediaUrl, 4, 100);
                        setStatus(mediaUrl, 4);
                    } else {
                        // Failure keeps the last stored progress and sets status 5.
                        setStatus(mediaUrl, 5);
                    }
                }
            }
        }
    }

    /**
     * Updates every entry for the URL. An event for a URL that was never enqueued is dropped, and
     * for a finish that also skips resume and export. The third onProgress argument here is the
     * stored progress, not a new one.
     */
    private void setStatus(String url, int status) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (queue.isEmpty()) {
            return;
        }
        for (DownloadInfo2 downloadInfo : queue) {
            if (downloadInfo.url.equals(url)) {
                downloadInfo.status = status;
                if (listener != null) {
                    listener.onProgress(downloadInfo, status, downloadInfo.progress);
                }
            }
        }
        // Only the first matching entry drives the resume and the export.
        if (4 == status) {
            DownloadInfo2 thisDownloadInfo = null;
            for (DownloadInfo2 downloadInfo : queue) {
                if (downloadInfo.url.equals(url)) {
                    thisDownloadInfo = downloadInfo;
                    break;
                }
            }
            if (thisDownloadInfo != null) {
                if (listener != null) {
                    listener.onProgress(thisDownloadInfo, 4, 100);
                }
                viewModel.resumeResource(thisDownloadInfo.url);

                // With the preference off, the entry stays in the queue with status 4.
                if (GuidePreferences.isExportMp4Auto(AppConfig.context)) {
                    saveToMediaStore(thisDownloadInfo);
                }
            }
        }
    }

    /**
     * Unlike setStatus, it overwrites progress too and never triggers resume or export.
     */
    private void setProgress(String url, int status, int progress) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (queue.isEmpty()) {
            return;
        }
        for (DownloadInfo2 downloadInfo : queue) {
            if (downloadInfo.url.equals(url)) {
                downloadInfo.status = status;
                downloadInfo.progress = progress;
                if (listener != null) {
                    listener.onProgress(downloadInfo, status, progress);
                }
            }
        }
    }

    public void setListener(DownloadProgressListener listener) {
        this.listener = listener;
    }

    /**
     * A second enqueue for the same URL is ignored and keeps the first name and mime type.
     */
    public void enqueue(String saveName, String downloadUrl, String mimeType) {
        for (DownloadInfo2 downloadInfo : queue) {
            if (downloadInfo.url.equals(downloadUrl)) {
                return;
            }
        }
        DownloadInfo2 downloadInfo = new DownloadInfo2();
        downloadInfo.name = saveName;
        downloadInfo.url = downloadUrl;
        downloadInfo.mimeType = mimeType;
        queue.add(downloadInfo);
    }

    /**
     * Chooses an extension and a MIME type, makes the display name safe, then exports the
     * downloaded file. completeTask runs only when the export reports success.
     */
    private void saveToMediaStore(final DownloadInfo2 info) {
        String name = info.name;

        String fileType = "";
        // The extension comes from the URL's last segment, with any query cut off. A URL ending in
        // "/clip.MP4?x=1" gives "MP4". A segment with no dot gives "".
        if (!TextUtils.isEmpty(info.url)) {
            int index = info.url.lastIndexOf("/");
            if (index >= 0) {
                fileType = info.url.substring(index + 1);
                index = fileType.indexOf("?");
                if (index >= 0) {
                    fileType = fileType.substring(0, index);
                    index = fileType.lastIndexOf(".");
                    if (index >= 0) {
                        fileType = fileType.substring(index + 1);
                    } else {
                        fileType = "";
                    }
                } else {
                    index = fileType.lastIndexOf(".");
                    if (index >= 0) {
                        fileType = fileType.substring(index + 1);
                    } else {
                        fileType = "";
                    }
                }
            } else {
                fileType = "";
            }
        }

        String mime;
        // The mime type picks the extension only when the URL gives no extension. Otherwise mime
        // is the enqueued type, or the type of the URL extension.
        if (TextUtils.isEmpty(fileType) && !TextUtils.isEmpty(info.mimeType)) {
            // matchedMime keeps the literal "mp4" only when neither list matches and the type with
            // brackets stripped is empty.
            String matchedMime = "mp4";
            ArrayList<String> arrayList = new ArrayList<>();
            arrayList.add("video/mp4");
            arrayList.add("application/mp4");
            arrayList.add("video/h264");
            arrayList.add("video/x-m4v");
            arrayList.add("video/mp4v-es");
            arrayList.add("video/avi");
            arrayList.add("video/flv");
            // The check uses contains, so parameters still match: "video/mp4; codecs=avc1" hits
            // "video/mp4". Order matters: "video/mp4v-es" contains "video/mp4", so it is recorded
            // as "video/mp4".
            for (String str : arrayList) {
                if (info.mimeType.contains(str)) {
                    matchedMime = str;
                    fileType = "mp4";
                    break;
                }
            }

            // The audio types are tried only when no video type matched.
            if (TextUtils.isEmpty(fileType)) {
                ArrayList<String> tArrayList = new ArrayList<>();
                tArrayList.add("audio/mpeg");
                tArrayList.add("audio/mp3");
                tArrayList.add("audio/x-mp3");
                tArrayList.add("audio/x-mpeg");
                tArrayList.add("audio/x-mpg");
                for (String str : tArrayList) {
                    if (info.mimeType.contains(str)) {
                        matchedMime = str;
                        fileType = "mp3";
                        break;
                    }
                }
            }

            mime = matchedMime;
            if (TextUtils.isEmpty(fileType)) {
                // 取 MIME 类型 "/" 之后的部分作为扩展名
                String tmp = info.mimeType.replaceAll("\\[", "").replaceAll("]", "");
                // "[audio/ogg]" becomes mime "audio/ogg" with extension "ogg". A type without "/"
                // keeps the whole string as mime and leaves the extension empty, which later
                // becomes "mp4".
                if (!TextUtils.isEmpty(tmp)) {
                    mime = tmp;
                    int index = tmp.lastIndexOf("/");
                    if (index >= 0) {
                        fileType = tmp.substring(index + 1);
                    }
                }
            }
        } else {
            // This branch is reached when the URL gave an extension or mimeType is empty. A
            // stripped type containing a slash is kept even if it differs from the extension.
            // Otherwise the platform table is asked for the lowercased extension, so "MP4" is
            // looked up as "mp4".
            String tmp = TextUtils.isEmpty(info.mimeType) ? "" : info.mimeType.replaceAll("\\[", "").replaceAll("]", "");
            if (!tmp.contains("/")) {
                tmp = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileType.toLowerCase(Locale.ROOT));
            }
            // A null or empty lookup falls back to the literal "mp4".
            mime = TextUtils.isEmpty(tmp) ? "mp4" : tmp;
        }

        // From here on the extension is never empty.
        if (TextUtils.isEmpty(fileType)) {
            fileType = "mp4";
        }

        // Dots and spaces become underscores and apostrophes are dropped. "My.clip 'x'" becomes
        // "My_clip_x".
        name = name.replaceAll("\\.", "_")
                .replaceAll(" ", "_")
                .replaceAll("'", "");

        // Both branches read the source path that ResourceHelper derives from the URL. A failed
        // export leaves the entry and the file in place.
        if (DeviceInfo.isAndroid10OrLater()) {
            viewModel.exportToDownloads(ResourceHelper.getMediaPath(info.url),
                    name, mime, fileType, new DownloadResultListener() {
                        @Override
                        public void onResult(boolean succ) {
                            if (succ) {
                                completeTask(info);
                            }
                        }
                    });
        } else {
            viewModel.exportToStorage(ResourceHelper.getMediaPath(info.url),
                    name, mime, fileType, new DownloadResultListener() {
                        @Override
                        public void onResult(boolean succ) {
                            if (succ) {
                                completeTask(info);
                            }
                        }
                    });
        }
    }

    private void completeTask(DownloadInfo2 info) {
        // The export event is posted for every successful export, before the remove preference is
        // checked.
        EventBus.getInstance().post(new DownloadResourceExportEvent(info.url, true));
        // The view model record, the source file and the queue entry are all removed before the
        // two list events are posted.
        if (GuidePreferences.isExportMp4AndRemove(AppConfig.context)) {
            viewModel.removeResource(info.url);

            // 删除源文件
            deleteDownloadedFile(info);

            removeFromQueue(info);

            // 从列表中删除
            EventBus.getInstance().post(new DownloadResourceExportAndDeleteEvent(info.url));
            // The update event carries DeviceInfo.md5 of the URL's bytes in the platform default
            // charset.
            EventBus.getInstance().post(new DownloadUpdateEvent(info.url, DeviceInfo.md5(info.url.getBytes())));
        }
    }

    private void deleteDownloadedFile(DownloadInfo2 downloadInfo) {
        // Uses the same path the export read from.
        String mediaPath = ResourceHelper.getMediaPath(downloadInfo.url);
        // 删除源文件
        File resource = new File(mediaPath);
        if (resource.exists()) {
            resource.delete();
        }
    }

    private void removeFromQueue(DownloadInfo2 downloadInfo) {
        if (queue.isEmpty()) {
            return;
        }
        // The break matters. Continuing a for-each after removing from the list would throw
        // ConcurrentModificationException.
        for (DownloadInfo2 info : queue) {
            if (info.url.equals(downloadInfo.url)) {
                queue.remove(info);
                break;
            }
        }
    }
}
