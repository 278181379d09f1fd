/*
 * Configuration bean for one ongoing notification entry. It combines display settings (priority,
 * interval, image, colors, landing page) with switches for which blacklist and whitelist checks to
 * run. Gson or a caller fills it through the setters, and the class stores values without
 * validating them. It is Serializable, so it can be passed whole between components.
 */
package com.obrinex.fraud.bean;

import java.io.Serializable;
import java.util.List;

public class BaseMultiOngoingNotificationBean implements Serializable {
    /**
     * All numeric fields start at 0 and booleans at false when the JSON omits them, since the
     * class relies on the implicit no-argument constructor.
     */
    private int id;
    private int priorLevel;
    /**
     * Interval value as sent; no unit conversion happens here.
     */
    private int noticeInterval;
    private int randomHighlight;
    private boolean residentDisplay;//是否常驻通知栏显示该条消息
    private ImageBean picInfo;//通知栏图片
    /**
     * startTime and endTime are plain ints, and nothing checks that start precedes end.
     */
    private int startTime;
    private int endTime;
    private int cleanType;
    /**
     * landingType and landingUrl are stored separately, and no check ties a type to a URL being
     * present.
     */
    private int landingType;//落地页类型
    private String landingUrl;//落地页
    /**
     * The open flags and their level lists are stored independently. This class does not require a
     * level list when a flag is true.
     */
    private boolean openImeiBlacklist;//是否开启异常设备黑名单检测
    private boolean openAppBlacklist;//是否开启诈骗应用黑名单检测
    /**
     * Null when absent from the JSON. The getter returns this same list, so a caller who modifies
     * it changes the bean.
     */
    private List<Integer> appBlacklistLevel;//诈骗应用黑名单等级
    private boolean openAppWhitelist;//是否开启白名单检测
    private List<Integer> appWhitelistLevel;//白名单等级
    private boolean openPhoneBlacklist;//是否开启诈骗手机号黑名单检测
    /**
     * blockDeveloper and blockDeveloperConnectComputer are separate flags; setting one does not
     * change the other.
     */
    private boolean blockDeveloper;//是否弹出开发者选项拦截页
    private boolean blockDeveloperConnectComputer;//是否弹出开发者选项连接电脑拦截页
    /**
     * Colors are kept as raw strings and are not parsed or checked here.
     */
    private String noticeBackgroundColor; //通知栏背景色
    /**
     * Java serialization of this bean needs ImageBean to be Serializable whenever this field or
     * picInfo is non-null.
     */
    private ImageBean noticeBackgroundPicInfo; //通知栏背景图
    private String mainTextContentColor;//主标题颜色

    public String getNoticeBackgroundColor() {
        return noticeBackgroundColor;
    }

    public void setNoticeBackgroundColor(String noticeBackgroundColor) {
        this.noticeBackgroundColor = noticeBackgroundColor;
    }

    public ImageBean getNoticeBackgroundPicInfo() {
        return noticeBackgroundPicInfo;
    }

    public void setNoticeBackgroundPicInfo(ImageBean noticeBackgroundPicInfo) {
        this.noticeBackgroundPicInfo = noticeBackgroundPicInfo;
    }

    public String getMainTextContentColor() {
        return mainTextContentColor;
    }

    public void setMainTextContentColor(String mainTextContentColor) {
        this.mainTextContentColor = mainTextContentColor;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPriorLevel() {
        return priorLevel;
    }

    public void setPriorLevel(int priorLevel) {
        this.priorLevel = priorLevel;
    }

    public int getNoticeInterval() {
        return noticeInterval;
    }

    public void setNoticeInterval(int noticeInterval) {
        this.noticeInterval = noticeInterval;
    }

    /**
     * randomHighlight is an int, not a boolean, and is returned as stored.
     */
    public int getRandomHighlight() {
        return randomHighlight;
    }

    public void setRandomHighlight(int randomHighlight) {
        this.randomHighlight = randomHighlight;
    }

    public boolean isResidentDisplay() {
        return residentDisplay;
    }

    public void setResidentDisplay(boolean residentDisplay) {
        this.residentDisplay = residentDisplay;
    }

    public ImageBean getPicInfo() {
        return picInfo;
    }

    public void setPicInfo(ImageBean picInfo) {
        this.picInfo = picInfo;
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

    public int getCleanType() {
        return cleanType;
    }

    public void setCleanType(int cleanType) {
        this.cleanType = cleanType;
    }

    public int getLandingType() {
        return landingType;
    }

    public void setLandingType(int landingType) {
        this.landingType = landingType;
    }

    public String getLandingUrl() {
        return landingUrl;
    }

    public void setLandingUrl(String landingUrl) {
        this.landingUrl = landingUrl;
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

    public List<Integer> getAppBlacklistLevel() {
        return appBlacklistLevel;
    }

    public void setAppBlacklistLevel(List<Integer> appBlacklistLevel) {
        this.appBlacklistLevel = appBlacklistLevel;
    }

    public boolean isOpenAppWhitelist() {
        return openAppWhitelist;
    }

    public void setOpenAppWhitelist(boolean openAppWhitelist) {
        this.openAppWhitelist = openAppWhitelist;
    }

    public List<Integer> getAppWhitelistLevel() {
        return appWhitelistLevel;
    }

    public void setAppWhitelistLevel(List<Integer> appWhitelistLevel) {
        this.appWhitelistLevel = appWhitelistLevel;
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
}
