/*
 * Wraps SharedPreferences as typed get and set pairs for many app settings, timestamps and
 * counters. Nearly every accessor funnels through savePreference and getPreference, which pick the
 * typed put or get call from the runtime type of the value or default, so a default's type must
 * match what was stored. Calls without a file name use the "config" file; most others use
 * "common", notice times use "desk_notice_data" and one switch uses "switch". Three static fields
 * also hold per-process state: the cached network flag, an in-memory network override and the
 * installed version code.
 */
package com.obrinex.fraud.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.bean.FeedAdConfig;
import com.obrinex.fraud.bean.NoticeBean;
import com.obrinex.fraud.report.EventReporter;
import com.vallaria.ad.presenter.AdConfigPresenter;
import com.vallaria.yoyoplat.util.DebugFlags;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PreferenceUtils {
    private static Boolean cachedNetworkState;
    /**
     * In-memory only: it is never written to preferences, so it is false again after the process
     * restarts.
     */
    private static boolean networkOverride;
    /**
     * Null until isCanUseNetwork first reads the stored flag; after that, the getter and
     * setCanUseNetwork keep it current for this process.
     */
    private static Boolean cachedCanUseNetwork;
    /**
     * Zero means not loaded yet; hasNewVersion fills it from AdConfigPresenter.getVersionCode.
     */
    private static long cachedBaseVersionCode;

    /**
     * Writes to the default "config" file; use the four-argument overload for any other file.
     */
    public static void savePreference(Context context, String key, Object value) {
        savePreference(context, key, value, "config");
    }

    public static void savePreference(Context context, String key, Object value, String preferName) {
        // The context must be non-null here, whereas getPreference checks it.
        SharedPreferences sharedPreferences = context.getSharedPreferences(preferName, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Only String, Integer, Boolean, Float and Long are stored; any other type, including
        // null, falls through and apply() runs on an empty edit. A primitive long argument
        // autoboxes to Long and lands in putLong.
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        }
        // apply() writes to disk in the background and returns at once; saveBooleanSync is the
        // variant that reports whether the write succeeded.
        editor.apply();
    }

    public static Object getPreference(Context context, String key, Object defaultValue) {
        return getPreference(context, key, defaultValue, "config");
    }

    /**
     * The type of defaultValue picks the typed getter, e.g. 0L reads with getLong, and a stored
     * value of another type makes that getter throw ClassCastException. It returns null for a null
     * context, an empty key or a default of any other type, and callers that cast the result to a
     * primitive would then throw NullPointerException on unboxing.
     */
    public static Object getPreference(Context context, String key,
                                       Object defaultValue, String preferName) {
        if (context != null && !TextUtils.isEmpty(key)) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(preferName, Context.MODE_MULTI_PROCESS);
            if (defaultValue instanceof String) {
                return sharedPreferences.getString(key, (String) defaultValue);
            } else if (defaultValue instanceof Integer) {
                return sharedPreferences.getInt(key, (Integer) defaultValue);
            } else if (defaultValue instanceof Boolean) {
                return sharedPreferences.getBoolean(key, (Boolean) defaultValue);
            } else if (defaultValue instanceof Float) {
                return sharedPreferences.getFloat(key, (Float) defaultValue);
            } else if (defaultValue instanceof Long) {
                return sharedPreferences.getLong(key, (Long) defaultValue);
            }
        }
        return null;
    }

    /**
     * 同步形式保存
     */
    public static boolean saveBooleanSync(Context context, String fileName,
                                          String key, boolean value) {
        // commit() blocks until the write finishes and returns whether it succeeded.
        SharedPreferences prefs = context.getSharedPreferences(fileName, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    public static boolean getBoolean(Context context, String fileName, String key) {
        return getBoolean(context, fileName, key, false);
    }

    /**
     * Unlike getPreference, this has no null or empty-key check, so a null context throws.
     */
    public static boolean getBoolean(Context context, String fileName, String key, boolean defaultValue) {
        SharedPreferences prefs = context.getSharedPreferences(fileName, Context.MODE_MULTI_PROCESS);
        return prefs.getBoolean(key, defaultValue);
    }

    /**
     * Reads the "common" file and returns "" when no token was saved.
     */
    public static String getDeviceToken(Context context) {
        return (String) getPreference(context, "uu_user_deviceToken", "", "common");
    }

    /**
     * 设置版本号
     * @param context
     * @param versionCode
     */
    public static void setNewVersionCode(Context context, long versionCode) {
        PreferenceUtils.savePreference(context, "new_version_code", versionCode);
    }

    public static long getNewVersionCode(Context context) {
        // setNewVersionCode stores a Long, so the 0L default reads it with getLong, and a missing
        // value gives 0.
        return (long) PreferenceUtils.getPreference(context, "new_version_code", 0L);
    }

    public static boolean hasNewVersion(Context context) {
        // The lookup runs once per process; if getVersionCode itself returns 0, it is repeated on
        // the next call.
        if (cachedBaseVersionCode == 0) {
            cachedBaseVersionCode = AdConfigPresenter.getVersionCode(context);
        }
        // True only when the stored code is strictly higher, e.g. stored 120 against installed
        // 118; a never-set value of 0 never counts as newer.
        return getNewVersionCode(context) > cachedBaseVersionCode;
    }

    public static void setLastClearAppTime(long timeMillSeconds) {
        PreferenceUtils.savePreference(InitApp.getAppContext(), "last_clear_app_time", timeMillSeconds, "common");
    }

    public static void setLastClearGarbageTime(long timeMillSeconds) {
        PreferenceUtils.savePreference(InitApp.getAppContext(), "last_clear_garbage_time", timeMillSeconds,
                "common");
    }

    /**
     * 是否开启adb
     * @param context
     * @return
     */
    public static boolean isAdbEnabled(Context context) {
        // When DebugFlags.isIgnoreAdb() is true, the stored flag is not read and the result is
        // always false.
        if (DebugFlags.isIgnoreAdb()) {
            return false;
        }
        return (boolean)getPreference(context, "adbEnable", false, "common");
    }

    /**
     * 设置是否开启adb
     * @param context
     * @param isEnable
     */
    public static void setAdbEnabled(Context context, boolean isEnable) {
        PreferenceUtils.savePreference(context, "adbEnable", isEnable, "common");
    }

    /**
     * 获取添加到黑名单时间
     * @param context
     * @return
     */
    public static long getAddBlackListTime(Context context) {
        return (long)getPreference(context, "addBlackListTime", 0L, "common");
    }

    /**
     * 设置添加到黑名单时间
     * @param context
     * @param addBlackListTime
     */
    public static void setAddBlackListTime(Context context, long addBlackListTime) {
        PreferenceUtils.savePreference(context, "addBlackListTime", addBlackListTime, "common");
    }

    public static void setLockScreenOpen(boolean isLockScreenOpen) {
        PreferenceUtils.savePreference(InitApp.getAppContext(), "isLockScreenOpen", isLockScreenOpen,
                "common");
    }

    public static boolean isLockScreenOpen() {
        // The default is true, so the lock screen counts as open until it is set otherwise.
        return (boolean) PreferenceUtils.getPreference(InitApp.getAppContext(), "isLockScreenOpen", true,
                "common");
    }

    /**
     * 获取广告应用生效时间
     * @return
     */
    public static int getAdAppsEffectiveTime() {
        // Falls back to 1440 (60 * 24) when nothing was saved; the stored value must be an
        // Integer.
        return (int) PreferenceUtils.getPreference(InitApp.getAppContext(), "ad_apps_effective_time", 60 * 24,
                "common");
    }

    public static void setAdAppsEffectiveTime(int effectiveTime) {
        PreferenceUtils.savePreference(InitApp.getAppContext(), "ad_apps_effective_time", effectiveTime,
                "common");
    }

    /**
     * 是否开启adb usb
     * @param context
     * @return
     */
    public static boolean isAdbUsbEnabled(Context context) {
        // Same DebugFlags short-circuit as isAdbEnabled, applied to the separate adbUsbEnable key.
        if (DebugFlags.isIgnoreAdb()) {
            return false;
        }
        return (boolean)getPreference(context, "adbUsbEnable", false, "common");
    }

    /**
     * 设置是否开启adb usb
     * @param context
     * @param isEnable
     */
    public static void setAdbUsbEnabled(Context context, boolean isEnable) {
        PreferenceUtils.savePreference(context, "adbUsbEnable", isEnable, "common");
    }

    /**
     * 记录卡片生效时间
     * @param context
     */
    public static void setHasCardEffectiveTime(Context context) {
        // Stores the current wall-clock time, not a value from the caller.
        PreferenceUtils.savePreference(context, "setHasCardEffectiveTime", System.currentTimeMillis(), "common");
    }

    /**
     * 获取卡片生效时间
     * @param context
     * @return
     */
    public static long getHasCardEffectiveTime(Context context) {
        return (long)getPreference(context, "setHasCardEffectiveTime", 0L, "common");
    }

    public static void setScanTime(Context context, String scanTime) {
        PreferenceUtils.savePreference(context, "scan_time", scanTime, "common");
    }

    /**
     * 获取自动检测时间
     * @param context
     * @return
     */
    public static String getScanTime(Context context) {
        return (String) getPreference(context, "scan_time", "", "common");
    }

    public static void setAntiFraudConfig(Context context, String config) {
        PreferenceUtils.savePreference(context, "anti_fraud_config", config, "common");
    }

    /**
     * 获取反诈配置
     * @param context
     * @return
     */
    public static String getAntiFraudConfig(Context context) {
        return (String) getPreference(context, "anti_fraud_config", "", "common");
    }

    public static boolean isNativeOpen(Context context) {
        // The default comes from AppConfig.isPrivacyAccepted(), so until a value is saved the
        // result follows that call.
        return (boolean) getPreference(context, "isNativeOpen", AppConfig.isPrivacyAccepted(), "common");
    }

    public static void setNativeOpen(Context context, boolean isOpen) {
        // Persists the flag first, then reports it as the string "true" or "false" under is_open
        // in the report_live_status event.
        PreferenceUtils.savePreference(context, "isNativeOpen", isOpen, "common");

        Map<String, String> data = new HashMap<>();
        data.put("is_open", String.valueOf(isOpen));
        EventReporter.reportEvent("report_live_status", data);
    }

    /**
     * 安全扫描 - 首次检测时间
     * @param context
     * @param currentTimeMillis
     */
    public static void setSecurityScanFirstTime(Context context, long currentTimeMillis) {
        PreferenceUtils.savePreference(context, "security_scan_first_time", currentTimeMillis, "common");
    }

    /**
     * 安全扫描 - 首次检测时间
     * @param context
     */
    public static long getSecurityScanFirstTime(Context context) {
        return (long) getPreference(context, "security_scan_first_time", 0L, "common");
    }

    /**
     * 存储本地扫描数据
     * @param context
     * @param scanTime
     */
    public static void setScanLocalData(Context context, String scanTime) {
        PreferenceUtils.savePreference(context, "scan_local_data", scanTime, "common");
    }

    public static String getScanLocalData(Context context) {
        return (String) getPreference(context, "scan_local_data", "", "common");
    }


    /**
     * 存储feed流tab信息
     */
    public static void saveFeedTabInfo(Context context, String tabInfo, int type) {
        // The key includes the type, e.g. type 3 gives feed_tab_info_3, and it is stored in the
        // default "config" file, unlike most keys here.
        PreferenceUtils.savePreference(context, String.format("feed_tab_info_%1$d", type), tabInfo);
    }

    /**
     * 获取feed流tab信息
     */
    public static String getFeedTabInfo(Context context, int type) {
        // Falls back to "[]", so an unsaved tab list reads as an empty JSON array.
        return (String) getPreference(context, String.format("feed_tab_info_%1$d", type), "[]");
    }

    /**
     * 安全扫描-是否扫描选中黑名单
     * @param context
     * @param scanTargetBlackApp
     */
    public static void setScanTargetBlackApp(Context context, boolean scanTargetBlackApp) {
        PreferenceUtils.savePreference(context, "scan_target_black_app", scanTargetBlackApp, "common");
    }

    public static long getDeskNoticeShowTime(NoticeBean noticeBean) {
        // Builds one key per notice, e.g. id 5 and type 2 give last_5_2_user_path_notice_show_time
        // in "desk_notice_data"; noticeBean must be non-null.
        String key = "last_" + noticeBean.getId() + "_" + noticeBean.getType() + "_user_path_notice_show_time";
        return (long) getPreference(InitApp.getAppContext(), key, 0L, "desk_notice_data");
    }

    public static void markNoticeShown() {
        // Records the action with FrequencyController and then stores the time; every call does
        // both.
        FrequencyController.recordAction(InitApp.getAppContext(), 7, 0);
        savePreference(InitApp.getAppContext(), "last_notice_show_time", System.currentTimeMillis(),
                "desk_notice_data");
    }

    public static long getLastNoticeShowTime() {
        return (long) getPreference(InitApp.getAppContext(), "last_notice_show_time", 0L,
                "desk_notice_data");
    }

    /**
     * 记录桌面提示上次展示时间
     */
    public static void markDeskTipShown() {
        savePreference(InitApp.getAppContext(), "last_desk_tip_show_time", System.currentTimeMillis(),
                "desk_notice_data");
    }

    public static long getLastGetUuConfigSuccessTime(Context context) {
        return (long) getPreference(context, "lastGetUuConfigSuccessTime", 0L, "common");
    }

    public static void setLastGetUuConfigSuccessTime(Context context, long time) {
        PreferenceUtils.savePreference(context, "lastGetUuConfigSuccessTime", time, "common");
    }

    public static long getInitOmDelayTime(Context context) {
        return (long) getPreference(context, "InitOmDelayTime", 0L, "common");
    }

    public static void setInitOmDelayTime(Context context, long time) {
        PreferenceUtils.savePreference(context, "InitOmDelayTime", time, "common");
    }

    public static boolean isOngoingNotificationEnabled() {
        // Reads the "switch" file with a true default, so the notification counts as enabled until
        // it is turned off.
        return getBoolean(InitApp.getAppContext(), "switch", "ant_fraud_ongoing_notification", true);
    }

    public static void setLastUseWalletTime(long time) {
        PreferenceUtils.savePreference(InitApp.getAppContext(), "last_use_wallet_time", time, "common");
    }

    public static long getLastUseWalletTime() {
        return (long) getPreference(InitApp.getAppContext(), "last_use_wallet_time", 0L, "common");
    }

    /**
     * 检测广告弹窗弹出时间
     */
    public static String getAdDialogShowTime(Context context, FeedAdConfig feedAdConfig) {
        // The stored value has the form "<seconds>_<count>", and the default "0_0" means never
        // shown; recordAdDialogShow builds the same key and must stay in step with it.
        String key = "last_ad_dialog_" + feedAdConfig.getName() + "_" + feedAdConfig.getPlacementId() + "show_time";
        return (String) getPreference(context, key, "0_0", "common");
    }

    /**
     * 记录广告弹窗展示时间与次数
     */
    public static void recordAdDialogShow(Context context, FeedAdConfig feedAdConfig) {
        // Any exception, e.g. a stored value with no underscore or a non-numeric count, is
        // swallowed and nothing is written.
        try {
            // Takes the count after the underscore, e.g. "0_0" gives 0; it reads through
            // InitApp.getAppContext() while the write uses the context argument, and both address
            // "common".
            String show_count = getAdDialogShowTime(InitApp.getAppContext(), feedAdConfig).split("_")[1];
            // The time is stored in seconds, not milliseconds, and the count goes up by one, e.g.
            // a count of 2 is saved as 3.
            String s = (System.currentTimeMillis() / 1000) + "_" + (Integer.parseInt(show_count) + 1);
            String key = "last_ad_dialog_" + feedAdConfig.getName() + "_" + feedAdConfig.getPlacementId() + "show_time";
            savePreference(context, key, s, "common");
        } catch (Exception ignored) {
        }
    }

    public static void markLivingPageReported() {
        savePreference(InitApp.getAppContext(), "last_report_living_page_time", System.currentTimeMillis(), "common");
    }

    public static long getLastReportLivingPageTime() {
        return (long) getPreference(InitApp.getAppContext(), "last_report_living_page_time", 0L, "common");
    }

    public static void setLauncher2LastCheckPowerTime(long time) {
        PreferenceUtils.savePreference(InitApp.getAppContext(), "launcher2_last_check_power_time", time,
                "common");
    }

    public static long getLauncher2LastCheckPowerTime() {
        return (long) PreferenceUtils.getPreference(InitApp.getAppContext(), "launcher2_last_check_power_time", 0L,
                "common");
    }

    public static void resetDeskNoticeDialogAdFailTimes() {
        // Stored as an Integer so that getDeskNoticeDialogAdFailTimes can read it with its int
        // default.
        savePreference(InitApp.getAppContext(), "desk_notice_dialog_ad_fail_times", 0, "common");
    }

    public static void incrementDeskNoticeDialogAdFailTimes() {
        // Reads the stored count and writes it back plus one, e.g. 2 becomes 3.
        int times = getDeskNoticeDialogAdFailTimes();
        savePreference(InitApp.getAppContext(), "desk_notice_dialog_ad_fail_times", times + 1, "common");
    }

    public static int getDeskNoticeDialogAdFailTimes() {
        return (int) getPreference(InitApp.getAppContext(), "desk_notice_dialog_ad_fail_times", 0, "common");
    }

    /**
     * 此方法无阻塞除首次外
     * 本地是否可以联网
     * @param context
     * @return
     */
    public static boolean isCanUseNetwork(Context context) {
        // After the first call, the cached value is returned without touching preferences; only
        // setCanUseNetwork changes it in this process.
        if (cachedCanUseNetwork != null) {
            return cachedCanUseNetwork;
        }
        // Defaults to false, so network use stays off until setCanUseNetwork(true) has been
        // stored.
        cachedCanUseNetwork = (boolean) getPreference(context, "isCanUseNetwork", false, "common");
        return cachedCanUseNetwork;
    }

    public static boolean isNetworkOverrideEnabled() {
        return networkOverride;
    }

    public static void setNetworkOverride(boolean networkOverride) {
        PreferenceUtils.networkOverride = networkOverride;
    }

    public static boolean canUseNetwork(Context context) {
        // The in-memory override takes precedence over the stored flag, but it is never persisted.
        if (isNetworkOverrideEnabled()) {
            return true;
        }
        return isCanUseNetwork(context);
    }

    /**
     * 设置本地是否可联网
     * @param context
     * @param flag
     */
    public static void setCanUseNetwork(Context context, boolean flag) {
        // Updates the cache before the background write, so later reads in this process see the
        // new value at once.
        cachedCanUseNetwork = flag;
        savePreference(context, "isCanUseNetwork", flag, "common");
    }

    /**
     * 获取激励视频播放记录
     * @return
     */
    public static List<Integer> getRewardVideoAdShowTimes() {
        // The history is a JSON array of type codes, e.g. "[1,2,1]", with one entry added per
        // show.
        String times = (String) getPreference(InitApp.getAppContext(), "reward_video_ad_show_times", "", "common");
        // An empty string, which saveRewardVideoAdShowTimes also writes for an empty list, gives a
        // new empty list.
        if (TextUtils.isEmpty(times)) {
            return new ArrayList<>();
        }
        // Malformed JSON is caught and also yields an empty list, so the next record call saves
        // only the new entry.
        try {
            return GsonUtils.fromJson(times, new TypeToken<List<Integer>>() {
            }.getType());
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * 同一行为激励视频累计次数
     * @param type
     * @return
     */
    public static int countRewardVideoAdShows(int type) {
        try {
            // Counts the entries equal to type, e.g. [1,2,1] with type 1 gives 2; any failure
            // gives 0.
            return Collections.frequency(getRewardVideoAdShowTimes(), type);
        } catch (Exception e) {
            return 0;
        }
    }

    public static void recordRewardVideoAdShow(int type) {
        // Appends to the full history and rewrites it, so the list grows by one entry per call
        // with no trimming.
        List<Integer> recordList = getRewardVideoAdShowTimes();
        recordList.add(type);
        saveRewardVideoAdShowTimes(recordList);
    }

    /**
     * 保存激励视频播放记录
     * @param times
     */
    public static void saveRewardVideoAdShowTimes(List<Integer> times) {
        String value = "";
        // A null or empty list is saved as "" rather than "[]".
        if (times != null && times.size() > 0) {
            value = GsonUtils.toJson(times);
        }
        savePreference(InitApp.getAppContext(), "reward_video_ad_show_times", value, "common");
    }

    /**
     * 首次触发广告播放时间
     * @param currentTimeMillis
     */
    public static void setFirstRewardVideoAdShowTime(long currentTimeMillis) {
        savePreference(InitApp.getAppContext(), "first_reward_video_ad_show_time", currentTimeMillis, "common");
    }

    /**
     * 首次触发广告播放时间
     * @return
     */
    public static long getFirstRewardVideoAdShowTime() {
        return (long) getPreference(InitApp.getAppContext(), "first_reward_video_ad_show_time", 0L, "common");
    }

    public static void setClickPermissionCancelBtn(boolean isClickPermissionCancelBtn) {
        savePreference(InitApp.getAppContext(), "clickPermissionCancelBtn", isClickPermissionCancelBtn, "common");
    }

    public static boolean isClickPermissionCancelBtn() {
        // Reads "common" with a false default, which is the same file that
        // setClickPermissionCancelBtn writes.
        return getBoolean(InitApp.getAppContext(), "common", "clickPermissionCancelBtn");
    }

    /**
     * 微信深度清理: 选中数据大小
     * @param sizeMB
     */
    public static void setWechatCleanDataSize(int sizeMB) {
        savePreference(InitApp.getAppContext(), "wechat_clean_data_size", sizeMB, "common");
    }

    public static String getTwoButtonOngoingNotificationInfo(String page) {
        // The stored value has the form "clickTime_firstShowTs_latestShowTs", with "0_0_0" when
        // nothing was saved; page becomes part of the key.
        return (String) getPreference(InitApp.getAppContext(), "two_button_ongoing_notification_info_"
                + page, "0_0_0", "common");
    }

    public static void setTwoButtonOngoingNotificationInfo(String page, int clickTime, long firstShowTs,
                                                           long latestShowTs) {
        // Joins the three numbers with underscores, e.g. 2, 1000 and 5000 become "2_1000_5000".
        savePreference(InitApp.getAppContext(), "two_button_ongoing_notification_info_" + page,
                clickTime + "_" + firstShowTs + "_" + latestShowTs, "common");
    }

    public static long getLastRunUnlockAdTime(int unlockType) {
        // Uses one key per unlock type, e.g. type 4 reads last_run_unlock_ad_time_4.
        return (long) getPreference(InitApp.getAppContext(), "last_run_unlock_ad_time_" + unlockType, 0L,
                "common");
    }

    public static void setLastRunUnlockAdTime(int unlockType, long currentTimeMillis) {
        savePreference(InitApp.getAppContext(), "last_run_unlock_ad_time_" + unlockType, currentTimeMillis,
                "common");
    }

    /**
     * 获取desk_tips功能解锁的时间
     */
    public static long getLastDeskTipsUnlockFeatureTime(int id) {
        return (long) getPreference(InitApp.getAppContext(), "last_desk_tips_unlock_feature_time_" + id, 0L,
                "common");
    }

    /**
     * 获取深度清理功能解锁的时间
     */
    public static long getLastDeepCleanUnlockFeatureTime(int id) {
        return (long) getPreference(InitApp.getAppContext(), "last_deep_clean_unlock_feature_time_" + id, 0L,
                "common");
    }

    public static long getLastOpenTime(Context context) {
        // These open counters and times use the default "config" file, not "common".
        return (long) getPreference(context, "lastOpenTime", 0L);
    }

    public static void setLastOpenTime(Context context, long lastOpenTime) {
        savePreference(context, "lastOpenTime", lastOpenTime);
    }

    public static long getFirstOpenTime(Context context) {
        return (long) getPreference(context, "firstOpenTime", 0L);
    }

    public static void setFirstOpenTime(Context context, long firstOpenTime) {
        savePreference(context, "firstOpenTime", firstOpenTime);
    }

    public static int getOpenTimes(Context context) {
        // Read with an Integer default, so setOpenTimes must store an int; a stored Long here
        // would throw ClassCastException.
        return (int) getPreference(context, "openTimes", 0);
    }

    public static void setOpenTimes(Context context, int openTimes) {
        savePreference(context, "openTimes", openTimes);
    }

    public static void setBackHintFirstTime(Context context) {
        savePreference(context, "backHintFirstTime", System.currentTimeMillis());
    }

    public static long getBackHintFirstTime(Context context) {
        return (long) getPreference(context, "backHintFirstTime", 0L);
    }

    public static int getBackHintOpenTimes(Context context) {
        return (int) getPreference(context, "backHintOpenTimes", 0);
    }

    public static void setBackHintOpenTimes(Context context, int openTimes) {
        savePreference(context, "backHintOpenTimes", openTimes);
    }

    public static long getOpenMainPageTimes(Context context) {
        // Stored as a long, unlike openTimes, which is an int.
        return (long) getPreference(context, "openMainPageTimes", 0L);
    }

    public static void setOpenMainPageTimes(Context context, long openTimes) {
        savePreference(context, "openMainPageTimes", openTimes);
    }

    public static boolean isFeatureDisabled(Context context) {
        // Always returns false, whatever the context.
        return false;
    }

    public static String getStubToken(Context context) {
        // The three stub getters always return an empty string and ignore the context.
        return "";
    }

    public static String getStubId(Context context) {
        return "";
    }

    public static String getStubName(Context context) {
        return "";
    }
}
