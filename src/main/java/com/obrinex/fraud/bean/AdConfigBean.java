/*
 * Holds one ad slot's configuration as a Serializable bean whose JSON field names are read through
 * Gson annotations, plus integer constants for ad placement ids and scene types that callers
 * compare against its fields. Most members are plain field accessors. Three getters compute their
 * result. getAdId and getSecondOpenScreenAdId swap in a separate cheap id when that id is positive
 * and SPUtils reports a non-empty TouTiao app id. getPriorLevel reports 99 whenever the
 * user-layer-base flag is set. Because these getters read live state, their results can change
 * between calls without any setter on this object being called.
 */
package com.obrinex.fraud.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.vallaria.ad.utils.SPUtils;

import java.io.Serializable;
import java.util.List;

/**
 * Placement ids share one integer space and are not declared in numeric order, so any new constant
 * must be checked by hand against every existing value. Nothing here enforces uniqueness, and the
 * current values do not collide.
 */
public class AdConfigBean implements Serializable {
    //默认
    public static final int AD_PLACE_DEFAULT = 1;
    //网速测试 全屏
    public static final int AD_PLACE_NETWORK_SPEED_FULLSCREEN = 2;
    //网速测试 单图
    public static final int AD_PLACE_NETWORK_SPEED_SINGLE = 3;
    //电量清理 全屏
    public static final int AD_PLACE_APP_POWER_CLEAN_FULLSCREEN = 4;
    //电量清理 单图
    public static final int AD_PLACE_APP_POWER_CLEAN_SINGLE = 5;
    //手机降温 全屏
    public static final int AD_PLACE_APP_COOLING_FULLSCREEN = 6;
    //手机降温 单图
    public static final int AD_PLACE_APP_COOLING_SINGLE = 7;
    //内存加速 全屏
    public static final int AD_PLACE_APP_MEMORY_SPEED_FULLSCREEN = 8;
    //内存加速 单图
    public static final int AD_PLACE_APP_MEMORY_SPEED_SINGLE = 9;
    //垃圾清理 全屏
    public static final int AD_PLACE_APP_RUBBISH_CLEAN_FULLSCREEN = 10;
    //垃圾清理 单图 开关icon
    public static final int AD_PLACE_APP_RUBBISH_CLEAN_SINGLE = 11;
    //病毒扫描 全屏
    public static final int AD_PLACE_APP_VIRUS_CLEAN_FULLSCREEN = 12;
    //病毒扫描 单图 开关icon
    public static final int AD_PLACE_APP_VIRUS_CLEAN_SINGLE = 13;
    //应用升级 全屏
    public static final int AD_PLACE_APP_APP_CHECK_FULLSCREEN = 14;
    //应用升级 单图 开关icon
    public static final int AD_PLACE_APP_APP_CHECK_SINGLE = 15;
    //安全扫描 全屏
    public static final int AD_PLACE_APP_SECURITY_FULLSCREEN = 16;
    //安全扫描 单图 开关icon
    public static final int AD_PLACE_APP_SECURITY_SINGLE = 17;
    //通知栏开屏
    public static final int AD_PLACE_NOTIFICATION_SPLASH = 18;
    //调整到后台时使用 闪屏
    public static final int AD_TYPE_GAME_SPLASH = 19;
    //游戏列表广告
    public static final int AD_TYPE_GAME_LIST_NATIVE = 20;
    //进入游戏 全屏视频
    public static final int AD_TYPE_GAME_FULL_VIDEO = 21;
    //游戏结算获得奖励 激励视频
    public static final int AD_TYPE_GAME_REWARD_VIDEO = 22;
    //游戏退出 插屏
    public static final int AD_TYPE_GAME_PLAYING_INTERSTITIAL = 23;
    //游戏加载等待时 插屏
    public static final int AD_TYPE_GAME_LOADING_INTERSTITIAL = 24;
    //游戏横幅
    public static final int AD_TYPE_GAME_BANNER = 25;

