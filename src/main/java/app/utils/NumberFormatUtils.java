package app.utils;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * Formats counts shown to the user with thousands separators, e.g. 1234567 gives "1,234,567".
 */
public final class NumberFormatUtils {

    private NumberFormatUtils() {
    }

    public static String format(int value) {
        return NumberFormat.getIntegerInstance(Locale.US).format(value);
    }
}
