package com.vallaria.ad.utils;

import java.util.Calendar;

/** Dates as the ad config gives them. */
public class TimeUtils {

    /** Today as yyyyMMdd, e.g. 20240315, the form of the config's start and end dates. */
    public static int getDate() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.YEAR) * 10000 + (calendar.get(Calendar.MONTH) + 1) * 100
                + calendar.get(Calendar.DAY_OF_MONTH);
    }
}
