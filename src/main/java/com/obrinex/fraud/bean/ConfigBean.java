/*
 * Holds the whole configuration payload as one Gson-mapped object. Each field matches a top-level
 * JSON key, either by its own name or by the key in its @SerializedName. Each field has a plain
 * getter and setter that read or replace it with no checks and no copying.
 * ConfigResp.getConfigBean builds an instance with GsonUtils.fromJson, and callers then read the
 * sections they need. Sections missing from the JSON stay null (objects and lists) or keep their
 * initial values (numbers), so every reader must handle absent sections.
 */
package com.obrinex.fraud.bean;

import dramerix.smantifraud.FeedRiskControlConfigBean;
import dramerix.smantifraud.RiskControlConfigBean;
import dramerix.subNotice.SubstituteProgressConfig;

import com.live.LiveConfigBean;
import com.google.gson.annotations.SerializedName;
import com.obrinex.fraud.ecpm.UserLayerBean;
import com.vallaria.ad.bean.AdQuotaConfigBean;

import java.io.Serializable;
import java.util.List;

/**
 * Implementing Serializable lets the object go through Java serialization, which also requires the
 * runtime type of every non-null field to be Serializable, so a field of another type makes
 * writing fail. Gson builds the object through the implicit no-arg constructor, so the field
 * initialisers below run before JSON values are applied.
 */
public class ConfigBean implements Serializable {
    /**
     * List fields like this one are null, not empty, when their key is absent; an empty JSON array
     * gives an empty list instead.
     */
    private List<AdConfigBean> adConfigs;
    private List<CleanAdConfigBean> cleanAdConfigs;
    private LiveConfigBean keepAliveConfig;
    /**
     * Held as a long, so values beyond the int range parse without overflow; it stays 0 when the
     * key is missing.
     */
    private long systemTime;
    private List<LockScreenConfigBean> chargeLockScreenConfigs;
    private List<WhiteAppBean> appWhitelist;
    private List<AccelerateChargeBean> accelerateChargeConfigs;
    private List<ChargeGarbageNoticeBean> chargeGarbageNoticeConfigs;
    /**
     * The JSON key here is deskNoticeConfig, not the field name. Renaming the field keeps parsing
     * intact, but changing the annotation value makes this section come back null.
     */
    @SerializedName("deskNoticeConfig")
    private DeskNoticePlusConfigBean deskNoticePlusConfigBean;
    /**
     * Read from the key commonConfig; the accessors keep the longer field name commonConfigBean.
     */
    @SerializedName("commonConfig")
    private CommonConfigBean commonConfigBean;
    /**
     * Gson matches this field by its own name, dcAdvertiseConfig, which differs from its type name
     * DeskAdConfig.
     */
    private DeskAdConfig dcAdvertiseConfig;
    private List<LockScreenFeedBean> lockScreenFeedConfigs;
    /**
     * Parsed from the key newsTableScreenAdConfig, while code reaches it as feedAdConfig, so
     * search for both names when tracing where the value comes from.
     */
    @SerializedName("newsTableScreenAdConfig")
    private FeedAdConfig feedAdConfig;
    private PermissionNoticeConfig permissionNoticeConfig;
    private List<InsidePermissionNoticeConfig> insidePermissionNoticeConfigs;
    private List<ChargeNoticeConfigsBean> chargeNoticeConfigs;
    private List<LockScreenHotTopicBean> buzzwordConfigs;
    /**
     * gameBanners and gameRecommends share the GameConfigBean element type but come from separate
     * JSON keys, so the two lists are filled independently and either can be null on its own.
     */
    private List<GameConfigBean> gameBanners;
    private List<GameConfigBean> gameRecommends;
    /**
     * Read from residentNotice as a list, whereas the two notification sections below come from
     * multiEntryResidentNotice and multiResidentStatus as single objects.
     */
    @SerializedName("residentNotice")
    private List<OngoingNotificationBean> ongoingNotifications;
    @SerializedName("multiEntryResidentNotice")
    private MultiIconOngoingNotificationBean multiIconOngoingNotification;
    @SerializedName("multiResidentStatus")
    private MultiStatusOngoingNotificationBean multiStatusOngoingNotification;
    /**
     * noticeConfig is typed as NotificationBeanList, a class rather than a java.util.List, so its
     * JSON value must be an object shaped like that class.
     */
    private NotificationBeanList noticeConfig;
    private BottomAdConfigBean bottomAdConfig;
    private DeskGameCenterConfig deskGameCenterConfig;
    /**
     * These three sections use imported types, so their JSON shape is defined by those classes and
     * not here.
     */
    private AdQuotaConfigBean adQuotaConfig;
    private RiskControlConfigBean riskControlConfig;
    private FeedRiskControlConfigBean feedRiskControl;
    /**
     * Mapped from the key deskQuicklyConfig; a response without that key leaves the widget section
     * null.
     */
    @SerializedName("deskQuicklyConfig")
    private WidgetConfigBean widgetConfig;
    private List<RiskAppWhitelistBean> riskAppWhitelist;
    /**
     * Starts at -1, so a response without attributeSource leaves -1, which callers can tell apart
     * from an explicit 0; any JSON value overwrites it.
     */
    private int attributeSource = -1;
    private List<UserLayerBean> userLayerConfigs;
    private List<SubstituteProgressConfig> substituteProgresses;
    private List<FunctionFrequencyConfigBean> functionFrequencyConfigs;

