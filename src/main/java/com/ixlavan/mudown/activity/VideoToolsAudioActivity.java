/*
 * Lets the user pick a video, preview it, see its format, size, resolution and duration, then
 * extract its audio in one of five formats and save the result to the Download area. Tapping
 * select file opens the system chooser with REQUEST_CODE, and onActivityResult passes the returned
 * URI to loadSourceVideo, readVideoMetadata and initOutputName. The shared fields sourcePath,
 * targetFormat and outputName carry the selection to the start button. The start button hands them
 * to FFmpegDownloadTasks.extractAudio, whose success callback saves through the view model. The
 * exportResult LiveData, observed from onCreate, resets the UI once a result arrives.
 */
package com.ixlavan.mudown.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import analytics.Analytics;

import com.ixlavan.mudown.R;
import com.ixlavan.mudown.databinding.ActivityVideoToolsAudioBinding;
import com.ixlavan.mudown.download.FFmpegDownloadTasks;
import com.ixlavan.mudown.mvvm.model.VideoToolsFormatViewModel;
import com.ixlavan.mudown.user.MemberInfo;
import com.ixlavan.mudown.utils.DeviceInfo;
import com.ixlavan.mudown.utils.CpuAbiUtils;
import com.ixlavan.mudown.utils.RxSchedulers;
import com.ixlavan.mudown.utils.ToastUtil;
import com.ixlavan.mudown.view.ConfirmDialog;
import com.ixlavan.mudown.view.dialog.CountLimitDialog;
import com.ixlavan.mudown.view.dialog.TargetNameDialog;
import com.kk.taurus.playerbase.config.PlayerLibrary;
import com.kk.taurus.playerbase.event.OnErrorEventListener;
import com.kk.taurus.playerbase.event.OnPlayerEventListener;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import io.reactivex.Observable;

import java.io.File;
import java.io.IOException;
import java.util.Random;

import com.kk.taurus.playerbase.entity.DataSource;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Receives clicks from every control, player events that show or hide the play overlay, and player
 * error events, which it ignores.
 */
