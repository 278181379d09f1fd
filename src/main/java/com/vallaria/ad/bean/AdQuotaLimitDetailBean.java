package com.vallaria.ad.bean;

import java.util.List;

/**
 * The quota of one ad type (1 splash, 2 native, 3 interstitial, 4 full-screen interstitial,
 * 6 reward video): its total exposures and one entry per platform (1 Pangle, 2 GDT, 3 Baidu,
 * 4 Kuaishou, 5 GroMore).
 */
public class AdQuotaLimitDetailBean {
    private int adType;
    private int totalTimes;
    private String followUpExecuteStrategyPlus;
    private int bottomAdType;
    private int bottomAdId;
    private int stopTime;
    private List<PlatformLimitDetail> platformLimitDetails;

    public static String getChineseAdType(int adType) {
        switch (adType) {
            case 1: return "开屏";
            case 2: return "信息流";
            case 3: return "插屏";
            case 4: return "全屏插屏";
            case 6: return "激励视频";
            default: return String.valueOf(adType);
        }
    }

    public static String getChineseAdAction(int action) {
        switch (action) {
            case 1: return "曝光";
            case 2: return "请求";
            case 3: return "点击";
            case 4: return "重复点击";
            default: return String.valueOf(action);
        }
    }

    public static String getChineseAdPlatform(int platformType) {
        switch (platformType) {
            case 1: return "穿山甲";
            case 2: return "广点通";
            case 3: return "百度";
            case 4: return "快手";
            case 5: return "GroMore";
            default: return String.valueOf(platformType);
        }
    }

    public int getAdType() { return adType; }
    public void setAdType(int adType) { this.adType = adType; }
    public int getTotalTimes() { return totalTimes; }
    public void setTotalTimes(int totalTimes) { this.totalTimes = totalTimes; }
    public String getFollowUpExecuteStrategyPlus() { return followUpExecuteStrategyPlus; }
    public void setFollowUpExecuteStrategyPlus(String strategy) { this.followUpExecuteStrategyPlus = strategy; }
    public int getBottomAdType() { return bottomAdType; }
    public void setBottomAdType(int bottomAdType) { this.bottomAdType = bottomAdType; }
    public int getBottomAdId() { return bottomAdId; }
    public void setBottomAdId(int bottomAdId) { this.bottomAdId = bottomAdId; }
    public int getStopTime() { return stopTime; }
    public void setStopTime(int stopTime) { this.stopTime = stopTime; }
    public List<PlatformLimitDetail> getPlatformLimitDetails() { return platformLimitDetails; }
    public void setPlatformLimitDetails(List<PlatformLimitDetail> details) { this.platformLimitDetails = details; }

    @Override
    public String toString() {
        return "AdQuotaLimitDetailBean{adType=" + adType + ", totalTimes=" + totalTimes + ", platformLimitDetails="
                + platformLimitDetails + "}";
    }

    /** Limits (or counts) of one platform within the ad type, with the strategy of each. */
    public static class PlatformLimitDetail {
        private int type;
        private int exposureTimes;
        private int requestTimes;
        private int clickTimes;
        private int reclickTimes;
        private String exposureExecuteStrategyPlus;
        private String requestExecuteStrategyPlus;
        private String clickExecuteStrategyPlus;
        private String reclickExecuteStrategyPlus;

        public int getType() { return type; }
        public void setType(int type) { this.type = type; }
        public int getExposureTimes() { return exposureTimes; }
        public void setExposureTimes(int exposureTimes) { this.exposureTimes = exposureTimes; }
        public int getRequestTimes() { return requestTimes; }
        public void setRequestTimes(int requestTimes) { this.requestTimes = requestTimes; }
        public int getClickTimes() { return clickTimes; }
        public void setClickTimes(int clickTimes) { this.clickTimes = clickTimes; }
        public int getReclickTimes() { return reclickTimes; }
        public void setReclickTimes(int reclickTimes) { this.reclickTimes = reclickTimes; }
        public String getExposureExecuteStrategyPlus() { return exposureExecuteStrategyPlus; }
        public void setExposureExecuteStrategyPlus(String s) { this.exposureExecuteStrategyPlus = s; }
        public String getRequestExecuteStrategyPlus() { return requestExecuteStrategyPlus; }
        public void setRequestExecuteStrategyPlus(String s) { this.requestExecuteStrategyPlus = s; }
        public String getClickExecuteStrategyPlus() { return clickExecuteStrategyPlus; }
        public void setClickExecuteStrategyPlus(String s) { this.clickExecuteStrategyPlus = s; }
        public String getReclickExecuteStrategyPlus() { return reclickExecuteStrategyPlus; }
        public void setReclickExecuteStrategyPlus(String s) { this.reclickExecuteStrategyPlus = s; }

        @Override
        public String toString() {
            return "PlatformLimitDetail{type=" + type + ", exposureTimes=" + exposureTimes + ", requestTimes="
                    + requestTimes + ", clickTimes=" + clickTimes + ", reclickTimes=" + reclickTimes + "}";
        }
    }
}
