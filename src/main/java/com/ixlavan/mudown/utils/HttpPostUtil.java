/*
 * Sends form POSTs over HttpURLConnection and reports progress and outcome through one optional
 * ProgressListener. uploadFile sends URL-encoded fields, or, when a non-empty existing file is
 * given, a multipart body of text parts followed by the file. uploadStream and uploadStreamSync
 * always send multipart with the stream as an image part. Each upload opens a connection, sets
 * headers before connect, writes the body through the write helpers in a fixed order, closes the
 * output, and then passes the connection to handleResponse. The listener field is instance state,
 * so every upload made through the same object reports to the same listener.
 */
package com.ixlavan.mudown.utils;

import android.text.TextUtils;

import com.ixlavan.mudown.user.CookieManager;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import analytics.Analytics;

public class HttpPostUtil {

    private static final String TAG = "HttpPostUtil";

    /**
     * For STATE_PROGRESS, current and total are byte counts. STATE_SUCCESS passes 100/100 with the
     * response body as content. STATE_FAILURE passes the HTTP status or ERROR_EXCEPTION in code,
     * or 0 when uploadStream rejects an oversized stream.
     */
    public interface ProgressListener {
        int STATE_START = 100;
        int STATE_PROGRESS = 101;
        int STATE_SUCCESS = 102;
        int STATE_FAILURE = 103;
        /**
         * Placed in the code argument; it is kept at 2000, well above the range of HTTP status
         * codes, so it can be told apart from them.
         */
        int ERROR_EXCEPTION = 2000;

        void onStateChanged(int state, long current, long total, int code, String content);
    }

    public static final String API_KEY = "YOUR_API_KEY";

    private static final int BUFFER_SIZE = 4096;
    private static final int CONNECT_TIMEOUT = 12000;
    private static final int READ_TIMEOUT = 12000;

    /**
     * Each part starts with "--" plus this value plus CRLF, so the value must never appear inside
     * any part's content.
     */
    private static final String BOUNDARY = "---------------------------123821742118716";   //boundary就是request头和上传文件内容的分隔符
    private static final String BOUNDARY_PREFIX = "--";
    private static final String CRLF = "\r\n";
    /**
     * Closing delimiter: "--" + BOUNDARY + "--" + CRLF, which marks the end of the multipart body.
     */
    private static final String BOUNDARY_END =
            BOUNDARY_PREFIX + BOUNDARY + BOUNDARY_PREFIX + CRLF;
    private static final String ENCODING = "UTF-8";

    private static final String TEXT_PLAIN = "text/plain";
    private static final String FORM_URLENCODED = "application/x-www-form-urlencoded";
    private static final String MULTIPART_FORM_DATA = "multipart/form-data";

    public static final String CONTENT_TYPE = "Content-Type";

    // name of the form field for the file part
    public static final String KEY_CONTENT_NAME = "Key-Content-Name";

    /**
     * Optional; each notification checks it for null, so uploads run silently without one.
     */
    private ProgressListener listener;

    /**
     * Request properties can only be set before the connection is opened, so this must be called
     * ahead of connect. The Cookie header is added only when the stored cookie is non-empty.
     */
    public static void applyCommonHeaders(HttpURLConnection conn) {
        String fullCookie = CookieManager.getCurrentCookie();
        if (!TextUtils.isEmpty(fullCookie)) {
            conn.setRequestProperty("Cookie", fullCookie);
        }
        conn.setRequestProperty("Connection", "Keep-Alive");
    }

    /**
     * Only status 200 counts as success and has its body read and decoded as UTF-8. Any other
     * status, including other 2xx codes such as 201, is reported as a failure without reading the
     * body. The status is returned either way.
     */
    private int handleResponse(HttpURLConnection conn) throws IOException {
        int statusCode = conn.getResponseCode();
        if (statusCode == HttpURLConnection.HTTP_OK) {
            InputStream in = conn.getInputStream();
            byte[] buffer = readAllBytes(in);
            in.close();
            String content = new String(buffer, ENCODING);
            if (listener != null) {
                listener.onStateChanged(ProgressListener.STATE_SUCCESS, 100, 100, statusCode, content);
            }
        } else {
            if (listener != null) {
                listener.onStateChanged(ProgressListener.STATE_FAILURE, 0, 0, statusCode, null);
            }
        }
        return statusCode;
    }

