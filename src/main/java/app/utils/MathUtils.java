package app.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Rounding of measured values for display.
 */
public class MathUtils {

    /**
     * value rounded half up to the given number of decimal places, e.g. 12.5 with 0 gives 13.
     */
    public static double round(double value, int places) {
        return BigDecimal.valueOf(value).setScale(places, RoundingMode.HALF_UP).doubleValue();
    }
}
