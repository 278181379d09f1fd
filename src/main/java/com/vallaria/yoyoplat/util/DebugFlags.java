/*
 * Reads debug switches from Android system properties and caches each answer in a static Boolean
 * the first time it is asked for. Each flag is true only when its property is exactly "1"; a
 * missing property falls back to "0" and so reads false. The cache is never reset, so a property
 * changed after the first read takes effect only in a new process.
 */
package com.vallaria.yoyoplat.util;

import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * 调试开关
 *
 */
public class DebugFlags {
    // 全局是否打印日志
    private static Boolean logEnabled;
    // 是否忽略 ADB
    private static Boolean ignoreAdb;
    // 是否开启白名单
    private static Boolean whiteList;
    // 是否屏蔽反作弊
    private static Boolean ignoreAntiFraud;

    /**
     * 判断是否允许打印日志 1: 打印, 其它：不打印
     * adb shell setprop debug.uu.log.enabled 1
     */
    public static boolean isLogEnabled() {
        if (logEnabled != null) return logEnabled;
        logEnabled = TextUtils
                .equals("1", getSystemProperty("debug.uu.log.enabled", "0"));
        return logEnabled;
    }

    /**
     * 是否忽略 ADB，系统属性 debug.open.ignore.adb 为 1 时返回 true
     */
    public static boolean isIgnoreAdb() {
        if (ignoreAdb != null) return ignoreAdb;
        ignoreAdb = TextUtils
                .equals("1", getSystemProperty("debug.open.ignore.adb", "0"));
        return ignoreAdb;
    }

    /**
     * 指明当前是否在白名单中。
     */
    public static boolean isWhiteList() {
        if (whiteList != null) return whiteList;
        whiteList = TextUtils
                .equals("1", getSystemProperty("debug.open.is_white_list", "0"));
        return whiteList;
    }

    /**
     * 是否屏蔽反作弊：1 屏蔽，其它：开启。
     * 通过系统属性key，来控制
     */
    public static boolean isIgnoreAntiFraud() {
        if (ignoreAntiFraud != null) return ignoreAntiFraud;
        ignoreAntiFraud = TextUtils
                .equals("1", getSystemProperty("debug.open.ignore.anti.fraud", "0"));
        return ignoreAntiFraud;
    }

    /**
     * 获取系统参数
     */
    public static String getSystemProperty(String key, String defaultValue) {
        try {
            // SystemProperties is a hidden platform class, so it is reached by reflection; any
            // failure, such as the class not loading on a plain JVM, returns defaultValue.
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getMethod("get", String.class, String.class);
            // get is static, so the receiver passed to invoke is ignored.
            return (String) method.invoke(clazz, key, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
