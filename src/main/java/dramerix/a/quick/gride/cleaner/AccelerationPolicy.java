/*
 * Decides whether an acceleration run is due by comparing the time SettingsStore holds for
 * function type 2 with a wait that depends on debug mode.
 */
package dramerix.a.quick.gride.cleaner;

import android.content.Context;

import com.obrinex.fraud.AdSceneMapper.ShowWay;

public class AccelerationPolicy {

    /**
     * Two minutes in debug mode and fifteen minutes otherwise; shouldAccelerate compares against
     * this value.
     */
    private static final int shortInterval = ShowWay.isDebugMode()? 2 * 60 * 1000 : 15 * 60 * 1000;

    private static final int longInterval = ShowWay.isDebugMode()? 2 * 60 * 1000 : 15 * 60 * 1000;

    private static final long realtimeInterval = ShowWay.isDebugMode()? 5 * 60 * 1000L : 60 * 60 * 1000L;

    private static final int idleInterval = !ShowWay.isDebugMode()? 60 * 60 * 1000 : 2 * 60 * 1000;

    /**
     * A never-stored time reads as 0, so the first call returns true.
     */
    public static boolean shouldAccelerate(final Context context) {
        long lastTime = SettingsStore.getInstance(context)
                .getAccelerationTime(2);
        return System.currentTimeMillis() - lastTime > shortInterval;
    }
}
