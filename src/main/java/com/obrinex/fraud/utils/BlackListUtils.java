package com.obrinex.fraud.utils;

import android.content.Context;
import android.provider.Settings;

import com.vallaria.yoyoplat.util.DebugFlags;

/**
 * Whether the device looks like a test device, for the ads of the result pages: developer
 * options on, or USB debugging on. The config says which checks count.
 */
public class BlackListUtils {

    public interface BlackDeviceCallback {
        void onResult(boolean isBlackDevice);
    }

    /** USB debugging is on; false when it can't be read or the debug property says to ignore it. */
    public static boolean isAdbEnabledSafe(Context context) {
        if (DebugFlags.isIgnoreAdb()) {
            return false;
        }
        try {
            return Settings.Global.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0) == 1;
        } catch (Exception e) {
            return false;
        }
    }

    /** Developer options are on. */
    private static boolean isDeveloperEnabled(Context context) {
        try {
            return Settings.Global.getInt(context.getContentResolver(),
                    Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) == 1;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Answers whether one of the checks the config turns on finds a test device. The app list
     * and card checks use data the server sends, which is not kept here, so they find nothing.
     */
    public static void checkIsBlackDevice(Context context, BlackDeviceCallback callback, boolean openAppBlacklist,
                                          boolean blockDeveloper, boolean blockDeveloperConnectComputer,
                                          boolean putCardEffective) {
        boolean black = (blockDeveloper && isDeveloperEnabled(context))
                || (blockDeveloperConnectComputer && isAdbEnabledSafe(context));
        if (callback != null) {
            callback.onResult(black);
        }
    }
}
