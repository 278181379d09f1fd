/*
 * Estimates remaining battery hours from the capacity reported by the platform power profile and a
 * caller-supplied factor, logging both values.
 */
package app.utils;

import android.content.Context;

import com.android.internal.os.PowerProfile;
import com.dalrevex.clearmaster.utils.LogUtils2;

public class TimeCalculator
{
    private static final String TAG = "TimeCalculator";
    private final int reserveLevel;
    private final Context context;
    private final PowerProfile powerProfile;

    public TimeCalculator(Context context)
    {
        this.powerProfile = new PowerProfile(context);
        this.context = context;
        this.reserveLevel = 20;
    }

    public float estimateRemainingHours(float delta)
    {
        //获取bc
        double bc = powerProfile.getBatteryCapacity();
        LogUtils2.logDebug(TAG, "bc is " + bc);
        // Fall back to 2000 mAh when the reported capacity is implausibly small
        if (bc < 100)
        {
            bc = 2000;
        }

        float percent = delta;
        // Worked example: with bc 3000 and delta 0.4, the result is 3000 × 0.4 / 80 = 15 hours;
        // with the fallback of 2000 it would be 10.
        float remainingHour = (float) (bc * percent) / 80.0f;
        LogUtils2.logInfo(TAG, "remainingHour is " + remainingHour);
        return remainingHour;
    }
}
