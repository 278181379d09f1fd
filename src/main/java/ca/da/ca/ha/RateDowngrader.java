package ca.da.ca.ha;

import ca.da.ca.fa.SendRateLimiter;

/**
 * Slows the sender down when the server asks it to back off, one level at a time, and speeds it
 * up again after enough good sends. The level and the time of its last change are kept in the
 * limiter's preferences under prefix + "downgrade_index" / "downgrade_time".
 */
public class RateDowngrader {
    /** Per level: window length in ms, good sends that step back one level, most sends a window. */
    public static final long[][] LEVELS = {
            {60_000L, 0L, 60L},
            {60_000L, 10L, 10L},
            {300_000L, 10L, 5L},
            {600_000L, 5L, 1L},
    };

    public final String prefix;
    public final SendRateLimiter storage;
    public int level;
    public int count;
    public int successCount;
    public long windowStart;
    public long lastChangeTime;

    public RateDowngrader(String prefix, SendRateLimiter limiter) {
        this.prefix = prefix;
        this.storage = limiter;
        if (limiter.prefs != null) {
            level = Math.max(0, Math.min(LEVELS.length - 1, limiter.prefs.getInt(prefix + "downgrade_index", 0)));
            lastChangeTime = limiter.prefs.getLong(prefix + "downgrade_time", 0L);
        }
    }

    /** Without preferences to keep its level in, the downgrader stays out of the way. */
    public boolean isActive() {
        return storage.prefs != null;
    }
}
