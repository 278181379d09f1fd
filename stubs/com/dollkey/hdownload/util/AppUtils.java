// Stand-in for com.dollkey.hdownload.util.AppUtils (a private download library, not published):
// opens an installed app by its package name.
package com.dollkey.hdownload.util;

import android.content.Context;
import android.content.Intent;

public class AppUtils {
    public static boolean activeAppByPackageName(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }
}
