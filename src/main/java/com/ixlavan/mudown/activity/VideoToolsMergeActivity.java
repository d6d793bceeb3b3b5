/*
 * Lets the user pick videos one at a time with the system content picker, shows each as a
 * first-frame thumbnail with its resolution in a horizontal list, and joins them with
 * FFmpegDownloadTasks.concatVideos into one file of fixed size. A pick flows from onClick through
 * onActivityResult into renderPackagesFrom, which appends to both selectedPaths and videos and
 * refreshes the adapter. The merge button checks count, name and matching orientation, then shows
 * the progress dialog and starts the task. On success the view model saves the output, and its
 * export-result LiveData, observed in observeMergeResult, restores the UI for both success and
 * failure. videos is shared by the adapter and the merge, while selectedPaths only grows and is
 * read again in onDestroy.
 */
package com.ixlavan.mudown.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlavan.mudown.R;
import com.ixlavan.mudown.bean.Video;
import com.ixlavan.mudown.databinding.ActivityVideoToolsMergeBinding;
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

import analytics.Analytics;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

import pub.devrel.easypermissions.EasyPermissions;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

/**
 * 视频合并
 */
public class VideoToolsMergeActivity extends UserAfkActivity implements View.OnClickListener {

    private ActivityVideoToolsMergeBinding binding;

    /**
     * Request code that onActivityResult matches to recognise the result of the video picker.
     */
    private final int REQUEST_CODE_VIDEO = 99;

    private VideoAdapter adapter;
    /**
     * Every resolved path ever added, in pick order; removing an item from the list does not
     * remove its entry here.
     */
    private ArrayList<String> selectedPaths = new ArrayList<>();
    private String outputFormat = "mp4";//输出格式
    /**
     * Empty until the first pick or a rename; the merge button refuses to start while it is empty.
     */
    private String outputName = "";
    private VideoToolsFormatViewModel viewModel;
    private ProgressDialog progressDialog;
    /**
     * Backing list of the adapter; index 0 decides the orientation and output size of the merge.
     */
    private ArrayList<Video> videos = new ArrayList<>();//预览列表

    private boolean isNotVip() {
        return !MemberInfo.isMemberVip();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityVideoToolsMergeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Initialised before the views are built, on every creation of this activity.
        com.kk.taurus.playerbase.config.PlayerLibrary.init(this);
        initViews();
        // observeMergeResult below needs viewModel, so the view model must be fetched before it is
        // called.
        viewModel = new ViewModelProvider(this).get(VideoToolsFormatViewModel.class);
        observeMergeResult();
    }

    /**
     * Keeps a name the user already set or a name generated earlier, so later picks do not
     * overwrite it.
     */
    private void initOutputName() {
        long time = System.currentTimeMillis();
        // nextInt(100) + 1 gives 1 to 100, zero-padded to three digits, e.g. 7 becomes "007" and
        // 100 stays "100".
        if (TextUtils.isEmpty(outputName)) outputName = "MU视频合并_" + DeviceInfo.formatDate(time) + "_" + String.format("%03d", new Random().nextInt(100) + 1);
        binding.videoTargetName.setText(outputName);
    }

    private void initProgressDialog() {
        progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(100);
        // Back can close the dialog, but a tap outside cannot.
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setTitle("转换中，请稍后...");
    }

    private void initViews() {
        binding.btnBack.setOnClickListener(this);
        binding.btnSelectFile.setOnClickListener(this);
        binding.btnEditVideoTargetName.setOnClickListener(this);
        binding.btnStartVideoMerge.setOnClickListener(this);
        binding.btnOpenDownloadExportFolder.setOnClickListener(this);
        // Horizontal list, so the order left to right is the order of videos.
        binding.selectVideoList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        adapter = new VideoAdapter();
        binding.selectVideoList.setAdapter(adapter);
        initProgressDialog();
    }

