package com.dalrevex.common;

/**
 * Times (System.currentTimeMillis) of the last user actions that later checks look back on; 0
 * until the action happens in this process.
 */
public class CleanStats {
    public static long noSplashStartTime;
    public static long lastUninstallTime;
    public static long lastClickTime;
    public static long wallpaperSetTime;
    public static long wallpaperShowTime;
}
