/*
 * Looks up the ANDROID_ID setting key through the given context's content resolver and returns its
 * string value.
 */
package com.dalrevex.clearmaster.utils;

import android.content.Context;
import android.provider.Settings;

public class DeviceUtils {
    private static String cachedId = "";
    public static String getAndroidId(Context context) {
        return Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
