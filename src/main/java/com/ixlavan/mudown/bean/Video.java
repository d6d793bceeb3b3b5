/*
 * Holds one video's metadata: id, name, path, width, height, duration, size, a time value, an
 * in-memory Bitmap and an image path. Every field starts at 0 or null and changes only through its
 * setter. Nothing checks that the values agree, for example width and height against the Bitmap's
 * own size.
 */
package com.ixlavan.mudown.bean;

import android.graphics.Bitmap;

public class Video {

    private int id;
    private String videoName;
    private String videoPath;
    private int videoWidth;
    private int videoHeight;
    /**
     * duration and videoSize are longs while width and height are ints, and none of them is
     * range-checked.
     */
    private long duration;
    private long videoSize;
    private long videoTime;
    /**
     * The Bitmap is held by reference, so a Video keeps its pixel memory reachable until this
     * field is cleared or the Video itself is dropped.
     */
    private Bitmap videoImage;
    private String videoImagePath;

    public long getDuration() {
        return duration;
    }

    public int getId() {
        return id;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public Bitmap getVideoImage() {
        return videoImage;
    }

    public String getVideoImagePath() {
        return videoImagePath;
    }

    public String getVideoName() {
        return videoName;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public long getVideoSize() {
        return videoSize;
    }

    public long getVideoTime() {
        return videoTime;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public void setVideoImage(Bitmap videoImage) {
        this.videoImage = videoImage;
    }

    public void setVideoImagePath(String videoImagePath) {
        this.videoImagePath = videoImagePath;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public void setVideoSize(long videoSize) {
        this.videoSize = videoSize;
    }

    public void setVideoTime(long videoTime) {
        this.videoTime = videoTime;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    /**
     * Labels videoTime as dateModified in the output and leaves out videoImagePath. It prints the
     * Bitmap through its own toString, or as null when unset, never its pixels.
     */
    @Override
    public String toString() {
        return "Video{" +
                "id=" + id +
                ", videoName='" + videoName + '\'' +
                ", videoPath='" + videoPath + '\'' +
                ", videoWidth=" + videoWidth +
                ", videoHeight=" + videoHeight +
                ", duration=" + duration +
                ", videoSize=" + videoSize +
                ", dateModified=" + videoTime +
                ", videoImage=" + videoImage +
                '}';
    }
}
