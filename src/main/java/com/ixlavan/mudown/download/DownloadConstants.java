/*
 * Names the local broadcast actions and intent extras through which segment downloads report their
 * state. The finished broadcast, for example, carries the playlist URL, its md5, the media URL,
 * the short-URL md5 and the result that DownloadClusterBarrier reads.
 */
package com.ixlavan.mudown.download;

/**
 * Constants for the download manager
 */
public final class DownloadConstants {

    public static final String ACTION_DOWNLOAD_MEDIA_FINISHED = "${applicationId}.action.broadcast_download_media_finished";
    public static final String PARAM_DOWNLOAD_PLAYLIST_URL = "param_download_playlist_url";
    public static final String PARAM_DOWNLOAD_PLAYLIST_URL_MD5 = "param_download_playlist_url_md5";
    public static final String PARAM_DOWNLOAD_MEDIA_URL = "param_download_media_url";
    public static final String PARAM_DOWNLOAD_MEDIA_SHORT_URL_MD5 = "param_download_media_short_url_md5";
    public static final String PARAM_DOWNLOAD_MEDIA_RESULT = "param_download_media_result";
    /**
     *Intent EXTRA's
     */
    public static final String KEY_DOWNLOAD_MEDIA_URL = "param_download_media_url";
    /**
     * These KEY_ names hold the same strings as PARAM_DOWNLOAD_MEDIA_URL and
     * PARAM_DOWNLOAD_MEDIA_RESULT, so either name reads the same extra.
     */
    public static final String KEY_DOWNLOAD_MEDIA_RESULT = "param_download_media_result";

    //下载行为
    public static final String ACTION_DOWNLOAD_MEDIA_WAITING="${applicationId}.action.broadcast_download_media_waiting";
    public static final String ACTION_DOWNLOAD_MEDIA_START="${applicationId}.action.broadcast_download_media_start";
    public static final String ACTION_DOWNLOAD_MEDIA_STEP="${applicationId}.action.broadcast_download_media_step";

}
