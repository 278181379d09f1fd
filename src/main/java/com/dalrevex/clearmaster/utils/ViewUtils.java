/*
 * Holds a view-enabling helper, an Android O-or-later flag computed once at class load, and two
 * mutable static integers.
 */
package com.dalrevex.clearmaster.utils;

import android.os.Build;
import android.view.View;

public class ViewUtils {

    private final static boolean isAndroidO = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;

    public static int resIdFirst = 3022;
    public static int resIdSecond = 3021;


    public static void setViewEnabled(View view, boolean enabled) {
        view.setEnabled(enabled);
    }
}
