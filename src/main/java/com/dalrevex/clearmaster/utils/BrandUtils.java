package com.dalrevex.clearmaster.utils;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import java.lang.reflect.Method;

/**
 * The phone maker and the permissions that keep the cleaner's protection working: showing on the
 * lock screen and starting from the background (Xiaomi), floating windows (others), usage access
 * and notifications, with the settings page that grants each.
 */
public class BrandUtils {
    /**
     * Xiaomi's app ops for showing on the lock screen and starting from the background.
     */
    private static final int OP_SHOW_WHEN_LOCKED = 10020;
    private static final int OP_BACKGROUND_START_ACTIVITY = 10021;

    private static boolean brandIs(String... names) {
        String brand = Build.BRAND == null ? "" : Build.BRAND.toLowerCase();
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        for (String name : names) {
            if (brand.contains(name) || maker.contains(name)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isXiaomi() {
        return brandIs("xiaomi", "redmi");
    }

    public static boolean isHuawei() {
        return brandIs("huawei", "honor");
    }

    public static boolean isOppo() {
        return brandIs("oppo", "realme", "oneplus");
    }

    public static boolean isVivo() {
        return brandIs("vivo", "iqoo");
    }

    public static boolean isMeizu() {
        return brandIs("meizu");
    }

    /**
     * Makers whose lock screen display is a permission of its own.
     */
    public static boolean isFirstBrand() {
        return isXiaomi();
    }

    /**
     * Makers that block starting screens from the background unless allowed.
     */
    public static boolean isSecondBrand() {
        return isVivo() || isOppo();
    }

    public static boolean hasLockScreenPermission(Context context) {
        return !isXiaomi() || checkMiuiOp(context, OP_SHOW_WHEN_LOCKED);
    }

    public static boolean hasBackgroundPermission(Context context) {
        if (isXiaomi()) {
            return checkMiuiOp(context, OP_BACKGROUND_START_ACTIVITY);
        }
        return hasFloatingPermission(context);
    }

    public static boolean hasFloatingPermission(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    public static boolean hasUsagePermission(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        if (appOps == null) {
            return false;
        }
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName());
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    /**
     * The protection notice is hidden once notifications, usage access and the maker's suspend
     * permission are all granted.
     */
    public static boolean shouldHideNotice(Context context) {
        if (context == null) {
            return true;
        }
        boolean suspend;
        if (isFirstBrand()) {
            suspend = hasLockScreenPermission(context);
        } else if (isSecondBrand()) {
            suspend = hasBackgroundPermission(context);
        } else {
            suspend = hasFloatingPermission(context);
        }
        return suspend && hasUsagePermission(context)
                && NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static void setLockScreenPermission(Activity activity) {
        openPermissionEditor(activity);
    }

    public static void openBackgroundPermission(Activity activity) {
        openPermissionEditor(activity);
    }

    public static void openFloatingPermission(Activity activity) {
        start(activity, new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.getPackageName())));
    }

    public static void openUsagePermission(Activity activity) {
        start(activity, new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
    }

    public static void openNotificationSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        start(activity, intent);
    }

    /**
     * The maker's per-app permission page on Xiaomi, the app's details page elsewhere.
     */
    private static void openPermissionEditor(Activity activity) {
        if (isXiaomi()) {
            Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            intent.putExtra("extra_pkgname", activity.getPackageName());
            if (start(activity, intent)) {
                return;
            }
        }
        start(activity, new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + activity.getPackageName())));
    }

    private static boolean start(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            LogUtils2.logError("BrandUtils", "no screen for " + intent.getAction());
            return false;
        }
    }

    private static boolean checkMiuiOp(Context context, int op) {
        try {
            AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            Method check = AppOpsManager.class.getMethod("checkOpNoThrow", int.class, int.class, String.class);
            int mode = (Integer) check.invoke(appOps, op, Process.myUid(), context.getPackageName());
            return mode == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            return false;
        }
    }
}