    //信息拦截详情页 插屏广告位
    public static final int AD_PLACE_INFO_INTERSTITIAL = 29;
    //网络加速 开关按钮弹窗广告位
    public static final int AD_PLACE_NETWORK_SPEED_POP = 31;
    //电池续航  清除广告位
    public static final int AD_PLACE_POWER_CLEAN_POP = 33;
    //手机降温  清除广告位
    public static final int AD_PLACE_COOLING_POP = 35;
    //内存加速  清除广告位
    public static final int AD_PLACE_MEMORY_SPEED_POP = 37;
    //清理垃圾  清除广告位
    public static final int AD_PLACE_RUBBISH_CLEAN_POP = 39;
    //病毒扫描  清除广告位
    public static final int AD_PLACE_VIRUS_CLEAN_POP = 41;
    //应用升级  清除广告位
    public static final int AD_PLACE_APP_CHECK_POP = 43;
    //安全扫描  清除广告位
    public static final int AD_PLACE_SECURITY_POP = 45;
    //安全wifi  清除广告位
    public static final int AD_PLACE_SAFE_WIFI_POP = 61;
    //数据监控  清除广告位
    public static final int AD_PLACE_DATA_MONITOR_POP = 60;
    public static final int AD_PLACE_CLEAN_WECHAT_POP = 62;
    //恶意广告  清除广告位
    public static final int AD_PLACE_AD_CLEAN_POP = 64;
    public static final int AD_PLACE_MALWARE_CLEAN_POP = 68;
    /**
     * Full-screen and single ids for these features are not always adjacent. Safe wifi (48/49),
     * clean wechat (52/53) and data monitor (56/57) are consecutive, but ad clean is 63/66 and
     * malware clean is 67/70, so never derive a single id as the full-screen id plus one.
     */
    public static final int AD_PLACE_SAFE_WIFI_FULLSCREEN = 48;
    public static final int AD_PLACE_SAFE_WIFI_SINGLE = 49;
    public static final int AD_PLACE_CLEAN_WECHAT_FULLSCREEN = 52;
    public static final int AD_PLACE_CLEAN_WECHAT_SINGLE = 53;
    public static final int AD_PLACE_DATA_MONITOR_FULLSCREEN = 56;
    public static final int AD_PLACE_DATA_MONITOR_SINGLE = 57;
    public static final int AD_PLACE_AD_CLEAN_FULLSCREEN = 63;
    public static final int AD_PLACE_MALWARE_CLEAN_FULLSCREEN = 67;
    public static final int AD_PLACE_AD_CLEAN_SINGLE = 66;
    public static final int AD_PLACE_MALWARE_CLEAN_SINGLE = 70;
    /**
     * From 71 to 110, each auto-clean feature takes three consecutive ids in the order
     * full-screen, single, result-back, for example garbage at 75, 76 and 77. The only break in
     * the run is LOCK_SCREEN_FEED at 74.
     */
    public static final int AD_PLACE_AUTO_CLEAN_FULLSCREEN = 71;//自动清理 全屏
    public static final int AD_PLACE_AUTO_CLEAN_SINGLE = 72;//自动清理 单图
    public static final int AD_PLACE_AUTO_CLEAN_RESULT_BACK = 73;//自动清理结果页返回

    public static final int AD_PLACE_LOCK_SCREEN_FEED = 74;//锁屏信息流
    public static final int AD_PLACE_AUTO_CLEAN_FULLSCREEN_GARBAGE = 75;//自动清理 垃圾清理 全屏
    public static final int AD_PLACE_AUTO_CLEAN_SINGLE_GARBAGE = 76;//自动清理 单图
    public static final int AD_PLACE_AUTO_CLEAN_RESULT_BACK_GARBAGE = 77;//自动清理结果页返回

    public static final int AD_PLACE_AUTO_CLEAN_FULLSCREEN_RAM_ACCELERATE = 78;//自动清理 内存加速 全屏
    public static final int AD_PLACE_AUTO_CLEAN_SINGLE_RAM_ACCELERATE = 79;//自动清理 单图
    public static final int AD_PLACE_AUTO_CLEAN_RESULT_BACK_RAM_ACCELERATE = 80;//自动清理结果页返回

    public static final int AD_PLACE_AUTO_CLEAN_FULLSCREEN_POWER_CLEAN = 81;//自动清理 电池优化 全屏
    public static final int AD_PLACE_AUTO_CLEAN_SINGLE_POWER_CLEAN = 82;//自动清理 单图
    public static final int AD_PLACE_AUTO_CLEAN_RESULT_BACK_POWER_CLEAN = 83;//自动清理结果页返回

    public static final int AD_PLACE_AUTO_CLEAN_FULLSCREEN_BATTERY_OPTIMIZATION = 84;//自动清理 充电优化 全屏
    public static final int AD_PLACE_AUTO_CLEAN_SINGLE_BATTERY_OPTIMIZATION = 85;//自动清理 充电优化 单图
    public static final int AD_PLACE_AUTO_CLEAN_RESULT_BACK_BATTERY_OPTIMIZATION = 86;//自动清理结果页返回

