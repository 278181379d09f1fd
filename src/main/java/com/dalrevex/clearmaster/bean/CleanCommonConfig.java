/*
 * Holds the general tuning values of the cleaner configuration. It is a Gson-mapped, Serializable
 * bean that CleanConfigBean nests under its cleanCommonConfig field, and it is filled when
 * CleanConfigResp parses the response JSON. Each field is read and written through a plain getter
 * and setter, with no checks on range or on how fields relate, so callers get whatever the JSON
 * carries. Several fields start with non-zero defaults that stay in place when the JSON leaves
 * their keys out, while every list field stays null in that case. The only getter with logic is
 * isMultiPackageActive, which masks the stored flag on Xiaomi ROMs.
 */
package com.dalrevex.clearmaster.bean;

import com.blankj.utilcode.util.RomUtils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Gson builds instances through the implicit no-argument constructor, so the field initializers
 * below run first and only keys present in the JSON overwrite them; each JSON key matches the
 * field name except where an annotation says otherwise.
 */
public class CleanCommonConfig implements Serializable {

    /**
     * Primitive int and boolean fields with no initializer read as 0 or false when their key is
     * absent, so a zero here can mean either that zero was sent or that nothing was sent.
     */
    private int id;
    private int omDelayTime;
    private int configResetTime;
    private boolean firstOpenScreen;
    private boolean openGarbageData;

    /**
     * Defaults to 500 when the key is missing; nothing in this class clamps or validates it.
     */
    private int baseData = 500;

    /**
     * Defaults to 300, below the 500 default of baseData, but no setter keeps that ordering once
     * either value comes from JSON or from a caller.
     */
    private int minRandomBaseData = 300;

    /**
     * Defaults to 100.
     */
    private int enlargeRatio = 100;

    private int configRequestInterval;
    /**
     * Read from and written to the JSON key "aliveRequestInterval" rather than the field name, so
     * renaming the field leaves parsing intact but changing the annotation stops this value from
     * being read.
     */
    @SerializedName("aliveRequestInterval")
    private int restartRequestInterval;

    private int userPathInterval;

    private int timingCircleInterval;

    /**
     * Defaults to true, unlike the boolean fields around it, which start false.
     */
    private boolean multiPackageMutex = true;
    /**
     * Holds the raw value; reads through isMultiPackageActive may not return it, see that getter.
     */
    private boolean multiPackageActive;

    /**
     * Stays null when the JSON omits the key, as does every List field in this class, so callers
     * must check for null before iterating.
     */
    private List<Integer> effectiveCondition;
    private int displayTimes;

    private boolean openAppBlacklist;

    private boolean blockDeveloper;
    private boolean blockDeveloperConnectComputer;

    /**
     * The defaults of 60 and 10 apply only when these keys are absent.
     */
    private int successActiveInterval = 60;
    private int executeActiveInterval = 10;

    /**
     * No check keeps activeStartTime at or below activeEndTime; callers that compare them must
     * handle either order.
     */
    private int activeStartTime;
    private int activeEndTime;

    private int popCloseConsistentTime;

    private int appDialogDisplayInterval;
    private int appDialogEffectiveRatio;

    private List<Integer> advanceAdScene;
    private int cleanProgressAdRequestType;
    private int guideCleanTypeInterval;


    /**
     * Defaults to true.
     */
    private boolean appPermissionNotice = true;

    private List<Integer> safeChannel;
    private List<Integer> safeAppVersion;
    private int advanceAdForceExposurePeriod;
    private List<Integer> mainBannerFunction;
    private List<Integer> resultRecommendIds;
    private int functionResetTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getOmDelayTime() {
        return omDelayTime;
    }

    public void setOmDelayTime(int omDelayTime) {
        this.omDelayTime = omDelayTime;
    }

    public int getConfigResetTime() {
        return configResetTime;
    }

    public void setConfigResetTime(int configResetTime) {
        this.configResetTime = configResetTime;
    }

    public boolean isFirstOpenScreen() {
        return firstOpenScreen;
    }

    public void setFirstOpenScreen(boolean firstOpenScreen) {
        this.firstOpenScreen = firstOpenScreen;
    }

    public boolean isOpenGarbageData() {
        return openGarbageData;
    }

    public void setOpenGarbageData(boolean openGarbageData) {
        this.openGarbageData = openGarbageData;
    }

    public int getBaseData() {
        return baseData;
    }

    public void setBaseData(int baseData) {
        this.baseData = baseData;
    }

    public int getEnlargeRatio() {
        return enlargeRatio;
    }

    public void setEnlargeRatio(int enlargeRatio) {
        this.enlargeRatio = enlargeRatio;
    }

    public int getConfigRequestInterval() {
        return configRequestInterval;
    }

    public void setConfigRequestInterval(int configRequestInterval) {
        this.configRequestInterval = configRequestInterval;
    }

    public int getRestartRequestInterval() {
        return restartRequestInterval;
    }

    public void setRestartRequestInterval(int restartRequestInterval) {
        this.restartRequestInterval = restartRequestInterval;
    }

    public int getUserPathInterval() {
        return userPathInterval;
    }

    public void setUserPathInterval(int userPathInterval) {
        this.userPathInterval = userPathInterval;
    }

    public int getMinRandomBaseData() {
        return minRandomBaseData;
    }

    public void setMinRandomBaseData(int minRandomBaseData) {
        this.minRandomBaseData = minRandomBaseData;
    }

    public int getTimingCircleInterval() {
        return timingCircleInterval;
    }

    public void setTimingCircleInterval(int timingCircleInterval) {
        this.timingCircleInterval = timingCircleInterval;
    }

    public boolean isMultiPackageMutex() {
        return multiPackageMutex;
    }

