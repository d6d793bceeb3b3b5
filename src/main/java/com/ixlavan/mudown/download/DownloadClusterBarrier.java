/*
 * Tracks segment downloads per playlist, reports progress and, once every piece of a playlist is
 * on disk, merges and exports it. Clusters enter in one of two ways. addCluster takes segments the
 * caller already knows. addPendingCluster asks the view model for the playlist, and resultObserver
 * builds the segment list when the result arrives. onMediaFinished handles successful
 * segment-finished local broadcasts: it marks segments done, reports progress and, when
 * isClusterComplete holds, updates the status and may run exportMp4, whose merge and export
 * results flow through onMergedResult or onExportResult into finishCluster. The instance is a
 * lazily built singleton that getInstance expects to be reached from the main thread.
 */
package com.ixlavan.mudown.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.text.TextUtils;

import androidx.lifecycle.Observer;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixlavan.mudown.activity.DownloadDetailActivity;
import com.ixlavan.mudown.bean.DownloadClusterExportEvent;
import com.ixlavan.mudown.bean.DownloadUpdateEvent;
import com.ixlavan.mudown.bean.Resource;
import com.ixlavan.mudown.bean.Status;
import com.ixlavan.mudown.mvvm.model.DownloadDetailViewModel;
import com.ixlavan.mudown.utils.AppConfig;
import com.ixlavan.mudown.utils.DeviceInfo;
import com.ixlavan.mudown.utils.DebugUtils;
import com.ixlavan.mudown.utils.EventBus;
import com.ixlavan.mudown.utils.GuidePreferences;

