/*
 * Answers permission questions: whether usage-stats access is granted, whether the app holds the
 * force-stop permission, and it issues runtime permission requests. The force-stop answer is
 * computed once and kept in a volatile int for the life of the process, so a later grant or
 * revocation is not seen.
 */
package dramerix.a.quick.gride.cleaner;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class PermissionUtils2 {

    /**
     * -1 means not yet checked, 1 means granted and 0 means denied.
     */
    private static volatile int forceStopCache = -1;

    public static boolean hasUsageStatsPermission(Context context) {
        boolean granted = true;
        // Below M the method returns true without checking anything.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int mode = AppOpsManager.MODE_DEFAULT;
            AppOpsManager usageStatsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            if (usageStatsManager != null) {
                mode = usageStatsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                        android.os.Process.myUid(), context.getPackageName());
            }
            // MODE_DEFAULT means the app-op has no explicit setting, so the manifest permission
            // decides; any other mode counts as granted only when it is MODE_ALLOWED. A missing
            // AppOpsManager leaves mode at default and falls back to the permission check.
            granted =  mode == AppOpsManager.MODE_DEFAULT
                    ? context.checkCallingOrSelfPermission(android.Manifest.permission.PACKAGE_USAGE_STATS) == PackageManager.PERMISSION_GRANTED
                    : mode == AppOpsManager.MODE_ALLOWED;
        }
        return granted;
    }

    public static boolean hasForceStopPermission(final Context appContext) {
        // Two threads may both run this check, and both then store the same value.
        if (forceStopCache == -1) {
            forceStopCache = appContext.checkCallingOrSelfPermission("android.permission.FORCE_STOP_PACKAGES") == PackageManager.PERMISSION_GRANTED ? 1 : 0;
        }
        return forceStopCache == 1;
    }

    public static void requestPermissions(Activity activity, String permission, int requestCode) {

        // Below M nothing is requested, and no result callback follows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.requestPermissions(new String[]{permission}, requestCode);
        }
    }

}
