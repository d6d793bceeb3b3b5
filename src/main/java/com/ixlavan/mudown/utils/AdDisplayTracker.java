/*
 * Limits ads to three showings per calendar day, keeping today's date stamp and count in private
 * SharedPreferences. Callers check shouldShowAd before showing an ad and call recordAdShown
 * afterwards; a date stamp other than today counts as zero.
 */
package com.ixlavan.mudown.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 广告每日展示次数追踪
 * 最多展示 3 次/天，日期变化后重新计数
 */
public class AdDisplayTracker {

    private static final String AD_CONFIG_PREFS = "main_ad_config";
    private static final String KEY_SHOW_DATE = "ad_show_date";
    private static final String KEY_SHOW_COUNT = "ad_show_count";
    private static final int MAX_SHOW_COUNT = 3;

    private Context context;

    public AdDisplayTracker(Context context) {
        this.context = context;
    }

    private String todayDate() {
        return new SimpleDateFormat("yyyyMMdd", Locale.getDefault())
                .format(new Date());
    }

    /** 当前是否可以展示广告 */
    public boolean shouldShowAd() {
        SharedPreferences prefs = context.getSharedPreferences(AD_CONFIG_PREFS, Context.MODE_PRIVATE);
        String savedDate = prefs.getString(KEY_SHOW_DATE, "");
        String today = todayDate();

        // 新的一天，重新计数
        if (!today.equals(savedDate)) {
            // A saved date other than today, including the empty default on first run, means a new
            // day, so the old count is ignored without being cleared.
            return true;
        }

        int count = prefs.getInt(KEY_SHOW_COUNT, 0);
        // A stored count of 2 still allows a showing, while 3 blocks it.
        return count < MAX_SHOW_COUNT;
    }

    /** 广告展示完成后调用此方法，更新展示记录 */
    public void recordAdShown() {
        SharedPreferences prefs = context.getSharedPreferences(AD_CONFIG_PREFS, Context.MODE_PRIVATE);
        String savedDate = prefs.getString(KEY_SHOW_DATE, "");
        String today = todayDate();

        // The count restarts on a new day, so the first showing writes 1.
        int count = today.equals(savedDate) ? prefs.getInt(KEY_SHOW_COUNT, 0) : 0;

        // Date and count go in one edit, so they are updated together.
        prefs.edit()
                .putString(KEY_SHOW_DATE, today)
                .putInt(KEY_SHOW_COUNT, count + 1)
                .apply();
    }
}
