package dramerix.utils.record;

/**
 * Brings a decibel reading onto the meter's dial.
 */
public class DecibelUtil {

    public static final float MAX_DB = 120f;

    /**
     * Readings below 0 show as 0 and readings above the dial as its end, 120.
     */
    public static float calibrate(float db) {
        if (Float.isNaN(db) || db < 0) {
            return 0;
        }
        return Math.min(db, MAX_DB);
    }
}
