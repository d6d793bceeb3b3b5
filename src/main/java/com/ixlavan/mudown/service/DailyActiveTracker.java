/*
 * Reports a "DailyActive" analytics event at most once per calendar day, as judged by the device's
 * default calendar. reportIfNewDay reads the last report time from private preferences; when it is
 * missing or falls on an earlier day, it stores the current time and then sends the event.
 */
package com.ixlavan.mudown.service;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;
import java.util.Date;

import analytics.Analytics;

/**
 * 日活跃的上报
 * 每天首次调用时上报
 * 无感上报
 */
public class DailyActiveTracker {
    private Context context;

    private static final String PREFS_NAME = "daily_active";
    private static final String KEY_TIME = "time";
    private static final String EVENT_NAME = "DailyActive";

    private String eventName;

    public DailyActiveTracker(Context context) {
        this.context = context;
        this.eventName = EVENT_NAME;
    }

    public void start() {
    }

    public void stop() {
    }

    /**
     * Stores the current wall-clock time as the last report time. apply writes asynchronously, so
     * this preferences object sees the new value at once but it reaches disk later.
     */
    private void saveTime(SharedPreferences prefs) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(KEY_TIME, System.currentTimeMillis());
        editor.apply();
    }

    public void reportIfNewDay() {
        final SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        long prefDayTime = prefs.getLong(KEY_TIME, 0);
        // A stored 0 means no report has ever been made, so the first call always reports.
        if(prefDayTime == 0) {
            saveTime(prefs);
            Analytics.trackEvent(context, eventName);
        } else {
            Date prefDayDate = new Date(prefDayTime);  // 初始化time为date对象
            Calendar prefDayCa = Calendar.getInstance(); // 实例化Calendar
            prefDayCa.setTime(prefDayDate);   // 设置Calendar时间为date时间
            Date curDayDate = new Date(System.currentTimeMillis());// 获取当前日期
            Calendar curDayCa = Calendar.getInstance();
            curDayCa.setTime(curDayDate);
            // Only a time later than the stored one can start a new day; if the clock was set
            // back, nothing is reported or saved. The year, month and day-of-month checks go in
            // this order so that, for example, a stored 31 December with now 1 January reports
            // through the year branch even though the month and date are smaller.
            if (System.currentTimeMillis() > prefDayTime) {
                if (curDayCa.get(Calendar.YEAR) > prefDayCa.get(Calendar.YEAR)) {
                    //不在同一年
                    saveTime(prefs);
                    Analytics.trackEvent(context, eventName);
                } else if (curDayCa.get(Calendar.MONTH) > prefDayCa.get(Calendar.MONTH)) {
                    //月份不一致
                    saveTime(prefs);
                    Analytics.trackEvent(context, eventName);
                } else if (curDayCa.get(Calendar.DATE) > prefDayCa.get(Calendar.DATE)) {
                    //日期不一致
                    saveTime(prefs);
                    Analytics.trackEvent(context, eventName);
                }
            }
        }
    }

}
