package com.dalrevex.clearmaster.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Rule for one trigger point, keyed by id. startWay lists the START_WAY_* codes that fire it, and
 * the other fields limit when and how often it runs.
 */
public class StartUserPathIdsBean implements Serializable {


    /**
     * The START_WAY_* codes are not declared in numeric order and the numbers have gaps; for
     * example, 7 is declared further down. Search the whole list before choosing a value for a new
     * code.
     */
    public static final int START_WAY_LAUNCHER = 1;//启动器点击
    public static final int START_WAY_NOTIFICATION = 2;//点击通知栏
    public static final int START_WAY_ACTIVE = 3;//唤醒
    public static final int START_WAY_FOREGROUND = 4;//每次回到前台
    public static final int START_WAY_FIRST_OPEN = 5;//首次启动
    public static final int START_WAY_EXIT = 6;//退出

    public static final int START_WAY_BACKGROUND = 8;
    public static final int START_WAY_FIRST_ACTIVE = 9;//首次唤醒
    public static final int START_WAY_TIMING = 10;//定时

    public static final int START_WAY_EXIT_NOTICE = 15; // 退出通知栏
    public static final int START_WAY_CLOSE_X_TIMES = 16;//关闭弹窗X次后
    public static final int START_WAY_CLOSE_X_TIMES_UNLOCK = 17;//关闭弹窗X次后解锁
    public static final int START_WAY_AD_PAGE_BACKGROUND = 18;//广告页返回app

    public static final int START_WAY_PERMISSION_CLICK_HOME = 20;//权限引导弹窗点击Home后
    public static final int START_WAY_UNIVERSAL = 11;// 万能
    public static final int START_WAY_POWER_CONNECTED = 12;//连接电源
    public static final int START_WAY_POWER_DISCONNECTED = 13;//断开电源
    public static final int START_WAY_SCREEN_OFF = 14;//息屏
    public static final int START_WAY_UNLOCK = 7;//解锁
    public static final int START_WAY_BEFORE_CLEAN_GUIDE = 28;//开始清理页引导弹窗
    public static final int START_WAY_AFTER_CLEAN_GUIDE = 29; //结束清理页引导弹窗
    public static final int START_WAY_CLOSE_MAIN_GUIDE = 31; //关闭主页引导弹窗

    /**
     * START_WAY_NOTIFICATION (2) and START_WAY_NOTIFICATION_CLICK (1003) have the same comment,
     * but they are different codes and never match each other.
     */
    public static final int START_WAY_NOTIFICATION_CLICK = 1003;//点击通知栏
    public static final int START_WAY_DESK_NOTICE = 1004;
    public static final int START_WAY_SUB_NOTICE = 1005;

    public static final int START_WAY_SPLASH_CLICK_HOME = 19;//开屏页点击Home后
    public static final int START_WAY_LOCK_FEED_UNLOCK = 21;//锁屏feed流解锁后
    public static final int START_WAY_LOCK_FEED_CLOSE = 22; // 锁屏feed流关闭后
    public static final int START_WAY_LOCK_FEED_HOME = 23;//锁屏feed流点击Home后
    public static final int START_WAY_LOCK_FEED_BACKGROUND = 24;//  锁屏feed流返回后
    public static final int START_WAY_SKIP_LOCK_FEED = 26;//跳过锁屏下拉feed流
    public static final int START_WAY_CLEAN_BACK = 27;//清理返回
    public static final int RUN_TYPE_FIRST = 1;//仅运行一次
    public static final int RUN_TYPE_NOT_FIRST = 2;//运行多次

    public static final int START_WAY_PRIVATE_FOREGROUND = 1001;
    public static final int START_WAY_PRIVATE_BACKGROUND = 1002;

    /**
     * DELAY_BY_* and SUSPEND_BY_* reuse the values 1 to 3 in the same order, so a bare number does
     * not say which set it came from.
     */
    public static final int DELAY_BY_SCREEN_OFF = 1;
    public static final int DELAY_BY_AD_CLICK = 2;
    public static final int DELAY_BY_OTHER_START = 3;

    public static final int SUSPEND_BY_SCREEN_OFF = 1;
    public static final int SUSPEND_BY_AD_CLICK = 2;
    public static final int SUSPEND_BY_OTHER_START = 3;

