/*
 * Shows the detail screen for one downloadable resource URL. It reads the URL, MIME type, size,
 * name and history flag from the launching intent and displays them. From there the user can
 * start, continue, pause, delete or export the downloaded file. Download state for the URL comes
 * from ResourceHelper as integer codes that updateStatusViews turns into a label and button
 * visibility. Later changes arrive through local broadcasts handled by DetailReceiver, through
 * LiveData from the parse and detail view models, and through EventBus export events; each source
 * is filtered against the same resourceUrl field. When the intent carries neither a MIME type nor
 * a size, a parse request fills them in asynchronously.
 */
package com.ixlavan.mudown.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixlavan.mudown.R;
import com.ixlavan.mudown.bean.DownloadResourceExportAndDeleteEvent;
import com.ixlavan.mudown.bean.DownloadResourceExportEvent;
import com.ixlavan.mudown.bean.DownloadUpdateEvent;
import com.ixlavan.mudown.bean.Resource;
import com.ixlavan.mudown.bean.Status;
import com.ixlavan.mudown.databinding.ActivityDownloadResourceDetailBinding;
import com.ixlavan.mudown.download.resource.DownloadResourceQueue;
import com.ixlavan.mudown.download.resource.ResourceHelper;
import com.ixlavan.mudown.mvvm.model.DownloadResourceDetailViewModel;
import com.ixlavan.mudown.mvvm.model.DownloadResourceParseViewModel;
import com.ixlavan.mudown.net.netbean.ResourceParseBean;
import com.ixlavan.mudown.service.MuDownloadService;
import com.ixlavan.mudown.user.MemberInfo;
import com.ixlavan.mudown.utils.AppConfig;
import com.ixlavan.mudown.utils.DeviceInfo;
import com.ixlavan.mudown.utils.DebugUtils;
import com.ixlavan.mudown.utils.EventBus;
import com.ixlavan.mudown.utils.GuidePreferences;
import com.ixlavan.mudown.utils.NetworkUtils;
import com.ixlavan.mudown.utils.ToastUtil;
import com.ixlavan.mudown.view.ConfirmDialog;
import com.ixlavan.mudown.view.ResourcePopupMenu;
import com.ixlavan.mudown.view.dialog.CountLimitDialog;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import analytics.Analytics;
import app.download.db.DownloadDao;
import app.download.db.SettingsStore;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Acts as the click listener for every view wired in initViews. It is also the editor action
 * listener, so the keyboard Done key on the name field triggers the start-download click.
 */
public class DownloadResourceDetailActivity extends UserAfkActivity implements View.OnClickListener, TextView.OnEditorActionListener {

    private ActivityDownloadResourceDetailBinding binding;

    /**
     * Intent extra keys read in onCreate. The URL extra is required: the activity finishes at once
     * when it is missing or empty after URL-decoding.
     */
    public static final String EXTRA_RESOURCE_URL = "param_resource_url";
    public static final String EXTRA_RESOURCE_MIME = "param_resource_mime";
    public static final String EXTRA_RESOURCE_SIZE = "param_resource_size";
    public static final String EXTRA_RESOURCE_HISTORY = "param_resource_history";
    public static final String EXTRA_RESOURCE_NAME = "param_resource_name";

    /**
     * When true, a start click skips creating a database record and queue entry and goes straight
     * to the network check.
     */
    private boolean fromHistory;
    private String resourceUrl;
    /**
     * Becomes null after onCreate when the MIME extra is absent. Every read goes through
     * TextUtils.isEmpty or a null check, which treat null as empty. A non-empty content type from
     * the parse result replaces it, and that value is then used by export and the queue.
     */
    private String resourceMime = "";
    /**
     * Byte count from the intent, defaulting to 0; a positive parse result replaces it. A value of
     * 0 together with an empty MIME type triggers the parse request in onCreate.
     */
    private long resourceSize;

    /**
     * Last percent set by updateProgressView, kept so updateStatusViews can redraw the percent
     * label when switching to the waiting or running state.
     */
    private int downloadProgress = 0;

    private InputMethodManager inputMethodManager;

    /**
     * Non-null only between loadInterstitialAd and the next release; released before each new load
     * and in onDestroy.
     */
    private UnifiedInterstitialAD interstitialAD;

    private DownloadResourceParseViewModel parseViewModel;
    private DownloadResourceDetailViewModel detailViewModel;

