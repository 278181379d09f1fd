package ca.da.ca.fa;

import android.content.SharedPreferences;

/**
 * Limits the packs sent: at most maxCount in each window of getInterval() ms, and only a sample
 * of rate in 10000 of them. prefs keeps the downgrade level between runs.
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
