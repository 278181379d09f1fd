package com.dalrevex.clearmaster.utils;

import android.app.Activity;
import android.content.Context;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public class ScreenUtils2 {

    public static Float heightScale;
    public static Float widthScale;

    /**
     * DIP and SP go through TypedValue; codes 6 to 10 are handled below, and any other code,
     * including px, returns 0.
     */
    private static float applyDimension(Context context, int dimUnit, float value, DisplayMetrics display) {
        switch (dimUnit) {
            case TypedValue.COMPLEX_UNIT_DIP:
            case TypedValue.COMPLEX_UNIT_SP: {
                return TypedValue.applyDimension(dimUnit, value, display);
            }
            // px to dp
            case 6:
                return value / display.density;
            // px to sp
            case 7:
                return value / display.scaledDensity;
            // dp scaled by the screen height relative to 1280
            case 8:
                return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value * getHeightScale(context), display);
            case 9:
                // Scales by the height ratio only, with no dp-to-px conversion.
                return value * getHeightScale(context);
            // dp scaled by the screen width relative to 720
            case 10:
                return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value * getWidthScale(context), display);
        }
        return 0;
    }


    /**
     * Converts density independent pixels to device specific pixels.
     *
     * @param context Context to get resources and device specific display metrics
     * @param dp      A value in dp (density independent pixels) unit. Which we need to converts into pixels
     * @return A int value to represent px equivalent to dp depending on device density
     */
    public static int dpToPx(Context context, float dp) {
        // The cast truncates toward zero: 2.75 dp at density 1.5 is 4.125 px, returned as 4.
        return (int) applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }


    /**
     * 宽小标
     */
    public static float getWidthScale(Context context) {
        // Cached on the first call; later calls reuse it whatever context they pass.
        if (widthScale == null) {
            // Screen width in dp over 360: 1080 px at density 3 gives 2160 / 2160 = 1.0.
            widthScale = (getScreenWidth(context) * 2f) / ((getDensity(context) * 720));
        }
        return widthScale;
    }

    /**
     * 高小标
     */
    public static float getHeightScale(Context context) {
        if (heightScale == null) {
            // Screen height in dp over 640: 1920 px at density 3 gives 3840 / 3840 = 1.0.
            heightScale = (getScreenHeight(context) * 2f) / (getDensity(context) * 1280);
        }
        return heightScale;
    }

    /**
     * Gets screen width from DisplayMetrics object of device.
     *
     * @param context Context to get resources and device specific display metrics
     * @return screen width
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Gets screen height from DisplayMetrics object of device.
     *
     * @param context Context to get resources and device specific display metrics
     * @return screen height
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }


    /**
     * Returns device display density
     *
     * @return device display density
     */
    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * Lays the activity out on a 360 dp wide screen, the width of the designs: its density
     * becomes the screen width in pixels over 360, and text keeps the user's font scale.
     */
    public static void adapt(Activity activity) {
        DisplayMetrics system = activity.getApplication().getResources().getDisplayMetrics();
        float density = system.widthPixels / 360f;
        float fontScale = system.scaledDensity / system.density;
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        metrics.density = density;
        metrics.scaledDensity = density * fontScale;
        metrics.densityDpi = (int) (160 * density);
    }

    /** The screen is on (interactive). */
    public static boolean isScreenOn(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm != null && pm.isInteractive();
    }
}