    public static final int AD_PLACE_AUTO_CLEAN_FULLSCREEN_COOLING = 87;//自动清理 手机降温 全屏
    public static final int AD_PLACE_AUTO_CLEAN_SINGLE_COOLING = 88;//自动清理 手机降温 单图
    public static final int AD_PLACE_AUTO_CLEAN_RESULT_BACK_COOLING = 89;//自动清理结果页返回

    public static final int AD_PLACE_AUTO_CLEAN_FULLSCREEN_AD_CLEAN = 90;//自动清理 恶意广告 全屏
    public static final int AD_PLACE_AUTO_CLEAN_SINGLE_AD_CLEAN = 91;//自动清理 恶意广告 单图
    public static final int AD_PLACE_AUTO_CLEAN_RESULT_BACK_AD_CLEAN = 92;//自动清理结果页返回

    public static final int AD_PLACE_AUTO_CLEAN_FULLSCREEN_VIRUS_CHECK = 93;//自动清理 病毒查杀 全屏
    public static final int AD_PLACE_AUTO_CLEAN_SINGLE_VIRUS_CHECK = 94;//自动清理 病毒查杀 单图
    public static final int AD_PLACE_AUTO_CLEAN_RESULT_BACK_VIRUS_CHECK = 95;//自动清理结果页返回

    public static final int AD_PLACE_AUTO_CLEAN_FULLSCREEN_NETWORK_ACCELERATE = 96;//自动清理 网络加速 全屏
    public static final int AD_PLACE_AUTO_CLEAN_SINGLE_NETWORK_ACCELERATE = 97;//自动清理 网络加速 单图
    public static final int AD_PLACE_AUTO_CLEAN_RESULT_BACK_NETWORK_ACCELERATE = 98;//自动清理结果页返回

    public static final int AD_PLACE_AUTO_CLEAN_FULLSCREEN_WECHAT_CLEAN = 99;//自动清理 微信专清 全屏
    public static final int AD_PLACE_AUTO_CLEAN_SINGLE_WECHAT_CLEAN = 100;//自动清理 微信专清 单图
    public static final int AD_PLACE_AUTO_CLEAN_RESULT_BACK_WECHAT_CLEAN = 101;//自动清理结果页返回

    public static final int AD_PLACE_AUTO_CLEAN_FULLSCREEN_ANTI_FRAUD = 102;//自动清理 反诈检测 全屏
    public static final int AD_PLACE_AUTO_CLEAN_SINGLE_ANTI_FRAUD = 103;//自动清理 反诈检测 单图
    public static final int AD_PLACE_AUTO_CLEAN_RESULT_BACK_ANTI_FRAUD = 104;//自动清理结果页返回

    public static final int AD_PLACE_AUTO_CLEAN_FULLSCREEN_WIFI_SECURITY = 105;//自动清理 wifi安全 全屏
    public static final int AD_PLACE_AUTO_CLEAN_SINGLE_WIFI_SECURITY = 106;//自动清理 wifi安全 单图
    public static final int AD_PLACE_AUTO_CLEAN_RESULT_BACK_WIFI_SECURITY = 107;//自动清理结果页返回

    public static final int AD_PLACE_AUTO_CLEAN_FULLSCREEN_APP_CHECK = 108;//自动清理 软件升级 全屏
    public static final int AD_PLACE_AUTO_CLEAN_SINGLE_APP_CHECK = 109;//自动清理 软件升级 单图
    public static final int AD_PLACE_AUTO_CLEAN_RESULT_BACK_APP_CHECK = 110;//自动清理结果页返回

    /**
     * Value 111 sits in the placement sequence between 110 and 112. It is separate from the
     * scene-type constants further down, which run from 1 to 5.
     */
    public static final int AD_SCENE_ALONE_SPLASH = 111;//独立开屏

    public static final int AD_PLACE_RECHARGE_SPEEDUP_POP = 112;//充电加速开关弹框
    public static final int AD_PLACE_RECHARGE_SPEEDUP_RESULT_BACK = 113;//充电加速结果返回弹框
    public static final int AD_PLACE_RECHARGE_SPEEDUP_SINGLE = 114;//充电加速结果返回插屏