    /**
     * Copies in 1 KB chunks until read returns -1 at end of stream. It does not close the stream;
     * handleResponse does that.
     */
    private static byte[] readAllBytes(InputStream ins) throws IOException {
        int len;
        byte[] bs = new byte[1024];
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        while (true) {
            len = ins.read(bs);
            if (len == -1) {
                break;
            }
            bos.write(bs, 0, len);
        }
        return bos.toByteArray();
    }

    /**
     * The part header takes its field name and content type from the map's Key-Content-Name and
     * Content-Type entries, and the filename from the file itself. Progress fires after every
     * chunk; a 10000-byte file would typically report 4096, 8192 and 10000 against a total of
     * 10000. The CRLF that ends the file data is written by the caller.
     */
    private void writeFilePart(OutputStream outputStream, Map<String, String> paramHead, File file) throws IOException {
        String boundary = BOUNDARY_PREFIX + BOUNDARY + CRLF;

        String contentKeyDisposition = "Content-Disposition: form-data; name=\"" + paramHead.get(KEY_CONTENT_NAME) + "\"; filename=\"" + file.getName() + "\"";
        String contentTypeStr = CONTENT_TYPE + ": " + paramHead.get(CONTENT_TYPE);
        // 文件上传部分头
        String fileHead = boundary + contentKeyDisposition + CRLF + contentTypeStr + CRLF + CRLF;

        byte[] buff = fileHead.getBytes();
        outputStream.write(buff);

        FileInputStream in = new FileInputStream(file);
        BufferedInputStream bufferIn = new BufferedInputStream(in);
        long total = file.length();
        int count = 0;
        byte[] buffer = new byte[BUFFER_SIZE];
        int numRead;
        try {
            while ((numRead = bufferIn.read(buffer, 0, BUFFER_SIZE)) != -1) {
                count += numRead;
                outputStream.write(buffer, 0, numRead);
                if (listener != null) {
                    listener.onStateChanged(ProgressListener.STATE_PROGRESS, count, total, 0, null);
                }
            }
        } finally {
            bufferIn.close();
            in.close();
        }
    }

    /**
     * The two control keys only describe the file part, so they are skipped rather than sent as
     * fields. Every other entry becomes a part made of the boundary, the disposition line, a blank
     * line, the value and a CRLF, in the map's iteration order. An empty map writes nothing.
     */
    private void writeTextParts(OutputStream outputStream, Map<String, String> paramHead) throws IOException {
        StringBuilder textSb = new StringBuilder();
        for (Map.Entry<String, String> entry : paramHead.entrySet()) {
            if (CONTENT_TYPE.equals(entry.getKey()) || KEY_CONTENT_NAME.equals(entry.getKey())) {
                continue;
            }
            textSb.append(BOUNDARY_PREFIX).append(BOUNDARY).append(CRLF);
            textSb.append("Content-Disposition: form-data; name=\"");
            textSb.append(entry.getKey()).append("\"");
            textSb.append(CRLF).append(CRLF);
            textSb.append(entry.getValue());
            textSb.append(CRLF);
        }
        String text = textSb.toString();
        byte[] buff = text.getBytes();
        outputStream.write(buff);
    }

    /**
     * Same layout as writeFilePart, but the filename is fixed as image.jpg. total comes from the
     * caller and is used only in progress callbacks. The input stream is left open for the caller
     * to close.
     */
    private void writeStreamPart(OutputStream outputStream, Map<String, String> paramHead, InputStream in, int total) throws IOException {
        String boundary = BOUNDARY_PREFIX + BOUNDARY + CRLF;

        String contentKeyDisposition = "Content-Disposition: form-data; name=\"" + paramHead.get(KEY_CONTENT_NAME) + "\"; filename=\"" + "image.jpg" + "\"";
        String contentTypeStr = CONTENT_TYPE + ": " + paramHead.get(CONTENT_TYPE);
        // 文件上传部分头
        String fileHead = boundary + contentKeyDisposition + CRLF + contentTypeStr + CRLF + CRLF;

        byte[] buff = fileHead.getBytes();
        outputStream.write(buff);

        int count = 0;
        byte[] buffer = new byte[BUFFER_SIZE];
        int numRead;
        while ((numRead = in.read(buffer, 0, BUFFER_SIZE)) != -1) {
            count += numRead;
            outputStream.write(buffer, 0, numRead);
            if (listener != null) {
                listener.onStateChanged(ProgressListener.STATE_PROGRESS, count, total, 0, null);
            }
        }
    }

