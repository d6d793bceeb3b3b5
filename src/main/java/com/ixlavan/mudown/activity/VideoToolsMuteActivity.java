/*
 * Lets the user pick a video, previews it and shows its format, size, resolution and duration,
 * then hands it to FFmpegDownloadTasks.stripAudio and saves the result through the view model.
 * Picking goes through a GET_CONTENT chooser; onActivityResult then resolves a file path off the
 * main thread, reads metadata and fills in a default output name. The start button runs the FFmpeg
 * task behind a progress dialog, and its success or failure ends up in the view model's
 * export-result LiveData, whose observer restores the UI. The fields filePath, fileName and
 * outputFormat carry state from the pick and rename steps into the export step.
 */
package com.ixlavan.mudown.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import analytics.Analytics;

import com.ixlavan.mudown.R;
import com.ixlavan.mudown.databinding.ActivityVideoToolsMuteBinding;
import com.ixlavan.mudown.download.FFmpegDownloadTasks;
import com.ixlavan.mudown.mvvm.model.VideoToolsFormatViewModel;
import com.ixlavan.mudown.user.MemberInfo;
import com.ixlavan.mudown.utils.DeviceInfo;
import com.ixlavan.mudown.utils.CpuAbiUtils;
import com.ixlavan.mudown.utils.RxSchedulers;
import com.ixlavan.mudown.utils.ToastUtil;
import com.ixlavan.mudown.utils.UriPathUtil;
import com.ixlavan.mudown.view.ConfirmDialog;
import com.ixlavan.mudown.view.dialog.CountLimitDialog;
import com.ixlavan.mudown.view.dialog.TargetNameDialog;
import com.kk.taurus.playerbase.event.OnPlayerEventListener;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;
import java.io.IOException;
import java.util.Random;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * One onClick handles every button by comparing view identity, and the player listeners keep the
 * play-button overlay in step with playback.
 */
