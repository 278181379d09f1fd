package com.obrinex.fraud.utils;

import android.os.Build;

/**
 * Status bar colour by API level: from Android 6 the bar can take the page's colour, as its icons
 * can turn dark on a light bar; before that a light bar would hide the white icons, so it is dimmed.
 */
public class SdkVersionUtils {
    /** Translucent black behind the white status bar icons of Android 5. */
    private static final int PRE_M_STATUS_BAR_COLOR = 0x33000000;

    public static int selectByApi(int color) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? color : PRE_M_STATUS_BAR_COLOR;
    }
}
