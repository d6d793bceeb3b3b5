/*
 * Tracks whether the user left a screen and came back, and decides whether an ad may show on
 * return. The lifecycle calls must come in order: onStop resets state and stamps the stop time,
 * then onRestart or onRestoreInstanceState stamps the return time, but only after a recorded stop.
 * shouldShowAd turns the gap into whole seconds for AdChance, which refuses short gaps, always
 * allows long ones and gives an even chance in between.
 */
package com.ixlavan.mudown.user;

import com.ixlavan.mudown.utils.DebugUtils;

import java.util.Random;

public class UserAFKInfo {
    private boolean isOnStop; // 在本界面切换到后台时，这里为true
    private boolean isOnRestart; // 在本界面切换到后台时，又恢复为前台，这时如果isOnStop为true,这里也为true
    private boolean isRecreate;   // isOnStop为true时本界面被重建并恢复状态，这里为true
    private long onStopTime; // 记录onStop时的时间
    private long onRestartTime; // 记录onRestart时的时间
    private long onRecreateTime;

    private void setOnRestart(boolean onRestart) {
        isOnRestart = onRestart;
    }

    private void setOnRestartTime(long onRestartTime) {
        this.onRestartTime = onRestartTime;
    }

    private void setOnStop(boolean onStop) {
        isOnStop = onStop;
    }

    private void setOnStopTime(long onStopTime) {
        this.onStopTime = onStopTime;
    }

    public long getOnStopTime() {
        return onStopTime;
    }


    // 判断方式：如果onRestart或onRecreate时，AFK已经开始了，但是还没有结束，那就是AFK
    public boolean isAFK() {
        return isOnStop && (isOnRestart || isRecreate);
    }

    public boolean isOnStop() {
        return isOnStop;
    }

    /**
     * Without a prior onStop the call is ignored, so isAFK and shouldShowAd stay false.
     */
    public void onRestart() {
        if (isOnStop) {
            setOnRestart(true);
            setOnRestartTime(System.currentTimeMillis());
        }
    }

    public void onRestoreInstanceState() {
        if (isOnStop) {
            setRecreate(true);
            setOnRecreateTime(System.currentTimeMillis());
        }
    }

    /**
     * reset runs first so return flags from an earlier cycle cannot leak into this measurement.
     */
    public void onStop() {
        reset();
        setOnStop(true);
        setOnStopTime(System.currentTimeMillis());
    }

    public void reset() {
        isOnStop = false;
        isOnRestart = false;
        isRecreate = false;

        onStopTime = 0;
        onRestartTime = 0;
        onRecreateTime = 0;
    }

    public void setOnRecreateTime(long onRecreateTime) {
        this.onRecreateTime = onRecreateTime;
    }

    public void setRecreate(boolean recreate) {
        isRecreate = recreate;
    }

    /**
     * Restart takes priority over recreate when both were recorded.
     */
    public boolean shouldShowAd() {
        if (isOnRestart) {
            return new AdChance(stopToRestartTime()).shouldShowAd();
        } else if (isRecreate) {
            return new AdChance(stopToRecreateTime()).shouldShowAd();
        } else {
            return false;
        }
    }

    public int stopToRecreateTime() {
        // The millisecond difference is divided by 1000 and truncated, so 59,900 ms gives 59
        // seconds.
        return (int) ((onRecreateTime - onStopTime) / 1000);
    }

    public int stopToRestartTime() {
        return (int) ((onRestartTime - onStopTime) / 1000);
    }

    public static class AdChance {
        /**
         * With release values, a 60-second absence gets no ad, 90 seconds gets a coin flip and 121
         * seconds always gets one; debug builds shrink the bounds to 10 and 30.
         */
        public static final int MIN_THRESHOLD_TIME = DebugUtils.isDebuggable() ? 10 : 60; // 低于此，没有机会
        public static final int MAX_THRESHOLD_TIME = DebugUtils.isDebuggable() ? 30 : 120;// 高于此，百分之百概率出广告

        private int afkTime; // 离开时长，秒为单位

        public AdChance(int afkTime) {
            this.afkTime = afkTime;
        }

        public void setAfkTime(int afkTime) {
            this.afkTime = afkTime;
        }

        public boolean shouldShowAd() {
            if (afkTime <= MIN_THRESHOLD_TIME) {
                return false;
            } else if (afkTime > MAX_THRESHOLD_TIME) {
                return true;
            } else {
                return in_range_50(new Random().nextInt(100));
            }
        }

        private boolean in_range_50(int number) { // 利用随机数判定是否在50%以内，在50%内返回true
            // nextInt(100) yields 0 to 99, and values 1 to 50 are 50 of those 100, so the chance
            // is exactly half.
            if (0 < number && number <= 50) {
                return true;
            } else {
                return false;
            }
        }
    }

}
