package com.obrinex.fraud.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.obrinex.fraud.InitApp;

/**
 * The app's toasts: one at a time (a new one replaces the one showing), shown on the main thread
 * from any thread. The callers of ToastUtils2 and ToastHelper point here.
 */
public class ToastUtils3 {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Toast current;

    public static void showShort(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showShort(int resId) {
        showShort(InitApp.getAppContext().getString(resId));
    }

    public static void showLong(CharSequence text) {
        show(text, Toast.LENGTH_LONG);
    }

    public static void showLong(int resId) {
        showLong(InitApp.getAppContext().getString(resId));
    }

    /** Hides the toast showing, if any. */
    public static void cancel() {
        MAIN.post(() -> {
            if (current != null) {
                current.cancel();
                current = null;
            }
        });
    }

    private static void show(CharSequence text, int duration) {
        if (TextUtils.isEmpty(text) || InitApp.getAppContext() == null) {
            return;
        }
        Runnable task = () -> {
            if (current != null) {
                current.cancel();
            }
            current = Toast.makeText(InitApp.getAppContext(), text, duration);
            current.show();
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN.post(task);
        }
    }
}
