package com.obrinex.fraud.bean;

import android.text.TextUtils;

import com.vallaria.ad.utils.SPUtils;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable ad-slot configuration. Several getters return a derived value rather than the
 * stored field, so a setter followed by its getter can give back something different. toString
 * prints the raw fields, not the getter results.
 */
public class CleanAdConfigBean implements Serializable {

    private int id;
    private String name;
    private int priorLevel;
    /**
     * getAdId may return cheapAdId instead of this field.
     */
    private int adId; //广告位ID


    private int adType; //广告类型

    private int interstitialType; //插屏广告类型
    private int interstitialStyle; //插屏广告样式
    private List<Integer> adPlacement; // 插入位置
    private int originId; // 原始广告id

    private int originAdType; // 原始广告类型

    private int originAdScene; // 原始广告场景

    private int silentInstallRatio; //静默安装比率
    private int finishInstallOpenRatio;
    private int requestTimeInterval; //最近一次展示时间间隔
    private int displayTimes; //展示次数上限

    private int startTime; //开放时间段开始
    private int endTime;

    private boolean fullScreen;

    private int secondOpenScreenAdId; //二次开屏广告位id

    private int secondAdType; //二次开屏广告类型

    private int secondOpenScreenSkipPlace; //二次开屏跳过区域

    private int secondOpenScreenInterval; //二次开屏时间间隔

    private int secondAdStyle; //二次开屏广告样式

    private int secondOpenScreenEffectiveRatio; //二次开屏生效率

    private int autoSkipTime; //自动跳过开屏广告时间间隔

    private int countdownTime; // 插页广告关闭倒计时

    private boolean openImeiBlacklist; //是否开启设备信息黑名单

    private boolean openAppBlacklist; // 是否开启应用列表黑名单

    private List<Integer> appBlacklistLevel; //命中应用列表黑名单级别

    private boolean openPhoneBlacklist; //是否开启手机型号黑名单

    private boolean blockDeveloper; //是否屏蔽开发者选项

    private boolean blockDeveloperConnectComputer; //是否屏蔽开发者模式下连接电脑

    private boolean openAppWhitelist; // 是否开启应用白名单

    private List<Integer> appWhitelistLevel; //命中应用列表白名单级别

    private boolean openDisplaceAd;

    private boolean secondExecuteUse; //二次开屏执行使用

    private boolean withinIntervalUse; //处于保护间隔时间使用

    private boolean totalLimitUse; //同一广告位总量限制使用

    private int totalTimes; //同一广告位总量

    private int requestOvertime; //广告请求超时时间

    private int openScreenStyle; //开屏广告类型

    private int openScreenNativeId; //原生开屏广告id

    private int openScreenNativeEffectiveRatio; //原生开屏生效概率

    private int requestDelayTime; //广告延迟请求时间

    private int duplicatePull1Condition; //二次拉起条件

    private int duplicatePull1ExposureTime; //二次拉起广告曝光时长上报

    private int duplicatePull1Times; //二次拉起请求广告次数

    private int duplicatePull2Condition; //二次拉起条件

    private int duplicatePull2ExposureTime; //二次拉起广告曝光时长上报

    private int duplicatePull2Times; //二次拉起请求广告次数

    private boolean adAdvanceExposure; //广告提前曝光使用

    /**
     * Switching this on changes getPriorLevel's result to 99, whatever priorLevel holds.
     */
    private boolean userLayerBase; //用户分层基础配置，开启时优先级为99

    private boolean displayUnlimited; //显示次数无限制使用
    /**
     * Used in place of adId only while it is above 0; 0, the default, means no substitute.
     */
    private int cheapAdId; //穿山甲的备用广告id
    /**
     * Used in place of secondOpenScreenAdId only while it is above 0.
     */
    private int secondOpenScreenCheapAdId; //穿山甲的二开穿山甲id
    /**
     * Used in place of openScreenNativeId only while it is above 0.
     */
    private int openScreenNativeCheapAdId; //穿山甲的原生开屏id
    private List<Integer> userLayerId; //用户分层id，多选

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * When userLayerBase is true this returns 99 and ignores the stored priorLevel. The stored
     * value is still kept and comes back as soon as userLayerBase is false.
     */
    public int getPriorLevel() {
        if (userLayerBase) {
            return 99;
        } else {
            return priorLevel;
        }
    }

