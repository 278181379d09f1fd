package com.obrinex.fraud.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.obrinex.fraud.bean.UserAppInfoBean;

import java.util.ArrayList;
import java.util.List;

/** The apps the user installed (not system apps), as the scans list them. */
public class AppInfoUtils {

    public static List<UserAppInfoBean> getInstalledUserApps(Context context) {
        return getInstalledUserApps(context, false);
    }

    /** The user's apps; this app itself is listed only when includeSelf is set. */
    public static List<UserAppInfoBean> getInstalledUserApps(Context context, boolean includeSelf) {
        List<UserAppInfoBean> apps = new ArrayList<>();
        if (context == null) {
            return apps;
        }
        PackageManager pm = context.getPackageManager();
        for (PackageInfo info : pm.getInstalledPackages(0)) {
            ApplicationInfo app = info.applicationInfo;
            if (app == null || (app.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                continue;
            }
            if (!includeSelf && context.getPackageName().equals(info.packageName)) {
                continue;
            }
            UserAppInfoBean bean = new UserAppInfoBean();
            bean.setPackageName(info.packageName);
            bean.setAppName(String.valueOf(app.loadLabel(pm)));
            bean.setIcon(app.loadIcon(pm));
            bean.setInstallTime(info.firstInstallTime);
            apps.add(bean);
        }
        return apps;
    }

    public static List<UserAppInfoBean> getInstalledApps(Context context) {
        return getInstalledUserApps(context);
    }
}
