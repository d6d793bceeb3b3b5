/*
 * Lists the device's local videos, fetched by VideoLoader off the main thread on Android Q and
 * later, in a RecyclerView. A tap plays a video. A long press, or Delete in the more-popup, asks
 * for confirmation and then deletes the video's MediaStore Downloads entry. Share sends the same
 * content URI through a chooser. The list in videos is shared by the adapter, the load callback
 * and the delete callback, and the adapter reads current positions from it at click time. The
 * header button opens the system document picker at the Download folder, and thumbnail files are
 * deleted when the view is destroyed.
 */
package com.ixlavan.mudown.view.fragment;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlavan.mudown.R;
import com.ixlavan.mudown.bean.Video;
import com.ixlavan.mudown.databinding.FragmentDownloadExportBinding;
import com.ixlavan.mudown.media.VideoLoader;
import com.ixlavan.mudown.utils.DeviceInfo;
import com.ixlavan.mudown.utils.ImageLoader;
import com.ixlavan.mudown.utils.RxSchedulers;
import com.ixlavan.mudown.utils.ToastUtil;
import com.ixlavan.mudown.view.ConfirmDialog;
import com.ixlavan.mudown.view.VideoExportMorePopup;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class DownloadExportFragment extends BaseViewBindingFragment<FragmentDownloadExportBinding> implements View.OnClickListener {

    private VideoAdapter adapter;
    /**
     * Backing list for the adapter. Loading replaces its contents and deletion removes single
     * entries.
     */
    private List<Video> videos = new ArrayList<>();

    @Override
    public void initView(@Nullable Bundle savedInstanceState, View view) {
        // Runs inside onCreateView after the binding is inflated, so binding fields are set here.
        binding.btnOpenDownloadExportFolder.setOnClickListener(this);
        binding.videoRecyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new VideoAdapter();
        binding.videoRecyclerview.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        if (v.equals(binding.btnOpenDownloadExportFolder)) {
            // Content URI of the primary storage's Download folder, passed as the picker's initial
            // location.
            Uri uri = Uri.parse("content://com.android.externalstorage.documents/document/primary:Download");
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setType("*/*");
            intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, uri);
            // Starts the picker only if some activity can handle the intent. Otherwise it shows a
            // toast instead of throwing.
            if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                startActivity(intent);
            } else {
                ToastUtil.showShort(getActivity(), R.string.download_detail_open_sdcard_directory_fail);
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // MediaStore.Downloads needs API 29, so on older versions nothing is loaded and the list
        // stays empty.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            binding.loadingView.setVisibility(View.VISIBLE);
            loadVideos();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Deletes each video's thumbnail file once the view is gone. Videos with an empty image
        // path are skipped.
        for (Video video : videos) {
            if (!TextUtils.isEmpty(video.getVideoImagePath())) {
                File f = new File(video.getVideoImagePath());
                if (f.exists()) {
                    f.delete();
                }
            }
        }
    }

    @RequiresApi(value = Build.VERSION_CODES.Q)
    private void loadVideos() {
        // just(0) only triggers the chain; map does the real work by calling VideoLoader. The
        // subscription is added to the base class's container, so it ends when the view is
        // destroyed.
        addDisposable(Observable.just(0)
                .map(new Function<Integer, List<Video>>() {
                    @Override
                    public List<Video> apply(Integer integer) throws Exception {
                        return VideoLoader.getLocalVideos(getActivity());
                    }
                })
                .compose(RxSchedulers.ioMainObservable())
                .subscribe(new Consumer<List<Video>>() {
                    @Override
                    public void accept(List<Video> videos) throws Exception {
                        binding.loadingView.setVisibility(View.GONE);
                        // Clearing first replaces the old contents instead of appending to them.
                        DownloadExportFragment.this.videos.clear();
                        DownloadExportFragment.this.videos.addAll(videos);
                        adapter.notifyDataSetChanged();

                        // The empty view is shown only for an empty result and is never hidden
                        // again here.
                        if (DownloadExportFragment.this.videos.isEmpty()) {
                            binding.emptyView.setVisibility(View.VISIBLE);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On a load error the loading view is hidden and the empty view is shown.
                        binding.loadingView.setVisibility(View.GONE);
                        binding.emptyView.setVisibility(View.VISIBLE);
                    }
                }));
    }

    private class VideoViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView nameText, sizeText, durationText, dateText;
        ImageView moreButton;

        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.video_thumbnail);
            nameText = itemView.findViewById(R.id.video_name);
            sizeText = itemView.findViewById(R.id.video_size);
            durationText = itemView.findViewById(R.id.video_duration);
            dateText = itemView.findViewById(R.id.video_date);
            moreButton = itemView.findViewById(R.id.btn_more);
        }
    }

    private class VideoAdapter extends RecyclerView.Adapter<VideoViewHolder> {

        @NonNull
        @Override
        public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = getActivity().getLayoutInflater().inflate(R.layout.item_video_export, parent, false);
            return new VideoViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull VideoViewHolder holder, int position) {
            final Video video = videos.get(position);

            holder.nameText.setText(video.getVideoName());
            // A size of zero or less shows the "unknown" label. For example, 0 gives "大小: 未知".
            if (video.getVideoSize() > 0) {
                holder.sizeText.setText("大小: " + DeviceInfo.formatFileSizeBinary(video.getVideoSize(), 2));
            } else {
                holder.sizeText.setText("大小: 未知");
            }

            if (video.getDuration() > 0) {
                // Duration is cast to int for formatting. Zero or less shows the "unknown" label.
                holder.durationText.setText("时长: " + DeviceInfo.formatVideoTime((int) video.getDuration()));
            } else {
                holder.durationText.setText("时长: 未知");
            }

            if (video.getVideoTime() > 0) {
                String dateStr = DeviceInfo.formatDateTime(video.getVideoTime());
                holder.dateText.setText(dateStr);
            } else {
                holder.dateText.setText("");
            }
            // Loads the thumbnail with corner radius 8, using the gray placeholder both while
            // loading and on failure.
            ImageLoader.loadRounded(getActivity(), video.getVideoImagePath(), holder.thumbnail, R.drawable.image_placeholder_rect_gray, R.drawable.image_placeholder_rect_gray, 8);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each listener reads the holder's current position at click time, because
                    // removals shift rows after binding. NO_POSITION and the size check skip a row
                    // that is being removed.
                    int adapterPosition = holder.getAdapterPosition();
                    if (adapterPosition != RecyclerView.NO_POSITION && adapterPosition < videos.size()) {
                        openVideo(videos.get(adapterPosition));
                    }
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int adapterPosition = holder.getAdapterPosition();
                    if (adapterPosition != RecyclerView.NO_POSITION && adapterPosition < videos.size()) {
                        showDeleteDialog(videos.get(adapterPosition), adapterPosition);
                    }
                    // Returning true consumes the long press, so no click follows it.
                    return true;
                }
            });

            holder.moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int adapterPosition = holder.getAdapterPosition();
                    if (adapterPosition != RecyclerView.NO_POSITION && adapterPosition < videos.size()) {
                        Video video = videos.get(adapterPosition);
                        // The popup is anchored to the row's more button, and its actions use the
                        // video read when the popup opened.
                        final VideoExportMorePopup morePopup = new VideoExportMorePopup(getActivity(), holder.moreButton);
                        morePopup.setListener(new VideoExportMorePopup.OnVideoActionListener() {
                            @Override
                            public void onPlay() {
                                openVideo(video);
                            }

                            @Override
                            public void onDelete() {
                                // Uses the position captured when the popup opened; deleteVideo
                                // looks up the video's current index before removing.
                                showDeleteDialog(video, adapterPosition);
                            }

                            @Override
                            public void onShare() {
                                shareVideo(video);
                            }
                        });
                        morePopup.show();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return videos.size();
        }
    }

    /**
     * A null or empty path does nothing.
     */
    private void openVideo(Video video) {
        String videoPath = video.getVideoPath();
        if (videoPath != null && !videoPath.isEmpty()) {
            DeviceInfo.playVideo(getActivity(), videoPath);
        }
    }

    /**
     * Appends the video id to the Downloads collection URI; for example, id 42 gives
     * EXTERNAL_CONTENT_URI/42. Returns true only if at least one row was deleted. Exceptions are
     * printed and give false.
     */
    private Boolean deleteMediaStoreEntry(Video video) throws Exception {
        try {
            Uri videoUri = Uri.withAppendedPath(MediaStore.Downloads.EXTERNAL_CONTENT_URI, String.valueOf(video.getId()));
            int deleteCount = getActivity().getContentResolver().delete(videoUri, null, null);
            return deleteCount > 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @RequiresApi(value = Build.VERSION_CODES.Q)
    private void deleteVideo(Video video, int position) {
        // The delete runs inside fromCallable. A false result and an error both show the "delete
        // failed" toast.
        addDisposable(Observable.fromCallable(new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        return deleteMediaStoreEntry(video);
                    }
                })
                .compose(RxSchedulers.ioMainObservable())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            // The video's current index is looked up now, since earlier removals
                            // may have shifted it since the dialog opened.
                            int index = videos.indexOf(video);
                            if (index >= 0) {
                                videos.remove(index);
                                adapter.notifyItemRemoved(index);
                                // Rebinds the rows after the removed one. For example, with 5
                                // videos, removing index 1 leaves 4, so rows 1 to 3 are refreshed
                                // (count 4 - 1 = 3).
                                adapter.notifyItemRangeChanged(index, videos.size() - index);
                            }
                        } else {
                            ToastUtil.showShort(getActivity(), "删除失败");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtil.showShort(getActivity(), "删除失败");
                    }
                }));
    }

    private String getMimeType(String filename) {
        String mimeType = null;
        if (!TextUtils.isEmpty(filename)) {
            String extension = MimeTypeMap.getFileExtensionFromUrl(filename);
            if (!TextUtils.isEmpty(extension)) {
                mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
            }
        }
        if (TextUtils.isEmpty(mimeType)) {
            mimeType = "video/*";
        }
        return mimeType;
    }

    @RequiresApi(value = Build.VERSION_CODES.Q)
    private void shareVideo(Video video) {
        // Builds the same content URI as deletion. The read grant flag and the ClipData let the
        // receiving app open it.
        Uri videoUri = Uri.withAppendedPath(MediaStore.Downloads.EXTERNAL_CONTENT_URI, String.valueOf(video.getId()));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(getMimeType(video.getVideoName()));
        intent.putExtra(Intent.EXTRA_STREAM, videoUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setClipData(ClipData.newRawUri("video", videoUri));
        try {
            // 使用 createChooser 显示选择器
            startActivity(Intent.createChooser(intent, getString(R.string.share_to)));
        } catch (Exception e) {
            // Any failure to start the chooser shows the share-failed toast.
            ToastUtil.showShort(getActivity(), R.string.share_faild);
        }
    }

    @RequiresApi(value = Build.VERSION_CODES.Q)
    private void showDeleteDialog(Video video, int position) {
        // The positive button dismisses the dialog and then starts the delete. The negative button
        // only dismisses.
        final ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
        confirmDialog.setMessage("确定要删除这个视频吗？");
        confirmDialog.setPositiveText(R.string.ok);
        confirmDialog.setNegativeText(R.string.cancel);

        confirmDialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                deleteVideo(video, position);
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
}
