package com.obrinex.fraud;

import android.util.Log;

import com.dalrevex.clearmaster.utils.SystemPropertyUtils;

/**
 * The app's tag-and-message log. It writes to logcat only while the debug property
 * debug.clean.log.enabled is "1", like the other log helpers of the app.
 * The code reaches it as LogHelper, LogHelper.Logger and LogHelper.LogUtils; the callers of
 * com.obrinex.fraud.Logger and com.obrinex.fraud.log.Logger point at LogHelper.Logger.
 */
public class LogHelper {
    private static final String DEFAULT_TAG = "LogHelper";

    private static boolean enabled() {
        return SystemPropertyUtils.isLogEnabled();
    }

    public static void d(String tag, String msg) {
        if (enabled()) Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        d(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (enabled()) Log.i(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        i(tag, msg);
    }

    public static void log(String tag, String msg) {
        i(tag, msg);
    }

    public static void log(String msg) {
        i(DEFAULT_TAG, msg);
    }

    /** A line of the user's path through the app (where a screen was opened from). */
    public static void record(String tag, String msg) {
        i(tag, msg);
    }

    public static void w(String tag, String msg) {
        if (enabled()) Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (enabled()) Log.e(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(DEFAULT_TAG, msg);
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }

    public static void error(String msg) {
        e(DEFAULT_TAG, msg);
    }

    public static void logError(String tag, String msg) {
        e(tag, msg);
    }

    /** The same log under the name most callers import. */
    public static final class Logger extends LogHelper {
    }

    /** The same log under the name the config beans import. */
    public static final class LogUtils extends LogHelper {
    }
}
