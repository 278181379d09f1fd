package com.obrinex.fraud.utils;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.blankj.utilcode.util.SPUtils;

import dramerix.alipay.widget.TaskWidgetProvider;

/**
 * Pinned home-screen items of the app: whether a shortcut is pinned, and the pin request of the
 * task widget.
 */
public class ShortcutUtil {

    /**
     * One home-screen shortcut: its id and label, the icon and the activity it opens.
     */
    public static class ShortcutData {
        private String id;
        private String label;
        private int icon;
        private String className;

        public String getId() {
            return id;
        }

        public String getLabel() {
            return label;
        }
    }

    /**
     * Records that the user asked for a shortcut.
     */
    public static void saveShortcutState(Context context) {
        SPUtils.getInstance("shortcut").put("shortcut_requested", true);
    }

    /**
     * Asks the launcher to pin the shortcut; false when it can't. Throws when the activity the
     * shortcut opens is not in the app.
     */
    public static boolean createShortcut(Context context, ShortcutData data) throws ClassNotFoundException {
        Intent intent = new Intent(context, Class.forName(data.className)).setAction(Intent.ACTION_VIEW);
        ShortcutInfoCompat.Builder builder = new ShortcutInfoCompat.Builder(context, data.id)
                .setShortLabel(data.label)
                .setIntent(intent);
        if (data.icon != 0) {
            builder.setIcon(IconCompat.createWithResource(context, data.icon));
        }
        return ShortcutManagerCompat.requestPinShortcut(context, builder.build(), null);
    }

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
