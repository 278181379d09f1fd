package com.vallaria.ad.bean;

import java.util.List;

/**
 * The server's ad quota: within each reset interval (hours), how many exposures, requests and
 * clicks are allowed in total and per ad type and platform, and what follows once a limit is
 * reached (the follow-up execute strategy: "1" stop for stopTime minutes, "2" switch to the
 * bottom ad, "3" drop the platform's source, "61_minutes" frequency control).
 */
public class AdQuotaConfigBean {
    private int resetInterval;
    private int exposureTimes;
    private int requestTimes;
    private int clickTimes;
    private String exposureFollowUpExecuteStrategy;
    private String requestFollowUpExecuteStrategy;
    private String clickFollowUpExecuteStrategy;
    private int bottomAdType;
    private int bottomAdId;
    private int stopTime;
    private List<AdQuotaLimitDetailBean> adLimitDetails;

    public int getResetInterval() { return resetInterval; }
    public void setResetInterval(int resetInterval) { this.resetInterval = resetInterval; }
    public int getExposureTimes() { return exposureTimes; }
    public void setExposureTimes(int exposureTimes) { this.exposureTimes = exposureTimes; }
    public int getRequestTimes() { return requestTimes; }
    public void setRequestTimes(int requestTimes) { this.requestTimes = requestTimes; }
    public int getClickTimes() { return clickTimes; }
    public void setClickTimes(int clickTimes) { this.clickTimes = clickTimes; }
    public String getExposureFollowUpExecuteStrategy() { return exposureFollowUpExecuteStrategy; }
    public void setExposureFollowUpExecuteStrategy(String strategy) { this.exposureFollowUpExecuteStrategy = strategy; }
    public String getRequestFollowUpExecuteStrategy() { return requestFollowUpExecuteStrategy; }
    public void setRequestFollowUpExecuteStrategy(String strategy) { this.requestFollowUpExecuteStrategy = strategy; }
    public String getClickFollowUpExecuteStrategy() { return clickFollowUpExecuteStrategy; }
    public void setClickFollowUpExecuteStrategy(String strategy) { this.clickFollowUpExecuteStrategy = strategy; }
    public int getBottomAdType() { return bottomAdType; }
    public void setBottomAdType(int bottomAdType) { this.bottomAdType = bottomAdType; }
    public int getBottomAdId() { return bottomAdId; }
    public void setBottomAdId(int bottomAdId) { this.bottomAdId = bottomAdId; }
    public int getStopTime() { return stopTime; }
    public void setStopTime(int stopTime) { this.stopTime = stopTime; }
    public List<AdQuotaLimitDetailBean> getAdLimitDetails() { return adLimitDetails; }
    public void setAdLimitDetails(List<AdQuotaLimitDetailBean> adLimitDetails) { this.adLimitDetails = adLimitDetails; }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{resetInterval=" + resetInterval + ", exposureTimes=" + exposureTimes
                + ", requestTimes=" + requestTimes + ", clickTimes=" + clickTimes + ", adLimitDetails=" + adLimitDetails + "}";
    }
}
