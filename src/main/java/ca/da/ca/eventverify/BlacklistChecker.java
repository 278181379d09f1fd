package ca.da.ca.eventverify;

import android.os.Bundle;

/**
 * Tracks the play session: the time the app has run since the session's last report.
 */
public class BlacklistChecker {
    private long lastReport;

    public BlacklistChecker(long sessionStart) {
        this.lastReport = sessionStart;
    }

    /**
     * A "play_session" event once at least minInterval ms have passed since the last report:
     * its duration is the time since then, and the report time moves to now. Null before that.
     */
    public Bundle getPlaySession(long now, long minInterval) {
        if (now - lastReport < minInterval) {
            return null;
        }
        Bundle bundle = new Bundle();
        bundle.putLong("duration", now - lastReport);
        lastReport = now;
        return bundle;
    }
}
