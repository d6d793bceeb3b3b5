/*
 * Downloads one URL to disk on whatever thread runs it. run creates the save directory, reports
 * start and calls downloadFile. downloadToFile follows redirects by hand and streams a sized body
 * into a ".tmp" file with percentage progress; chunked or unknown-length bodies go to
 * downloadChunked instead. When a filter is set, decryptFile transforms the finished file.
 * downloadFile then copies the hash-named result to savePath and reports onFinished or onCanceled,
 * while cancellation is polled through downloadInfo.cancelled between reads.
 */
package com.ixlavan.mudown.download;

import android.content.Context;
import android.text.TextUtils;

import com.ixlavan.mudown.utils.AppConfig;
import com.ixlavan.mudown.utils.DeviceInfo;
import com.ixlavan.mudown.utils.GuidePreferences;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadTask implements Runnable {

    /**
     * Progress percentages sent to the listener run from 0 up to this value.
     */
    private static final int MAX_PROGRESS = 100;
    /**
     * The counter is incremented before it is compared, so two redirects are followed and a third
     * redirect response ends as STATUS_FAILED.
     */
    private static final int MAX_REDIRECT_TIMES = 3;

    /**
     * Result codes returned by downloadToFile, decryptFile and downloadChunked, and switched on in
     * downloadFile.
     */
    private static final int STATUS_SUCCESS = 1;
    private static final int STATUS_CANCELED = 3;
    private static final int STATUS_FAILED = 4;

    /**
     * Appended to the destination path to name the file the body streams into before it is
     * renamed, copied or decrypted.
     */
    private final String TEMP_SUFFIX = ".tmp";
    private static final int BUFFER_SIZE = 4 * 1024;

    private Context context;
    private DownloadInfo downloadInfo;
    private MediaDownloader.DownloadListener listener;

    private String errorMessage;

    /**
     * Keeps references to the info and the listener. Setting cancelled on that same info object
     * from elsewhere stops the task at its next check, and the task writes progress back into it.
     */
    public DownloadTask(Context context, DownloadInfo voiceInfo, MediaDownloader.DownloadListener listener) {
        this.context = context;
        this.downloadInfo = voiceInfo;
        this.listener = listener;
    }

    /**
     * Sets Accept and Accept-Language, plus a User-Agent: a desktop Chrome string when
     * isBrowserComputerStyle is true, a mobile Chrome string otherwise.
     * RequestHeaderCache.applyRequestHeaders runs afterwards, and setRequestProperty replaces
     * existing values, so cached headers with the same names win.
     */
    private void setRequestHeaders(HttpURLConnection urlConnection) {
        urlConnection.setRequestProperty("Accept", "*/*");
        urlConnection.setRequestProperty("Accept-Language", "zh,en-US;q=0.9,en;q=0.9");
        if (GuidePreferences.isBrowserComputerStyle(AppConfig.context)) {
            urlConnection.setRequestProperty("User-Agent",
                    "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Ubuntu/22.04 Chrome/124.0.0.0 Safari/537.36");
        } else {
            urlConnection.setRequestProperty("User-Agent",
                    "Mozilla/5.0 (Linux; Android 8.1; Nexus 5 Build/MRA58N) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/124.0.0.0 Mobile Safari/537.36");
        }
    }

    /**
     * Fetches httpUrl into destFilePath, streaming through destFilePath + ".tmp", and returns
     * STATUS_SUCCESS, STATUS_CANCELED or STATUS_FAILED. The loop repeats only when a redirect is
     * followed; every other path returns from inside it or falls into the catch.
     */
    private int downloadToFile(String httpUrl, String destFilePath) {
        String filePathTmp = destFilePath + TEMP_SUFFIX;

        FileOutputStream outputStream = null;
        InputStream inputStream = null;
        HttpURLConnection conn = null;
        // Starts as failed, so the finally block deletes the temp file on every early return or
        // exception.
        int downloadStatus = STATUS_FAILED;
        int redirectTime = 0;
        try {
            while (true) {
                // The previous connection is released before the redirected request is opened.
                if (conn != null) {
                    conn.disconnect();
                }
                URL url = new URL(httpUrl);
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestProperty("Host", new URL(httpUrl).getHost());
                conn.setRequestMethod("GET");
                conn.setConnectTimeout(30 * 1000);
                conn.setReadTimeout(60 * 1000);
                conn.setUseCaches(false);
                conn.setInstanceFollowRedirects(false); //禁止自动重定向

                setRequestHeaders(conn);
                RequestHeaderCache.applyRequestHeaders(httpUrl, conn);

                // getResponseCode sends the request, so every header must be set before this line.
                int status = conn.getResponseCode();

                if (status == HttpURLConnection.HTTP_MOVED_PERM
                        || status == HttpURLConnection.HTTP_MOVED_TEMP
                        || status == HttpURLConnection.HTTP_SEE_OTHER || status == 307 || status == 308) {
                    String location = conn.getHeaderField("Location");
                    // copy 旧URL的参数集到新URL
                    RequestHeaderCache.copyHeaderParams(httpUrl, location);
                    httpUrl = new URL(url, location).toString();
                    redirectTime++;
                }

                if ((redirectTime < MAX_REDIRECT_TIMES) && (status == HttpURLConnection.HTTP_MOVED_PERM
                        || status == HttpURLConnection.HTTP_MOVED_TEMP
                        || status == HttpURLConnection.HTTP_SEE_OTHER || status == 307 || status == 308)) {
                    continue;
                }

                //download was cancelled
                if (downloadInfo.cancelled) {
                    // Returned before any body is read, so no temp file exists yet.
                    return STATUS_CANCELED;
                }

                // Only 200 and 206 go on to reading; any other code, including a redirect that was
                // not followed, fails.
                if (status != HttpURLConnection.HTTP_OK && status != HttpURLConnection.HTTP_PARTIAL) {
                    return STATUS_FAILED;
                }

                inputStream = conn.getInputStream();
                downloadStatus = STATUS_FAILED;
                // Opening the temp file truncates any earlier content at that path.
                outputStream = new FileOutputStream(filePathTmp);

                // A non-null filter means the bytes are transformed after download. This holds
                // back the final 100% report and replaces the rename with decryptFile.
                boolean needDecrypt = (downloadInfo.filter != null);
                byte data[] = new byte[BUFFER_SIZE];

                long currentSize = 0;
                // The length is -1 when unknown, and chunked transfer forces -1 too. Such
                // responses, and zero-length ones, go to downloadChunked.
                long fileSize = conn.getContentLengthLong();
                String encoding = conn.getHeaderField("Transfer-Encoding");
                if (!TextUtils.isEmpty(encoding) && encoding.contains("chunked")) {
                    fileSize = -1;
                }
                // 远程文件大小大于0时:
                if (fileSize > 0) {
                    int readLen;

                    while ((readLen = inputStream.read(data)) != -1) {
                        // Checked before each buffer is written; on cancel the partial temp file
                        // is closed and deleted at once.
                        if (downloadInfo.cancelled) {
                            outputStream.flush();
                            outputStream.close();
                            File tmpFile = new File(filePathTmp);
                            if (tmpFile.exists()) {
                                tmpFile.delete();
                            }
                            downloadStatus = STATUS_CANCELED;
                            return STATUS_CANCELED;
                        }
                        outputStream.write(data, 0, readLen);
                        currentSize += readLen;
                        // Success is set only when the byte count reaches fileSize exactly, so a
                        // body that ends short stays failed.
                        if (currentSize == fileSize) {
                            downloadStatus = STATUS_SUCCESS;
                        }
                        if(!downloadInfo.cancelled) {
                            // Computed in long: with fileSize 1,000,000 and currentSize 250,000
                            // the percent is 25. The progress field gets the byte count, not the
                            // percentage.
                            int percent = (int) (currentSize * MAX_PROGRESS / fileSize);
                            downloadInfo.progress = (int) currentSize;
                            if (needDecrypt && percent == MAX_PROGRESS) {
                                // 需要解密，到了100%先不要发送出去，等解密完再发
                                percent = MAX_PROGRESS - 1;
                            }
                            listener.onStep(downloadInfo, percent);
                        } else {
                            downloadStatus = STATUS_CANCELED;
                        }
                    }

                    outputStream.flush();
                    outputStream.close();

                    // A cancel that arrives after the last buffer still returns canceled, and
                    // finally removes the temp file.
                    if (downloadInfo.cancelled) {
                        downloadStatus = STATUS_CANCELED;
                        return STATUS_CANCELED;
                    }

                    File tmpFile = new File(filePathTmp);

                    // The temp file moves on only when its length matches the announced size.
                    if (tmpFile.length() == fileSize) {
                        if (needDecrypt) {
                            // decryptFile returns the status it is given, or failed or canceled.
                            downloadStatus = decryptFile(filePathTmp, destFilePath, downloadStatus);
                        } else {
                            // If the fallback copy throws, the outer catch turns the result into
                            // STATUS_FAILED.
                            if (!tmpFile.renameTo(new File(destFilePath))) {
                                // 重命名失败，改为复制成最终文件
                                copyFile(filePathTmp, destFilePath);
                            }
                        }
                        // After a successful rename the temp file is already gone; after
                        // decrypting or copying it is removed here.
                        if (tmpFile.exists()) {
                            tmpFile.delete();
                        }
                    }
                } else {
                    // The already-open connection is handed over, and its response is read there.
                    downloadStatus = downloadChunked(conn, destFilePath);
                    return downloadStatus;
                }
                return downloadStatus;
            }
        } catch (Exception e) {
            // Any exception, such as a bad URL or a connection error, is reported to Analytics
            // tagged with this method's file and line. Control then reaches the final return of
            // STATUS_FAILED.
            downloadStatus = STATUS_FAILED;
            StackTraceElement element = new Throwable().getStackTrace()[0];
            analytics.Analytics.reportError(element.getFileName() + ":" + element.getLineNumber(), e.toString());
        } finally {
            // Runs after the returns inside the loop as well; closing a stream the loop already
            // closed has no further effect.
            closeQuietly(outputStream);
            closeQuietly(inputStream);
            if (conn != null) {
                conn.disconnect();
            }
            if (downloadStatus != STATUS_SUCCESS) {
                deleteFile(filePathTmp);
            }
        }
        // Reached only after the catch block.
        return STATUS_FAILED;
    }

    /**
     * Reads the whole temp file into one array, passes it through downloadInfo.filter and writes
     * the output to targetFilePath. Returns ret unchanged unless the filter returns null, the file
     * is empty, an exception occurs, or the download was cancelled.
     */
    private int decryptFile(String filePathTmp, String targetFilePath, int ret) {
        FileOutputStream outputStream = null;
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(filePathTmp);
            outputStream = new FileOutputStream(targetFilePath);
            // For a local FileInputStream, available() gives the bytes remaining, so the array is
            // sized to the whole file. An empty temp file fails.
            int fileSize = inputStream.available();
            if (fileSize > 0) {
                byte[] data = new byte[fileSize];
                int readLen = inputStream.read(data);
                if (readLen > 0) {
                    byte[] oData = downloadInfo.filter.transform(data, 0, readLen);
                    if (oData == null) {
                        ret = STATUS_FAILED;
                        return ret;
                    }
                    outputStream.write(oData, 0, oData.length);
                }

                // With a filter, this is the only place the listener receives 100, and only after
                // the transformed bytes are written.
                if (!downloadInfo.cancelled) {
                    listener.onStep(downloadInfo, MAX_PROGRESS);
                } else {
                    ret = STATUS_CANCELED;
                }
                if (downloadInfo.cancelled) {
                    File dstFile = new File(targetFilePath);
                    if (dstFile.exists()) {
                        // 下载中途被取消了，把目标文件也删除
                        dstFile.delete();
                    }
                }
            } else {
                ret = STATUS_FAILED;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ret = STATUS_FAILED;
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.flush();
                    outputStream.close();
                } catch (IOException ignore) {
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignore) {
                }
            }
        }
        return ret;
    }

    /**
     * Reads a response of unknown length into destFilePath + ".tmp" until end of stream, then
     * decrypts, renames or copies it like the sized path. It returns success only when at least
     * one byte arrived and, with a filter, decryptFile kept that status.
     */
    private int downloadChunked(HttpURLConnection urlConnection, String destFilePath) {
        String filePathTmp = destFilePath + TEMP_SUFFIX;

        FileOutputStream outputStream = null;
        InputStream inputStream = null;
        int downloadStatus = STATUS_FAILED;
        try {
            inputStream = urlConnection.getInputStream();
            outputStream = new FileOutputStream(filePathTmp);
            boolean needDecrypt = (downloadInfo.filter != null);

            byte data[] = new byte[BUFFER_SIZE];
            long currentSize = 0;
            int readLen;
            while ((readLen = inputStream.read(data)) != -1) {
                if (downloadInfo.cancelled) {
                    downloadStatus = STATUS_CANCELED;
                    File tmpFile = new File(filePathTmp);
                    if (tmpFile.exists()) {
                        tmpFile.delete();
                    }
                    return STATUS_CANCELED;
                }
                outputStream.write(data, 0, readLen);
                currentSize += readLen;

                if (!downloadInfo.cancelled) {
                    // No total is known, so each buffer reports a fixed progress value of 1
                    // instead of a percentage.
                    listener.onStep(downloadInfo, 1);
                }
            }

            outputStream.flush();
            outputStream.close();

            if (downloadInfo.cancelled) {
                return STATUS_CANCELED;
            }

            // An empty body leaves the status failed, and finally deletes the empty temp file.
            if (currentSize > 0) {
                downloadStatus = STATUS_SUCCESS;
                File tmpFile = new File(filePathTmp);

                if (needDecrypt) {
                    downloadStatus = decryptFile(filePathTmp, destFilePath, downloadStatus);
                } else {
                    if (!tmpFile.renameTo(new File(destFilePath))) {
                        // 重命名失败，改为复制成最终文件
                        copyFile(filePathTmp, destFilePath);
                    }
                }

                if (tmpFile.exists()) {
                    tmpFile.delete();
                }
            }
        } catch (Exception e) {
            // Same reporting as in downloadToFile; the temp file is removed in finally because the
            // status is not success.
            downloadStatus = STATUS_FAILED;
            StackTraceElement element = new Throwable().getStackTrace()[0];
            analytics.Analytics.reportError(element.getFileName() + ":" + element.getLineNumber(), e.toString());
        } finally {
            closeQuietly(outputStream);
            closeQuietly(inputStream);
            if (downloadStatus != STATUS_SUCCESS) {
                deleteFile(filePathTmp);
            }
        }
        return downloadStatus;
    }

    /**
     * Skips null and ignores IOException from close, so cleanup in finally blocks cannot throw it.
     */
    private void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ignore) {
        }
    }

    /**
     * Creates or truncates toPath and copies through DeviceInfo.copyStream. Both streams are
     * closed even if the copy throws, and the exception still reaches the caller.
     */
    private void copyFile(String fromPath, String toPath) throws IOException {
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            in = new FileInputStream(fromPath);
            out = new FileOutputStream(toPath);
            DeviceInfo.copyStream(in, out);
        } finally {
            closeQuietly(out);
            closeQuietly(in);
        }
    }

    /**
     * A null or empty path is ignored, a missing file is not an error, and a failed delete is not
     * reported.
     */
    private void deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

    public DownloadInfo getDownloadInfo() {
        return downloadInfo;
    }

    /**
     * Downloads to saveDir plus the URL's hash name, then copies that file to savePath. For
     * saveDir "/x/download/" the working file is "/x/download/<hash>", and the streaming file is
     * that path plus ".tmp". Leftovers at the hash path and at savePath are deleted first, so each
     * step writes to a fresh file.
     */
    private void downloadFile() {
        String tmpPath = DownloadFileUtils.hashUrl(downloadInfo.url);
        String filePathTmp = downloadInfo.saveDir + tmpPath;
        File tmpFile = new File(filePathTmp);
        if (tmpFile.exists()) {
            tmpFile.delete();
        }

        int downloadStatus = downloadToFile(downloadInfo.url, filePathTmp);
        switch (downloadStatus) {
            case STATUS_SUCCESS:
                boolean copySuccess;
                File dstFile = new File(downloadInfo.savePath);
                if (dstFile.exists()) {
                    dstFile.delete();
                }
                // If the copy fails, the hashed file stays in saveDir and onFinished receives
                // false.
                copySuccess = DownloadFileUtils.copyFile(tmpFile, dstFile);
                if (copySuccess) {
                    tmpFile.delete();
                }
                listener.onFinished(downloadInfo, copySuccess);
                break;
            case STATUS_CANCELED:
                listener.onCanceled(downloadInfo);
                break;
            case STATUS_FAILED:
                listener.onFinished(downloadInfo, false);
                break;
            default:
                break;
        }
    }

    @Override
    public void run() {
        // The directory is created first because both working files live in it. A task cancelled
        // before it starts reports onCanceled without ever calling onStart.
        File dir = new File(downloadInfo.saveDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        if (downloadInfo.cancelled) {
            listener.onCanceled(downloadInfo);
            return;
        }

        listener.onStart(downloadInfo);
        downloadFile();
    }
}
