/*
 * Probes a sniffed media URL over HTTP and classifies it as an HLS playlist, a video file or an
 * audio file, recording the size, duration or variant count on the shared VideoInfo. run() first
 * tells the listener to remove the entry and derives a playlist name from the URL. It then calls
 * doDownload(), which sends a GET, follows redirects itself, and checks Content-Type and length.
 * For playlist, plain-text or small responses it reads up to 5 MB of the body and parses it with
 * the m3u8 library. The notified flag lets only one onFinish or onCancel reach the listener, and
 * the finally block sends a failure or cancellation if none was sent. compareTo sorts tasks whose
 * URL mentions m3u8 first.
 */
package com.ixlavan.mudown.sniffer;

import android.text.TextUtils;

import com.ixlavan.mudown.utils.AppConfig;
import com.ixlavan.mudown.utils.GuidePreferences;
import com.ixlavan.mudown.utils.GzipUtils;

import io.lindstrom.m3u8.model.MediaSegment;
import io.lindstrom.m3u8.model.Variant;
import io.lindstrom.m3u8.model.MasterPlaylist;
import io.lindstrom.m3u8.model.MediaPlaylist;
import io.lindstrom.m3u8.parser.MasterPlaylistParser;
import io.lindstrom.m3u8.parser.MediaPlaylistParser;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * 下载任务，判断资源是什么类型的文件
 */
public class DownloadTask implements Runnable, Comparable<DownloadTask> {

    /**
     * Shared probe target: its cancel flag is polled between steps, and type, name, size, duration
     * and variant count are written back to it.
     */
    private VideoInfo videoInfo;

    private SnifferManager.SnifferListener listener;
    /**
     * Latch set by notifyCancelled and notifyFinished; once it is true, later notifications are
     * dropped, and the finally block in doDownload uses it to detect that no outcome was sent.
     */
    private boolean notified;
    private static final int maxRedirects = 3;

    public DownloadTask(VideoInfo videoInfo, SnifferManager.SnifferListener listener) {
        this.videoInfo = videoInfo;
        this.listener = listener;
    }


    @Override
    public void run() {
        // 如果取消了，则不执行
        if (videoInfo.isCanceled()) {
            // A task cancelled before it starts gets only onCancel, never onRemove.
            notifyCancelled();
            return;
        }

        listener.onRemove(videoInfo);

        // 如果已经是 m3u8，则尝试设置文件名
        if ("m3u8".equals(videoInfo.getVideoType())) {
            int start = videoInfo.getVideoUrl().indexOf(".m3u8");
            int pos = start;
            if (start > 0) {
                // 向前找 / 的位置
                while (pos >= 0) {
                    if (videoInfo.getVideoUrl().charAt(pos) == '/') {
                        break;
                    }
                    pos--;
                }
            }
            // Falls back to "hls.m3u8" when ".m3u8" is missing (start is -1), sits at index 0, or
            // has no '/' before it (pos ends at -1).
            if (pos >= 0 && start > 0 && pos < start) {
                videoInfo.setVideoName(videoInfo.getVideoUrl().substring(pos + 1, start + 5));
            } else {
                videoInfo.setVideoName("hls.m3u8");
            }
        }

        // 否则，开始解析之路。
        doDownload();
    }