    /**
     * Holds the two EventBus subscriptions made in onCreate; disposed in onDestroy so later events
     * no longer reach the views of this activity.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    private DetailReceiver detailReceiver;

    /**
     * Releases any previous ad first, so at most one instance is held, then builds a new one whose
     * listener shows it as soon as it is received. Failures are only logged. The remaining
     * callbacks are intentionally empty.
     */
    private void loadInterstitialAd() {
        releaseInterstitialAd();
        interstitialAD = new UnifiedInterstitialAD(this, "YOUR_INTERSTITIAL_POS_ID", new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                // Reads the field rather than a captured local, so it shows whichever instance is
                // current when the callback fires.
                interstitialAD.show();
            }

            @Override
            public void onVideoCached() {

            }

            @Override
            public void onNoAD(AdError adError) {
                // Only the numeric code and message are logged; the user sees nothing when no ad
                // is available.
                com.elvishew.xlog.XLog.tag("kkunion").e("DownloadResourceDetailActivity AdError" + adError.getErrorCode() + "#" + adError.getErrorMsg());
            }

            @Override
            public void onADOpened() {

            }

            @Override
            public void onADExposure() {

            }

            @Override
            public void onADClicked() {

            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADClosed() {

            }

            @Override
            public void onRenderSuccess() {

            }

            @Override
            public void onRenderFail() {

            }
        });
        // Video options are applied to the new instance before loadAD starts the request.
        configureVideoOption();
        interstitialAD.loadAD();
    }

    private void configureVideoOption() {
        // Autoplay is muted and a progress bar is requested for video ads.
        VideoOption option = new VideoOption.Builder().setAutoPlayMuted(true).setAutoPlayPolicy(1).setNeedProgressBar(true).build();
        interstitialAD.setVideoOption(option);
    }

    /**
     * Closes and destroys the current ad if there is one, then clears the field, so calls after
     * the first do nothing.
     */
    @Override
    public void releaseInterstitialAd() {
        if (interstitialAD != null) {
            interstitialAD.close();
            interstitialAD.destroy();
        }
        interstitialAD = null;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the identity of the clicked view; each branch handles one control wired in
        // initViews.
        if (v.equals(binding.btnBack)) {
            finish();
        } else if (v.equals(binding.btnStartDownload)) {
            Analytics.trackEvent(this, "download_resource_detail_start_click");
            // The name check runs before the permission check, so a missing name is reported
            // first.
            if (TextUtils.isEmpty(binding.editDownloadName.getText())) {
                ToastUtil.showShort(this, R.string.download_add_task_name_hint);
                return;
            }
            // Below Android 10 writing the file needs the legacy write-storage permission; from
            // Android 10 on the check is skipped.
            if (!DeviceInfo.isAndroid10OrLater() && !DeviceInfo.hasWriteStoragePermission()) {
                showStoragePermissionDialog();
                return;
            }

            //隐藏输入法
            inputMethodManager.hideSoftInputFromWindow(binding.editDownloadName.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

            // An existing partial file means a task already exists for this URL. It is resumed
            // instead of adding another record or queue entry, and the network check is skipped.
            if (ResourceHelper.hasPartialFile(resourceUrl)) {
                ResourceHelper.downloadIfAbsent(resourceUrl);
                return;
            }

            //不是从历史记录过来的
            if (!fromHistory) {
                // The record uses the MD5 of the URL's bytes, the same digest later posted with
                // DownloadUpdateEvent after deletion, so both refer to the same task.
                DownloadDao.DownloadInfo downloadInfo = new DownloadDao.DownloadInfo();
                downloadInfo.name = binding.editDownloadName.getText().toString();
                downloadInfo.url = resourceUrl;
                downloadInfo.urlMd5 = DeviceInfo.md5(downloadInfo.url.getBytes());
                downloadInfo.type = 1;
                downloadInfo.mimeType = resourceMime;
                downloadInfo.status = 0;
                detailViewModel.addResource(downloadInfo);

                if (!TextUtils.isEmpty(binding.editDownloadName.getText())) {
                    DownloadResourceQueue.getInstance().enqueue(binding.editDownloadName.getText().toString(), resourceUrl, resourceMime);
                }
            }
            // Reached for both new and history entries; network type decides whether mobile-data
            // consent is needed before starting.
            startDownloadWithCheck();
        } else if (v.equals(binding.btnContinueDownload)) {
            // Acts only when a partial file exists; otherwise the click does nothing.
            if (ResourceHelper.hasPartialFile(resourceUrl)) {
                ResourceHelper.downloadIfAbsent(resourceUrl);

                //如果用户设置了后台下载，确保下载服务在运行
                if (GuidePreferences.isDownloadBackground(this)) {
                    ensureServiceRunning();
                }
            }
        } else if (v.equals(binding.downloadProgressBar)) {
            // Tapping the progress bar pauses only a running task; a waiting task is left queued.
            if (ResourceHelper.isRunning(resourceUrl)) {
                ResourceHelper.pauseDownload(resourceUrl);
            }
        } else if (v.equals(binding.btnDownloadTaskMore)) {
            // The menu offers delete (after confirmation), stop (pauses this URL) and the download
            // settings screen.
            ResourcePopupMenu popupMenu = new ResourcePopupMenu(this, binding.btnDownloadTaskMore);
            popupMenu.setListener(new ResourcePopupMenu.ResourcePopupMenuListener() {
                @Override
                public void onDelete() {
                    Analytics.trackEvent(DownloadResourceDetailActivity.this, "download_detail_delete_click");
                    showDeleteConfirmDialog();
                }

                @Override
                public void onStop() {
                    Analytics.trackEvent(DownloadResourceDetailActivity.this, "download_detail_stop_click");
                    ResourceHelper.pauseDownload(resourceUrl);
                }

                @Override
                public void onSettings() {
                    Intent intent = new Intent(DownloadResourceDetailActivity.this, SettingDownloadActivity.class);
                    startActivity(intent);
                }
            });
            popupMenu.show();
        } else if (v.equals(binding.btnStartMerge)) {
            // Export checks run in order: storage permission, then a non-empty name, then
            // membership. Non-members get the membership dialog and no export.
            if (!DeviceInfo.isAndroid10OrLater() && !DeviceInfo.hasWriteStoragePermission()) {
                showStoragePermissionDialog();
                return;
            }

            String name = binding.editDownloadName.getText().toString();
            if (TextUtils.isEmpty(name)) {
                ToastUtil.showShort(this, R.string.download_add_task_name_hint);
                return;
            }
            if (isNonMember()) {
                showVipDialog();
                return;
            }
            // The merging spinner shown here is hidden by the export-result observer, whether the
            // export succeeds or fails.
            ToastUtil.showShort(this, R.string.download_task_file_merging);
            binding.progressMerging.setVisibility(View.VISIBLE);
            exportResource(name);
        } else if (v.equals(binding.btnOpenDownloadExportFolder)) {
            Intent intent = new Intent(this, DownloadListActivity.class);
            intent.putExtra("param_tab", 2);
            startActivity(intent);
        }
    }

    private boolean isNonMember() {
        return !MemberInfo.isMemberVip();
    }

    /**
     * Maps ResourceHelper state for resourceUrl to updateStatusViews codes: 1 waiting, 2 running,
     * 3 partial file, 4 cached, otherwise 0. The checks are ordered, so a running task that also
     * has a partial file reports 2, and a partial file wins over a cached copy. Code 5 never comes
     * from here; only the finished broadcast produces it.
     */
    private int queryDownloadStatus() {
        if (ResourceHelper.isWaiting(resourceUrl)) {
            return 1;
        }
        if (ResourceHelper.isRunning(resourceUrl)) {
            return 2;
        }
        if (ResourceHelper.hasPartialFile(resourceUrl)) {
            return 3;
        }
        if (ResourceHelper.isMediaCached(resourceUrl)) {
            return 4;
        }
        return 0;
    }

    private void deleteDownloadFile() {
        // Removes only the local media file for this URL; the database record is removed
        // separately by the view model.
        String local = ResourceHelper.getMediaPath(resourceUrl);
        File file = new File(local);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Picks the export extension, first from the last URL path segment with any query removed.
     * Example: ".../a/video.m3u8?x=1" gives segment "video.m3u8?x=1", then "video.m3u8", then
     * fileType "m3u8". When the URL yields an extension, mimeType is the probed type, or the type
     * of that extension.
     */
    private void exportResource(String name) {
        //MP4, M3U8 / MP3
        String fileType = "";
        // fileType stays empty when the last segment has no dot, which sends the code to the
        // MIME-based branch below.
        if (!TextUtils.isEmpty(resourceUrl)) {
            int i = resourceUrl.lastIndexOf("/");
            if (i >= 0) {
                String mm = resourceUrl.substring(i + 1);
                // The query is cut off before searching for the dot, so a dot inside the query is
                // not mistaken for an extension. For example, "play?v=1.5" gives segment "play"
                // and no extension.
                int query = mm.indexOf("?");
                if (query >= 0) {
                    mm = mm.substring(0, query);
                    int k = mm.lastIndexOf(".");
                    if (k >= 0) {
                        fileType = mm.substring(k + 1);
                    }
                } else {
                    int k = mm.lastIndexOf(".");
                    if (k >= 0) {
                        fileType = mm.substring(k + 1);
                    }
                }
            }
        }
        String mimeType = "mp4";
        //先从mime里获取下
        if (TextUtils.isEmpty(fileType) && !TextUtils.isEmpty(resourceMime)) {
            List<String> videoTypes = new ArrayList<>();
            videoTypes.add("video/mp4");
            videoTypes.add("application/mp4");
            videoTypes.add("video/h264");
            videoTypes.add("video/x-m4v");
            videoTypes.add("video/mp4v-es");
            videoTypes.add("video/avi");
            videoTypes.add("video/flv");
            for (String type : videoTypes) {
                if (resourceMime.contains(type)) {
                    mimeType = type;
                    fileType = "mp4";
                    break;
                }
            }
            // Audio types are tried only when no video type matched; any match gives fileType
            // "mp3".
            if (TextUtils.isEmpty(fileType)) {
                List<String> audioTypes = new ArrayList<>();
                audioTypes.add("audio/mpeg");
                audioTypes.add("audio/mp3");
                audioTypes.add("audio/x-mp3");
                audioTypes.add("audio/x-mpeg");
                audioTypes.add("audio/x-mpg");
                for (String type : audioTypes) {
                    if (resourceMime.contains(type)) {
                        mimeType = type;
                        fileType = "mp3";
                        break;
                    }
                }
            }
            //尝试用/切开后，最后的单词来
            if (TextUtils.isEmpty(fileType)) {
                // As a last resort, square brackets are stripped and the text after the last slash
                // becomes the extension. For example, "[application/pdf]" gives mimeType
                // "application/pdf" and fileType "pdf". Without a slash, the bare string becomes
                // mimeType and fileType stays empty until the mp4 fallback.
                String mm = resourceMime.replaceAll("\\[", "").replaceAll("]", "");
                if (!TextUtils.isEmpty(mm)) {
                    mimeType = mm;
                    int i = mm.lastIndexOf("/");
                    if (i >= 0) {
                        fileType = mm.substring(i + 1);
                    }
                }
            }
        } else {
            // Reached when the URL gave an extension, or when there is no MIME type at all. A MIME
            // string with a slash is kept after removing brackets. Otherwise the platform MIME map
            // is asked for the lower-cased extension, and a null or empty answer keeps the "mp4"
            // default. For example, ".../song.MP3" with no MIME type looks up "mp3".
            String mm = TextUtils.isEmpty(resourceMime) ? "" : resourceMime.replaceAll("\\[", "").replaceAll("]", "");
            if (!mm.contains("/")) {
                mm = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileType.toLowerCase(Locale.ROOT));
            }
            if (!TextUtils.isEmpty(mm)) {
                mimeType = mm;
            }
        }

        if (TextUtils.isEmpty(fileType)) {
            fileType = "mp4";
        }

        // Dots and spaces become underscores and apostrophes are dropped: "My Clip v1.2" becomes
        // "My_Clip_v1_2".
        name = name.replaceAll("\\.", "_").replaceAll(" ", "_").replaceAll("'", "");
        // From Android 10 the file goes through the Downloads export path; older versions write to
        // storage. Both report through the export-result LiveData observed in observeViewModels.
        if (DeviceInfo.isAndroid10OrLater()) {
            detailViewModel.exportToDownloads(
                    ResourceHelper.getMediaPath(resourceUrl),
                    name,
                    mimeType,
                    fileType,
                    null);
        } else {
            detailViewModel.exportToStorage(
                    ResourceHelper.getMediaPath(resourceUrl),
                    name,
                    mimeType,
                    fileType,
                    null);
        }
    }

    /**
     * A positive AppConfig.availableBytes replaces the measured free space. The limit is 128
     * * 1024 * 1024 = 134,217,728 bytes, which still fits in an int. A completed task is not
     * restarted, but the service check still runs.
     */
    private void startDownloadTask() {
        long mobile = AppConfig.availableBytes;
        if (mobile <= 0) {
            mobile = DeviceInfo.getFreeStorageBytes(this);
        }
        //判断可用空间是否小于128M
        if (mobile < 128 * 1024 * 1024) {
            ToastUtil.showShort(this, R.string.app_available_size_limit);
            return;
        }
        if (!ResourceHelper.isMediaCached(resourceUrl)) {
            ResourceHelper.downloadIfAbsent(resourceUrl);
        }

        if (GuidePreferences.isDownloadBackground(this)) {
            ensureServiceRunning();
        }
    }

    /**
     * Listens only on the app-local broadcast bus for the five task actions handled in
     * DetailReceiver; the receiver is unregistered in onDestroy.
     */
    private void registerDownloadReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("${applicationId}.action.broadcast_download_resource_waiting");
        intentFilter.addAction("${applicationId}.action.broadcast_download_resource_start");
        intentFilter.addAction("${applicationId}.action.broadcast_download_resource_step");
        intentFilter.addAction("${applicationId}.action.broadcast_download_resource_paused");
        intentFilter.addAction("${applicationId}.action.broadcast_download_resource_finished");
        detailReceiver = new DetailReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(detailReceiver, intentFilter);
    }

    /**
     * From Android O the platform requires startForegroundService when starting a service that
     * will run in the foreground; older versions use startService.
     */
    private void startDownloadService() {
        Intent intent = new Intent(this, MuDownloadService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }
    }

    /**
     * Must run after the URL, MIME type and size are read from the intent, since it displays them.
     * It also obtains the input method manager that the start branch of onClick uses, so it has to
     * run before any click is handled.
     */
    private void initViews() {
        binding.btnBack.setOnClickListener(this);
        binding.btnContinueDownload.setOnClickListener(this);
        binding.downloadProgressBar.setOnClickListener(this);

        binding.btnStartDownload.setOnClickListener(this);
        binding.btnStartMerge.setOnClickListener(this);
        binding.btnOpenDownloadExportFolder.setOnClickListener(this);
        binding.btnDownloadTaskMore.setOnClickListener(this);

        binding.downloadUrlText.setText(resourceUrl);
        binding.itemDownloadUrlText.setText(resourceUrl);

        if (!TextUtils.isEmpty(resourceMime)) {
            binding.downloadUrlResultMimeType.setText("类型:" + resourceMime);
        } else {
            binding.downloadUrlResultMimeType.setText("类型:未知");
        }

        if (resourceSize > 0) {
            binding.downloadUrlResultSize.setText("大小:" + DeviceInfo.formatFileSizeBinary(resourceSize, 2));
        } else {
            binding.downloadUrlResultSize.setText("大小:0");
        }

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        binding.editDownloadName.setOnEditorActionListener(this);
    }

    /**
     * On Wi-Fi the task starts at once. On mobile data it starts only if mobile downloads were
     * already allowed or the user confirms, and confirming stores the setting so later starts skip
     * the dialog. With neither network detected, the task still starts.
     */
    private void startDownloadWithCheck() {
        if (NetworkUtils.isWifiConnected(AppConfig.context)) {
            ToastUtil.showShort(this, R.string.download_task_start);
            startDownloadTask();
        } else if (NetworkUtils.isMobileConnected(AppConfig.context)) {
            if (SettingsStore.isDownloadMobileAllowed(this)) {
                ToastUtil.showShort(this, R.string.mobiledata_app_download_tips);
                startDownloadTask();
            } else {
                ConfirmDialog mobileDataDialog = new ConfirmDialog(this);
                mobileDataDialog.setMessage(R.string.mobiledata_app_download);
                mobileDataDialog.setPositiveText(R.string.ok);
                mobileDataDialog.setNegativeText(R.string.cancel);
                mobileDataDialog.setPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mobileDataDialog.dismiss();
                        SettingsStore.setDownloadMobileAllowed(DownloadResourceDetailActivity.this, true);
                        ToastUtil.showShort(DownloadResourceDetailActivity.this, R.string.mobiledata_app_download_tips);
                        startDownloadTask();
                    }
                });
                mobileDataDialog.setNegativeListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mobileDataDialog.dismiss();
                    }
                });
                mobileDataDialog.show();
            }
        } else {
            ToastUtil.showShort(this, R.string.download_task_start);
            startDownloadTask();
        }
    }

    /**
     * On confirm, the task is paused before its file is deleted and its record removed. The
     * delete-result observer then finishes the activity when removal succeeds.
     */
    private void showDeleteConfirmDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setMessage(R.string.download_task_delete_confirm);
        confirmDialog.setPositiveText(R.string.ok);
        confirmDialog.setNegativeText(R.string.cancel);
        confirmDialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                ToastUtil.showShort(DownloadResourceDetailActivity.this, R.string.download_task_delete_ing);
                ResourceHelper.pauseDownload(resourceUrl);
                deleteDownloadFile();
                detailViewModel.removeResource(resourceUrl);
            }
        });
        confirmDialog.setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.show();
    }

    /**
     * Asks for the legacy write permission with request code 0; the system result is forwarded to
     * EasyPermissions in onRequestPermissionsResult.
     */
    private void showStoragePermissionDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setMessage(R.string.require_permissions_storage_download);
        confirmDialog.setPositiveText(R.string.ok);
        confirmDialog.setNegativeText(R.string.cancel);
        confirmDialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                EasyPermissions.requestPermissions(DownloadResourceDetailActivity.this, getString(R.string.rationale_permissions_storage),
                        0, "android.permission.WRITE_EXTERNAL_STORAGE");
            }
        });
        confirmDialog.setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.show();
    }

    /**
     * Choosing membership or closing the dialog finishes this activity. Choosing the ad keeps it
     * open and loads an interstitial.
     */
    private void showVipDialog() {
        CountLimitDialog countLimitDialog = new CountLimitDialog(this, false);
        countLimitDialog.setVipOpenListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countLimitDialog.dismiss();
                startActivity(new Intent(DownloadResourceDetailActivity.this, MemberVipActivity.class));
                finish();
            }
        });
        countLimitDialog.setAdsListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countLimitDialog.dismiss();
                loadInterstitialAd();
            }
        });
        countLimitDialog.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countLimitDialog.dismiss();
                finish();
            }
        });
        countLimitDialog.show();
    }

    /**
     * Looks the service up by its fully-qualified class name string, which must match
     * MuDownloadService's real name, or a second start request is made every time.
     */
    private void ensureServiceRunning() {
        //下载服务没启动时启动它
        boolean isServiceRunning = DeviceInfo.isServiceRunning(AppConfig.context, "com.ixlavan.mudown.service.MuDownloadService");
        if (!isServiceRunning) {
            startDownloadService();
        }
    }

    private void sendStopDownloadBroadcast() {
        Intent stopIntent = new Intent("${applicationId}.action.broadcast_stop_download_service");
        LocalBroadcastManager.getInstance(this).sendBroadcast(stopIntent);
    }

    /**
     * Registers observers for parse, export and delete results. LiveData stops delivering them
     * once this activity is destroyed.
     */
    private void observeViewModels() {
        parseViewModel.getParseResult().observe(this, new Observer<Resource<ResourceParseBean>>() {
            @Override
            public void onChanged(Resource<ResourceParseBean> resourceParseBeanResource) {
                // The loading view is hidden for every result, including failures.
                binding.loadingView.setVisibility(View.GONE);
                if (resourceParseBeanResource.status == Status.SUCCESS) {
                    // Only a success with code 200 and a non-null body updates the shown type and
                    // size.
                    if (resourceParseBeanResource.code == 200) {
                        ResourceParseBean parseBean = resourceParseBeanResource.data;
                        if (parseBean == null) {
                            return;
                        }
                        if (!TextUtils.isEmpty(parseBean.getContentType())) {
                            binding.downloadUrlResultMimeType.setText("类型:" + parseBean.getContentType());
                            resourceMime = parseBean.getContentType();
                        } else {
                            binding.downloadUrlResultMimeType.setText("类型:未知");
                        }
                        if (parseBean.getContentLength() > 0) {
                            resourceSize = parseBean.getContentLength();
                            binding.downloadUrlResultSize.setText("大小:" + DeviceInfo.formatFileSizeBinary(parseBean.getContentLength(), 2));
                        } else {
                            binding.downloadUrlResultSize.setText("大小:0");
                        }
                        // Status is queried again after parsing. A cached result triggers the same
                        // check text and resumeResource call as in onCreate.
                        int status = queryDownloadStatus();
                        updateStatusViews(status);
                        if (status == 4) {
                            binding.downloadCheckStatusText.setVisibility(View.VISIBLE);
                            detailViewModel.resumeResource(resourceUrl);
                        }

                        if (!TextUtils.isEmpty(binding.editDownloadName.getText())) {
                            DownloadResourceQueue.getInstance().enqueue(binding.editDownloadName.getText().toString(), resourceUrl, resourceMime);
                        }
                    }
                } else if (resourceParseBeanResource.status == Status.FAILED) {
                    // Code -200 shows the server-supplied arg1 value in the message; any other
                    // failure shows the generic network message.
                    if (resourceParseBeanResource.code == -200) {
                        ToastUtil.showShort(DownloadResourceDetailActivity.this, "无法打开该下载地址 code(" + resourceParseBeanResource.arg1 + ")");
                    } else {
                        ToastUtil.showShort(DownloadResourceDetailActivity.this, R.string.network_disabled);
                    }
                }
            }
        });

        detailViewModel.getExportResult().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // The merge spinner is hidden for both outcomes. On success, the export status
                // view is made visible.
                binding.progressMerging.setVisibility(View.GONE);
                if (aBoolean) {
                    ToastUtil.showLong(DownloadResourceDetailActivity.this, R.string.download_task_file_merge_finish);
                    binding.downloadExportStatusView.setVisibility(View.VISIBLE);
                } else {
                    ToastUtil.showShort(DownloadResourceDetailActivity.this, R.string.download_task_file_merge_fail);
                }
            }
        });

        detailViewModel.getDeleteResult().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // A false result leaves the screen unchanged. On success, other screens are
                // notified with the URL and its MD5, then this screen closes.
                if (aBoolean) {
                    ToastUtil.showShort(DownloadResourceDetailActivity.this, R.string.download_task_delete_success);
                    EventBus.getInstance().post(new DownloadUpdateEvent(resourceUrl, DeviceInfo.md5(resourceUrl.getBytes())));
                    finish();
                }
            }
        });
    }

    private void unregisterDownloadReceiver() {
        // The null check covers the case where onCreate finished early because of an empty URL,
        // which happens before the receiver is registered.
        if (detailReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(detailReceiver);
        }
    }

    /**
     * Applies one status code to the label colour, the button row, the continue button, the
     * progress bar and the percent text. Complete (4) makes the button row INVISIBLE, so it keeps
     * its space; failed (5) makes it GONE. Waiting (1) and running (2) redraw the stored
     * downloadProgress. Any unknown code, including 0, shows the not-downloaded state with the
     * continue button visible.
     */
    private void updateStatusViews(int status) {
        if (status == 4) {
            binding.downloadStatusText.setText("下载完成");
            binding.downloadStatusText.setTextColor(getResources().getColor(R.color.green_83c633));
            binding.downloadButtonLayout.setVisibility(View.INVISIBLE);
            binding.btnContinueDownload.setVisibility(View.GONE);
            binding.downloadProgressBar.setVisibility(View.GONE);
            binding.downloadStepText.setVisibility(View.GONE);
        } else if (status == 1) {
            binding.downloadStatusText.setText("等待下载");
            binding.downloadStatusText.setTextColor(getResources().getColor(R.color.text_gray_999999));
            binding.downloadButtonLayout.setVisibility(View.INVISIBLE);
            binding.btnContinueDownload.setVisibility(View.GONE);
            binding.downloadProgressBar.setVisibility(View.VISIBLE);
            binding.downloadStepText.setVisibility(View.VISIBLE);
            binding.downloadStepText.setText(downloadProgress + "%");
        } else if (status == 2) {
            binding.downloadStatusText.setText("下载中");
            binding.downloadStatusText.setTextColor(getResources().getColor(R.color.text_gray_999999));
            binding.downloadButtonLayout.setVisibility(View.VISIBLE);
            binding.btnContinueDownload.setVisibility(View.GONE);
            binding.downloadProgressBar.setVisibility(View.VISIBLE);
            binding.downloadStepText.setVisibility(View.VISIBLE);
            binding.downloadStepText.setText(downloadProgress + "%");
        } else if (status == 3) {
            binding.downloadStatusText.setText("已暂停");
            binding.downloadStatusText.setTextColor(getResources().getColor(R.color.text_gray_999999));
            binding.downloadButtonLayout.setVisibility(View.VISIBLE);
            binding.btnContinueDownload.setVisibility(View.VISIBLE);
            binding.downloadProgressBar.setVisibility(View.GONE);
            binding.downloadStepText.setVisibility(View.GONE);
        } else if (status == 5) {
            binding.downloadStatusText.setText("下载失败");
            binding.downloadStatusText.setTextColor(getResources().getColor(R.color.red_c5493c));
            binding.downloadButtonLayout.setVisibility(View.GONE);
            binding.btnContinueDownload.setVisibility(View.GONE);
            binding.downloadProgressBar.setVisibility(View.GONE);
            binding.downloadStepText.setVisibility(View.GONE);
        } else {
            binding.downloadStatusText.setText("未下载");
            binding.downloadStatusText.setTextColor(getResources().getColor(R.color.text_gray_999999));
            binding.downloadButtonLayout.setVisibility(View.VISIBLE);
            binding.btnContinueDownload.setVisibility(View.VISIBLE);
            binding.downloadProgressBar.setVisibility(View.GONE);
            binding.downloadStepText.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the percent so later status switches show the same number on the label.
     */
    private void updateProgressView(int progress) {
        downloadProgress = progress;
        binding.downloadProgressBar.setProgress(progress);
        binding.downloadStepText.setText(progress + "%");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityDownloadResourceDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        resourceUrl = getIntent().getStringExtra(EXTRA_RESOURCE_URL);
        if (!TextUtils.isEmpty(resourceUrl)) {
            try {
                resourceUrl = URLDecoder.decode(resourceUrl, "UTF-8");
            } catch (Exception e) {
            }
        }
        // An empty URL leaves nothing to show; the activity is closed before any views, view
        // models or receivers are set up.
        if (TextUtils.isEmpty(resourceUrl)) {
            DebugUtils.assertUnreachable();
            finish();
            return;
        }
        resourceMime = getIntent().getStringExtra(EXTRA_RESOURCE_MIME);
        resourceSize = getIntent().getLongExtra(EXTRA_RESOURCE_SIZE, 0);
        fromHistory = getIntent().getBooleanExtra(EXTRA_RESOURCE_HISTORY, false);
        String resourceName = getIntent().getStringExtra(EXTRA_RESOURCE_NAME);
        if (!TextUtils.isEmpty(resourceName)) {
            binding.editDownloadName.setText(resourceName);
        }
        initViews();
        // View models are created after initViews and before observers are attached;
        // observeViewModels relies on both fields being set.
        parseViewModel = new ViewModelProvider(this).get(DownloadResourceParseViewModel.class);
        detailViewModel = new ViewModelProvider(this).get(DownloadResourceDetailViewModel.class);
        observeViewModels();
        registerDownloadReceiver();
        // Parsing is requested only when the intent gave neither a MIME type nor a size. The list
        // holds the video and audio types that exportResource also recognises.
        if (TextUtils.isEmpty(resourceMime) && resourceSize == 0) {
            List<String> types = new ArrayList<>();
            types.add("video/mp4");
            types.add("application/mp4");
            types.add("video/h264");
            types.add("video/x-m4v");
            types.add("video/mp4v-es");
            types.add("video/avi");
            types.add("video/flv");
            types.add("audio/mpeg");
            types.add("audio/mp3");
            types.add("audio/x-mp3");
            types.add("audio/x-mpeg");
            types.add("audio/x-mpg");
            parseViewModel.parseResource(resourceUrl, types, 0);

            // The URL is reported only in non-debuggable builds.
            if (!DebugUtils.isDebuggable()) {
                parseViewModel.reportResource(resourceUrl,
                        "downloadResourceDetail", DeviceInfo.getChannelId(AppConfig.context));
            }
        }
        // Shows the status that holds right now; broadcasts and parse results update it later.
        int status = queryDownloadStatus();
        updateStatusViews(status);
        if (status == 4) {
            binding.downloadCheckStatusText.setVisibility(View.VISIBLE);
            detailViewModel.resumeResource(resourceUrl);
        }

        // Export events for other URLs are ignored, as are events that arrive while the activity
        // is finishing or destroyed.
        disposables.add(EventBus.getInstance().observe(DownloadResourceExportEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<DownloadResourceExportEvent>() {
            @Override
            public void accept(DownloadResourceExportEvent downloadResourceExportEvent) throws Exception {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                if (downloadResourceExportEvent.getUrl().equals(resourceUrl)) {
                    if (downloadResourceExportEvent.isExported()) {
                        binding.downloadExportStatusView.setVisibility(View.VISIBLE);
                    } else {
                        ToastUtil.showShort(DownloadResourceDetailActivity.this, R.string.download_task_file_merge_fail);
                    }
                }
            }
        }));

        //处理导出并删除后的逻辑
        disposables.add(EventBus.getInstance().observe(DownloadResourceExportAndDeleteEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<DownloadResourceExportAndDeleteEvent>() {
            @Override
            public void accept(DownloadResourceExportAndDeleteEvent downloadResourceExportAndDeleteEvent) throws Exception {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                if (downloadResourceExportAndDeleteEvent.getUrl().equals(resourceUrl)) {
                    ToastUtil.showLong(DownloadResourceDetailActivity.this, R.string.download_detail_resource_export_and_remove);
                    finish();
                }
            }
        }));
    }

    @Override
    protected void onDestroy() {
        // The receiver, EventBus subscriptions and ad are all released here, matching what
        // onCreate and loadInterstitialAd set up.
        super.onDestroy();
        unregisterDownloadReceiver();
        disposables.dispose();
        releaseInterstitialAd();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Done with an empty name shows the hint and consumes the action. Otherwise it replays the
        // start-button click, so both paths run the same checks. Other actions return false and
        // keep default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (TextUtils.isEmpty(binding.editDownloadName.getText())) {
                ToastUtil.showShort(this, R.string.download_add_task_name_hint);
                return true;
            }
            binding.btnStartDownload.performClick();
            return true;
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to EasyPermissions with this activity as the receiver of its
        // callbacks.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.trackEvent(this, "download_resource_detail_resume");
    }

    /**
     * Each broadcast carries the media URL extra. Events without a URL, or for a different URL,
     * are ignored.
     */
    private class DetailReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("${applicationId}.action.broadcast_download_resource_waiting")) {
                String media = intent.getStringExtra("param_download_media_url");
                if (!TextUtils.isEmpty(media)) {
                    if (media.equals(resourceUrl)) {
                        updateStatusViews(1);
                    }
                }
            } else if (action.equals("${applicationId}.action.broadcast_download_resource_start")) {
                String media = intent.getStringExtra("param_download_media_url");
                if (!TextUtils.isEmpty(media)) {
                    if (media.equals(resourceUrl)) {
                        // Progress is reset to 0 before switching to running, so the label starts
                        // at 0% rather than a stale value.
                        updateProgressView(0);
                        updateStatusViews(2);
                    }
                }
            } else if (action.equals("${applicationId}.action.broadcast_download_resource_step")) {
                String media = intent.getStringExtra("param_download_media_url");
                // A step broadcast without a percent extra sets the progress to 0.
                int step = intent.getIntExtra("param_download_media_step", 0);
                if (!TextUtils.isEmpty(media)) {
                    if (media.equals(resourceUrl)) {
                        updateProgressView(step);
                    }
                }
            } else if (action.equals("${applicationId}.action.broadcast_download_resource_paused")) {
                String media = intent.getStringExtra("param_download_media_url");
                if (!TextUtils.isEmpty(media)) {
                    if (media.equals(resourceUrl)) {
                        updateStatusViews(3);
                    }
                }
            } else if (action.equals("${applicationId}.action.broadcast_download_resource_finished")) {
                String media = intent.getStringExtra("param_download_media_url");
                if (!TextUtils.isEmpty(media)) {
                    if (media.equals(resourceUrl)) {
                        // The result extra defaults to false, so a finished broadcast without it
                        // is shown as failed (5). This receiver is the only place status 5 is
                        // produced.
                        boolean result = intent.getBooleanExtra("param_download_media_result", false);
                        int status;
                        if (result) {
                            updateProgressView(100);
                            status = 4;
                        } else {
                            status = 5;
                        }
                        updateStatusViews(status);
                        if (result) {
                            binding.downloadCheckStatusText.setVisibility(View.VISIBLE);
                            detailViewModel.resumeResource(resourceUrl);
                        }
                    }
                }
            }
        }
    }
}