    public static final int AD_PLACE_INSTALL_SCAN_POP = 115;//安装包清理开关弹框
    public static final int AD_PLACE_INSTALL_SCAN_RESULT_BACK = 116;//安装包清理结果返回弹框
    public static final int AD_PLACE_INSTALL_SCAN_SINGLE = 117;//安装包清理结果返回插屏

    public static final int AD_PLACE_UNINSTALL_CLEAN_POP = 118;//无用安装包开关弹框
    public static final int AD_PLACE_UNINSTALL_CLEAN_RESULT_BACK = 119;//无用安装包结果返回弹框
    public static final int AD_PLACE_UNINSTALL_CLEAN_SINGLE = 120;//无用安装包结果返回插屏

    public static final int AD_PLACE_LOCK_SCREEN_CHECK_POP = 121;//锁屏保护 开关弹框
    /**
     * The order differs between groups. In the recharge group the single id follows the
     * result-back id (113 then 114), but here and in the desk-check group the single id comes
     * first (122 before 123, and 125 before 126). Read each group's values individually rather
     * than assuming a fixed offset.
     */
    public static final int AD_PLACE_LOCK_SCREEN_CHECK_RESULT_BACK = 123;//锁屏保护 结果返回弹框
    public static final int AD_PLACE_LOCK_SCREEN_CHECK_SINGLE = 122;//锁屏保护 结果返回插屏

    public static final int AD_PLACE_DESK_CHECK_POP = 124;//0风险 桌面检测 开关弹框
    public static final int AD_PLACE_DESK_CHECK_SINGLE = 125;//0风险 桌面检测 结果返回插屏
    public static final int AD_PLACE_DESK_CHECK_RESULT_BACK = 126;//0风险 桌面检测 结果页返回弹框
    /**
     * The feed placements jump to 134–136, and no constant here uses 127 to 133.
     */
    public static final int AD_PLACE_FEED_NATIVE_LOCK_SCREEN = 134;
    public static final int AD_PLACE_FEED_NATIVE_TAB = 135;//tab页feed
    public static final int AD_PLACE_FEED_NATIVE_CLEAN_RESULT = 136;//清理结果页feed

    /**
     * 场景类型
     */
    public static int AD_SCENE_CHARGE = 1;//充电结束
    /**
     * Scene-type values 1 to 5 overlap numerically with placement ids 1 to 5. The same integer
     * therefore means different things depending on whether it is compared with adScene or with
     * adPlacement.
     */
    public static int AD_SCENE_FEED = 2;//锁屏信息流
    public static final int AD_SCENE_DETECT_CLEAN = 3;//一键清理
    public static final int AD_SCENE_NOTIFICATION_SPLASH = 4;//通知栏开屏
    public static final int AD_SCENE_GAME = 5;//进入游戏
    private int id;
    /**
     * Raw primary id. getAdId may return cheapAdId instead, so read this field directly only
     * through the setter's counterpart logic in getAdId.
     */
    private int adId;
    /**
     * Alternate id that getAdId uses only when it is above 0 and the TouTiao app id in SPUtils is
     * non-empty. The default of 0 turns the swap off.
     */
    private int cheapAdId;
    private int silentInstallRatio;//默认0,静默安装如果下载成功，则进行安装
    private int finishInstallOpenRatio;//默认0,安装成功自动打开App
    private int adScene;
    private long requestTimeInterval;
    private int displayTime;
    private int adPlacement;

    private int secondOpenScreenAdId;
    /**
     * Plays the same role for the second open screen that cheapAdId plays for the primary id. It
     * is chosen in getSecondOpenScreenAdId under the same two conditions.
     */
    private int secondOpenScreenCheapAdId;
    private int secondOpenScreenSkipPlace;//是否跳过二次开屏1.0表示跳过
    private int secondOpenScreenInterval;//二次开屏时间间隔
    //二次开屏点击生效比例
    private int secondOpenScreenEffectiveRatio;
    private int secondAdType;
    private int secondAdStyle;
    private int autoSkipTime;
    private int countdownTime;

    private int adType;//广告类型（1插屏，2原生）
    private int adStyle;//广告样式：1普通样式，2消一消样式，3炫酷样式，4倒计时消失样式，5沉浸式样式(适用锁屏信息流广告原生广告)

