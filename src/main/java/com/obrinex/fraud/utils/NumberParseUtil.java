package com.obrinex.fraud.utils;

import android.text.TextUtils;

/**
 * Numbers from link parameters and intent strings: surrounding blanks are ignored, and anything
 * empty or not a number gives the default. The callers of IntExtraParser point here.
 */
public class NumberParseUtil {

    public static int parseIntOrDefault(String value, int defaultValue) {
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static float parseFloatOrDefault(String value, float defaultValue) {
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        try {
            return Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
