package com.obrinex.fraud.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.vallaria.ad.utils.SPUtils;
import com.vallaria.yoyoplat.util.GsonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NoticeBean implements Serializable {
    /**
     * 每日自启
     */
    public static final int RUN_TYPE_FIRST = 1;
    /**
     * 不仅限于每日自启
     */
    public static final int RUN_TYPE_NOT_FIRST = 2;
    /**
     * 消息类型-常驻通知
     */
    public static final int NOTICE_TYPE_ONGOING_NOTIFICATION = 4;
    /**
     * 消息类型-悬浮窗
     */
    public static final int NOTICE_TYPE_HEADS_UP = 1;
    /**
     * 消息类型-弹窗
     */
    public static final int NOTICE_TYPE_DIALOG = 2;
    /**
     * 消息类型-底部提示
     */
    public static final int NOTICE_TYPE_BOTTOM = 1001;
    /**
     * 消息类型-动画
     */
    public static final int NOTICE_TYPE_ANIMATION = 3;
    /**
     * 消息类型-自动清理弹窗
     */
    public static final int NOTICE_TYPE_AUTO_CLEAN = 5;
    /**
     * 显示位置-锁屏界面
     */
    public static final int DISPLAY_PLACE_LOCK_SCREEN = 1;
    /**
     * 显示位置-开屏页面
     */
    public static final int DISPLAY_PLACE_LAUNCHER = 2;
    /**
     * 显示位置-前台监听
     */
    public static final int DISPLAY_PLACE_FOREGROUND = 3;
    /**
     * 显示位置-后台监听
     */
    public static final int DISPLAY_PLACE_BACKGROUND = 4;
    /**
     * 显示位置-首页
     */
    public static final int DISPLAY_PLACE_MAIN_PAGE = 5;
    /**
     * 显示位置-工具页
     */
    public static final int DISPLAY_PLACE_TOOLS_PAGE = 6;
    /**
     * 显示位置-看视频
     */
    public static final int DISPLAY_PLACE_VIDEO_PAGE = 7;
    /**
     * 显示位置-视频feed流
     */
    public static final int DISPLAY_PLACE_FEED_PAGE = 8;
    /**
     * 显示位置-我的页
     */
    public static final int DISPLAY_PLACE_MINE_PAGE = 9;
    /**
     * 弹窗-锁屏提醒类悬浮窗
     */
    public static final int POP_STYLE_BOTTOM = 1;
    /**
     * 弹窗-中间居下文字样式悬浮窗
     */
    public static final int POP_STYLE_CENTER_CLOSE_IN_BOTTOM = 2;
    /**
     * 弹窗-中间居右文字样式悬浮窗
     */
    public static final int POP_STYLE_CENTER_CLOSE_IN_RIGHT = 3;

    /**
     * 弹窗-中下关闭按钮样式（去领取）
     */
    public static final int POP_STYLE_CENTER_CLOSE_BUTTON_IN_BOTTOM = 4;

    /**
     * 弹窗-中间居下倒计时关闭按钮样式
     */
    public static final int POP_STYLE_CENTER_CLOSE_WITH_COUNTDOWN = 5;

    /**
     * 弹窗-中间居下倒计时退出按钮样式
     */
    public static final int POP_STYLE_CENTER_CLOSE_WITH_EXIT = 6;

    /**
     * 弹窗-锁屏提醒类悬浮窗-应用安装或者卸载率 大额悬浮窗
     */
    public static final int POP_STYLE_INSTALL_OR_UNINSTALL_APP = 7;
    /**
     * 弹窗-电池不足连续X次 大额悬浮窗
     */
    public static final int POP_STYLE_BATTERY = 8;
    /**
     * 弹窗-检测到新安装X款大额悬浮窗
     */
    public static final int POP_STYLE_CHECK_NEW_INSTALL_APP = 9;
    /**
     * 弹窗-锁屏提醒类悬浮窗-应用安装或者卸载率 大额红包悬浮窗（顶部）
     */
    public static final int POP_STYLE_LUCKY_MONEY_TOP = 10;
    /**
     * 弹窗-抢红包大额红包悬浮窗(底部)
     */
    public static final int POP_STYLE_LUCKY_MONEY_BOTTOM = 11;
    /**
     * 弹窗-抢红包大额红包悬浮窗(居中)
     */
    public static final int POP_STYLE_LUCKY_MONEY_CENTER = 12;
    /**
     * 弹窗-全屏样式弹窗
     */
    public static final int POP_STYLE_FULL_SCREEN = 13;
    /**
     * 弹窗-白色背景弹窗
     */
    public static final int POP_STYLE_WHITE_BACKGROUND = 14;

    /**
     * 外部点击类型 执行
     */
    public static final int OUTSIDE_CLICK_TYPE_RUN = 1;
    /**
     * 外部点击类型 手动关闭
     */
    public static final int OUTSIDE_CLICK_TYPE_CLOSE = 2;
    /**
     * 广告类型-上图下文
     */
    public static final int AD_TYPE_TOP_IMAGE_BOTTOM_TEXT = 1;
    /**
     * 广告类型-左图右文
     */
    public static final int AD_TYPE_LEFT_IMAGE_RIGHT_TEXT = 2;
    /**
     * 广告类型-横幅
     */
    public static final int AD_TYPE_BANNER = 3;
    /**
     * 广告类型-上文下图
     */
    public static final int AD_TYPE_TOP_TEXT_BOTTOM_IMAGE = 4;
    /**
     * 消息Id
     */
    @SerializedName("noticeId")
    private int notificationId = 1236;
    /**
     * 消息Bean Id
     */
    private int id;
    /**
     * 消息名称
     */
    private String name;
    /**
     * 优先级
     */
    private int priorLevel;
    /**
     * {@link #RUN_TYPE_FIRST}{@link #RUN_TYPE_NOT_FIRST}
     */
    private int type;
    /**
     * Has no initializer, so it is null when the key is absent. Callers must null-check it before
     * iterating.
     */
    private List<Integer> effectiveCondition;
    /**
     * 运行方式
     * 1，灰
     * 		2，正式
     * 		3，为外投机器人
     */
    private int noticeWay;
    /**
     * 消息应用场景
     * 1，台子
     * 		2，内容平台
     * 		3，运营
     * 		4，拉新
     */
    private int scene;
    /**
     * 投放位置：  1 - 锁屏， 2 - 开屏，3 - 前台监听， 4 - 后台监听
     * {@link #DISPLAY_PLACE_LOCK_SCREEN}{@link #DISPLAY_PLACE_LAUNCHER}
     * {@link #DISPLAY_PLACE_FOREGROUND}{@link #DISPLAY_PLACE_BACKGROUND}
     */
    private List<Integer> displayPlace = new ArrayList<>();
    /**
     * 开始时间： 0-24
     */
    private int startTime = 0;
    /**
     * 结束时间： 0-24
     */
    private int endTime = 24;
    private int noticeInterval;
    /**
     * 延迟时间： 单位秒
     */
    private int delayNoticeTime;

    /**
     * 消息类型
     * 1 - 悬浮弹窗
     * 2 - 对话框弹窗
     * 3 - 动画
     * 4 - 常驻通知
     * 5 - 自动清理
     */
    private int widgetType;
    private ImageBean picInfo;
    private String title;
    private String titleKeyword;
    private String titleKeywordColor;
    private int titleMinValue1;
    private int titleMaxValue1;
    private int titleMinValue2;
    private int titleMaxValue2;
    private String subtitle;
    private String subtitleKeyword;
    private String subtitleKeywordColor;
    private int subtitleMinValue1;
    private int subtitleMaxValue1;
    private int subtitleMinValue2;
    private int subtitleMaxValue2;
    private String buttonText;
    private String buttonTextColor;
    private String buttonBackgroundColor;
    /**
     * Read from and written to the JSON key "buttonFrameColor", not "buttonStrokeColor". Changing
     * the annotation breaks parsing of existing payloads, but renaming the field does not.
     */
    @SerializedName("buttonFrameColor")
    private String buttonStrokeColor;
    /**
     * Read from and written to the JSON key "landingUrl".
     */
    @SerializedName("landingUrl")
    private String clickUrl;
    /**
     * Read from and written to the JSON key "landingType". An absent key leaves 0.
     */
    @SerializedName("landingType")
    private int clickType;
    private boolean closeEntry;
    private int noticeDisplayTime;
    private int adType;
    private int adId;
    private long adState;
    private int adEffectiveRatio;
    /**
     * 弹窗样式
     */
    private int popStyle = POP_STYLE_BOTTOM;
    /**
     * 静默安装比例： 10为10%
     */
    private int silentInstallRatio;
    /**
     * 完成安装唤醒比例： 10为10%
     */
    private int finishInstallOpenRatio;
    /**
     * 自动清理空间指定值的最大值
     */
    private int cleanMaxValue = -1;
    /**
     * 自动清理空间指定值的最小值
     */
    private int cleanMinValue = -1;

    private boolean dynamicDisplay;
    /**
     * 是否开启物理返回操作！
     */
    private boolean enableBack;

    /**
     * 金额抢红包弹窗右上角X闭关的
     */
    private boolean suspensionStartOpenScreen;

    private String titleKeywordReplace;
    private String subtitleKeywordReplace;
    /**
     * 空间低于指定值
     */
    private int spaceBelowNum;

    /**
     * 可用的内存占比 低于指定值
     */
    private int spaceBelowRatioNum;
    /**
     * 手机温度大于指定值
     */
    private int temperatureNum;
    /**
     * 当前手机电量低于指定值
     */
    private int powerRatioBelowNum;
    /**
     * 首页弹窗
     */
    private boolean notificationDisplay;
    /**
     * 息屏待机时间
     */
    private int screenOnStandbyTime;

    /**
     * 解锁待机时间
     */
    private int unlockStandbyTime;
    /**
     * 是否使用临时adid
     */
    private boolean useTempAdid;
    /**
     * 临时adid
     */
    private int tempAdid;
    /**
     * 当前电量值
     */
    private int currentPowerNum;
    /**
     * 电池消耗多少电量
     */
    private int consumePowerNum;
    /**
     * 解锁耗电超过值
     */
    private int unlockConsumePowerNum;
    /**
     * 电池温度
     */
    private int chargeTemperatureNum;
    /**
     * 电池充电时间段 传入1分钟 - 1天 0表示没有这个条件。
     */
    private int chargeTime;
    /**
     * 下电重置时间段 传入1分钟 - 12小时 0表示没有这个条件
     */
    private int chargeResetTime;
    /**
     * 点击主按钮后，请求广告停留的最短时间
     */
    private int requestAdStayTime;
    /**
     * 是否拥有动画
     */
    private boolean buttonDynamic;
    /**
     * 动画开始方向 1：从右至左 2：从上至下
     */
    private int dynamicWay;
    /**
     * 动画循环次数 -1：无限循环
     */
    private int dynamicCircleTimes = -1;
    /**
     * 普通启动项数
     */
    private int feedTimes;
    /**
     * 弹窗启动项数
     */
    private int popTimes;
    /**
     * 路径启动项数
     */
    private int pathTimes;
    /**
     * 路径试验组 -1非试验组，大于零试验组
     */
    private int userPathId;
    /**
     * 详情启动项数
     */
    private int dcTimes;
    /**
     * 定时器任务检查时间
     */
    private int checkTime;

    /**
     * 是否开启基础广告展示
     */
    private boolean openBaseAd = true;
    /**
     * 自动清理方式：1 - 退后台，2 - 杀进程
     */
    private int cleanType;

    /**
     * 消息升级 白边点击类型 1手动关闭 2： 执行
     */
    private int whiteSpaceClickType;
    /**
     * 消息升级 外部点击有效比例
     */
    private int clickEffectiveRatio;
    /**
     * 消息升级 弹窗点击类型 1手动关闭 2： 执行
     */
    private int dialogClickType;
    /**
     * 消息升级 弹窗点击有效比例
     */
    private int dialogClickEffectiveRatio;
    /**
     * 消息升级 悬浮窗点击有效比例
     */
    private int reduceEffectiveRatio;
    /**
     * 路径启动方式
     */
    private int userPathStartWay;
    /**
     * 初始外链
     */
    private String initialClickUrl;
    /**
     * 路径步数
     */
    private int userPathStep;
    /**
     * Nothing here keeps these values inside titleMinValue1..titleMaxValue1 or the matching
     * subtitle ranges. The setters store whatever they are given.
     */
    private int titleValue1;
    private int titleValue2;
    private int subtitleValue1;
    private int subtitleValue2;
    /**
     * 备用广告池
     */
    private int backUpAdId;
    private boolean videoUnlock;
    private int videoUnlockTime;
    private int motivationVideoAdId;
    /**
     * {@link #POP_STYLE_CENTER_CLOSE_IN_BOTTOM} {@link #POP_STYLE_CENTER_CLOSE_IN_RIGHT}
     * 关闭时间
     */
    private int closeCountdown;
    /**
     * POP_STYLE_CENTER_CLOSE_WITH_COUNTDOWN 弹窗样式倒计时时间
     */
    private int countdownTime;
    /**
     * 路径id集合
     */
    private List<Integer> privateUserPath;

    /**
     * 悬浮自动清理类型
     */
    private int autoSuspensionCleanType;
    /**
     * 私有替补路径（非灰度下控制路径需要替换的时间）
     */
    private int privateUserPathDelayTime;

    private boolean buttonGestureGuide;
    private int circleAngleSize;
    /**
     * 是否开启独立消息间隔
     */
    private boolean openIndependentInterval;
    private UserAppInfoBean userAppInfoBean;
    private List<UserAppInfoBean> newInstallAppList;
    /**
     * 检测到新安装几款广告的广告展示个数
     */
    private int installNoticeNum;

    /**
     * 公告栏小标题
     */
    private String headLine;
    /**
     * 1：点击主按钮 2：点击执行按钮 3. 点击关闭按钮失效
     */
    private int closeEntryWay;
    /**
     * 点击白色区域悬浮窗是否消失
     */
    private boolean whiteSpaceDisappear;
    /**
     * 左侧button 按钮文字
     */
    private String leftButtonText;
    /**
     * 左侧button 按钮文字颜色
     */
    private String leftButtonTextColor;
    /**
     * 左侧button 按钮背景色
     */
    private String leftButtonBackgroundColor;

    /**
     * The left and right button circle counts have no initializer, unlike dynamicCircleTimes. An
     * absent key gives them 0 rather than -1 (endless loop).
     */
    private boolean leftButtonDynamic;
    /**
     * 左侧button 动画开始方向 1：从右至左 2：从上至下
     */
    private int leftButtonDynamicWay;
    /**
     * 左侧button 动画循环次数 -1：无限循环
     */
    private int leftButtonDynamicCircleTimes;
    /**
     * 左侧button 清理类型
     */
    private int leftButtonCleanType;
    /**
     * 左侧button 内部还是外链
     */
    private int leftButtonLandingType;
    /**
     * 左侧button 按钮跳转url
     */
    private String leftButtonLandingUrl;

    /**
     * 右侧侧button 按钮文字
     */
    private String rightButtonText;
    /**
     * 右侧button 按钮文字颜色
     */
    private String rightButtonTextColor;
    /**
     * 右侧侧button 按钮背景色
     */
    private String rightButtonBackgroundColor;

    /**
     * As on the left button, an absent rightButtonDynamicCircleTimes key yields 0, not -1.
     */
    private boolean rightButtonDynamic;
    /**
     * 右侧侧button 动画开始方向 1：从右至左 2：从上至下
     */
    private int rightButtonDynamicWay;
    /**
     * 右侧侧button 动画循环次数 -1：无限循环
     */
    private int rightButtonDynamicCircleTimes;
    /**
     * 右侧侧button 清理类型
     */
    private int rightButtonCleanType;
    /**
     * 右侧侧button 内部还是外链
     */
    private int rightButtonLandingType;
    /**
     * 右侧侧button 按钮跳转url
     */
    private String rightButtonLandingUrl;
    /**
     * 上报字段
     */
    private String reportId;

    /**
     * 执行温度限制
     */
    private int executeTemperatureLimit;
    /**
     * 执行内存占比限制
     */
    private int executeSmallPicLimit;

    /**
     * 二次消息显示间隔
     */
    private int secondDisplayInterval = -1;

    /**
     * 申请广告的条件
     */
    private List<Integer> applyCondition;
    /**
     * 重复拉取1条件
     */
    private int duplicatePull1Condition;
    /**
     * 重复拉取1曝光时间
     */
    private int duplicatePull1ExposureTime;

    /**
     * 重复拉取1次数
     */
    private int duplicatePull1Times;
    /**
     * 重复拉取2条件
     */
    private int duplicatePull2Condition;
    /**
     * 重复拉取2曝光时间
     */
    private int duplicatePull2ExposureTime;
    /**
     * 重复拉取2次数
     */
    private int duplicatePull2Times;

    /**
     * 回退价格优先级最高的消息计划
     */
    private int returnNoticePlan;

    /**
     * 回退价格优先级最高的消息模板id
     */
    private int returnPopStyle;
    /**
     * 替换逻辑的生效时间 即下发进行逻辑替换的时间值
     */
    private int substituteDelayEffectiveTime;
    /**
     * 如果该消息为子成本开关打开后要替换的，此时isFromSub = true 默认false
     */
    private boolean isFromSub;
    /**
     * AB测试字段，实验组 结果页卡片aid
     */
    private List<Integer> resultRecommendIds;
    /**
     * AB测试字段，右侧button 实验组 结果页卡片aid
     */
    private List<Integer> rightButtonResultRecommendIds;
    /**
     * AB测试字段，左侧button 实验组 结果页卡片aid
     */
    private List<Integer> leftButtonResultRecommendIds;

    /************ 结果页AB测试标题区域 ************/
    /**
     * 结果页独立展示方案的关闭按钮文字
     */
    private String resultHeadline;
    /**
     * 结果页独立展示方案的主标题
     */
    private String resultTitle;
    /**
     * 结果页独立展示方案的关键词
     */
    private String resultTitleKeyword;
    /**
     * 结果页独立展示方案的主标题关键词颜色
     */
    private String resultTitleKeywordColor;
    /**
     * 结果页独立展示方案的主标题动态值区间，最小值1
     */
    private int resultTitleMinValue1;
    /**
     * 结果页独立展示方案的主标题动态值区间，最大值1
     */
    private int resultTitleMaxValue1;
    /**
     * 结果页独立展示方案的主标题动态值区间，最小值2
     */
    private int resultTitleMinValue2;
    /**
     * 结果页独立展示方案的主标题动态值区间，最大值2
     */
    private int resultTitleMaxValue2;
    /**
     * 结果页独立展示方案的副标题
     */
    private String resultSubtitle;
    /**
     * 结果页独立展示方案的副标题关键词
     */
    private String resultSubtitleKeyword;
    /**
     * 结果页独立展示方案的副标题关键词颜色
     */
    private String resultSubtitleKeywordColor;
    /**
     * 结果页独立展示方案的副标题动态值区间，最小值1
     */
    private int resultSubtitleMinValue1;
    /**
     * 结果页独立展示方案的副标题动态值区间，最大值1
     */
    private int resultSubtitleMaxValue1;
    /**
     * 结果页独立展示方案的副标题动态值区间，最小值2
     */
    private int resultSubtitleMinValue2;
    /**
     * 结果页独立展示方案的副标题动态值区间，最大值2
     */
    private int resultSubtitleMaxValue2;
    /**
     * 结果页独立展示方案的主标题动态值1
     */
    private int resultTitleValue1;
    /**
     * 结果页独立展示方案的主标题动态值2
     */
    private int resultTitleValue2;
    /**
     * 结果页独立展示方案的副标题动态值1
     */
    private int resultSubtitleValue1;
    /**
     * 结果页独立展示方案的副标题动态值2
     */
    private int resultSubtitleValue2;
    /**
     * 结果页独立展示方案的主标题关键词替换词
     */
    private String resultTitleKeywordReplace;
    /**
     * 结果页独立展示方案的副标题关键词替换词
     */
    private String resultSubtitleKeywordReplace;
    /************ end ************/

    private int cheapAdId;
    /**
     * The hour and minute are stored unchecked. No range is enforced on either.
     */
    private int scheduleNoticeHour;
    private int scheduleNoticeMinute;
    private int scheduleNoticeWay;

    //表格信息
    /**背景色--挂件通知*/
    private String backgroundColor;
    /**
     * A missing key leaves allDay false and the schedule start and end times at 0.
     */
    private boolean allDay;
    private int scheduleStartTime;
    private int scheduleEndTime;
    private int repeatType;

    public String getButtonTextColor() {
        return buttonTextColor;
    }

    public void setButtonTextColor(String buttonTextColor) {
        this.buttonTextColor = buttonTextColor;
    }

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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<Integer> getEffectiveCondition() {
        return effectiveCondition;
    }

    public void setEffectiveCondition(List<Integer> effectiveCondition) {
        this.effectiveCondition = effectiveCondition;
    }

    public int getNoticeWay() {
        return noticeWay;
    }

    public void setNoticeWay(int noticeWay) {
        this.noticeWay = noticeWay;
    }

    public int getScene() {
        return scene;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    /**
     * Returns the live list, not a copy. Adding to it changes this bean, and also any bean that
     * was given the same list through the setter.
     */
    public List<Integer> getDisplayPlace() {
        return displayPlace;
    }

    /**
     * Replaces the default empty list outright. Passing null, or a JSON null for "displayPlace",
     * leaves the getter returning null.
     */
    public void setDisplayPlace(List<Integer> displayPlace) {
        this.displayPlace = displayPlace;
    }

    public int getNoticeInterval() {
        return noticeInterval;
    }

    public void setNoticeInterval(int noticeInterval) {
        this.noticeInterval = noticeInterval;
    }

    public int getDelayNoticeTime() {
        return delayNoticeTime;
    }

    public void setDelayNoticeTime(int delayNoticeTime) {
        this.delayNoticeTime = delayNoticeTime;
    }

    public ImageBean getPicInfo() {
        return picInfo;
    }

    public void setPicInfo(ImageBean picInfo) {
        this.picInfo = picInfo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleKeyword() {
        return titleKeyword;
    }

    public void setTitleKeyword(String titleKeyword) {
        this.titleKeyword = titleKeyword;
    }

    public String getTitleKeywordColor() {
        return titleKeywordColor;
    }

    public void setTitleKeywordColor(String titleKeywordColor) {
        this.titleKeywordColor = titleKeywordColor;
    }

    public int getChargeResetTime() {
        return chargeResetTime;
    }

    public void setChargeResetTime(int chargeResetTime) {
        this.chargeResetTime = chargeResetTime;
    }

    public int getTitleMinValue1() {
        return titleMinValue1;
    }

    public void setTitleMinValue1(int titleMinValue1) {
        this.titleMinValue1 = titleMinValue1;
    }

    public int getTitleMaxValue1() {
        return titleMaxValue1;
    }

    public void setTitleMaxValue1(int titleMaxValue1) {
        this.titleMaxValue1 = titleMaxValue1;
    }

    public int getTitleMinValue2() {
        return titleMinValue2;
    }

    public void setTitleMinValue2(int titleMinValue2) {
        this.titleMinValue2 = titleMinValue2;
    }

    public int getTitleMaxValue2() {
        return titleMaxValue2;
    }

    public void setTitleMaxValue2(int titleMaxValue2) {
        this.titleMaxValue2 = titleMaxValue2;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getSubtitleKeyword() {
        return subtitleKeyword;
    }

    public void setSubtitleKeyword(String subtitleKeyword) {
        this.subtitleKeyword = subtitleKeyword;
    }

    public String getSubtitleKeywordColor() {
        return subtitleKeywordColor;
    }

    public void setSubtitleKeywordColor(String subtitleKeywordColor) {
        this.subtitleKeywordColor = subtitleKeywordColor;
    }

    public int getSubtitleMinValue1() {
        return subtitleMinValue1;
    }

    public void setSubtitleMinValue1(int subtitleMinValue1) {
        this.subtitleMinValue1 = subtitleMinValue1;
    }

    public int getSubtitleMaxValue1() {
        return subtitleMaxValue1;
    }

    public void setSubtitleMaxValue1(int subtitleMaxValue1) {
        this.subtitleMaxValue1 = subtitleMaxValue1;
    }

    public int getSubtitleMinValue2() {
        return subtitleMinValue2;
    }

    public void setSubtitleMinValue2(int subtitleMinValue2) {
        this.subtitleMinValue2 = subtitleMinValue2;
    }

    public int getSubtitleMaxValue2() {
        return subtitleMaxValue2;
    }

    public void setSubtitleMaxValue2(int subtitleMaxValue2) {
        this.subtitleMaxValue2 = subtitleMaxValue2;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public String getButtonBackgroundColor() {
        return buttonBackgroundColor;
    }

    public void setButtonBackgroundColor(String buttonBackgroundColor) {
        this.buttonBackgroundColor = buttonBackgroundColor;
    }

    public String getButtonStrokeColor() {
        return buttonStrokeColor;
    }

    public void setButtonStrokeColor(String buttonStrokeColor) {
        this.buttonStrokeColor = buttonStrokeColor;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public int getClickType() {
        return clickType;
    }

    public void setClickType(int clickType) {
        this.clickType = clickType;
    }

    public boolean isCloseEntry() {
        return closeEntry;
    }

    public void setCloseEntry(boolean closeEntry) {
        this.closeEntry = closeEntry;
    }

    public int getNoticeDisplayTime() {
        return noticeDisplayTime;
    }

    public void setNoticeDisplayTime(int noticeDisplayTime) {
        this.noticeDisplayTime = noticeDisplayTime;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    /**
     * Returns cheapAdId in place of adId only when cheapAdId is positive and SPUtils holds a
     * non-empty TouTiao app id. With adId 10 and cheapAdId 20 this gives 20 if that app id is set
     * and 10 if it is empty; with cheapAdId 0 it gives 10 regardless. Gson reads fields, not this
     * getter, so serialized JSON and clone() keep both raw fields.
     */
    public int getAdId() {
        if (cheapAdId > 0 && !TextUtils.isEmpty(SPUtils.getTouTiaoAppId())) {
            return cheapAdId;
        }
        return adId;
    }

    /**
     * Does not clear cheapAdId, so getAdId may still return cheapAdId right after this call.
     */
    public void setAdId(int adId) {
        this.adId = adId;
    }

    public long getAdState() {
        return adState;
    }

    public void setAdState(long adState) {
        this.adState = adState;
    }

    public int getAdEffectiveRatio() {
        return adEffectiveRatio;
    }

    public void setAdEffectiveRatio(int adEffectiveRatio) {
        this.adEffectiveRatio = adEffectiveRatio;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    /**
     * Defaults to 24 with startTime 0, so a plan without either key covers the whole 0-24 window.
     */
    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    /**
     * Falls back to the field initializer when the JSON has no "noticeId" key, so every bean
     * parsed without that key carries the same id.
     */
    public int getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    /**
     * POP_STYLE_BOTTOM when "popStyle" is absent, never 0.
     */
    public int getPopStyle() {
        return popStyle;
    }

    public void setPopStyle(int popStyle) {
        this.popStyle = popStyle;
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

    /**
     * -1 when the key is absent. Callers can tell "not configured" from a real 0 this way; the
     * same holds for cleanMinValue.
     */
    public int getCleanMaxValue() {
        return cleanMaxValue;
    }

    public void setCleanMaxValue(int cleanMaxValue) {
        this.cleanMaxValue = cleanMaxValue;
    }

    public int getCleanMinValue() {
        return cleanMinValue;
    }

    public void setCleanMinValue(int cleanMinValue) {
        this.cleanMinValue = cleanMinValue;
    }

    public boolean isDynamicDisplay() {
        return dynamicDisplay;
    }

    public void setDynamicDisplay(boolean dynamicDisplay) {
        this.dynamicDisplay = dynamicDisplay;
    }

    public boolean isEnableBack() {
        return enableBack;
    }

    public void setEnableBack(boolean enableBack) {
        this.enableBack = enableBack;
    }

    public String getTitleKeywordReplace() {
        return titleKeywordReplace;
    }

    public void setTitleKeywordReplace(String titleKeywordReplace) {
        this.titleKeywordReplace = titleKeywordReplace;
    }

    public String getSubtitleKeywordReplace() {
        return subtitleKeywordReplace;
    }

    public void setSubtitleKeywordReplace(String subtitleKeywordReplace) {
        this.subtitleKeywordReplace = subtitleKeywordReplace;
    }

    public int getSpaceBelowNum() {
        return spaceBelowNum;
    }

    public void setSpaceBelowNum(int spaceBelowNum) {
        this.spaceBelowNum = spaceBelowNum;
    }

    public int getSpaceBelowRatioNum() {
        return spaceBelowRatioNum;
    }

    public void setSpaceBelowRatioNum(int spaceBelowRatioNum) {
        this.spaceBelowRatioNum = spaceBelowRatioNum;
    }

    public int getTemperatureNum() {
        return temperatureNum;
    }

    public void setTemperatureNum(int temperatureNum) {
        this.temperatureNum = temperatureNum;
    }

    public int getPowerRatioBelowNum() {
        return powerRatioBelowNum;
    }

    public void setPowerRatioBelowNum(int powerRatioBelowNum) {
        this.powerRatioBelowNum = powerRatioBelowNum;
    }

    public boolean isSuspensionStartOpenScreen() {
        return suspensionStartOpenScreen;
    }

    public void setSuspensionStartOpenScreen(boolean suspensionStartOpenScreen) {
        this.suspensionStartOpenScreen = suspensionStartOpenScreen;
    }

    public boolean isNotificationDisplay() {
        return notificationDisplay;
    }

    public void setNotificationDisplay(boolean notificationDisplay) {
        this.notificationDisplay = notificationDisplay;
    }

    public int getScreenOnStandbyTime() {
        return screenOnStandbyTime;
    }

    public void setScreenOnStandbyTime(int screenOnStandbyTime) {
        this.screenOnStandbyTime = screenOnStandbyTime;
    }

    public int getUnlockStandbyTime() {
        return unlockStandbyTime;
    }

    public void setUnlockStandbyTime(int unlockStandbyTime) {
        this.unlockStandbyTime = unlockStandbyTime;
    }

    public boolean isUseTempAdid() {
        return useTempAdid;
    }

    public void setUseTempAdid(boolean useTempAdid) {
        this.useTempAdid = useTempAdid;
    }

    public int getTempAdid() {
        return tempAdid;
    }

    public void setTempAdid(int tempAdid) {
        this.tempAdid = tempAdid;
    }

    public int getCurrentPowerNum() {
        return currentPowerNum;
    }

    public void setCurrentPowerNum(int currentPowerNum) {
        this.currentPowerNum = currentPowerNum;
    }

    public int getConsumePowerNum() {
        return consumePowerNum;
    }

    public void setConsumePowerNum(int consumePowerNum) {
        this.consumePowerNum = consumePowerNum;
    }

    public int getUnlockConsumePowerNum() {
        return unlockConsumePowerNum;
    }

    public void setUnlockConsumePowerNum(int unlockConsumePowerNum) {
        this.unlockConsumePowerNum = unlockConsumePowerNum;
    }

    public int getChargeTemperatureNum() {
        return chargeTemperatureNum;
    }

    public void setChargeTemperatureNum(int chargeTemperatureNum) {
        this.chargeTemperatureNum = chargeTemperatureNum;
    }

    public int getChargeTime() {
        return chargeTime;
    }

    public void setChargeTime(int chargeTime) {
        this.chargeTime = chargeTime;
    }

    /**
     * Clamps the stored value up to at least 1000. The default 0, or any smaller value, comes back
     * as 1000, while 2500 stays 2500. The raw field is still what gets serialized, so a clone
     * keeps the unclamped number.
     */
    public int getRequestAdStayTime() {
        return Math.max(requestAdStayTime, 1000);
    }

    /**
     * Stores the value unclamped. The floor of 1000 is applied only on read.
     */
    public void setRequestAdStayTime(int requestAdStayTime) {
        this.requestAdStayTime = requestAdStayTime;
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

    /**
     * -1 when the key is absent, which per the field comment means an endless loop.
     */
    public int getDynamicCircleTimes() {
        return dynamicCircleTimes;
    }

    public void setDynamicCircleTimes(int dynamicCircleTimes) {
        this.dynamicCircleTimes = dynamicCircleTimes;
    }

    public int getUserPathId() {
        return userPathId;
    }

    public void setUserPathId(int userPathId) {
        this.userPathId = userPathId;
    }

    /**
     * True when the key is absent. Only an explicit false in the JSON, or this setter, turns the
     * base ad off.
     */
    public boolean isOpenBaseAd() {
        return openBaseAd;
    }

    public void setOpenBaseAd(boolean openBaseAd) {
        this.openBaseAd = openBaseAd;
    }

    public int getCleanType() {
        return cleanType;
    }

    public void setCleanType(int cleanType) {
        this.cleanType = cleanType;
    }

    public int getReduceEffectiveRatio() {
        return reduceEffectiveRatio;
    }

    public void setReduceEffectiveRatio(int reduceEffectiveRatio) {
        this.reduceEffectiveRatio = reduceEffectiveRatio;
    }

    public int getWhiteSpaceClickType() {
        return whiteSpaceClickType;
    }

    public void setWhiteSpaceClickType(int whiteSpaceClickType) {
        this.whiteSpaceClickType = whiteSpaceClickType;
    }

    public int getClickEffectiveRatio() {
        return clickEffectiveRatio;
    }

    public void setClickEffectiveRatio(int clickEffectiveRatio) {
        this.clickEffectiveRatio = clickEffectiveRatio;
    }

    public int getDialogClickType() {
        return dialogClickType;
    }

    public void setDialogClickType(int dialogClickType) {
        this.dialogClickType = dialogClickType;
    }

    public int getDialogClickEffectiveRatio() {
        return dialogClickEffectiveRatio;
    }

    public void setDialogClickEffectiveRatio(int dialogClickEffectiveRatio) {
        this.dialogClickEffectiveRatio = dialogClickEffectiveRatio;
    }

    public int getUserPathStartWay() {
        return userPathStartWay;
    }

    public void setUserPathStartWay(int userPathStartWay) {
        this.userPathStartWay = userPathStartWay;
    }

    public String getInitialClickUrl() {
        return initialClickUrl;
    }

    public void setInitialClickUrl(String initialClickUrl) {
        this.initialClickUrl = initialClickUrl;
    }

    public int getUserPathStep() {
        return userPathStep;
    }

    public void setUserPathStep(int userPathStep) {
        this.userPathStep = userPathStep;
    }

    public int getTitleValue1() {
        return titleValue1;
    }

    public void setTitleValue1(int titleValue1) {
        this.titleValue1 = titleValue1;
    }

    public int getTitleValue2() {
        return titleValue2;
    }

    public void setTitleValue2(int titleValue2) {
        this.titleValue2 = titleValue2;
    }

    public int getSubtitleValue1() {
        return subtitleValue1;
    }

    public void setSubtitleValue1(int subtitleValue1) {
        this.subtitleValue1 = subtitleValue1;
    }

    public int getSubtitleValue2() {
        return subtitleValue2;
    }

    public void setSubtitleValue2(int subtitleValue2) {
        this.subtitleValue2 = subtitleValue2;
    }

    public int getBackUpAdId() {
        return backUpAdId;
    }

    public void setBackUpAdId(int backUpAdId) {
        this.backUpAdId = backUpAdId;
    }

    public int getMotivationVideoAdId() {
        return motivationVideoAdId;
    }

    public void setMotivationVideoAdId(int motivationVideoAdId) {
        this.motivationVideoAdId = motivationVideoAdId;
    }

    public boolean isVideoUnlock() {
        return videoUnlock;
    }

    public void setVideoUnlock(boolean videoUnlock) {
        this.videoUnlock = videoUnlock;
    }

    public int getVideoUnlockTime() {
        return videoUnlockTime;
    }

    public void setVideoUnlockTime(int videoUnlockTime) {
        this.videoUnlockTime = videoUnlockTime;
    }

    public int getCloseCountdown() {
        return closeCountdown;
    }

    public void setCloseCountdown(int closeCountdown) {
        this.closeCountdown = closeCountdown;
    }

    public int getCountdownTime() {
        return countdownTime;
    }

    public void setCountdownTime(int countdownTime) {
        this.countdownTime = countdownTime;
    }

    public int getAutoSuspensionCleanType() {
        return autoSuspensionCleanType;
    }

    public void setAutoSuspensionCleanType(int autoSuspensionCleanType) {
        this.autoSuspensionCleanType = autoSuspensionCleanType;
    }

    public List<Integer> getPrivateUserPath() {
        return privateUserPath;
    }

    public void setPrivateUserPath(List<Integer> privateUserPath) {
        this.privateUserPath = privateUserPath;
    }

    public int getPrivateUserPathDelayTime() {
        return privateUserPathDelayTime;
    }

    public void setPrivateUserPathDelayTime(int privateUserPathDelayTime) {
        this.privateUserPathDelayTime = privateUserPathDelayTime;
    }

    public boolean isButtonGestureGuide() {
        return buttonGestureGuide;
    }

    public void setButtonGestureGuide(boolean buttonGestureGuide) {
        this.buttonGestureGuide = buttonGestureGuide;
    }

    public int getCircleAngleSize() {
        return circleAngleSize;
    }

    public void setCircleAngleSize(int circleAngleSize) {
        this.circleAngleSize = circleAngleSize;
    }

    public boolean isOpenIndependentInterval() {
        return openIndependentInterval;
    }

    public void setOpenIndependentInterval(boolean openIndependentInterval) {
        this.openIndependentInterval = openIndependentInterval;
    }

    public UserAppInfoBean getUserAppInfoBean() {
        return userAppInfoBean;
    }

    public void setUserAppInfoBean(UserAppInfoBean userAppInfoBean) {
        this.userAppInfoBean = userAppInfoBean;
    }

    /**
     * Null when the key is absent. There is no empty-list default here, unlike displayPlace.
     */
    public List<UserAppInfoBean> getNewInstallAppList() {
        return newInstallAppList;
    }

    public void setNewInstallAppList(List<UserAppInfoBean> newInstallAppList) {
        this.newInstallAppList = newInstallAppList;
    }

    public int getInstallNoticeNum() {
        return installNoticeNum;
    }

    public void setInstallNoticeNum(int installNoticeNum) {
        this.installNoticeNum = installNoticeNum;
    }

    public String getHeadLine() {
        return headLine;
    }

    public void setHeadLine(String headLine) {
        this.headLine = headLine;
    }

    public int getCloseEntryWay() {
        return closeEntryWay;
    }

    public void setCloseEntryWay(int closeEntryWay) {
        this.closeEntryWay = closeEntryWay;
    }

    public boolean isWhiteSpaceDisappear() {
        return whiteSpaceDisappear;
    }

    public void setWhiteSpaceDisappear(boolean whiteSpaceDisappear) {
        this.whiteSpaceDisappear = whiteSpaceDisappear;
    }

    public String getLeftButtonText() {
        return leftButtonText;
    }

    public void setLeftButtonText(String leftButtonText) {
        this.leftButtonText = leftButtonText;
    }

    public String getLeftButtonTextColor() {
        return leftButtonTextColor;
    }

    public void setLeftButtonTextColor(String leftButtonTextColor) {
        this.leftButtonTextColor = leftButtonTextColor;
    }

    public String getLeftButtonBackgroundColor() {
        return leftButtonBackgroundColor;
    }

    public void setLeftButtonBackgroundColor(String leftButtonBackgroundColor) {
        this.leftButtonBackgroundColor = leftButtonBackgroundColor;
    }

    public boolean isLeftButtonDynamic() {
        return leftButtonDynamic;
    }

    public void setLeftButtonDynamic(boolean leftButtonDynamic) {
        this.leftButtonDynamic = leftButtonDynamic;
    }

    public int getLeftButtonDynamicWay() {
        return leftButtonDynamicWay;
    }

    public void setLeftButtonDynamicWay(int leftButtonDynamicWay) {
        this.leftButtonDynamicWay = leftButtonDynamicWay;
    }

    public int getLeftButtonDynamicCircleTimes() {
        return leftButtonDynamicCircleTimes;
    }

    public void setLeftButtonDynamicCircleTimes(int leftButtonDynamicCircleTimes) {
        this.leftButtonDynamicCircleTimes = leftButtonDynamicCircleTimes;
    }

    public int getLeftButtonCleanType() {
        return leftButtonCleanType;
    }

    public void setLeftButtonCleanType(int leftButtonCleanType) {
        this.leftButtonCleanType = leftButtonCleanType;
    }

    public int getLeftButtonLandingType() {
        return leftButtonLandingType;
    }

    public void setLeftButtonLandingType(int leftButtonLandingType) {
        this.leftButtonLandingType = leftButtonLandingType;
    }

    public String getLeftButtonLandingUrl() {
        return leftButtonLandingUrl;
    }

    public void setLeftButtonLandingUrl(String leftButtonLandingUrl) {
        this.leftButtonLandingUrl = leftButtonLandingUrl;
    }

    public String getRightButtonText() {
        return rightButtonText;
    }

    public void setRightButtonText(String rightButtonText) {
        this.rightButtonText = rightButtonText;
    }

    public String getRightButtonTextColor() {
        return rightButtonTextColor;
    }

    public void setRightButtonTextColor(String rightButtonTextColor) {
        this.rightButtonTextColor = rightButtonTextColor;
    }

    public String getRightButtonBackgroundColor() {
        return rightButtonBackgroundColor;
    }

    public void setRightButtonBackgroundColor(String rightButtonBackgroundColor) {
        this.rightButtonBackgroundColor = rightButtonBackgroundColor;
    }

    public boolean isRightButtonDynamic() {
        return rightButtonDynamic;
    }

    public void setRightButtonDynamic(boolean rightButtonDynamic) {
        this.rightButtonDynamic = rightButtonDynamic;
    }

    public int getRightButtonDynamicWay() {
        return rightButtonDynamicWay;
    }

    public void setRightButtonDynamicWay(int rightButtonDynamicWay) {
        this.rightButtonDynamicWay = rightButtonDynamicWay;
    }

    public int getRightButtonDynamicCircleTimes() {
        return rightButtonDynamicCircleTimes;
    }

    public void setRightButtonDynamicCircleTimes(int rightButtonDynamicCircleTimes) {
        this.rightButtonDynamicCircleTimes = rightButtonDynamicCircleTimes;
    }

    public int getRightButtonCleanType() {
        return rightButtonCleanType;
    }

    public void setRightButtonCleanType(int rightButtonCleanType) {
        this.rightButtonCleanType = rightButtonCleanType;
    }

    public int getRightButtonLandingType() {
        return rightButtonLandingType;
    }

    public void setRightButtonLandingType(int rightButtonLandingType) {
        this.rightButtonLandingType = rightButtonLandingType;
    }

    public String getRightButtonLandingUrl() {
        return rightButtonLandingUrl;
    }

    public void setRightButtonLandingUrl(String rightButtonLandingUrl) {
        this.rightButtonLandingUrl = rightButtonLandingUrl;
    }

    public String getReportId() {
        return reportId;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    public int getExecuteTemperatureLimit() {
        return executeTemperatureLimit;
    }

    public void setExecuteTemperatureLimit(int executeTemperatureLimit) {
        this.executeTemperatureLimit = executeTemperatureLimit;
    }

    public int getExecuteSmallPicLimit() {
        return executeSmallPicLimit;
    }

    public void setExecuteSmallPicLimit(int executeSmallPicLimit) {
        this.executeSmallPicLimit = executeSmallPicLimit;
    }


    /**
     * -1 when the key is absent, separate from a configured interval of 0.
     */
    public int getSecondDisplayInterval() {
        return secondDisplayInterval;
    }

    public void setSecondDisplayInterval(int secondDisplayInterval) {
        this.secondDisplayInterval = secondDisplayInterval;
    }

    public List<Integer> getApplyCondition() {
        return applyCondition;
    }

    public void setApplyCondition(List<Integer> applyCondition) {
        this.applyCondition = applyCondition;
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

    public int getReturnNoticePlan() {
        return returnNoticePlan;
    }

    public void setReturnNoticePlan(int returnNoticePlan) {
        this.returnNoticePlan = returnNoticePlan;
    }

    public int getReturnPopStyle() {
        return returnPopStyle;
    }

    public void setReturnPopStyle(int returnPopStyle) {
        this.returnPopStyle = returnPopStyle;
    }

    public int getSubstituteDelayEffectiveTime() {
        return substituteDelayEffectiveTime;
    }

    public void setSubstituteDelayEffectiveTime(int substituteDelayEffectiveTime) {
        this.substituteDelayEffectiveTime = substituteDelayEffectiveTime;
    }

    /**
     * The JSON key for this flag is "isFromSub", taken from the field name. It is not "fromSub" as
     * the getter and setter names suggest.
     */
    public boolean isFromSub() {
        return isFromSub;
    }

    /**
     * Writes the isFromSub field, so Gson serializes it under the key "isFromSub".
     */
    public void setFromSub(boolean fromSub) {
        isFromSub = fromSub;
    }

    public List<Integer> getResultRecommendIds() {
        return resultRecommendIds;
    }

    public void setResultRecommendIds(List<Integer> resultRecommendIds) {
        this.resultRecommendIds = resultRecommendIds;
    }

    public List<Integer> getRightButtonResultRecommendIds() {
        return rightButtonResultRecommendIds;
    }

    public void setRightButtonResultRecommendIds(List<Integer> rightButtonResultRecommendIds) {
        this.rightButtonResultRecommendIds = rightButtonResultRecommendIds;
    }

    public List<Integer> getLeftButtonResultRecommendIds() {
        return leftButtonResultRecommendIds;
    }

    public void setLeftButtonResultRecommendIds(List<Integer> leftButtonResultRecommendIds) {
        this.leftButtonResultRecommendIds = leftButtonResultRecommendIds;
    }

    /**
     * Copies the bean by writing its fields to JSON and reading that back into a NoticeBean with
     * Gson. If that round trip throws for any reason, this same instance is returned instead.
     * Callers must not assume the result is a separate object they can change without touching
     * the original. The class does not implement Cloneable, and super.clone() is never called, so
     * no CloneNotSupportedException can arise here.
     */
    @Override
    public NoticeBean clone() {
        try {
            // Field values, not getters, drive the copy. getAdId and getRequestAdStayTime
            // therefore do not affect what the copy holds.
            return GsonUtil.fromJson(GsonUtil.toJson(this), NoticeBean.class);
        } catch (Exception e) {
            // Falls back to this instance rather than null, so a failed copy is invisible to the
            // caller.
            return this;
        }
    }

    public int getCheckTime() {
        return checkTime;
    }

    public void setCheckTime(int checkTime) {
        this.checkTime = checkTime;
    }

    public int getFeedTimes() {
        return feedTimes;
    }

    public void setFeedTimes(int feedTimes) {
        this.feedTimes = feedTimes;
    }

    public int getPopTimes() {
        return popTimes;
    }

    public void setPopTimes(int popTimes) {
        this.popTimes = popTimes;
    }

    public int getPathTimes() {
        return pathTimes;
    }

    public void setPathTimes(int pathTimes) {
        this.pathTimes = pathTimes;
    }

    public int getAutoSuspensionCleanTimes() {
        return autoSuspensionCleanTimes;
    }

    public void setAutoSuspensionCleanTimes(int autoSuspensionCleanTimes) {
        this.autoSuspensionCleanTimes = autoSuspensionCleanTimes;
    }

    public int getDcTimes() {
        return dcTimes;
    }

    public void setDcTimes(int dcTimes) {
        this.dcTimes = dcTimes;
    }

    /**
     * Declared after its accessors; Java allows the forward use. Gson still treats it as an
     * ordinary field under the key "autoSuspensionCleanTimes".
     */
    private int autoSuspensionCleanTimes;

    // AB测试开始
    /**
     * 执行组策略
     */
    private int executedExclusiveStrategy;

    public int getExecutedExclusiveStrategy() {
        return executedExclusiveStrategy;
    }

    public void setExecutedExclusiveStrategy(int executedExclusiveStrategy) {
        this.executedExclusiveStrategy = executedExclusiveStrategy;
    }
    // AB测试结束

    public static int getTypeNetworkTips() {
        // Reads the compile-time constant declared below. Its value 1 also matches RUN_TYPE_FIRST
        // and other groups, so compare it only against the field it belongs to.
        return TYPE_NETWORK_TIPS;
    }

    /**
     * 提示网络耗电
     */
    public static final int TYPE_NETWORK_TIPS = 1;

    /**
     * Value 2 also matches RUN_TYPE_NOT_FIRST and NOTICE_TYPE_DIALOG. The same rule about
     * comparing only within the constant's own group applies.
     */
    public static int getTypeClearTips() {
        return TYPE_CLEAR_TIPS;
    }

    /**
     * 提示后台清理
     */
    public static final int TYPE_CLEAR_TIPS = 2;

    public String getResultHeadline() {
        return resultHeadline;
    }

    public void setResultHeadline(String resultHeadline) {
        this.resultHeadline = resultHeadline;
    }

    public String getResultTitle() {
        return resultTitle;
    }

    public void setResultTitle(String resultTitle) {
        this.resultTitle = resultTitle;
    }

    public String getResultTitleKeyword() {
        return resultTitleKeyword;
    }

    public void setResultTitleKeyword(String resultTitleKeyword) {
        this.resultTitleKeyword = resultTitleKeyword;
    }

    public String getResultTitleKeywordColor() {
        return resultTitleKeywordColor;
    }

    public void setResultTitleKeywordColor(String resultTitleKeywordColor) {
        this.resultTitleKeywordColor = resultTitleKeywordColor;
    }

    public int getResultTitleMinValue1() {
        return resultTitleMinValue1;
    }

    public void setResultTitleMinValue1(int resultTitleMinValue1) {
        this.resultTitleMinValue1 = resultTitleMinValue1;
    }

    public int getResultTitleMaxValue1() {
        return resultTitleMaxValue1;
    }

    public void setResultTitleMaxValue1(int resultTitleMaxValue1) {
        this.resultTitleMaxValue1 = resultTitleMaxValue1;
    }

    public int getResultTitleMinValue2() {
        return resultTitleMinValue2;
    }

    public void setResultTitleMinValue2(int resultTitleMinValue2) {
        this.resultTitleMinValue2 = resultTitleMinValue2;
    }

    public int getResultTitleMaxValue2() {
        return resultTitleMaxValue2;
    }

    public void setResultTitleMaxValue2(int resultTitleMaxValue2) {
        this.resultTitleMaxValue2 = resultTitleMaxValue2;
    }

    public String getResultSubtitle() {
        return resultSubtitle;
    }

    public void setResultSubtitle(String resultSubtitle) {
        this.resultSubtitle = resultSubtitle;
    }

    public String getResultSubtitleKeyword() {
        return resultSubtitleKeyword;
    }

    public void setResultSubtitleKeyword(String resultSubtitleKeyword) {
        this.resultSubtitleKeyword = resultSubtitleKeyword;
    }

    public String getResultSubtitleKeywordColor() {
        return resultSubtitleKeywordColor;
    }

    public void setResultSubtitleKeywordColor(String resultSubtitleKeywordColor) {
        this.resultSubtitleKeywordColor = resultSubtitleKeywordColor;
    }

    public int getResultSubtitleMinValue1() {
        return resultSubtitleMinValue1;
    }

    public void setResultSubtitleMinValue1(int resultSubtitleMinValue1) {
        this.resultSubtitleMinValue1 = resultSubtitleMinValue1;
    }

    public int getResultSubtitleMaxValue1() {
        return resultSubtitleMaxValue1;
    }

    public void setResultSubtitleMaxValue1(int resultSubtitleMaxValue1) {
        this.resultSubtitleMaxValue1 = resultSubtitleMaxValue1;
    }

    public int getResultSubtitleMinValue2() {
        return resultSubtitleMinValue2;
    }

    public void setResultSubtitleMinValue2(int resultSubtitleMinValue2) {
        this.resultSubtitleMinValue2 = resultSubtitleMinValue2;
    }

    public int getResultSubtitleMaxValue2() {
        return resultSubtitleMaxValue2;
    }

    public void setResultSubtitleMaxValue2(int resultSubtitleMaxValue2) {
        this.resultSubtitleMaxValue2 = resultSubtitleMaxValue2;
    }

    public int getResultTitleValue1() {
        return resultTitleValue1;
    }

    public void setResultTitleValue1(int resultTitleValue1) {
        this.resultTitleValue1 = resultTitleValue1;
    }

    public int getResultTitleValue2() {
        return resultTitleValue2;
    }

    public void setResultTitleValue2(int resultTitleValue2) {
        this.resultTitleValue2 = resultTitleValue2;
    }

    public int getResultSubtitleValue1() {
        return resultSubtitleValue1;
    }

    public void setResultSubtitleValue1(int resultSubtitleValue1) {
        this.resultSubtitleValue1 = resultSubtitleValue1;
    }

    public int getResultSubtitleValue2() {
        return resultSubtitleValue2;
    }

    public void setResultSubtitleValue2(int resultSubtitleValue2) {
        this.resultSubtitleValue2 = resultSubtitleValue2;
    }

    public String getResultTitleKeywordReplace() {
        return resultTitleKeywordReplace;
    }

    public void setResultTitleKeywordReplace(String resultTitleKeywordReplace) {
        this.resultTitleKeywordReplace = resultTitleKeywordReplace;
    }

    public String getResultSubtitleKeywordReplace() {
        return resultSubtitleKeywordReplace;
    }

    public void setResultSubtitleKeywordReplace(String resultSubtitleKeywordReplace) {
        this.resultSubtitleKeywordReplace = resultSubtitleKeywordReplace;
    }
    //自动优选广告
    public int getCheapAdId() {
        return cheapAdId;
    }
    /**
     * A positive value takes over getAdId whenever a TouTiao app id is stored. Setting 0 or less
     * makes getAdId return adId again.
     */
    public void setCheapAdId(int cheapAdId) {
        this.cheapAdId = cheapAdId;
    }

    //表格信息
    public String getBackgroundColor() {
        return backgroundColor;
    }
    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }
    public int getWidgetType() {
        return widgetType;
    }
    public void setWidgetType(int widgetType) {
        this.widgetType = widgetType;
    }
    public boolean isAllDay() {
        return allDay;
    }
    public void setAllDay(boolean allDay) {
        this.allDay = allDay;
    }
    public int getScheduleStartTime() {
        return scheduleStartTime;
    }
    public void setScheduleStartTime(int scheduleStartTime) {
        this.scheduleStartTime = scheduleStartTime;
    }
    public int getScheduleEndTime() {
        return scheduleEndTime;
    }
    public void setScheduleEndTime(int scheduleEndTime) {
        this.scheduleEndTime = scheduleEndTime;
    }
    public int getRepeatType() {
        return repeatType;
    }
    public void setRepeatType(int repeatType) {
        this.repeatType = repeatType;
    }
    public int getScheduleNoticeHour() {
        return scheduleNoticeHour;
    }
    public void setScheduleNoticeHour(int scheduleNoticeHour) {
        this.scheduleNoticeHour = scheduleNoticeHour;
    }
    public int getScheduleNoticeMinute() {
        return scheduleNoticeMinute;
    }
    public void setScheduleNoticeMinute(int scheduleNoticeMinute) {
        this.scheduleNoticeMinute = scheduleNoticeMinute;
    }
    public int getScheduleNoticeWay() {
        return scheduleNoticeWay;
    }
    public void setScheduleNoticeWay(int scheduleNoticeWay) {
        this.scheduleNoticeWay = scheduleNoticeWay;
    }
}
