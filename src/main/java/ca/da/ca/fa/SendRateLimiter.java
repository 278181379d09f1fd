package ca.da.ca.fa;

import android.content.SharedPreferences;

/**
 * Limits the packs sent: with a drop rate above 0, at most maxCount in each window of
 * getInterval() ms, and rate in 10000 of them held back. prefs keeps the downgrade level between
 * runs.
 */
public class SendRateLimiter {
    public final SharedPreferences prefs;
    private final long interval;
    public int maxCount;
    public int rate;
    public long windowStart;
    public int count;

    public SendRateLimiter(SharedPreferences prefs, long interval, int maxCount, int rate) {
        this.prefs = prefs;
        this.interval = interval;
        this.maxCount = maxCount;
        this.rate = rate;
    }

    public long getInterval() {
        return interval;
    }
}