    /**
     * The explicit 0 equals the int default, so a missing areaType and a sent value of 0 look the
     * same to callers.
     */
    private int areaType=0;

    /**
     * Returns the stored list itself, so elements added or removed through it change this bean.
     */
    public List<AdConfigBean> getAdConfigs() {
        return adConfigs;
    }

    public void setAdConfigs(List<AdConfigBean> adConfigs) {
        this.adConfigs = adConfigs;
    }

    public List<CleanAdConfigBean> getCleanAdConfigs() {
        return cleanAdConfigs;
    }

    public void setCleanAdConfigs(List<CleanAdConfigBean> cleanAdConfigs) {
        this.cleanAdConfigs = cleanAdConfigs;
    }

    public LiveConfigBean getKeepAliveConfig() {
        return keepAliveConfig;
    }

    public void setKeepAliveConfig(LiveConfigBean keepAliveConfig) {
        this.keepAliveConfig = keepAliveConfig;
    }

    public long getSystemTime() {
        return systemTime;
    }

    public void setSystemTime(long systemTime) {
        this.systemTime = systemTime;
    }

    public List<LockScreenConfigBean> getChargeLockScreenConfigs() {
        return chargeLockScreenConfigs;
    }

    public void setChargeLockScreenConfigs(List<LockScreenConfigBean> chargeLockScreenConfigs) {
        this.chargeLockScreenConfigs = chargeLockScreenConfigs;
    }

    /**
     * Accessor named after the field, not after the JSON key commonConfig.
     */
    public CommonConfigBean getCommonConfigBean() {
        return commonConfigBean;
    }

    public void setCommonConfigBean(CommonConfigBean commonConfigBean) {
        this.commonConfigBean = commonConfigBean;
    }

    public List<WhiteAppBean> getAppWhitelist() {
        return appWhitelist;
    }

    public void setAppWhitelist(List<WhiteAppBean> appWhitelist) {
        this.appWhitelist = appWhitelist;
    }

    public List<AccelerateChargeBean> getAccelerateChargeConfigs() {
        return accelerateChargeConfigs;
    }

    public void setAccelerateChargeConfigs(List<AccelerateChargeBean> accelerateChargeConfigs) {
        this.accelerateChargeConfigs = accelerateChargeConfigs;
    }

    public List<ChargeGarbageNoticeBean> getChargeGarbageNoticeConfigs() {
        return chargeGarbageNoticeConfigs;
    }

    public void setChargeGarbageNoticeConfigs(List<ChargeGarbageNoticeBean> chargeGarbageNoticeConfigs) {
        this.chargeGarbageNoticeConfigs = chargeGarbageNoticeConfigs;
    }

    public DeskNoticePlusConfigBean getDeskNoticePlusConfigBean() {
        return deskNoticePlusConfigBean;
    }

    public void setDeskNoticePlusConfigBean(DeskNoticePlusConfigBean deskNoticePlusConfigBean) {
        this.deskNoticePlusConfigBean = deskNoticePlusConfigBean;
    }

    public DeskAdConfig getDcAdvertiseConfig() {
        return dcAdvertiseConfig;
    }

    public void setDcAdvertiseConfig(DeskAdConfig dcAdvertiseConfig) {
        this.dcAdvertiseConfig = dcAdvertiseConfig;
    }

    public List<LockScreenFeedBean> getLockScreenFeedConfigs() {
        return lockScreenFeedConfigs;
    }

    public void setLockScreenFeedConfigs(List<LockScreenFeedBean> lockScreenFeedConfigs) {
        this.lockScreenFeedConfigs = lockScreenFeedConfigs;
    }

    public FeedAdConfig getFeedAdConfig() {
        return feedAdConfig;
    }

    public void setFeedAdConfig(FeedAdConfig feedAdConfig) {
        this.feedAdConfig = feedAdConfig;
    }

    public PermissionNoticeConfig getPermissionNoticeConfig() {
        return permissionNoticeConfig;
    }

    public void setPermissionNoticeConfig(PermissionNoticeConfig permissionNoticeConfig) {
        this.permissionNoticeConfig = permissionNoticeConfig;
    }

    public List<InsidePermissionNoticeConfig> getInsidePermissionNoticeConfigs() {
        return insidePermissionNoticeConfigs;
    }

    public void setInsidePermissionNoticeConfigs(List<InsidePermissionNoticeConfig> insidePermissionNoticeConfigs) {
        this.insidePermissionNoticeConfigs = insidePermissionNoticeConfigs;
    }

    public List<ChargeNoticeConfigsBean> getChargeNoticeConfigs() {
        return chargeNoticeConfigs;
    }