    /**
     * Resources are declared outside the try so the finally block can close them on every exit
     * path, including the early returns.
     */
    private void doDownload() {
        HttpURLConnection conn = null;
        InputStream in = null;
        ByteArrayOutputStream buffer = null;
        try {
            String currentUrl = videoInfo.getVideoUrl();
            int redirectCount = 0;

            // Each pass opens a fresh connection to currentUrl; a connection left from a redirect
            // hop is disconnected first.
            while (true) {
                if (abortIfCancelled()) {
                    return;
                }
                if (conn != null) {
                    conn.disconnect();
                    conn = null;
                }

                URL url = new URL(currentUrl);
                conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(30000);
                conn.setReadTimeout(60000);
                conn.setUseCaches(false);
                // Automatic redirects are off so the loop can count hops and send the same Host,
                // Referer, Origin and Cookie headers to each target.
                conn.setInstanceFollowRedirects(false);
                conn.setRequestMethod("GET");
                conn.setRequestProperty("Accept", "*/*");
                conn.setRequestProperty("Accept-Encoding", "gzip, deflate");
                conn.setRequestProperty("Accept-Language", "zh,en-US;q=0.9,en;q=0.9");
                if (!TextUtils.isEmpty(videoInfo.getHost())) {
                    conn.setRequestProperty("Host", videoInfo.getHost());
                }
                if (!TextUtils.isEmpty(videoInfo.getReferer())) {
                    conn.setRequestProperty("Referer", videoInfo.getReferer());
                }
                if (!TextUtils.isEmpty(videoInfo.getOrigin())) {
                    conn.setRequestProperty("Origin", videoInfo.getOrigin());
                }
                if (!TextUtils.isEmpty(videoInfo.getCookie())) {
                    conn.setRequestProperty("Cookie", videoInfo.getCookie());
                }
                // The User-Agent follows the desktop-or-mobile browser preference read through
                // AppConfig.context.
                if (GuidePreferences.isBrowserComputerStyle(AppConfig.context)) {
                    conn.setRequestProperty("User-Agent", "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Ubuntu/22.04 Chrome/124.0.0.0 Safari/537.36");
                } else {
                    conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Linux; Android 8.1; Nexus 5 Build/MRA58N) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/124.0.0.0 Mobile Safari/537.36");
                }

                if (videoInfo.isCanceled()) {
                    notifyCancelled();
                    return;
                }

                // getResponseCode is the call that sends the request and waits for the status.
                int code = conn.getResponseCode();
                // A redirect status with an empty Location breaks out holding that redirect
                // response; it fails the 200/206 check below, so the finally block reports
                // finished(false).
                if (code == 301 || code == 302 || code == 303 || code == 307 || code == 308) {
                    String location = conn.getHeaderField("Location");
                    if (!TextUtils.isEmpty(location)) {
                        currentUrl = new URL(url, location).toString();
                        redirectCount++;
                        // With maxRedirects 3, at most two redirects are followed. On the third,
                        // the loop exits holding a redirect response, and the finally block reports
                        // finished(false).
                        if (redirectCount < maxRedirects) {
                            continue;
                        }
                    }
                }
                break;
            }

            if (videoInfo.isCanceled()) {
                notifyCancelled();
                return;
            }

            // Only 200 and 206 are examined; any other status leaves notified false, so the
            // finally block reports a failure.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK
                    || conn.getResponseCode() == HttpURLConnection.HTTP_PARTIAL) {

                Map<String, List<String>> headerFields = conn.getHeaderFields();
                // getHeaderValue returns the list's toString, e.g. "[video/mp4]", so the matches
                // below use contains rather than equals.
                String contentType = getHeaderValue(headerFields, "Content-Type");
                boolean headers = headerFields != null && !headerFields.isEmpty();
                if (headers && !TextUtils.isEmpty(contentType)) {

                    // This is -1 when the server sends no length, and then it neither sets the
                    // remote size nor enables size-based probing.
                    long length = conn.getContentLengthLong();
                    boolean type = false;

                    // 文件类型
                    boolean m3u8 = false;
                    boolean file1 = false;
                    boolean file2 = false;
                    // 是否需要读取内容来探测 m3u8
                    boolean probe = false;

                    // Errors while classifying are only printed; the body probe below still runs
                    // with whatever flags were set.
                    try {
                        //m3u8
                        if (!TextUtils.isEmpty(contentType)) {
                            if (!TextUtils.isEmpty(contentType)) {
                                contentType = contentType.toLowerCase();
                            }
                            // The three MIME loops run independently, so more than one flag can be
                            // set; the branch order below then puts playlist before video before
                            // audio.
                            for (String s : SnifferManager.playlistMimeTypes) {
                                if (contentType.contains(s)) {
                                    m3u8 = true;
                                    type = true;
                                    break;
                                }
                            }
                            //mp4
                            for (String s : SnifferManager.videoMimeTypes) {
                                if (contentType.contains(s)) {
                                    type = true;
                                    file1 = true;
                                    break;
                                }
                            }
                            //mp3
                            for (String s : SnifferManager.audioMimeTypes) {
                                if (contentType.contains(s)) {
                                    type = true;
                                    file2 = true;
                                    break;
                                }
                            }
                            // text also allow probing m3u8 content
                            probe = contentType.contains("text/plain");
                            if (probe) {
                                type = true;
                            }
                            // small resources (<5MB) allow probing to catch m3u8 with wrong mime
                            if (length > 0 && length < 5 * 1024 * 1024) {
                                type = true;
                                probe = true;
                            }
                            if (type) {
                                if (length > 0) {
                                    videoInfo.setRemoteVideoSize(length);
                                }
                                // cancelled
                                if (videoInfo.isCanceled()) {
                                    notifyCancelled();
                                    return;
                                }
                                // A playlist MIME type does not report success yet; the body must
                                // still contain #EXTM3U below.
                                if (m3u8) {
                                    videoInfo.setVideoType("m3u8");
                                } else if (file1) {
                                    // A default name is applied only when the current name is
                                    // empty or contains "unknown".
                                    if (shouldUseDefaultName()) {
                                        videoInfo.setVideoName("download.mp4");
                                    }
                                    videoInfo.setVideoType("mp4");
                                    notifyFinished(true);
                                    return;
                                } else if (file2) {
                                    if (shouldUseDefaultName()) {
                                        videoInfo.setVideoName("download.mp3");
                                    }
                                    videoInfo.setVideoType("mp3");
                                    notifyFinished(true);
                                    return;
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // When neither flag is set (e.g. a large HTML page), or the body lacks
                    // #EXTM3U, nothing is reported here and the finally block sends
                    // finished(false).
                    if (m3u8 || probe) {
                        // 读取内容，检查是否为 m3u8
                        in = conn.getInputStream();
                        byte[] chunk = new byte[4096];
                        buffer = new ByteArrayOutputStream();
                        int read;
                        long totalRead = 0;
                        while ((read = in.read(chunk)) != -1) {
                            if (abortIfCancelled()) {
                                return;
                            }
                            buffer.write(chunk, 0, read);
                            totalRead += read;
                            // The limit is checked after each write, so the buffer can exceed 5 MB
                            // by at most one 4096-byte chunk before the method returns and the
                            // finally block reports failure.
                            if (totalRead > 5 * 1024 * 1024) {
                                return;
                            }
                        }
                        byte[] body = buffer.toByteArray();
                        // The body was read raw, so a gzip Content-Encoding is decompressed here
                        // before the text is decoded as UTF-8.
                        String encoding = conn.getHeaderField("Content-Encoding");
                        if (!TextUtils.isEmpty(encoding) && encoding.toLowerCase().contains("gzip")) {
                            body = GzipUtils.decompress(body);
                        }
                        String content = new String(body, StandardCharsets.UTF_8);


                        //针对m3u8单独处理一下  文件
                        if (content.contains("#EXTM3U")) {

                            //判断是m3u8文件
                            videoInfo.setVideoType(
                                    "m3u8"
                            );
                            if (shouldUseDefaultName()) {
                                videoInfo.setVideoName("hls.m3u8");
                            }
                            //  文件清洗
                            content = content.replaceAll("MEATHOD", "METHOD").replaceAll("NAME=", "").replaceAll("\r\n", "\n");
                            // 媒体播放列表：累计各分段时长
                            if (content.contains("#EXTINF") || content.contains("#EXT-X-KEY")) {
                                MediaPlaylistParser parser = new MediaPlaylistParser();
                                MediaPlaylist m3u8Play = (MediaPlaylist) parser.readPlaylist(content);
                                double s = 0;
                                for (MediaSegment segment : m3u8Play.mediaSegments()) {
                                    // Values are summed as doubles; only the total is cast to int.
                                    s += segment.duration();
                                }
                                // Example: segments of 9.5, 9.5 and 3.2 seconds sum to 22.2,
                                // stored as 22.
                                videoInfo.setRemoteVideoDuration((int) s);
                            } else {
                                // 主播放列表：记录变体数量
                                MasterPlaylistParser parser2 = new MasterPlaylistParser();
                                MasterPlaylist masterPlaylist = (MasterPlaylist) parser2.readPlaylist(content);
                                List<Variant> variants = masterPlaylist.variants();
                                // Stores how many variant streams the master playlist lists.
                                videoInfo.setRemoteVariantSize(variants.size());
                            }

                            // Cancellation is checked again after parsing, so a task cancelled
                            // during the read reports onCancel rather than success.
                            if (!videoInfo.isCanceled()) {
                                notifyFinished(true);
                            } else {
                                notifyCancelled();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Network, decompression and parser errors land here; as elsewhere, cancellation takes
            // precedence over failure.
            if (videoInfo.isCanceled()) {
                notifyCancelled();
            } else {
                notifyFinished(false);
            }
        } finally {
            // Streams are closed and the connection is released before the fallback notification,
            // which fires only when no earlier path reported.
            closeQuietly(buffer);
            closeQuietly(in);
            if (conn != null) {
                conn.disconnect();
            }
            if (!notified) {
                if (videoInfo.isCanceled()) {
                    notifyCancelled();
                } else {
                    notifyFinished(false);
                }
            }
        }
    }

    /**
     * Only IOException is swallowed, so cleanup never hides the outcome already chosen.
     */
    private void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * Matches names case-insensitively and skips the null key the connection uses for the status
     * line. It returns "" when the header is absent or has no values, and otherwise the whole list
     * in bracketed toString form.
     */
    private String getHeaderValue(Map<String, List<String>> headers, String key) {
        if (headers == null || TextUtils.isEmpty(key)) {
            return "";
        }
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            String k = entry.getKey();
            if (k != null && key.equalsIgnoreCase(k)) {
                List<String> values = entry.getValue();
                if (values != null && !values.isEmpty()) {
                    return values.toString();
                }
            }
        }
        return "";
    }

    /**
     * True when no usable name is set, so the generic download.mp4, download.mp3 or hls.m3u8 names
     * replace only empty or "unknown" names.
     */
    private boolean shouldUseDefaultName() {
        return TextUtils.isEmpty(videoInfo.getVideoName()) || videoInfo.getVideoName().contains("unknown");
    }

    /**
     * Polled before each connection and for each chunk read, so cancellation stops a long download
     * promptly; the caller only has to return.
     */
    private boolean abortIfCancelled() {
        if (videoInfo.isCanceled()) {
            notifyCancelled();
            return true;
        }
        return false;
    }

    private void notifyCancelled() {
        if (notified) {
            return;
        }
        notified = true;
        listener.onCancel(videoInfo);
    }

    /**
     * sniffed is true only when the resource was classified as m3u8, mp4 or mp3.
     */
    private void notifyFinished(boolean sniffed) {
        if (notified) {
            return;
        }
        notified = true;
        listener.onFinish(videoInfo, sniffed);
    }

    @Override
    public int compareTo(DownloadTask o) {
        // Lower ranks come first: for "x.mp4" against "y.m3u8" the ranks 0 and -1 compare as
        // positive, so the playlist task sorts ahead.
        return Integer.compare(priority(videoInfo.getVideoUrl()), priority(o.videoInfo.getVideoUrl()));
    }

    private static int priority(String url) {
        // Only "m3u8" and "M3U8" are matched case-insensitively; the video and audio hints below
        // are checked in lowercase only.
        if (url.contains("m3u8") || url.contains("M3U8")) {
            return -1;
        }
        if (url.contains("video") || url.contains("mp4")
                || url.contains("audio") || url.contains("mp3")) {
            return 0;
        }
        return 1;
    }

    public VideoInfo getVideoInfo() {
        return videoInfo;
    }
}
