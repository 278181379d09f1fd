/*
 * Checks and requests the runtime permissions the app relies on: usage-stats access through
 * AppOps, plus the phone-state and external-storage permissions in storagePermissions.
 * requestRequiredPermissions asks only for those still missing, using request code 1.
 * hasAnyRequiredPermission returns true when any of them is still missing. Below Android M, both
 * of those methods return false.
 */
package com.dalrevex.clearmaster.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils2 {
    /**
     * Both arrays are filled in the static block at the end of the class, with the same three
     * permissions.
     */
    public static final String[] requiredPermissions;
    public static final String[] storagePermissions;


    public static boolean hasUsageStatsPermission(Context context) {
        // Starts as granted, which is the answer returned below Android M without any check.
        boolean granted = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            int mode = AppOpsManager.MODE_DEFAULT;
            // If AppOpsManager is unavailable, mode stays MODE_DEFAULT and the regular permission
            // check below decides.
            if (appOps != null) {
                mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName());
            }

            // MODE_DEFAULT means no explicit choice was recorded, so PACKAGE_USAGE_STATS decides.
            // Any other mode except MODE_ALLOWED means denied.
            if (mode == AppOpsManager.MODE_DEFAULT) {
                mode = context.checkCallingOrSelfPermission(Manifest.permission.PACKAGE_USAGE_STATS);
                if (mode == PackageManager.PERMISSION_GRANTED) {
                    granted = true;
                } else {
                    granted = false;
                }
            } else if (mode != AppOpsManager.MODE_ALLOWED) {
                granted = false;
            }
        }

        return granted;
    }

    public static boolean isPermissionDenied(Context context, String permission) {
        // A null context counts as not denied. The two callers in this class reach this only on M
        // or later, where Context.checkSelfPermission exists.
        return context != null && context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED;
    }

    public static boolean requestRequiredPermissions(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        } else {
            List<String> needPermissions = new ArrayList<>();

            for (String permission : storagePermissions) {
                if (isPermissionDenied(activity, permission)) {
                    LogUtils2.logDebug("PermissionUtil", "requirePermissions:" + permission);
                    needPermissions.add(permission);
                }
            }
            if (!needPermissions.isEmpty()) {
                LogUtils2.logDebug("PermissionUtil", "requirePermissions permissions:" + needPermissions.size());
                // Request code 1 identifies this request in the activity's permission result
                // callback. Returning true tells the caller that a request was started.
                activity.requestPermissions(needPermissions.toArray(new String[needPermissions.size()]), 1);
                return true;
            }
            return false;
        }
    }


    public static boolean hasAnyRequiredPermission(Context context) {
        boolean denied = false;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }

        // Stops at the first denied permission, so the result is true as soon as one is missing.
        for (String permission : storagePermissions) {
            if (isPermissionDenied(context, permission)) {
                LogUtils2.logDebug("PermissionUtil", " checkPermissions true");
                denied = true;
                break;
            }
        }
        if (!denied) {
            LogUtils2.logDebug("PermissionUtil", " checkPermissions false");
        }
        return denied;
    }

    static {
        requiredPermissions = new String[]{Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE};

        storagePermissions = new String[]{Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE};
    }
}
