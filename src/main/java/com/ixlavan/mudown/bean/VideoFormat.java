/*
 * Collects string constants for format names and for MIME types grouped under M3U8, MP4 and MP3
 * prefixes, plus plain-text and HTML types and a 5 MB byte count. The class holds no logic, so any
 * matching against these values happens where they are read.
 */
package com.ixlavan.mudown.bean;

/**
 * 视频格式类
 */
public class VideoFormat {
    public static final String FORMAT_M3U8 = "m3u8";
    public static final String FORMAT_MP4 = "mp4";
    public static final String FORMAT_MPEG = "mpeg";
    public static final String FORMAT_FLV = "flv";
    public static final String FORMAT_MP3 = "mp3";
    public static final String FORMAT_UNKNOWN = "unknown";

    /**
     * 5 × 1024 × 1024 = 5,242,880 bytes. The product is computed in int, where it fits, and then
     * widened to long.
     */
    public static final long CONTENT_LENGTH_5MB = 5 * 1024 * 1024;

    public static final String MIME_TYPE_PLAIN = "text/plain";

    public static final String MIME_TYPE_HTML = "text/html";

    public static final String MIME_TYPE_M3U8_1 = "application/vnd.apple.mpegurl";
    public static final String MIME_TYPE_M3U8_2 = "application/mpegurl";
    public static final String MIME_TYPE_M3U8_3 = "application/x-mpegurl";
    public static final String MIME_TYPE_M3U8_4 = "audio/mpegurl";
    public static final String MIME_TYPE_M3U8_5 = "audio/x-mpegurl";
    /**
     * The M3U8 group includes the generic application/octet-stream, and the MP4 group includes avi
     * and flv types, so the grouping follows the constant names only.
     */
    public static final String MIME_TYPE_M3U8_6 = "application/octet-stream";
    public static final String MIME_TYPE_M3U8_7 = "application/x-mpeg";

    public static final String MIME_TYPE_MP4_1 = "video/mp4";
    public static final String MIME_TYPE_MP4_2 = "application/mp4";
    public static final String MIME_TYPE_MP4_3 = "video/h264";
    public static final String MIME_TYPE_MP4_4 = "video/x-m4v";
    public static final String MIME_TYPE_MP4_5 = "video/mp4v-es";
    public static final String MIME_TYPE_MP4_6 = "video/avi";
    public static final String MIME_TYPE_MP4_7 = "video/flv";

    public static final String MIME_TYPE_MP3_1 = "audio/mpeg";
    public static final String MIME_TYPE_MP3_2 = "audio/mp3";
    public static final String MIME_TYPE_MP3_3 = "audio/x-mp3";
    public static final String MIME_TYPE_MP3_4 = "audio/x-mpeg";
    public static final String MIME_TYPE_MP3_5 = "audio/x-mpg";

}
