/*
 * Stops another app's processes unless WhiteListConfig lists its package. When the force-stop
 * permission is held, it calls ActivityManager.forceStopPackage through a Method that is cached
 * after the first reflective lookup. Otherwise it falls back to killBackgroundProcesses.
 */
package dramerix.a.quick.gride.cleaner;

import android.app.ActivityManager;
import android.content.Context;

import com.dalrevex.clearmaster.utils.LogUtils2;
import com.dalrevex.clearmaster.whitelist.WhiteListConfig;

import java.lang.reflect.Method;

public class ProcessKiller {
    /**
     * Looked up on the first forceStop call and reused after that; volatile, so other threads see
     * the cached lookup.
     */
    private static volatile Method forceStopMethod;

    public static void killProcess(final Context context, final String pkg) {
        if (WhiteListConfig.isPackageWhiteListed(context, pkg)) {
            LogUtils2.logDebug("ProcessKiller", "return is in whiteList");
            return;
        }
        LogUtils2.logDebug("ProcessKiller", "to kill pkg:" + pkg);
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // PermissionUtils2 caches this answer after its first check.
        if (PermissionUtils2.hasForceStopPermission(context)) {
            forceStop(activityManager, pkg);
        } else {
            activityManager.killBackgroundProcesses(pkg);
        }
    }

    private static void forceStop(final ActivityManager am, final String pkg) {
        try {
            if (forceStopMethod == null) {
                forceStopMethod = am.getClass().getMethod("forceStopPackage", String.class);
            }
            forceStopMethod.invoke(am, pkg);
        } catch (Exception ignored) {
        } catch (Throwable e) {
            // Only throwables that are not Exceptions, such as Errors, get here; failures of the
            // lookup or the invoke are dropped without logging.
            LogUtils2.logError("RunningProcessKiller", "RunningProcessKiller error is " + e.getMessage());
        }
    }

}
