/*
 * Lets the user pick a local video, mark a rectangle on a preview frame, and run an FFmpeg task
 * that either removes the logo in that rectangle or covers it with a cropped image, then saves the
 * output through the ViewModel. Picking a video resolves its file path on an IO thread; the
 * metadata step then fills videoWidth, videoHeight and videoFormat and passes a frame to the
 * selection view, whose listener writes the rectangle into four EditTexts. onClick re-parses those
 * fields and checks them against the video size before starting a task. In overlay mode an image
 * is picked and handed to the system crop activity; its output reaches overlayPath through
 * overlayUri. The exportResult observer resets the progress dialog and start button after each
 * run.
 */
package com.ixlavan.mudown.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import analytics.Analytics;

import com.ixlavan.mudown.R;
import com.ixlavan.mudown.databinding.ActivityVideoToolsDelogoBinding;
import com.ixlavan.mudown.download.FFmpegDownloadTasks;
import com.ixlavan.mudown.mvvm.model.VideoToolsFormatViewModel;
import com.ixlavan.mudown.utils.AppConfig;
import com.ixlavan.mudown.utils.DeviceInfo;
import com.ixlavan.mudown.utils.CpuAbiUtils;
import com.ixlavan.mudown.utils.RxSchedulers;
import com.ixlavan.mudown.utils.UriPathUtil;
import com.ixlavan.mudown.view.ConfirmDialog;
import com.ixlavan.mudown.view.dialog.TargetNameDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import pub.devrel.easypermissions.EasyPermissions;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

/**
 * Every button uses this activity as its click listener, so onClick tells them apart by view
 * identity. bindUntilEvent is not declared here, so it comes from UserAfkActivity or a class above
 * it.
 */
public class VideoToolsDelogoActivity extends UserAfkActivity implements View.OnClickListener {

    /**
     * Request codes that onActivityResult uses to route the video pick, the image pick and the
     * crop result.
     */
    private static final int REQUEST_PICK_VIDEO = 99;
    private static final int REQUEST_PICK_IMAGE = 100;
    /**
     * A crop result is checked before the data null check, because the cropped image is written to
     * overlayUri rather than returned in the result Intent.
     */
    private static final int REQUEST_CROP = 101;

    private ActivityVideoToolsDelogoBinding binding;
    private VideoToolsFormatViewModel viewModel;
    private ProgressDialog progressDialog;

    /**
     * Set only when the resolved path is non-empty and exists on disk; an empty value blocks the
     * start button.
     */
    private String videoPath;
    /**
     * Text after the last dot of the video path, for example "mov" for "clip.mov"; it is passed to
     * FFmpeg as the output format, with "mp4" as the fallback.
     */
    private String videoFormat;
    /**
     * Cleared whenever a new video is picked, so initOutputName generates a fresh name; the start
     * button rejects an empty name.
     */
    private String outputName = "";
    /**
     * Size as displayed, with rotation already applied; 0 means unknown, and the region bound
     * checks in onClick are then skipped.
     */
    private int videoWidth;
    private int videoHeight;

    /**
     * Changed only by the mode radio group. overlayPath is kept when the user switches back to
     * delogo mode.
     */
    private boolean overlayMode = false;
    private String overlayPath;  // 覆盖图本地文件路径

    // 裁剪输出的 Uri（Android 10+ 为 content://，以下为 file://）
    private Uri overlayUri;

