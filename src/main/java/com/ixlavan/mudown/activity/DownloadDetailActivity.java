/*
 * Shows one HLS media playlist as a download task: it loads the playlist through the view model,
 * lists each segment with its status, fetches the optional AES key and EXT-X-MAP file, and starts,
 * retries, cancels, deletes or merges the segment downloads. A loaded playlist feeds
 * updateInfoView, which builds Segment rows off the main thread and then calls saveAndStart to
 * register the broadcast receiver and offer to resume. MediaDownloader2 does the downloading and
 * reports back through local broadcasts. DownloadReceiver turns those into updates of the shared
 * segments list, statusByMd5 and indexByMd5, which the adapter renders. Merging hands finished
 * files to FFmpegDownloadTasks, whose MergeCallback returns to this activity for progress and
 * export.
 */
package com.ixlavan.mudown.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.download.db.DownloadDao;
import app.download.db.SettingsStore;
import analytics.Analytics;

import com.ixlavan.mudown.R;
import com.ixlavan.mudown.bean.DownloadClusterExportEvent;
import com.ixlavan.mudown.bean.DownloadUpdateEvent;
import com.ixlavan.mudown.bean.M3U8MasterInfo;
import com.ixlavan.mudown.bean.Resource;
import com.ixlavan.mudown.bean.Status;
import com.ixlavan.mudown.databinding.ActivityDownloadDetailBinding;
import com.ixlavan.mudown.download.ByteChunkFilter;
import com.ixlavan.mudown.download.DownloadClusterBarrier;
import com.ixlavan.mudown.download.FFmpegDownloadTasks;
import com.ixlavan.mudown.download.MediaDownloader2;
import com.ixlavan.mudown.download.RequestHeaderCache;
import com.ixlavan.mudown.mvvm.model.DownloadDetailViewModel;
import com.ixlavan.mudown.service.MuDownloadService;
import com.ixlavan.mudown.user.MemberInfo;
import com.ixlavan.mudown.utils.AppConfig;
import com.ixlavan.mudown.utils.AesCipher2;
import com.ixlavan.mudown.utils.DeviceInfo;
import com.ixlavan.mudown.utils.DebugUtils;
import com.ixlavan.mudown.utils.EventBus;
import com.ixlavan.mudown.utils.GuidePreferences;
import com.ixlavan.mudown.utils.HttpUtils;
import com.ixlavan.mudown.utils.NetworkUtils;
import com.ixlavan.mudown.utils.RxSchedulers;
import com.ixlavan.mudown.utils.ToastUtil;
import com.ixlavan.mudown.utils.ValueHolder;
import com.ixlavan.mudown.view.ConfirmDialog;
import com.ixlavan.mudown.view.ResourcePopupMenu;
import com.ixlavan.mudown.view.dialog.CountLimitDialog;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import io.lindstrom.m3u8.model.SegmentKey;
import io.lindstrom.m3u8.model.MediaPlaylist;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.javatuples.Pair;

import pub.devrel.easypermissions.EasyPermissions;

public class DownloadDetailActivity extends UserAfkActivity implements View.OnClickListener, TextView.OnEditorActionListener {
    /**
     * Intent extra keys: the master info is a Parcelable read with getParcelableExtra and the
     * playlist URL is a string; a missing URL closes the activity in onCreate.
     */
    public static final String EXTRA_MASTER_INFO = "param_m3u8_master_info";
    public static final String EXTRA_PLAYLIST_URL = "param_playlist_url";

    private ActivityDownloadDetailBinding binding;
    private DownloadDetailViewModel viewModel;
    private ProgressDialog progressDialog;
    private M3U8MasterInfo masterInfo;
    private String playlistUrl;
    private io.lindstrom.m3u8.model.MediaPlaylist playlist;
    /**
     * Rows in playlist order, replaced as a whole when buildSegments finishes; Segment.status in
     * here drives counting, merging and retrying.
     */
    private ArrayList<Segment> segments = new ArrayList<>();
    /**
     * Status per segment keyed by the MD5 of its resolved URL; the adapter reads row state from
     * this map, so startDownloadTasks can mark rows queued before any broadcast arrives.
     */
    private HashMap<String, Integer> statusByMd5 = new HashMap<>();
    /**
     * Maps the same MD5 key to a position in segments so broadcasts, which carry the MD5, find
     * their row without a scan; it is rebuilt whenever segments is replaced, and if two segments
     * share a URL the later position wins.
     */
    private HashMap<String, Integer> indexByMd5 = new HashMap<>();
    private InputMethodManager inputMethodManager;

    /**
     * Chunk filter handed to MediaDownloader2 with each segment; with no cipher, transform returns
     * its input unchanged, so the no-argument form passes bytes through.
     */
    private static class DecryptingKeyHolder implements ByteChunkFilter {
        private AesCipher2 cipher = null;

        public DecryptingKeyHolder() { }
        public DecryptingKeyHolder(byte[] key) { this.cipher = new AesCipher2(key, ""); }
        public DecryptingKeyHolder(byte[] key, String iv) {
            this.cipher = new AesCipher2(key, iv);
        }

        @Override
        public byte[] transform(byte[] bytes, int offset, int size) {
            if (cipher != null) {
                byte[] data = new byte[size - offset];
                System.arraycopy(bytes, 0, data, 0, data.length);
                bytes = cipher.decrypt(data, data.length);
            }
            return bytes;
        }
    }

    private SegmentAdapter adapter;
    private DownloadReceiver receiver;
    private UnifiedInterstitialAD interstitialAd;

    /**
     * Resolved EXT-X-MAP address of the first segment; the empty string means the playlist has
     * none, and every map step checks for emptiness first.
     */
    private String mapUrl = "";
    /**
     * Key material for encrypted playlists: keyBytes come from the key fetch in updateInfoView,
     * keyIv from the playlist's IV attribute, and decryptor stays null until keyBytes are set, in
     * which case segments are submitted with a null filter.
     */
    private byte[] keyBytes = null;
    private String keyIv = "";
    private DecryptingKeyHolder decryptor = null;
    /**
     * hasKey becomes true when the first segment declares a key URI; hasName is true when the
     * intent carried a name or after insertDownloadInfo succeeds, and decides whether starting
     * must first save a record.
     */
    private boolean hasKey, hasName;
    private String keyUrl;
    /**
     * Counts waiting-status updates; updateSegmentStatus uses it to throttle list redraws.
     */
    private int doneCount = 0;
    /**
     * Failed segment downloads since the last retry click, shown on the retry button.
     */
    private int failedCount = 0;
    /**
     * Last percentage computed by refreshProgress, reused in the downloading status line.
     */
    private String progressText = "0";
    /**
     * Estimated output size in bytes from updateInfoView; it stays 0 when bandwidth or duration is
     * unknown, and then the storage checks in onClick never block.
     */
    private long estimatedSize = 0;
    private static final double ESTIMATE_RATIO = 0.9;