    /**
     * Resolves the picked Uri to a file path and grabs a frame as a thumbnail, then adds one entry
     * to the list only when a path was found.
     */
    private void renderPackagesFrom(Uri uri) {
        io.reactivex.Observable.just(uri)
                .map(new Function<Uri, Pair<String, Bitmap>>() {

                    @Override
                    public Pair<String, Bitmap> apply(Uri uri) throws Exception {
                        String path = UriPathUtil.getPath(VideoToolsMergeActivity.this, uri);
                        // A path that resolves but points to no existing file is blanked, so the
                        // subscriber skips it.
                        if (!TextUtils.isEmpty(path)) {
                            File file = new File(path);
                            if (!file.exists()) path = "";
                        }
                        MediaMetadataRetriever retriever = null;
                        Bitmap bitmap = null;
                        try {
                            retriever = new MediaMetadataRetriever();
                            // The frame is read from the Uri, not the path, so a thumbnail may
                            // still load when no path resolves.
                            retriever.setDataSource(VideoToolsMergeActivity.this, uri);
                            bitmap = retriever.getFrameAtTime();
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (retriever != null) {
                                // Released in finally so the native retriever is freed on both
                                // success and failure.
                                retriever.release();
                            }
                        }
                        return new Pair<>(path, bitmap);
                    }
                })
                .compose(RxSchedulers.ioMainObservable())
                .compose(bindUntilEvent(com.trello.rxlifecycle3.android.ActivityEvent.DESTROY))
                .subscribe(new Consumer<Pair<String, Bitmap>>() {
                    @Override
                    public void accept(Pair<String, Bitmap> pair) throws Exception {
                        // An empty path drops the pick with no message; the error toast only shows
                        // for exceptions thrown in map.
                        if (!TextUtils.isEmpty(pair.first)) {
                            selectedPaths.add(pair.first);
                            Video video = new Video();
                            video.setVideoPath(pair.first);
                            video.setVideoImage(pair.second);
                            if (pair.second != null) {
                                // Width and height come from the decoded frame; the merge uses
                                // them to pick orientation, e.g. a 1080x1920 frame counts as
                                // portrait.
                                video.setVideoWidth(pair.second.getWidth());
                                video.setVideoHeight(pair.second.getHeight());
                            }
                            videos.add(video);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        ToastUtil.showShort(VideoToolsMergeActivity.this, "文件读取失败");
                    }
                });
    }

    /**
     * Explains the storage need first and only asks for WRITE_EXTERNAL_STORAGE if the user
     * confirms.
     */
    private void showPermissionDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setMessage(R.string.require_permissions_storage_video_tools);
        confirmDialog.setPositiveText(R.string.ok);
        confirmDialog.setNegativeText(R.string.cancel);
        confirmDialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                // 申请权限
                EasyPermissions.requestPermissions(VideoToolsMergeActivity.this,
                        getString(R.string.rationale_permissions_storage),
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
     * 显示会员特权的提示
     */
    private void showVipDialog() {
        // Both choices dismiss the dialog and finish this activity; only the VIP button opens
        // MemberVipActivity first.
        CountLimitDialog countLimitDialog = new CountLimitDialog(this, false);
        countLimitDialog.setVipOpenListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countLimitDialog.dismiss();
                startActivity(new Intent(VideoToolsMergeActivity.this, MemberVipActivity.class));
                VideoToolsMergeActivity.this.finish();
            }
        });
        countLimitDialog.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countLimitDialog.dismiss();
                VideoToolsMergeActivity.this.finish();
            }
        });
        countLimitDialog.show();
    }

    /**
     * Single place where a merge ends: the indicator hides, the button is enabled again and the
     * dialog closes for success and failure alike.
     */
    private void observeMergeResult() {
        viewModel.getExportResult().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean success) {
                binding.progressChanging.setVisibility(View.GONE);
                binding.btnStartVideoMerge.setEnabled(true);
                hideProgress();
                if (success) {
                    ToastUtil.showLong(VideoToolsMergeActivity.this, R.string.video_tools_change_finish);
                    // The status text and the open-folder button stay visible until the next pick
                    // hides them.
                    binding.videoChangeStatusText.setVisibility(View.VISIBLE);
                    binding.btnOpenDownloadExportFolder.setVisibility(View.VISIBLE);
                } else {
                    ToastUtil.showShort(VideoToolsMergeActivity.this, R.string.video_tools_change_fail);
                }
            }
        });
    }

    public void hideProgress() {
        // hide keeps the dialog object so showProgress can reuse it; onDestroy dismisses it for
        // good.
        progressDialog.hide();
    }

    public void showProgress() {
        // Reset to 0 so a second merge does not start from the last bar value.
        progressDialog.setProgress(0);
        progressDialog.show();
    }

    public void updateProgress(int value) {
        progressDialog.setProgress(value);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 当获取选取的视频路径
        if (requestCode == REQUEST_CODE_VIDEO && resultCode == RESULT_OK && data != null) {
            Uri uri = data.getData();
            if (uri != null) {
                renderPackagesFrom(uri);
                // Runs right after starting the async load, so a name is set even if that pick is
                // later dropped.
                initOutputName();
            }
        }

    }

    @Override
    public void onClick(View v) {
        if (v.equals(binding.btnBack)) {
            finish();
        } else if (v.equals(binding.btnSelectFile)) {
            // Storage permission is only checked below Android 10; later versions skip straight to
            // the ABI check.
            if (!DeviceInfo.isAndroid10OrLater()) {
                if (!DeviceInfo.hasWriteStoragePermission()) {
                    showPermissionDialog();
                    return;
                }
            }
            // Merging needs an ARM ABI, 32 or 64 bit; other CPUs stop here before the picker
            // opens.
            if (!CpuAbiUtils.supportsAbi("armeabi-v7a") && !CpuAbiUtils.supportsAbi("arm64-v8a")) {
                ToastUtil.showShort(this, "当前机型不支持视频编辑功能");
                return;
            }
            // Hides the result of an earlier merge once a new selection begins.
            binding.videoChangeStatusText.setVisibility(View.GONE);
            binding.btnOpenDownloadExportFolder.setVisibility(View.GONE);
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("video/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(Intent.createChooser(intent, "选择一个文件"), REQUEST_CODE_VIDEO);
        } else if (v.equals(binding.btnEditVideoTargetName)) {
            TargetNameDialog nameDialog = new TargetNameDialog(this);
            nameDialog.setPresetName(outputName);
            nameDialog.setListener(new TargetNameDialog.NameListener() {
                @Override
                public void onConfirm(String name) {
                    outputName = name;
                    binding.videoTargetName.setText(outputName);
                }
            });
            nameDialog.show();
        } else if (v.equals(binding.btnStartVideoMerge)) {
            if (!DeviceInfo.isAndroid10OrLater()) {
                if (!DeviceInfo.hasWriteStoragePermission()) {
                    showPermissionDialog();
                    return;
                }
            }
            // The empty check only picks the message; an empty list would also fail the size check
            // below.
            if (videos.isEmpty()) {
                ToastUtil.showShort(this, "请选择文件");
                return;
            }
            if (videos.size() < 2) {
                ToastUtil.showShort(this, "至少添加两个视频");
                return;
            }
            if (TextUtils.isEmpty(outputName)) {
                ToastUtil.showShort(this, "请填写保存名称");
                return;
            }
            Video video = videos.get(0);
            // The first video is portrait (1) only if strictly taller than wide, so a square first
            // video counts as landscape (0), as squares do for the others too.
            int target = video.getVideoHeight() > video.getVideoWidth() ? 1 : 0;
            for (int i = 0; i < videos.size(); ++i) {
                if (i == 0) continue;
                Video current = videos.get(i);
                int type;
                // For the other videos, 0 (landscape) needs a frame at least as wide as tall,
                // otherwise 1.
                // Any video whose orientation differs from the first's stops the merge before the
                // button is disabled.
                if (current.getVideoWidth() >= current.getVideoHeight()) {
                    type = 0;
                } else {
                    type = 1;
                }
                if (type != target) {
                    ToastUtil.showLong(this, "为保证视频效果，请统一选择竖屏视频，或者统一选择横屏视频");
                    return;
                }
            }
            // Disabled only after all checks pass; the observer enables it again when the result
            // arrives.
            binding.btnStartVideoMerge.setEnabled(false);
            showProgress();
            int outputWidth, outputHeight;
            // Fixed output size by orientation, e.g. target 0 gives 1280x720 and target 1 gives
            // 720x1280, whatever the inputs measure.
            if (target == 0) {//横屏
                outputWidth = 1280;
                outputHeight = 720;
            } else {//竖屏
                outputWidth = 720;
                outputHeight = 1280;
            }
            FFmpegDownloadTasks.concatVideos(videos, outputName, outputFormat, outputWidth, outputHeight, new FFmpegDownloadTasks.TaskCallback() {
                @Override
                public void onFailure() {
                    // Moved to the main thread before setting the LiveData value and touching the
                    // dialog.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideProgress();
                            viewModel.getExportResult().setValue(false);
                        }
                    });
                }

                @Override
                public void onProgress(int progress) {
                    updateProgress(progress);
                }

                @Override
                public void onSuccess(String outputFile) {
                    // Android 10 and later go through saveToDownloads with a description and MIME
                    // type; older versions copy to the external Download folder.
                    if (DeviceInfo.isAndroid10OrLater()) {
                        viewModel.saveToDownloads(outputFile, outputName, outputFormat, "MU视频合并的文件", "video/mp4");
                    } else {
                        viewModel.saveToExternalDownload(outputFile, outputName, outputFormat);
                    }
                }
            });
        } else if (v.equals(binding.btnOpenDownloadExportFolder)) {
            Intent intent = new Intent(this, DownloadListActivity.class);
            // Opens the download list at tab index 2.
            intent.putExtra("param_tab", 2);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed so the dialog window does not outlive the activity.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // Deletes the temporary copies ("kg_mudown") of every path ever added to selectedPaths,
        // including videos later removed from the list, as the other tools do; the user's own
        // files stay.
        for (String path : selectedPaths) {
            File file = new File(path);
            if (path.contains("kg_mudown") && file.exists()) {
                file.delete();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 转发权限结果
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.trackEvent(this, "video_tools_merge_resume");
    }

    private class VideoAdapter extends RecyclerView.Adapter<VideoViewHolder> {
        @NonNull
        @Override
        public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated with the parent but not attached; RecyclerView adds the view itself.
            View v = VideoToolsMergeActivity.this.getLayoutInflater().inflate(R.layout.select_video_item, parent, false);
            return new VideoViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull VideoViewHolder holder, int position) {
            Video video = videos.get(position);
            // Shows the size read from the thumbnail, not from the file's metadata.
            holder.resolutionText.setText(video.getVideoWidth() + "x" + video.getVideoHeight());
            // A null or recycled bitmap falls back to a gray placeholder instead of drawing an
            // invalid image.
            if (video.getVideoImage() != null && !video.getVideoImage().isRecycled()) {
                holder.thumbnail.setImageBitmap(video.getVideoImage());
            } else {
                holder.thumbnail.setImageResource(R.drawable.image_placeholder_rect_gray);
            }
            holder.closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes by object, not by the bound position, which may be stale after
                    // earlier removals.
                    videos.remove(video);
                    // Position is read at click time, so it matches the item's current place in
                    // the list.
                    int position = holder.getAdapterPosition();
                    notifyItemRemoved(position);
                    // Rebinds the items after the removed one, whose positions each moved down by
                    // one.
                    notifyItemRangeChanged(position, videos.size()-position);
                }
            });
        }

        @Override
        public int getItemCount() {
            return videos.size();
        }
    }

    /**
     * Caches the three child views of select_video_item so binding does not look them up again.
     */
    private class VideoViewHolder extends RecyclerView.ViewHolder {
        private ImageView thumbnail;
        private ImageView closeButton;
        private TextView resolutionText;

        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.iv);
            closeButton = itemView.findViewById(R.id.ic_close);
            resolutionText = itemView.findViewById(R.id.text_resolution);
        }
    }
}