    /**
     * The ViewModel must exist before observeProcessResult subscribes to it. setupListeners also
     * creates the progress dialog that later show, hide and update calls use.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityVideoToolsDelogoBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        viewModel = new ViewModelProvider(this).get(VideoToolsFormatViewModel.class);
        observeProcessResult();
        setupListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.trackEvent(this, "video_tools_delogo_resume");
    }

    private void setupListeners() {
        binding.btnBack.setOnClickListener(this);
        binding.btnSelectFile.setOnClickListener(this);
        binding.btnEditVideoTargetName.setOnClickListener(this);
        binding.btnStartVideoDelogo.setOnClickListener(this);
        binding.btnOpenDownloadExportFolder.setOnClickListener(this);
        binding.btnSelectOverlayImage.setOnClickListener(this);

        // 可视化选区变化时同步更新坐标 EditText
        binding.delogoSelectionView.setOnSelectionChangeListener((x, y, w, h) -> {
            // A zero-size selection leaves the previous coordinate text unchanged, so the fields
            // never show a width or height of 0 from the view.
            if (w > 0 && h > 0) {
                binding.editDelogoX.setText(String.valueOf(x));
                binding.editDelogoY.setText(String.valueOf(y));
                binding.editDelogoW.setText(String.valueOf(w));
                binding.editDelogoH.setText(String.valueOf(h));
            }
        });

        // 切换模式时显示/隐藏覆盖图选择区域和提示
        binding.rgDelogoMode.setOnCheckedChangeListener((group, checkedId) -> {
            // Only the flag and the visibility of the overlay widgets change here; a chosen
            // overlay image stays in overlayPath.
            overlayMode = (checkedId == R.id.rb_mode_overlay);
            int vis = overlayMode ? View.VISIBLE : View.GONE;
            binding.layoutOverlayImage.setVisibility(vis);
            binding.overlayImageHint.setVisibility(vis);
        });

        // Must run before any showProgressDialog, hideProgressDialog or updateProgress call,
        // because those methods use progressDialog without a null check.
        createProgressDialog();
    }

    private void createProgressDialog() {
        // Progress reported by the task is shown against a maximum of 100.
        progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(100);
        // No cancel listener is set, so the back key only hides the dialog; the task started in
        // onClick keeps running.
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setTitle("处理中，请稍后...");
    }

    private void observeProcessResult() {
        // Both outcomes re-enable the start button and hide the dialog. Only success reveals the
        // status text and the open-folder button, which a new video pick hides again.
        viewModel.getExportResult().observe(this, result -> {
            binding.progressChanging.setVisibility(View.GONE);
            binding.btnStartVideoDelogo.setEnabled(true);
            hideProgressDialog();
            if (result) {
                com.ixlavan.mudown.utils.ToastUtil.showLong(this, R.string.video_tools_change_finish);
                binding.videoChangeStatusText.setVisibility(View.VISIBLE);
                binding.btnOpenDownloadExportFolder.setVisibility(View.VISIBLE);
            } else {
                com.ixlavan.mudown.utils.ToastUtil.showShort(this, R.string.video_tools_change_fail);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Each branch returns after handling its button, so at most one branch runs per click.
        if (view.equals(binding.btnBack)) {
            finish();
            return;
        }

        if (view.equals(binding.btnSelectFile)) {
            Analytics.trackEvent(this, "video_tools_delogo_select_file");
            // The write-storage permission is checked only below Android 10; on Android 10 and
            // later the output is saved through the ViewModel's Downloads path.
            boolean isAndroid10Plus = DeviceInfo.isAndroid10OrLater();
            if (!isAndroid10Plus && !DeviceInfo.hasWriteStoragePermission()) {
                showStoragePermissionDialog();
                return;
            }
            // Video picking is offered only on devices that report an armeabi-v7a or arm64-v8a
            // ABI; other devices get a not-supported toast.
            if (CpuAbiUtils.supportsAbi("armeabi-v7a") || CpuAbiUtils.supportsAbi("arm64-v8a")) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("video/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(Intent.createChooser(intent, "选择一个文件"), REQUEST_PICK_VIDEO);
            } else {
                com.ixlavan.mudown.utils.ToastUtil.showShort(this, R.string.video_tools_not_support);
            }
            return;
        }

        if (view.equals(binding.btnSelectOverlayImage)) {
            // 先校验坐标参数
            int w = parsePositiveInt(binding.editDelogoW.getText().toString());
            int h = parsePositiveInt(binding.editDelogoH.getText().toString());
            if (w <= 0 || h <= 0) {
                com.ixlavan.mudown.utils.ToastUtil.showShort(this,
                        R.string.video_tools_delogo_param_error);
                return;
            }
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_PICK_IMAGE);
            return;
        }

        if (view.equals(binding.btnEditVideoTargetName)) {
            // The dialog starts with the current name, and confirming replaces both outputName and
            // the label.
            TargetNameDialog targetNameDialog = new TargetNameDialog(this);
            targetNameDialog.setPresetName(outputName);
            targetNameDialog.setListener(new TargetNameDialog.NameListener() {
                @Override
                public void onConfirm(String name) {
                    outputName = name;
                    binding.videoTargetName.setText(outputName);
                }
            });
            targetNameDialog.show();
            return;
        }

        if (view.equals(binding.btnStartVideoDelogo)) {
            Analytics.trackEvent(this, "video_tools_delogo_start_click");

            boolean isAndroid10Plus = DeviceInfo.isAndroid10OrLater();
            if (!isAndroid10Plus && !DeviceInfo.hasWriteStoragePermission()) {
                showStoragePermissionDialog();
                return;
            }
            if (TextUtils.isEmpty(videoPath)) {
                com.ixlavan.mudown.utils.ToastUtil.showShort(this, "请选择文件");
                return;
            }
            if (TextUtils.isEmpty(outputName)) {
                com.ixlavan.mudown.utils.ToastUtil.showShort(this, "请填写保存名称");
                return;
            }

            // 读取坐标 EditText，做基础校验
            int dx = parseNonNegativeInt(binding.editDelogoX.getText().toString());
            int dy = parseNonNegativeInt(binding.editDelogoY.getText().toString());
            int dw = parsePositiveInt(binding.editDelogoW.getText().toString());
            int dh = parsePositiveInt(binding.editDelogoH.getText().toString());

            if (dx < 0 || dy < 0 || dw <= 0 || dh <= 0) {
                com.ixlavan.mudown.utils.ToastUtil.showShort(this,
                        R.string.video_tools_delogo_param_error);
                return;
            }
            // The comparisons use >=, so the region must end strictly inside the frame. For
            // example, with width 1920, x=1800 and w=120 gives 1920 and is rejected, while w=119
            // passes.
            if (videoWidth > 0 && videoHeight > 0) {
                if (dw >= videoWidth || dh >= videoHeight) {
                    com.ixlavan.mudown.utils.ToastUtil.showShort(this,
                            R.string.video_tools_delogo_region_too_large);
                    return;
                }
                if (dx + dw >= videoWidth || dy + dh >= videoHeight) {
                    com.ixlavan.mudown.utils.ToastUtil.showShort(this,
                            R.string.video_tools_delogo_region_out_of_bounds);
                    return;
                }
            }

            // 覆盖模式需要有图片
            if (overlayMode && TextUtils.isEmpty(overlayPath)) {
                com.ixlavan.mudown.utils.ToastUtil.showShort(this,
                        R.string.video_tools_delogo_no_overlay_image);
                return;
            }

            // videoFormat is empty until metadata has loaded, so "mp4" is used in that case.
            String format = TextUtils.isEmpty(videoFormat) ? "mp4" : videoFormat;

            // Disabling the button stops a second task from starting; only the exportResult
            // observer enables it again.
            binding.btnStartVideoDelogo.setEnabled(false);
            showProgressDialog();

            FFmpegDownloadTasks.TaskCallback callback = new FFmpegDownloadTasks.TaskCallback() {
                @Override
                public void onFailure() {
                    // LiveData.setValue must be called on the main thread, so the failure result
                    // is posted through runOnUiThread.
                    runOnUiThread(() -> {
                        hideProgressDialog();
                        viewModel.getExportResult().setValue(false);
                    });
                }

                @Override
                public void onProgress(int progress) {
                    updateProgress(progress);
                }

                @Override
                public void onSuccess(String outputFile) {
                    // Nothing here hides the dialog or re-enables the button; on success that
                    // reset is left to the exportResult observer. The save route depends on the
                    // Android version: MediaStore Downloads from Android 10, the external download
                    // folder below that.
                    if (DeviceInfo.isAndroid10OrLater()) {
                        viewModel.saveToDownloads(outputFile, outputName, format,
                                getString(R.string.video_tools_delogo_file_desc), "video/*");
                    } else {
                        viewModel.saveToExternalDownload(outputFile, outputName, format);
                    }
                }
            };

            // Both tasks receive the same validated rectangle and callback; only overlay mode also
            // passes the image file path.
            if (overlayMode) {
                FFmpegDownloadTasks.overlayImage(videoPath, overlayPath, outputName, format,
                        dx, dy, dw, dh, callback);
            } else {
                FFmpegDownloadTasks.removeLogo(videoPath, outputName, format,
                        dx, dy, dw, dh, callback);
            }
            return;
        }

        if (view.equals(binding.btnOpenDownloadExportFolder)) {
            // Tab index 2 is passed as "param_tab" so DownloadListActivity can open on the export
            // list.
            Intent intent = new Intent(this, DownloadListActivity.class);
            intent.putExtra("param_tab", 2);
            startActivity(intent);
        }
    }

    // -------------------------------------------------------------------------
    // 选择结果处理（裁剪由系统 ACTION_CROP Intent 完成）
    // -------------------------------------------------------------------------
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // ACTION_CROP 裁剪完成：结果写入 overlayUri（content:// 在 Android 10+，file:// 在以下）
        if (requestCode == REQUEST_CROP) {
            if (resultCode != Activity.RESULT_OK) return;
            loadOverlayFromUri();
            return;
        }

        // Image and video picks need a result Uri; a missing Intent or Uri ignores the result.
        if (resultCode == Activity.RESULT_OK && data != null) {
            Uri uri = data.getData();
            if (uri == null) return;

            if (requestCode == REQUEST_PICK_VIDEO) {
                // A new video hides the previous success UI and clears outputName, so the next
                // line generates a new default name.
                binding.videoChangeStatusText.setVisibility(View.GONE);
                binding.btnOpenDownloadExportFolder.setVisibility(View.GONE);
                outputName = "";
                // Loading runs asynchronously, so initOutputName runs before videoPath and the
                // metadata are set.
                loadVideoFromUri(uri);
                initOutputName();
                return;
            }

            if (requestCode == REQUEST_PICK_IMAGE) {
                // The picked image is not used directly; it goes to the crop step first, and the
                // original is used only if the crop intent cannot start.
                startCropIntent(uri);
            }
        }
    }

    /** 裁剪后，从 overlayUri 加载结果。 */
    private void loadOverlayFromUri() {
        // overlayUri stays null if the MediaStore insert in startCropIntent returned null.
        if (overlayUri == null) return;
        // On Android 10 and later the crop output is a content Uri, so it is copied to a fixed
        // file that FFmpeg can read by path. Each crop overwrites that same file.
        if (DeviceInfo.isAndroid10OrLater()) {
            try {
                String dirPath = AppConfig.rootDir + "picturetemp/";
                File dirFile = new File(dirPath);
                if (!dirFile.exists()) dirFile.mkdirs();
                String destPath = dirPath + "video_delogo_overlay.png";
                File destFile = new File(destPath);
                if (destFile.exists()) {
                    destFile.exists();
                }
                InputStream is = getContentResolver().openInputStream(overlayUri);
                DeviceInfo.copyStream(is, new FileOutputStream(destPath));
                overlayPath = destPath;
                showImagePreview(destPath);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Below Android 10 the crop output is a file Uri, so its path is used directly, but
            // only if the crop activity actually wrote the file.
            String path = overlayUri.getPath();
            if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                overlayPath = path;
                showImagePreview(path);
            }
        }
    }

