/*
 * Keeps request headers per URL in a static map keyed by the md5 of the URL, and applies them to
 * HttpURLConnection requests. copyHeaderParams lets a derived URL, such as a playlist's segment,
 * reuse the entry of the URL it came from. applyRequestHeaders sets Host, Referer and Origin when
 * they are non-empty. It takes Cookie from the WebView cookie store, falling back to the stored
 * cookie when the store has none.
 */
package com.ixlavan.mudown.download;

import android.text.TextUtils;
import android.webkit.CookieManager;

import com.ixlavan.mudown.bean.HttpHeaderParamBean;
import com.ixlavan.mudown.utils.DeviceInfo;

import java.net.HttpURLConnection;
import java.util.HashMap;

public class RequestHeaderCache {
    private static HashMap<String, HttpHeaderParamBean> headerParams = new HashMap<>();

    public static void applyRequestHeaders(String url, HttpURLConnection connection) {
        HttpHeaderParamBean headerParam = getHeaderParams(url);
        if (headerParam != null) {
            String param = headerParam.getHost();
            if (!TextUtils.isEmpty(param)) {
                connection.setRequestProperty("Host", param);
            }
            param = headerParam.getReferer();
            if (!TextUtils.isEmpty(param)) {
                connection.setRequestProperty("Referer", param);
            }
            param = headerParam.getOrigin();
            if (!TextUtils.isEmpty(param)) {
                connection.setRequestProperty("Origin", param);
            }
        }
        String cookies = getCookies(url);
        if (TextUtils.isEmpty(cookies) && headerParam != null) {
            cookies = headerParam.getCookie();
        }
        if (!TextUtils.isEmpty(cookies)) {
            connection.setRequestProperty("Cookie", cookies);
        }
    }

    /**
     * The derived URL gets the same bean object, so a later change to it shows under both keys;
     * nothing happens when either URL is empty or the source has no entry.
     */
    public static void copyHeaderParams(String lastUrl, String mapUrl) {
        if (!TextUtils.isEmpty(lastUrl) && !TextUtils.isEmpty(mapUrl)) {
            HttpHeaderParamBean headerParamBean = getHeaderParams(lastUrl);
            if (headerParamBean != null) {
                putHeaderParams(mapUrl, headerParamBean);
            }
        }
    }

    public static void removeHeaderParams(String url) {
        headerParams.remove(DeviceInfo.md5(url.getBytes()));
    }

    /**
     * Any exception from the cookie store yields an empty string, which applyRequestHeaders treats
     * as no cookie.
     */
    private static String getCookies(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        try {
            return CookieManager.getInstance().getCookie(url);
        } catch (Exception e) {
            return "";
        }
    }

    public static HttpHeaderParamBean getHeaderParams(String url) {
        return headerParams.getOrDefault(DeviceInfo.md5(url.getBytes()), null);
    }

    public static void putHeaderParams(String url, HttpHeaderParamBean headerParamBean) {
        headerParams.put(DeviceInfo.md5(url.getBytes()), headerParamBean);
    }
}
