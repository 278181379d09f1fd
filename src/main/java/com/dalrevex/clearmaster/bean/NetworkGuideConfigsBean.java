package com.dalrevex.clearmaster.bean;

import java.io.Serializable;
import java.util.List;

/**
 * This bean shares many field names with GuideConfigBean but has no defaults. Here dynamicWay
 * starts at 0 and guidePageReturnEntryDisplay starts false, where GuideConfigBean uses 1 and true.
 */
public class NetworkGuideConfigsBean implements Serializable  {

    private int id;
    private String name;

    /**
     * priorLevel is 0 unless set. This class applies no ordering by it.
     */
    private int priorLevel;

    /**
     * 是否展示品牌
     */
    private boolean brandDisplay;
    /**
     * 是否展示引导页返回入口
     */
    private boolean guidePageReturnEntryDisplay;
    /**
     * 前一次隐藏返回入口
     */
    private String previousHideReturnEntry;
    /**
     * 按钮是否动态
     */
    private boolean buttonDynamic;
    /**
     * 动态方式
     */
    private int dynamicWay;
    /**
     * 按钮倒计时是否可执行
     */
    private boolean buttonCountdownExecute;
    /**
     * 重复展示时间
     */
    private List<Integer> repeatDisplay;
    /**
     * 是否开启壁纸引导
     */
    private boolean wallpaperGuide;
    /**
     * 壁纸引导重复展示时间
     */
    private List<Integer> wallpaperRepeatDisplay;
    /**
     * 是否开启半透明引导
     */
    private boolean halfTransparentGuide;
    /**
     * 点击半透明区域是否关闭
     */
    private boolean transparentAreaClickClose;

    /**
     * 半透明区域提示文案
     */
    private String transparentNoticeText;



    /**
     * Unlike GuideConfigBean, there is no countdown time field to go with this flag.
     */
    private boolean resultRecommendCountdown;

    /**
     * This is 0 unless set. No range is enforced here.
     */
    private int guideStatusJudge;

    private List<Integer> closeAdType;


    /**
     * This is null unless set. The getter hands out the same list it holds.
     */
    private List<GuideFunctionDetails> guideFunctionDetails;


    /**
     * All list and block switches start false, so each one is off unless the source sets it.
     */
    private boolean openImeiBlacklist;

    private boolean openAppBlacklist;

    private boolean openAppWhitelist;

    private boolean openPhoneBlacklist;

    private boolean blockDeveloper;

    private boolean blockDeveloperConnectComputer;

    private boolean putCardEffective;

    /**
     * The field is named isAppWhitelist, but the accessors are isAppWhitelist()/setAppWhitelist().
     * A JavaBean-based mapper sees the property "appWhitelist", while a field-based one sees
     * "isAppWhitelist". Renaming either side changes which key binds.
     */
    private boolean isAppWhitelist;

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

    public int getPriorLevel() {
        return priorLevel;
    }

    public void setPriorLevel(int priorLevel) {
        this.priorLevel = priorLevel;
    }

    public boolean isBrandDisplay() {
        return brandDisplay;
    }

    public void setBrandDisplay(boolean brandDisplay) {
        this.brandDisplay = brandDisplay;
    }

    public boolean isGuidePageReturnEntryDisplay() {
        return guidePageReturnEntryDisplay;
    }

    public void setGuidePageReturnEntryDisplay(boolean guidePageReturnEntryDisplay) {
        this.guidePageReturnEntryDisplay = guidePageReturnEntryDisplay;
    }

    public String getPreviousHideReturnEntry() {
        return previousHideReturnEntry;
    }

    public void setPreviousHideReturnEntry(String previousHideReturnEntry) {
        this.previousHideReturnEntry = previousHideReturnEntry;
    }

    public boolean isButtonDynamic() {
        return buttonDynamic;
    }

    public void setButtonDynamic(boolean buttonDynamic) {
        this.buttonDynamic = buttonDynamic;
    }

    public int getDynamicWay() {
        return dynamicWay;
    }

    public void setDynamicWay(int dynamicWay) {
        this.dynamicWay = dynamicWay;
    }

    public boolean isButtonCountdownExecute() {
        return buttonCountdownExecute;
    }

    public void setButtonCountdownExecute(boolean buttonCountdownExecute) {
        this.buttonCountdownExecute = buttonCountdownExecute;
    }

    public List<Integer> getRepeatDisplay() {
        return repeatDisplay;
    }

    public void setRepeatDisplay(List<Integer> repeatDisplay) {
        this.repeatDisplay = repeatDisplay;
    }