    public void setChargeNoticeConfigs(List<ChargeNoticeConfigsBean> chargeNoticeConfigs) {
        this.chargeNoticeConfigs = chargeNoticeConfigs;
    }

    public List<LockScreenHotTopicBean> getBuzzwordConfigs() {
        return buzzwordConfigs;
    }

    public void setBuzzwordConfigs(List<LockScreenHotTopicBean> buzzwordConfigs) {
        this.buzzwordConfigs = buzzwordConfigs;
    }

    public List<GameConfigBean> getGameBanners() {
        return gameBanners;
    }

    public void setGameBanners(List<GameConfigBean> gameBanners) {
        this.gameBanners = gameBanners;
    }

    public List<GameConfigBean> getGameRecommends() {
        return gameRecommends;
    }

    public void setGameRecommends(List<GameConfigBean> gameRecommends) {
        this.gameRecommends = gameRecommends;
    }

    public NotificationBeanList getNoticeConfig() {
        return noticeConfig;
    }

    public void setNoticeConfig(NotificationBeanList noticeConfig) {
        this.noticeConfig = noticeConfig;
    }

    public BottomAdConfigBean getBottomAdConfig() {
        return bottomAdConfig;
    }

    public void setBottomAdConfig(BottomAdConfigBean bottomAdConfig) {
        this.bottomAdConfig = bottomAdConfig;
    }

    public DeskGameCenterConfig getDeskGameCenterConfig() {
        return deskGameCenterConfig;
    }

    public void setDeskGameCenterConfig(DeskGameCenterConfig deskGameCenterConfig) {
        this.deskGameCenterConfig = deskGameCenterConfig;
    }

    public List<OngoingNotificationBean> getOngoingNotifications() {
        return ongoingNotifications;
    }

    public void setOngoingNotifications(List<OngoingNotificationBean> ongoingNotifications) {
        this.ongoingNotifications = ongoingNotifications;
    }

    public MultiIconOngoingNotificationBean getMultiIconOngoingNotification() {
        return multiIconOngoingNotification;
    }

    public void setMultiIconOngoingNotification(MultiIconOngoingNotificationBean multiIconOngoingNotification) {
        this.multiIconOngoingNotification = multiIconOngoingNotification;
    }

    public AdQuotaConfigBean getAdQuotaConfig() {
        return adQuotaConfig;
    }

    public void setAdQuotaConfig(AdQuotaConfigBean adQuotaConfig) {
        this.adQuotaConfig = adQuotaConfig;
    }

    public MultiStatusOngoingNotificationBean getMultiStatusOngoingNotification() {
        return multiStatusOngoingNotification;
    }

    public void setMultiStatusOngoingNotification(MultiStatusOngoingNotificationBean multiStatusOngoingNotification) {
        this.multiStatusOngoingNotification = multiStatusOngoingNotification;
    }

    public RiskControlConfigBean getRiskControlConfig() {
        return riskControlConfig;
    }

    public void setRiskControlConfig(RiskControlConfigBean riskControlConfig) {
        this.riskControlConfig = riskControlConfig;
    }

    public FeedRiskControlConfigBean getFeedRiskControl() {
        return feedRiskControl;
    }

    public void setFeedRiskControl(FeedRiskControlConfigBean feedRiskControl) {
        this.feedRiskControl = feedRiskControl;
    }

    /**
     * Returns the section parsed from deskQuicklyConfig, or null when that key was absent.
     */
    public WidgetConfigBean getWidgetConfig() {
        return widgetConfig;
    }

    public void setWidgetConfig(WidgetConfigBean widgetConfig) {
        this.widgetConfig = widgetConfig;
    }

    public List<RiskAppWhitelistBean> getRiskAppWhitelist() {
        return riskAppWhitelist;
    }

    public void setRiskAppWhitelist(List<RiskAppWhitelistBean> riskAppWhitelist) {
        this.riskAppWhitelist = riskAppWhitelist;
    }

    /**
     * Yields -1 when the server sent no value, as set by the field initialiser.
     */
    public int getAttributeSource() {
        return attributeSource;
    }

    public void setAttributeSource(int attributeSource) {
        this.attributeSource = attributeSource;
    }

    public List<UserLayerBean> getUserLayerConfigs() {
        return userLayerConfigs;
    }

    public void setUserLayerConfigs(List<UserLayerBean> userLayerConfigs) {
        this.userLayerConfigs = userLayerConfigs;
    }

    public List<SubstituteProgressConfig> getSubstituteProgresses() {
        return substituteProgresses;
    }

    public void setSubstituteProgresses(List<SubstituteProgressConfig> substituteProgresses) {
        this.substituteProgresses = substituteProgresses;
    }
    
    public List<FunctionFrequencyConfigBean> getFunctionFrequencyConfigs() {
        return functionFrequencyConfigs;
    }

    public void setFunctionFrequencyConfigs(List<FunctionFrequencyConfigBean> functionFrequencyConfigs) {
        this.functionFrequencyConfigs = functionFrequencyConfigs;
    }

    public int getAreaType() {
        return areaType;
    }

    public void setAreaType(int areaType) {
        this.areaType = areaType;
    }
}
