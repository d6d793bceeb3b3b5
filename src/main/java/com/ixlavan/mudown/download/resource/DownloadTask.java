/*
 * Downloads one resource over HTTP into a temp file named from the URL hash, resuming from that
 * file's current length, then copies it to the final path. run() prepares the directory and checks
 * for cancellation, download() sizes the temp file and maps fetch()'s result code to a listener
 * callback, and fetch() loops over requests to follow redirects and to recover from a 416. The
 * info object is shared state: fetch() polls info.cancelled between chunks and writes
 * info.downloadedSize as bytes arrive. Listener calls run on whichever thread executes run().
 */
package com.ixlavan.mudown.download.resource;

import com.ixlavan.mudown.download.DownloadFileUtils;
import com.ixlavan.mudown.download.RequestHeaderCache;
import analytics.Analytics;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 资源下载任务
 */
public class DownloadTask implements Runnable {
    /**
     * Read buffer of 4 KiB; each read that is not cancelled triggers one onStep call.
     */
    private static final int BUFFER_SIZE = 1024 * 4;
    /**
     * Progress is reported as a percentage from 0 to 100.
     */
    private static final int PROGRESS_MAX = 100;
    /**
     * Result codes passed from fetch() to download(), each mapped to one listener callback.
     */
    private static final int RESULT_SUCCESS = 1;
    private static final int RESULT_CANCELLED = 2;
    private static final int RESULT_FAILED = 3;

    private DownloadInfo info;
    private MediaDownloadManager.DownloadListener listener;
    private String savePath;
    private static final int MAX_REDIRECTS = 3; // 最大重定向次数


    public DownloadTask(DownloadInfo info, MediaDownloadManager.DownloadListener listener) {
        this.info = info;
        this.listener = listener;
    }

