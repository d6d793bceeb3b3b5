/*
 * Adds up the #EXTINF segment durations in M3U8 playlist text to get the total length in whole
 * seconds.
 */
package com.ixlavan.mudown.sniffer;

import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;

public class M3u8Parser {
    /**
     * 解析M3u8文本内容中各分片 #EXTINF 时长之和，单位秒
     * @param content M3u8文本内容
     * @return 总时长，格式错误或非M3u8内容时返回0
     * @throws IOException
     */
    public static int parseTotalDuration(String content) throws IOException {
        if (!TextUtils.isEmpty(content) && content.contains("#EXTM3U")) {
            double duration = 0;
            String[] lines = content.split("\n");
            for (String s : lines) {
                s = s.trim();
                // The substring starts at index 8, just past "#EXTINF:"; if no comma follows, the
                // rest of the line is the duration. "#EXTINF:9.5," adds 9.5, while one line like
                // "#EXTINF:abc," makes the whole result 0.
                if (s.startsWith("#") && s.startsWith("#EXTINF:")) {
                    int end = s.indexOf(",");
                    if(end <= 8) {
                        end = s.length();
                    }
                    try {
                        duration += Double.parseDouble(s.substring(8, end).trim());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        Log.d("M3U8Util", "格式错误3");
                        return 0;
                    }
                }
            }
            // Fractions are summed before the cast, so 9.5 + 9.5 yields 19, and 9.5 alone
            // truncates to 9.
            return (int) duration;
        }
        return 0;
    }

}
