/*
 * Holds the configuration of one navigation tab, filled by Gson from JSON where each
 * @SerializedName maps a remote key such as "landingUrl" or "sort" onto a differently named field.
 * Each icon state can come either as a remote ImageBean or as a local resource id, and the text
 * colors, guide-tip time window, display count and interval travel with it. Fields without an
 * annotation only match JSON keys equal to their own names, and otherwise stay at their defaults
 * (0, false or null) until a setter runs. The class is Serializable, so writing an instance
 * succeeds only if each non-null ImageBean it holds is serializable too.
 */
package com.dalrevex.clearmaster.bean;

import com.google.gson.annotations.SerializedName;
import com.obrinex.fraud.bean.ImageBean;

import java.io.Serializable;

public class TabBean implements Serializable {

    /**
     * Tab kinds compared against tabType; each constant is a distinct value from 1 to 17, so a
     * type outside that range matches none of them.
     */
    public static final int TAB_TYPE_HOME = 1;
    public static final int TAB_TYPE_TOOLS = 2;
    public static final int TAB_TYPE_ME = 3;
    public static final int TAB_TYPE_FEED = 4;
    public static final int TAB_TYPE_VIDEO = 5;
    public static final int TAB_TYPE_H5 = 6;
    public static final int TAB_TYPE_BYTEDANCE_VIDEO = 7;
    public static final int TAB_TYPE_CHARGE = 8;
    public static final int TAB_TYPE_CLEAN_HOME = 9;
    public static final int TAB_TYPE_SOLAR_TERMS = 10;
    public static final int TAB_TYPE_CALENDAR = 11;
    public static final int TAB_TYPE_BATTERY_STATUS = 12;
    public static final int TAB_TYPE_SENTENCE = 13;
    public static final int TAB_TYPE_FONT = 14;
    public static final int TAB_TYPE_STEP = 15;
    public static final int TAB_TYPE_TIMER = 16;
    public static final int TAB_TYPE_WIFI = 17;
    /**
     * Remote "id"; it stays 0 if the key is absent, so 0 cannot be told apart from a missing id.
     */
    @SerializedName("id")
    private int tabId;
    @SerializedName("name")
    private String tabName;
    @SerializedName("type")
    private int tabType;
    /**
     * The target address and its kind arrive as "landingUrl" and "landingType"; urlType is 0 when
     * the JSON omits it.
     */
    @SerializedName("landingUrl")
    private String tabUrl;
    @SerializedName("landingType")
    private int urlType;
    //Tab顺序
    @SerializedName("sort")
    private int position;
    //普通状态下Tab的icon
    @SerializedName("unselectedPicInfo")
    private ImageBean normalIcon;
    /**
     * Icon for the selected state, the counterpart of normalIcon; null when "selectedPicInfo" is
     * missing.
     */
    @SerializedName("selectedPicInfo")
    private ImageBean selectedIcon;
    //普通状态下Tab的icon使用本地资源时的id
    private int normalIconRes;
    /**
     * Local resource id for the selected icon; 0 means none has been set.
     */
    private int selectedIconRes;
    //Tab上文字的颜色
    @SerializedName("unselectedColor")
    private String normalTextColor;
    /**
     * Text colors are kept as raw strings exactly as received; nothing here parses or checks their
     * format.
     */
    @SerializedName("selectedColor")
    private String selectedTextColor;
    //Tab是否显示引导toast
    private boolean showTips;
    //引导toast显示时段开始时间
    @SerializedName("iconStartTime")
    private long tipsStartTime;
    //引导toast显示时段结束时间
    @SerializedName("iconEndTime")
    private long tipsEndTime;
    //引导toast的点击次数
    @SerializedName("displayTimes")
    private int tipsClickTimes;
    //引导toast的显示间隔
    @SerializedName("circleTimeInterval")
    private int tipsInterval;
    //是否需要一直显示
    @SerializedName("circleStatus")
    private boolean isTipsShowAgain;
    //落地页id
    private int landingPageId;
    /**
     * Icon for the guide tip, read from "iconInfo".
     */
    @SerializedName("iconInfo")
    private ImageBean tipsIcon;

    public int getTabId() {
        return tabId;
    }

    /**
     * Setters assign without checks, so any of them can overwrite values that Gson filled.
     */
    public void setTabId(int tabId) {
        this.tabId = tabId;
    }

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public int getTabType() {
        return tabType;
    }

    public void setTabType(int tabType) {
        this.tabType = tabType;
    }

    public int getUrlType() {
        return urlType;
    }

    public void setUrlType(int urlType) {
        this.urlType = urlType;
    }

    public String getTabUrl() {
        return tabUrl;
    }

    public void setTabUrl(String tabUrl) {
        this.tabUrl = tabUrl;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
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

    /**
     * showTips has no serialized name, so it is true only when a JSON key named "showTips" carries
     * it or setShowTips(true) is called.
     */
    public boolean isShowTips() {
        return showTips;
    }

    public void setShowTips(boolean showTips) {
        this.showTips = showTips;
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

    public boolean isTipsShowAgain() {
        return isTipsShowAgain;
    }

    /**
     * The parameter drops the "is" prefix, so the field is assigned by name without this.
     */
    public void setTipsShowAgain(boolean tipsShowAgain) {
        isTipsShowAgain = tipsShowAgain;
    }

    public int getLandingPageId() {
        return landingPageId;
    }

    public void setLandingPageId(int landingPageId) {
        this.landingPageId = landingPageId;
    }

    public ImageBean getTipsIcon() {
        return tipsIcon;
    }

    public void setTipsIcon(ImageBean tipsIcon) {
        this.tipsIcon = tipsIcon;
    }
}
