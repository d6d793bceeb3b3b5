package com.ixlavan.mudown.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

/**
 * Unpacks gzip bodies through one shared read buffer, which release() frees.
 */
public class GzipUtils {
    private static byte[] buffer;

    /** The unpacked bytes, or the input unchanged when it is not valid gzip. */
    public static synchronized byte[] decompress(byte[] data) {
        if (buffer == null) {
            buffer = new byte[16 * 1024];
        }
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data));
             ByteArrayOutputStream out = new ByteArrayOutputStream(data.length * 4)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return data;
        }
    }

    public static synchronized void release() {
        buffer = null;
    }
}
