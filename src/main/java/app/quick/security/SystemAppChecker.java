package app.quick.security;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.dalrevex.clearmaster.whitelist.WhiteListConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * System application checker and whitelist matcher.
 */

public class SystemAppChecker {
    private static List<String> inputMethodPackages;
    private static final String className = "dramerix.a.quick.security.\u0399l";

    public static boolean isTrustedApp(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        return isInputMethod(context, packageName) ||
                isSystemApp(packageManager, packageName) ||
                WhiteListConfig.isPackageWhiteListed(context, packageName) ||
                isWallpaperApp(context, packageName) ||
                isHomeApp(context, packageName);
    }

    private static boolean isHomeApp(Context context, String packageName) {
        final List<String> homeList = new ArrayList<>();
        final PackageManager packageManager = context.getPackageManager();
        final Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        final List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo ri : resolveInfo) {
            homeList.add(ri.activityInfo.packageName);
        }
        return homeList.contains(packageName);
    }

    private static boolean isSystemApp(PackageManager pm, String pckName) {
        try {
            return (pm.getPackageInfo(pckName, 0).applicationInfo.flags &
                    (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP))
                    != 0;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    private static boolean isInputMethod(Context context, String packageName) {
        if (inputMethodPackages != null) {
            return inputMethodPackages.contains(packageName);
        }

        List<String> packages = new ArrayList<>();
        InputMethodManager im = (InputMethodManager)context.getSystemService("input_method");
        if (im == null) {
            return false;
        } else {
            List<InputMethodInfo> ims = im.getInputMethodList();
            if (ims == null) {
                return false;
            }
            for (InputMethodInfo imf : ims) {
                String name = extractPackageName(imf.getId());
                if (name != null) {
                    packages.add(name);
                }
            }
            // cache only a fully resolved list
            inputMethodPackages = packages;
            return packages.contains(packageName);
        }
    }

    /**
     * Handle the current live wallpaper app.
     *
     * @param context Context
     * @param packageName package name
     * @return true if it is the package of the current live wallpaper.
     * */
    private static boolean isWallpaperApp(Context context, String packageName) {
        try {
            WallpaperManager manager = WallpaperManager.getInstance(context);
            if (manager == null) {
                return false;
            }
            if (manager.getWallpaperInfo() == null) {
                return false;
            } else {
                return packageName.equals(manager.getWallpaperInfo().getPackageName());
            }
        } catch (Exception e) {
            return false;
        }
    }

    private static String extractPackageName(String name) {
        if (name == null) {
            return null;
        }
        int index = name.indexOf("/");
        if (index > -1 && index <= name.length() - 1) {
            return name.substring(0, index);
        }
        return null;
    }
}