    public void setMultiPackageMutex(boolean multiPackageMutex) {
        this.multiPackageMutex = multiPackageMutex;
    }

    public boolean isMultiPackageActive() {
        // On a device that RomUtils reports as Xiaomi this returns false whatever
        // setMultiPackageActive or the JSON stored; elsewhere the stored flag is returned. The ROM
        // check runs on each call and leaves the stored value unchanged.
        if (RomUtils.isXiaomi()) {
            return false;
        }
        return multiPackageActive;
    }

    public void setMultiPackageActive(boolean multiPackageActive) {
        // Stores the value even on Xiaomi devices, where the getter still reports false.
        this.multiPackageActive = multiPackageActive;
    }

    public List<Integer> getEffectiveCondition() {
        // Returns the stored list itself, not a copy, so a caller that modifies it changes this
        // config for every other holder; the other list getters behave the same way.
        return effectiveCondition;
    }

    public void setEffectiveCondition(List<Integer> effectiveCondition) {
        // Keeps the caller's list reference, so later changes to that list show up here.
        this.effectiveCondition = effectiveCondition;
    }

    public int getDisplayTimes() {
        return displayTimes;
    }

    public void setDisplayTimes(int displayTimes) {
        this.displayTimes = displayTimes;
    }

    public boolean isOpenAppBlacklist() {
        return openAppBlacklist;
    }

    public void setOpenAppBlacklist(boolean openAppBlacklist) {
        this.openAppBlacklist = openAppBlacklist;
    }

    public boolean isBlockDeveloper() {
        return blockDeveloper;
    }

    public void setBlockDeveloper(boolean blockDeveloper) {
        this.blockDeveloper = blockDeveloper;
    }

    public boolean isBlockDeveloperConnectComputer() {
        return blockDeveloperConnectComputer;
    }

    public void setBlockDeveloperConnectComputer(boolean blockDeveloperConnectComputer) {
        this.blockDeveloperConnectComputer = blockDeveloperConnectComputer;
    }

    public int getSuccessActiveInterval() {
        return successActiveInterval;
    }

    public void setSuccessActiveInterval(int successActiveInterval) {
        this.successActiveInterval = successActiveInterval;
    }

    public int getExecuteActiveInterval() {
        return executeActiveInterval;
    }

    public void setExecuteActiveInterval(int executeActiveInterval) {
        this.executeActiveInterval = executeActiveInterval;
    }

    public int getActiveStartTime() {
        return activeStartTime;
    }

    public void setActiveStartTime(int activeStartTime) {
        this.activeStartTime = activeStartTime;
    }

    public int getActiveEndTime() {
        return activeEndTime;
    }

    public void setActiveEndTime(int activeEndTime) {
        this.activeEndTime = activeEndTime;
    }

    public int getPopCloseConsistentTime() {
        return popCloseConsistentTime;
    }

    public void setPopCloseConsistentTime(int popCloseConsistentTime) {
        this.popCloseConsistentTime = popCloseConsistentTime;
    }

    public int getAppDialogDisplayInterval() {
        return appDialogDisplayInterval;
    }

    public void setAppDialogDisplayInterval(int appDialogDisplayInterval) {
        this.appDialogDisplayInterval = appDialogDisplayInterval;
    }

    public int getAppDialogEffectiveRatio() {
        return appDialogEffectiveRatio;
    }

    public void setAppDialogEffectiveRatio(int appDialogEffectiveRatio) {
        this.appDialogEffectiveRatio = appDialogEffectiveRatio;
    }

    public List<Integer> getAdvanceAdScene() {
        return advanceAdScene;
    }

    public void setAdvanceAdScene(List<Integer> advanceAdScene) {
        this.advanceAdScene = advanceAdScene;
    }

    public int getCleanProgressAdRequestType() {
        return cleanProgressAdRequestType;
    }

    public void setCleanProgressAdRequestType(int cleanProgressAdRequestType) {
        this.cleanProgressAdRequestType = cleanProgressAdRequestType;
    }

    public int getGuideCleanTypeInterval() {
        return guideCleanTypeInterval;
    }

    public void setGuideCleanTypeInterval(int guideCleanTypeInterval) {
        this.guideCleanTypeInterval = guideCleanTypeInterval;
    }

    public boolean isAppPermissionNotice() {
        return appPermissionNotice;
    }

    public void setAppPermissionNotice(boolean appPermissionNotice) {
        this.appPermissionNotice = appPermissionNotice;
    }

    public List<Integer> getSafeChannel() {
        return safeChannel;
    }

    public void setSafeChannel(List<Integer> safeChannel) {
        this.safeChannel = safeChannel;
    }

    public List<Integer> getSafeAppVersion() {
        return safeAppVersion;
    }

    public void setSafeAppVersion(List<Integer> safeAppVersion) {
        this.safeAppVersion = safeAppVersion;
    }

    public int getAdvanceAdForceExposurePeriod() {
        return advanceAdForceExposurePeriod;
    }

    public void setAdvanceAdForceExposurePeriod(int advanceAdForceExposurePeriod) {
        this.advanceAdForceExposurePeriod = advanceAdForceExposurePeriod;
    }

    public List<Integer> getMainBannerFunction() {
        return mainBannerFunction;
    }

    public void setMainBannerFunction(List<Integer> mainBannerFunction) {
        this.mainBannerFunction = mainBannerFunction;
    }

    public List<Integer> getResultRecommendIds() {
        return resultRecommendIds;
    }

    public void setResultRecommendIds(List<Integer> resultRecommendIds) {
        this.resultRecommendIds = resultRecommendIds;
    }

    public int getFunctionResetTime() {
        return functionResetTime;
    }

    public void setFunctionResetTime(int functionResetTime) {
        this.functionResetTime = functionResetTime;
    }
}