    /**
     * Each key and value is URL-encoded as UTF-8 and followed by '&'. For example, {a=1, b="x y"}
     * becomes "a=1&b=x+y&", with a trailing separator.
     */
    private void writeUrlEncodedParams(OutputStream outputStream, Map<String, String> paramHead) throws IOException {
        StringBuilder params = new StringBuilder();
        for (Map.Entry<String, String> entry : paramHead.entrySet()) {
            params.append(URLEncoder.encode(entry.getKey(), ENCODING));
            params.append('=');
            params.append(URLEncoder.encode(entry.getValue(), ENCODING));
            params.append('&');
        }
        byte[] formBuff = params.toString().getBytes();
        outputStream.write(formBuff);
    }

    public void setProgressListener(ProgressListener listener) {
        this.listener = listener;
    }

    /**
     * hasFile requires a non-empty path, an existing file and a length above zero. Without a file,
     * at least one parameter is required. With a file, the map must hold both Content-Type and
     * Key-Content-Name. If either check fails, the method returns before any listener callback.
     */
    public void uploadFile(String actionUrl, Map<String, String> paramsOptional, String filePath) {

        File file = null;
        long totalSize = 0;
        // The assignments inside the condition set file and totalSize as side effects.
        // Short-circuiting leaves totalSize at 0 when the path is empty or the file is missing.
        boolean hasFile = !TextUtils.isEmpty(filePath) && ((file = new File(filePath)).exists()) && (totalSize = file.length()) > 0;
        if (paramsOptional.isEmpty() && !hasFile) {
            DebugUtils.assertUnreachableMessage(TAG + " map is empty and no file upload error!");
            return;
        } else if (hasFile && (!paramsOptional.containsKey(CONTENT_TYPE) || !paramsOptional.containsKey(KEY_CONTENT_NAME))) {
            DebugUtils.assertUnreachableMessage(TAG + " map missing Content-Type or Content-Name key-value!");
            return;
        }

        // START carries the file length as total, or 0 for a fields-only post.
        if (listener != null) {
            listener.onStateChanged(ProgressListener.STATE_START, 0, totalSize, 0, null);
        }

        HttpURLConnection conn = null;
        try {

            URL url = new URL(actionUrl);
            conn = (HttpURLConnection) url.openConnection();

            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            conn.setUseCaches(false);

            conn.setDoInput(true); // Allow Inputs
            conn.setDoOutput(true); // Allow Outputs

            applyCommonHeaders(conn);
            if (!hasFile) {
                conn.setRequestProperty("Content-Type", FORM_URLENCODED);
            } else {
                conn.setRequestProperty("Content-Type", MULTIPART_FORM_DATA + ";boundary=" + BOUNDARY);
                // Chunked streaming sends the body as it is written, with no up-front
                // Content-Length, so the file is not buffered whole in memory. Like the headers,
                // it has to be set before connect.
                conn.setChunkedStreamingMode(BUFFER_SIZE);
            }

            conn.connect();

            DataOutputStream outputStream = new DataOutputStream(conn.getOutputStream());

            if (!hasFile) {
                writeUrlEncodedParams(outputStream, paramsOptional);
            } else {
                // Order matters: text fields, then the file part, then a CRLF ending the file
                // bytes, then the closing boundary.
                writeTextParts(outputStream, paramsOptional);
                // writing the file to the server
                writeFilePart(outputStream, paramsOptional, new File(filePath));
                // send multipart form data necesssary after file data
                outputStream.write(CRLF.getBytes());
                outputStream.write(BOUNDARY_END.getBytes());
            }


            outputStream.flush();
            outputStream.close();

            // The output must be closed before the response is read, so the server has received
            // the whole body.
            handleResponse(conn);

        } catch (Exception e) {
            // Any exception, including one raised inside handleResponse, ends in a FAILURE
            // callback with ERROR_EXCEPTION as the code.
            e.printStackTrace();
            if (listener != null) {
                listener.onStateChanged(ProgressListener.STATE_FAILURE, 0, 0, ProgressListener.ERROR_EXCEPTION, null);
            }
        } finally {
            // Disconnect runs on every path, releasing the connection whether the upload succeeded
            // or failed.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * START always fires first, even when the upload is then rejected. totalSize is the size the
     * caller declares and is not measured from the stream. Anything above 307200 bytes (300 KB) is
     * failed at once with code 0 and no request is made, so 307201 is rejected while 307200 is
     * sent.
     */
    public void uploadStream(String actionUrl, Map<String, String> paramsOptional, InputStream inputStream, int totalSize) {

        if (listener != null) {
            listener.onStateChanged(ProgressListener.STATE_START, 0, totalSize, 0, null);
        }

        if (totalSize > 300 * 1024) {
            if (listener != null) {
                listener.onStateChanged(ProgressListener.STATE_FAILURE, 0, totalSize, 0, null);
            }
            return;
        }

        HttpURLConnection conn = null;
        try {

            URL url = new URL(actionUrl);
            conn = (HttpURLConnection) url.openConnection();

            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            conn.setUseCaches(false);

            conn.setDoInput(true); // Allow Inputs
            conn.setDoOutput(true); // Allow Outputs

            conn.setRequestProperty("Content-Type", MULTIPART_FORM_DATA + ";boundary=" + BOUNDARY);
            conn.setChunkedStreamingMode(BUFFER_SIZE);

            conn.connect();

            DataOutputStream outputStream = new DataOutputStream(conn.getOutputStream());

            writeTextParts(outputStream, paramsOptional);
            // writing the file to the server
            writeStreamPart(outputStream, paramsOptional, inputStream, totalSize);
            // send multipart form data necesssary after file data
            outputStream.write(CRLF.getBytes());
            outputStream.write(BOUNDARY_END.getBytes());

            outputStream.flush();
            outputStream.close();

            handleResponse(conn);

        } catch (Exception e) {
            // getStackTrace()[0] is the frame of this method, so the report carries this class's
            // file name and the line of this catch block.
            StackTraceElement stackTraceElement = new Throwable().getStackTrace()[0];
            Analytics.reportErrorWithEvent(stackTraceElement.getFileName() + ":" + stackTraceElement.getLineNumber(), e.toString(), "error_report_other", "error_report_other_view");
            if (listener != null) {
                listener.onStateChanged(ProgressListener.STATE_FAILURE, 0, 0, ProgressListener.ERROR_EXCEPTION, null);
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Unlike uploadStream, there is no START callback and no size limit. Total is passed as 0, so
     * progress callbacks report a total of 0. handleResponse still notifies any listener. The HTTP
     * status is returned, or -1 when an exception occurs.
     */
    public int uploadStreamSync(String actionUrl, Map<String, String> paramsOptional, InputStream inputStream) {

        HttpURLConnection conn = null;
        try {

            URL url = new URL(actionUrl);
            conn = (HttpURLConnection) url.openConnection();

            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            conn.setUseCaches(false);

            conn.setDoInput(true); // Allow Inputs
            conn.setDoOutput(true); // Allow Outputs

            conn.setRequestProperty("Content-Type", MULTIPART_FORM_DATA + ";boundary=" + BOUNDARY);
            conn.setChunkedStreamingMode(BUFFER_SIZE);
            conn.connect();

            DataOutputStream outputStream = new DataOutputStream(conn.getOutputStream());

            writeTextParts(outputStream, paramsOptional);
            // writing the file to the server
            writeStreamPart(outputStream, paramsOptional, inputStream, 0);
            // send multipart form data necesssary after file data
            outputStream.write(CRLF.getBytes());
            outputStream.write(BOUNDARY_END.getBytes());

            outputStream.flush();
            outputStream.close();

            int statusCode = handleResponse(conn);

            return statusCode;

        } catch (Exception e) {
            StackTraceElement stackTraceElement = new Throwable().getStackTrace()[0];
            Analytics.reportErrorWithEvent(stackTraceElement.getFileName() + ":" + stackTraceElement.getLineNumber(), e.toString(), "error_report_other", "error_report_other_view");
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        // Reached only through the catch block, since the try block returns the status on success.
        return -1;
    }
}
