package app.utils;

public class EnergyUtils {
    private static final float POWER = 0.6F;
    private static final float VOLTAGE = 1.036F;

    public static float estimateEnergy(long timeMills) {
        // Example: 1000 ms gives 0.6 × 1000 × 60 × 1.036 / 1000 = 37.296.
        return POWER * timeMills * (float)60 * VOLTAGE / (float)1000;
    }

    public static float estimateCharge(long timeMills) {
        // Example: 1000 ms gives 0.6.
        return POWER * (float)timeMills / (float)1000;
    }
}
