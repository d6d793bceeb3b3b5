/*
 * Static file helpers for the download code: joining several files into one, copying a file,
 * deriving a name from a URL through DeviceInfo.md5, taking the last path segment, and opening a
 * read-write random-access file at an offset. The methods share no state and can be called in any
 * order.
 */
package com.ixlavan.mudown.download;

import com.ixlavan.mudown.utils.DeviceInfo;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.List;

public class DownloadFileUtils {

    /**
     * Writes the sources one after another, in list order, into target, flushing after each.
     * Every stream is closed, also when a read or write fails.
     */
    public static void concatFiles(List<String> sources, File target) throws IOException {
        try (FileOutputStream out = new FileOutputStream(target)) {
            byte[] buf = new byte[4096];
            for (String source : sources) {
                try (FileInputStream in = new FileInputStream(source)) {
                    int len;
                    while ((len = in.read(buf)) != -1) {
                        out.write(buf, 0, len);
                    }
                }
                out.flush();
            }
        }
    }

    /**
     * Copies through 32 KB buffers and returns true once every byte is written. It returns false
     * if opening, reading or writing throws. The target is created or truncated first, so a
     * failure part-way can leave it partly written.
     */
    public static boolean copyFile(File sourceFile, File targetFile) {
        try (FileInputStream srcStream = new FileInputStream(sourceFile);
             BufferedInputStream bufferedInputStream = new BufferedInputStream(srcStream);

             FileOutputStream outputStream = new FileOutputStream(targetFile);
             BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(outputStream)) {
            byte[] buf = new byte[32 * 1024];
            int len;

            while ((len = bufferedInputStream.read(buf)) != -1) {
                bufferedOutputStream.write(buf, 0, len);
            }
            bufferedOutputStream.flush();
            bufferedInputStream.close();
            bufferedOutputStream.close();
            outputStream.close();
            srcStream.close();

            return true;
        } catch (Exception e) {
            StackTraceElement element = new Throwable().getStackTrace()[0];
            element.getFileName();
            element.getLineNumber();
            e.toString();
        }
        // Reached only when the try block threw.
        return false;
    }

    /**
     * Hashes the URL's bytes in the platform default charset, so the same URL always gives the
     * same name. Callers append this name to a directory to build a file path.
     */
    public static String hashUrl(String downloadUrl) {
        return DeviceInfo.md5(downloadUrl.getBytes());
    }

    /**
     * Returns the text after the last '/', so "a/b/c.ts" gives "c.ts". With no '/', lastIndexOf
     * gives -1, the start index becomes 0 and the whole path comes back. A trailing '/' gives an
     * empty string.
     */
    public static String getFileName(String path) {
        return path.substring(path.lastIndexOf("/") + 1);
    }

    /**
     * Opens or creates the file in "rw" mode and moves the pointer to seekPos. An offset past the
     * end is allowed and only grows the file when something is written there. Returns null if
     * opening or seeking throws IOException, so callers must check for null and close the result.
     */
    public static RandomAccessFile openRandomAccessFile(String filePath, long seekPos){
        RandomAccessFile rf = null;
        try {
            rf = new RandomAccessFile(new File(filePath), "rw");
            rf.seek(seekPos);
        } catch (IOException e) {
            StackTraceElement element = new Throwable().getStackTrace()[0];
            element.getFileName();
            element.getLineNumber();
            e.toString();
            rf = null;
        }
        return rf;
    }
}
