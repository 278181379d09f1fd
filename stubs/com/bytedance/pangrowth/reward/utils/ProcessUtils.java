// Stand-in for ByteDance's LuckyCat (pangrowth reward) SDK: not the real SDK. Called members only;
// no red packets, no login, no monitoring server.
package com.bytedance.pangrowth.reward.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;

/** The name of the process the app runs in. */
public final class ProcessUtils {
    private ProcessUtils() {}

    public static String getCurProcessName(Context context) {
        if (Build.VERSION.SDK_INT >= 28) {
            return Application.getProcessName();
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            int pid = android.os.Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return context.getPackageName();
    }
}
