/*
 * Lets the user pick a video, preview it, and convert it to a chosen format, resolution, rotation
 * and output name, then copy the result into the downloads area. A picked Uri comes back through
 * onActivityResult. From there, loadVideoFromUri resolves a file path off the main thread and
 * starts playback, while readVideoMetadata fills in the source size and rotation and the default
 * targets. The fields below are the shared state that the click handlers read and the setting
 * dialogs overwrite. Pressing start checks those fields and calls
 * FFmpegDownloadTasks.convertVideo. The export-result LiveData observed from onCreate then resets
 * the progress dialog and the start button.
 */
package com.ixlavan.mudown.activity;

import android.app.Activity;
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

import com.ixlavan.mudown.R;
import com.ixlavan.mudown.databinding.ActivityVideoToolsFormatBinding;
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
import com.ixlavan.mudown.view.dialog.VideoToolsTargetFormatDialog;
import com.ixlavan.mudown.view.dialog.VideoToolsTargetResolutionDialog;
import com.kk.taurus.playerbase.config.PlayerLibrary;
import com.kk.taurus.playerbase.event.OnPlayerEventListener;
import com.kk.taurus.playerbase.widget.BaseVideoView;

import analytics.Analytics;

import java.io.File;
import java.io.IOException;
import java.util.Random;

import pub.devrel.easypermissions.EasyPermissions;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

/**
 * 视频格式转换
 */
public class VideoToolsFormatActivity extends UserAfkActivity implements View.OnClickListener, OnPlayerEventListener, com.kk.taurus.playerbase.event.OnErrorEventListener{

    private ActivityVideoToolsFormatBinding binding;
    /**
     * Obtained through ViewModelProvider, so it lives as long as this activity; it holds the
     * export-result LiveData and the save helpers used after a successful conversion.
     */
    private VideoToolsFormatViewModel viewModel;

