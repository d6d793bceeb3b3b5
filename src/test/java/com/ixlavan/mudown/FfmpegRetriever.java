/*
 * Answers MediaMetadataRetriever calls under Robolectric by running ffmpeg through Ffmpeg.
 * setDataSource probes the file once and keeps the printed report in info, and extractMetadata and
 * rotation pull values out of that text with regular expressions. A content Uri is first copied to
 * a temporary file so that ffmpeg has a path to read. getFrameAtTime asks ffmpeg for one raw ARGB
 * frame at the requested time and packs it into a Bitmap sized from the reported width and height,
 * swapped for a quarter-turn rotation. A data source must be set before any other call, because
 * every other method reads file or info.
 */
package com.ixlavan.mudown;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The device's media retriever, which Robolectric lacks, answered by the ffmpeg program: the
 * duration, size and rotation a file reports, and its frames.
 */
@Implements(MediaMetadataRetriever.class)
public class FfmpegRetriever {
    /**
     * Set by setDataSource; getFrameAtTime hands its path to ffmpeg.
     */
    private File file;
    /**
     * The report ffmpeg printed for file. It starts empty, so find returns null before a source is
     * set.
     */
    private String info = "";

    @Implementation
    protected void setDataSource(String path) {
        file = new File(path);
        try {
            // probe ignores ffmpeg's exit code, so the report is kept even though only an input
            // was given. A file ffmpeg cannot read has no Duration line and is refused just below.
            info = Ffmpeg.probe(file);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
        if (!info.contains("Duration: ")) {
            throw new IllegalArgumentException("not a media file: " + path);
        }
    }

    @Implementation
    protected void setDataSource(Context context, Uri uri) throws Exception {
        // A file Uri is read in place. Any other scheme is copied through the content resolver.
        if ("file".equals(uri.getScheme())) {
            setDataSource(uri.getPath());
            return;
        }
        File copy = File.createTempFile("retriever", ".media");
        // deleteOnExit removes the copy only when the JVM ends, so each such call leaves one file
        // until then.
        copy.deleteOnExit();
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            in.transferTo(out);
        }
        setDataSource(copy.getPath());
    }

    /**
     * Returns the first capture group of the first match in info, or null when nothing matches.
     */
    private String find(String regex) {
        Matcher m = Pattern.compile(regex).matcher(info);
        return m.find() ? m.group(1) : null;
    }

    private int rotation() {
        // The captured angle is taken as counter-clockwise and turned into a clockwise one in
        // 0..359. For example, 90 gives (360-90)%360 = 270, and -90 gives (360+90)%360 = 90.
        String ccw = find("rotation of (-?[0-9.]+) degrees");
        return ccw == null ? 0 : (int) ((360 - Math.round(Double.parseDouble(ccw))) % 360);
    }

    @Implementation
    protected String extractMetadata(int key) {
        switch (key) {
            case MediaMetadataRetriever.METADATA_KEY_DURATION:
                // The duration reads as H:MM:SS.cc. For example, 00:00:03.02 gives 0*3600 + 0*60 +
                // 3.02 = 3.02 s, which is returned as "3020" milliseconds.
                String[] hms = find("Duration: ([0-9:.]+)").split(":");
                double seconds = Integer.parseInt(hms[0]) * 3600 + Integer.parseInt(hms[1]) * 60 + Double.parseDouble(hms[2]);
                return String.valueOf(Math.round(seconds * 1000));
            case MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH:
                // The lazy .*? skips codec and pixel-format fields up to the first ", digits x
                // digits", so "Video: h264 (High), yuv420p, 160x120" gives 160. This is the size
                // as stored, before rotation.
                return find("Video: .*?, ([0-9]+)x[0-9]+");
            case MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT:
                return find("Video: .*?, [0-9]+x([0-9]+)");
            case MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION:
                return String.valueOf(rotation());
            case MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO:
                // Any audio stream in the report answers "yes"; without one the answer is null.
                return info.contains("Audio: ") ? "yes" : null;
            // Keys not handled here read as absent.
            default:
                return null;
        }
    }

    @Implementation
    protected Bitmap getFrameAtTime(long timeUs, int option) throws Exception {
        int w = Integer.parseInt(extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        int h = Integer.parseInt(extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        // ffmpeg outputs the frame turned for display, so a 90 or 270 rotation swaps the stored
        // width and height to match the bytes it returns.
        if (rotation() % 180 != 0) {
            int t = w;
            w = h;
            h = t;
        }
        // Negative times, such as -1 from the no-argument form, become 0. Microseconds become
        // seconds, so 1500000 gives -ss 1.5, placed before -i so that ffmpeg seeks the input.
        byte[] argb = Ffmpeg.output("-ss", String.valueOf(Math.max(0, timeUs) / 1e6), "-i", file.getPath(),
                "-frames:v", "1", "-f", "rawvideo", "-pix_fmt", "argb", "-");
        // When the output has fewer bytes than one whole w x h frame at 4 bytes a pixel, the
        // result is null rather than a partial bitmap.
        if (argb.length < w * h * 4) {
            return null;
        }
        int[] colors = new int[w * h];
        for (int i = 0; i < colors.length; i++) {
            // Each pixel arrives as A, R, G, B bytes and is packed into one int, so ff 10 20 30
            // becomes 0xff102030.
            colors[i] = (argb[4 * i] & 0xff) << 24 | (argb[4 * i + 1] & 0xff) << 16 | (argb[4 * i + 2] & 0xff) << 8 | (argb[4 * i + 3] & 0xff);
        }
        return Bitmap.createBitmap(colors, w, h, Bitmap.Config.ARGB_8888);
    }

    @Implementation
    protected Bitmap getFrameAtTime(long timeUs) throws Exception {
        // Delegates to the two-argument form with OPTION_CLOSEST_SYNC.
        return getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
    }

    @Implementation
    protected Bitmap getFrameAtTime() throws Exception {
        // The -1 becomes 0 in the two-argument form, so this returns the first frame.
        return getFrameAtTime(-1, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
    }

    /**
     * Nothing to free: each call runs its own ffmpeg process, and any temporary copy is left to
     * deleteOnExit.
     */
    @Implementation
    protected void release() {
    }
}