    /**
     * Ignores any IOException from close, so cleanup in fetch()'s finally block cannot throw over
     * its return value.
     */
    private void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {

        }
    }


    private void download() {
        String target = info.url;
        // The temp name is downloadPath plus the URL hash, so a later task for the same URL finds
        // the same file and resumes it.
        String tempPath = info.downloadPath + DownloadFileUtils.hashUrl(info.url);
        File tempFile = new File(tempPath);
        // The existing temp length is the resume offset; for example, 500 bytes on disk makes
        // fetch() send Range bytes=500-.
        long pos = 0;
        if (tempFile.exists()) {
            pos = tempFile.length();
        }
        int result = fetch(target, tempPath, pos);
        switch (result) {
            // Cancellation is reported as a pause, and the temp file stays in place for a later
            // resume.
            case RESULT_CANCELLED:
                listener.onPaused(info);
                break;
            case RESULT_FAILED:
                listener.onFinished(info, false);
                break;
            case RESULT_SUCCESS: {
                // 将临时文件复制到最终路径，成功后删除临时文件
                final File resFile  = new File(info.finalPath);
                // Any older final file is removed before the copy.
                if (resFile.exists()) {
                    resFile.delete();
                }
                boolean success = DownloadFileUtils.copyFile(tempFile, resFile);
                // The temp file is kept when the copy fails, so its bytes remain on disk.
                if(success) {
                    tempFile.delete();
                }
                listener.onFinished(info, success);
            }
            break;
        }

    }

    private int fetch(String urlStr, final String savePath, long pos) {
        // The counter, streams and connection live across loop iterations; the finally block
        // closes them after every iteration, including iterations left by continue.
        int redirectCount = 0;
        FileOutputStream fos = null;
        RandomAccessFile raf = null;
        InputStream is = null;
        HttpURLConnection conn = null;
        while (true) {
            try {
                URL url = new URL(urlStr);
                if (conn != null) {
                    conn.disconnect();
                }
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestProperty("Host", url.getHost());
                conn.setRequestMethod("GET");
                conn.setConnectTimeout(30000);
                conn.setReadTimeout(60000);
                conn.setUseCaches(false);
                // Automatic redirects are off; the loop below follows them itself and caps them at
                // MAX_REDIRECTS.
                conn.setInstanceFollowRedirects(false);
                // A Range header is sent only when resuming; pos is 0 on a fresh start or after a
                // 416.
                if (pos > 0) {
                    conn.setRequestProperty("Range", "bytes=" + pos + "-");
                }
                // Runs before getResponseCode(), which is the call that actually sends the
                // request.
                RequestHeaderCache.applyRequestHeaders(urlStr, conn);
                int responseCode = conn.getResponseCode();
                // 416: the temp file already covers the whole body, so it is fetched again from
                // byte 0.
                if (responseCode == 416 && pos > 0) {
                    pos = 0;
                    continue;
                }
                boolean redirect = (responseCode == HttpURLConnection.HTTP_MOVED_PERM) ||
                        (responseCode == HttpURLConnection.HTTP_MOVED_TEMP) ||
                        (responseCode == HttpURLConnection.HTTP_SEE_OTHER) || responseCode == 307 || responseCode == 308;

                if (redirect) {
                    // 获取重定向地址
                    String location = conn.getHeaderField("Location");
                    if (location == null) {
                        return RESULT_FAILED;
                    }
                    location = new URL(url, location).toString();
                    RequestHeaderCache.copyHeaderParams(urlStr, location);
                    // 更新URL继续请求
                    urlStr = location;
                    redirectCount++;
                }
                // After MAX_REDIRECTS (3) redirect responses the loop stops following them. The
                // last redirect then falls through to RESULT_FAILED.
                if(redirectCount < MAX_REDIRECTS && redirect) {
                    continue;
                }
                // Cancellation is checked once after the response arrives and before any file is
                // opened.
                if (info.cancelled) {
                    return RESULT_CANCELLED;
                }
                if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_PARTIAL) {
                    is = conn.getInputStream();
                    // A 200 means the server ignored Range and sent the whole body, so writing
                    // restarts at byte 0.
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        pos = 0;
                    }
                    if (pos == 0) {
                        // FileOutputStream truncates savePath, so a fresh download overwrites any
                        // old partial bytes.
                        fos = new FileOutputStream(savePath);

                    } else {
                        raf = DownloadFileUtils.openRandomAccessFile(savePath, pos);
                    }

                    byte[] buffer = new byte[BUFFER_SIZE];
                    int length = -1;
                    int result = RESULT_FAILED;

                    long total = 0;
                    // size counts this response only; for a 206, fileSize adds pos to get the
                    // whole file, e.g. pos 500 and size 1500 give 2000.
                    long size = conn.getContentLengthLong();
                    long fileSize = size;
                    if (responseCode == HttpURLConnection.HTTP_PARTIAL && size > 0) {
                        fileSize += pos;//续传时加上已下载的长度
                    }
                    // getContentLengthLong returns -1 when the length is unknown, so a missing or
                    // zero length fails without reading.
                    if (size > 0) {
                        while ((length = is.read(buffer)) != -1) {
                            if (info.cancelled) {
                                return RESULT_CANCELLED;
                            }

                            if (pos == 0) {
                                fos.write(buffer, 0, length);
                            } else {
                                raf.write(buffer, 0, length);
                            }

                            total += length;
                            // Success needs exactly size bytes; a stream that ends early leaves
                            // result as RESULT_FAILED.
                            if (total == size) {
                                result = RESULT_SUCCESS;
                            }
                            if (!info.cancelled) {
                                // With pos 500, total 500 and fileSize 2000 this gives
                                // 100*1000/2000 = 50; the math is done in long because pos is
                                // long.
                                int progress = (int) (PROGRESS_MAX * (pos + total) / fileSize);
                                info.downloadedSize = (int) (pos + total);
                                listener.onStep(info, progress);
                            } else {
                                // A cancel seen after a write, even after the last chunk, makes
                                // the result RESULT_CANCELLED though all bytes arrived.
                                result = RESULT_CANCELLED;
                            }
                        }
                        return result;
                    }
                    return RESULT_FAILED;
                } else {
                    return RESULT_FAILED;
                }
            } catch (Exception e) {
                // Frame 0 of a new Throwable is this method, so the report names this file and the
                // line where the Throwable is built.
                StackTraceElement element = new Throwable().getStackTrace()[0];
                String reason = e.toString();
                Analytics.reportError(element.getFileName() + ":" + element.getLineNumber(), reason);
                return RESULT_FAILED;
            } finally {
                closeQuietly(fos);
                closeQuietly(raf);
                closeQuietly(is);
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
    }


    public DownloadInfo getInfo() {
        return info;
    }

    @Override
    public void run() {
        File downloadDir = new File(info.downloadPath);
        if (!downloadDir.exists()) {
            downloadDir.mkdirs();
        }
        // A task cancelled before it starts reports onPaused and never calls onStart.
        if (info.cancelled) {
            listener.onPaused(info);
            return;
        }
        listener.onStart(info);
        download();
    }
}
