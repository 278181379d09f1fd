package com.obrinex.fraud.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A limit of the config on how often functions and ads run, reset every resetInterval hours.
 */
public class FunctionFrequencyConfigBean implements Serializable {
    private int id;
    private int resetInterval;
    private long startTime;
    private int numberOfConsecutiveOperations;
    private int adRepeatClickTimes;
    private int pageDisplayTimes;
    private int pageLoadingTimes;
    private int pageRefreshTimes;
    private int adExposureTimes;
    private int adClickTimes;
    private int popTimes;
    private int pathTimes;
    private int autoSuspensionCleanTimes;
    private int dcTimes;
    private int popInterval;
    private int popResumeTime;
    private int pathInterval;
    private int pathPause;
    private int pathResumeTime;
    private int foregroundMonitoringTimeInterval;
    private ArrayList<Long> addedScreenshotsTime;
    private String change1BeforeAd;
    private String change1AfterAd;
    private String change2BeforeAd;
    private String change2AfterAd;
    private String change3BeforeAd;
    private String change3AfterAd;

    public int getId() {
        return id;
    }

    public int getResetInterval() {
        return resetInterval;
    }

    public void setResetInterval(int resetInterval) {
        this.resetInterval = resetInterval;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getNumberOfConsecutiveOperations() {
        return numberOfConsecutiveOperations;
    }

    public void setNumberOfConsecutiveOperations(int numberOfConsecutiveOperations) {
        this.numberOfConsecutiveOperations = numberOfConsecutiveOperations;
    }

    public int getAdRepeatClickTimes() {
        return adRepeatClickTimes;
    }

    public void setAdRepeatClickTimes(int adRepeatClickTimes) {
        this.adRepeatClickTimes = adRepeatClickTimes;
    }

    public int getPageDisplayTimes() {
        return pageDisplayTimes;
    }

    public void setPageDisplayTimes(int pageDisplayTimes) {
        this.pageDisplayTimes = pageDisplayTimes;
    }

    public int getPageLoadingTimes() {
        return pageLoadingTimes;
    }

    public void setPageLoadingTimes(int pageLoadingTimes) {
        this.pageLoadingTimes = pageLoadingTimes;
    }

    public int getPageRefreshTimes() {
        return pageRefreshTimes;
    }

    public void setPageRefreshTimes(int pageRefreshTimes) {
        this.pageRefreshTimes = pageRefreshTimes;
    }

    public int getAdExposureTimes() {
        return adExposureTimes;
    }

    public void setAdExposureTimes(int adExposureTimes) {
        this.adExposureTimes = adExposureTimes;
    }

    public int getAdClickTimes() {
        return adClickTimes;
    }

    public void setAdClickTimes(int adClickTimes) {
        this.adClickTimes = adClickTimes;
    }

    public int getPopTimes() {
        return popTimes;
    }

    public void setPopTimes(int popTimes) {
        this.popTimes = popTimes;
    }

    public int getPathTimes() {
        return pathTimes;
    }

    public void setPathTimes(int pathTimes) {
        this.pathTimes = pathTimes;
    }

    public int getAutoSuspensionCleanTimes() {
        return autoSuspensionCleanTimes;
    }

    public void setAutoSuspensionCleanTimes(int autoSuspensionCleanTimes) {
        this.autoSuspensionCleanTimes = autoSuspensionCleanTimes;
    }

    public int getDcTimes() {
        return dcTimes;
    }

    public void setDcTimes(int dcTimes) {
        this.dcTimes = dcTimes;
    }

    public int getPopInterval() {
        return popInterval;
    }

    public int getPopResumeTime() {
        return popResumeTime;
    }

    public int getPathInterval() {
        return pathInterval;
    }

    public int getPathPause() {
        return pathPause;
    }

    public int getPathResumeTime() {
        return pathResumeTime;
    }

    public int getForegroundMonitoringTimeInterval() {
        return foregroundMonitoringTimeInterval;
    }

    public ArrayList<Long> getAddedScreenshotsTime() {
        return addedScreenshotsTime;
    }

    public void setAddedScreenshotsTime(ArrayList<Long> addedScreenshotsTime) {
        this.addedScreenshotsTime = addedScreenshotsTime;
    }

    public String getChange1BeforeAd() {
        return change1BeforeAd;
    }

    public String getChange1AfterAd() {
        return change1AfterAd;
    }

    public String getChange2BeforeAd() {
        return change2BeforeAd;
    }

    public String getChange2AfterAd() {
        return change2AfterAd;
    }

    public String getChange3BeforeAd() {
        return change3BeforeAd;
    }

    public String getChange3AfterAd() {
        return change3AfterAd;
    }
}
