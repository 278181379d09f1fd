package com.obrinex.fraud.utils;

public class TimeThrottle {
    /**
     * One timestamp is shared by every caller and every interval, so a check in one place resets
     * the window for all others. It starts at 0, so the first call passes.
     */
    private static long lastCheckTime;

    private static int defaultIntervalMillis = 400;

    /**
     * 当前时间和上次检查的时间间隔 >= 默认阈值（0.4秒）？
     */
    public static boolean isDefaultIntervalPassed() {
        return !checkAndUpdate(defaultIntervalMillis);
    }

    /**
     * 当前时间和上次检查的时间间隔 >= 给定的阈值？
     */
    public static boolean isIntervalPassed(long intervalMillis) {
        return !checkAndUpdate(intervalMillis);
    }

    /**
     * 当前时间和上次检查的时间间隔 < 默认阈值（0.4秒）？
     */
    public static boolean isWithinDefaultInterval() {
        return checkAndUpdate(defaultIntervalMillis);
    }

    /**
     * 当前时间和上次检查的时间间隔 < 给定的阈值？每次调用都会更新上次检查的时间
     */
    public static boolean checkAndUpdate(long intervalMillis) {
        long currentTime = System.currentTimeMillis();
        // The time is updated on both branches. With a 400 ms interval, calls every 300 ms never
        // pass. abs makes a clock set backwards count as a gap too.
        if (Math.abs(currentTime - lastCheckTime) >= intervalMillis) {
            lastCheckTime = currentTime;
            return false;
        } else {
            lastCheckTime = currentTime;
            return true;
        }
    }
}
