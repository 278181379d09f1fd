/*
 * Static time helpers for hour windows, relative-time labels, same-day checks, measuring and
 * formatting elapsed time, and day indexes. Every helper reads the current wall clock except
 * isSameDay and toDayIndex. Date comparisons use the device's default time zone, while toDayIndex
 * shifts by a fixed eight hours. One static mark, lastMarkTime, is shared by getElapsedSince and
 * getElapsedSinceMark.
 */
package com.obrinex.fraud.utils;

import android.text.format.Time;

import com.obrinex.fraud.LogHelper.Logger;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils3 {
    /**
     * Zero until a call with mark set to true stores the current time here.
     */
    private static long lastMarkTime;

    //判断当前时间在是否在时间段内
    public static boolean isInHourRange(int startTime, int endTime) {
        // The pair (0,0) means an empty window and (0,24) the whole day; otherwise the end hour is
        // exclusive.
        if (startTime == 0 && endTime == 0) {
            return false;
        }
        if (startTime == 0 && endTime == 24) {
            return true;
        }
        Time time = new Time();
        time.set(System.currentTimeMillis());
        int now = time.hour;
        Logger.log("TimeUtil", "startTime = " + startTime + ", endTime = " + endTime + ", now = " + now);
        // A start later than the end wraps past midnight, e.g. 22 to 6 is true for hours 22, 23
        // and 0 through 5.
        if (startTime > endTime) {
            return now >= startTime || now < endTime;
        } else {
            return now >= startTime && now < endTime;
        }
    }

    public static String getRelativeTimeText(String time) {
        String result = time;
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
            // The input must match "yyyy-MM-dd HH:mm"; a parse failure is caught below and returns
            // the input unchanged, as a future time does.
            Date d = format.parse(time);
            if (d == null) {
                return result;
            }
            long ts = d.getTime();
            long now = System.currentTimeMillis();
            if (now < ts) {
                return result;
            }
            // The buckets use truncating division with 30-day months and 365-day years, e.g. 45
            // days is 3,888,000 s, which gives 1 month.
            long diffSec = (now - ts) / 1000;
            if (diffSec < 60) {
                result = "刚刚";
            } else if (diffSec < 60 * 60) {
                result = (int) (diffSec / 60) + "分钟前";
            } else if (diffSec < 60 * 60 * 24) {
                result = (int) (diffSec / 3600) + "小时前";
            } else if (diffSec < 60 * 60 * 24 * 30) {
                result = (int) (diffSec / (3600 * 24)) + "天前";
            } else if (diffSec < 60 * 60 * 24 * 365) {
                result = (int) (diffSec / (3600 * 24 * 30)) + "月前";
            } else {
                result = (int) (diffSec / (3600 * 24 * 365)) + "年前";
            }
        } catch (Throwable e) {//防止崩
        }
        return result;
    }

    /**
     * 是否为今天
     * @param time
     * @return
     */
    public static boolean isToday(long time) {
        long dateMilliseconds = System.currentTimeMillis();
        SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // Compares local dates as formatted strings, so any two times on the same local date
        // match.
        return formatDate.format(time).equals(formatDate.format(dateMilliseconds));
    }

    public static boolean isSameDay(long time1, long time2) {
        SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return formatDate.format(time1).equals(formatDate.format(time2));
    }

    /**
     * 时间加一天后是否为今天（即是否为昨天）
     * @param time
     * @return
     */
    public static boolean isTomorrow(long time) {
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        calendar.setTimeInMillis(time);
        // Adding one day and matching today's date makes this true exactly when time falls on
        // yesterday's local date.
        calendar.add(Calendar.DATE, 1);
        long nowTime = System.currentTimeMillis();
        Calendar calendar2 = Calendar.getInstance(Locale.getDefault());
        calendar2.setTimeInMillis(nowTime);
        return (calendar.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR) &&
                calendar.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH) &&
                calendar.get(Calendar.DAY_OF_MONTH) == calendar2.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * 是distance到现在的毫秒数
     * @param distance
     * @param mark 是否标记下一个时间点
     * @return
     */
    public static long getElapsedSince(long distance, boolean mark) {
        long ms = System.currentTimeMillis();
        if (mark) {
            lastMarkTime = ms;
        }
        return ms - distance;
    }

    /**
     * 获取从标记点到当前的毫秒数
     * @param mark 是否更新标记点
     * @return
     */
    public static long getElapsedSinceMark(boolean mark) {
        long ms = System.currentTimeMillis();
        // Before any mark has been set, lastMarkTime is 0, so this returns the whole epoch time in
        // ms.
        long elapsed = ms - lastMarkTime;
        if (mark) {
            lastMarkTime = ms;
        }
        return elapsed;
    }

    /**
     * 将毫秒差转换为秒
     * @param distance
     * @return
     */
    public static String formatElapsed(long distance) {
        // distance is a start timestamp in ms, measured up to now.
        return formatDuration(distance, System.currentTimeMillis());
    }

    /**
     * 将毫秒差转换为秒
     * @param from
     * @param to
     * @return
     */
    public static String formatDuration(long from, long to) {
        // Converts to tenths of a second with truncation; from 5 s up it prints whole seconds,
        // e.g. 12,345 ms gives "12", and below that one decimal, e.g. 3,456 ms gives "3.4".
        // String.format uses the default locale, so the decimal mark may be a comma.
        long duration = ((to - from) / 100);
        if (duration >= 50) {
            return String.valueOf(duration / 10);
        }
        return String.format("%.1f", ((double) duration) / 10);
    }

    public static long hoursSince(long ts) {
        // A ts of 0 counts as unset and gives 0; a future ts gives a negative result.
        if (ts == 0) {
            return 0;
        }
        return (System.currentTimeMillis() - ts) / 3600000;
    }

    /**
     * 计算某个时间点距离现在相隔了几天
     * @param ts
     * @return
     */
    public static long daysSince(long ts) {
        if (ts == 0) {
            return 0;
        }
        return (System.currentTimeMillis() - ts) / 86400000;
    }

    /**
     * 获取从某个时间点到当前的天数
     * 如果小于1，返回一位小数
     * @param ts
     * @return
     */
    public static String formatElapsedHours(long ts) {
        if (ts == 0) {
            return "0";
        }
        // Divides by 8,640,000 ms, a tenth of a day, so the result is in days: 12 hours gives 5,
        // printed as "0.5", and 36 hours gives 15, printed as "1".
        long hours = ((System.currentTimeMillis() - ts) / (24 * 60 * 60 * 100));
        if (hours < 10) {
            return String.format("%.1f", ((double) hours) / 10);
        }
        return String.valueOf(hours / 10);
    }

    /**
     * 传递一个时间戳，转换为天数
     * @param ts 毫秒时间戳
     * @return 按东八区计算的天数
     */
    public static int toDayIndex(long ts) {
        // Adds 28,800,000 ms (8 hours) before truncating to whole days, so the index changes at
        // midnight UTC+8, e.g. ts 57,600,000 gives day 1.
        return (int) ((ts + 28800000L) / 1000 / 60 / 60 / 24);
    }
}