public class VideoToolsAudioActivity extends UserAfkActivity implements View.OnClickListener, OnPlayerEventListener,
        OnErrorEventListener {

    private ActivityVideoToolsAudioBinding binding;
    private VideoToolsFormatViewModel viewModel;
    /**
     * Absolute path of the selected video, set only after loadSourceVideo resolves a non-empty
     * path. While empty, playback toggling and conversion both return early.
     */
    private String sourcePath;
    /**
     * Display-oriented size after the rotation swap in readVideoMetadata, used only for the
     * resolution text.
     */
    private int videoWidth;
    private int videoHeight;
    /**
     * Text after the last dot of the path. A path without a dot leaves the previous value in
     * place.
     */
    private String sourceExtension;
    /**
     * Matches the chooser result in onActivityResult against the request sent from onClick.
     */
    private final int REQUEST_CODE = 99;
    /**
     * Null until a video loads, which resets it to mp3. Each format button then sets one of the
     * FORMAT_ constants, which goes to extractAudio and the save calls.
     */
    private String targetFormat;
    private ProgressDialog progressDialog;
    /**
     * Index order mp3, aac, m4a, wav, flac matches the FORMAT_ constants and the branches in
     * onClick. initViews must fill all five before highlightFormatButton runs.
     */
    private TextView[] formatButtons = new TextView[5];
    private final String FORMAT_MP3 = "mp3";
    private final String FORMAT_AAC = "aac";
    private final String FORMAT_M4A = "m4a";
    private final String FORMAT_WAV = "wav";
    private final String FORMAT_FLAC = "flac";
    /**
     * Empty until the first video is chosen. Later picks keep the generated or user-edited name
     * because initOutputName only fills it while empty.
     */
    private String outputName = "";

    private boolean isNonMember() {
        return !MemberInfo.isMemberVip();
    }

    /**
     * Builds a prefix, the formatted current time and a three-digit suffix from 001 to 100. For
     * example, nextInt(100) returning 6 gives 7, which formats as "007". The text view is
     * refreshed even when the name is kept.
     */
    private void initOutputName() {
        long now = System.currentTimeMillis();
        if (TextUtils.isEmpty(outputName)) {
            outputName = "MU视频提取音频_" + DeviceInfo.formatDate(now) + "_"
                    + String.format("%03d", Integer.valueOf(new Random().nextInt(100) + 1));
        }
        binding.videoTargetName.setText(outputName);
    }

    /**
     * Deletes the selected file only when its path contains "kg_mudown", so files elsewhere stay
     * untouched. onDestroy calls it, and the select-file branch repeats the same rule inline.
     */
    private void deleteTempSource() {
        if (!TextUtils.isEmpty(sourcePath) && sourcePath.contains("kg_mudown")) {
            File file = new File(sourcePath);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * Resets all five buttons to the outlined style first, because the selected button is also in
     * the array and would otherwise lose its fill.
     */
    private void highlightFormatButton(TextView selected) {
        for (TextView button : formatButtons) {
            button.setBackgroundResource(R.drawable.shape_rect_color_5da8ed_8);
            button.setTextColor(getResources().getColor(R.color.blue_3493e8));
        }
        selected.setBackgroundResource(R.drawable.shape_fill_color_5da8ed_8);
        selected.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * The 0 to 100 range matches the percent passed to onProgress. Back can close the dialog, but
     * a touch outside it cannot.
     */
    private void initProgressDialog() {
        progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(100);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setTitle("转换中，请稍后...");
    }

    /**
     * Must run after setContentView, since the format buttons are looked up with findViewById in
     * the inflated layout.
     */
    private void initViews() {
        binding.btnBack.setOnClickListener(this);
        binding.btnSelectFile.setOnClickListener(this);
        binding.touchView.setOnClickListener(this);
        binding.btnEditVideoTargetName.setOnClickListener(this);
        binding.btnStartVideoAudioQuit.setOnClickListener(this);
        formatButtons[0] = findViewById(R.id.audio_target_format_mp3);
        formatButtons[1] = findViewById(R.id.audio_target_format_aac);
        formatButtons[2] = findViewById(R.id.audio_target_format_m4a);
        formatButtons[3] = findViewById(R.id.audio_target_format_wav);
        formatButtons[4] = findViewById(R.id.audio_target_format_flac);
        for (TextView button : formatButtons) {
            button.setOnClickListener(this);
        }
        binding.btnOpenDownloadExportFolder.setOnClickListener(this);
        initProgressDialog();
    }

    /**
     * Resolves the URI to a file path on an IO thread and updates the UI on the main thread. In
     * RxJava 2 a null returned from map is signalled as an error, so an unresolved or missing path
     * ends in the error consumer, which hides the play button.
     */
    private void loadSourceVideo(Uri videoUri) {
        Observable.just(videoUri)
                .map(new Function<Uri, String>() {
                    @Override
                    public String apply(Uri action) throws Exception {
                        String path = com.ixlavan.mudown.utils.UriPathUtil.getPath(VideoToolsAudioActivity.this, action);
                        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                            return path;
                        }
                        return null;
                    }
                })
                .compose(RxSchedulers.ioMainObservable())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String action) throws Exception {
                        String filePath = action;
                        if (!TextUtils.isEmpty(filePath)) {
                            sourcePath = filePath;
                            binding.btnPlayVideo.setVisibility(View.VISIBLE);
                            // Stops the current clip before the data source is swapped to the new
                            // file.
                            if (binding.videoView.isInPlaybackState()) {
                                binding.videoView.stop();
                            }
                            try {
                                // For "/x/clip.mp4" the last dot gives "mp4". With no dot the
                                // index is -1 and nothing is assigned.
                                int lastIndex = filePath.lastIndexOf(".");
                                if (lastIndex >= 0) {
                                    sourceExtension = filePath.substring(lastIndex + 1);
                                }
                                if (!TextUtils.isEmpty(sourceExtension)) {
                                    binding.videoCurrentFormatText.setText(sourceExtension);
                                }
                            } catch (Exception ignored) {
                            }
                            long sourceSize = new File(filePath).length();
                            binding.videoCurrentSizeText.setText(DeviceInfo.formatFileSizeBinary(sourceSize, 2));
                            // Every newly loaded video resets the target to mp3 and highlights the
                            // first button.
                            targetFormat = FORMAT_MP3;
                            highlightFormatButton(formatButtons[0]);
                            binding.videoView.setDataSource(new DataSource(sourcePath));
                            binding.videoView.setOnPlayerEventListener(VideoToolsAudioActivity.this);
                            binding.videoView.setRenderType(0);
                            binding.videoView.start();
                        } else {
                            binding.btnPlayVideo.setVisibility(View.GONE);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable action) throws Exception {
                        binding.btnPlayVideo.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Runs synchronously on the main thread and reads from the URI itself, so resolution and
     * duration can appear even when path resolution fails. Each dimension that is missing or
     * unparsable stays 0. For example, a missing width with height 1080 and no rotation shows
     * "0x1080".
     */
    private void readVideoMetadata(Uri videoUri) {
        MediaMetadataRetriever retriever = null;
        try {
            retriever = new MediaMetadataRetriever();
            retriever.setDataSource(this, videoUri);
            String durationMs = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            String rotationValue = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            String widthValue = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String heightValue = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            int rotation = 0;
            if (!TextUtils.isEmpty(rotationValue)) {
                try {
                    rotation = Integer.parseInt(rotationValue);
                } catch (Exception ignored) {
                }
            }
            int width = 0;
            if (!TextUtils.isEmpty(widthValue)) {
                try {
                    width = Integer.parseInt(widthValue);
                } catch (Exception ignored) {
                }
            }
            int height = 0;
            if (!TextUtils.isEmpty(heightValue)) {
                try {
                    height = Integer.parseInt(heightValue);
                } catch (Exception ignored) {
                }
            }
            // A 90 or 270 rotation means the stored frame is sideways, so width and height swap.
            // For example, 1920 by 1080 with rotation 90 becomes 1080x1920. Any other rotation
            // value keeps the stored order.
            if (rotation == 90 || rotation == 270) {
                videoWidth = height;
                videoHeight = width;
            } else {
                videoWidth = width;
                videoHeight = height;
            }
            binding.videoCurrentResolutionText.setText(videoWidth + "x" + videoHeight);
            if (!TextUtils.isEmpty(durationMs)) {
                // A non-numeric duration throws here and jumps to the outer catch. The resolution
                // text, already set above, is kept, and the duration text is left unchanged.
                int duration = Integer.parseInt(durationMs);
                binding.videoCurrentDurationText.setText(DeviceInfo.formatVideoTime(duration));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // release is declared to throw IOException, so it gets its own catch inside finally.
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
     * Used only below Android 10 without write permission. Granting the permission does not retry
     * the action, so the user must tap again.
     */
    private void showStoragePermissionDialog() {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setMessage(R.string.require_permissions_storage_video_tools);
        dialog.setPositiveText(R.string.ok);
        dialog.setNegativeText(R.string.cancel);
        dialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Request code 0 is routed back through onRequestPermissionsResult to
                // EasyPermissions.
                EasyPermissions.requestPermissions(VideoToolsAudioActivity.this, getString(R.string.rationale_permissions_storage),
                        0, Manifest.permission.WRITE_EXTERNAL_STORAGE);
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
     * Both buttons finish this activity. The VIP button first opens MemberVipActivity.
     */
    private void showVipDialog() {
        CountLimitDialog dialog = new CountLimitDialog(this, false);
        dialog.setVipOpenListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                startActivity(new Intent(VideoToolsAudioActivity.this, MemberVipActivity.class));
                finish();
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

    /**
     * Bound to this activity's lifecycle. Each value re-enables the start button and hides the
     * spinner and progress dialog. A true value also reveals the status text and the button that
     * opens the export folder.
     */
    private void observeConversionResult() {
        viewModel.getExportResult().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean success) {
                binding.progressChanging.setVisibility(View.GONE);
                binding.btnStartVideoAudioQuit.setEnabled(true);
                dismissProgress();
                if (success) {
                    ToastUtil.showLong(VideoToolsAudioActivity.this, R.string.video_tools_change_finish);
                    binding.videoChangeStatusText.setVisibility(View.VISIBLE);
                    binding.btnOpenDownloadExportFolder.setVisibility(View.VISIBLE);
                } else {
                    ToastUtil.showShort(VideoToolsAudioActivity.this, R.string.video_tools_change_fail);
                }
            }
        });
    }

    /**
     * The binding must exist before setContentView. PlayerLibrary is initialised before the video
     * view can play. The observer is attached before any conversion can start.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityVideoToolsAudioBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        PlayerLibrary.init(this);
        viewModel = new ViewModelProvider(this).get(VideoToolsFormatViewModel.class);
        observeConversionResult();
        initViews();
    }

    /**
     * Stops playback, then removes a temporary source file left by the last selection.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (binding.videoView != null) {
            binding.videoView.stopPlayback();
        }
        deleteTempSource();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (binding.videoView != null) {
            binding.videoView.pause();
        }
    }

    /**
     * Forwards the result so EasyPermissions can finish the request made in
     * showStoragePermissionDialog, with this activity as the receiver.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, VideoToolsAudioActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.trackEvent(this, "video_tools_audio_resume");
    }

    @Override
    public void onErrorEvent(int i, Bundle bundle) {
    }

    /**
     * One pair of player event codes shows the play overlay, and the other pair hides it. Any
     * other code changes nothing.
     */
    @Override
    public void onPlayerEvent(int i, Bundle bundle) {
        switch (i) {
            case -99016:
            case -99005: {
                binding.btnPlayVideo.setVisibility(View.VISIBLE);
                break;
            }
            case -99006:
            case -99004: {
                binding.btnPlayVideo.setVisibility(View.GONE);
                break;
            }
        }
    }

    /**
     * Resets to 0 first so the dialog does not reopen at the previous run's final percentage.
     */
    public void showProgress() {
        progressDialog.setProgress(0);
        progressDialog.show();
    }

    /**
     * Expects a percent from 0 to 100, matching setMax(100).
     */
    public void updateProgress(int current) {
        progressDialog.setProgress(current);
    }

    public void dismissProgress() {
        // dismiss removes the window but keeps the same dialog instance, which showProgress
        // reuses on the next run.
        progressDialog.dismiss();
    }

    /**
     * loadSourceVideo runs asynchronously while readVideoMetadata runs at once. Because of this,
     * resolution and duration may appear before format and size.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            Uri videoUri = data.getData();
            if (videoUri != null) {
                loadSourceVideo(videoUri);
                readVideoMetadata(videoUri);
                initOutputName();
            }
        }
    }

    /**
     * Dispatches by comparing the tapped view with each known control in turn.
     */
    @Override
    public void onClick(View view) {
        if (view.equals(binding.btnBack)) {
            finish();
        } else if (view.equals(binding.btnSelectFile)) {
            Analytics.trackEvent(this, "video_tools_audio_select_file");
            // The storage permission check applies only below Android 10.
            if (!DeviceInfo.isAndroid10OrLater() && !DeviceInfo.hasWriteStoragePermission()) {
                showStoragePermissionDialog();
                return;
            }
            // Requires a 32-bit or 64-bit ARM ABI. Other devices get a toast and never reach the
            // chooser.
            if (!CpuAbiUtils.supportsAbi("armeabi-v7a") && !CpuAbiUtils.supportsAbi("arm64-v8a")) {
                ToastUtil.showShort(this, "当前机型不支持视频编辑功能");
                return;
            }
            if (binding.videoView != null) {
                binding.videoView.pause();
            }
            // Removes the previous temporary source before a new one is chosen, using the same
            // "kg_mudown" rule as deleteTempSource.
            if (!TextUtils.isEmpty(sourcePath) && sourcePath.contains("kg_mudown")) {
                File tempFile = new File(sourcePath);
                if (tempFile.exists()) {
                    tempFile.delete();
                }
            }
            // Hides the previous run's result so it is not shown against the new file.
            binding.videoChangeStatusText.setVisibility(View.GONE);
            binding.btnOpenDownloadExportFolder.setVisibility(View.GONE);
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("video/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(Intent.createChooser(intent, "选择一个文件"), REQUEST_CODE);
        } else if (view.equals(binding.touchView)) {
            // With no source nothing happens. Otherwise this starts a clip not yet in playback
            // state, pauses a playing one, restarts from position 0 when the state is 6, and
            // resumes in any other state.
            if (TextUtils.isEmpty(sourcePath)) {
                return;
            }
            if (!binding.videoView.isInPlaybackState()) {
                binding.videoView.start();
            } else if (binding.videoView.isPlaying()) {
                binding.videoView.pause();
            } else {
                if (binding.videoView.getState() == 6) {
                    binding.videoView.rePlay(0);
                } else {
                    binding.videoView.resume();
                }
            }
        } else if (view.equals(binding.btnEditVideoTargetName)) {
            // Seeds the dialog with the current name. A confirmed empty name is stored as is and
            // later blocks the start button.
            TargetNameDialog dialog = new TargetNameDialog(this);
            dialog.setPresetName(outputName);
            dialog.setListener(new TargetNameDialog.NameListener() {
                @Override
                public void onConfirm(String customName) {
                    outputName = customName;
                    binding.videoTargetName.setText(outputName);
                }
            });
            dialog.show();
        } else if (view.equals(formatButtons[0])) {
            targetFormat = FORMAT_MP3;
            highlightFormatButton(formatButtons[0]);
        } else if (view.equals(formatButtons[1])) {
            targetFormat = FORMAT_AAC;
            highlightFormatButton(formatButtons[1]);
        } else if (view.equals(formatButtons[2])) {
            targetFormat = FORMAT_M4A;
            highlightFormatButton(formatButtons[2]);
        } else if (view.equals(formatButtons[3])) {
            targetFormat = FORMAT_WAV;
            highlightFormatButton(formatButtons[3]);
        } else if (view.equals(formatButtons[4])) {
            targetFormat = FORMAT_FLAC;
            highlightFormatButton(formatButtons[4]);
        } else if (view.equals(binding.btnStartVideoAudioQuit)) {
            // Guards run in order: storage permission, then a selected source, then a save name.
            // The first one that fails returns before any work starts.
            Analytics.trackEvent(this, "video_tools_audio_start_click");
            if (!DeviceInfo.isAndroid10OrLater() && !DeviceInfo.hasWriteStoragePermission()) {
                showStoragePermissionDialog();
                return;
            }
            if (TextUtils.isEmpty(sourcePath)) {
                ToastUtil.showShort(this, "请选择文件");
                return;
            }
            if (TextUtils.isEmpty(outputName)) {
                ToastUtil.showShort(this, "请填写保存名称");
                return;
            }
            // Disabling the button blocks a second run until the exportResult observer re-enables
            // it.
            binding.btnStartVideoAudioQuit.setEnabled(false);
            showProgress();
            FFmpegDownloadTasks.extractAudio(sourcePath, outputName, targetFormat,
                    new FFmpegDownloadTasks.TaskCallback() {
                        // Reports a failed conversion
                        @Override
                        public void onFailure() {
                            // Switches to the main thread because LiveData.setValue and dialog
                            // calls must run there.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissProgress();
                                    viewModel.getExportResult().setValue(false);
                                }
                            });
                        }

                        @Override
                        public void onProgress(int percent) {
                            // Forwards the percent straight to the horizontal progress bar.
                            updateProgress(percent);
                        }

                        @Override
                        public void onSuccess(String filePath) {
                            if (DeviceInfo.isAndroid10OrLater()) {
                                viewModel.saveToDownloads(filePath, outputName, targetFormat,
                                        "MU视频提取音频的文件", "audio/*");
                            } else {
                                viewModel.saveToExternalDownload(filePath, outputName, targetFormat);
                            }
                        }
                    });
        } else if (view.equals(binding.btnOpenDownloadExportFolder)) {
            // Opens the document picker at the primary Download folder through the INITIAL_URI
            // extra. A toast replaces it when no app can handle the intent.
            Uri uri =
                    Uri.parse("content://com.android.externalstorage.documents/document/primary:Download");
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setType("*/*");
            intent.putExtra("android.provider.extra.INITIAL_URI", uri);
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            } else {
                ToastUtil.showShort(this, "无法打开文件管理器，请手动打开");
            }
        }
    }
}
