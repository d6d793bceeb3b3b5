/*
 * Performs blocking HTTP GET requests and returns the response status code, passing the body back
 * through a ValueHolder out-parameter. All three public fetchers set up the connection the same
 * way: fixed timeouts, per-URL headers from RequestHeaderCache, then a desktop or mobile
 * User-Agent chosen by GuidePreferences. A body is read only for status 200 or 206; any other code
 * leaves the holder untouched. An exception is sent to Analytics.reportError and the method
 * returns the code reached so far, and release in the finally block closes the stream and
 * disconnects on every path.
 */
package com.ixlavan.mudown.utils;

import android.text.TextUtils;

import com.ixlavan.mudown.download.RequestHeaderCache;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import analytics.Analytics;

public class HttpUtils {

    /**
     * Connect timeout in milliseconds (30 s); the read timeout of 60000 ms is written inline in
     * each fetcher instead.
     */
    private static final int connectTimeout = 30000;

    /**
     * Runs from each finally block, so it must accept nulls when the connection never opened and
     * tolerate a stream the success path already closed; close errors are swallowed so disconnect
     * still happens.
     */
    private static void release(InputStream inputStream, HttpURLConnection urlConnection) {
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (Exception ignored) {
            }
        }
        if (urlConnection != null) {
            urlConnection.disconnect();
        }
    }

    /**
     * 获取目标链接指向的文档内容(M3U8)
     *
     * @param url HTTP URL
     * @param result    保存M3U8的TEXT内容
     * @param mimeType  保存MIME TYPE
     * @return HTTP STATUS CODE
     */
    public static int fetchM3u8(String url, ValueHolder<String> result, ValueHolder<String> mimeType) {

        // Stays -1 when an exception fires before getResponseCode, so callers can tell "no
        // response" apart from any real HTTP status.
        int code = -1;
        HttpURLConnection urlConnection = null;
        InputStream inputStream = null;

        try {
            urlConnection = (HttpURLConnection)(new URL(url).openConnection());
            urlConnection.setConnectTimeout(connectTimeout);
            urlConnection.setReadTimeout(60000);
            urlConnection.setRequestMethod("GET");

            urlConnection.setRequestProperty("Accept", "*/*");
            urlConnection.setRequestProperty("Accept-Encoding", "gzip");
            urlConnection.setRequestProperty("Accept-Language", "zh-CN,zh;q=0.9,en-US;q=0.8,en;q=0.7");
            // Cached headers go on first; the User-Agent set just below replaces any cached one,
            // because setRequestProperty overwrites an existing key.
            RequestHeaderCache.applyRequestHeaders(url, urlConnection);
            if (GuidePreferences.isBrowserComputerStyle(AppConfig.context)) {
                urlConnection.setRequestProperty(
                        "User-Agent",
                        "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) "
                                + "Ubuntu/22.04 Chrome/124.0.0.0 Safari/537.36");
            } else {
                urlConnection.setRequestProperty(
                        "User-Agent",
                        "Mozilla/5.0 (Linux; Android 8.1; Nexus 5 Build/MRA58N) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/124.0.0.0 Mobile Safari/537.36");
            }

            // This call sends the request; everything above only configures it.
            code = urlConnection.getResponseCode();
            Map<String, List<String>> headers = urlConnection.getHeaderFields();
            long contentLength = urlConnection.getContentLengthLong();
            boolean isM3u8MimeType = false;
            if(headers != null) {
                try {
                    if(headers.size() > 0 &&  headers.containsKey("Content-Type")) {
                        // The value is the header list's toString, e.g.
                        // "[application/vnd.apple.mpegurl]"; the substring tests below still match
                        // inside the brackets, and the caller's mimeType holder receives this same
                        // lowercased text.
                        String ct =  headers.get("Content-Type").toString().toLowerCase();
                        if (mimeType != null) {
                            mimeType.value = ct;
                        }
                        // Generic types such as application/octet-stream and text/plain also count
                        // as a playlist here, which switches off the 5 MB read cap below.
                        if(ct.contains("application/vnd.apple.mpegurl")  ||
                                ct.contains("application/mpegurl") ||
                                ct.contains("application/x-mpegurl") ||
                                ct.contains("audio/mpegurl") ||
                                ct.contains("audio/x-mpegurl") ||
                                ct.contains("application/octet-stream") ||
                                ct.contains("application/x-mpeg") || ct.contains("text/plain" )) { // Mime Type for M3U8
                            isM3u8MimeType = true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Only full (200) or partial (206) content is read; for any other status result keeps
            // whatever value it had.
            if(code == 200 || code == 206) {

                long total = 0;

                // Without a recognised type, the length decides: a Content-Length of 2 MB is read,
                // 6 MB is rejected, and an unknown length (-1) is rejected as well.
                if(isM3u8MimeType || (contentLength > 0 &&
                        contentLength < (5 * 1024 * 1024))) { // 真M3U8文件一般很小，最大不会超过5M，如果大于5M，基本可以排除其是M3U8
                    inputStream = urlConnection.getInputStream();
                    byte[] buffer = new byte[4096];
                    int n = -1;
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    while ((n = inputStream.read(buffer)) != -1) {
                        baos.write(buffer, 0, n);
                        total += n;
                        // The cap is checked after each write, so when the type did not match,
                        // reading stops once the total passes 5242880 bytes, keeping at most one
                        // extra 4096-byte buffer beyond that limit.
                        if (!isM3u8MimeType && total > (5 * 1024 * 1024)) {
                            break;
                        }
                    }

                    // Decompression works on the whole collected body, because the request asked
                    // for gzip itself and so the bytes are not unpacked on the way in.
                    byte[] bytes = baos.toByteArray();
                    // 如果响应头中包含gzip字段
                    String contentEncoding = urlConnection.getHeaderField("Content-Encoding");
                    // Because Accept-Encoding is set by hand above, the body can arrive still
                    // compressed. Only gzip is asked for, and only the exact value "gzip" is
                    // decompressed.
                    if(!TextUtils.isEmpty(contentEncoding) && contentEncoding.equals("gzip")) {
                        bytes = GzipUtils.decompress(bytes);
                    }

                    // The playlist is always decoded as UTF-8, whatever charset the Content-Type
                    // names.
                    result.value = new String(bytes, StandardCharsets.UTF_8);

                    baos.close();
                    inputStream.close();
                }
                else {
                    // Callers receive this marker string while the returned code is still 200 or
                    // 206, so they must check the text and not only the status.
                    result.value = "NO VALID M3U8 MIME TYPE!";
                }
            }
            urlConnection.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
            Throwable throwable = e;
            // The recorded position is where this Throwable is created inside the catch block,
            // which tells which fetcher failed, not the line that threw e.
            StackTraceElement trace = new Throwable().getStackTrace()[0];
            String fileLine = trace.getFileName()+":"+trace.getLineNumber();
            String errMessage = throwable.toString();
            Analytics.reportError(fileLine,errMessage);
        } finally {
            release(inputStream, urlConnection);
        }

        return code;
    }

    /**
     * Fetches any URL as UTF-8 text; unlike fetchM3u8 it sets no Accept headers, applies no type
     * or size limit and does no gzip handling, so the whole body is buffered in memory.
     */
    public static int fetchText(String url, ValueHolder<String> result) {

        int code = -1;
        HttpURLConnection urlConnection = null;
        InputStream inputStream = null;

        try {
            urlConnection = (HttpURLConnection)(new URL(url).openConnection());
            urlConnection.setConnectTimeout(connectTimeout);
            urlConnection.setReadTimeout(60000);
            urlConnection.setRequestMethod("GET");
            RequestHeaderCache.applyRequestHeaders(url, urlConnection);
            if (GuidePreferences.isBrowserComputerStyle(AppConfig.context)) {
                urlConnection.setRequestProperty(
                        "User-Agent",
                        "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) "
                                + "Ubuntu/22.04 Chrome/124.0.0.0 Safari/537.36");
            } else {
                urlConnection.setRequestProperty(
                        "User-Agent",
                        "Mozilla/5.0 (Linux; Android 8.1; Nexus 5 Build/MRA58N) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/124.0.0.0 Mobile Safari/537.36");
            }
            code = urlConnection.getResponseCode();
            // A 206 partial response is stored just like a full one; the method sends no Range
            // header of its own.
            if(code == 200 || code == 206) {
                inputStream = urlConnection.getInputStream();
                byte[] buffer = new byte[4096];
                int n = -1;
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                while ( (n = inputStream.read(buffer)) != -1 )
                {
                    baos.write( buffer, 0, n );
                }

                byte[] bytes = baos.toByteArray();
                result.value = new String(bytes, StandardCharsets.UTF_8);

                baos.close();
                inputStream.close();
            }
            urlConnection.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
            Throwable throwable = e;
            // Same reporting as in fetchM3u8: the position identifies this catch block, and the
            // message is the exception's class and text.
            StackTraceElement trace = new Throwable().getStackTrace()[0];
            String fileLine = trace.getFileName()+":"+trace.getLineNumber();
            String errMessage = throwable.toString();
            Analytics.reportError(fileLine,errMessage);
        } finally {
            release(inputStream, urlConnection);
        }

        return code;
    }

    /**
     * Fetches a URL as raw bytes with the same request setup as fetchText and no size limit; on
     * failure it only reports to Analytics and prints no stack trace.
     */
    public static int fetchBytes(String url, ValueHolder<byte[]> result) {

        int code = -1;
        HttpURLConnection urlConnection = null;
        InputStream inputStream = null;

        try {
            urlConnection = (HttpURLConnection)(new URL(url).openConnection());
            urlConnection.setConnectTimeout(connectTimeout);
            urlConnection.setReadTimeout(60000);
            urlConnection.setRequestMethod("GET");
            RequestHeaderCache.applyRequestHeaders(url, urlConnection);
            if (GuidePreferences.isBrowserComputerStyle(AppConfig.context)) {
                urlConnection.setRequestProperty(
                        "User-Agent",
                        "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) "
                                + "Ubuntu/22.04 Chrome/124.0.0.0 Safari/537.36");
            } else {
                urlConnection.setRequestProperty(
                        "User-Agent",
                        "Mozilla/5.0 (Linux; Android 8.1; Nexus 5 Build/MRA58N) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/124.0.0.0 Mobile Safari/537.36");
            }
            code = urlConnection.getResponseCode();
            if(code == 200 || code == 206) {
                inputStream = urlConnection.getInputStream();
                byte[] buffer = new byte[4096];
                int n = -1;
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                while ( (n = inputStream.read(buffer)) != -1 )
                {
                    baos.write( buffer, 0, n );
                }

                // The holder gets a fresh array built from the buffered body, so closing baos
                // afterwards does not affect it.
                result.value = baos.toByteArray();

                baos.close();
                inputStream.close();
            }
            // Disconnecting here frees the connection on success; release in the finally block
            // covers the exception path.
            urlConnection.disconnect();
        } catch (Exception e) {
            Throwable throwable = e;
            StackTraceElement trace = new Throwable().getStackTrace()[0];
            String fileLine = trace.getFileName()+":"+trace.getLineNumber();
            String errMessage = throwable.toString();
            Analytics.reportError(fileLine,errMessage);
        } finally {
            release(inputStream, urlConnection);
        }

        return code;
    }
}
