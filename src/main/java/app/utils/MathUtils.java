package app.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Rounding for figures shown on the device-info pages.
 */
public final class MathUtils {

    private MathUtils() {
    }

    /** Rounds half up to the given number of decimal places, e.g. round(12.5, 0) gives 13.0. */
    public static double round(double value, int scale) {
        return BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }
}
