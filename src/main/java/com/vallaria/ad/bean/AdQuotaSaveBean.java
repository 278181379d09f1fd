package com.vallaria.ad.bean;

/**
 * The counts this device has used of the quota since startTime: the same shape as the server's
 * AdQuotaConfigBean, with counts in place of limits. Kept in preferences as JSON.
 */
public class AdQuotaSaveBean extends AdQuotaConfigBean {
    private long startTime;

    public long getStartTime() { return startTime; }
    public void setStartTime(long startTime) { this.startTime = startTime; }
}
