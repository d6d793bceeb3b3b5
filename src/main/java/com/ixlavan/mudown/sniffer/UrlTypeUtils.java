/*
 * Classifies URL strings with plain string tests and holds no state. detectType guesses the media
 * kind of an HTTP URL from substrings. isImageUrl and isResourceUrl cut off the query and fragment
 * and compare the last extension with fixed lists, after a fast check of common endings.
 * containsResourceExtension looks for any listed extension anywhere in the string.
 */
package com.ixlavan.mudown.sniffer;

import android.text.TextUtils;

import com.ixlavan.mudown.utils.DeviceInfo;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * URL 类型检测工具（M3U8/MP4/MP3/图片/资源等）
 * 功能：根据URL内容自动判断其类型
 */
public class UrlTypeUtils {
    
    /** 资源扩展名 */
    private static List<String> resourceExtensions = Arrays.asList("txt", "html", "json", 
            "css", "js", "png", "jpg", "jpeg", "gif", "ico", "svg", "webp", "webm", "woff", 
            "woff2", "ttf", "otf", "pdf", "bmp");
    /** 图片格式扩展名 */
    private static List<String> imageExtensions = Arrays.asList("png", "jpg", "jpeg", "gif", "svg", "webp", "bmp");
    /**
     * Set form of the resource list, used by isResourceUrl's lookup; containsResourceExtension
     * walks the list instead.
     */
    private static final Set<String> resourceExtensionSet = new HashSet<>(resourceExtensions);

    public static MediaType detectType(String requestUrl) {
        if (TextUtils.isEmpty(requestUrl)) {
            return MediaType.UNKNOWN;
        }
        // A URL that DeviceInfo.isHttpUrl rejects is classed UNKNOWN before any substring test.
        if (!DeviceInfo.isHttpUrl(requestUrl)) {
            return MediaType.UNKNOWN;
        }

        if (requestUrl.contains("m3u8") || requestUrl.contains("M3U8"))
            return MediaType.M3U8;
        if (requestUrl.contains("video") || requestUrl.contains("mp4"))
            return MediaType.MP4;
        if (requestUrl.contains("audio") || requestUrl.contains("mp3"))
            return MediaType.MP3;
        return MediaType.UNKNOWN;
    }

    /**
     * 检查是否为图片URL
     */
    public static boolean isImageUrl(String requestUrlStr) {
        // A null argument throws NullPointerException here, before the try block.
        if (requestUrlStr.endsWith(".png") || requestUrlStr.endsWith(".jpg")
                || requestUrlStr.endsWith(".jpeg") || requestUrlStr.endsWith(".webp")) {
            return true;
        }

        try {
            int queryIndex = requestUrlStr.indexOf('?');
            int segIndex = requestUrlStr.indexOf('#');
            int len = requestUrlStr.length();

            int pathEnd = (queryIndex != -1) ? queryIndex : len;
            if (segIndex != -1 && segIndex < pathEnd) {
                pathEnd = segIndex;
            }
            String path = requestUrlStr.substring(0, pathEnd);

            int dotIndex = path.lastIndexOf('.');
            if (dotIndex == -1 || dotIndex == path.length() - 1) {
                return false;
            }

            String ext = path.substring(dotIndex + 1).toLowerCase();
            // The list also covers gif, svg and bmp, which the fast endsWith check skips.
            return imageExtensions.contains(ext);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 检查URL是否包含预定义扩展名
     */
    public static boolean containsResourceExtension(String requestUrlStr) {
        for (String ext : resourceExtensions) {
            if (requestUrlStr.contains("." + ext)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 严格检查是否为资源URL
     */
    public static boolean isResourceUrl(String requestUrlStr) {
        // Extensions not listed here, such as "x.js" or "clip.webm", are still caught by the
        // extension lookup below.
        if (requestUrlStr.endsWith(".txt") || requestUrlStr.endsWith(".html")
                || requestUrlStr.endsWith(".json") || requestUrlStr.endsWith("min.js")
                || requestUrlStr.endsWith(".ico")) {
            return true;
        }

        try {
            int queryIndex = requestUrlStr.indexOf('?');
            int segIndex = requestUrlStr.indexOf('#');
            int len = requestUrlStr.length();

            int pathEnd = (queryIndex != -1) ? queryIndex : len;
            if (segIndex != -1 && segIndex < pathEnd) {
                pathEnd = segIndex;
            }
            String path = requestUrlStr.substring(0, pathEnd);

            int dotIndex = path.lastIndexOf('.');
            if (dotIndex == -1 || dotIndex == path.length() - 1) {
                return false;
            }

            // Lower-casing lets ".JSON" or ".Js" match the lower-case set.
            String ext = path.substring(dotIndex + 1).toLowerCase();
            return resourceExtensionSet.contains(ext);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