import io.lindstrom.m3u8.model.MediaSegment;
import io.lindstrom.m3u8.model.SegmentMap;
import io.lindstrom.m3u8.model.Playlist;
import io.lindstrom.m3u8.model.MediaPlaylist;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class DownloadClusterBarrier {
    private static final String TAG = "DownloadClusterBarrier";

    /**
     * Single progress receiver; setListener replaces it, and while it is null the counting and
     * progress callbacks in onMediaFinished are skipped, though completion handling still runs.
     */
    private ClusterProgressListener listener;
    /**
     * Clusters whose segment lists are known; every lookup and removal matches on playlistUrlMd5.
     */
    private ArrayList<ClusterTask> clusters = new ArrayList<>();

    private DownloadDetailViewModel viewModel;
    /**
     * Clusters waiting for their playlist, keyed by the playlist URL itself, which resultObserver
     * matches against resource.arg4.
     */
    private HashMap<String, ClusterTask> pendingClusters = new HashMap<>();
    /**
     * Builds a cluster's segments from a loaded media playlist. Only a success with code 200 for a
     * URL still in pendingClusters adds a cluster, and a failure just drops the pending entry.
     */
    private Observer<Resource<MediaPlaylist>> resultObserver = (resource) -> {
        if (resource.status == Status.SUCCESS) {
            if (resource.code == 200) {
                ClusterTask clusterTask = pendingClusters.get(resource.arg4);
                if (clusterTask != null) {
                    MediaPlaylist playlist = (MediaPlaylist) resource.data;
                    // check EXT_X_MAP, first #EXT-X-MAP tag initialization
                    String mapAbsUrl;
                    // Only the first segment's map counts, and an empty string marks no map, so
                    // clusters built here never carry a null extXMap into onMediaFinished's equals
                    // check.
                    if (playlist.mediaSegments().size() > 0
                            && playlist.mediaSegments().get(0).segmentMap().isPresent()) {
                        // Resolved as the detail screen resolves it, so both name the same file.
                        mapAbsUrl = DownloadDetailActivity.resolveUrl(resource.arg4,
                                playlist.mediaSegments().get(0).segmentMap().get().uri());
                        // The map and each segment URL inherit the playlist's stored header entry,
                        // so their requests carry the same Host, Referer, Origin and fallback
                        // cookie.
                        RequestHeaderCache.copyHeaderParams(resource.arg4, mapAbsUrl);
                    } else {
                        mapAbsUrl = "";
                    }
                    clusterTask.extXMap = mapAbsUrl;
                    for (MediaSegment tsFile : playlist.mediaSegments()) {
                        DownloadItem task = new DownloadItem();
                        // Resolved as the detail screen resolves it, so the finished broadcasts
                        // of the segments it downloads match these.
                        String tsUrl = DownloadDetailActivity.resolveUrl(resource.arg4, tsFile.uri());
                        task.url = tsUrl;
                        RequestHeaderCache.copyHeaderParams(resource.arg4, task.url);
                        // Segments already on disk start with status 4, the value that progress
                        // counting and isClusterComplete treat as done.
                        if (MediaDownloader2.isDownloaded(task.url)) {
                            task.status = 4;
                        }
                        // filePath holds the md5 of the resolved segment URL; onMediaFinished
                        // matches it against the broadcast's short-URL md5 extra.
                        task.filePath = DeviceInfo.md5(tsUrl.getBytes());
                        clusterTask.segments.add(task);
                    }
                    this.clusters.add(clusterTask);
                }
                pendingClusters.remove(resource.arg4);
            }
        } else if (resource.status == Status.FAILED) {
            pendingClusters.remove(resource.arg4);
        }
    };

    /**
     * Registers a cluster whose segments the caller already knows. Any cluster with the same
     * playlistUrlMd5 already present makes this a no-op, even one with no segments. Each segment's
     * file name key is its shortUrlMd5, and segments already downloaded start at status 4.
     */
    public void addCluster(String saveName, String playlistUrl, String playlistUrlMd5, String extXMap, List<DownloadDetailActivity.Segment> parts) {
        for (ClusterTask clusterTask : clusters) {
            if (clusterTask.playlistUrlMd5.equals(playlistUrlMd5)) {
                return;
            }
        }
        ClusterTask clusterTask = new ClusterTask();
        clusterTask.saveName = saveName;
        clusterTask.playlistUrl = playlistUrl;
        clusterTask.playlistUrlMd5 = playlistUrlMd5;
        clusterTask.extXMap = extXMap;
        for (DownloadDetailActivity.Segment segment : parts) {
            DownloadItem task = new DownloadItem();
            task.url = segment.url;
            task.filePath = segment.shortUrlMd5;
            if (MediaDownloader2.isDownloaded(task.url)) {
                task.status = 4;
            }
            clusterTask.segments.add(task);
        }
        this.clusters.add(clusterTask);
    }

    /**
     * Starts a playlist load for a cluster whose segments are not known yet. It returns early only
     * when a cluster with the same md5 already holds segments; otherwise the new cluster waits in
     * pendingClusters until resultObserver receives the result for playlistUrl.
     */
    public void addPendingCluster(String saveName, String playlistUrl, String playlistUrlMd5) {
        for (ClusterTask clusterTask : clusters) {
            if (clusterTask.playlistUrlMd5.equals(playlistUrlMd5)
                    && !clusterTask.segments.isEmpty()) {
                return;
            }
        }
        ClusterTask clusterTask = new ClusterTask();
        clusterTask.saveName = saveName;
        clusterTask.playlistUrl = playlistUrl;
        clusterTask.playlistUrlMd5 = playlistUrlMd5;
        pendingClusters.put(playlistUrl, clusterTask);
        // call 接口获取相关数据
        viewModel.loadPlaylist(playlistUrl);
    }

    private static DownloadClusterBarrier instance;
    /**
     * Creates the singleton lazily without any locking, which is why callers are checked to be on
     * the main thread.
     */
    public static DownloadClusterBarrier getInstance() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            DebugUtils.assertUnreachableMessage("This can only call by UI Thread!");
        }
        if (instance == null) {
            instance = new DownloadClusterBarrier();
        }
        return instance;
    }

    private MediaFinishedReceiver receiver;

    /**
     * observeForever delivers playlist results without any lifecycle owner, so only destroy
     * removes the observer, together with the receiver registered next.
     */
    private DownloadClusterBarrier() {
        viewModel = new DownloadDetailViewModel(AppConfig.context);
        viewModel.getPlaylistResult().observeForever(resultObserver);
        registerFinishedReceiver();
    }

    /**
     * Detaches the observer and receiver and clears the singleton, so the next getInstance builds
     * a fresh instance with empty cluster lists and new registrations.
     */
    public void destroy() {
        viewModel.getPlaylistResult().removeObserver(resultObserver);
        unregisterFinishedReceiver();
        instance = null;
    }

    public void setListener(ClusterProgressListener oneListener) {
        this.listener = oneListener;
    }

    /**
     * Forwards only successful segment finishes; a broadcast whose result extra is false or
     * missing is ignored, so that segment keeps its cluster incomplete.
     */
    private class MediaFinishedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(DownloadConstants.ACTION_DOWNLOAD_MEDIA_FINISHED)) {
                String url = intent.getStringExtra(DownloadConstants.PARAM_DOWNLOAD_PLAYLIST_URL);
                String urlMd5 = intent.getStringExtra(DownloadConstants.PARAM_DOWNLOAD_PLAYLIST_URL_MD5);
                String mediaUrl = intent.getStringExtra(DownloadConstants.PARAM_DOWNLOAD_MEDIA_URL);
                String mediaUrlMd5 = intent.getStringExtra(DownloadConstants.PARAM_DOWNLOAD_MEDIA_SHORT_URL_MD5);
                boolean result = intent.getBooleanExtra(DownloadConstants.PARAM_DOWNLOAD_MEDIA_RESULT, false);
                if (result) {
                    onMediaFinished(url, urlMd5, mediaUrl, mediaUrlMd5);
                }
            }
        }
    }

    /**
     * Registration goes through LocalBroadcastManager, so only broadcasts sent in this process
     * through it reach the receiver.
     */
    private void registerFinishedReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(DownloadConstants.ACTION_DOWNLOAD_MEDIA_FINISHED);
        receiver = new MediaFinishedReceiver();
        LocalBroadcastManager.getInstance(AppConfig.context).registerReceiver(receiver, filter);
    }

    private void unregisterFinishedReceiver() {
        if (receiver != null) {
            LocalBroadcastManager.getInstance(AppConfig.context).unregisterReceiver(receiver);
        }
    }

    /**
     * Removes only the first cluster with the same playlistUrlMd5 and stops scanning there.
     */
    private void removeCluster(ClusterTask taskItem) {
        if (!clusters.isEmpty()) {
            Iterator<ClusterTask> it = clusters.iterator();
            while (it.hasNext()) {
                if (it.next().playlistUrlMd5.equals(taskItem.playlistUrlMd5)) {
                    it.remove();
                    break;
                }
            }
        }
    }

    /**
     * Marks the finished segment done, recomputes progress, then checks completion, and needs all
     * four extras to be non-empty. Progress is the count of status-4 segments over the segment
     * count: for example, 3 of 10 done gives onProgress(cluster, 3, 10), and the map file is in
     * neither number. On completion the listener gets 100 of 100, the download status is updated
     * and, with the auto-export preference on, export starts.
     */
    private void onMediaFinished(String url, String urlMd5, String mediaUrl, String mediaUrlMd5) {
        if (TextUtils.isEmpty(url)
                || TextUtils.isEmpty(urlMd5)
                || TextUtils.isEmpty(mediaUrl)
                || TextUtils.isEmpty(mediaUrlMd5)) {
            return;
        }
        if (!clusters.isEmpty()) {
            for (ClusterTask one : clusters) {
                if (one.playlistUrlMd5.equals(urlMd5)) {
                    // 不统计 EXT-X-MAP的下载进度
                    if (one.extXMap.equals(mediaUrl)) {
                        break;
                    }
                    for (DownloadItem task : one.segments) {
                        // Segments are matched by their file name key, not by URL.
                        if (task.filePath.equals(mediaUrlMd5)) {
                            task.status = 4;
                            break;
                        }
                    }
                    if (listener != null) {
                        int downloaded = 0;
                        for (DownloadItem task : one.segments) {
                            if (task.status == 4) {
                                downloaded++;
                            }
                        }
                        listener.onProgress(one, downloaded, one.segments.size());
                    }
                }
            }
            // The cluster is looked up again by md5 for the completion check, and the first match
            // is used.
            ClusterTask clusterTask = null;
            for (ClusterTask task : clusters) {
                if (task.playlistUrlMd5.equals(urlMd5)) {
                    clusterTask = task;
                    break;
                }
            }
            if (clusterTask != null && isClusterComplete(clusterTask)) {
                if (listener != null) {
                    listener.onProgress(clusterTask, 100, 100);
                }
                viewModel.updateDownloadStatus(clusterTask.playlistUrl);
                if (GuidePreferences.isExportMp4Auto(AppConfig.context)) {
                    // Export event code 1 is posted before merging starts.
                    EventBus.getInstance().post(new DownloadClusterExportEvent(clusterTask.playlistUrl, DeviceInfo.md5(clusterTask.playlistUrl.getBytes()),
                            1));
                    exportMp4(clusterTask);
                }
            }
        }
    }

    /**
     * The map is checked on disk through MediaDownloader2, while segments are checked by status,
     * so a cluster with no map and no segments counts as complete.
     */
    private boolean isClusterComplete(ClusterTask taskItem) {
        if (!TextUtils.isEmpty(taskItem.extXMap)) {
            if (!MediaDownloader2.isDownloaded(taskItem.extXMap)) {
                return false;
            }
        }

        for (DownloadItem task : taskItem.segments) {
            if (task.status != 4) {
                return false;
            }
        }
        return true;
    }

    /**
     * Posts a successful export event with code 3. With the export-and-remove preference on, it
     * also deletes the download record and the local files, drops the cluster, and posts code 4
     * plus an update event.
     */
    private void finishCluster(ClusterTask clusterTask) {
        EventBus.getInstance().post(new DownloadClusterExportEvent(clusterTask.playlistUrl, DeviceInfo.md5(clusterTask.playlistUrl.getBytes()),
                true, 3));

        // 导出后删除下载记录和本地文件
        if (GuidePreferences.isExportMp4AndRemove(AppConfig.context)) {
            viewModel.removeDownload(clusterTask.playlistUrl);
            // deleteLocalFiles reads the cluster object itself, so removing the cluster from the
            // list right after does not affect the deletion.
            deleteLocalFiles(clusterTask);
            removeCluster(clusterTask);

            EventBus.getInstance().post(new DownloadClusterExportEvent(clusterTask.playlistUrl, DeviceInfo.md5(clusterTask.playlistUrl.getBytes()),
                    4));
            EventBus.getInstance().post(new DownloadUpdateEvent(clusterTask.playlistUrl, DeviceInfo.md5(clusterTask.playlistUrl.getBytes())));
        }
    }

    /**
     * Collects local paths, the map first and then each segment in playlist order, and passes them
     * to FFmpegDownloadTasks.mergeTsFiles. It stops without merging if a map is set but not yet
     * downloaded.
     */
    private void exportMp4(final ClusterTask clusterTask) {
        // 已下载完的ts文件保存目录
        final List<String> tsList = new ArrayList<>();
        if (!TextUtils.isEmpty(clusterTask.extXMap)) {
            if (!MediaDownloader2.isDownloaded(clusterTask.extXMap)) {
                com.elvishew.xlog.XLog.tag(TAG).e("---------EXT_X_MAP not download");
                return;
            }
            // The map goes first because it initializes the segments that follow it in the merged
            // output.
            tsList.add(MediaDownloader2.getLocalPath(clusterTask.extXMap));
        }
        for (DownloadItem task : clusterTask.segments) {
            String tsFilePath = MediaDownloader2.getLocalPath(task.url);
            tsList.add(tsFilePath);
        }
        // The extension comes from the map URL's last path part: for example, a map ending in
        // init.m4s?v=2 yields m4s, which the check below turns into mp4.
        String ext = "mp4";
        if (!TextUtils.isEmpty(clusterTask.extXMap)) {
            int index = clusterTask.extXMap.lastIndexOf("/");
            if (index >= 0) {
                String lastFilename = clusterTask.extXMap.substring(index + 1);
                int qIndex = lastFilename.indexOf("?");
                if (qIndex >= 0) {
                    lastFilename = lastFilename.substring(0, qIndex);
                    int dotIndex = lastFilename.lastIndexOf(".");
                    if (dotIndex >= 0) {
                        ext = lastFilename.substring(dotIndex + 1);
                    }
                }
            }
        }
        if ("m4s".equalsIgnoreCase(ext)) {
            ext = "mp4";
        }
        // Dots and spaces become underscores and apostrophes are dropped, so "My Show.S01 'x'"
        // becomes "My_Show_S01_x".
        final String fileName = clusterTask.saveName.replaceAll("\\.", "_")
                .replaceAll(" ", "_").replaceAll("'", "");
        // ext is reassigned above, so a final copy is needed for the callback's lambda.
        final String suffix = ext;
        FFmpegDownloadTasks.mergeTsFiles(tsList, fileName, ext, new FFmpegDownloadTasks.TaskCallback() {
            @Override
            public void onFailure() {
                // A merge failure posts export code 2 and logs the save name.
                EventBus.getInstance().post(new DownloadClusterExportEvent(clusterTask.playlistUrl, DeviceInfo.md5(clusterTask.playlistUrl.getBytes()),
                        2));
                com.elvishew.xlog.XLog.tag(TAG).e("---------doExportMp4 fail saveName=" + clusterTask.saveName);
            }

            @Override
            public void onProgress(int percent) {
                com.elvishew.xlog.XLog.tag(TAG).e("---------doExportMp4 progress=" + percent);
            }

            @Override
            public void onSuccess(String savePath) {
                // Android 10 and later use exportMergedFile, earlier versions exportFile. Both
                // report to a handler that posts code 2, then either finishes the cluster or posts
                // a failed code-3 event.
                if (DeviceInfo.isAndroid10OrLater()) {
                    viewModel.exportMergedFile(savePath, fileName, suffix, success -> onMergedResult(clusterTask, success));
                } else {
                    viewModel.exportFile(savePath, fileName, suffix, (success) -> onExportResult(clusterTask, success));
                }
            }
        });
    }

    /**
     * On failure, a failed export event is posted after this event.
     */
    private void onMergedResult(ClusterTask item, boolean result) {
        EventBus.getInstance().post(new DownloadClusterExportEvent(item.playlistUrl, DeviceInfo.md5(item.playlistUrl.getBytes()),
                2));
        if (result) {
            finishCluster(item);
        } else {
            EventBus.getInstance().post(new DownloadClusterExportEvent(item.playlistUrl, DeviceInfo.md5(item.playlistUrl.getBytes()),
                    false, 3));
        }
    }

    /**
     * Same handling as onMergedResult, used on the path for versions before Android 10.
     */
    private void onExportResult(ClusterTask item, boolean result) {
        EventBus.getInstance().post(new DownloadClusterExportEvent(item.playlistUrl, DeviceInfo.md5(item.playlistUrl.getBytes()),
                2));
        if (result) {
            finishCluster(item);
        } else {
            EventBus.getInstance().post(new DownloadClusterExportEvent(item.playlistUrl, DeviceInfo.md5(item.playlistUrl.getBytes()),
                    false, 3));
        }
    }

    /**
     * Deletes the map and segment files on a new thread, so the disk work stays off the calling
     * thread. Only files that MediaDownloader2 reports as downloaded are touched, and failed
     * deletes are ignored.
     */
    private void deleteLocalFiles(ClusterTask item) {
        new Thread() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(item.extXMap)) {
                    if (MediaDownloader2.isDownloaded(item.extXMap)) {
                        String tsFilePath = MediaDownloader2.getLocalPath(item.extXMap);
                        File file = new File(tsFilePath);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                }

                for (DownloadItem task : item.segments) {
                    if (MediaDownloader2.isDownloaded(task.url)) {
                        String tsFilePath = MediaDownloader2.getLocalPath(task.url);
                        File file = new File(tsFilePath);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                }
            }
        }.start();
    }
}
