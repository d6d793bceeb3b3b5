/*
 * Builds a list of video entries from the MediaStore Downloads collection, newest first by date
 * added. getLocalVideos() walks the cursor and skips rows whose file is gone or whose path lacks a
 * known video extension. For each remaining row it fills a Video with id, name, path, cached
 * thumbnail, duration, size and time. The private helpers use MediaMetadataRetriever to pull a
 * frame, and to read the duration when MediaStore reports none.
 */
package com.ixlavan.mudown.media;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.ixlavan.mudown.bean.Video;
import com.ixlavan.mudown.utils.AppConfig;
import com.ixlavan.mudown.utils.BitmapUtils2;
import com.ixlavan.mudown.utils.DeviceInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class VideoLoader {
    /**
     * 获得视频文件时长
     * @param path 视频文件路径
     * @return 返回视频文件时长
     */
    private static long getVideoDuration(String path) {
        long duration = 0;
        if (!TextUtils.isEmpty(path)) {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            try {
                mmr.setDataSource(path);
                duration = Long.parseLong(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                try {
                    mmr.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return duration;
    }

    /**
     * 获得视频文件缩略图
     * @param path 视频文件路径
     * @return 返回得到的视频图片
     */
    private static Bitmap getVideoFrame(String path) throws IOException {
        Bitmap b = null;
        MediaMetadataRetriever retriever = null;
        try {
            retriever = new MediaMetadataRetriever();
            retriever.setDataSource(path);
            b = retriever.getFrameAtTime();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (retriever != null) {
                retriever.release();
            }
        }
        return b;
    }

    /**
     * MediaStore.Downloads exists only from API 29, hence the Q requirement.
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    public static List<Video> getLocalVideos(Context context) {
        List<Video> videos = new ArrayList<>();
        final Cursor cursor = context.getContentResolver().query(MediaStore.Downloads.EXTERNAL_CONTENT_URI,null, null, null,
                    "date_added desc");
        try {
        // A null or empty cursor yields an empty list.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            // Every path through the loop body calls moveToNext exactly once, so the index stays
            // in step with the cursor row.
            for (int i = 0, count = cursor.getCount(); i < count; i++) {
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
                if (!new File(path).exists()) {
                    cursor.moveToNext();
                    continue;
                }
                Video item = new Video();
                item.setId(cursor.getInt(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID)));
                item.setVideoName(cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DISPLAY_NAME)));
                item.setVideoPath(path);
                try {
                    // Thumbnails are cached under rootDir/cache/ by MD5 of the path, and
                    // extraction is skipped when that PNG already exists; the path is set even if
                    // no frame was saved.
                    String targetPath = AppConfig.rootDir + "cache/" + DeviceInfo.md5(path.getBytes()) + ".png";
                    if (!new File(targetPath).exists()) {
                        Bitmap bitmap = getVideoFrame(path);
                        if (bitmap != null && !bitmap.isRecycled()) {
                            BitmapUtils2.saveBitmapAsPng(bitmap, targetPath);
                        }
                    }
                    item.setVideoImagePath(targetPath);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // This check runs after the thumbnail step, so a frame is attempted for every
                // existing file; it compares only the final characters, so clip.MOV passes after
                // lowercasing.
                String lowerPath = path.toLowerCase();
                if (!lowerPath.endsWith("mp4") && !lowerPath.endsWith("3gp") && !lowerPath.endsWith("mkv")
                        && !lowerPath.endsWith("wmv") && !lowerPath.endsWith("mov")
                        && !lowerPath.endsWith("avi")) {
                    cursor.moveToNext();
                    continue;
                }
                long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
                // A zero duration from MediaStore falls back to reading the file; if that also
                // gives 0, the duration stays unset.
                if (duration == 0) {
                    duration = getVideoDuration(item.getVideoPath());
                }
                if (duration > 0) {
                    item.setDuration(duration);
                }
                // getColumnIndexOrThrow makes a missing SIZE column throw, and the finally block
                // still closes the cursor.
                long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE));
                item.setVideoSize(size);
                long lastModified = 0;
                int lastModifiedColumn = cursor.getColumnIndex(MediaStore.MediaColumns.DATE_ADDED);
                if (lastModifiedColumn >= 0) {
                    // DATE_ADDED is in seconds and becomes milliseconds, so 120 turns into 120000;
                    // zero or negative values pass through unchanged, and a missing column leaves
                    // 0.
                    long seconds = cursor.getLong(lastModifiedColumn);
                    if (seconds > 0) {
                        lastModified = seconds * 1000L;
                    } else {
                        lastModified = seconds;
                    }
                }
                item.setVideoTime(lastModified);
                videos.add(item);
                cursor.moveToNext();
            }
        }
        } finally {
            // Closes the cursor on every exit, including exceptions thrown inside the loop.
            if (cursor != null) {
                cursor.close();
            }
        }
        return videos;
    }
}