    public boolean isWallpaperGuide() {
        return wallpaperGuide;
    }

    public void setWallpaperGuide(boolean wallpaperGuide) {
        this.wallpaperGuide = wallpaperGuide;
    }

    public List<Integer> getWallpaperRepeatDisplay() {
        return wallpaperRepeatDisplay;
    }

    public void setWallpaperRepeatDisplay(List<Integer> wallpaperRepeatDisplay) {
        this.wallpaperRepeatDisplay = wallpaperRepeatDisplay;
    }

    public boolean isHalfTransparentGuide() {
        return halfTransparentGuide;
    }

    public void setHalfTransparentGuide(boolean halfTransparentGuide) {
        this.halfTransparentGuide = halfTransparentGuide;
    }

    public boolean isTransparentAreaClickClose() {
        return transparentAreaClickClose;
    }

    public void setTransparentAreaClickClose(boolean transparentAreaClickClose) {
        this.transparentAreaClickClose = transparentAreaClickClose;
    }

    public String getTransparentNoticeText() {
        return transparentNoticeText;
    }

    public void setTransparentNoticeText(String transparentNoticeText) {
        this.transparentNoticeText = transparentNoticeText;
    }

    public boolean isResultRecommendCountdown() {
        return resultRecommendCountdown;
    }

    public void setResultRecommendCountdown(boolean resultRecommendCountdown) {
        this.resultRecommendCountdown = resultRecommendCountdown;
    }

    public int getGuideStatusJudge() {
        return guideStatusJudge;
    }

    public void setGuideStatusJudge(int guideStatusJudge) {
        this.guideStatusJudge = guideStatusJudge;
    }

    public List<Integer> getCloseAdType() {
        return closeAdType;
    }

    public void setCloseAdType(List<Integer> closeAdType) {
        this.closeAdType = closeAdType;
    }

    public List<GuideFunctionDetails> getGuideFunctionDetails() {
        return guideFunctionDetails;
    }

    public void setGuideFunctionDetails(List<GuideFunctionDetails> guideFunctionDetails) {
        this.guideFunctionDetails = guideFunctionDetails;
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

    public boolean isOpenAppWhitelist() {
        return openAppWhitelist;
    }

    public void setOpenAppWhitelist(boolean openAppWhitelist) {
        this.openAppWhitelist = openAppWhitelist;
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

    public boolean isPutCardEffective() {
        return putCardEffective;
    }

    public void setPutCardEffective(boolean putCardEffective) {
        this.putCardEffective = putCardEffective;
    }

    /**
     * This getter's name is identical to the field name.
     */
    public boolean isAppWhitelist() {
        return isAppWhitelist;
    }

    public void setAppWhitelist(boolean appWhitelist) {
        isAppWhitelist = appWhitelist;
    }

    /**
     * Every field is listed. A null String prints as 'null' inside quotes, and each list prints
     * through its elements' own toString.
     */
    @Override
    public String toString() {
        return "NetworkGuideConfigsBean{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", priorLevel=" + priorLevel +
                ", brandDisplay=" + brandDisplay +
                ", guidePageReturnEntryDisplay=" + guidePageReturnEntryDisplay +
                ", previousHideReturnEntry='" + previousHideReturnEntry + '\'' +
                ", buttonDynamic=" + buttonDynamic +
                ", dynamicWay=" + dynamicWay +
                ", buttonCountdownExecute=" + buttonCountdownExecute +
                ", repeatDisplay=" + repeatDisplay +
                ", wallpaperGuide=" + wallpaperGuide +
                ", wallpaperRepeatDisplay=" + wallpaperRepeatDisplay +
                ", halfTransparentGuide=" + halfTransparentGuide +
                ", transparentAreaClickClose=" + transparentAreaClickClose +
                ", transparentNoticeText='" + transparentNoticeText + '\'' +
                ", resultRecommendCountdown=" + resultRecommendCountdown +
                ", guideStatusJudge=" + guideStatusJudge +
                ", closeAdType=" + closeAdType +
                ", guideFunctionDetails=" + guideFunctionDetails +
                ", openImeiBlacklist=" + openImeiBlacklist +
                ", openAppBlacklist=" + openAppBlacklist +
                ", openAppWhitelist=" + openAppWhitelist +
                ", openPhoneBlacklist=" + openPhoneBlacklist +
                ", blockDeveloper=" + blockDeveloper +
                ", blockDeveloperConnectComputer=" + blockDeveloperConnectComputer +
                ", putCardEffective=" + putCardEffective +
                ", isAppWhitelist=" + isAppWhitelist +
                '}';
    }
}