    private int id;//启动项识别id
    private List<Integer> startWay;//启动方式
    private List<List<Integer>> userBehaviorId;//待整合行为串
    private int noticeInterval;//通知 时间间隔，最小为10
    private int cleanType;//触发点对应的运行模块
    private int outsideAppOmInterval;//上报间隔时间
    private int resetInterval;//通知间隔重置时间
    private int resetTimes;//通知次数达到后重置个数，最小为1
    private boolean guideClean;//是否引导清理弹窗，默认false
    private int landingType;//跳转类型
    private String landingUrl;//h5页地址
    private int priorLevel;//弹窗默认优先级
    /**
     * The defaults 0 and 24 span the whole day. They apply whenever the no-arg constructor runs,
     * such as when a parser that calls it finds no key for these fields.
     */
    private int startTime = 0;//启动时间（0-24）
    private int endTime = 24;//结束时间（0-24）
    private int firstDisplayInterval;//首次弹窗展示最小间隔
    private int activeStartTime;//今日活跃起始时间
    private int activeEndTime;//今日活跃结束时间
    private List<Integer> stepExecuteInterval;//组合行为执行时间间隔
    private int resetIntervalSecond;//点击次数达到后重置个数
    private List<Integer> suspendScene;//执行中断场景
    private List<Integer> suspendUserPath;//中断后触发点id
    private int suspendExecuteDelayTime;//中断后开始执行时间
    private List<Integer> userPathDelayScene;//点位执行暂停场景
    private int userPathDelayTime;//点位执行暂停时间
    private int privateUserPathDelayTime;//私密点位执行间隔时间
    private String initialClickUrl;//首次触发点击链接
    private int resetIntervalNew;//响应系统重置间隔
    private int resetTimesNew;//响应系统重置次数
    /**
     * The default 3 holds unless configuration sets another value.
     */
    private int popCloseSpecialValue = 3;//弹窗关闭特殊值

    private int advanceRequestStep;//广告预请求步长
    private int advanceRequestDelayTime;//预加载延时
    private int adjustTimesLimit;//强制调整触发次数上限，系统忙闲时
    private int adjustTimeInterval ; //强制调整触发间隔，系统忙闲时
    private int resetIntervalTime;//通知栏时间间隔重置时间
    private int otherPathInterval;//其他展示点位间隔
    private boolean openAppBlacklist; // 是否开启应用黑名单
    private boolean blockDeveloper; // 拦截开发者选项
    private boolean blockDeveloperConnectComputer; // 开发者选项-连接电脑
    private boolean putCardEffective; // 带卡片是否生效
    private List<Integer> applyCondition;//是否有权限条件限制

    public List<Integer> getApplyCondition() { return applyCondition; }

    public void setApplyCondition(List<Integer> applyCondition) { this.applyCondition = applyCondition; }

    public int getStartTime() { return startTime; }

    public void setStartTime(int startTime) { this.startTime = startTime; }

    public int getEndTime() { return endTime; }

    public void setEndTime(int endTime) { this.endTime = endTime; }

    public boolean isOpenAppBlacklist() { return openAppBlacklist; }

    public void setOpenAppBlacklist(boolean openAppBlacklist) { this.openAppBlacklist = openAppBlacklist; }

    public boolean isBlockDeveloper() { return blockDeveloper; }

    public void setBlockDeveloper(boolean blockDeveloper) { this.blockDeveloper = blockDeveloper; }

    public boolean isBlockDeveloperConnectComputer() { return blockDeveloperConnectComputer; }

    public void setBlockDeveloperConnectComputer(boolean blockDeveloperConnectComputer) { this.blockDeveloperConnectComputer = blockDeveloperConnectComputer; }

    public boolean isPutCardEffective() { return putCardEffective; }

    public void setPutCardEffective(boolean putCardEffective) { this.putCardEffective = putCardEffective; }