    public void setPriorLevel(int priorLevel) {
        this.priorLevel = priorLevel;
    }

    /**
     * Returns cheapAdId only when it is above 0 and SPUtils.getTouTiaoAppId() is neither null nor
     * empty; otherwise it returns adId. For example, with adId 1001 and cheapAdId 2002, the result
     * is 2002 while that id is set and 1001 once it is empty. If cheapAdId is 0 or negative, the
     * result is 1001 either way. The lookup runs on every call, so two calls can disagree if that
     * value changes in between.
     */
    public int getAdId() {
        return cheapAdId > 0 && !TextUtils.isEmpty(SPUtils.getTouTiaoAppId()) ? cheapAdId : adId;
    }

    public void setAdId(int adId) {
        this.adId = adId;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public int getInterstitialType() {
        return interstitialType;
    }

    public void setInterstitialType(int interstitialType) {
        this.interstitialType = interstitialType;
    }

    public int getInterstitialStyle() {
        return interstitialStyle;
    }

    public void setInterstitialStyle(int interstitialStyle) {
        this.interstitialStyle = interstitialStyle;
    }

    /**
     * Returns the stored list itself, which may be null. Changes a caller makes to it are seen by
     * every holder of this bean.
     */
    public List<Integer> getAdPlacement() {
        return adPlacement;
    }

    public void setAdPlacement(List<Integer> adPlacement) {
        this.adPlacement = adPlacement;
    }

    public int getSilentInstallRatio() {
        return silentInstallRatio;
    }

    public void setSilentInstallRatio(int silentInstallRatio) {
        this.silentInstallRatio = silentInstallRatio;
    }

    public int getFinishInstallOpenRatio() {
        return finishInstallOpenRatio;
    }

    public void setFinishInstallOpenRatio(int finishInstallOpenRatio) {
        this.finishInstallOpenRatio = finishInstallOpenRatio;
    }

    public int getRequestTimeInterval() {
        return requestTimeInterval;
    }

    public void setRequestTimeInterval(int requestTimeInterval) {
        this.requestTimeInterval = requestTimeInterval;
    }

    public int getDisplayTimes() {
        return displayTimes;
    }

    public void setDisplayTimes(int displayTimes) {
        this.displayTimes = displayTimes;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    /**
     * Same substitution rule as getAdId, applied to secondOpenScreenCheapAdId and
     * secondOpenScreenAdId. setSecondOpenScreenAdId(x) does not guarantee this returns x.
     */
    public int getSecondOpenScreenAdId() {
        return secondOpenScreenCheapAdId > 0 && !TextUtils.isEmpty(SPUtils.getTouTiaoAppId()) ? secondOpenScreenCheapAdId : secondOpenScreenAdId;
    }

    public void setSecondOpenScreenAdId(int secondOpenScreenAdId) {
        this.secondOpenScreenAdId = secondOpenScreenAdId;
    }

    public int getSecondAdType() {
        return secondAdType;
    }

    public void setSecondAdType(int secondAdType) {
        this.secondAdType = secondAdType;
    }

    public int getSecondOpenScreenSkipPlace() {
        return secondOpenScreenSkipPlace;
    }

    public void setSecondOpenScreenSkipPlace(int secondOpenScreenSkipPlace) {
        this.secondOpenScreenSkipPlace = secondOpenScreenSkipPlace;
    }

    public int getSecondOpenScreenInterval() {
        return secondOpenScreenInterval;
    }

    public void setSecondOpenScreenInterval(int secondOpenScreenInterval) {
        this.secondOpenScreenInterval = secondOpenScreenInterval;
    }

    public int getSecondAdStyle() {
        return secondAdStyle;
    }

    public void setSecondAdStyle(int secondAdStyle) {
        this.secondAdStyle = secondAdStyle;
    }

    public int getSecondOpenScreenEffectiveRatio() {
        return secondOpenScreenEffectiveRatio;
    }

    public void setSecondOpenScreenEffectiveRatio(int secondOpenScreenEffectiveRatio) {
        this.secondOpenScreenEffectiveRatio = secondOpenScreenEffectiveRatio;
    }

    public int getAutoSkipTime() {
        return autoSkipTime;
    }

    public void setAutoSkipTime(int autoSkipTime) {
        this.autoSkipTime = autoSkipTime;
    }

    public int getCountdownTime() {
        return countdownTime;
    }

    public void setCountdownTime(int countdownTime) {
        this.countdownTime = countdownTime;
    }

    public boolean isOpenImeiBlacklist() {
        return openImeiBlacklist;
    }

    public void setOpenImeiBlacklist(boolean openImeiBlacklist) {
        this.openImeiBlacklist = openImeiBlacklist;
    }

    public boolean isOpenAppBlacklist() {
        return openAppBlacklist;
    }

    public void setOpenAppBlacklist(boolean openAppBlacklist) {
        this.openAppBlacklist = openAppBlacklist;
    }

    /**
     * Returns the stored list itself, which may be null.
     */
    public List<Integer> getAppBlacklistLevel() {
        return appBlacklistLevel;
    }

    public void setAppBlacklistLevel(List<Integer> appBlacklistLevel) {
        this.appBlacklistLevel = appBlacklistLevel;
    }

    public boolean isOpenPhoneBlacklist() {
        return openPhoneBlacklist;
    }

    public void setOpenPhoneBlacklist(boolean openPhoneBlacklist) {
        this.openPhoneBlacklist = openPhoneBlacklist;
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

    public boolean isOpenAppWhitelist() {
        return openAppWhitelist;
    }

    public void setOpenAppWhitelist(boolean openAppWhitelist) {
        this.openAppWhitelist = openAppWhitelist;
    }

    /**
     * Returns the stored list itself, which may be null.
     */
    public List<Integer> getAppWhitelistLevel() {
        return appWhitelistLevel;
    }

    public void setAppWhitelistLevel(List<Integer> appWhitelistLevel) {
        this.appWhitelistLevel = appWhitelistLevel;
    }

    public boolean isOpenDisplaceAd() {
        return openDisplaceAd;
    }

    public void setOpenDisplaceAd(boolean openDisplaceAd) {
        this.openDisplaceAd = openDisplaceAd;
    }

    public boolean isSecondExecuteUse() {
        return secondExecuteUse;
    }

    public void setSecondExecuteUse(boolean secondExecuteUse) {
        this.secondExecuteUse = secondExecuteUse;
    }

    public boolean isWithinIntervalUse() {
        return withinIntervalUse;
    }

    public void setWithinIntervalUse(boolean withinIntervalUse) {
        this.withinIntervalUse = withinIntervalUse;
    }

    public boolean isTotalLimitUse() {
        return totalLimitUse;
    }

    public void setTotalLimitUse(boolean totalLimitUse) {
        this.totalLimitUse = totalLimitUse;
    }

    public int getTotalTimes() {
        return totalTimes;
    }

    public void setTotalTimes(int totalTimes) {
        this.totalTimes = totalTimes;
    }

    public int getRequestOvertime() {
        return requestOvertime;
    }

    public void setRequestOvertime(int requestOvertime) {
        this.requestOvertime = requestOvertime;
    }

    public int getOpenScreenStyle() {
        return openScreenStyle;
    }

    public void setOpenScreenStyle(int openScreenStyle) {
        this.openScreenStyle = openScreenStyle;
    }

    /**
     * Same substitution rule as getAdId, applied to openScreenNativeCheapAdId and
     * openScreenNativeId.
     */
    public int getOpenScreenNativeId() {
        return openScreenNativeCheapAdId > 0 && !TextUtils.isEmpty(SPUtils.getTouTiaoAppId()) ? openScreenNativeCheapAdId : openScreenNativeId;
    }

    public void setOpenScreenNativeId(int openScreenNativeId) {
        this.openScreenNativeId = openScreenNativeId;
    }

    public int getOpenScreenNativeEffectiveRatio() {
        return openScreenNativeEffectiveRatio;
    }

    public void setOpenScreenNativeEffectiveRatio(int openScreenNativeEffectiveRatio) {
        this.openScreenNativeEffectiveRatio = openScreenNativeEffectiveRatio;
    }

    /**
     * Negative stored delays are clamped to 0, so -500 gives 0 and 300 gives 300. The field itself
     * keeps -500, and toString shows it.
     */
    public int getRequestDelayTime() {
        return Math.max(0, requestDelayTime);
    }

    public void setRequestDelayTime(int requestDelayTime) {
        this.requestDelayTime = requestDelayTime;
    }

    public int getDuplicatePull1Condition() {
        return duplicatePull1Condition;
    }

    public void setDuplicatePull1Condition(int duplicatePull1Condition) {
        this.duplicatePull1Condition = duplicatePull1Condition;
    }

    public int getDuplicatePull1ExposureTime() {
        return duplicatePull1ExposureTime;
    }

    public void setDuplicatePull1ExposureTime(int duplicatePull1ExposureTime) {
        this.duplicatePull1ExposureTime = duplicatePull1ExposureTime;
    }

    public int getDuplicatePull1Times() {
        return duplicatePull1Times;
    }

    public void setDuplicatePull1Times(int duplicatePull1Times) {
        this.duplicatePull1Times = duplicatePull1Times;
    }

    public int getDuplicatePull2Condition() {
        return duplicatePull2Condition;
    }

    public void setDuplicatePull2Condition(int duplicatePull2Condition) {
        this.duplicatePull2Condition = duplicatePull2Condition;
    }

    public int getDuplicatePull2ExposureTime() {
        return duplicatePull2ExposureTime;
    }

    public void setDuplicatePull2ExposureTime(int duplicatePull2ExposureTime) {
        this.duplicatePull2ExposureTime = duplicatePull2ExposureTime;
    }

    public int getDuplicatePull2Times() {
        return duplicatePull2Times;
    }

    public void setDuplicatePull2Times(int duplicatePull2Times) {
        this.duplicatePull2Times = duplicatePull2Times;
    }

    public boolean isAdAdvanceExposure() {
        return adAdvanceExposure;
    }

    public void setAdAdvanceExposure(boolean adAdvanceExposure) {
        this.adAdvanceExposure = adAdvanceExposure;
    }

    /**
     * Returns the stored list itself, which may be null.
     */
    public List<Integer> getUserLayerId() {
        return userLayerId;
    }

    public void setUserLayerId(List<Integer> userLayerId) {
        this.userLayerId = userLayerId;
    }

    public boolean isUserLayerBase() {
        return userLayerBase;
    }

    public void setUserLayerBase(boolean userLayerBase) {
        this.userLayerBase = userLayerBase;
    }

    public boolean isDisplayUnlimited() {
        return displayUnlimited;
    }

    public void setDisplayUnlimited(boolean displayUnlimited) {
        this.displayUnlimited = displayUnlimited;
    }

    public int getOriginId() {
        return originId;
    }

    public void setOriginId(int originId) {
        this.originId = originId;
    }

    public int getOriginAdType() {
        return originAdType;
    }

    public void setOriginAdType(int originAdType) {
        this.originAdType = originAdType;
    }

    public int getOriginAdScene() {
        return originAdScene;
    }

    public void setOriginAdScene(int originAdScene) {
        this.originAdScene = originAdScene;
    }

    /**
     * Raw stored value, with no check on the app id; getAdId is the one that decides substitution.
     */
    public int getCheapAdId() {
        return cheapAdId;
    }

    public void setCheapAdId(int cheapAdId) {
        this.cheapAdId = cheapAdId;
    }

    public int getSecondOpenScreenCheapAdId() {
        return secondOpenScreenCheapAdId;
    }

    public void setSecondOpenScreenCheapAdId(int secondOpenScreenCheapAdId) {
        this.secondOpenScreenCheapAdId = secondOpenScreenCheapAdId;
    }

    public int getOpenScreenNativeCheapAdId() {
        return openScreenNativeCheapAdId;
    }

    public void setOpenScreenNativeCheapAdId(int openScreenNativeCheapAdId) {
        this.openScreenNativeCheapAdId = openScreenNativeCheapAdId;
    }

    @Override
    public String toString() {
        // Prints stored fields directly. adId, secondOpenScreenAdId, openScreenNativeId,
        // priorLevel and requestDelayTime can therefore differ from what their getters return.
        return "CleanAdConfigBean{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", priorLevel=" + priorLevel +
                ", adId=" + adId +
                ", cheapAdId=" + cheapAdId +
                ", adType=" + adType +
                ", interstitialType=" + interstitialType +
                ", interstitialStyle=" + interstitialStyle +
                ", adPlacement=" + adPlacement +
                ", silentInstallRatio=" + silentInstallRatio +
                ", finishInstallOpenRatio=" + finishInstallOpenRatio +
                ", requestTimeInterval=" + requestTimeInterval +
                ", displayTimes=" + displayTimes +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", fullScreen=" + fullScreen +
                ", secondOpenScreenAdId=" + secondOpenScreenAdId +
                ", secondOpenScreenCheapAdId=" + secondOpenScreenCheapAdId +
                ", secondAdType=" + secondAdType +
                ", secondOpenScreenSkipPlace=" + secondOpenScreenSkipPlace +
                ", secondOpenScreenInterval=" + secondOpenScreenInterval +
                ", secondAdStyle=" + secondAdStyle +
                ", secondOpenScreenEffectiveRatio=" + secondOpenScreenEffectiveRatio +
                ", autoSkipTime=" + autoSkipTime +
                ", countdownTime=" + countdownTime +
                ", openImeiBlacklist=" + openImeiBlacklist +
                ", openAppBlacklist=" + openAppBlacklist +
                ", appBlacklistLevel=" + appBlacklistLevel +
                ", openPhoneBlacklist=" + openPhoneBlacklist +
                ", blockDeveloper=" + blockDeveloper +
                ", blockDeveloperConnectComputer=" + blockDeveloperConnectComputer +
                ", openAppWhitelist=" + openAppWhitelist +
                ", appWhitelistLevel=" + appWhitelistLevel +
                ", originId=" + originId +
                ", originAdType=" + originAdType +
                ", originAdScene=" + originAdScene +
                ", openDisplaceAd=" + openDisplaceAd +
                ", secondExecuteUse=" + secondExecuteUse +
                ", withinIntervalUse=" + withinIntervalUse +
                ", totalLimitUse=" + totalLimitUse +
                ", totalTimes=" + totalTimes +
                ", requestOvertime=" + requestOvertime +
                ", openScreenStyle=" + openScreenStyle +
                ", openScreenNativeId=" + openScreenNativeId +
                ", openScreenNativeCheapAdId=" + openScreenNativeCheapAdId +
                ", openScreenNativeEffectiveRatio=" + openScreenNativeEffectiveRatio +
                ", requestDelayTime=" + requestDelayTime +
                ", duplicatePull1Condition=" + duplicatePull1Condition +
                ", duplicatePull1ExposureTime=" + duplicatePull1ExposureTime +
                ", duplicatePull1Times=" + duplicatePull1Times +
                ", duplicatePull2Condition=" + duplicatePull2Condition +
                ", duplicatePull2ExposureTime=" + duplicatePull2ExposureTime +
                ", duplicatePull2Times=" + duplicatePull2Times +
                ", adAdvanceExposure=" + adAdvanceExposure +
                ", userLayerId=" + userLayerId +
                ", userLayerBase=" + userLayerBase +
                ", displayUnlimited=" + displayUnlimited +
                '}';
    }
}