    /** 启动系统裁剪，输出到 overlayUri；无法裁剪时直接使用原图。 */
    private void startCropIntent(Uri sourceUri) {
        // These values were already checked as positive before the image pick. For a 200x80 region
        // the crop is locked to a 5:2 aspect ratio and a 200x80 output.
        final int cropW = parsePositiveInt(binding.editDelogoW.getText().toString());
        final int cropH = parsePositiveInt(binding.editDelogoH.getText().toString());
        try {
            // The action is not a public SDK constant. If no activity handles it,
            // startActivityForResult throws ActivityNotFoundException, and the catch below falls
            // back to the uncropped image.
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(sourceUri, "image/*");
            intent.putExtra("crop", "true");
            // 固定宽高比（用户选区的宽高比）
            if (cropW > 0 && cropH > 0) {
                intent.putExtra("aspectX", cropW);
                intent.putExtra("aspectY", cropH);
                intent.putExtra("outputX", cropW);
                intent.putExtra("outputY", cropH);
            }
            intent.putExtra("scale", true);
            // return-data false asks for the result in EXTRA_OUTPUT instead of a bitmap in the
            // Intent, which matches how the REQUEST_CROP branch reads overlayUri.
            intent.putExtra("return-data", false);
            intent.putExtra("noFaceDetection", true);

            // On Android 10 and later the crop output is a new MediaStore image entry named with
            // the current time in milliseconds. Its content Uri becomes overlayUri before the crop
            // starts.
            if (DeviceInfo.isAndroid10OrLater()) {
                String timeStamp = String.valueOf(System.currentTimeMillis());
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DESCRIPTION, "图片裁剪");
                values.put(MediaStore.Images.Media.DISPLAY_NAME, timeStamp + ".png");
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
                values.put(MediaStore.Images.Media.TITLE, timeStamp + ".png");
                overlayUri = getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, overlayUri);
            } else {
                // Below Android 10 the output is a timestamp-named PNG in the app's picturetemp
                // folder, passed as a file Uri. A new file is used for each crop.
                String dirPath = AppConfig.rootDir + "picturetemp/";
                File dirFile = new File(dirPath);
                if (!dirFile.exists()) dirFile.mkdirs();
                String destPath = dirPath + System.currentTimeMillis() + ".png";
                overlayUri = Uri.fromFile(new File(destPath));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, overlayUri);
            }
            intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
            startActivityForResult(intent, REQUEST_CROP);
        } catch (Exception e) {
            // Index 0 of a new Throwable's stack is this method, so the report records this file
            // and line together with the exception text.
            StackTraceElement stackTrace = new Throwable().getStackTrace()[0];
            Analytics.reportError(stackTrace.getFileName() + ":" + stackTrace.getLineNumber(), e.toString());
            loadOverlayImageFromUri(sourceUri);
        }
    }

    // -------------------------------------------------------------------------
    // 加载视频
    // -------------------------------------------------------------------------
    private void loadVideoFromUri(Uri uri) {
        // Path resolution runs on the IO scheduler and the result is delivered on the main thread.
        // videoPath changes only when the resolved file exists.
        io.reactivex.Observable.just(uri)
                .map(new Function<Uri, String>() {
                    @Override
                    public String apply(Uri uri) throws Exception {
                        String filePath = UriPathUtil.getPath(VideoToolsDelogoActivity.this, uri);
                        return (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) ? filePath : null;
                    }
                })
                .compose(RxSchedulers.ioMainObservable())
                .compose(bindUntilEvent(com.trello.rxlifecycle3.android.ActivityEvent.DESTROY))
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String filePath) throws Exception {
                        if (TextUtils.isEmpty(filePath)) return;
                        videoPath = filePath;
                        // The Uri is the retriever's data source; the path supplies the extension
                        // and file size.
                        loadVideoMetadata(uri, filePath);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception { }
                });
    }

    // -------------------------------------------------------------------------
    // 加载视频元数据 + 截帧
    // -------------------------------------------------------------------------
    private void loadVideoMetadata(Uri uri, String path) {
        // All metadata reading and frame extraction happen in this one map on the IO thread; only
        // the text updates and the frame are handed to the main thread.
        io.reactivex.Observable.just(path)
                .map(new Function<String, Bitmap>() {
                    @Override
                    public Bitmap apply(String filePath) throws Exception {
                        MediaMetadataRetriever retriever = null;
                        try {
                            retriever = new MediaMetadataRetriever();
                            retriever.setDataSource(VideoToolsDelogoActivity.this, uri);

                            String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                            String rotationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                            String widthStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                            String heightStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);

                            int rotation = 0, width = 0, height = 0;
                            // Each value is parsed on its own, so a missing or malformed field
                            // stays 0 without affecting the others.
                            try { if (!TextUtils.isEmpty(rotationStr)) rotation = Integer.parseInt(rotationStr); } catch (Exception ignored) {}
                            try { if (!TextUtils.isEmpty(widthStr)) width = Integer.parseInt(widthStr); } catch (Exception ignored) {}
                            try { if (!TextUtils.isEmpty(heightStr)) height = Integer.parseInt(heightStr); } catch (Exception ignored) {}

                            // With rotation 90 or 270 width and height swap. For example,
                            // 1920x1080 with rotation 90 becomes 1080x1920. The region checks and
                            // the selection view use these values.
                            if (rotation == 90 || rotation == 270) {
                                videoWidth = height;
                                videoHeight = width;
                            } else {
                                videoWidth = width;
                                videoHeight = height;
                            }

                            try {
                                // "clip.mov" gives "mov"; a path with no dot falls back to "mp4".
                                int idx = filePath.lastIndexOf('.');
                                videoFormat = idx >= 0 ? filePath.substring(idx + 1) : "mp4";
                            } catch (Exception e) {
                                videoFormat = "mp4";
                            }

                            // For example "1080x1920" for a portrait video whose rotation was
                            // applied above.
                            final String resolution = videoWidth + "x" + videoHeight;
                            // METADATA_KEY_DURATION is in milliseconds; an empty value shows an
                            // empty duration.
                            final String duration = TextUtils.isEmpty(time) ? "" :
                                    DeviceInfo.formatVideoTime(Integer.parseInt(time));
                            final String size = DeviceInfo.formatFileSizeBinary(
                                    new File(filePath).length(), 2);

                            // The retriever work stays on the IO thread; only the TextView updates
                            // are posted to the main thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    binding.videoCurrentFormatText.setText(videoFormat);
                                    binding.videoCurrentResolutionText.setText(resolution);
                                    binding.videoCurrentDurationText.setText(duration);
                                    binding.videoCurrentSizeText.setText(size);
                                }
                            });

                            // The preview frame is taken one fifth of the way into the video,
                            // converted from milliseconds to the microseconds getFrameAtTime
                            // expects. For example, 60000 ms gives 12000, then 12,000,000 µs,
                            // which is 12 seconds. The integer division happens before the
                            // multiplication.
                            long time5pos = 0;
                            if (!TextUtils.isEmpty(time)) {
                                try { time5pos = Long.parseLong(time) / 5 * 1000; } catch (Exception ignored) {}
                            }
                            // OPTION_CLOSEST_SYNC returns the nearest sync frame and may return
                            // null; the subscriber checks for that.
                            return retriever.getFrameAtTime(time5pos,
                                    MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                        } finally {
                            if (retriever != null) {
                                // Release runs in finally, so the retriever is freed even when
                                // extraction throws.
                                try { retriever.release(); } catch (IOException ignored) {}
                            }
                        }
                    }
                })
                .compose(RxSchedulers.ioMainObservable())
                .compose(bindUntilEvent(com.trello.rxlifecycle3.android.ActivityEvent.DESTROY))
                .subscribe(new Consumer<Bitmap>() {
                    @Override
                    public void accept(Bitmap bitmap) throws Exception {
                        // A null frame leaves the selection view unchanged, although the width,
                        // height and info texts were already updated.
                        if (bitmap != null) {
                            binding.delogoSelectionView.setVideoFrame(bitmap, videoWidth, videoHeight);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Zeroing the size on error turns off the region bound checks in onClick.
                        videoWidth = 0;
                        videoHeight = 0;
                        com.ixlavan.mudown.utils.ToastUtil.showShort(VideoToolsDelogoActivity.this, "读取视频信息失败");
                    }
                });
    }

    // -------------------------------------------------------------------------
    // 覆盖图（content:// → 本地文件）
    // -------------------------------------------------------------------------
    private void loadOverlayImageFromUri(Uri uri) {
        // Used only when the crop intent could not start: the original image's resolved path
        // becomes the overlay without any resizing.
        io.reactivex.Observable.just(uri)
                .map(new Function<Uri, String>() {
                    @Override
                    public String apply(Uri uri) throws Exception {
                        return UriPathUtil.getPath(VideoToolsDelogoActivity.this, uri);
                    }
                })
                .compose(RxSchedulers.ioMainObservable())
                .compose(bindUntilEvent(com.trello.rxlifecycle3.android.ActivityEvent.DESTROY))
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String filePath) throws Exception {
                        if (TextUtils.isEmpty(filePath) || !new File(filePath).exists()) return;
                        overlayPath = filePath;
                        showImagePreview(filePath);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception { }
                });
    }

    private void showImagePreview(String filePath) {
        // A file that cannot be decoded leaves the preview unchanged, but its name is still shown.
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        if (bitmap != null) {
            binding.overlayImagePreview.setImageBitmap(bitmap);
            binding.overlayImagePreview.setVisibility(View.VISIBLE);
        }
        binding.overlayImageName.setText(new File(filePath).getName());
        binding.overlayImageName.setVisibility(View.VISIBLE);
    }

    // -------------------------------------------------------------------------
    // 工具
    // -------------------------------------------------------------------------
    private int parseNonNegativeInt(String s) {
        // Returns -1 for empty, non-numeric or negative text. Surrounding spaces are trimmed, so "
        // 12 " gives 12, while text of only spaces trims to "" and gives -1.
        if (TextUtils.isEmpty(s)) return -1;
        try { int v = Integer.parseInt(s.trim()); return v >= 0 ? v : -1; }
        catch (NumberFormatException e) { return -1; }
    }

    private int parsePositiveInt(String s) {
        // Returns 0 for empty, non-numeric, zero or negative text, so "-5" and "abc" both give 0.
        if (TextUtils.isEmpty(s)) return 0;
        try { int v = Integer.parseInt(s.trim()); return v > 0 ? v : 0; }
        catch (NumberFormatException e) { return 0; }
    }

    private void initOutputName() {
        if (TextUtils.isEmpty(outputName)) {
            // nextInt(100) gives 0 to 99, so the suffix runs from 1 to 100, padded by %03d to
            // "001" through "100".
            outputName = "MU视频去水印_" + DeviceInfo.formatDate(System.currentTimeMillis()) + "_"
                    + String.format("%03d", new Random().nextInt(100) + 1);
        }
        binding.videoTargetName.setText(outputName);
    }

    /**
     * The request uses code 0 and only WRITE_EXTERNAL_STORAGE. Both buttons dismiss the dialog,
     * and only the positive one asks the system for permission.
     */
    private void showStoragePermissionDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setMessage(R.string.require_permissions_storage_video_tools);
        dialog.setPositiveText(R.string.ok);
        dialog.setNegativeText(R.string.cancel);
        dialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                EasyPermissions.requestPermissions(VideoToolsDelogoActivity.this,
                        getString(R.string.rationale_permissions_storage), 0,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        });
        dialog.setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { dialog.dismiss(); }
        });
        dialog.show();
    }

    public void showProgressDialog() {
        // The progress is reset to 0 so a second run does not start at the last run's value.
        progressDialog.setProgress(0);
        progressDialog.show();
    }

    public void hideProgressDialog() {
        // dismiss() keeps the dialog instance, so later runs reuse it with show().
        progressDialog.dismiss();
    }

    /**
     * This only sets the progress value; the dialog's visibility is controlled by the show and
     * hide methods.
     */
    public void updateProgress(int progress) {
        progressDialog.setProgress(progress);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
            @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // This activity is passed as the receiver, so EasyPermissions can deliver its grant or
        // deny callbacks here.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, VideoToolsDelogoActivity.this);
    }
}
