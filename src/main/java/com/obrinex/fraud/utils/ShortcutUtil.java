package com.obrinex.fraud.utils;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Build;
import android.text.TextUtils;

import dramerix.alipay.widget.TaskWidgetProvider;

/**
 * Pinned home-screen items of the app: whether a shortcut is pinned, and the pin request of the
 * task widget.
 */
public class ShortcutUtil {

    /**
     * True when a pinned shortcut has the id or the label.
     */
    public static boolean hasShortcut(Context context, String label, String id) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            return false;
        }
        ShortcutManager manager = context.getSystemService(ShortcutManager.class);
        if (manager == null) {
            return false;
        }
        for (ShortcutInfo info : manager.getPinnedShortcuts()) {
            if (TextUtils.equals(info.getId(), id)
                    || (info.getShortLabel() != null && TextUtils.equals(info.getShortLabel().toString(), label))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Asks the launcher to pin the task widget; false when it can't.
     */
    public static boolean requestPinWidget(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false;
        }
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        if (manager == null || !manager.isRequestPinAppWidgetSupported()) {
            return false;
        }
        return manager.requestPinAppWidget(new ComponentName(context, TaskWidgetProvider.class), null, null);
    }
}
