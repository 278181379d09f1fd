/*
 * Serializable description of one tab. Gson fills it from data in which several JSON keys differ
 * from the field names, as the SerializedName annotations show; fields without an annotation use
 * their own names as keys. Besides the tab's label, icons and colours, it carries tip-badge
 * timing, landing URL settings, a sort position and keep-alive settings. Resource-id fields and
 * cardListBean sit next to the parsed values and are set through setters.
 */
package com.obrinex.fraud.feed.bean;

import com.google.gson.annotations.SerializedName;
import com.obrinex.fraud.bean.ImageBean;
import com.obrinex.fraud.bean.card.CardBaseBean;

import java.io.Serializable;

/**
 * Java serialization of a TabBean also needs ImageBean and CardListBean to be Serializable
 * whenever those fields are non-null.
 */
public class TabBean<T extends CardBaseBean> implements Serializable {

    /**
     * Int codes for tabType, which is read from the JSON key "type". The values are 1 to 6 and
     * then 9.
     */
    public static final int TAB_TYPE_HOME = 1;
    public static final int TAB_TYPE_ME = 2;
    public static final int TAB_TYPE_SMAOYED = 3;
    public static final int TAB_TYPE_H5 = 4;

    public static final int TAB_TYPE_ANTI_FRAUD = 5;//防诈tab
    public static final int TAB_TYPE_INFORMATION = 6;
    public static final int TAB_TYPE_SOLAR_TERMS = 9; // 二十四节气

    /**
     * JSON "id" maps to tabId, and "name" maps to tabName.
     */
    @SerializedName("id")
    private int tabId;

    @SerializedName("name")
    private String tabName;
    /**
     * No annotation, so Gson reads the key "showTips".
     */
    private boolean showTips;
    /**
     * The tip badge's start and end come from "startTime" and "endTime" as long values.
     */
    @SerializedName("startTime")
    private long tipsStartTime;
    @SerializedName("endTime")
    private long tipsEndTime;
    /**
     * "circleTimeInterval" and "displayTimes" fill tipsInterval and tipsClickTimes respectively.
     */
    @SerializedName("circleTimeInterval")
    private int tipsInterval;
    @SerializedName("displayTimes")
    private int tipsClickTimes;
    @SerializedName("iconInfo")
    private ImageBean tipsIcon;
    /**
     * "landingType" fills urlType and "landingUrl" fills tabUrl. "tabExtraType" holds a string
     * name, separate from the int tabType.
     */
    @SerializedName("landingType")
    private int urlType;
    @SerializedName("tabExtraType")
    private String tabTypeName;
    @SerializedName("landingUrl")
    private String tabUrl;
    @SerializedName("h5Title")
    private String tabTitle;
    /**
     * Not annotated, so any JSON key "cardListBean" would fill it. Otherwise it stays null until
     * setCardListBean.
     */
    private CardListBean cardListBean;

    @SerializedName("type")
    private int tabType;
    /**
     * Icons and colours come from "selectedPicInfo", "unselectedPicInfo", "selectedColor" and
     * "unselectedColor". Colours are stored as strings exactly as received.
     */
    @SerializedName("selectedPicInfo")
    private ImageBean selectedIcon;
    @SerializedName("unselectedPicInfo")
    private ImageBean normalIcon;
    @SerializedName("selectedColor")
    private String selectedTextColor;
    @SerializedName("unselectedColor")
    private String normalTextColor;
    /**
     * Int resource ids kept next to the parsed images. They default to 0 unless set.
     */
    private int normalIconRes;
    private int selectedIconRes;
    private int topIconRes;

    private String popText;
    private boolean hasPop;
    private String landingParam;
    /**
     * JSON "sort" fills position.
     */
    @SerializedName("sort")
    private int position;

    /**
     * aliveStartTime and aliveEndTime are ints, unlike the long tip times. Both default to 0 when
     * absent.
     */
    private int aliveStartTime;
    private int aliveEndTime;

    /**
     * The keepAlive flag and version number are read under their own names. version has no getter
     * or setter here.
     */
    private boolean keepAlive;
    private int version;

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public ImageBean getNormalIcon() {
        return normalIcon;
    }

