/*
 * Fills a RecyclerView strip with video frame thumbnails taken from a FrameExtractor.
 * updateDuration must be called once the extractor knows the length; until then durationUs is 0
 * and the list is empty. Each bind gives the cell an equal share of the screen width, drops the
 * holder's previous request and bitmap, and requests the frame for that position. The holder then
 * shows the frame and keeps its BitmapRef until the next bind.
 */
package com.ixlavan.mudown.videoeditor;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlavan.mudown.R;

import java.util.concurrent.TimeUnit;

public class VideoThumbnailAdapter extends RecyclerView.Adapter<VideoThumbnailAdapter.ThumbViewHolder> {
    private static final int MAX_THUMB_COUNT = 10;
    private Context context;
    private long durationUs;
    private FrameExtractor frameExtractor;
    private long maxSegmentSeconds = Integer.MAX_VALUE;
    private float secondsPerThumb;
    private int screenWidth;

    public VideoThumbnailAdapter(Context context, FrameExtractor frameExtractor) {
        this.context = context;
        this.frameExtractor = frameExtractor;
        screenWidth = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
    }

    public long updateDuration() {
        durationUs = frameExtractor.getDuration();
        notifyDataSetChanged();
        return durationUs;
    }

    @Override
    public void onBindViewHolder(final ThumbViewHolder holder, final int positionIndex) {
        // Example: durationUs 20000 with 10 items gives 2.0, so position 3 requests 6 seconds,
        // i.e. 6,000,000,000 ns.
        secondsPerThumb = ((float) durationUs / getItemCount()) / 1000;
        // Cancels the earlier request and releases the bitmap this holder showed before, so the
        // recycled cell does not keep it.
        if (holder.loadTask != null) {
            holder.loadTask.cancel(false);
            holder.loadTask = null;
        }
        if (holder.bitmapRef != null) {
            holder.bitmapRef.release();
            holder.bitmapRef = null;
        }
        ViewGroup.LayoutParams layoutParams = holder.thumbLayout.getLayoutParams();
        // Example: a 1080 px screen and 10 items give 108 px per cell.
        layoutParams.width = screenWidth / getItemCount();
        holder.thumbLayout.setLayoutParams(layoutParams);
        holder.loadTask = frameExtractor.requestFrame(holder, TimeUnit.SECONDS.toNanos((long) (positionIndex * secondsPerThumb)));
    }

    @NonNull
    @Override
    public ThumbViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ThumbViewHolder(LayoutInflater.from(context).inflate(R.layout.video_edit_thumb_item, parent, false));
    }

    @Override
    public int getItemCount() {
        // Zero duration yields no items, so onBindViewHolder is never reached with a zero count.
        if (durationUs == 0) return 0;
        long videoDuration = (int) (durationUs / 1000);
        // With maxSegmentSeconds at its initial value the count is MAX_THUMB_COUNT. Otherwise,
        // e.g. 30 against 15, integer division gives 2, times 10 is 20 thumbnails.
        if (videoDuration > maxSegmentSeconds) {
            videoDuration = Math.round((durationUs / 1000) / maxSegmentSeconds * MAX_THUMB_COUNT);
        } else {
            videoDuration = MAX_THUMB_COUNT;
        }
        return (int) videoDuration;
    }


    /**
     * One thumbnail cell with its pending extractor task and the BitmapRef it displays, of which
     * it holds one reference.
     */
    static class ThumbViewHolder extends RecyclerView.ViewHolder implements FrameExtractor.FrameListener {
        FrameLayout thumbLayout;
        ImageView thumbView;
        AsyncTask<?, ?, ?> loadTask;
        BitmapRef bitmapRef;

        ThumbViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbLayout = itemView.findViewById(R.id.thumb_layout);
            thumbView = itemView.findViewById(R.id.video_thumb);
        }

        @Override
        public void onFrameReady(BitmapRef bitmap, long timeUs) {
            if (bitmap != null) {
                // A different ref replaces the held one, which is released first; the same ref
                // arriving again is not released, so its reference stays valid.
                if (bitmapRef != null && bitmapRef != bitmap) {
                    bitmapRef.release();
                }
                bitmapRef = bitmap;
                thumbView.setImageBitmap(bitmap.getBitmap());
            }
        }
    }
}