    /**
     * Package-level accessor so the merge runnables in this package can reach the private view
     * model.
     */
    static DownloadDetailViewModel getViewModel(DownloadDetailActivity activity) {
        return activity.viewModel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityDownloadDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // masterInfo is read without a null check in bindMasterInfo and updateInfoView, so callers
        // must supply it along with the playlist URL.
        masterInfo = getIntent().getParcelableExtra(EXTRA_MASTER_INFO);
        playlistUrl = getIntent().getStringExtra(EXTRA_PLAYLIST_URL);
        if (masterInfo != null && !TextUtils.isEmpty(masterInfo.getName())) {
            hasName = true;
        }
        // Without a playlist URL nothing can be loaded, so the activity closes before the view
        // model or views are created.
        if (TextUtils.isEmpty(playlistUrl)) {
            DebugUtils.assertUnreachable();
            finish();
            return;
        }

        // Observers and views, the adapter included, are set up before loadPlaylist, because the
        // playlist result path calls into the adapter and binding.
        viewModel = new ViewModelProvider(this).get(DownloadDetailViewModel.class);
        observeViewModel();
        setupViews();
        bindMasterInfo();
        binding.loadingView.setVisibility(View.VISIBLE);
        viewModel.loadPlaylist(playlistUrl);

        // Merge events for this same playlist URL drive the dialog: type 1 shows merge progress, 2
        // hides it, 3 reports export success or failure, and 4 means the task was exported and
        // removed, so the screen closes. The subscription ends at onDestroy.
        EventBus.getInstance().observe(DownloadClusterExportEvent.class)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(com.trello.rxlifecycle3.android.ActivityEvent.DESTROY))
                .subscribe(new Consumer<DownloadClusterExportEvent>() {
                    @Override
                    public void accept(DownloadClusterExportEvent event) throws Exception {
                        // Events can arrive after the activity has started finishing; touching
                        // views is skipped then.
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        if (event.getUrl().equals(playlistUrl)) {
                            if (event.getExportEventType() == 1) {
                                showMergeProgress();
                            }
                            if (event.getExportEventType() == 2) {
                                hideMergeProgress();
                            }
                            if (event.getExportEventType() == 3) {
                                if (event.isExported()) {
                                    binding.downloadExportStatusView.setVisibility(View.VISIBLE);
                                } else {
                                    ToastUtil.showShort(DownloadDetailActivity.this, R.string.download_task_file_merge_fail);
                                }
                            }
                            if (event.getExportEventType() == 4) {
                                ToastUtil.showCustomShort(DownloadDetailActivity.this, R.string.download_detail_export_and_remove);
                                finish();
                            }
                        }
                    }
                });
        // The playlist address is reported through the view model only in non-debuggable builds.
        if (!DebugUtils.isDebuggable()) {
            viewModel.submitPlaylistRequest(playlistUrl, "downloadDetail", DeviceInfo.getChannelId(AppConfig.context));
        }
    }

    /**
     * The activity itself is the click listener for every button, and onClick dispatches by view.
     */
    private void setupViews() {
        binding.btnBack.setOnClickListener(this);
        binding.btnStartDownload.setOnClickListener(this);
        binding.btnStartMerge.setOnClickListener(this);
        binding.btnOpenDownloadExportFolder.setOnClickListener(this);
        binding.btnDownloadTaskMore.setOnClickListener(this);
        binding.btnStartDownloadFail.setOnClickListener(this);
        binding.downloadExtXMapBtn.setOnClickListener(this);

        binding.downloadUrlText.setText(playlistUrl);
        binding.editDownloadName.setOnEditorActionListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        binding.recyclerviewList.setLayoutManager(layoutManager);
        binding.recyclerviewList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Adds 20 pixels of space below every row.
                outRect.bottom = 20;
            }
        });

        adapter = new SegmentAdapter();
        binding.recyclerviewList.setAdapter(adapter);

        initProgressDialog();
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }

    /**
     * Shows what is known before the playlist loads: a duration in seconds, passed to
     * formatDuration as milliseconds, and a resolution only when both sides are positive, e.g.
     * 1280x720; updateInfoView rewrites the same text once segments are counted.
     */
    private void bindMasterInfo() {
        StringBuilder builder = new StringBuilder();
        if (masterInfo.getDuration() > 0) {
            builder.append("总时长 " + DeviceInfo.formatDuration(masterInfo.getDuration() * 1000));
            builder.append(" ");
        }
        if (masterInfo.getResolutionWidth() > 0 && masterInfo.getResolutionHeight() > 0) {
            builder.append("分辨率:" + masterInfo.getResolutionWidth() + "x" + masterInfo.getResolutionHeight());
            builder.append(" ");
        }
        binding.downloadInfoText.setText(builder);
        if (!TextUtils.isEmpty(masterInfo.getName())) {
            binding.editDownloadName.setText(masterInfo.getName());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.trackEvent(this, "download_detail_resume");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed here because hideMergeProgress only hides it; the receiver and
        // any interstitial ad are released after it.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        unregisterDownloadReceiver();
        releaseInterstitialAd();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The Done key acts like the start button and consumes the event either way; an empty name
        // only shows the hint, and the start path repeats that check itself.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (TextUtils.isEmpty(binding.editDownloadName.getText())) {
                ToastUtil.showShort(DownloadDetailActivity.this, R.string.download_add_task_name_hint);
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
        // Forwarded so EasyPermissions can deliver the result of the storage request made in
        // showStoragePermissionDialog.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Start, merge and map buttons share the same storage gate: on Android 10 and later no
     * permission is needed, otherwise write permission must be granted first.
     */
    @Override
    public void onClick(View v) {
        if (v.equals(binding.btnBack)) {
            finish();
        } else if (v.equals(binding.btnStartDownload)) {
            Analytics.trackEvent(this, "download_detail_start_click");
            if (TextUtils.isEmpty(binding.editDownloadName.getText())) {
                ToastUtil.showShort(DownloadDetailActivity.this, R.string.download_add_task_name_hint);
                return;
            }
            // Refuses when the estimate exceeds twice the known free space; e.g. an estimate of 3
            // GB with 1 GB free is blocked, while 1.5 GB with 1 GB free is allowed.
            if (estimatedSize > AppConfig.availableBytes * 2L) {
                ToastUtil.showCustomShort(DownloadDetailActivity.this, String.format("存储空间不足，下载文件预估大小为：%1s, %2s", DeviceInfo.formatFileSizeBinary(estimatedSize, 2), "请检查本机剩余存储容量"));
                return;
            }
            inputMethodManager.hideSoftInputFromWindow(binding.editDownloadName.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            if (!(DeviceInfo.isAndroid10OrLater() || DeviceInfo.hasWriteStoragePermission())) {
                showStoragePermissionDialog();
                return;
            }
            // Without a saved task, starting goes through the database: the insertDownloadInfo
            // result observer sets hasName and then runs the same key check and network check as
            // the branch below.
            if (!hasName) {
                DownloadDao.DownloadInfo info = new DownloadDao.DownloadInfo();
                info.name = binding.editDownloadName.getText().toString();
                info.url = playlistUrl;
                // The record is keyed by the MD5 of the playlist URL, the same key used for the
                // cluster and for DownloadUpdateEvent.
                info.urlMd5 = DeviceInfo.md5(info.url.getBytes());
                info.type = 0;
                info.count = playlist.mediaSegments().size();
                info.duration = masterInfo.getDuration();
                info.resolutionWidth = masterInfo.getResolutionWidth();
                info.resolutionHeight = masterInfo.getResolutionHeight();
                info.bandwidth = masterInfo.getBandwidth();
                info.status = 0;
                viewModel.insertDownloadInfo(info);
                if (!TextUtils.isEmpty(binding.editDownloadName.getText())) {
                    DownloadClusterBarrier.getInstance().addCluster(binding.editDownloadName.getText().toString(),
                            playlistUrl, DeviceInfo.md5(playlistUrl.getBytes()), mapUrl, segments);
                }
            } else {
                // For an encrypted playlist, start waits until the fetched key has been shown as
                // Base64; that text is set in the same callback that builds decryptor, so segments
                // are submitted with it after a successful fetch.
                if (hasKey) {
                    if (!TextUtils.isEmpty(binding.downloadSegmentKeyBase64Text.getText().toString())) {
                        startDownloadWithNetworkCheck();
                    } else {
                        ToastUtil.showCustomShort(DownloadDetailActivity.this, R.string.download_detail_secret_key_empty);
                    }
                    return;
                }
                startDownloadWithNetworkCheck();
            }
        } else if (v.equals(binding.downloadExtXMapBtn)) {
            Analytics.trackEvent(this, "download_detail_start_exmap_click");
            if (!(DeviceInfo.isAndroid10OrLater() || DeviceInfo.hasWriteStoragePermission())) {
                showStoragePermissionDialog();
                return;
            }
            // The map button is hidden and its label reset before resubmitting; the finished
            // broadcast later sets the label to downloaded or failed.
            binding.downloadExtXMapBtn.setVisibility(View.GONE);
            binding.downloadExtXMapText.setText("EXT-X-MAP:");
            binding.downloadExtXMapText.setTextColor(getResources().getColor(R.color.text_gray_666666));
            if (!TextUtils.isEmpty(mapUrl) && !MediaDownloader2.isDownloaded(mapUrl)) {
                // The map is submitted with a null filter, unlike the segments, which get
                // decryptor.
                MediaDownloader2.submit(DownloadDetailActivity.this, playlistUrl, mapUrl, null, true);
            }
        } else if (v.equals(binding.btnDownloadTaskMore)) {
            // Stop only cancels the downloads through deleteFiles, while Delete asks first and
            // also removes files and the stored record.
            ResourcePopupMenu menu = new ResourcePopupMenu(this, binding.btnDownloadTaskMore);
            menu.setListener(new ResourcePopupMenu.ResourcePopupMenuListener() {
                @Override
                public void onDelete() {
                    Analytics.trackEvent(DownloadDetailActivity.this, "download_detail_delete_click");
                    DownloadDetailActivity.this.showDeleteConfirm();
                }

                @Override
                public void onStop() {
                    Analytics.trackEvent(DownloadDetailActivity.this, "download_detail_stop_click");
                    DownloadDetailActivity.this.deleteFiles();
                }

                @Override
                public void onSettings() {
                    DownloadDetailActivity.this.startActivity(new Intent(DownloadDetailActivity.this, SettingDownloadActivity.class));
                }
            });
            menu.show();
        } else if (v.equals(binding.btnStartDownloadFail)) {
            // The counter and button are reset before resubmitting, so the label counts only
            // failures from this retry onward.
            failedCount = 0;
            binding.btnStartDownloadFail.setVisibility(View.GONE);
            binding.btnStartDownloadFail.setText(R.string.download_task_start_again);
            Analytics.trackEvent(this, "download_detail_download_fail_click");
            restartFailedDownloads();
        } else if (v.equals(binding.btnStartMerge)) {
            Analytics.trackEvent(this, "download_detail_merge_click");
            if (!(DeviceInfo.isAndroid10OrLater() || DeviceInfo.hasWriteStoragePermission())) {
                showStoragePermissionDialog();
                return;
            }
            String name = binding.editDownloadName.getText().toString();
            if (TextUtils.isEmpty(name)) {
                ToastUtil.showShort(DownloadDetailActivity.this, R.string.download_add_task_name_hint);
                return;
            }
            if (estimatedSize > AppConfig.availableBytes * 2L) {
                ToastUtil.showCustomShort(DownloadDetailActivity.this, String.format("存储空间不足，合并文件预估大小为：%1s, %2s", DeviceInfo.formatFileSizeBinary(estimatedSize, 2), "请检查本机剩余存储容量"));
                return;
            }
            // The free-merge quota is checked only after the name and space checks pass, so those
            // rejections don't use up a merge.
            if (checkVipQuota()) {
                showVipDialog();
                return;
            }
            // A complete set merges at once; if only some segments are done the user confirms a
            // partial merge, and with none done the click does nothing further.
            if (isAllSegmentsDone()) {
                showMergeProgress();
                mergeSegmentFiles(name);
            } else if (hasAnySegmentDone()) {
                showMergePartConfirm(name);
            }
        } else if (v.equals(binding.btnOpenDownloadExportFolder)) {
            Intent intent = new Intent(this, DownloadListActivity.class);
            intent.putExtra("param_tab", 2);
            startActivity(intent);
        }
    }

    // ── Dialogs ───────────────────────────────────────────────────────────────

    private void showMergePartConfirm(String name) {
        // Confirming starts the same merge as a full one; mergeSegmentFiles includes only segments
        // with status 4.
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setMessage(R.string.download_task_file_merge_part_confirm);
        dialog.setPositiveText(R.string.ok);
        dialog.setNegativeText(R.string.cancel);
        dialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showMergeProgress();
                mergeSegmentFiles(name);
            }
        });
        dialog.setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Explains the need first; OK then asks for write permission with request code 0, whose result
     * returns through onRequestPermissionsResult.
     */
    private void showStoragePermissionDialog() {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setMessage(R.string.require_permissions_storage_download);
        dialog.setPositiveText(R.string.ok);
        dialog.setNegativeText(R.string.cancel);
        dialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                EasyPermissions.requestPermissions(
                        DownloadDetailActivity.this,
                        getString(R.string.rationale_permissions_storage),
                        0,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        });
        dialog.setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Offered by saveAndStart when a named task has segments that are neither queued, running nor
     * downloaded; confirming resumes through the network check.
     */
    private void showNotDownloadedConfirm() {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setMessage(R.string.download_task_not_download_exist_confirm);
        dialog.setPositiveText(R.string.ok);
        dialog.setNegativeText(R.string.cancel);
        dialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                startDownloadWithNetworkCheck();
            }
        });
        dialog.setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Each choice closes the dialog: opening membership leaves this screen, the ad option loads an
     * interstitial and stays, and closing leaves the screen without merging.
     */
    private void showVipDialog() {
        CountLimitDialog dialog = new CountLimitDialog(this, false);
        dialog.setVipOpenListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                startActivity(new Intent(DownloadDetailActivity.this, MemberVipActivity.class));
                finish();
            }
        });
        dialog.setAdsListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                loadInterstitialAd();
            }
        });
        dialog.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }

    private void showDeleteConfirm() {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setMessage(R.string.download_task_delete_confirm);
        dialog.setPositiveText(R.string.ok);
        dialog.setNegativeText(R.string.cancel);
        dialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order matters: downloads are cancelled before their files are deleted on a
                // worker thread, and record removal reports through getSaveResult, whose observer
                // posts DownloadUpdateEvent and closes the screen.
                dialog.dismiss();
                ToastUtil.showShort(DownloadDetailActivity.this, R.string.download_task_delete_ing);
                deleteFiles();
                deleteFilesInBackground();
                viewModel.removeDownload(playlistUrl);
            }
        });
        dialog.setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Determinate bar with a maximum of 100, so merge percentages are used directly; back cancels
     * it but touches outside it don't.
     */
    private void initProgressDialog() {
        progressDialog = new ProgressDialog(this, android.app.AlertDialog.THEME_HOLO_LIGHT);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(100);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setTitle("合并中，请稍后...");
    }

    /**
     * Resets the bar to 0 each time it is shown; used for direct merges and for type 1 merge
     * events, and skipped once the activity is finishing or destroyed.
     */
    public void showMergeProgress() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (progressDialog != null) {
            progressDialog.setProgress(0);
            progressDialog.show();
        }
    }

    /**
     * Only updates a dialog that is currently showing, so progress arriving after a hide changes
     * nothing.
     */
    public void updateMergeProgress(int progress) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.setProgress(progress);
        }
    }

    /**
     * Hides rather than dismisses, so the same dialog can be shown again for the next merge;
     * onDestroy dismisses it.
     */
    public void hideMergeProgress() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.hide();
        }
    }

    // ── Ad helpers ────────────────────────────────────────────────────────────

    private void loadInterstitialAd() {
        // Any earlier ad is released first so only one instance is held; the ad shows itself as
        // soon as it is received, and a no-ad result is only logged.
        releaseInterstitialAd();
        interstitialAd = new UnifiedInterstitialAD(this, "YOUR_INTERSTITIAL_POS_ID", new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                DownloadDetailActivity.this.interstitialAd.show();
            }

            @Override
            public void onVideoCached() {
            }

            @Override
            public void onNoAD(AdError error) {
                com.elvishew.xlog.XLog.tag("kkunion").e("DownloadDetailActivity AdError" + error.getErrorCode() + "#" + error.getErrorMsg());
            }

            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onADOpened() {
            }

            @Override
            public void onADClicked() {
            }

            @Override
            public void onADExposure() {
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
        // configureVideoOption reads the field, so it must follow the assignment above.
        configureVideoOption();
        interstitialAd.loadAD();
    }

    /**
     * Video ads autoplay muted and show a progress bar.
     */
    private void configureVideoOption() {
        VideoOption videoOption = new VideoOption.Builder()
                .setAutoPlayMuted(true)
                .setAutoPlayPolicy(1)
                .setNeedProgressBar(true)
                .build();
        interstitialAd.setVideoOption(videoOption);
    }

    @Override
    public void releaseInterstitialAd() {
        // Closes and destroys the current ad if there is one; the field is cleared in both cases,
        // so a second call does nothing.
        if (interstitialAd != null) {
            interstitialAd.close();
            interstitialAd.destroy();
        }
        interstitialAd = null;
    }

    // ── Observe ───────────────────────────────────────────────────────────────

    private void observeViewModel() {
        // Playlist results: success with code 200 stores the playlist and builds the view, which
        // keeps the loading view until rows are ready; success with another code just hides it.
        // Failures with code -200 are explained by arg1: -2 a file format error, -1 a network
        // error, anything else shown by its number; other failure codes show the network-disabled
        // message.
        viewModel.getPlaylistResult().observe(this, new Observer<Resource<MediaPlaylist>>() {
            @Override
            public void onChanged(Resource<MediaPlaylist> resource) {
                if (resource.status == Status.SUCCESS) {
                    if (resource.code == 200) {
                        DownloadDetailActivity.this.playlist = (io.lindstrom.m3u8.model.MediaPlaylist) resource.data;
                        updateInfoView();
                    } else {
                        DownloadDetailActivity.this.binding.loadingView.setVisibility(View.GONE);
                    }
                } else if (resource.status == Status.FAILED) {
                    DownloadDetailActivity.this.binding.loadingView.setVisibility(View.GONE);
                    if (resource.code == -200) {
                        if (resource.arg1 == -2) {
                            ToastUtil.showShort(DownloadDetailActivity.this, R.string.download_parse_result_file_format_error);
                        } else if (resource.arg1 == -1) {
                            ToastUtil.showShort(DownloadDetailActivity.this, R.string.download_parse_result_network_error);
                        } else {
                            ToastUtil.showShort(DownloadDetailActivity.this, "无法打开该下载地址 code(" + resource.arg1 + ")");
                        }
                    } else {
                        ToastUtil.showShort(DownloadDetailActivity.this, R.string.network_disabled);
                    }
                }
            }
        });

        // Continues the start that onClick began when no record existed: a successful insert marks
        // the task named and applies the same key gate before starting; a failed insert only shows
        // a toast.
        viewModel.getInsertResult().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean result) {
                if (result) {
                    hasName = true;
                    if (hasKey) {
                        if (!TextUtils.isEmpty(binding.downloadSegmentKeyBase64Text.getText().toString())) {
                            startDownloadWithNetworkCheck();
                        } else {
                            ToastUtil.showCustomShort(DownloadDetailActivity.this, R.string.download_detail_secret_key_empty);
                        }
                    } else {
                        startDownloadWithNetworkCheck();
                    }
                } else {
                    ToastUtil.showCustomShort(DownloadDetailActivity.this, R.string.download_detail_save_download_task_fail);
                }
            }
        });

        // Merge outcome, set to false by HideDialogRunnable when a merge fails; both the inline
        // spinner and the dialog are hidden before the toast.
        viewModel.getExportResult().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean result) {
                binding.progressMerging.setVisibility(View.GONE);
                hideMergeProgress();
                if (result) {
                    ToastUtil.showShort(DownloadDetailActivity.this, R.string.download_task_file_merge_finish);
                    binding.downloadExportStatusView.setVisibility(View.VISIBLE);
                } else {
                    ToastUtil.showShort(DownloadDetailActivity.this, R.string.download_task_file_merge_fail);
                }
            }
        });

        // A true result closes the screen after telling other screens through DownloadUpdateEvent,
        // keyed by the playlist URL and its MD5; false is ignored.
        viewModel.getSaveResult().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean result) {
                if (result) {
                    ToastUtil.showShort(DownloadDetailActivity.this, R.string.download_task_delete_success);
                    EventBus.getInstance().post(new DownloadUpdateEvent(playlistUrl, DeviceInfo.md5(playlistUrl.getBytes())));
                    finish();
                }
            }
        });
    }

    // ── Info view ─────────────────────────────────────────────────────────────

    private void updateInfoView() {
        // Runs once the playlist is loaded, in three steps: it rewrites the info line, reads the
        // map and key of the first segment, then builds the segment rows off the main thread.
        StringBuilder builder = new StringBuilder();
        int totalSeconds;
        // Duration comes from the master info when positive, otherwise from the segments; each
        // double duration is added to an int, so the running total is truncated at each step, e.g.
        // three segments of 9.6 s sum to 27.
        if (masterInfo.getDuration() > 0) {
            totalSeconds = masterInfo.getDuration();
            builder.append("总时长 " + DeviceInfo.formatDuration(masterInfo.getDuration() * 1000));
            builder.append(" ");
        } else {
            int sum = 0;
            for (io.lindstrom.m3u8.model.MediaSegment item : playlist.mediaSegments()) {
                sum += item.duration();
            }
            totalSeconds = sum;
            builder.append("总时长 " + DeviceInfo.formatDuration(sum * 1000));
            builder.append(" ");
        }
        if (masterInfo.getResolutionWidth() > 0 && masterInfo.getResolutionHeight() > 0) {
            builder.append("分辨率:" + masterInfo.getResolutionWidth() + "x" + masterInfo.getResolutionHeight());
            builder.append(" ");
        }
        builder.append(" ");
        int segmentCount = playlist.mediaSegments().size();
        builder.append("共" + segmentCount + "个文件");
        // Treats bandwidth as bits per second: bytes = bandwidth × seconds / 8 × 0.9, with the
        // product taken in long first. For 2,000,000 and 600 s that is 150,000,000 × 0.9 =
        // 135,000,000 bytes.
        int bw = masterInfo.getBandwidth();
        if (bw > 0 && totalSeconds > 0) {
            builder.append("\n");
            estimatedSize = (long) ((long) bw * totalSeconds / 8 * ESTIMATE_RATIO);
            builder.append(String.format("预估大小: %s", DeviceInfo.formatFileSizeBinary(estimatedSize, 2)));
        }
        binding.downloadInfoText.setText(builder);
        binding.downloadedTotalCountText.setText("" + segmentCount);

        if (!TextUtils.isEmpty(masterInfo.getName())) {
            binding.editDownloadName.setText(masterInfo.getName());
        }

        // The map and key are read from the first segment only and apply to the whole task.
        if (playlist.mediaSegments().size() > 0) {
            if (playlist.mediaSegments().get(0).segmentMap().isPresent()) {
                mapUrl = resolveUrl(playlist.mediaSegments().get(0).segmentMap().get().uri());
                binding.layoutExtXMap.setVisibility(View.VISIBLE);
                binding.downloadExtXMapUrl.setText(mapUrl);
                RequestHeaderCache.copyHeaderParams(playlistUrl, mapUrl);
                if (MediaDownloader2.isDownloaded(mapUrl)) {
                    binding.downloadExtXMapText.setText("EXT-X-MAP: 已下载");
                    binding.downloadExtXMapText.setTextColor(getResources().getColor(R.color.green_6abc12));
                }
            }

            // Method and key URL are shown only when the key has a URI; the IV, when present, is
            // kept as the playlist's text and later handed to AesCipher2 as is.
            if (playlist.mediaSegments().get(0).segmentKey().isPresent()) {
                SegmentKey enc = playlist.mediaSegments().get(0).segmentKey().get();
                if (enc.uri().isPresent()) {
                    String method = enc.method().toString();
                    if (!TextUtils.isEmpty(method)) {
                        binding.downloadSegmentKeyMethodText.setText(method);
                    }
                    keyUrl = resolveUrl(enc.uri().get());
                    binding.downloadSegmentKeyUrlText.setText(keyUrl);
                }
                if (enc.iv().isPresent()) {
                    keyIv = enc.iv().get();
                    if (!TextUtils.isEmpty(keyIv)) {
                        binding.downloadSegmentKeyIvText.setText(keyIv);
                    }
                }

                // hasKey depends on a resolved key URL; a key entry without a URI leaves the key
                // panel hidden and the start gate open.
                if (!TextUtils.isEmpty(keyUrl)) {
                    hasKey = true;
                    binding.layoutSegmentKey.setVisibility(View.VISIBLE);
                    RequestHeaderCache.copyHeaderParams(playlistUrl, keyUrl);
                    // The key is fetched once per playlist load. If fetchBytes leaves the holder
                    // empty, the mapper returns null, which RxJava 2 treats as an error, so that
                    // case lands in the error consumer with the failure toast.
                    io.reactivex.Observable.just(keyUrl).map(new Function<String, byte[]>() {
                        @Override
                        public byte[] apply(String keyUrl) throws Exception {
                            ValueHolder<byte[]> holder = new ValueHolder<>(null);
                            HttpUtils.fetchBytes(keyUrl, holder);
                            return holder.value != null ? holder.value : null;
                        }
                    }).compose(RxSchedulers.ioMainObservable())
                            .compose(bindUntilEvent(com.trello.rxlifecycle3.android.ActivityEvent.DESTROY))
                            .subscribe(new Consumer<byte[]>() {
                                @Override
                                public void accept(byte[] keyRaw) throws Exception {
                                    if (keyRaw != null) {
                                        // A 16-byte key is copied to a fresh array, and any other
                                        // length is used as received. The Base64 text uses the
                                        // default flags, which end with a line break, and that
                                        // text being non-empty is what the start gate checks.
                                        if (keyRaw.length == 16) {
                                            keyBytes = Arrays.copyOf(keyRaw, 16);
                                        } else {
                                            keyBytes = keyRaw;
                                        }
                                        String base64 = Base64.encodeToString(keyBytes, 0);
                                        binding.downloadSegmentKeyBase64Text.setText(base64);
                                        // With an IV the cipher gets both values; otherwise it
                                        // gets only the key.
                                        if (keyBytes != null && !TextUtils.isEmpty(keyIv)) {
                                            decryptor = new DecryptingKeyHolder(keyBytes, keyIv);
                                        } else if (keyBytes != null) {
                                            decryptor = new DecryptingKeyHolder(keyBytes);
                                        }
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    // On failure the key field stays empty, so start stays
                                    // blocked, and the playlist is reported again with a key-error
                                    // tag.
                                    throwable.printStackTrace();
                                    ToastUtil.showCustomShort(DownloadDetailActivity.this, "获取当前下载任务的密钥失败，请检查重试");
                                    viewModel.submitPlaylistRequest(playlistUrl, "segmentKeyParseError",
                                            DeviceInfo.getChannelId(AppConfig.context));
                                }
                            });
                }
            }
        }

        // buildSegments queries MediaDownloader2 for every URL, so it runs in the Rx chain rather
        // than inline; the subscriber then swaps in the new list and both maps together, refreshes
        // the list and calls saveAndStart before hiding the loading view.
        io.reactivex.Observable.fromCallable(() -> buildSegments())
                .compose(RxSchedulers.ioMainObservable())
                .compose(bindUntilEvent(com.trello.rxlifecycle3.android.ActivityEvent.DESTROY))
                .subscribe(new Consumer<Pair<List<Segment>, HashMap<String, Integer>>>() {
                    @Override
                    public void accept(Pair<List<Segment>, HashMap<String, Integer>> result) throws Exception {
                        List<Segment> list = result.getValue0();
                        HashMap<String, Integer> map = result.getValue1();
                        segments.clear();
                        segments.addAll(list);
                        statusByMd5.clear();
                        statusByMd5.putAll(map);
                        indexByMd5.clear();
                        // The index map is rebuilt from the final list so broadcast lookups point
                        // at the right rows.
                        for (int i = 0; i < segments.size(); i++) {
                            indexByMd5.put(segments.get(i).shortUrlMd5, i);
                        }
                        adapter.notifyDataSetChanged();
                        saveAndStart();
                        binding.loadingView.setVisibility(View.GONE);
                    }
                });
    }

    // ── Start flow ────────────────────────────────────────────────────────────

    private void startDownloadWithNetworkCheck() {
        // Wi-Fi starts at once; on mobile data it starts if allowed in settings, otherwise it asks
        // and saves the permission on OK; with neither network reported it still starts.
        if (NetworkUtils.isWifiConnected(AppConfig.context)) {
            ToastUtil.showShort(this, R.string.download_task_start);
            startDownloadTasks();
        } else if (NetworkUtils.isMobileConnected(AppConfig.context)) {
            if (SettingsStore.isDownloadMobileAllowed(this)) {
                ToastUtil.showShort(this, R.string.mobiledata_app_download_tips);
                startDownloadTasks();
            } else {
                ConfirmDialog dialog = new ConfirmDialog(this);
                dialog.setMessage(R.string.mobiledata_app_download);
                dialog.setPositiveText(R.string.ok);
                dialog.setNegativeText(R.string.cancel);
                dialog.setPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        SettingsStore.setDownloadMobileAllowed(DownloadDetailActivity.this, true);
                        ToastUtil.showShort(DownloadDetailActivity.this, R.string.mobiledata_app_download_tips);
                        startDownloadTasks();
                    }
                });
                dialog.setNegativeListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        } else {
            ToastUtil.showShort(this, R.string.download_task_start);
            startDownloadTasks();
        }
    }

    /**
     * Maps each playlist entry to a Segment with its resolved URL and a status from the
     * downloader: waiting 1, running 2, downloaded 4 with progress 100, otherwise 0. The checks go
     * in that order, so a URL reported both waiting and downloaded counts as waiting. The same
     * status goes into the returned map, keyed by the URL's MD5.
     */
    private Pair<List<Segment>, HashMap<String, Integer>> buildSegments() throws Exception {
        List<Segment> list = new ArrayList<>();
        HashMap<String, Integer> map = new HashMap<>();
        for (io.lindstrom.m3u8.model.MediaSegment item : playlist.mediaSegments()) {
            Segment segment = new Segment();
            segment.url = resolveUrl(item.uri());
            segment.duration = item.duration();
            segment.progress = 0;
            RequestHeaderCache.copyHeaderParams(playlistUrl, segment.url);
            if (MediaDownloader2.isWaiting(segment.url)) {
                segment.status = 1;
            } else if (MediaDownloader2.isRunning(segment.url)) {
                segment.status = 2;
            } else if (MediaDownloader2.isDownloaded(segment.url)) {
                segment.status = 4;
                segment.progress = 100;
            } else {
                segment.status = 0;
            }
            segment.shortUrlMd5 = DeviceInfo.md5(segment.url.getBytes());
            list.add(segment);
            map.put(segment.shortUrlMd5, segment.status);
        }
        return new Pair<>(list, map);
    }

    /**
     * Refuses to start with less than 128 MiB (134,217,728 bytes) free; the cached
     * AppConfig.availableBytes is used when positive, otherwise free storage is queried.
     */
    private void startDownloadTasks() {
        long free = AppConfig.availableBytes > 0 ? AppConfig.availableBytes : DeviceInfo.getFreeStorageBytes(DownloadDetailActivity.this);
        if (free < 128L * 1024 * 1024) {
            ToastUtil.showShort(DownloadDetailActivity.this, R.string.app_available_size_limit);
            return;
        }
        // A missing map file is queued before any segment.
        if (!TextUtils.isEmpty(mapUrl) && !MediaDownloader2.isDownloaded(mapUrl)) {
            MediaDownloader2.submit(DownloadDetailActivity.this, playlistUrl, mapUrl, null, true);
        }

        Segment firstPendingSegment = null;
        // Every segment not yet downloaded is submitted, failed ones included; a returned 2 is
        // recorded as running and anything else as waiting. Only statusByMd5 changes here, and
        // Segment.status is left to the broadcasts.
        for (Segment segment : segments) {
            if (segment.status != 4) {
                int status = MediaDownloader2.submit(DownloadDetailActivity.this, playlistUrl, segment.url, decryptor, false);
                if (2 == status) {
                    statusByMd5.put(segment.shortUrlMd5, 2);
                } else {
                    statusByMd5.put(segment.shortUrlMd5, 1);
                    if (null == firstPendingSegment) {
                        firstPendingSegment = segment;
                    }
                }
            }
        }
        // A waiting broadcast for the first queued segment reaches this screen's own receiver; as
        // the first waiting update it makes updateSegmentStatus redraw every row, and the rows
        // then show the statuses set above.
        if (null != firstPendingSegment) {
            Intent intent = new Intent("${applicationId}.action.broadcast_download_media_waiting");
            intent.putExtra("param_download_media_url", firstPendingSegment.url);
            intent.putExtra("param_download_media_short_url_md5", firstPendingSegment.shortUrlMd5);
            LocalBroadcastManager.getInstance(AppConfig.context).sendBroadcast(intent);
        }
        // The background service starts only when the user has enabled background downloads.
        if (GuidePreferences.isDownloadBackground(DownloadDetailActivity.this)) {
            ensureDownloadService();
        }
    }

    /**
     * Checks by class name whether the service is running; on Android 8.0 and later it has to be
     * started as a foreground service.
     */
    private void ensureDownloadService() {
        if (!DeviceInfo.isServiceRunning(AppConfig.context, "com.ixlavan.mudown.service.MuDownloadService")) {
            Intent service = new Intent(DownloadDetailActivity.this, MuDownloadService.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(service);
            } else {
                startService(service);
            }
        }
    }

    // ── Segment downloads ─────────────────────────────────────────────────────

    private void downloadSegment(String url) {
        // Per-row retry: resubmits only a URL the downloader is not already waiting on, running or
        // holding, so repeated taps don't queue it twice.
        if (!MediaDownloader2.isWaiting(url) && !MediaDownloader2.isRunning(url) && !MediaDownloader2.isDownloaded(url)) {
            MediaDownloader2.submit(DownloadDetailActivity.this, playlistUrl, url, decryptor, true);
        }
    }

    /**
     * Resubmits only segments whose Segment.status is 5, as set by a failed finished broadcast.
     */
    private void restartFailedDownloads() {
        for (Segment segment : segments) {
            if (segment.status == 5) {
                MediaDownloader2.submit(DownloadDetailActivity.this, playlistUrl, segment.url, decryptor, true);
            }
        }
    }

    // ── Merge ─────────────────────────────────────────────────────────────────

    private void mergeSegmentFiles(String name) {
        // Builds the input list in playlist order with the map file first, when there is one; a
        // missing map aborts the merge and offers the map download again. Only downloaded segments
        // are included, so a partial merge skips the gaps.
        List<String> files = new ArrayList<>();
        if (!TextUtils.isEmpty(mapUrl)) {
            if (!MediaDownloader2.isDownloaded(mapUrl)) {
                binding.downloadExtXMapText.setText("EXT-X-MAP: 下载失败");
                binding.downloadExtXMapText.setTextColor(getResources().getColor(R.color.red_c5493c));
                binding.downloadExtXMapBtn.setVisibility(View.VISIBLE);
                ToastUtil.showShort(this, "EXT-X-MAP文件尚未下载");
                return;
            }
            files.add(MediaDownloader2.getLocalPath(mapUrl));
        }
        for (Segment segment : segments) {
            if (segment.status == 4) {
                files.add(MediaDownloader2.getLocalPath(segment.url));
            }
        }

        // The output takes the EXT-X-MAP file's extension, except that m4s becomes mp4
        String ext = "mp4";
        // The extension is read only when the map's last path part has a query string:
        // ".../init.m4s?t=1" gives "m4s", turned into "mp4" below, and ".../init.mp4?t=1" gives
        // "mp4"; a map URL without "?" keeps the default.
        if (!TextUtils.isEmpty(mapUrl)) {
            int lastIndex = mapUrl.lastIndexOf("/");
            if (lastIndex >= 0) {
                String sub = mapUrl.substring(lastIndex + 1);
                int questionMarkIndex = sub.indexOf("?");
                if (questionMarkIndex >= 0) {
                    String subName = sub.substring(0, questionMarkIndex);
                    int dotIndex = subName.lastIndexOf(".");
                    if (dotIndex >= 0) {
                        ext = subName.substring(dotIndex + 1);
                    }
                }
            }
        }
        if ("m4s".equalsIgnoreCase(ext)) {
            ext = "mp4";
        }

        String tmpExt = ext;
        // Dots and spaces become underscores and apostrophes are dropped, e.g. "My Video.v2's"
        // becomes "My_Video_v2s"; the same name and extension travel in MergeCallback to the
        // export step.
        String tmpSaveFileName = name.replaceAll("\\.", "_").replaceAll(" ", "_").replaceAll("'", "");
        FFmpegDownloadTasks.mergeTsFiles(files, tmpSaveFileName, ext, new MergeCallback(this, tmpSaveFileName, tmpExt));
    }

    // ── File operations ───────────────────────────────────────────────────────

    private void deleteFiles() {
        // Cancels the map and every segment download; the Stop menu item uses it alone, and Delete
        // calls it before removing files.
        if (!TextUtils.isEmpty(mapUrl)) {
            MediaDownloader2.cancelDownload(mapUrl);
        }
        for (Segment segment : segments) {
            MediaDownloader2.cancelDownload(segment.url);
        }
    }

    /**
     * Removes the files of the downloaded map and segments on a new thread so disk work stays off
     * the main thread; each file's existence is checked before deleting it.
     */
    private void deleteFilesInBackground() {
        new Thread() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(mapUrl) && MediaDownloader2.isDownloaded(mapUrl)) {
                    String path = MediaDownloader2.getLocalPath(mapUrl);
                    File file = new File(path);
                    if (file.exists()) {
                        file.delete();
                    }
                }
                for (Segment segment : segments) {
                    if (MediaDownloader2.isDownloaded(segment.url)) {
                        String path = MediaDownloader2.getLocalPath(segment.url);
                        File file = new File(path);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                }
            }
        }.start();
    }

    /**
     * True when the map, if any, is on disk and every Segment.status is 4; with no segments it is
     * true as soon as the map condition holds.
     */
    private boolean isAllSegmentsDone() {
        if (!TextUtils.isEmpty(mapUrl) && !MediaDownloader2.isDownloaded(mapUrl)) {
            return false;
        }
        if (!segments.isEmpty()) {
            for (Segment segment : segments) {
                if (segment.status != 4) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * True as soon as one segment has status 4; false for an empty list.
     */
    private boolean hasAnySegmentDone() {
        if (!segments.isEmpty()) {
            for (Segment segment : segments) {
                if (segment.status == 4) {
                    return true;
                }
            }
        }
        return false;
    }

    // Non-members get two free merges before the VIP dialog is shown
    private boolean checkVipQuota() {
        // Members always pass. For others the stored count goes 0 → 1 → 2 on the first two merges,
        // which pass; from a count of 2 on it returns true and the count no longer grows.
        boolean mustBeVip = !MemberInfo.isMemberVip();
        if (mustBeVip) {
            int used = GuidePreferences.getDetailExportCount(this);
            if (used > 1) {
                mustBeVip = true;
            } else {
                GuidePreferences.setDetailExportCount(this, used + 1);
                mustBeVip = false;
            }
        }
        return mustBeVip;
    }

    // ── Download flow ─────────────────────────────────────────────────────────

    private void saveAndStart() {
        // Runs after each segment rebuild. It listens for download broadcasts and registers the
        // task with DownloadClusterBarrier when named. It shows progress if anything has finished,
        // then either marks the task complete in the view model or offers to resume a named task
        // with unstarted segments.
        registerDownloadReceiver();
        if (!TextUtils.isEmpty(binding.editDownloadName.getText())) {
            DownloadClusterBarrier.getInstance().addCluster(binding.editDownloadName.getText().toString(),
                    playlistUrl, DeviceInfo.md5(playlistUrl.getBytes()), mapUrl, segments);
        }

        if (hasAnySegmentDone()) {
            refreshProgress();
        }

        if (isAllSegmentsDone()) {
            binding.downloadCheckStatusText.setVisibility(View.VISIBLE);
            binding.btnStartDownloadFail.setVisibility(View.GONE);
            viewModel.updateDownloadStatus(playlistUrl);
        } else if (hasName && hasPendingSegments()) {
            showNotDownloadedConfirm();
        }
    }

    /**
     * Asks the downloader directly rather than reading Segment.status, so the answer reflects the
     * queues at the moment of the call.
     */
    private boolean hasPendingSegments() {
        int count = 0;
        for (Segment segment : segments) {
            if (!MediaDownloader2.isWaiting(segment.url)
                    && !MediaDownloader2.isRunning(segment.url)
                    && !MediaDownloader2.isDownloaded(segment.url)) {
                count++;
            }
        }
        return count > 0;
    }

    /**
     * Counts finished segments against the playlist size and shows the percentage with one
     * decimal, e.g. 37 of 120 gives "30.8"; only a full count writes the completed status line.
     * For an empty playlist 0 is not below 0, so the text becomes "100" without dividing.
     */
    private void refreshProgress() {
        binding.downloadedStatusLayoutView.setVisibility(View.VISIBLE);
        int completed = 0;
        for (Segment segment : segments) {
            if (segment.status == 4) {
                completed++;
            }
        }
        binding.downloadedCurrentCountText.setText("" + completed);
        int total = playlist.mediaSegments().size();
        binding.downloadedTotalCountText.setText("" + total);

        if (completed < total) {
            progressText = String.format("%.1f", (double) completed * 100 / total);
        } else {
            progressText = "100";
            binding.downloadTotalStatusText.setText("下载状态：下载完成 " + progressText + "%");
        }

        // Size is the sum of the finished files actually on disk; duration is the sum of their
        // playlist durations in seconds, passed to formatDuration as milliseconds.
        long totalSize = 0;
        for (Segment segment : segments) {
            if (segment.status == 4) {
                File file = new File(MediaDownloader2.getLocalPath(segment.url));
                if (file.exists()) {
                    totalSize += file.length();
                }
            }
        }
        binding.downloadedSizeText.setText(DeviceInfo.formatFileSizeBinary(totalSize, 2));

        double totalDuration = 0;
        for (Segment segment : segments) {
            if (segment.status == 4) {
                totalDuration += segment.duration;
            }
        }
        binding.downloadedDurationText.setText(DeviceInfo.formatDuration((int) (totalDuration * 1000)));
    }

    // ── Broadcast helpers ─────────────────────────────────────────────────────

    private void registerDownloadReceiver() {
        // Five actions cover a segment's life: waiting, start, step progress, cancelled and
        // finished; startDownloadTasks sends the waiting action with the same string.
        IntentFilter filter = new IntentFilter();
        filter.addAction("${applicationId}.action.broadcast_download_media_waiting");
        filter.addAction("${applicationId}.action.broadcast_download_media_start");
        filter.addAction("${applicationId}.action.broadcast_download_media_step");
        filter.addAction("${applicationId}.action.broadcast_download_media_canceled");
        filter.addAction("${applicationId}.action.broadcast_download_media_finished");
        receiver = new DownloadReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
    }

    /**
     * Unregisters only if saveAndStart has registered a receiver.
     */
    private void unregisterDownloadReceiver() {
        if (receiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        }
    }

    // ── URL helpers ───────────────────────────────────────────────────────────

    private String resolveUrl(String maybeRelative) {
        return resolveUrl(playlistUrl, maybeRelative);
    }

    /** The one resolver for a playlist's segment, map and key addresses. */
    public static String resolveUrl(String playlistUrl, String maybeRelative) {
        if (!TextUtils.isEmpty(maybeRelative) && !DeviceInfo.isHttpUrl(maybeRelative)) {
            try {
                URL baseUrl = new URL(playlistUrl);
                return new URL(baseUrl, maybeRelative).toString();
            } catch (Exception e) {
                e.printStackTrace();
                return maybeRelative;
            }
        }
        return maybeRelative;
    }

    /**
     * Looks up by MD5 only; a missing or null entry reads as 0, not started.
     */
    private int getSegmentStatusByUrl(String url, String shortUrlMd5) {
        if (statusByMd5.containsKey(shortUrlMd5)) {
            Integer status = statusByMd5.get(shortUrlMd5);
            return status != null ? status : 0;
        }
        return 0;
    }

    // ── Inner classes ─────────────────────────────────────────────────────────

    public class Segment {
        /**
         * Playlist duration of the segment in seconds.
         */
        public double duration;
        /**
         * Percentage from 0 to 100, set from step and finished broadcasts.
         */
        public int progress;
        /**
         * MD5 of url; it is the key into statusByMd5 and indexByMd5 and the value carried in
         * download broadcasts.
         */
        public String shortUrlMd5;
        /**
         * Status codes: 0 not started, 1 waiting, 2 downloading, 4 downloaded, 5 failed.
         */
        public int status;
        public String url;
    }

    /**
     * Rows read the shared segments list; the displayed status comes from statusByMd5 and the
     * percentage from Segment.progress.
     */
    private class SegmentAdapter extends RecyclerView.Adapter<SegmentViewHolder> {

        @NonNull
        @Override
        public SegmentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = getLayoutInflater().inflate(R.layout.item_download_detail_text, parent, false);
            return new SegmentViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull final SegmentViewHolder holder, int position) {
            Segment segment = segments.get(position);
            holder.titleText.setText(segment.url);

            // Each status fixes the row: 4 is done with no buttons, 1 waiting and 2 downloading
            // show the percentage, and 5 failed and 0 not started show the continue button; the
            // button area is visible for 2, 5 and 0.
            int status = getSegmentStatusByUrl(segment.url, segment.shortUrlMd5);
            if (status == 4) {
                holder.statusText.setText(R.string.download_detail_download_ok);
                holder.statusText.setTextColor(getResources().getColor(R.color.green_83c633));
                holder.buttonLayout.setVisibility(View.INVISIBLE);
                holder.continueButton.setVisibility(View.GONE);
                holder.stepText.setVisibility(View.GONE);
            } else if (status == 1) {
                holder.statusText.setText(R.string.download_detail_download_waiting);
                holder.statusText.setTextColor(getResources().getColor(R.color.text_gray_999999));
                holder.buttonLayout.setVisibility(View.INVISIBLE);
                holder.continueButton.setVisibility(View.GONE);
                holder.stepText.setVisibility(View.VISIBLE);
                holder.stepText.setText(segment.progress + "%");
            } else if (status == 2) {
                holder.statusText.setText(R.string.download_detail_download_downloading);
                holder.statusText.setTextColor(getResources().getColor(R.color.text_gray_999999));
                holder.buttonLayout.setVisibility(View.VISIBLE);
                holder.continueButton.setVisibility(View.GONE);
                holder.stepText.setVisibility(View.VISIBLE);
                holder.stepText.setText(segment.progress + "%");
            } else if (status == 5) {
                holder.statusText.setText(R.string.download_detail_download_fail);
                holder.statusText.setTextColor(getResources().getColor(R.color.red_c5493c));
                holder.buttonLayout.setVisibility(View.VISIBLE);
                holder.continueButton.setVisibility(View.VISIBLE);
                holder.stepText.setVisibility(View.GONE);
            } else {
                holder.statusText.setText(R.string.download_detail_download_not_yet);
                holder.statusText.setTextColor(getResources().getColor(R.color.text_gray_999999));
                holder.buttonLayout.setVisibility(View.VISIBLE);
                holder.continueButton.setVisibility(View.VISIBLE);
                holder.stepText.setVisibility(View.GONE);
            }

            // The position is read at click time, since a recycled holder may by then show another
            // row.
            holder.continueButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    downloadSegment(segments.get(pos).url);
                }
            });
        }

        @Override
        public void onBindViewHolder(@NonNull SegmentViewHolder holder, int position, @NonNull List<Object> payloads) {
            // A payload is the Segment passed by updateSegmentStep; when it still matches the row
            // at this holder only the percentage text changes, otherwise the full bind runs.
            if (payloads.size() > 0) {
                Segment segment = (Segment) payloads.get(0);
                if (segment.shortUrlMd5.equals(segments.get(holder.getAdapterPosition()).shortUrlMd5)) {
                    holder.stepText.setText(segment.progress + "%");
                    return;
                }
            }
            super.onBindViewHolder(holder, position, payloads);
        }

        @Override
        public int getItemCount() {
            return segments.size();
        }
    }

    private class SegmentViewHolder extends RecyclerView.ViewHolder {
        View buttonLayout;
        ImageView continueButton;
        TextView statusText;
        TextView stepText;
        TextView titleText;

        public SegmentViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.item_download_url_text);
            statusText = itemView.findViewById(R.id.download_status_text);
            buttonLayout = itemView.findViewById(R.id.download_button_layout);
            continueButton = itemView.findViewById(R.id.btn_continue_download);
            stepText = itemView.findViewById(R.id.download_step_text);
        }
    }

    /**
     * Turns downloader broadcasts into row updates: waiting sets 1, start resets progress and sets
     * 2, step updates progress, cancel sets 0, and finished sets 4 or 5.
     */
    private class DownloadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("${applicationId}.action.broadcast_download_media_waiting")) {
                String url = intent.getStringExtra("param_download_media_url");
                String shortUrlMd5 = intent.getStringExtra("param_download_media_short_url_md5");
                updateSegmentStatus(url, shortUrlMd5, 1);
            } else if (action.equals("${applicationId}.action.broadcast_download_media_start")) {
                String url = intent.getStringExtra("param_download_media_url");
                String shortUrlMd5 = intent.getStringExtra("param_download_media_short_url_md5");
                updateSegmentStep(url, shortUrlMd5, 0);
                updateSegmentStatus(url, shortUrlMd5, 2);
            } else if (action.equals("${applicationId}.action.broadcast_download_media_step")) {
                String url = intent.getStringExtra("param_download_media_url");
                String shortUrlMd5 = intent.getStringExtra("param_download_media_short_url_md5");
                int progress = intent.getIntExtra("param_download_media_step", 0);
                updateSegmentStep(url, shortUrlMd5, progress);
            } else if (action.equals("${applicationId}.action.broadcast_download_media_canceled")) {
                String url = intent.getStringExtra("param_download_media_url");
                String shortUrlMd5 = intent.getStringExtra("param_download_media_short_url_md5");
                updateSegmentStatus(url, shortUrlMd5, 0);
            } else if (action.equals("${applicationId}.action.broadcast_download_media_finished")) {
                String url = intent.getStringExtra("param_download_media_url");
                String shortUrlMd5 = intent.getStringExtra("param_download_media_short_url_md5");
                boolean success = intent.getBooleanExtra("param_download_media_result", false);
                int status;
                if (success) {
                    updateSegmentStep(url, shortUrlMd5, 100);
                    status = 4;
                } else {
                    // Failures are counted only for this task's segments, identified by an MD5
                    // present in statusByMd5, and the map is excluded.
                    if (!TextUtils.isEmpty(url)
                            && !url.equals(mapUrl)
                            && !TextUtils.isEmpty(shortUrlMd5)
                            && statusByMd5.containsKey(shortUrlMd5)) {
                        failedCount++;
                        binding.btnStartDownloadFail.setVisibility(View.VISIBLE);
                        binding.btnStartDownloadFail.setText("重下失败项(" + failedCount + ")");
                    }
                    status = 5;
                }
                // The map has no row in indexByMd5, since rows hold only media segments, so for
                // the map URL only the label below changes.
                updateSegmentStatus(url, shortUrlMd5, status);

                if (!TextUtils.isEmpty(mapUrl) && mapUrl.equals(url)) {
                    if (success) {
                        binding.downloadExtXMapText.setText("EXT-X-MAP: 已下载");
                        binding.downloadExtXMapText.setTextColor(getResources().getColor(R.color.green_6abc12));
                        binding.downloadExtXMapBtn.setVisibility(View.GONE);
                    } else {
                        binding.downloadExtXMapText.setText("EXT-X-MAP: 下载失败");
                        binding.downloadExtXMapText.setTextColor(getResources().getColor(R.color.red_c5493c));
                        binding.downloadExtXMapBtn.setVisibility(View.VISIBLE);
                    }
                }

                // After a success the counters refresh, and once everything, the map included, is
                // done the task is marked complete.
                if (success) {
                    if (hasAnySegmentDone()) {
                        refreshProgress();
                    }
                    if (isAllSegmentsDone()) {
                        adapter.notifyDataSetChanged();
                        binding.downloadCheckStatusText.setVisibility(View.VISIBLE);
                        binding.btnStartDownloadFail.setVisibility(View.GONE);
                        viewModel.updateDownloadStatus(playlistUrl);
                    }
                }
            }
        }
    }

    /**
     * Unknown MD5s are ignored; the Segment itself is passed as payload so the adapter can redraw
     * just the percentage.
     */
    private void updateSegmentStep(String url, String shortUrlMd5, int step) {
        Integer idx = indexByMd5.get(shortUrlMd5);
        int index = idx != null ? idx : -1;
        Segment segment = (index >= 0) ? segments.get(index) : null;
        if (segment != null) {
            segment.progress = step;
            adapter.notifyItemChanged(index, segment);
        }
    }

    /**
     * Writes both status stores. Waiting updates are throttled by doneCount: the first redraws the
     * whole list, the 2nd to 19th redraw their own row, and later ones redraw nothing. Other
     * statuses always redraw their row and set the overall status line.
     */
    private void updateSegmentStatus(String url, String shortUrlMd5, int status) {
        Integer idx = indexByMd5.get(shortUrlMd5);
        int index = idx != null ? idx : -1;
        Segment segment = (index >= 0) ? segments.get(index) : null;
        if (segment != null) {
            segment.status = status;
            statusByMd5.put(shortUrlMd5, status);
            if (status == 1) {
                doneCount++;
                if (doneCount == 1) {
                    adapter.notifyDataSetChanged();
                } else if (doneCount < 20) {
                    adapter.notifyItemChanged(index);
                }
            } else {
                adapter.notifyItemChanged(index);
            }

            if (status == 0) {
                binding.downloadTotalStatusText.setText("");
            } else if (status == 2) {
                binding.downloadTotalStatusText.setText("下载状态：下载中 " + progressText + "%");
            } else if (status == 5) {
                binding.downloadTotalStatusText.setText("下载状态：下载失败");
            } else if (status == 4) {
                binding.downloadTotalStatusText.setText("");
            }
        }
    }
}
