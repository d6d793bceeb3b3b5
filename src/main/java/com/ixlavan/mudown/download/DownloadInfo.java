package com.ixlavan.mudown.download;

/**
 * One HLS segment download: its address and the playlist it belongs to, where it is written,
 * the decryption to apply, how far it got, and whether it was cancelled.
 */
public class DownloadInfo {
    public String url;
    public String shortUrlMd5;
    public String playListUrl;
    public String playListUrlMd5;
    public int downloadedSize;
    public int progress;
    /** The folder the temporary file is written to, ending in "/". */
    public String saveDir;
    /** The finished file. */
    public String savePath;
    /** Decrypts the downloaded bytes; null when the segment is not encrypted. */
    public ByteChunkFilter filter;
    /** Set by another thread to stop the running download. */
    public volatile boolean cancelled;
}