    /**
     * Request code given to the file chooser; onActivityResult acts only on results that carry it.
     */
    private final int pickRequestCode = 99;
    /**
     * Set asynchronously by loadVideoFromUri; null or empty means no video is loaded, and both the
     * play toggle and the start button check this before acting.
     */
    private String videoPath; //素材文件路径
    private String sourceFormat; //视频文件原本的后缀名称 如mp4 flv等
    private int sourceWidth; //视频文件分辨率 宽 像素
    private int sourceHeight; //视频文件分辨率 高 像素
    /**
     * Only overwritten when the picked file reports a parseable rotation, so otherwise it keeps
     * its previous value.
     */
    private int sourceRotation = 0; //视频文件分辨率旋转角度
    /**
     * Starts empty so updateDisplayInfo generates a default name on the first pick; a name set
     * later is kept across picks.
     */
    private String outputName = ""; //保存文件的名称
    /**
     * Filled from the source extension only while still empty, so a format chosen earlier survives
     * picking another file.
     */
    private String targetFormat; //目标文件后缀名
    /**
     * Reset to the source size on every pick by readVideoMetadata; the start check requires both
     * width and height to be above 0.
     */
    private int targetWidth; //目标文件分辨率 宽 像素
    private int targetHeight; //目标文件分辨率 高 像素
    /**
     * Starts equal to sourceRotation and is stepped by the two rotate buttons within 0, 90, 180
     * and 270.
     */
    private int targetRotation; //目标文件旋转角度
    /**
     * Created once in bindClickListeners and reused; showProgress and dismissProgress only show
     * and hide it.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityVideoToolsFormatBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Initializes the playback library before the video view gets a data source.
        PlayerLibrary.init(this);
        viewModel = new ViewModelProvider(this).get(VideoToolsFormatViewModel.class);
        // Registered once for the activity's lifetime; both conversion paths report their outcome
        // through this observer.
        observeConversionResult();
        bindClickListeners();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores cancelled picks, other request codes and results without data.
        if(requestCode == pickRequestCode && resultCode == Activity.RESULT_OK && data != null) {
            Uri uri = data.getData();
            if(uri != null) {
                // The path lookup runs on an IO thread, so videoPath is not yet set when the next
                // two calls run; readVideoMetadata therefore reads straight from the Uri.
                loadVideoFromUri(uri);
                readVideoMetadata(uri);
                // Runs after readVideoMetadata so the resolution label shows the freshly reset
                // target size.
                updateDisplayInfo();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Every view registered in bindClickListeners shares this handler, so it dispatches by
        // comparing the clicked view with each bound view.
        if(view.equals(binding.btnBack)){
            finish();
        }else if(view.equals(binding.btnSelectFile)){
            Analytics.trackEvent(this, "video_tools_format_select_file");
            //选择文件
            //判断存储权限
            if(!DeviceInfo.isAndroid10OrLater() && !DeviceInfo.hasWriteStoragePermission()) {
                showStoragePermissionDialog();
                return;
            }

            // Conversion is offered only when the device reports one of these two ARM ABIs.
            if(!CpuAbiUtils.supportsAbi("armeabi-v7a") && !CpuAbiUtils.supportsAbi("arm64-v8a")){
                ToastUtil.showShort(this, "当前机型不支持视频编辑功能");
                return;
            }

            // Pauses the preview so it does not keep playing behind the chooser.
            if(binding.videoView != null) {
                binding.videoView.pause();
            }
            // A previous path containing this marker is deleted from disk and videoPath is cleared
            // before the new pick; any other path is left on disk.
            if(!TextUtils.isEmpty(videoPath) && videoPath.contains("kg_mudown")) {
                //删除文件
                File file = new File(videoPath);
                if(file.exists()) {
                    file.delete();
                }
                videoPath = null;
            }
            // Hides the previous export's success text and folder button.
            binding.videoChangeStatusText.setVisibility(View.GONE);
            binding.btnOpenDownloadExportFolder.setVisibility(View.GONE);

            // GET_CONTENT with the openable category limits the chooser to video content that can
            // be opened as a stream; the pick returns through onActivityResult.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("video/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(Intent.createChooser(intent,"选择一个文件"), pickRequestCode);
        }else if(view.equals(binding.touchView)){
            //切换播放状态
            if(TextUtils.isEmpty(videoPath)) {
                return;
            }
            // Starts the video when the view is not in a playback state. Otherwise it pauses a
            // playing video, replays from 0 when getState reports 6, and resumes in any other
            // state.
            if(!binding.videoView.isInPlaybackState()) {
                binding.videoView.start();
            }else{
                if(binding.videoView.isPlaying()) {
                    binding.videoView.pause();
                }else{
                    if(binding.videoView.getState() == 6) {
                        binding.videoView.rePlay(0);
                    }else {
                        binding.videoView.resume();
                    }
                }
            }
        }else if(view.equals(binding.btnEditVideoTargetName)){
            // The dialog is prefilled with the current name; only a confirmed name replaces
            // outputName and the label.
            TargetNameDialog dialog = new TargetNameDialog(this);
            dialog.setPresetName(outputName);
            dialog.setListener(new TargetNameDialog.NameListener() {
                @Override
                public void onConfirm(String name) {
                    outputName = name;
                    binding.videoTargetName.setText(outputName);
                }
            });
            dialog.show();
        }else if(view.equals(binding.btnEditVideoTargetFormat)){
            // The current format is preselected; picking a format updates both the field and its
            // label.
            VideoToolsTargetFormatDialog dialog = new VideoToolsTargetFormatDialog(this);
            dialog.setSelectedFormat(targetFormat);
            dialog.setListener(new VideoToolsTargetFormatDialog.OnFormatSelectedListener() {
                @Override
                public void onFormatSelected(String format) {
                    targetFormat = format;
                    binding.videoTargetFormat.setText(targetFormat);
                }
            });
            dialog.show();
        }else if(view.equals(binding.btnEditVideoTargetResolution)){
            VideoToolsTargetResolutionDialog dialog = new VideoToolsTargetResolutionDialog(this);
            // The dialog receives the rotation-adjusted source size as well as the current target,
            // so a portrait source is offered as, for example, 1080x1920.
            dialog.setSourceSize(sourceWidth, sourceHeight);
            dialog.setPresetSize(targetWidth, targetHeight);
            dialog.setListener(new VideoToolsTargetResolutionDialog.OnResolutionSelectedListener() {
                @Override
                public void onResolutionSelected(int width, int height) {
                    targetWidth = width;
                    targetHeight = height;
                    binding.videoTargetResolution.setText(targetWidth + "x" + targetHeight);
                }
            });
            dialog.show();
        }else if(view.equals(binding.btnVideoRotateSmall)){
            // Steps down by 90 and wraps below zero to 270: 0 becomes 270 and 90 becomes 0.
            targetRotation -= 90;
            if(targetRotation < 0) {
                targetRotation = 270;
            }
            binding.videoTargetRotate.setText(targetRotation + "");
        }else if(view.equals(binding.btnVideoRotateBig)){
            // Steps up by 90 and wraps past 270 to 0: 270 becomes 0 and 180 becomes 270.
            targetRotation += 90;
            if(targetRotation > 270) {
                targetRotation = 0;
            }
            binding.videoTargetRotate.setText(targetRotation + "");
        }else if(view.equals(binding.btnStartVideoChange)){
            Analytics.trackEvent(this, "video_tools_format_start_click");
            //判断存储权限
            if(!DeviceInfo.isAndroid10OrLater() && !DeviceInfo.hasWriteStoragePermission()) {
                showStoragePermissionDialog();
                return;
            }

            //判断是否选择了视频
            if(TextUtils.isEmpty(videoPath)) {
                ToastUtil.showShort(this, "请选择文件");
                return;
            }

            //判断导出名称 导出格式 导出分辨率是否大于0
            if(TextUtils.isEmpty(outputName)) {
                ToastUtil.showShort(this, "请填写保存名称");
                return;
            }

            if(TextUtils.isEmpty(targetFormat)) {
                ToastUtil.showShort(this, "请填写目标格式");
                return;
            }

            if(targetWidth <= 0 || targetHeight <= 0) {
                ToastUtil.showShort(this, "请填写目标分辨率");
                return;
            }

            //参数与原视频完全相同 不进行转码操作
            if(targetFormat.equals(sourceFormat) && targetWidth == sourceWidth && targetHeight == sourceHeight && sourceRotation == targetRotation) {
                ToastUtil.showLong(this, "参数设置与原文件相同，无需转换，请检查参数");
                return;
            }

            //判断是否需要缩放分辨率
            if(targetWidth == sourceWidth && targetHeight == sourceHeight && !targetFormat.equals(sourceFormat)) {
                //仅改变格式命令
                binding.btnStartVideoChange.setEnabled(false);
                // The start button stays disabled until the export-result observer enables it
                // again, so a second conversion cannot be started meanwhile.
                showProgress();
                FFmpegDownloadTasks.convertVideo(videoPath, outputName, 0, 0, targetRotation, targetFormat, new FFmpegDownloadTasks.TaskCallback() {
                    @Override
                    public void onFailure() {
                        // setValue on LiveData must run on the main thread, so the failure
                        // handling is posted through runOnUiThread.
                        VideoToolsFormatActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgress();
                                viewModel.getExportResult().setValue(false);
                            }
                        });
                    }

                    @Override
                    public void onProgress(int progress) {
                        // The callback's value goes straight to the dialog, whose maximum is 100.
                        updateProgress(progress);
                    }

                    @Override
                    public void onSuccess(String outputPath) {
                        // On Android 10 and later the view model saves through the downloads route
                        // with a description and MIME type; earlier versions copy to external
                        // download storage. Nothing here resets the UI; that happens only when the
                        // export result changes.
                        if(DeviceInfo.isAndroid10OrLater()) {
                            //将结果文件复制保存到下载目录中
                            viewModel.saveToDownloads(outputPath, outputName, targetFormat,"MU迅虎下载器格式转换的文件", "video/*");
                        }else{
                            //将结果文件复制保存到下载目录中
                            viewModel.saveToExternalDownload(outputPath, outputName, targetFormat);
                        }
                    }
                });
            }else {
                //缩放分辨率命令和改变格式命令
                binding.btnStartVideoChange.setEnabled(false);
                showProgress();
                // The scaling path passes the chosen target size, together with the rotation and
                // format.
                FFmpegDownloadTasks.convertVideo(videoPath, outputName, targetWidth, targetHeight, targetRotation, targetFormat, new FFmpegDownloadTasks.TaskCallback() {
                    @Override
                    public void onFailure() {
                        VideoToolsFormatActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgress();
                                viewModel.getExportResult().setValue(false);
                            }
                        });
                    }

                    @Override
                    public void onProgress(int progress) {
                        updateProgress(progress);
                    }

                    @Override
                    public void onSuccess(String outputPath) {
                        if(DeviceInfo.isAndroid10OrLater()) {
                            //将结果文件复制保存到下载目录中
                            viewModel.saveToDownloads(outputPath, outputName, targetFormat,"MU迅虎下载器转换的文件", "video/*");
                        }else{
                            //将结果文件复制保存到下载目录中
                            viewModel.saveToExternalDownload(outputPath, outputName, targetFormat);
                        }
                    }
                });
            }
        }else if(view.equals(binding.btnOpenDownloadExportFolder)){
            //打开播放列表页面 并定位到导出Tab
            Intent intent = new Intent(VideoToolsFormatActivity.this, DownloadListActivity.class);
            // The tab index is passed as an extra so the list screen opens on the tab named in the
            // comment above.
            intent.putExtra("param_tab", 2);
            startActivity(intent);
        }
    }

    private void bindClickListeners() {
        // Every button uses this activity as its listener, which is why onClick compares views one
        // by one.
        binding.btnBack.setOnClickListener(this);
        binding.btnSelectFile.setOnClickListener(this);
        binding.touchView.setOnClickListener(this);
        binding.btnEditVideoTargetName.setOnClickListener(this);
        binding.btnEditVideoTargetFormat.setOnClickListener(this);
        binding.btnEditVideoTargetResolution.setOnClickListener(this);
        binding.btnVideoRotateSmall.setOnClickListener(this);
        binding.btnVideoRotateBig.setOnClickListener(this);
        binding.btnStartVideoChange.setOnClickListener(this);
        binding.btnOpenDownloadExportFolder.setOnClickListener(this);

        //预加载ProgressDialog
        createProgressDialog();
    }

    private void loadVideoFromUri(Uri uri) {
        // Resolves the path on an IO scheduler and handles the result on the main thread; the
        // subscription is dropped when the activity is destroyed.
        io.reactivex.Observable.just(uri)
                .map(new Function<Uri, String>() {
                    @Override
                    public String apply(Uri uri) throws Exception {
                        String path = UriPathUtil.getPath(VideoToolsFormatActivity.this, uri);
                        // RxJava 2 treats a null returned from map as an error, so an empty or
                        // missing path reaches the error consumer below, which clears videoPath
                        // and hides the play button.
                        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
                            return null;
                        }
                        return path;
                    }
        })
        .compose(RxSchedulers.ioMainObservable())
        .compose(bindUntilEvent(com.trello.rxlifecycle3.android.ActivityEvent.DESTROY))
        .subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                if(!TextUtils.isEmpty(s)) {
                    videoPath = s;
                    binding.btnPlayVideo.setVisibility(View.VISIBLE);
                    // Stops earlier playback before the data source is swapped.
                    if (binding.videoView.isInPlaybackState()) {
                        binding.videoView.stop();
                    }

                    try {
                        //截取后缀名
                        int separatorIndex = s.lastIndexOf(".");
                        if(separatorIndex >= 0) {
                            sourceFormat = s.substring(separatorIndex + 1);
                        }

                        if(TextUtils.isEmpty(targetFormat)) {
                            targetFormat = sourceFormat;
                        }
                    }catch (Exception e) {
                        // Falls back to mp4 if taking the extension throws.
                        targetFormat = "mp4";
                    }

                    //填写文件格式 和文件体积
                    binding.videoCurrentFormatText.setText(sourceFormat);
                    binding.videoTargetFormat.setText(targetFormat);
                    // The size comes from the resolved path, not the Uri.
                    long size = new File(videoPath).length();
                    binding.videoCurrentSizeText.setText(DeviceInfo.formatFileSizeBinary(size, 2));

                    // 激活视频绑定的数据源
                    binding.videoView.setDataSource(new com.kk.taurus.playerbase.entity.DataSource(videoPath));
                    // The listener is attached before start so the first player events already
                    // update the play button.
                    binding.videoView.setOnPlayerEventListener(VideoToolsFormatActivity.this);
                    binding.videoView.setRenderType(0);
                    binding.videoView.start();
                }else{
                    videoPath = null;
                    binding.btnPlayVideo.setVisibility(View.GONE);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Any error in resolving the path leaves the screen with no loaded video.
                videoPath = null;
                binding.btnPlayVideo.setVisibility(View.GONE);
            }
        });
    }

    private void readVideoMetadata(Uri uri) {
        // Runs synchronously on the main thread against the Uri, so it usually finishes before
        // loadVideoFromUri has set videoPath.
        MediaMetadataRetriever retriever = null;
        try {
            retriever = new MediaMetadataRetriever();
            retriever.setDataSource(this, uri);

            String durationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            String rotationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            String widthStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String heightStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);

            if(!TextUtils.isEmpty(rotationStr)) {
                try{
                    sourceRotation = Integer.parseInt(rotationStr);
                }catch (Exception ignored){}
            }
            // Target rotation is always reset to the source rotation on each pick, discarding
            // earlier rotate clicks.
            targetRotation = sourceRotation;
            // A missing or unparseable width or height stays 0. The target size then becomes 0,
            // and the start check rejects it until a resolution is chosen in the dialog.
            int width = 0;
            if(!TextUtils.isEmpty(widthStr)){
                try {
                    width = Integer.parseInt(widthStr);
                }catch (Exception ignored){}
            }
            int height = 0;
            if(!TextUtils.isEmpty(heightStr)){
                try {
                    height = Integer.parseInt(heightStr);
                }catch (Exception ignored){}
            }
            // For 90 or 270 rotation width and height swap, so the size matches the displayed
            // orientation. For example, stored 1920x1080 with rotation 90 gives 1080x1920. For any
            // other rotation the stored width and height are kept as they are.
            if(sourceRotation == 90 || sourceRotation == 270) {
                sourceWidth = height;
                sourceHeight = width;
            }else{
                sourceWidth = width;
                sourceHeight = height;
            }
            binding.videoCurrentResolutionText.setText(sourceWidth + "x" + sourceHeight);

            binding.videoTargetRotate.setText(targetRotation + "");
            // The target size is overwritten with the source size on every pick, replacing any
            // earlier choice.
            targetWidth = sourceWidth;
            targetHeight = sourceHeight;

            if(!TextUtils.isEmpty(durationStr)) {
                // A non-numeric duration throws into the outer catch; only the duration label is
                // skipped, since everything else is already set.
                int duration = Integer.parseInt(durationStr);
                String durationText = DeviceInfo.formatVideoTime(duration);
                binding.videoCurrentDurationText.setText(durationText);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Released in finally, so the retriever is freed even when a step above throws.
            if (retriever != null) {
                try {
                    retriever.release();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private boolean isNotMemberVip() {
        // Negates the membership flag read from MemberInfo.
        return !MemberInfo.isMemberVip();
    }

    private void showStoragePermissionDialog() {
        // Explains the need first; only the positive button starts the system request for
        // WRITE_EXTERNAL_STORAGE with request code 0, whose result onRequestPermissionsResult
        // hands to EasyPermissions.
        ConfirmDialog dialog = new ConfirmDialog(VideoToolsFormatActivity.this);
        dialog.setMessage(R.string.require_permissions_storage_video_tools);
        dialog.setPositiveText(R.string.ok);
        dialog.setNegativeText(R.string.cancel);
        dialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                EasyPermissions.requestPermissions(VideoToolsFormatActivity.this, getString(R.string.rationale_permissions_storage), 0, "android.permission.WRITE_EXTERNAL_STORAGE");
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

    private void showVipDialog() {
        // Both buttons end by finishing this activity; the open button first launches the
        // membership screen.
        CountLimitDialog dialog = new CountLimitDialog(VideoToolsFormatActivity.this, false);
        dialog.setVipOpenListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Intent intent = new Intent(VideoToolsFormatActivity.this, MemberVipActivity.class);
                startActivity(intent);
                finish();
            }
        });
        dialog.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the preview whenever the activity leaves the foreground.
        if(binding.videoView != null) {
            binding.videoView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(binding.videoView != null) {
            // Stops playback so the player lets go of the file before it may be deleted below.
            binding.videoView.stopPlayback();
        }
        // Closes the reused dialog window together with the activity.
        progressDialog.dismiss();

        // Applies the same marker rule as before a new pick: a loaded file whose path holds it is
        // deleted when the screen is destroyed.
        if(!TextUtils.isEmpty(videoPath) && videoPath.contains("kg_mudown")) {
            //删除文件
            File file = new File(videoPath);
            if(file.exists()) {
                file.delete();
            }
        }
    }

    private void updateDisplayInfo() {
        long ct = System.currentTimeMillis();
        //如果没有输入过保存文件名称 就使用默认名称
        if(TextUtils.isEmpty(outputName)) {
            // The default name joins a fixed prefix, the formatted current time and a random
            // number from 1 to 100 padded to three digits: 7 becomes 007 and 100 stays 100.
            outputName = "MU视频转换_" + DeviceInfo.formatDate(ct) + "_" + String.format("%03d", (new Random().nextInt(100) + 1));
        }
        binding.videoTargetName.setText(outputName);
        // Shows the target size that readVideoMetadata has just reset.
        binding.videoTargetResolution.setText(targetWidth + "x" + targetHeight);
    }

    private void observeConversionResult() {
        // Handles both the failure posts and the save step. It always hides the progress UI and
        // enables start again, and only a true result shows the success text and the folder
        // button.
        viewModel.getExportResult().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean success) {
                dismissProgress();
                binding.progressChanging.setVisibility(View.GONE);
                binding.btnStartVideoChange.setEnabled(true);
                if(success) {
                    ToastUtil.showLong(VideoToolsFormatActivity.this, R.string.video_tools_change_finish);
                    binding.videoChangeStatusText.setVisibility(View.VISIBLE);
                    binding.btnOpenDownloadExportFolder.setVisibility(View.VISIBLE);
                }else{
                    ToastUtil.showShort(VideoToolsFormatActivity.this, R.string.video_tools_change_fail);
                }
            }
        });
    }

    public void dismissProgress() {
        // Hides rather than dismisses, so showProgress can show the same dialog again.
        progressDialog.hide();
    }

    private void createProgressDialog() {
        // Horizontal bar with a maximum of 100, matching the percentage passed to updateProgress.
        // Back can cancel it but an outside touch cannot; no cancel listener is set, so cancelling
        // only closes the dialog.
        progressDialog = new ProgressDialog(VideoToolsFormatActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(100);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setTitle("转换中，请稍后...");
    }

    public void showProgress() {
        // Resets to 0 so a repeat conversion does not start from the last value.
        progressDialog.setProgress(0);
        progressDialog.show();
    }

    public void updateProgress(int i) {
        progressDialog.setProgress(i);
    }

    @Override
    public void onErrorEvent(int eventCode, Bundle bundle) {

    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        //根据播放事件切换播放按钮显示
        if(eventCode == -99004 || eventCode == -99006) {
            binding.btnPlayVideo.setVisibility(View.GONE);
        }else if(eventCode == -99005){
            binding.btnPlayVideo.setVisibility(View.VISIBLE);
        }else if(eventCode == -99016){
            binding.btnPlayVideo.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands results to EasyPermissions, which handles the request started in
        // showStoragePermissionDialog.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs an analytics event each time the screen returns to the foreground, including the
        // first start.
        Analytics.trackEvent(this, "video_tools_format_resume");
    }
}
