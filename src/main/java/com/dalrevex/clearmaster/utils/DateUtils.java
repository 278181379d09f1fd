/*
 * Date helpers: a same-calendar-day test and formatting of millisecond timestamps into several
 * patterns. Each format method builds its own SimpleDateFormat per call, so calls share no
 * formatter state. The methods taking a pattern or using the compact pattern catch formatting
 * failures and return a fixed fallback string.
 */
package com.dalrevex.clearmaster.utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
    /**
     * Gives each thread its own SimpleDateFormat with pattern yyyy-MM-dd HH:mm:ss, created on that
     * thread's first get. This is needed because one SimpleDateFormat must not be used from
     * several threads at once.
     */
    private static final ThreadLocal<DateFormat> dateTimeFormat = new ThreadLocal<DateFormat>() {
        @Override
        protected DateFormat initialValue() {
            return createDateFormat();
        }

        protected DateFormat createDateFormat() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }
    };

    /**
     * Compares year, month and day of month in the default time zone. For example, 23:59 and 00:01
     * on consecutive days give false even though they are two minutes apart.
     */
    public static boolean isSameDay(Date t1, Date t2) {
        boolean sameDay = false;
        Calendar cal1 = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();
        cal1.setTime(t1);
        cal2.setTime(t2);
        if (cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH) &&
                cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH)) {
            sameDay = true;
        }
        return sameDay;
    }

    /**
     * 返回指定格式"dd/MM/yyyy"的日期字符串
     *
     * @param timeInMillis 毫秒数
     * @return 返回指定格式的日期字符串
     */
    public static String formatDateSlash(long timeInMillis) {
        return new SimpleDateFormat("dd/MM/yyyy").format(new Date(timeInMillis));
    }

    /**
     * 返回指定格式"yyyyMMdd"的日期字符串
     *
     * @param timeInMillis 毫秒数
     * @return 返回指定格式的日期字符串
     */
    public static String formatDateCompact(long timeInMillis) {
        try {
            return new SimpleDateFormat("yyyyMMdd").format(new Date(timeInMillis));
        } catch (Exception e) {
            e.printStackTrace();
            return "1970/01/01";
        }
    }

    /**
     * An invalid pattern makes the SimpleDateFormat constructor throw IllegalArgumentException.
     * That exception is caught and turned into the fixed fallback string.
     */
    public static String formatDate(long timeInMillis, String format) {
        try {
            return new SimpleDateFormat(format).format(new Date(timeInMillis));
        } catch (Exception e) {
            e.printStackTrace();
            return "1970/01/01";
        }
    }
}