    /**
     * This getter is static and ignores any instance; it always returns START_WAY_LAUNCHER, which
     * is 1.
     */
    public static int getStartWayLauncher() {
        return START_WAY_LAUNCHER;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<Integer> getStartWay() {
        return startWay;
    }

    public void setStartWay(List<Integer> startWay) {
        this.startWay = startWay;
    }

    public List<List<Integer>> getUserBehaviorId() {
        return userBehaviorId;
    }

    public void setUserBehaviorId(List<List<Integer>> userBehaviorId) {
        this.userBehaviorId = userBehaviorId;
    }

    /**
     * Never returns less than 10: a stored 0 or 5 reads as 10, and 30 reads as 30. The setter
     * keeps the raw value.
     */
    public int getNoticeInterval() {
        return Math.max(noticeInterval, 10);
    }

    public void setNoticeInterval(int noticeInterval) {
        this.noticeInterval = noticeInterval;
    }

    public int getOutsideAppOmInterval() {
        return outsideAppOmInterval;
    }

    public void setOutsideAppOmInterval(int outsideAppOmInterval) {
        this.outsideAppOmInterval = outsideAppOmInterval;
    }

    public int getResetInterval() {
        return resetInterval;
    }

    public void setResetInterval(int resetInterval) {
        this.resetInterval = resetInterval;
    }

    /**
     * Never returns less than 1, so 0 or a negative count reads as 1. resetInterval and
     * resetTimesNew have no such floor.
     */
    public int getResetTimes() {
        return Math.max(resetTimes, 1);
    }

    public void setResetTimes(int resetTimes) {
        this.resetTimes = resetTimes;
    }

    public boolean isGuideClean() {
        return guideClean;
    }

    public void setGuideClean(boolean guideClean) {
        this.guideClean = guideClean;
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

    public int getPriorLevel() {
        return priorLevel;
    }

    public void setPriorLevel(int priorLevel) {
        this.priorLevel = priorLevel;
    }

    public int getFirstDisplayInterval() { return firstDisplayInterval; }

    public void setFirstDisplayInterval(int firstDisplayInterval) { this.firstDisplayInterval = firstDisplayInterval; }


    public int getActiveStartTime() { return activeStartTime; }

    public void setActiveStartTime(int activeStartTime) { this.activeStartTime = activeStartTime; }

    public int getActiveEndTime() { return activeEndTime; }

    public void setActiveEndTime(int activeEndTime) { this.activeEndTime = activeEndTime; }

    public List<Integer> getStepExecuteInterval() { return stepExecuteInterval;}

    public void setStepExecuteInterval(List<Integer> stepExecuteInterval) { this.stepExecuteInterval = stepExecuteInterval;}

    public int getResetIntervalSecond() { return resetIntervalSecond; }

    public void setResetIntervalSecond(int resetIntervalSecond) { this.resetIntervalSecond = resetIntervalSecond; }

    public List<Integer> getSuspendScene() { return suspendScene; }

    public void setSuspendScene(List<Integer> suspendScene) { this.suspendScene = suspendScene; }

    public List<Integer> getSuspendUserPath() { return suspendUserPath; }

    public void setSuspendUserPath(List<Integer> suspendUserPath) { this.suspendUserPath = suspendUserPath; }

    public int getSuspendExecuteDelayTime() { return suspendExecuteDelayTime; }

    public void setSuspendExecuteDelayTime(int suspendExecuteDelayTime) { this.suspendExecuteDelayTime = suspendExecuteDelayTime; }

    public List<Integer> getUserPathDelayScene() { return userPathDelayScene; }

    public void setUserPathDelayScene(List<Integer> userPathDelayScene) { this.userPathDelayScene = userPathDelayScene; }

    public int getUserPathDelayTime() { return userPathDelayTime; }

    public void setUserPathDelayTime(int userPathDelayTime) { this.userPathDelayTime = userPathDelayTime; }

    public String getInitialClickUrl() { return initialClickUrl; }

    public void setInitialClickUrl(String initialClickUrl) { this.initialClickUrl = initialClickUrl;}

    public int getResetIntervalNew() { return resetIntervalNew; }

    public void setResetIntervalNew(int resetIntervalNew) { this.resetIntervalNew = resetIntervalNew; }


    public int getResetTimesNew() { return resetTimesNew; }

    public void setResetTimesNew(int resetTimesNew) { this.resetTimesNew = resetTimesNew; }
    public int getPrivateUserPathDelayTime() {
        return privateUserPathDelayTime;
    }

    public void setPrivateUserPathDelayTime(int privateUserPathDelayTime) {
        this.privateUserPathDelayTime = privateUserPathDelayTime;
    }

    public int getPopCloseSpecialValue() { return popCloseSpecialValue; }

    public void setPopCloseSpecialValue(int popCloseSpecialValue) { this.popCloseSpecialValue = popCloseSpecialValue; }

    /**
     * This overloads Object.equals rather than overriding it, and hashCode is not overridden, so
     * List.contains, remove and hash-based sets still compare by identity. Only calls whose
     * argument is typed StartUserPathIdsBean reach this method. It matches on id alone and returns
     * false for null.
     */
    public boolean equals(StartUserPathIdsBean bean) {
        return bean != null && bean.getId() == id;
    }

    public int getAdvanceRequestStep() {
        return advanceRequestStep;
    }

    public void setAdvanceRequestStep(int advanceRequestStep) {
        this.advanceRequestStep = advanceRequestStep;
    }

    public int getAdvanceRequestDelayTime() {
        return advanceRequestDelayTime;
    }

    public void setAdvanceRequestDelayTime(int advanceRequestDelayTime) {
        this.advanceRequestDelayTime = advanceRequestDelayTime;
    }

    public int getAdjustTimesLimit() { return adjustTimesLimit; }

    public void setAdjustTimesLimit(int adjustTimesLimit) { this.adjustTimesLimit = adjustTimesLimit; }

    public int getAdjustTimeInterval() { return adjustTimeInterval; }

    public void setAdjustTimeInterval(int adjustTimeInterval) { this.adjustTimeInterval = adjustTimeInterval; }

    public int getResetIntervalTime() { return resetIntervalTime; }

    public void setResetIntervalTime(int resetIntervalTime) { this.resetIntervalTime = resetIntervalTime; }

    public int getOtherPathInterval() { return otherPathInterval;  }

    public void setOtherPathInterval(int otherPathInterval) { this.otherPathInterval = otherPathInterval; }

}
