// Stand-in for NCalendar's CalendarUtil (com.necer, not served). The lunar date comes from the
// platform's ICU Chinese calendar.
package com.necer.utils;

import android.icu.util.ChineseCalendar;
import android.icu.util.GregorianCalendar;
import android.icu.util.TimeZone;

import com.necer.entity.CalendarDate;
import com.necer.entity.Lunar;

import org.joda.time.LocalDate;

public class CalendarUtil {
    private static final String STEMS = "甲乙丙丁戊己庚辛壬癸";
    private static final String BRANCHES = "子丑寅卯辰巳午未申酉戌亥";
    private static final String ANIMALS = "鼠牛虎兔龙蛇马羊猴鸡狗猪";
    private static final String[] MONTHS = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] DIGITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    public static CalendarDate getCalendarDate(LocalDate localDate) {
        CalendarDate date = new CalendarDate();
        date.lunar = lunar(localDate);
        return date;
    }

    private static Lunar lunar(LocalDate localDate) {
        TimeZone zone = TimeZone.getTimeZone("Asia/Shanghai");
        GregorianCalendar solar = new GregorianCalendar(zone);
        solar.clear();
        solar.set(localDate.getYear(), localDate.getMonthOfYear() - 1, localDate.getDayOfMonth(), 12, 0);
        ChineseCalendar chinese = new ChineseCalendar(zone);
        chinese.setTimeInMillis(solar.getTimeInMillis());
        Lunar lunar = new Lunar();
        int cycleYear = chinese.get(ChineseCalendar.YEAR) - 1;
        int month = chinese.get(ChineseCalendar.MONTH) + 1;
        boolean leap = chinese.get(ChineseCalendar.IS_LEAP_MONTH) == 1;
        lunar.chineseEra = "" + STEMS.charAt(cycleYear % 10) + BRANCHES.charAt(cycleYear % 12);
        lunar.animals = String.valueOf(ANIMALS.charAt(cycleYear % 12));
        lunar.lunarMonthStr = (leap ? "闰" : "") + MONTHS[month - 1] + "月";
        lunar.lunarDayStr = dayName(chinese.get(ChineseCalendar.DAY_OF_MONTH));
        return lunar;
    }

    private static String dayName(int day) {
        if (day <= 10) {
            return "初" + DIGITS[day - 1];
        }
        if (day < 20) {
            return "十" + DIGITS[day - 11];
        }
        if (day == 20) {
            return "二十";
        }
        if (day < 30) {
            return "廿" + DIGITS[day - 21];
        }
        return "三十";
    }
}
