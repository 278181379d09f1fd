/*
 * Writes to Android's log only for methods whose level passes a threshold fixed once when the
 * class loads. Level 1 lets debug, info and error through, and level 6 silences all three.
 */
package com.vallaria.yoyoplat.util;

import android.util.Log;

public class LogUtil {
    private static int level;

    public LogUtil() {
    }

    public static void logDebug(String msg) {
        logDebug("LogUtil", msg);
    }

    public static void logError(String msg) {
        logError("LogUtil", msg);
    }

    public static void logDebug(String tag, String msg) {
        if(level <= 2) {
            Log.d(tag, msg);
        }
    }

    public static void logInfo(String tag, String msg) {
        if(level <= 3) {
            Log.i(tag, msg);
        }
    }

    public static void logError(String tag, String msg) {
        if(level <= 5) {
            Log.e(tag, msg);
        }
    }

    public static void logErrorChunked(String msg) {
        if(level <= 5) {
            // Long messages are cut into 1994-character pieces that are logged as consecutive
            // entries, so 4000 characters print as 1994, 1994 and 12.
            while(msg.length() > 1994) {
                Log.e("LogUtil", msg.substring(0, 1994));
                msg = msg.substring(1994);
            }

            Log.e("LogUtil", msg);
        }
    }

    static {
        level = DebugFlags.isLogEnabled()?1:6;

    }
}
