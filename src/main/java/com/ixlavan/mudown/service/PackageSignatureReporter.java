/*
 * Sends one analytics event describing the app's signing certificates. The event holds the package
 * name and debug flag, followed by one "[digest: channel]" entry for each signature whose digest
 * is non-empty. Nothing is sent when no signatures are found.
 */
package com.ixlavan.mudown.service;

import android.content.Context;
import android.content.pm.Signature;
import android.text.TextUtils;

import com.ixlavan.mudown.utils.DebugUtils;
import com.ixlavan.mudown.utils.PackageUtils;

import analytics.Analytics;
import com.ixlavan.mudown.utils.DeviceInfo;

/**
 * 上报app签名信息
 */
public class PackageSignatureReporter {

    /**
     * 上报签名信息
     */
    public static void reportSignatures(Context context) {
        String packageName = context.getPackageName();
        Signature[] signatures = PackageUtils.getSignatures(context, packageName);
        if(signatures == null || signatures.length == 0) {
            return;
        }
        String channel = DeviceInfo.getChannelId(context);
        String signature_info = packageName + "(Debug: " + DebugUtils.isDebuggable() + ")";

        for (int i = 0; i < signatures.length; i ++) {
            Signature signature = signatures[i];
            byte[] b = signature.toByteArray();
            String digest = PackageUtils.getSignatureDigest(b);
            if (!TextUtils.isEmpty(digest)) {
                // Two signatures give "pkg(Debug: false) [d1: ch] [d2: ch]"; the channel id
                // repeats in every entry.
                signature_info = signature_info + " [" + digest + ": " + channel + "]";
            }
        }

        Analytics.trackEventWithParam(context, "package_signature4", "package_info", signature_info);
    }
}