    public void setNormalIcon(ImageBean normalIcon) {
        this.normalIcon = normalIcon;
    }

    public ImageBean getSelectedIcon() {
        return selectedIcon;
    }

    public void setSelectedIcon(ImageBean selectedIcon) {
        this.selectedIcon = selectedIcon;
    }

    public int getNormalIconRes() {
        return normalIconRes;
    }

    public void setNormalIconRes(int normalIconRes) {
        this.normalIconRes = normalIconRes;
    }

    public int getSelectedIconRes() {
        return selectedIconRes;
    }

    public void setSelectedIconRes(int selectedIconRes) {
        this.selectedIconRes = selectedIconRes;
    }

    public boolean isShowTips() {
        return showTips;
    }

    public void setShowTips(boolean showTips) {
        this.showTips = showTips;
    }

    public ImageBean getTipsIcon() {
        return tipsIcon;
    }

    public void setTipsIcon(ImageBean tipsIcon) {
        this.tipsIcon = tipsIcon;
    }

    public int getTabType() {
        return tabType;
    }

    public void setTabType(int tabType) {
        this.tabType = tabType;
    }

    public String getTabUrl() {
        return tabUrl;
    }

    public void setTabUrl(String tabUrl) {
        this.tabUrl = tabUrl;
    }

    public int getUrlType() {
        return urlType;
    }

    public void setUrlType(int urlType) {
        this.urlType = urlType;
    }

    public String getTabTitle() {
        return tabTitle;
    }

    public void setTabTitle(String tabTitle) {
        this.tabTitle = tabTitle;
    }

    public CardListBean getCardListBean() {
        return cardListBean;
    }

    public void setCardListBean(CardListBean cardListBean) {
        this.cardListBean = cardListBean;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getTabId() {
        return tabId;
    }

    public void setTabId(int tabId) {
        this.tabId = tabId;
    }

    public long getTipsStartTime() {
        return tipsStartTime;
    }

    public void setTipsStartTime(long tipsStartTime) {
        this.tipsStartTime = tipsStartTime;
    }

    public long getTipsEndTime() {
        return tipsEndTime;
    }

    public void setTipsEndTime(long tipsEndTime) {
        this.tipsEndTime = tipsEndTime;
    }

    public int getTipsClickTimes() {
        return tipsClickTimes;
    }

    public void setTipsClickTimes(int tipsClickTimes) {
        this.tipsClickTimes = tipsClickTimes;
    }

    public int getTipsInterval() {
        return tipsInterval;
    }

    public void setTipsInterval(int tipsInterval) {
        this.tipsInterval = tipsInterval;
    }

    public String getNormalTextColor() {
        return normalTextColor;
    }

    public void setNormalTextColor(String normalTextColor) {
        this.normalTextColor = normalTextColor;
    }

    public String getSelectedTextColor() {
        return selectedTextColor;
    }

    public void setSelectedTextColor(String selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
    }

    public boolean isHasPop() {
        return hasPop;
    }

    public void setHasPop(boolean hasPop) {
        this.hasPop = hasPop;
    }

    public String getTabTypeName() {
        return tabTypeName;
    }

    public void setTabTypeName(String tabTypeName) {
        this.tabTypeName = tabTypeName;
    }

    public String getLandingParam() {
        return landingParam;
    }

    public void setLandingParam(String landingParam) {
        this.landingParam = landingParam;
    }

    public String getPopText() {
        return popText;
    }

    public void setPopText(String popText) {
        this.popText = popText;
    }

    public boolean isKeepAlive() {
        return keepAlive;
    }

    public void setKeepAlive(boolean keepAlive) {
        this.keepAlive = keepAlive;
    }

    public int getAliveStartTime() {
        return aliveStartTime;
    }

    public void setAliveStartTime(int aliveStartTime) {
        this.aliveStartTime = aliveStartTime;
    }

    public int getAliveEndTime() {
        return aliveEndTime;
    }

    public void setAliveEndTime(int aliveEndTime) {
        this.aliveEndTime = aliveEndTime;
    }

    public int getTopIconRes() {
        return topIconRes;
    }

    public void setTopIconRes(int topIconRes) {
        this.topIconRes = topIconRes;
    }
}
