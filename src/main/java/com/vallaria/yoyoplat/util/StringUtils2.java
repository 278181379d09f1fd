package com.vallaria.yoyoplat.util;

/**
 * 一些常用的字符串函数
 * 这个类是静态类，全部是函数
 *
 */
public class StringUtils2 {
    /**
     * 是不是空串（null、空字符串或 "null"）
     *
     * @param str
     * @return 如果是空串，返回true; 否则返回false
     */
    public static boolean isNullOrEmpty(String str) {
        // The literal text "null" also counts as empty, such as a null that was converted to a
        // string.
        if (str == null || str.isEmpty()
                || str.equals("null") || (str.length() == 0)) {
            return true;
        } else {
            return false;
        }
    }


}
