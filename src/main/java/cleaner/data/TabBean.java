/*
 * Describes one navigation tab as delivered in JSON and read by Gson: identity, type, order, name,
 * icons, text colors, a landing target and a timed tip badge. @SerializedName binds each annotated
 * field to a JSON key with a different name; unannotated fields use their own names as keys, and
 * any key missing from the JSON leaves its field at 0, false or null. Because the class is
 * Serializable, a whole instance can be passed between components.
 */
package cleaner.data;

import com.google.gson.annotations.SerializedName;
import com.obrinex.fraud.bean.ImageBean;

import java.io.Serializable;

public class TabBean implements Serializable {
    /**
     * Candidate values for tabType, which is read from the key type; nothing in this class rejects
     * values outside 1 to 7.
     */
    public static final int TAB_TYPE_HOME = 1;
    public static final int TAB_TYPE_ME = 2;
    public static final int TAB_TYPE_SMAOYED = 3;
    public static final int TAB_TYPE_H5 = 4;
    public static final int TAB_TYPE_ANTI_FRAUD = 5;
    public static final int TAB_TYPE_INFORMATION = 6;
    public static final int TAB_TYPE_VIDEO = 7;

    /**
     * It has no annotation, so Gson fills it from a key named showTips when present and otherwise
     * leaves it false.
     */
    private boolean showTips;
    @SerializedName("id")
    private int tabId;
    @SerializedName("type")
    private int tabType;
    /**
     * Read from the key sort and held as sent; this class applies no ordering.
     */
    @SerializedName("sort")
    private int position;
    @SerializedName("name")
    private String tabName;
    //是否需要弹窗提示
    private boolean hasPop;
    /**
     * Like hasPop, it has no annotation and is read from the key popText.
     */
    private String popText;
    /**
     * Remote images for the selected and unselected states, from the selectedPicInfo and
     * unselectedPicInfo keys.
     */
    @SerializedName("selectedPicInfo")
    private ImageBean selectedIcon;
    @SerializedName("unselectedPicInfo")
    private ImageBean normalIcon;
    /**
     * Local resource ids for the icons. JSON would have to use these exact field names to set
     * them, so in practice they stay 0 until a setter assigns them.
     */
    private int normalIconRes;
    private int selectedIconRes;

    private int topIconRes;
    //选中文字颜色
    @SerializedName("selectedColor")
    private String selectedTextColor;
    //未选中文字颜色
    @SerializedName("unselectedColor")
    private String normalTextColor;
    @SerializedName("iconInfo")
    private ImageBean tipsIcon;

    /**
     * Read from circleTimeInterval and kept as an int, with no unit conversion here.
     */
    @SerializedName("circleTimeInterval")
    private int tipsInterval;
    /**
     * The landing target comes from landingUrl for tabUrl, h5Title for tabTitle and landingType
     * for urlType; landingParam has no annotation and keeps its own key name.
     */
    @SerializedName("landingUrl")
    private String tabUrl;
    @SerializedName("h5Title")
    private String tabTitle;
    @SerializedName("landingType")
    private int urlType;
    /**
     * A string from tabExtraType, separate from the numeric tabType.
     */
    @SerializedName("tabExtraType")
    private String tabTypeName;
    private String landingParam;

    /**
     * startTime, endTime and displayTimes feed the tip window and count, with their numbers kept
     * in whatever units the JSON sends.
     */
    @SerializedName("startTime")
    private long tipsStartTime;
    @SerializedName("endTime")
    private long tipsEndTime;
    @SerializedName("displayTimes")
    private int tipsClickTimes;

    /**
     * The keep-alive fields have no annotations, so Gson reads them under the keys keepAlive,
     * aliveStartTime and aliveEndTime.
     */
    private boolean keepAlive;
    private int aliveStartTime;
    private int aliveEndTime;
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

    /**
     * Gson fills fields directly rather than through accessors, so this getter's name has no
     * bearing on the JSON key hasPop.
     */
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

    /**
     * Like the other Res fields, topIconRes has no annotated key, so it stays 0 unless it is set
     * here or the JSON carries a topIconRes key.
     */
    public int getTopIconRes() {
        return topIconRes;
    }

    public void setTopIconRes(int topIconRes) {
        this.topIconRes = topIconRes;
    }
}
