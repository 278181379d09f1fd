package com.obrinex.fraud;

import android.content.Context;

import java.io.File;
import java.io.IOException;

/**
 * Captures the device log into a file while a capture runs: start launches "logcat -f" into
 * logcat_<time>.txt under the app's external files folder (its files folder when there is none),
 * stop ends it.
 */
public class LogcatManager {
    private static LogcatManager instance;
    private Process process;

    public static synchronized LogcatManager getInstance(Context context) {
        if (instance == null) {
            instance = new LogcatManager();
        }
        return instance;
    }

    public synchronized void start(Context context) {
        if (process != null) {
            return;
        }
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        File file = new File(dir, "logcat_" + System.currentTimeMillis() + ".txt");
        try {
            process = new ProcessBuilder("logcat", "-v", "time", "-f", file.getAbsolutePath()).start();
        } catch (IOException e) {
            LogHelper.e("LogcatManager", "start failed: " + e);
        }
    }

    public synchronized void stop() {
        if (process != null) {
            process.destroy();
            process = null;
        }
    }
}