public class VideoToolsMuteActivity extends UserAfkActivity implements
        View.OnClickListener,
        OnPlayerEventListener,
        com.kk.taurus.playerbase.event.OnErrorEventListener {

    private ActivityVideoToolsMuteBinding binding;
    /**
     * Filled by readVideoMetadata and only used for the resolution label.
     */
    private int width;
    private int height;
    private VideoToolsFormatViewModel viewModel;
    /**
     * Request code matched in onActivityResult to recognise the chooser result.
     */
    private final int pickRequestCode = 99;
    /**
     * Starts empty so the first pick generates a name; once set, it is kept when another video is
     * picked.
     */
    private String fileName = "";
    /**
     * Stays null until a pick resolves to an existing local file; the start and touch branches
     * test it for emptiness.
     */
    private String filePath;
    /**
     * Text after the last dot of the path; a path with no dot leaves the previous value in place.
     */
    private String extension;
    /**
     * Passed to both the FFmpeg task and the save calls; stays null if no extension was ever
     * found.
     */
    private String outputFormat;
    private ProgressDialog progressDialog;

    private boolean needsVip() {
        return !MemberInfo.isMemberVip();
    }

    /**
     * Example of the random suffix: nextInt(100) yields 0..99, plus one gives 1..100, and %03d
     * pads 7 to "007" while 100 stays "100". The label is refreshed even when an existing name is
     * kept.
     */
    private void generateDefaultFileName() {
        long timestamp = System.currentTimeMillis();
        if (TextUtils.isEmpty(fileName)) {
            fileName = "MU视频消音_" + DeviceInfo.formatDate(timestamp) + "_" + String.format("%03d", new Random().nextInt(100) + 1);
        }
        binding.videoTargetName.setText(fileName);
    }

    /**
     * Built once and reused: show and hide reuse this instance, and onDestroy dismisses it. The
     * bar runs 0..100; back cancels it but an outside touch does not.
     */
    private void createProgressDialog() {
        progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(100);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setTitle("转换中，请稍后...");
    }

    /**
     * Also creates the progress dialog, so it must run before any show, hide or progress call;
     * onCreate guarantees this.
     */
    private void bindClickListeners() {
        binding.btnBack.setOnClickListener(this);
        binding.btnSelectFile.setOnClickListener(this);
        binding.touchView.setOnClickListener(this);
        binding.btnEditVideoTargetName.setOnClickListener(this);
        binding.btnStartVideoMute.setOnClickListener(this);
        binding.btnOpenDownloadExportFolder.setOnClickListener(this);
        createProgressDialog();
    }

    /**
     * Resolves the Uri to a path on an IO thread and plays it on the main thread. RxJava 2 does
     * not allow a null from map, so an unresolved or missing file reaches the error consumer,
     * which hides the play button. The stream is disposed on DESTROY so late results do not touch
     * a destroyed view.
     */
    private void loadSelectedVideo(Uri data) {
        io.reactivex.Observable.just(data)
            .map(new Function<Uri, String>() {
                @Override
                public String apply(Uri uri) throws Exception {
                    String path = UriPathUtil.getPath(VideoToolsMuteActivity.this, uri);
                    if (!TextUtils.isEmpty(path)) {
                        return new File(path).exists() ? path : null;
                    }
                    return null;
                }
            })
            .compose(RxSchedulers.ioMainObservable())
            .compose(bindUntilEvent(com.trello.rxlifecycle3.android.ActivityEvent.DESTROY))
            .subscribe(new Consumer<String>() {
                @Override
                public void accept(String content) throws Exception {
                    if (!TextUtils.isEmpty(content)) {
                        filePath = content;
                        binding.btnPlayVideo.setVisibility(View.VISIBLE);
                        // Stops any earlier clip before the data source is swapped.
                        if (binding.videoView.isInPlaybackState()) {
                            binding.videoView.stop();
                        }
                        try {
                            // Example: "/sdcard/Movies/clip.mp4" gives idx at the last dot and
                            // extension "mp4", which also becomes the output format.
                            int idx = content.lastIndexOf(".");
                            if (idx >= 0) {
                                extension = content.substring(idx + 1);
                            }
                            if (!TextUtils.isEmpty(extension)) {
                                outputFormat = extension;
                                binding.videoCurrentFormatText.setText(extension);
                            }
                        } catch (Exception e) {
                            // If extraction throws, the output falls back to mp4.
                            outputFormat = "mp4";
                        }
                        // Shows the byte length of the resolved file through the shared formatter.
                        long fileSize = new File(content).length();
                        binding.videoCurrentSizeText.setText(DeviceInfo.formatFileSizeBinary(fileSize, 2));
                        binding.videoView.setDataSource(new com.kk.taurus.playerbase.entity.DataSource(filePath));
                        // Registered here so the player events below can drive the play-button
                        // overlay.
                        binding.videoView.setOnPlayerEventListener(VideoToolsMuteActivity.this);
                        binding.videoView.setRenderType(0);
                        binding.videoView.start();
                    } else {
                        binding.btnPlayVideo.setVisibility(View.GONE);
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    binding.btnPlayVideo.setVisibility(View.GONE);
                }
            });
    }

    /**
     * Runs synchronously on the calling thread and reads the content Uri directly, so it does not
     * depend on the async path resolution. Each dimension that is missing or not numeric becomes
     * 0.
     */
    private void readVideoMetadata(Uri data) {
        MediaMetadataRetriever retriever = null;
        try {
            retriever = new MediaMetadataRetriever();
            retriever.setDataSource(this, data);
            String durationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            String rotateStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            String widthStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String heightStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            int rotation = 0;
            if (!TextUtils.isEmpty(rotateStr)) {
                try {
                    rotation = Integer.parseInt(rotateStr);
                } catch (Exception ignored) {}
            }
            int w = 0;
            if (!TextUtils.isEmpty(widthStr)) {
                try {
                    w = Integer.parseInt(widthStr);
                } catch (Exception ignored) {}
            }
            int h = 0;
            if (!TextUtils.isEmpty(heightStr)) {
                try {
                    h = Integer.parseInt(heightStr);
                } catch (Exception ignored) {}
            }
            // rotated videos report their dimensions in landscape order
            if (rotation == 90 || rotation == 270) {
                width = Math.min(w, h);
                height = Math.max(w, h);
            } else {
                width = w;
                height = h;
            }
            binding.videoCurrentResolutionText.setText(width + "x" + height);
            if (!TextUtils.isEmpty(durationStr)) {
                // Not guarded like the others: a non-numeric duration jumps to the outer catch
                // after the resolution has already been shown.
                int duration = Integer.parseInt(durationStr);
                binding.videoCurrentDurationText.setText(DeviceInfo.formatVideoTime(duration));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Released in finally so the retriever is freed even when reading fails partway.
            if (retriever != null) {
                try {
                    retriever.release();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Explains the storage need, then asks for WRITE_EXTERNAL_STORAGE with request code 0; the
     * answer reaches EasyPermissions through onRequestPermissionsResult. The blocked action is not
     * retried, so the user taps again after granting.
     */
    private void showPermissionDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setMessage(R.string.require_permissions_storage_video_tools);
        dialog.setPositiveText(R.string.ok);
        dialog.setNegativeText(R.string.cancel);
        dialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                EasyPermissions.requestPermissions(
                        VideoToolsMuteActivity.this,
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
     * Both choices close this screen; the VIP choice opens MemberVipActivity first.
     */
    private void showVipDialog() {
        final CountLimitDialog countLimitDialog = new CountLimitDialog(this, false);
        countLimitDialog.setVipOpenListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countLimitDialog.dismiss();
                startActivity(new Intent(VideoToolsMuteActivity.this, MemberVipActivity.class));
                finish();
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
     * Observed with the activity lifecycle; both outcomes re-enable the start button and hide the
     * progress bars. A failure value comes from the task's onFailure, a success value from the
     * view model's save. The status text and folder button shown on success are hidden again by
     * the next pick.
     */
    private void observeSaveResult() {
        viewModel.getExportResult().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean o) {
                binding.progressChanging.setVisibility(View.GONE);
                binding.btnStartVideoMute.setEnabled(true);
                hideProgressDialog();
                if (o) {
                    ToastUtil.showLong(VideoToolsMuteActivity.this, R.string.video_tools_change_finish);
                    binding.videoChangeStatusText.setVisibility(View.VISIBLE);
                    binding.btnOpenDownloadExportFolder.setVisibility(View.VISIBLE);
                } else {
                    ToastUtil.showShort(VideoToolsMuteActivity.this, R.string.video_tools_change_fail);
                }
            }
        });
    }

    /**
     * hide rather than dismiss keeps the dialog for the next export.
     */
    public void hideProgressDialog() {
        progressDialog.hide();
    }

    public void showProgressDialog() {
        // Reset so a second export does not start at the previous run's percentage.
        progressDialog.setProgress(0);
        progressDialog.show();
    }

    /**
     * Expects 0..100 to match the dialog's max.
     */
    public void updateProgress(int percent) {
        progressDialog.setProgress(percent);
    }

    /**
     * Player errors are ignored; the overlay keeps its current visibility.
     */
    @Override
    public void onErrorEvent(int eventCode, Bundle bundle) {
    }

    /**
     * Codes -99004 and -99006 hide the play overlay, -99005 and -99016 show it, and every other
     * code is ignored.
     */
    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        switch (eventCode) {
            case -99004:
            case -99006:
                binding.btnPlayVideo.setVisibility(View.GONE);
                break;
            case -99005:
            case -99016:
                binding.btnPlayVideo.setVisibility(View.VISIBLE);
                break;
            default:
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK; a cancelled chooser or missing data changes nothing.
        if (requestCode == pickRequestCode && resultCode == -1 && data != null) {
            Uri uri = data.getData();
            if (uri != null) {
                // Path loading is async while metadata and naming run at once, so the labels can
                // update before playback starts.
                loadSelectedVideo(uri);
                readVideoMetadata(uri);
                generateDefaultFileName();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.equals(binding.btnBack)) {
            finish();
            return;
        }
        if (v.equals(binding.btnSelectFile)) {
            Analytics.trackEvent(this, "video_tools_mute_select_file");
            // Storage permission is needed only below Android 10.
            if (!DeviceInfo.isAndroid10OrLater() && !DeviceInfo.hasWriteStoragePermission()) {
                showPermissionDialog();
                return;
            }
            // Devices reporting neither ARM ABI get a toast and cannot pick a file.
            if ((!CpuAbiUtils.supportsAbi("armeabi-v7a") && !CpuAbiUtils.supportsAbi("arm64-v8a"))) {
                ToastUtil.showShort(this, "当前机型不支持视频编辑功能");
                return;
            }
            if (binding.videoView != null) {
                binding.videoView.pause();
            }
            // A previous selection whose path contains kg_mudown is deleted before a new pick;
            // other files are left alone.
            if (!TextUtils.isEmpty(filePath) && filePath.contains("kg_mudown")) {
                File tmp = new File(filePath);
                if (tmp.exists()) {
                    tmp.delete();
                }
            }
            // Clears the result views from the last export.
            binding.videoChangeStatusText.setVisibility(View.GONE);
            binding.btnOpenDownloadExportFolder.setVisibility(View.GONE);
            Intent intent = new Intent("android.intent.action.GET_CONTENT");
            intent.setType("video/*");
            intent.addCategory("android.intent.category.OPENABLE");
            startActivityForResult(Intent.createChooser(intent, "选择一个文件"), pickRequestCode);
            return;
        }
        if (v.equals(binding.touchView)) {
            if (TextUtils.isEmpty(filePath)) {
                return;
            }
            // Not yet in a playback state starts; playing pauses; state 6 restarts from position
            // 0; anything else resumes.
            if (!binding.videoView.isInPlaybackState()) {
                binding.videoView.start();
            } else if (binding.videoView.isPlaying()) {
                binding.videoView.pause();
            } else if (binding.videoView.getState() == 6) {
                binding.videoView.rePlay(0);
            } else {
                binding.videoView.resume();
            }
            return;
        }
        if (v.equals(binding.btnEditVideoTargetName)) {
            TargetNameDialog dialog = new TargetNameDialog(this);
            dialog.setPresetName(fileName);
            dialog.setListener(new TargetNameDialog.NameListener() {
                @Override
                public void onConfirm(String text) {
                    // A confirmed empty name is stored as is; the start branch rejects it.
                    fileName = text;
                    binding.videoTargetName.setText(fileName);
                }
            });
            dialog.show();
            return;
        }
        // Checks run in order: permission, selected file, then name; the first failure returns
        // with a prompt.
        if (v.equals(binding.btnStartVideoMute)) {
            Analytics.trackEvent(this, "video_tools_mute_start_click");
            if (!DeviceInfo.isAndroid10OrLater() && !DeviceInfo.hasWriteStoragePermission()) {
                showPermissionDialog();
                return;
            }
            if (TextUtils.isEmpty(filePath)) {
                ToastUtil.showShort(this, "请选择文件");
                return;
            }
            if (TextUtils.isEmpty(fileName)) {
                ToastUtil.showShort(this, "请填写保存名称");
                return;
            }
            // The button stays disabled until the export-result observer re-enables it.
            binding.btnStartVideoMute.setEnabled(false);
            showProgressDialog();
            FFmpegDownloadTasks.stripAudio(this.filePath, this.fileName, outputFormat, new FFmpegDownloadTasks.TaskCallback() {
                @Override
                public void onFailure() {
                    // Posted to the main thread because LiveData.setValue must be called there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideProgressDialog();
                            viewModel.getExportResult().setValue(false);
                        }
                    });
                }

                @Override
                public void onProgress(int percent) {
                    updateProgress(percent);
                }

                @Override
                public void onSuccess(String path) {
                    if (DeviceInfo.isAndroid10OrLater()) {
                        viewModel.saveToDownloads(path, fileName, outputFormat, "MU视频消除音频的文件", "video/*");
                    } else {
                        viewModel.saveToExternalDownload(path, fileName, outputFormat);
                    }
                }
            });
            return;
        }
        if (v.equals(binding.btnOpenDownloadExportFolder)) {
            Intent intent = new Intent(this, DownloadListActivity.class);
            // Opens the download list on tab index 2.
            intent.putExtra("param_tab", 2);
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The binding must exist before the player library, view model and listeners touch any
        // view.
        super.onCreate(savedInstanceState);
        binding = ActivityVideoToolsMuteBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        com.kk.taurus.playerbase.config.PlayerLibrary.init(this);
        viewModel = new ViewModelProvider(this).get(VideoToolsFormatViewModel.class);
        observeSaveResult();
        bindClickListeners();
    }

    /**
     * Dismisses the dialog so its window is not left attached, stops playback, and deletes a
     * kg_mudown selection just as a new pick would.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (binding.videoView != null) {
            binding.videoView.stopPlayback();
        }
        if (!TextUtils.isEmpty(filePath) && filePath.contains("kg_mudown")) {
            File tmp = new File(filePath);
            if (tmp.exists()) {
                tmp.delete();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the preview whenever the screen leaves the foreground.
        if (binding.videoView != null) {
            binding.videoView.pause();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so EasyPermissions can deliver the result to this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs an analytics event on every resume.
        Analytics.trackEvent(this, "video_tools_mute_resume");
    }
}
