/*
 * Mutable holder for one sniffed media URL: its name and type, the host, origin, referer and
 * cookie values, remote size, duration and variant count, a group tag and a cancel flag.
 * SnifferManager uses videoUrl as its map key, compares groupTag in cancelGroup, and sets the flag
 * on cancel. Fields start as null, zero or false, and the setters perform no checks.
 */
package com.ixlavan.mudown.sniffer;

/**
 * equals and hashCode are not overridden, so SnifferManager's conditional removals and its
 * onRemove equals test compare object identity, not field values.
 */
public class VideoInfo {

    // ========== 基本信息 ==========
    private String videoUrl;
    private String videoName;
    private String videoType;

    // ========== 会话信息 ==========
    private String host;
    private String origin;
    private String referer;

    // ========== 远程视频信息 ==========
    private long remoteVideoSize;
    /**
     * Duration and variant count are int, while size is long.
     */
    private int remoteVideoDuration;
    private int remoteVariantSize;

    // ========== 下载状态 ==========
    private volatile boolean isCanceled;

    /**
     * cancelGroup calls equals on the requested tag, so an entry whose tag is null never matches
     * any group.
     */
    private String groupTag;
    private String cookie;

    public String getCookie() {
        return cookie;
    }

    public String getGroupTag() {
        return groupTag;
    }

    public String getHost() {
        return host;
    }

    public String getOrigin() {
        return origin;
    }

    public String getReferer() {
        return referer;
    }

    public int getRemoteVariantSize() {
        return remoteVariantSize;
    }

    public int getRemoteVideoDuration() {
        return remoteVideoDuration;
    }

    public long getRemoteVideoSize() {
        return remoteVideoSize;
    }

    public String getVideoName() {
        return videoName;
    }

    public String getVideoType() {
        return videoType;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    /**
     * Backed by a volatile field, so a cancel set on one thread is seen by a task reading it on
     * another.
     */
    public boolean isCanceled() {
        return isCanceled;
    }

    public void setCanceled(boolean canceled) {
        isCanceled = canceled;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public void setGroupTag(String groupTag) {
        this.groupTag = groupTag;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }

    public void setRemoteVariantSize(int remoteVariantSize) {
        this.remoteVariantSize = remoteVariantSize;
    }

    public void setRemoteVideoDuration(int remoteVideoDuration) {
        this.remoteVideoDuration = remoteVideoDuration;
    }

    @Override
    public String toString() {
        // The cookie is left out of this string.
        return "SnifferVideoInfo{" +
                "groupTag='" + groupTag + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                ", videoName='" + videoName + '\'' +
                ", videoType='" + videoType + '\'' +
                ", host='" + host + '\'' +
                ", origin='" + origin + '\'' +
                ", referer='" + referer + '\'' +
                ", remoteVideoSize=" + remoteVideoSize +
                ", remoteVideoDuration=" + remoteVideoDuration +
                ", remoteVariantSize=" + remoteVariantSize +
                ", isCanceled=" + isCanceled +
                '}';
    }

    public void setRemoteVideoSize(long remoteVideoSize) {
        this.remoteVideoSize = remoteVideoSize;
    }

    /**
     * Sets only the group tag; the no-argument constructor leaves it null.
     */
    public VideoInfo(String groupTag) {
        this.groupTag = groupTag;
    }

    public VideoInfo() {
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    /**
     * SnifferManager looks entries up by the current URL, so changing it after addTask leaves the
     * map keyed by the old value.
     */
    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

}
