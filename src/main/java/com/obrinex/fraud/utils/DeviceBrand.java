package com.obrinex.fraud.utils;

import android.os.Build;

/**
 * The phone's brand, as the fragment clean page names it in its title.
 */
public class DeviceBrand {

    public static String getDeviceBrand() {
        return Build.BRAND;
    }
}
