package com.tencent.vasdolly.helper;

import android.content.Context;

/**
 * Stand-in for VasDolly's channel reader (not served by any reachable registry). The real one
 * reads a channel written into the APK's signing block; a build made here writes none, so there
 * is no channel to read.
 */
public class ChannelReaderUtil {
    public static String getChannel(Context context) {
        return null;
    }
}