    /**
     * The JSON key differs from the Java field name. Renaming the field leaves the wire format
     * unchanged, but editing this annotation changes which key is read and written.
     */
    @SerializedName("interstitialSecondDisplayPlacements")
    private List<Integer> interactionDisplayPlacements;//插屏展示位置
    /**
     * Gson builds this class through its implicit no-arg constructor. As a result, this
     * initializer of 1 is kept when the JSON omits the key, while a key present with value 0
     * overwrites it.
     */
    private int displaySort = 1;//排序 1（升序） 2反序 随机

    /**
     * The JSON key is the field name isFullScreen, even though the accessors are named
     * isFullScreen and setFullScreen.
     */
    private boolean isFullScreen; // 是否全屏
    private boolean openIndependentOpenScreen;//开关（独立开屏）
    private boolean displayUnlimited;//广告次数无限
    /**
     * Stays null when the JSON has no such key. The getter hands back this same list reference, so
     * callers must check for null and any change they make to the list is visible to this bean.
     */
    private List<Integer> newAdPlacement;//广告位场景
    /**
     * Like displaySort, this initializer of 3 survives deserialization only when the key is absent
     * from the JSON.
     */
    private int displayPlaceInterval = 3;//轮播位置间隔  从1开始

    //复投1 竞胜包  前置条件 1=不限 2=下载完成竞胜  5=点击竞胜  4=浏览竞胜
    private int duplicatePull1Condition;
    private int duplicatePull1ExposureTime;//曝光时间超过 设置的时间多申请1次
    private int duplicatePull1Times;

    //    复投2 同包  前置条件 1=不限 2=下载完成竞胜  5=点击竞胜  4=浏览竞胜
    private int duplicatePull2Condition;
    private int duplicatePull2ExposureTime;//曝光时间超过 设置的时间多申请1次
    private int duplicatePull2Times;
    private boolean adAdvanceExposure;

    /**
     * The stored value is ignored by getPriorLevel while userLayerBase is true, but it is kept and
     * becomes visible again if the flag is cleared.
     */
    private int priorLevel;//优量数 如果是基础层 优量数99

    private List<Integer> userLayerId;//用户层id

    private boolean userLayerBase;//是否是基础层

    //广告请求来源
    private int adRequestSource;
    private int originId;
    private int originAdType;
    private int originAdScene;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Picks cheapAdId when it is positive and TextUtils.isEmpty reports the stored app id as
     * neither null nor zero-length; otherwise it returns adId. For example, with adId 1001 and
     * cheapAdId 2002, the result is 2002 only while that app id is set, and with cheapAdId 0 the
     * result is always 1001. The preference is read on every call.
     */
    public int getAdId() {
        if (cheapAdId > 0 && !TextUtils.isEmpty(SPUtils.getTouTiaoAppId())) {
            return cheapAdId;
        }
        return adId;
    }

