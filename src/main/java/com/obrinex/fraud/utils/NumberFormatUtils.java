/*
 * Turns a count into a Chinese label plus suffix. Above 100000 it reads "10万+"; above 10000 it is
 * shown in units of ten thousand. Exactly 10000 or less prints the plain number, and 0 or below
 * gives an empty string.
 */
package com.obrinex.fraud.utils;

import com.vallaria.ad.utils.StringUtil;

public class NumberFormatUtils {

    /**
     * 16660->1.7万次播放
     */
    public static String formatPlayCount(int count) {
        return formatCount(count, "次播放");
    }

    /**
     * 16660->1.7万阅读
     */
    public static String formatReadCount(int count) {
        return formatCount(count, "阅读");
    }

    private static String formatCount(int count, String suffix) {
        if(count > 100000) {
            return "10万+" + suffix;
        }

        if(count > 10000) {
            return StringUtil.getFloat(Math.round(count / 1000f)) / 10f + "万" + suffix;
        }
        if (count <= 0) {
            return "";
        }
        return String.valueOf(count) + suffix;
    }
}
