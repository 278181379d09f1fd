package com.dalrevex.clearmaster.bean;

import com.obrinex.fraud.bean.ImageBean;
import com.obrinex.fraud.bean.NoticeBean;
import com.obrinex.fraud.bean.QuicklyInfoBean;
import com.vallaria.yoyoplat.util.GsonUtil;

import java.util.List;

/**
 * Display settings for one start item, read from configuration. startType picks the style from the
 * START_TYPE_* codes below, and the other fields set timing, counts and look for that style.
 */
public class StartConfigBean extends NoticeBean {
    /**
     * These are the startType values as they arrive in configuration. Changing a number here stops
     * it matching data that still uses the old number.
     */
    public static final int START_TYPE_POP = 1;
    public static final int START_TYPE_AD = 2;
    public static final int START_TYPE_LOCK_SCREEN = 3;
    public static final int START_TYPE_END_POP = 4;
    public static final int START_TYPE_BOTTOM_POP = 5;
    public static final int START_TYPE_AUTO_CLEAN = 6;
    public static final int START_TYPE_FEED_LOCK_SCREEN = 7;

    private int startType; // 展示样式，见 START_TYPE_*
    private List<QuicklyInfoBean> quicklyInfos; // 快捷文案
    private int topRightClosePath; // 右上角关闭按钮路径
    private int bottomClosePath; // 底部关闭按钮路径
    private String startBackgroundColor; // 开始页背景色
    private String endBackgroundColor; // 结束页背景色
    private ImageBean wallpaperPic; // 壁纸图片
    private int picStartTime; // 图片生效开始时间
    private int picEndTime; // 图片生效结束时间
    private int displayInterval; // 展示间隔
    private int displayTimes; // 展示次数
    private int resetInterval; // 展示间隔重置时间
    private int resetTimes; // 达到次数后重置个数
    private int topStyle; // 顶部样式
    private int displayCondition;// 展示时机
    private int displayStyle; // 展示样式
    private int standbyTime; // 待机时间
    private List<Integer> noticeScene; // 推送场景
    private boolean isFullScreen; // 全屏样式
    private int interstitialType; // 插屏广告样式
    private int executeRatio; // 运行比例，最小为1
    private List<Integer> afterProgressDisplay;//进度条之后显示项目
    private List<Integer> lockScreenFeedIds;//锁屏feedId

    /**
     * Reads 0 or a negative value as 1: a stored 0 gives 1 and a stored 3 gives 3. The setter
     * keeps the raw number, and only this getter applies the floor.
     */
    public int getExecuteRatio() {
        return Math.max(1, executeRatio);
    }

    public void setExecuteRatio(int executeRatio) {
        this.executeRatio = executeRatio;
    }

    public int getInterstitialType() {
        return interstitialType;
    }

    public void setInterstitialType(int interstitialType) {
        this.interstitialType = interstitialType;
    }

    public boolean isFullScreen() {
        return isFullScreen;
    }

    public void setFullScreen(boolean fullScreen) {
        isFullScreen = fullScreen;
    }

    public List<Integer> getNoticeScene() {
        return noticeScene;
    }

    public void setNoticeScene(List<Integer> noticeScene) {
        this.noticeScene = noticeScene;
    }

    public int getDisplayInterval() {
        return displayInterval;
    }

    public void setDisplayInterval(int displayInterval) {
        this.displayInterval = displayInterval;
    }

    public int getDisplayTimes() {
        return displayTimes;
    }

    public void setDisplayTimes(int displayTimes) {
        this.displayTimes = displayTimes;
    }

    public int getResetInterval() {
        return resetInterval;
    }

    public void setResetInterval(int resetInterval) {
        this.resetInterval = resetInterval;
    }

    public int getResetTimes() {
        return resetTimes;
    }

    public void setResetTimes(int resetTimes) {
        this.resetTimes = resetTimes;
    }

    public int getStartType() {
        return startType;
    }

    public void setStartType(int startType) {
        this.startType = startType;
    }

    public List<QuicklyInfoBean> getQuicklyInfos() {
        return quicklyInfos;
    }

    public void setQuicklyInfos(List<QuicklyInfoBean> quicklyInfos) {
        this.quicklyInfos = quicklyInfos;
    }

    public int getTopRightClosePath() {
        return topRightClosePath;
    }

    public void setTopRightClosePath(int topRightClosePath) {
        this.topRightClosePath = topRightClosePath;
    }

    public int getBottomClosePath() {
        return bottomClosePath;
    }

    public void setBottomClosePath(int bottomClosePath) {
        this.bottomClosePath = bottomClosePath;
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

    public int getTopStyle() {
        return topStyle;
    }

    public void setTopStyle(int topStyle) {
        this.topStyle = topStyle;
    }

    public int getDisplayCondition() {
        return displayCondition;
    }

    public void setDisplayCondition(int displayCondition) {
        this.displayCondition = displayCondition;
    }

    public int getStandbyTime() {
        return standbyTime;
    }

    public void setStandbyTime(int standbyTime) {
        this.standbyTime = standbyTime;
    }

    public int getDisplayStyle() {
        return displayStyle;
    }

    public void setDisplayStyle(int displayStyle) {
        this.displayStyle = displayStyle;
    }

    public List<Integer> getLockScreenFeedIds() {
        return lockScreenFeedIds;
    }

    public void setLockScreenFeedIds(List<Integer> lockScreenFeedIds) {
        this.lockScreenFeedIds = lockScreenFeedIds;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public StartConfigBean clone() {
        try {
            return GsonUtil.fromJson(GsonUtil.toJson(this), StartConfigBean.class);
        } catch (Exception e) {
            // On any exception this same instance is returned instead of a copy, so a caller that
            // edits the result also changes the original bean.
            return this;
        }
    }

    public List<Integer> getAfterProgressDisplay() {
        return afterProgressDisplay;
    }

    public void setAfterProgressDisplay(List<Integer> afterProgressDisplay) {
        this.afterProgressDisplay = afterProgressDisplay;
    }
}
