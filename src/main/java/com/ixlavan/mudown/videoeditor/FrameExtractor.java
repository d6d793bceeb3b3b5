package com.ixlavan.mudown.videoeditor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;

/**
 * Decodes frames of one video into pooled bitmaps of a fixed size. The duration is in
 * milliseconds; a frame is asked for by its time in nanoseconds and delivered with its time in
 * microseconds.
 */
public class FrameExtractor {
    public interface FrameListener {
        void onFrameReady(BitmapRef bitmap, long timeUs);
    }

    private final ObjectPool<BitmapRef> pool;
    private final int width;
    private final int height;
    private MediaMetadataRetriever retriever;
    private long durationMs;

    public FrameExtractor(int width, int height) {
        this.width = width;
        this.height = height;
        this.pool = new ObjectPool<>(new BitmapAllocator(width, height));
    }

    /** Opens the video and reads its length; false when it cannot be read. */
    public synchronized boolean setDataSource(String path) {
        releaseRetriever();
        durationMs = 0;
        retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            durationMs = value == null ? 0 : Long.parseLong(value);
            return true;
        } catch (RuntimeException e) {
            releaseRetriever();
            return false;
        }
    }

    /** The video's length in milliseconds. */
    public long getDuration() {
        return durationMs;
    }

    private synchronized BitmapRef decode(long timeUs) {
        if (retriever == null) {
            return null;
        }
        Bitmap frame;
        try {
            frame = retriever.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (RuntimeException e) {
            return null;
        }
        if (frame == null) {
            return null;
        }
        BitmapRef ref = pool.acquire();
        new Canvas(ref.getBitmap()).drawBitmap(frame, null, new Rect(0, 0, width, height), null);
        frame.recycle();
        return ref;
    }

    /** Decodes the frame at timeNs in the background and hands it to the listener. */
    public AsyncTask<?, ?, ?> requestFrame(final FrameListener listener, final long timeNs) {
        final long timeUs = timeNs / 1000;
        return new AsyncTask<Void, Void, BitmapRef>() {
            @Override
            protected BitmapRef doInBackground(Void... voids) {
                return decode(timeUs);
            }

            @Override
            protected void onPostExecute(BitmapRef bitmapRef) {
                listener.onFrameReady(bitmapRef, timeUs);
            }

            @Override
            protected void onCancelled(BitmapRef bitmapRef) {
                // A frame decoded for a cancelled request goes back to the pool.
                if (bitmapRef != null) {
                    bitmapRef.release();
                }
            }
        }.execute();
    }

    private void releaseRetriever() {
        if (retriever != null) {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
            retriever = null;
        }
    }

    public synchronized void release() {
        releaseRetriever();
        pool.release();
    }
}
