// Stand-in for NCalendar's Lunar (com.necer, not served): a date of the Chinese lunar calendar.
package com.necer.entity;

public class Lunar {
    /** The year's stem and branch, e.g. 甲辰. */
    public String chineseEra;
    /** The year's zodiac animal, e.g. 龙. */
    public String animals;
    public String lunarMonthStr;
    public String lunarDayStr;
}
