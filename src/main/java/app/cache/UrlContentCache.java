/*
 * Keeps content in one process-wide HashMap keyed by DeviceInfo.md5 of the URL's default-charset
 * bytes, so getContent returns the last value putContent stored for the same URL, or null if there
 * is none.
 */
package app.cache;

import com.ixlavan.mudown.utils.DeviceInfo;

import java.util.HashMap;

/**
 * URL内容缓存，以URL的MD5为键保存内容
 */
public class UrlContentCache {
    private static HashMap<String, String> sMap = new HashMap<>();

    public UrlContentCache() {
    }

    public static String getContent(String url) {
        String key = DeviceInfo.md5(url.getBytes());

        if (sMap.containsKey(key)) {
            return sMap.get(key);
        }

        return null;
    }

    public static void putContent(String url, String content) {
        String key = DeviceInfo.md5(url.getBytes());

        sMap.put(key, content);
    }
}
