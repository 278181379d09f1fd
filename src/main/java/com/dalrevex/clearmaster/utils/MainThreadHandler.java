/*
 * Creates one Handler bound to the main looper on first use and posts delayed tasks to it. Null
 * tasks are ignored, and delay is in milliseconds.
 */
package com.dalrevex.clearmaster.utils;

import android.os.Handler;
import android.os.Looper;

public class MainThreadHandler {
    private static Handler mainHandler;

    public static Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public static void postDelayed(Runnable task, long delay) {
        if (task != null) {
            getMainHandler().postDelayed(task, delay);
        }
    }
}
