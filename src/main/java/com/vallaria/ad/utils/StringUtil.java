package com.vallaria.ad.utils;

/** Null-safe string checks. */
public class StringUtil {

    /** True for null, "", blanks only, or the text "null". */
    public static boolean isNull(String str) {
        return str == null || str.trim().isEmpty() || "null".equalsIgnoreCase(str.trim());
    }

    /** The text, or "" where isNull. */
    public static String notNull(String str) {
        return notNull(str, "");
    }

    /** The text, or the default where isNull. */
    public static String notNull(String str, String defaultValue) {
        return isNull(str) ? defaultValue : str;
    }
}
