/*
 * Uniform random helpers built on Math.random().
 */
package com.obrinex.fraud.utils;

public class RandomUtils {
    public static boolean rollPercent(int percent) {
        if (percent <= 0) {
            return false;
        }
        if (percent >= 100) {
            return true;
        }
        // Draws from 1..100 inclusive, so percent 30 is true for 30 of the 100 values.
        return randomInt(1, 100) <= percent;
    }

    public static float randomFloat(float min, float max) {
        return min + (float) (Math.random() * ((double) max - min));
    }

    public static int randomInt(int min, int max) {
        // Both bounds are inclusive; long arithmetic keeps max - min + 1 from overflowing on wide
        // ranges.
        return (int) (min + (long) (Math.random() * ((long) max - min + 1)));
    }


}
