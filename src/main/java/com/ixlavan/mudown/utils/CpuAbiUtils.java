/*
 * Exact, case-sensitive match against Build.SUPPORTED_ABIS, such as "arm64-v8a"; an unlisted name
 * gives false.
 */
package com.ixlavan.mudown.utils;

import android.os.Build;

/**
 * Which native ABIs the device runs.
 */
public class CpuAbiUtils {
    public static boolean supportsAbi(String abi) {
        for (String supported : Build.SUPPORTED_ABIS) {
            if (supported.equals(abi)) {
                return true;
            }
        }
        return false;
    }
}
