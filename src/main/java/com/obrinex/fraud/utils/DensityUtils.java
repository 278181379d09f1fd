package com.obrinex.fraud.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * dp and sp to pixels. The forms without a context use the system's display metrics. Results
 * are rounded to the nearest pixel.
 */
public class DensityUtils {

    private static DisplayMetrics metrics(Context context) {
        return context != null ? context.getResources().getDisplayMetrics()
                : Resources.getSystem().getDisplayMetrics();
    }

    public static int dp2px(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics(context)));
    }

    public static int dp2px(float dp) {
        return dp2px(null, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPx(float dp) {
        return dp2px(null, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int toPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int sp2px(Context context, float sp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics(context)));
    }

    public static int sp2px(float sp) {
        return sp2px(null, sp);
    }

    public static int spToPx(Context context, float sp) {
        return sp2px(context, sp);
    }
}
