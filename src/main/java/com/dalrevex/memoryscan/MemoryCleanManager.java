package com.dalrevex.memoryscan;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

import dramerix.a.quick.gride.cleaner.ProcessKiller;
import dramerix.a.quick.gride.cleaner.RunningAppsHelper;
import dramerix.a.quick.gride.model.AppItem2;

/**
 * Stops the user apps running in the background (RunningAppsHelper's list: not this one, not the
 * one in front) and measures the memory that became available.
 */
public class MemoryCleanManager implements MemoryManager {
    private static final MemoryCleanManager INSTANCE = new MemoryCleanManager();

    private Context context;

    private MemoryCleanManager() {
    }

    public static MemoryCleanManager getInstance() {
        return INSTANCE;
    }

    @Override
    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public long cleanAll() {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return 0L;
        }
        long before = availableMemory(am);
        List<AppItem2> apps = RunningAppsHelper.getAppList(context, false);
        if (apps != null) {
            for (AppItem2 app : apps) {
                ProcessKiller.killProcess(context, app.packageName);
            }
        }
        return Math.max(0L, availableMemory(am) - before);
    }

    private static long availableMemory(ActivityManager am) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info.availMem;
    }
}
