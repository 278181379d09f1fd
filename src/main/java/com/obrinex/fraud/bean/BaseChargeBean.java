/*
 * Plain configuration bean for one charge-screen entry, filled by Gson from server JSON and kept
 * Serializable so it can be passed around whole. Fields only hold values: no getter or setter
 * checks ranges, so a headDisplayType outside the three constants is stored as given. Missing JSON
 * keys leave numeric fields at 0, booleans at false except showSettingBtn, and lists, strings and
 * ImageBean at null.
 */
package com.obrinex.fraud.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BaseChargeBean implements Serializable {
    /**
     * Known values for headDisplayType: 0 shows nothing in the header, 1 a feed, 2 a search box.
     * The field itself is not restricted to these.
     */
    public final static int HEAD_DISPLAY_TYPE_NONE = 0; //头部无显示
    public final static int HEAD_DISPLAY_TYPE_FEED = 1; //显示feed流
    public final static int HEAD_DISPLAY_TYPE_SEARCH = 2; //显示搜索框

    private int id;
    private int displayTime;
    private int noticeTimes;

    /**
     * The JSON key is newNoticeTimeInterval, so renaming this field does not change what is read,
     * but changing the annotation does.
     */
    @SerializedName("newNoticeTimeInterval")
    private int noticeTimeInterval;

    /**
     * Null when the key is absent, so callers must check before iterating.
     */
    private List<Integer> displayScene;
    /**
     * startTime and endTime are plain ints, and nothing here checks that start comes before end.
     */
    private int startTime;
    private int endTime;
    /**
     * No comparison or sorting by priorLevel happens in this class.
     */
    private int priorLevel;
    /**
     * Read from the JSON key installEntry. The initializer makes it true when that key is missing.
     */
    @SerializedName("installEntry")
    private boolean showSettingBtn = true;
    private boolean detailUnlock;
    private boolean unlockExecuteUserPath;
    private boolean unlockFinishActivity;
    /**
     * The only long among the timing fields; the others are int.
     */
    private long unlockUseTime;
    /**
     * 入口的类型
     */
    private int type;
    /**
     * 充电页面背景图片
     */
    private ImageBean wallpaperPic;
    /**
     * 图片的开始与结束时间
     */
    private int picStartTime;
    /**
     * Paired with picStartTime for when the wallpaper image applies. Nothing here checks that
     * start precedes end.
     */
    private int picEndTime;

    /**
     * 场景下，覆盖层刷新时间
     */
    private int coverRefreshTime;

    /**
     * 场景内容延迟执行时间
     */
    private int sceneDelayTime;

    /**
     * 头部显示类型
     */
    private int headDisplayType;

    /**
     * 快捷入口数据
     */
    private List<QuicklyInfoBean> quicklyInfos;

    /**
     * Kept as a raw string, with no URL check in this class.
     */
    private String h5NewsLink;

    /**
     * The start and end background colors are stored as strings and are not parsed in this class.
     */
    private String startBackgroundColor;

    private String endBackgroundColor;

    /**
     * 用户路径id
     */
    private int userPathId;
    /**
     * 用户路径步骤
     */
    private int userPathStep;

    /**
     * 启动方式
     */
    private int startWay;

    /**
     * 提前加载的广告id
     */
    private int advanceAdId;

    /**
     * 提前加载广告时间
     */
    private int advanceAdDelayTime;

    /**
     * 提前加载来源
     */
    private int advanceAdType;

    /**
     * 信息流强曝时间
     */
    private int feedForceExposureTimeScope;

    /**
     * 信息流类型
     */
    private int feedType;

    /**
     * Gson uses this no-argument constructor, which lets the showSettingBtn initializer take
     * effect for JSON without installEntry.
     */
    public BaseChargeBean() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDisplayTime() {
        return displayTime;
    }

    public void setDisplayTime(int displayTime) {
        this.displayTime = displayTime;
    }

    public int getNoticeTimes() {
        return noticeTimes;
    }

    public void setNoticeTimes(int noticeTimes) {
        this.noticeTimes = noticeTimes;
    }

    /**
     * The getter and setter keep the Java name noticeTimeInterval; only the JSON side uses the
     * annotated name.
     */
    public int getNoticeTimeInterval() {
        return noticeTimeInterval;
    }

    public void setNoticeTimeInterval(int noticeTimeInterval) {
        this.noticeTimeInterval = noticeTimeInterval;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show up in this bean.
     */
    public List<Integer> getDisplayScene() {
        return displayScene;
    }

    public void setDisplayScene(List<Integer> displayScene) {
        this.displayScene = displayScene;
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

    public int getPriorLevel() {
        return priorLevel;
    }

    public void setPriorLevel(int priorLevel) {
        this.priorLevel = priorLevel;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * For Java serialization of this bean to succeed while wallpaperPic is set, ImageBean must be
     * Serializable too. The same holds for QuicklyInfoBean in quicklyInfos.
     */
    public ImageBean getWallpaperPic() {
        return wallpaperPic;
    }

    public void setWallpaperPic(ImageBean wallpaperPic) {
        this.wallpaperPic = wallpaperPic;
    }

    public int getPicStartTime() {
        return picStartTime;
    }

    public void setPicStartTime(int picStartTime) {
        this.picStartTime = picStartTime;
    }

    public int getPicEndTime() {
        return picEndTime;
    }

    public void setPicEndTime(int picEndTime) {
        this.picEndTime = picEndTime;
    }

    public int getSceneDelayTime() {
        return sceneDelayTime;
    }

    public void setSceneDelayTime(int sceneDelayTime) {
        this.sceneDelayTime = sceneDelayTime;
    }

    /**
     * Returns whatever was read, which may be a value other than the HEAD_DISPLAY_TYPE constants.
     */
    public int getHeadDisplayType() {
        return headDisplayType;
    }

    public void setHeadDisplayType(int headDisplayType) {
        this.headDisplayType = headDisplayType;
    }

    /**
     * Null when the JSON has no quicklyInfos key.
     */
    public List<QuicklyInfoBean> getQuicklyInfos() {
        return quicklyInfos;
    }

    public void setQuicklyInfos(List<QuicklyInfoBean> quicklyInfos) {
        this.quicklyInfos = quicklyInfos;
    }

    public String getH5NewsLink() {
        return h5NewsLink;
    }

    public void setH5NewsLink(String h5NewsLink) {
        this.h5NewsLink = h5NewsLink;
    }

    public boolean isDetailUnlock() {
        return detailUnlock;
    }

    public void setDetailUnlock(boolean detailUnlock) {
        this.detailUnlock = detailUnlock;
    }

    public String getStartBackgroundColor() {
        return startBackgroundColor;
    }

    public void setStartBackgroundColor(String startBackgroundColor) {
        this.startBackgroundColor = startBackgroundColor;
    }

    public String getEndBackgroundColor() {
        return endBackgroundColor;
    }

    public void setEndBackgroundColor(String endBackgroundColor) {
        this.endBackgroundColor = endBackgroundColor;
    }

    public int getUserPathId() {
        return userPathId;
    }

    public void setUserPathId(int userPathId) {
        this.userPathId = userPathId;
    }

    public int getUserPathStep() {
        return userPathStep;
    }

    public void setUserPathStep(int userPathStep) {
        this.userPathStep = userPathStep;
    }

    public long getUnlockUseTime() {
        return unlockUseTime;
    }

    public void setUnlockUseTime(long unlockUseTime) {
        this.unlockUseTime = unlockUseTime;
    }

    public int getCoverRefreshTime() {
        return coverRefreshTime;
    }

    public void setCoverRefreshTime(int coverRefreshTime) {
        this.coverRefreshTime = coverRefreshTime;
    }

    public int getStartWay() {
        return startWay;
    }

    public void setStartWay(int startWay) {
        this.startWay = startWay;
    }

    public boolean isUnlockExecuteUserPath() {
        return unlockExecuteUserPath;
    }

    public void setUnlockExecuteUserPath(boolean unlockExecuteUserPath) {
        this.unlockExecuteUserPath = unlockExecuteUserPath;
    }

    /**
     * Defaults to true, unlike the other flags, which start false.
     */
    public boolean isShowSettingBtn() {
        return showSettingBtn;
    }

    public void setShowSettingBtn(boolean showSettingBtn) {
        this.showSettingBtn = showSettingBtn;
    }

    public boolean isUnlockFinishActivity() {
        return unlockFinishActivity;
    }

    public void setUnlockFinishActivity(boolean unlockFinishActivity) {
        this.unlockFinishActivity = unlockFinishActivity;
    }

    public int getAdvanceAdId() {
        return advanceAdId;
    }

    public void setAdvanceAdId(int advanceAdId) {
        this.advanceAdId = advanceAdId;
    }

    public int getAdvanceAdDelayTime() {
        return advanceAdDelayTime;
    }

    public void setAdvanceAdDelayTime(int advanceAdDelayTime) {
        this.advanceAdDelayTime = advanceAdDelayTime;
    }

    public int getAdvanceAdType() {
        return advanceAdType;
    }

    public void setAdvanceAdType(int advanceAdType) {
        this.advanceAdType = advanceAdType;
    }

    public int getFeedForceExposureTimeScope() {
        return feedForceExposureTimeScope;
    }

    public void setFeedForceExposureTimeScope(int feedForceExposureTimeScope) {
        this.feedForceExposureTimeScope = feedForceExposureTimeScope;
    }

    public int getFeedType() {
        return feedType;
    }

    public void setFeedType(int feedType) {
        this.feedType = feedType;
    }
}
