package com.ixlavan.mudown.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixlavan.mudown.databinding.VideoRangeSliderBinding;
import com.ixlavan.mudown.utils.DeviceInfo;
import com.ixlavan.mudown.videoeditor.FrameExtractor;
import com.ixlavan.mudown.videoeditor.VideoThumbnailAdapter;
import com.kk.taurus.playerbase.widget.BaseVideoView;

/**
 * Picks a part of a video: a strip of thumbnails across the video, a range bar over it, and the
 * start, end and length of the picked part (all times in milliseconds).
 */
public class VideoRangeSlider extends FrameLayout {
    private final VideoRangeSliderBinding binding;
    private final FrameExtractor frameExtractor;
    private final VideoThumbnailAdapter thumbnailAdapter;
    private BaseVideoView videoView;
    private long totalTime;

    public VideoRangeSlider(Context context) {
        this(context, null);
    }

    public VideoRangeSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        binding = VideoRangeSliderBinding.inflate(LayoutInflater.from(context), this, true);
        int thumbSize = Math.round(48 * getResources().getDisplayMetrics().density);
        frameExtractor = new FrameExtractor(thumbSize, thumbSize);
        thumbnailAdapter = new VideoThumbnailAdapter(context, frameExtractor);
        binding.videoThumbnails.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        binding.videoThumbnails.setAdapter(thumbnailAdapter);
    }

    /** The player whose position the slider follows. */
    public void setVideoView(BaseVideoView videoView) {
        this.videoView = videoView;
    }

    public void setOnRangeSeekBarChangeListener(RangeSeekBar.OnRangeChangeListener listener) {
        binding.rangeSeekBar.setOnRangeChangeListener(listener);
    }

    /** Opens the video, reads its length and lays out its thumbnails; the whole video is picked. */
    public void setDataSource(String path) {
        frameExtractor.setDataSource(path);
        totalTime = thumbnailAdapter.updateDuration();
        setStartTime(0);
        setEndTime(totalTime);
        setDuration(totalTime);
    }

    public long getTotalTime() {
        return totalTime;
    }

    /** The playback position as a fraction of the video. */
    public void setFrameProgress(float progress) {
        binding.rangeSeekBar.setProgress(progress);
    }

    public void setStartTime(long ms) {
        binding.tvStartTime.setText(DeviceInfo.formatVideoTime((int) ms));
    }

    public void setEndTime(long ms) {
        binding.tvEndTime.setText(DeviceInfo.formatVideoTime((int) ms));
    }

    public void setDuration(long ms) {
        binding.tvDuration.setText(DeviceInfo.formatVideoTime((int) ms));
    }

    public void release() {
        videoView = null;
        frameExtractor.release();
    }
}
