/*
 * Static helpers that query Android's package, storage, input-method, launcher and activity
 * services about installed apps. Several methods catch failures themselves and fall back to a
 * default (null, -1, false or 0). getStorageStats relies on getAppUid to turn a package name into
 * a uid, and isLauncherOnTop relies on getLauncherPackages to decide whether the top task belongs
 * to a home app. No state is kept between calls.
 */
package com.dalrevex.clearmaster.utils;

import android.app.ActivityManager;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.pm.PackageInfoCompat;

import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.utils.AppConfig;
import com.obrinex.fraud.utils.PreferenceUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public class AppUtils2 {
    public static void uninstallApp(Context context, String pkg) {
        Intent intent = new Intent(Intent.ACTION_DELETE);
        // Uri.encode escapes the package name before it goes into the package: URI that
        // ACTION_DELETE uses to open the uninstall prompt for that app.
        intent.setData(Uri.parse("package:" + Uri.encode(pkg)));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void openAppSettings(Context context, String pkg) {
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", pkg, null);
            intent.setData(uri);

            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static List<PackageInfo> getInstalledPackageList(PackageManager pkgManager) {
        List<PackageInfo> packageInfos = new ArrayList<>();
        // The full installed-package list is returned only when PreferenceUtils.canUseNetwork or
        // AppConfig.isPrivacyAccepted returns true; otherwise the caller gets a new empty list.
        // Flag 0 asks for no extra package details.
        return (PreferenceUtils.canUseNetwork(InitApp.getAppContext())||AppConfig.isPrivacyAccepted()) ? pkgManager.getInstalledPackages(0) : packageInfos;
    }

    /**
     * Queries stats for the package's uid on every storage volume. Each successful query
     * overwrites the previous one, so the result comes from the last volume that answered. The
     * result is null if no query succeeded, and an IOException on one volume keeps the earlier
     * result.
     */
    public static StorageStats getStorageStats(Context context, String pkgName) {
        StorageStats storageStats = null;
        PackageManager pkgManager = context.getPackageManager();
        StorageStatsManager ssm = (StorageStatsManager)context.getSystemService(Context.STORAGE_STATS_SERVICE);
        StorageManager sm = (StorageManager)context.getSystemService(Context.STORAGE_SERVICE);
        for (StorageVolume volume : sm.getStorageVolumes()) {
            UUID uuid;
            String uuidStr = volume.getUuid();
            // A volume with no UUID string is queried as StorageManager.UUID_DEFAULT.
            if (uuidStr == null) {
                uuid = StorageManager.UUID_DEFAULT;
            } else {
                try {
                    uuid = UUID.fromString(uuidStr);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    // A UUID string that java.util.UUID cannot parse skips only that volume, not
                    // the whole query.
                    continue;
                }
            }
            // The uid is looked up again on each pass. An unknown package gives -1, and that value
            // is still passed to queryStatsForUid.
            int uid = getAppUid(pkgManager, pkgName);
            try {
                storageStats = ssm.queryStatsForUid(uuid, uid);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return storageStats;
    }

    /**
     * Returns the package's uid, or -1 when getApplicationInfo throws for any reason, including an
     * unknown package name.
     */
    public static int getAppUid(PackageManager pkgManager, String pkgName) {
        int uid = -1;
        try {
            ApplicationInfo info = pkgManager.getApplicationInfo(pkgName,
                    PackageManager.GET_META_DATA);
            uid = info.uid;
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return uid;
    }

    /**
     * Collects one package name per entry of getInputMethodList. A package that provides several
     * input methods therefore appears several times, and ids without a slash are left out.
     */
    public static List<String> getEnabledInputMethodIds(Context context) {
        final List<String> enabledInputMethodPkgs = new ArrayList<>();
        InputMethodManager im = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (im == null)
            return enabledInputMethodPkgs;

        List<InputMethodInfo> enabledInputMethodInfoList = im.getInputMethodList();
        if (enabledInputMethodInfoList == null)
            return enabledInputMethodPkgs;

        for (InputMethodInfo input : enabledInputMethodInfoList) {
            String pkgName = parseInputMethodPackage(input.getId());
            if (pkgName != null) {
                enabledInputMethodPkgs.add(pkgName);
            }
        }
        return enabledInputMethodPkgs;
    }

    /**
     * An input method id has the form package/class, and the text before the first slash is taken
     * as the package: "com.example.ime/.Service" gives "com.example.ime". A null id or an id with
     * no slash gives null, and a leading slash gives an empty string.
     */
    private static String parseInputMethodPackage(String inputMethod) {
        String pkgName = null;
        if (inputMethod != null) {
            int idxEndPkg = inputMethod.indexOf("/");
            if (idxEndPkg > -1 && idxEndPkg <= inputMethod.length() - 1) {
                pkgName = inputMethod.substring(0, idxEndPkg);
            }
        }

        return pkgName;
    }

    /**
     * queryIntentActivities参数设置如下：
     * <p>
     * MATCH_DEFAULT_ONLY只会匹配action和category都为intent中声明内容的Activity或intent-filter
     * flag不传MATCH_DEFAULT_ONLY将会返回所有匹配的Activity
     */
    public static List<String> getLauncherPackages(Context context) {
        List<String> pkgNames = new ArrayList<>();
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.addCategory(Intent.CATEGORY_HOME);
        // Each matching activity adds its package, so a package with several home activities
        // appears more than once.
        List<ResolveInfo> list = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        Iterator<ResolveInfo> it = list.iterator();

        while (it.hasNext()) {
            ResolveInfo resolveInfo = it.next();
            pkgNames.add(resolveInfo.activityInfo.packageName);
        }
        return pkgNames;
    }

    public static boolean isSystemApp(PackageManager pm, String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return false;
        }
        PackageInfo pkgInfo = null;
        try {
            pkgInfo = pm.getPackageInfo(pkgName, 0);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        boolean isSystem = false;
        if (pkgInfo != null) {
            // Updated system apps carry FLAG_UPDATED_SYSTEM_APP, so they count as system too. An
            // unknown package leaves pkgInfo null and gives false.
            if ((pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0
                    || (pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
                isSystem = true;
            } else {
                isSystem = false;
            }
        }

        LogUtils2.logDebug("Utils", pkgName + " isSystemApp:" + isSystem);
        return isSystem;
    }

    /**
     * Only a process whose name equals the package name is checked, which is normally the app's
     * main process. True requires exactly IMPORTANCE_FOREGROUND, and a null context gives false.
     */
    public static boolean isAppForeground(
            Context context,
            String packageName) {
        if (context != null) {
            ActivityManager am = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = am
                    .getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.processName.equals(packageName)) {
                    if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    public static boolean isLauncherOnTop(Context context) {
        boolean onTop = false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the most recent task is requested. Its top activity's package is then compared with
        // the home-app list from getLauncherPackages, and a null or empty task list gives false.
        List<ActivityManager.RunningTaskInfo> runningTaskInfo = am.getRunningTasks(1);

        String top = "";
        if (runningTaskInfo == null || runningTaskInfo.isEmpty()) {
            return onTop;
        }
        ComponentName cn = runningTaskInfo.get(0).topActivity;
        top = cn.getPackageName();

        List<String> launchers = AppUtils2.getLauncherPackages(context);
        if (launchers.contains(top)) {
            onTop = true;
        }
        return onTop;
    }

    public static long getVersionCode(Context context) {
        long versionCode = 0;

        try {
            Context appContext = context.getApplicationContext();
            PackageInfo pkgInfo = appContext.getPackageManager().getPackageInfo(context.getPackageName(), 0);

            // From Android P the long version code is read through PackageInfoCompat. Older
            // releases use the int versionCode field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                versionCode = PackageInfoCompat.getLongVersionCode(pkgInfo);
            } else {
                versionCode = pkgInfo.versionCode;
            }
        } catch (Exception e) {
            // Any failure, including the package lookup throwing, is logged and leaves the result
            // at 0.
            LogUtils2.logError("AppUtils", e.getMessage());
        }

        return versionCode;
    }
}
