/*
 * Caps how many search ads count per calendar day, keeping a CountInfo stored as JSON in private
 * SharedPreferences. The constructor loads the stored counter and, through updateInfo, resets it
 * once the date has moved on; with nothing stored it starts a fresh counter. isShowAds compares
 * the count with MAX_COUNT, and showAdsOne records one showing and saves the counter.
 */
package com.ixlavan.mudown.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.Calendar;
import java.util.Date;

/**
 * 搜索广告防滥用工具类
 */
public class SearchAdsLimit {
    private final String SHUOWEN_SEARCH_AD_CONFIG = "shuowen_search_ad_config";
    private final String SHUOWEN_SEARCH_AD = "shuowen_search_ad";
    /**
     * With 3, isShowAds is true for counts 0, 1 and 2, so at most three showings are counted per
     * day.
     */
    private int MAX_COUNT = 3; // 一天三次

    private CountInfo mCountInfo;

    public SearchAdsLimit(Context context) {
        String json = getLimitInfo(context);
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            // Gson fills count and time from the stored JSON, and time is the last reset, which
            // updateInfo compares with today.
            mCountInfo = gson.fromJson(json, CountInfo.class);
            updateInfo(context, mCountInfo.getTime());
        } else {
            // With nothing stored, reset stamps the current time with count 0, and nothing is
            // written until showAdsOne.
            mCountInfo = new CountInfo();
            mCountInfo.reset();
        }
    }

    private String getLimitInfo(Context context) {
        SharedPreferences share = context.getSharedPreferences(SHUOWEN_SEARCH_AD_CONFIG, Context.MODE_PRIVATE);
        return share.getString(SHUOWEN_SEARCH_AD, "");
    }

    private void setLimitInfo(Context context, String content) {
        SharedPreferences share = context.getSharedPreferences(SHUOWEN_SEARCH_AD_CONFIG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        editor.putString(SHUOWEN_SEARCH_AD, content);
        editor.apply();
    }

    /**
     * Resets and saves the counter when the current year is greater, else when the month is
     * greater, else when the day of month is greater. Example: last reset on the 5th at 23:00 and
     * now the 6th at 08:00 gives a greater day, so the count goes back to 0.
     */
    private void updateInfo(Context context, long startTime) {
        Date lastTime = new Date(startTime);
        Calendar lastCalendar = Calendar.getInstance();
        lastCalendar.setTime(lastTime);

        Date current = new Date(System.currentTimeMillis());
        Calendar currentCalendar = Calendar.getInstance();
        currentCalendar.setTime(current);

        // A clock set before startTime skips every check, so the counter keeps its count.
        if (System.currentTimeMillis() > startTime) { // 仅在当前时间晚于上次记录时间时检查
            // 检测上次与此次是否为同一天
            if (currentCalendar.get(Calendar.YEAR) > lastCalendar.get(Calendar.YEAR)) {
                // 年份不一样的情况，直接重置即可
                mCountInfo.reset();
                setLimitInfo(context, new Gson().toJson(mCountInfo));
            } else {
                if (currentCalendar.get(Calendar.MONTH) > lastCalendar.get(Calendar.MONTH)) {
                    // 同一年，月份的未满一年的结果中，数值永远是正数且不相等，只需判定大小即可
                    mCountInfo.reset();
                    setLimitInfo(context, new Gson().toJson(mCountInfo));
                } else {
                    if (currentCalendar.get(Calendar.DAY_OF_MONTH) > lastCalendar.get(Calendar.DAY_OF_MONTH)) {
                        // 同一年、同一月，只要日期不同，那就是跨天了
                        mCountInfo.reset();
                        setLimitInfo(context, new Gson().toJson(mCountInfo));
                    }
                }
            }
        }
    }

    public boolean isShowAds() {
        return mCountInfo.getCount() < MAX_COUNT;
    }

    public void showAdsOne(Context context) {
        // The count stops at MAX_COUNT, but the counter is saved either way.
        if (mCountInfo.getCount() < MAX_COUNT) {
            mCountInfo.countAdd();
        }
        setLimitInfo(context, new Gson().toJson(mCountInfo));
    }

    /**
     * Gson serializes it through its two fields, and time records when the count last went back to
     * zero.
     */
    private static class CountInfo {
        private int count;
        private long time;

        public void countAdd() {
            ++count;
        }

        public int getCount() {
            return count;
        }

        public long getTime() {
            return time;
        }

        public void reset() {
            time = System.currentTimeMillis();
            count = 0;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setTime(long time) {
            this.time = time;
        }
    }
}
