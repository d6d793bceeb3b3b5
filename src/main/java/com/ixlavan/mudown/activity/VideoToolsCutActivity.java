/*
 * Lets the user pick a video, preview it, choose a time range on a range slider and export that
 * clip, then save the result into downloads. Picking a file goes through a system chooser;
 * onActivityResult then resolves the URI to a file path off the main thread (loadVideoSource),
 * reads size and duration metadata (readVideoMetadata) and fills in a default output name. Slider
 * callbacks turn percent positions into startTime and endTime and seek the player, and
 * btnStartVideoChange checks the inputs and hands the cut to FFmpegDownloadTasks. The outcome
 * returns through the view model's exportResult LiveData, observed from onCreate, while a Handler
 * loop mirrors the playback position onto the slider.
 */
package com.ixlavan.mudown.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.ixlavan.mudown.R;
import com.ixlavan.mudown.databinding.ActivityVideoToolsCutBinding;
import com.ixlavan.mudown.mvvm.model.VideoToolsFormatViewModel;
import com.ixlavan.mudown.user.MemberInfo;
import com.ixlavan.mudown.utils.DeviceInfo;
import com.ixlavan.mudown.utils.CpuAbiUtils;
import com.ixlavan.mudown.utils.RxSchedulers;
import com.ixlavan.mudown.utils.ToastUtil;
import com.ixlavan.mudown.utils.UriPathUtil;
import com.ixlavan.mudown.view.RangeSeekBar;
import com.ixlavan.mudown.download.FFmpegDownloadTasks;
import com.ixlavan.mudown.view.ConfirmDialog;
import com.ixlavan.mudown.view.dialog.CountLimitDialog;
import com.kk.taurus.playerbase.config.PlayerLibrary;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.event.OnPlayerEventListener;
import com.kk.taurus.playerbase.widget.BaseVideoView;
import com.trello.rxlifecycle3.android.ActivityEvent;

import analytics.Analytics;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;
import java.io.IOException;
import java.util.Random;

import pub.devrel.easypermissions.EasyPermissions;