    /**
     * Writes only adId. If cheapAdId is positive and the app id is set, getAdId still returns
     * cheapAdId after this call, so set cheapAdId to 0 as well to make the new value take effect.
     */
    public void setAdId(int adId) {
        this.adId = adId;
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

    public int getAdScene() {
        return adScene;
    }

    public void setAdScene(int adScene) {
        this.adScene = adScene;
    }

    public long getRequestTimeInterval() {
        return requestTimeInterval;
    }

    public void setRequestTimeInterval(long requestTimeInterval) {
        this.requestTimeInterval = requestTimeInterval;
    }

    public int getDisplayTime() {
        return displayTime;
    }

    public void setDisplayTime(int displayTime) {
        this.displayTime = displayTime;
    }

    public int getAdPlacement() {
        return adPlacement;
    }

    public void setAdPlacement(int adPlacement) {
        this.adPlacement = adPlacement;
    }

    /**
     * Returns 1 when neither the JSON nor a setter supplied another value.
     */
    public int getDisplaySort() {
        return displaySort;
    }

    public void setDisplaySort(int displaySort) {
        this.displaySort = displaySort;
    }

    /**
     * Returns 3 by default. According to the field comment, positions are counted from 1.
     */
    public int getDisplayPlaceInterval() {
        return displayPlaceInterval;
    }

    public void setDisplayPlaceInterval(int displayPlaceInterval) {
        this.displayPlaceInterval = displayPlaceInterval;
    }

    /**
     * Applies the same rule as getAdId to the second-open-screen pair. With secondOpenScreenAdId
     * 500 and secondOpenScreenCheapAdId 0, it returns 500 no matter what the preference holds.
     */
    public int getSecondOpenScreenAdId() {
        if (secondOpenScreenCheapAdId > 0 && !TextUtils.isEmpty(SPUtils.getTouTiaoAppId())) {
            return secondOpenScreenCheapAdId;
        }
        return secondOpenScreenAdId;
    }

    /**
     * Setting this alone does not change the result of getSecondOpenScreenAdId while the cheap id
     * is positive and the app id is present.
     */
    public void setSecondOpenScreenAdId(int secondOpenScreenAdId) {
        this.secondOpenScreenAdId = secondOpenScreenAdId;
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

    public int getSecondOpenScreenEffectiveRatio() {
        return secondOpenScreenEffectiveRatio;
    }

    public void setSecondOpenScreenEffectiveRatio(int secondOpenScreenEffectiveRatio) {
        this.secondOpenScreenEffectiveRatio = secondOpenScreenEffectiveRatio;
    }

    public int getSecondAdType() {
        return secondAdType;
    }

    public void setSecondAdType(int secondAdType) {
        this.secondAdType = secondAdType;
    }

    public int getSecondAdStyle() {
        return secondAdStyle;
    }

    public void setSecondAdStyle(int secondAdStyle) {
        this.secondAdStyle = secondAdStyle;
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

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public int getAdStyle() {
        return adStyle;
    }

    public void setAdStyle(int adStyle) {
        this.adStyle = adStyle;
    }

    /**
     * Returns the stored list itself, not a copy, and null when the serialized key was missing.
     */
    public List<Integer> getInteractionDisplayPlacements() {
        return interactionDisplayPlacements;
    }

    public void setInteractionDisplayPlacements(List<Integer> interactionDisplayPlacements) {
        this.interactionDisplayPlacements = interactionDisplayPlacements;
    }

    /**
     * Returns the field that is serialized under the key isFullScreen.
     */
    public boolean isFullScreen() {
        return isFullScreen;
    }

    public void setFullScreen(boolean fullScreen) {
        isFullScreen = fullScreen;
    }

    public boolean isOpenIndependentOpenScreen() {
        return openIndependentOpenScreen;
    }

    public void setOpenIndependentOpenScreen(boolean openIndependentOpenScreen) {
        this.openIndependentOpenScreen = openIndependentOpenScreen;
    }

    public boolean isDisplayUnlimited() {
        return displayUnlimited;
    }

    public void setDisplayUnlimited(boolean displayUnlimited) {
        this.displayUnlimited = displayUnlimited;
    }

    /**
     * May return null, and the caller receives the same list that this bean holds.
     */
    public List<Integer> getNewAdPlacement() {
        return newAdPlacement;
    }

    public void setNewAdPlacement(List<Integer> newAdPlacement) {
        this.newAdPlacement = newAdPlacement;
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
     * Returns 99 for a base-layer user regardless of the stored value; otherwise it returns
     * priorLevel. For example, priorLevel 5 with userLayerBase false gives 5, and the same bean
     * with userLayerBase true gives 99.
     */
    public int getPriorLevel() {
        if (userLayerBase) {
            return 99;
        }
        return priorLevel;
    }

    /**
     * While userLayerBase is true, this call has no effect on what getPriorLevel returns.
     */
    public void setPriorLevel(int priorLevel) {
        this.priorLevel = priorLevel;
    }

    public List<Integer> getUserLayerId() {
        return userLayerId;
    }

    public void setUserLayerId(List<Integer> userLayerId) {
        this.userLayerId = userLayerId;
    }

    public boolean isUserLayerBase() {
        return userLayerBase;
    }

    /**
     * Takes effect immediately in getPriorLevel, switching it between 99 and the stored
     * priorLevel.
     */
    public void setUserLayerBase(boolean userLayerBase) {
        this.userLayerBase = userLayerBase;
    }

    public int getAdRequestSource() {
        return adRequestSource;
    }

    public void setAdRequestSource(int adRequestSource) {
        this.adRequestSource = adRequestSource;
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
     * Returns the raw field, without the preference check that getAdId applies.
     */
    public int getCheapAdId() {
        return cheapAdId;
    }

    public void setCheapAdId(int cheapAdId) {
        this.cheapAdId = cheapAdId;
    }

    /**
     * Returns the raw field, without the check that getSecondOpenScreenAdId applies.
     */
    public int getSecondOpenScreenCheapAdId() {
        return secondOpenScreenCheapAdId;
    }

    public void setSecondOpenScreenCheapAdId(int secondOpenScreenCheapAdId) {
        this.secondOpenScreenCheapAdId = secondOpenScreenCheapAdId;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
