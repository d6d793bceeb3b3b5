/*
 * Started service that does its work when it is created. It reads a stored timestamp from the
 * daily_things preferences. On a new calendar day it reports package signatures, the channel id
 * and the CPU ABIs through Analytics, then records the time. It runs a separate check of the same
 * kind under online_daily_things and reports the network type on every creation. It calls stop and
 * reportIfNewDay on a DailyActiveTracker in onCreate, and start in onDestroy.
 */
package com.ixlavan.mudown.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;

import analytics.Analytics;

import com.ixlavan.mudown.utils.DeviceInfo;
import com.ixlavan.mudown.utils.NetworkUtils;

import java.util.Calendar;
import java.util.Date;

public class WorkService extends Service {
    private DailyActiveTracker dailyTaskManager;
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        dailyTaskManager=new DailyActiveTracker(this);
        dailyTaskManager.stop();
        dailyTaskManager.reportIfNewDay();
        checkDailyTasks();
        checkOnlineDailyTasks();
        reportNetworkType();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dailyTaskManager.start();
    }
    /**
     * saveTimestamp runs after the three reports, so the day counts as done only once they have
     * returned.
     */
    private void runDailyTasks(SharedPreferences settings){
        PackageSignatureReporter.reportSignatures(this);
        reportPackageChannel();
        reportCpuAbi();
        saveTimestamp(settings);
    }
    private void runOnlineDailyTasks(SharedPreferences settings){
        NetworkUtils.isNetworkConnected(this);
    }
    /**
     * A stored 0 means the tasks never ran, so they run at once. Otherwise the current year, month
     * and day of month are compared with those of the last run in the default time zone. For
     * example, a last run at 31 Jan 23:00 and now at 1 Feb 08:00 gives a later month, so the tasks
     * run. 1 Feb 06:00 against 1 Feb 20:00 matches on all three fields, so they are skipped.
     */
    private void checkDailyTasks(){
        SharedPreferences settings = getSharedPreferences("daily_things", MODE_PRIVATE);
        long lastTime=settings.getLong("time",0);
        if (lastTime==0){
            runDailyTasks(settings);
        }else {
            Date lastDate=new Date(lastTime);
            Calendar lastCalendar=Calendar.getInstance();
            lastCalendar.setTime(lastDate);

            Date nowDate=new Date(System.currentTimeMillis());
            Calendar nowCalendar=Calendar.getInstance();
            nowCalendar.setTime(nowDate);
            // If the clock reads earlier than the stored time, no task runs.
            if (System.currentTimeMillis()>lastTime){
                if (nowCalendar.get(Calendar.YEAR)>lastCalendar.get(Calendar.YEAR)){//不同年份
                    runDailyTasks(settings);
                }else if (nowCalendar.get(Calendar.MONTH)>lastCalendar.get(Calendar.MONTH)){//不同月份
                    runDailyTasks(settings);
                }else if (nowCalendar.get(Calendar.DAY_OF_MONTH)>lastCalendar.get(Calendar.DAY_OF_MONTH)){//不同日期
                    runDailyTasks(settings);
                }
            }
        }
    }
    /**
     * Follows the same calendar-day comparison as checkDailyTasks, but keeps its own timestamp in
     * the online_daily_things file.
     */
    private void checkOnlineDailyTasks(){
        SharedPreferences settings = getSharedPreferences("online_daily_things", MODE_PRIVATE);
        long lastTime=settings.getLong("time",0);
        if (lastTime==0){
            runOnlineDailyTasks(settings);
        }else {
            Date lastDate=new Date(lastTime);
            Calendar lastCalendar=Calendar.getInstance();
            lastCalendar.setTime(lastDate);

            Date nowDate=new Date(System.currentTimeMillis());
            Calendar nowCalendar=Calendar.getInstance();
            nowCalendar.setTime(nowDate);

            if (System.currentTimeMillis()>lastTime){
                if (nowCalendar.get(Calendar.YEAR)>lastCalendar.get(Calendar.YEAR)){//不同年份
                    runOnlineDailyTasks(settings);
                }else if (nowCalendar.get(Calendar.MONTH)>lastCalendar.get(Calendar.MONTH)){//不同月份
                    runOnlineDailyTasks(settings);
                }else if (nowCalendar.get(Calendar.DAY_OF_MONTH)>lastCalendar.get(Calendar.DAY_OF_MONTH)){//不同日期
                    runOnlineDailyTasks(settings);
                }
            }
        }
    }
    /**上报渠道包*/
    private void reportPackageChannel(){
        Analytics.trackEventWithParam(this,"package_channel","package_channel_key",DeviceInfo.getChannelId(this));

    }
    /**上报设备CPU指令集*/
    private void reportCpuAbi(){
        String[]supportedAbis=Build.SUPPORTED_ABIS;
        String abi="";
        // Joins every ABI and puts a space after each one. For example, {arm64-v8a, armeabi-v7a}
        // becomes "arm64-v8a armeabi-v7a ".
        for (String item:supportedAbis){
            abi=abi+item+" ";
        }
        Analytics.trackEventWithParam(this,"machine_cpu","machine_cpu_key",abi);
    }
    /**
     * 上报网络类型
     * */
    private void reportNetworkType(){
        int type=NetworkUtils.getNetworkType(this);
        Analytics.trackEventWithParam(this,"network_type","network_type_key",String.valueOf(type));
        // Only when the type is 0 does it also send the subtype from
        // NetworkUtils.getNetworkSubtype.
        if (type==0){
            Analytics.trackEventWithParam(this,"network_mobile_type","network_mobile_type_key",String.valueOf(NetworkUtils.getNetworkSubtype(this)));
        }
    }

    private void saveTimestamp(SharedPreferences settings){
        SharedPreferences.Editor editor=settings.edit();
        editor.putLong("time",System.currentTimeMillis());
        // apply writes to disk in the background. The new value is visible to later reads in this
        // process immediately.
        editor.apply();
    }
}
