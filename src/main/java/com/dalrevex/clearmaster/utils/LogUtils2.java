/*
 * Wraps android.util.Log with one shared tag and a switch read once from a system property when
 * the class loads. When that switch is off, every log call does nothing.
 */
package com.dalrevex.clearmaster.utils;

import android.util.Log;

public class LogUtils2 {
    /**
     * Final, so a change to the property only takes effect in a new process.
     */
    public static final boolean debugEnabled = SystemPropertyUtils.isLogEnabled();
    private static String tag = "[ClearMaster]" ;
    public static boolean isDebugEnabled(){  return debugEnabled ; }

    public static void setTag(String tag) {
        if (BrandUtils.isVivo()) {
            // The parameter shadows the field, so this edits the incoming tag (vivoClean becomes
            // vClean) before it is stored.
            tag = tag.replace("vivo", "v");
        }
        LogUtils2.tag = tag;
    }

    public static void logDebug(String name,String msg){  if (debugEnabled) {  Log.d(tag,name + " : " + msg); } }

    public static void logInfo(String name,String msg){  if (debugEnabled) {  Log.i(tag,name + " : " + msg); } }

    public static void logError(String name,String msg){  if (debugEnabled) {  Log.e(tag,name + " : " + msg);  }  }
    public static void logWarn(String name,String msg){  if (debugEnabled) {  Log.w(tag,name + " : " + msg);  }  }

    /**
     * Returns an empty string for a null throwable; a non-null one can still return a null
     * message.
     */
    public static String getErrorMessage(Throwable e){  return e != null ? e.getMessage() : "" ; }

    public static void logVerbose(String msg) {
        if (debugEnabled) {
            Log.v(tag, msg);
        }
    }
}