public class VideoToolsCutActivity extends UserAfkActivity implements View.OnClickListener, OnPlayerEventListener, RangeSeekBar.OnRangeChangeListener{
    private ActivityVideoToolsCutBinding binding;
    /**
     * What the progress Handler loop uses to reschedule itself; play events start the loop, and
     * stop events, a new source or onDestroy remove it.
     */
    private static final int PROGRESS_MESSAGE_CODE = 100;
    /**
     * Ties the chooser launched from onClick to its result in onActivityResult; other request
     * codes are ignored there.
     */
    private final int REQUEST_CODE_PICK_VIDEO = 99;
    private String sourcePath;//选择的源文件
    private long totalTime;//总时长
    /**
     * startTime and endTime are derived from the slider percentages in onRangeChanged, and
     * loadVideoSource resets them to 0 and totalTime for each new file.
     */
    private long startTime;//转换片段的开始时间
    private long endTime;//转换片段的结束时间
    private VideoToolsFormatViewModel viewModel;
    private ProgressDialog progressDialog;
    /**
     * Set on the first slider touch; from then on, tapping a paused video seeks to startTime
     * instead of resuming where it stopped.
     */
    private boolean rangeChanged;
    /**
     * Filled from the first loaded file's extension only while empty, with "mp4" used if extension
     * parsing throws; compared against fileExtension to detect a format change.
     */
    private String outputFormat;
    private String outputName = "";
    private String fileExtension;
    /**
     * Width and height as displayed, already swapped for 90 and 270 degree rotations by
     * readVideoMetadata.
     */
    private int videoWidth;
    private int videoHeight;
    private int rotation = 0;
    @SuppressLint("HandlerLeak")
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each message updates the slider once and posts the next one 100 ms later, so the
            // loop runs about ten times a second until its messages are removed.
            if (msg.what == PROGRESS_MESSAGE_CODE) {
                updateFrameProgress();
                progressHandler.sendEmptyMessageDelayed(PROGRESS_MESSAGE_CODE, 100);
            }
        }
    };

    private boolean isNonMember() {
        return !MemberInfo.isMemberVip();
    }
    /**
     * The name is only generated when empty, so a name from an earlier file is kept. The suffix is
     * a three-digit number from 001 to 100: nextInt(100) returning 41 gives 42, which is formatted
     * as "042".
     */
    private void updateOutputName() {
        long stamp = System.currentTimeMillis();
        if (TextUtils.isEmpty(outputName)) {
            //生成随机字符串
            String newRandom = String.format("%03d", new Random().nextInt(100) + 1);
            outputName = "MU视频裁剪" + "_" + DeviceInfo.formatDate(stamp) + "_" + newRandom;

        }
        binding.videoTargetName.setText(outputName);
    }

    private void initProgressDialog() {
        progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(100);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setTitle("转换中，请稍后...");
    }

    /**
     * Must run after the binding is inflated. The slider is given the video view so the two can
     * work together, and the progress dialog is built here once and reused for every export.
     */
    private void bindListeners() {
        binding.btnBack.setOnClickListener(this);
        binding.btnSelectFile.setOnClickListener(this);
        binding.touchView.setOnClickListener(this);
        binding.videoRangeSlider.setVideoView(binding.videoView);
        binding.videoRangeSlider.setOnRangeSeekBarChangeListener(this);
        binding.btnEditVideoTargetName.setOnClickListener(this);
        binding.btnStartVideoChange.setOnClickListener(this);
        binding.btnOpenDownloadExportFolder.setOnClickListener(this);
        initProgressDialog();
    }
    /**
     * The URI is resolved to a local path on an IO thread and handled on the main thread, with the
     * subscription dropped on DESTROY. A null from map is rejected by RxJava 2 and reaches the
     * error consumer, so an unresolvable URI hides the play button there.
     */
    private void loadVideoSource(Uri uri) {
        Observable.just(uri).map(new Function<Uri, String>() {
            @Override
            public String apply(Uri uri) throws Exception {
                String sourcePath = UriPathUtil.getPath(VideoToolsCutActivity.this, uri);
                if (!TextUtils.isEmpty(sourcePath) && new File(sourcePath).exists()) {
                    return sourcePath;
                }
                return null;
            }
        })
                .compose(RxSchedulers.ioMainObservable())
                .compose(this.<String>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String sourcePath) throws Exception {
                        if (!TextUtils.isEmpty(sourcePath)) {
                            //保存此文件，在onDestroy删除
                            VideoToolsCutActivity.this.sourcePath = sourcePath;
                            binding.btnPlayVideo.setVisibility(View.VISIBLE);
                            if (binding.videoView.isInPlaybackState()) {
                                // Stops the old progress loop and player before switching sources,
                                // so the slider does not receive positions from the previous
                                // video.
                                progressHandler.removeMessages(PROGRESS_MESSAGE_CODE);
                                binding.videoView.stop();
                            }
                            try {
                                // The extension is the text after the last dot, e.g. "/x/clip.mov"
                                // gives "mov"; a path without a dot leaves fileExtension
                                // unchanged.
                                int i = sourcePath.lastIndexOf(".");
                                if (i >= 0) {
                                    fileExtension = sourcePath.substring(i + 1);
                                }
                                if (TextUtils.isEmpty(outputFormat)) {
                                    outputFormat = fileExtension;
                                }
                            } catch (Exception e) {
                                outputFormat = "mp4";
                            }
                            binding.videoCurrentFormatText.setText(fileExtension);
                            File file = new File(sourcePath);
                            long size = file.length();
                            binding.videoCurrentSizeText.setText(DeviceInfo.formatFileSizeBinary(size, 2));
                            binding.videoRangeSlider.setDataSource(sourcePath);
                            // The length must be read after setDataSource on the slider. The range
                            // is reset to the full length so the "nothing to change" check on
                            // start compares against this file.
                            totalTime = binding.videoRangeSlider.getTotalTime();
                            startTime = 0L;
                            endTime = VideoToolsCutActivity.this.totalTime;
                            binding.videoView.setDataSource(new DataSource(VideoToolsCutActivity.this.sourcePath));
                            binding.videoView.setOnPlayerEventListener(VideoToolsCutActivity.this);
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
     * Runs synchronously on the main thread right after loadVideoSource subscribes, reading the
     * content URI directly rather than the resolved path. Unparsable width or height values become
     * 0, while a bad duration falls through to the outer catch and leaves the duration text
     * unchanged.
     */
    private void readVideoMetadata(Uri uri) {
        MediaMetadataRetriever mediaMetadataRetriever = null;
        try {
            mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(VideoToolsCutActivity.this, uri);
            String width = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            String duration = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            //旋转角度
            String rotationMeta = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            if (!TextUtils.isEmpty(rotationMeta)) {
                try {
                    rotation = Integer.parseInt(rotationMeta);
                } catch (Exception e1) {

                }
            }
            int readWidth = 0;
            if (!TextUtils.isEmpty(width)) {
                try {
                    readWidth = Integer.parseInt(width);
                } catch (Exception e1) {}
            }
            int readHeight = 0;
            if (!TextUtils.isEmpty(height)) {
                try {
                    readHeight = Integer.parseInt(height);
                } catch (Exception e1) {}
            }
            // A 90 or 270 degree rotation swaps width and height: 1920x1080 with rotation 90 is
            // reported as 1080x1920.
            if (rotation == 90 || rotation == 270) {
                videoWidth = readHeight;
                videoHeight = readWidth;
            } else {
                videoWidth = readWidth;
                videoHeight = readHeight;
            }
            binding.videoCurrentResolutionText.setText(videoWidth + "x" + videoHeight);
            if (!TextUtils.isEmpty(duration)) {
                int value = Integer.parseInt(duration);
                binding.videoCurrentDurationText.setText(DeviceInfo.formatVideoTime(value));
            }
        } catch ( Exception e) {
            e.printStackTrace();
        } finally {
            // The retriever is released in finally so it is freed even if a metadata read throws;
            // release() declares IOException, hence the nested try.
            if (mediaMetadataRetriever != null) {
                try {
                    mediaMetadataRetriever.release();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Request code 0 is passed to EasyPermissions, and the system result is forwarded back to it
     * in onRequestPermissionsResult.
     */
    private void showStoragePermissionDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(VideoToolsCutActivity.this);
        dialog.setMessage(R.string.require_permissions_storage_video_tools);
        dialog.setPositiveText(R.string.ok);
        dialog.setNegativeText(R.string.cancel);
        dialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                EasyPermissions.requestPermissions(VideoToolsCutActivity.this, getString(R.string.rationale_permissions_storage), 0, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        });
        dialog.setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * Both buttons end this screen: opening membership starts MemberVipActivity first, while
     * closing just finishes.
     */
    private void showVipDialog() {
        CountLimitDialog dialog = new CountLimitDialog(this, false);
        dialog.setVipOpenListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                VideoToolsCutActivity.this.startActivity(new Intent(VideoToolsCutActivity.this, MemberVipActivity.class));
                VideoToolsCutActivity.this.finish();
            }
        });
        dialog.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                VideoToolsCutActivity.this.finish();
            }
        });
        dialog.show();
    }

    /**
     * Single place where an export ends: the spinner and progress dialog are hidden and the start
     * button, disabled in onClick, is enabled again. The success or failure toast and the result
     * views depend on the posted Boolean.
     */
    private void observeCutResult() {
        viewModel.getExportResult().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean result) {
                binding.progressCutting.setVisibility(View.GONE);
                binding.btnStartVideoChange.setEnabled(true);
                hideProgressDialog();
                if (result) {
                    ToastUtil.showLong(VideoToolsCutActivity.this, R.string.video_tools_change_finish);
                    binding.videoChangeStatusText.setVisibility(View.VISIBLE);
                    binding.btnOpenDownloadExportFolder.setVisibility(View.VISIBLE);
                } else {
                    ToastUtil.showShort(VideoToolsCutActivity.this, R.string.video_tools_change_fail);
                }
            }
        });
    }

    private void updateFrameProgress() {
        if (binding.videoRangeSlider != null) {
            // Position divided by duration gives a 0..1 fraction, e.g. 3000 of 12000 gives 0.25
            // for the slider's frame marker.
            float frameProgress = (float)binding.videoView.getCurrentPosition() / binding.videoView.getDuration();
            binding.videoRangeSlider.setFrameProgress(frameProgress);
        }
    }

    public void hideProgressDialog() {
        progressDialog.hide();
    }

    /**
     * 启动进度对话框的逻辑
     */
    public void showProgressDialog() {
        progressDialog.setProgress(0);
        progressDialog.show();
    }

    @Override
    public void onPlayerEvent(int event, Bundle bundle) {
        // The two cases in each group are handled the same way, either starting or stopping the
        // 100 ms slider refresh loop along with the play button's visibility.
        switch (event) {
            //开始播放：隐藏播放按钮并刷新进度
            case -99006:
            case -99004:
                binding.btnPlayVideo.setVisibility(View.GONE);
                progressHandler.sendEmptyMessage(PROGRESS_MESSAGE_CODE);
                break;
            //停止播放：显示播放按钮并停止刷新进度
            case -99016:
            case -99005:
                binding.btnPlayVideo.setVisibility(View.VISIBLE);
                progressHandler.removeMessages(PROGRESS_MESSAGE_CODE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRangeChanged(RangeSeekBar rangeSeekBar, int isMin, int leftValue, int rightValue) {
        // Slider values are percentages of totalTime: with totalTime 60000, left 25 and right 75
        // give startTime 15000, endTime 45000 and a duration of 30000. isMin 1 seeks to the new
        // start and 2 to the new end; any other value does not seek.
        startTime = (long) (leftValue / 100.0F * totalTime);
        endTime = (long) (rightValue / 100.0F * totalTime);
        long durationTime = endTime - startTime;
        binding.videoRangeSlider.setStartTime(startTime);
        binding.videoRangeSlider.setEndTime(endTime);
        binding.videoRangeSlider.setDuration(durationTime);
        switch (isMin) {
            case 1:
                binding.videoView.seekTo((int) startTime);
                break;
            case 2:
                binding.videoView.seekTo((int) endTime);
                break;
        }
    }

    public void setProgressPercent(int percent) {
        progressDialog.setProgress(percent);
    }
    @Override
    public void onStartTouch(int isMin, int leftValue, int rightValue) {
        rangeChanged = true;
    }

    @Override
    public void onStopTouch(int isMin) {
        // Pausing when a drag ends keeps the preview at the frame just sought to in
        // onRangeChanged.
        if (binding.videoView != null) {
            binding.videoView.pause();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_PICK_VIDEO:
                if (resultCode == RESULT_OK && data != null) {
                    Uri uri = data.getData();
                    if (null != uri) {
                        loadVideoSource(uri);
                        // Called after loadVideoSource has only subscribed, so metadata may be
                        // shown before the path resolves; the name is set last and only when
                        // empty.
                        readVideoMetadata(uri);
                        updateOutputName();
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.equals(binding.btnBack)) {
            finish();
        } else if (v.equals(binding.btnSelectFile)) {
            Analytics.trackEvent(this, "video_tools_cut_select_file");
            // Write permission is only checked below Android 10; without it the dialog is shown
            // and nothing else happens.
            if (!DeviceInfo.isAndroid10OrLater()) {
                if (!DeviceInfo.hasWriteStoragePermission()) {
                    showStoragePermissionDialog();
                    return;
                }
            }
            //判断设备CPU
            if (!CpuAbiUtils.supportsAbi("armeabi-v7a") && !CpuAbiUtils.supportsAbi("arm64-v8a")) {
                ToastUtil.showShort(VideoToolsCutActivity.this, "当前机型不支持视频编辑功能");
                return;
            }
            //弹框选择文件
            if (binding.videoView != null) {
                binding.videoView.pause();
            }
            //清理旧的生成文件
            if (!TextUtils.isEmpty(sourcePath) && sourcePath.contains("kg_mudown")) {
                File old = new File(sourcePath);
                if (old.exists()) {
                    old.delete();
                }
            }
            //清除转换结果
            binding.videoChangeStatusText.setVisibility(View.GONE);
            binding.btnOpenDownloadExportFolder.setVisibility(View.GONE);
            Intent intent;
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("video/*");//选择视频
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(Intent.createChooser(intent, "选择一个文件"), REQUEST_CODE_PICK_VIDEO);
        } else if (v.equals(binding.touchView)) {
            if (TextUtils.isEmpty(sourcePath)) {
                return;
            }
            // Tapping cycles through playback states: start when idle, pause while playing, replay
            // from 0 in state 6, otherwise resume or restart at startTime depending on
            // rangeChanged.
            if (!binding.videoView.isInPlaybackState()) {
                binding.videoView.start();
            } else if (binding.videoView.isPlaying()) {
                //当前播放中
                binding.videoView.pause();
            } else if (binding.videoView.getState() == 6) {
                //播放完成了
                binding.videoView.rePlay(0);
            } else {
                if (!rangeChanged) {
                    //未拖动，继续播放
                    binding.videoView.resume();
                } else {
                    //已拖动，到开始时间位置
                    binding.videoView.seekTo((int) startTime);
                    binding.videoView.start();
                }
            }
        } else if (v.equals(binding.btnStartVideoChange)) {
            Analytics.trackEvent(this, "video_tools_cut_start_click");
            if (!DeviceInfo.isAndroid10OrLater()) {
                if (!DeviceInfo.hasWriteStoragePermission()) {
                    showStoragePermissionDialog();
                    return;
                }
            }
            if (TextUtils.isEmpty(sourcePath)) {
                ToastUtil.showShort(VideoToolsCutActivity.this, "请选择文件");
                return;
            }
            if (TextUtils.isEmpty(outputName)) {
                ToastUtil.showShort(VideoToolsCutActivity.this, "请填写保存名称");
                return;
            }
            // Rejects an export that would copy the file unchanged: same format and the full
            // range. With totalTime 60000 and an untouched slider, startTime 0 and endTime 60000
            // match, so this toast is shown.
            if (TextUtils.equals(outputFormat, fileExtension) && startTime == 0L && endTime == totalTime) {
                ToastUtil.showLong(VideoToolsCutActivity.this, "参数设置与原文件相同，无需转换，请检查参数");
                return;
            }
            //输出格式是否与原文件不同
            boolean formatChanged = !TextUtils.equals(fileExtension, outputFormat);
            // The button stays disabled until observeCutResult receives a result; onFailure posts
            // FALSE on the UI thread so that path also enables it again.
            binding.btnStartVideoChange.setEnabled(false);
            showProgressDialog();
            FFmpegDownloadTasks.cutClip(sourcePath, outputName, outputFormat, startTime, endTime, formatChanged, new FFmpegDownloadTasks.TaskCallback() {
                @Override
                public void onFailure() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideProgressDialog();
                            viewModel.getExportResult().setValue(Boolean.FALSE);
                        }
                    });
                }

                @Override
                public void onProgress(int progress) {
                    setProgressPercent(progress);
                }

                @Override
                public void onSuccess(String outputPath) {
                    // Android 10 and later save through saveToDownloads with a description and
                    // MIME type, while older versions copy into external downloads. Either path is
                    // expected to post to exportResult, which ends the progress UI.
                    if (DeviceInfo.isAndroid10OrLater()) {
                        viewModel.saveToDownloads(outputPath, outputName, outputFormat, "MU迅虎下载器裁剪的文件", "video/*");
                    } else {
                        viewModel.saveToExternalDownload(outputPath, outputName, outputFormat);
                    }
                }
            });
        } else if (v.equals(binding.btnOpenDownloadExportFolder)) {
            Intent intent = new Intent(VideoToolsCutActivity.this, DownloadListActivity.class);
            intent.putExtra("param_tab", 2);
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityVideoToolsCutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        bindListeners();
        PlayerLibrary.init(this);
        // The view model must exist before observeCutResult, which reads its exportResult
        // LiveData.
        viewModel = new ViewModelProvider(this).get(VideoToolsFormatViewModel.class);
        observeCutResult();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown releases the slider, stops the player and clears every pending progress
        // message, so the Handler loop cannot touch views after destruction.
        binding.videoRangeSlider.release();
        if (binding.videoView != null) {
            binding.videoView.stopPlayback();
        }
        progressHandler.removeCallbacksAndMessages(null);
        progressDialog.dismiss();
        //删除源文件
        if (!TextUtils.isEmpty(sourcePath) && sourcePath.contains("kg_mudown")) {
            File old = new File(sourcePath);
            if (old.exists()) {
                old.delete();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (binding.videoView != null) {
            binding.videoView.pause();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.trackEvent(this, "video_tools_cut_resume");
    }
}
