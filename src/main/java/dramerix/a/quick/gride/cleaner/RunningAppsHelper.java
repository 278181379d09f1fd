/*
 * Builds the list of other user apps that the cleaner may stop, each with its process ids and its
 * summed memory. getAppList picks the source: the running-process list when the force-stop
 * permission is held, and the last hour of usage stats otherwise. Both sources group entries by
 * uid in a SparseArray and pass it to buildAppList. buildAppList resolves each package, can load
 * icon and label, drops the webview package, measures memory through MemoryUtils and sorts full
 * lists by memory.
 */
package dramerix.a.quick.gride.cleaner;

import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;
import android.yoctsxi.axkc.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import dramerix.a.quick.gride.model.AppItem2;

public final class RunningAppsHelper {


    /**
     * full chooses whether icons and labels are loaded and the result sorted; the result is null
     * when no processes are reported, or on N and later without usage-stats access.
     */
    public static List<AppItem2> getAppList(final Context context, final boolean full) {
        if (PermissionUtils2.hasForceStopPermission(context)) {
            return getRunningApps(context, full);
        }
        return getUsageStatsApps(context, full);
    }

    /**
     * Makes one AppItem2 per uid that collects the pids seen for it, and excludes this app and any
     * package that has a process at visible importance or higher.
     */
    private static List<AppItem2> getRunningApps(final Context context, final boolean full) {
        List<ActivityManager.RunningAppProcessInfo> processInfos = ((ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
        if (processInfos == null || processInfos.size() == 0) {
            return null;
        } else {
            SparseArray<AppItem2> apps = new SparseArray<>();
            String packageName = context.getPackageName();
            // Packages seen in a foreground or visible process; the pass after the loop also
            // removes entries created for them before such a process was reached.
            Set<String> serviceProcess = new HashSet<>();
            for (ActivityManager.RunningAppProcessInfo info : processInfos) {
                // Uids below 10000 lie below Android's first application uid, so they belong to
                // the system.
                if (info.uid < 10000) {
                    continue;
                } else if (info.pkgList == null) {
                    continue;
                }
                for (String cpn : info.pkgList) {
                    // A lower importance value means more important, so this branch catches
                    // foreground and visible processes.
                    if (info.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
                        serviceProcess.add(cpn);
                    } else if (serviceProcess.contains(cpn)) {
                        continue;
                    } else if (packageName.equals(cpn)) {
                        continue;
                    } else {
                        // Keyed by uid, so packages sharing a uid merge into the first package
                        // name seen for it, and their pids are added to that entry.
                        AppItem2 model = apps.get(info.uid);
                        if (model == null) {
                            model = new AppItem2();
                            model.pids.add(info.pid);
                            model.packageName = cpn;
                            model.uid = info.uid;
                            apps.put(model.uid, model);
                        } else {
                            model.pids.add(info.pid);
                        }
                    }
                }
            }

            // Runs backwards so that removeAt does not shift indexes still to be visited.
            for (int i = apps.size() - 1; i >= 0; i--) {
                if (serviceProcess.contains(apps.valueAt(i).packageName)) {
                    apps.removeAt(i);
                }
            }

            return buildAppList(context, apps, full);
        }
    }

    /**
     * Takes apps from usage stats and records no pids for them, so their memory totals come out as
     * 0.
     */
    private static List<AppItem2> getUsageStatsApps(Context context, boolean full) {

        PackageManager packageManager = context.getPackageManager();
        String packageName = context.getPackageName();

        SparseArray<AppItem2> apps = new SparseArray<>();

        // On M and below the array stays empty, so the result is an empty list.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            if (!PermissionUtils2.hasUsageStatsPermission(context)) {
                return null;
            }
            UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
            long end = System.currentTimeMillis();
            // The window spans 3,600,000 ms, one hour back from now; a package may appear more
            // than once, and the uid check below keeps only its first entry.
            List<UsageStats> usageStatsList = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, end - 3600 * 1000, end);
            if (usageStatsList != null) {
                for (UsageStats usageStats : usageStatsList) {
                    String cpn = usageStats.getPackageName();
                    if (cpn.equals(packageName)) {
                        continue;
                    }
                    try {
                        // A package that no longer resolves is skipped after its stack trace is
                        // printed.
                        PackageInfo info = packageManager.getPackageInfo(cpn, 0);
                        if (info.applicationInfo.uid < 10000) {
                            continue;
                        }
                        if (apps.get(info.applicationInfo.uid) != null) {
                            continue;
                        }
                        AppItem2 model = new AppItem2();
                        model.uid = info.applicationInfo.uid;
                        model.packageName = cpn;
                        apps.put(model.uid, model);

                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return buildAppList(context, apps, full);
    }

    /**
     * Skips packages that no longer resolve and the webview package; a missing icon falls back to
     * R.drawable.ic_default and an empty label falls back to the package name.
     */
    private static List<AppItem2> buildAppList(final Context context, final SparseArray<AppItem2> apps, final boolean full) {

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        PackageManager packageManager = context.getPackageManager();

        List<AppItem2> appList = new ArrayList<>(apps.size());

        for (int i = 0; i < apps.size(); i++) {

            AppItem2 app = apps.valueAt(i);
            ApplicationInfo info;
            try {
                info = packageManager.getApplicationInfo(app.packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                continue;
            }

            if (full) {
                app.icon = info.loadIcon(packageManager);
                if (app.icon == null) {
                    app.icon = context.getDrawable(R.drawable.ic_default);
                }
                app.label = info.loadLabel(packageManager).toString();
                if (TextUtils.isEmpty(app.label)) {
                    app.label = app.packageName;
                }
            }
            if (app.packageName.equals("com.android.webview")) {
                continue;
            }
            // In bytes; 0 for entries without pids.
            app.totalPss = MemoryUtils.getTotalMemory(activityManager, app.pids);
            appList.add(app);

        }

        if (full) {
            return sortBySize(appList);
        }

        return appList;
    }
    /**
     * Sorts in place in ascending order of totalPss, so an app using 10 MB comes before one using
     * 40 MB.
     */
    private static List<AppItem2> sortBySize(List<AppItem2> apps) {
        Collections.sort(apps, new Comparator<AppItem2>() {

            @Override
            public int compare(AppItem2 o1, AppItem2 o2) {
                return Long.compare(o1.totalPss, o2.totalPss);
            }
        });
        return apps;
    }

}
