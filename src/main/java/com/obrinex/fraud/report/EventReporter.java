/*
 * Turns app, ad and page activity into analytics events and sends each one through MobclickAgent,
 * plus a second, encrypted HTTP report path for numbered lifecycle types. Most public methods
 * build a small map of event fields and pass it to reportEvent(String, Map). That method applies
 * the gates, merges in getCommonParams(), renames reserved keys, caps each value's length, and
 * then sends. The class keeps its state in static fields, so every caller in the process shares
 * them: lazily read preferences (install time, user group, first-active status), a one-hour
 * storage cache, one-shot flags, and a 100-entry window of recently reported keys used for
 * de-duplication. reportNewUserActiveIfNeed and getActiveIntervalType together decide which
 * install-age milestone to send as HTTP type 114, and they persist the last milestone sent.
 */
package com.obrinex.fraud.report;

import android.content.Context;
import android.fraud.app.R;
import android.os.Build;
import android.text.TextUtils;

import app.remote.api.FraudApi;
import app.feed.base.BasePresenter2;
import dramerix.smantifraud.SmAntiFraudManager;
import com.dalrevex.common.storage.SDVolume;
import com.dalrevex.common.storage.StorageManager2;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SPUtils;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.bean.card.CardBaseBean;
import com.obrinex.fraud.AdSceneMapper.ShowWay;
import com.obrinex.fraud.feed.bean.MiniTabBean;
import com.obrinex.fraud.LogHelper;
import com.dalrevex.clearmaster.utils.ScreenUtils2;
import com.obrinex.fraud.sdk.ChannelSdkManager;
import com.obrinex.fraud.utils.BlackListUtils;
import com.obrinex.fraud.utils.ConfigUtils;
import com.obrinex.fraud.utils.FrequencyController;
import com.obrinex.fraud.utils.KeyguardUtils;
import com.obrinex.fraud.utils.LaunchHelper;
import com.obrinex.fraud.utils.AppConfig;
import com.obrinex.fraud.utils.PreferenceUtils;
import com.obrinex.fraud.utils.RetrofitManager;
import com.obrinex.fraud.utils.SizeFormatter;
import com.obrinex.fraud.utils.TimeUtils3;
import com.umeng.analytics.MobclickAgent;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.confusion.AdFactory;
import com.vallaria.ad.main.YoYoAd;
import com.vallaria.ad.presenter.AdConfigPresenter;
import com.vallaria.ad.utils.StringUtil;
import com.vallaria.yoyoplat.util.DeviceInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class EventReporter {
    private static final String TAG = "Pengphy:" + EventReporter.class.getSimpleName();
    /**
     * When true, reportEvent only logs the event name and fields and returns before any gate or
     * send, so nothing reaches the analytics SDK.
     */
    private static final boolean debugMode = ShowWay.isDebugMode();// 是否是debug模式
    /**
     * Sliding window used by isDuplicate: it holds at most 100 keys in insertion order, and the
     * oldest is dropped when a new key arrives at capacity.
     */
    private static final List<String> recentReportKeys = new ArrayList<>();
    private static final Set<String> reportedIds = new HashSet<>();
    /**
     * Home-list click counter mirrored in the "wifi" preferences file. A value of 0 means it has
     * not been loaded in this process yet.
     */
    private static int homeListClickTimes = 0;
    public static boolean installTimeGenerated;//安装时间是否生成，false=读取到，true=未读取到
    public static boolean pageLoadReported = false;
    public static boolean firstFeedExposureReported = false;
    /**
     * 0 means the group has not been computed yet. Once it is positive (1 to 12), getUserGroup
     * returns it without hashing again.
     */
    private static int cachedUserGroup = 0; //缓存用户分组
    // 上次上报的激活间隔类型
    private static Long lastUserActiveType = null;
    /**
     * Lazily read from the "firstActiveStatus" preference, defaulting to -1. The value is public,
     * so other code may set it, and getCommonParams maps 0, 1 and anything else to three labels.
     */
    public static Integer firstActiveStatus = null;
    /**
     * Starts true and is recomputed on each isNewUser call until it turns false. From then on it
     * stays false for the rest of the process.
     */
    private static boolean isNewUserCached = true;//是否是新用户(安装时间是今天),true是
    /**
     * Wall-clock millis of the last successful storage read. getStorageInfo reuses
     * cachedStorageSizes while less than one hour has passed since then.
     */
    private static long storageCacheTime;
    /**
     * Built on the first reportEvent call that gets past the gates. Keys in this set are sent as
     * "_key_" instead.
     */
    private static Set<String> reservedKeys;
    /**
     * Milestones in seconds since install. When null or empty, getActiveIntervalType fills in
     * 86400, 3600, 300 and 0. setActiveIntervals can replace the list, and it is copied and sorted
     * before use.
     */
    private static List<Integer> activeIntervals = null;
    /**
     * Built once on the first getCachedInstallApps call. Later installs or battery changes are not
     * reflected in it.
     */
    private static HashMap<String, String> cachedInstallApps;
    private static String[] cachedStorageSizes;// 缓存存储信息
    public static long installTime;
    /**
     * Time of the last reportNewUserActiveIfNeed pass. It is used for a 15-second throttle that
     * only applies once a milestone of 0 or more is held.
     */
    private static long lastActiveReportTime;
    /**
     * Null until the first isAlipayInstalled call. After that, the installed-package result is
     * kept for the life of the process.
     */
    private static Boolean alipayInstalled = null;

    /**
     * 上报广告请求开始
     *
     * @param eventName
     * @param adId
     */
    public static void reportAdRequestStart(String eventName, int adId) {
        // Each shorter overload forwards with null or 0 for the missing arguments. All of them end
        // in the five-argument form, which skips the optional fields for those defaults.
        reportAdRequestStart(eventName, adId, null);
    }

    /**
     * 上报广告请求开始
     *
     * @param eventName
     * @param adId
     * @param from
     */
    public static void reportAdRequestStart(String eventName, int adId, String from) {
        reportAdRequestStart(eventName, adId, from, 0);
    }

    /**
     * 上报广告请求开始
     *
     * @param eventName
     * @param adId
     * @param from
     * @param beforeRequestAdTime
     */
    public static void reportAdRequestStart(String eventName, int adId, String from, long beforeRequestAdTime) {
        reportAdRequestStart(eventName, adId, from, beforeRequestAdTime, null);
    }

    /**
     * 上报广告请求开始
     *
     * @param eventName
     * @param adId
     * @param from
     * @param beforeRequestAdTime
     * @param params
     */
    public static void reportAdRequestStart(String eventName, int adId, String from, long beforeRequestAdTime, HashMap<String, String> params) {
        // When ad requests are blocked, no request-start event is reported at all, not even with a
        // blocked marker.
        if (AdFactory.adRequestsBlocked) {
            LogHelper.d(TAG, "reportAdRequestStart 风控不允许请求广告");
            return;
        }
        Map<String, String> values = new HashMap<>();
        // user_group is also written by getCommonParams inside reportEvent, so this entry is
        // overwritten with the same value there.
        values.put("user_group", "" + getUserGroup());
        values.put("adId", String.valueOf(adId));
        if (!TextUtils.isEmpty(from)) {
            values.put("from", from);
        }
        // A time of 0 or below means the caller had no timestamp. The field is then left out
        // rather than formatted from zero.
        if (beforeRequestAdTime > 0) {
            values.put("before_request_ad_time", TimeUtils3.formatElapsed(beforeRequestAdTime));
        }
        if (params != null && params.size() > 0) {
            // Caller extras go in last, so they replace adId, from or before_request_ad_time when
            // they share a key. getCommonParams keys still replace them later in reportEvent.
            values.putAll(params);
        }
        reportEvent(eventName, values);
    }

    /**
     * 上报广告请求开始
     *
     * @param eventName
     * @param adId
     * @param sdkInfo
     * @param requestTimes
     */
    public static void reportAdRequestStartWithSdk(String eventName, int adId, SdkInfo sdkInfo, int requestTimes) {
        // Overload chain for the SDK-aware start event. Missing from, time and extras default to
        // null, 0 and null, and the most complete overload does the work.
        reportAdRequestStartWithSdk(eventName, adId, null, sdkInfo, requestTimes);
    }

    /**
     * 上报广告请求开始
     *
     * @param eventName
     * @param adId
     * @param from
     * @param sdkInfo
     * @param requestTimes
     */
    public static void reportAdRequestStartWithSdk(String eventName, int adId, String from, SdkInfo sdkInfo, int requestTimes) {
        reportAdRequestStartWithSdk(eventName, adId, from, sdkInfo, requestTimes, 0);
    }

    /**
     * 上报广告请求开始
     *
     * @param eventName
     * @param adId
     * @param from
     * @param sdkInfo
     * @param requestTimes
     * @param beforeRequestAdSdkTime
     */
    public static void reportAdRequestStartWithSdk(String eventName, int adId, String from, SdkInfo sdkInfo, int requestTimes, long beforeRequestAdSdkTime) {
        reportAdRequestStartWithSdk(eventName, adId, from, sdkInfo, requestTimes, beforeRequestAdSdkTime, null);
    }

    /**
     * 上报广告请求开始
     *
     * @param eventName
     * @param adId
     * @param from
     * @param sdkInfo
     * @param requestTimes
     * @param beforeRequestAdSdkTime
     * @param params
     */
    public static void reportAdRequestStartWithSdk(String eventName, int adId, String from, SdkInfo sdkInfo, int requestTimes, long beforeRequestAdSdkTime, HashMap<String, String> params) {
        // Same block gate as reportAdRequestStart. A blocked state drops the event before any
        // field is built.
        if (AdFactory.adRequestsBlocked) {
            LogHelper.d(TAG, "reportAdRequestStart2 风控不允许请求广告");
            return;
        }
        Map<String, String> values = new HashMap<>();
        values.put("user_group", "" + getUserGroup());
        values.put("adId", String.valueOf(adId));
        if (!TextUtils.isEmpty(from)) {
            values.put("from", from);
        }
        // A null sdkInfo only omits the version and provider fields; the event is still sent with
        // adId and the other fields.
        if (sdkInfo != null) {
            if (!StringUtil.isNull(sdkInfo.getSdkVersion())) {
                values.put("adSdkVersion", sdkInfo.getSdkVersion());
            }
            if (!StringUtil.isNull(sdkInfo.getSource())) {
                values.put("adProvider", sdkInfo.getSource());
            }
        }
        // requestTimes of 0 or below is treated as unknown and left out. For example, 3 is sent as
        // "3", while 0 adds nothing.
        if (requestTimes > 0) {
            values.put("requestTimes", String.valueOf(requestTimes));
        }
        // Only positive timestamps are formatted by TimeUtils3.formatElapsed into
        // before_request_ad_sdk_time.
        if (beforeRequestAdSdkTime > 0) {
            values.put("before_request_ad_sdk_time", TimeUtils3.formatElapsed(beforeRequestAdSdkTime));
        }
        if (params != null && params.size() > 0) {
            values.putAll(params);
        }
        reportEvent(eventName, values);
    }

    /**
     * 上报广告请求结束
     *
     * @param eventName
     * @param adId
     * @param isSuccess
     * @param errMsg
     * @param sdkInfo
     */
    public static void reportAdRequestEnd(String eventName, int adId, boolean isSuccess, String errMsg, SdkInfo sdkInfo) {
        reportAdRequestEnd(eventName, adId, isSuccess, errMsg, sdkInfo, null);
    }

    /**
     * 上报广告请求结束
     *
     * @param eventName
     * @param adId
     * @param isSuccess
     * @param errMsg
     * @param sdkInfo
     * @param from
     */
    public static void reportAdRequestEnd(String eventName, int adId, boolean isSuccess, String errMsg, SdkInfo sdkInfo, String from) {
        reportAdRequestEnd(eventName, adId, isSuccess, errMsg, sdkInfo, from, null);
    }

    /**
     * 上报广告请求结束
     *
     * @param eventName
     * @param adId
     * @param isSuccess
     * @param errMsg
     * @param sdkInfo
     * @param from
     * @param params
     */
    public static void reportAdRequestEnd(String eventName, int adId, boolean isSuccess, String errMsg, SdkInfo sdkInfo, String from, HashMap<String, String> params) {
        // Same gate as the start events, so an end event is never reported while requests are
        // blocked.
        if (AdFactory.adRequestsBlocked) {
            LogHelper.d(TAG, "reportAdRequestEnd 风控不允许请求广告");
            return;
        }
        Map<String, String> values = new HashMap<>();
        values.put("user_group", "" + getUserGroup());
        values.put("adId", String.valueOf(adId));
        // isSuccess is always present as "true" or "false". errMsg is added only on failure and
        // only when it is non-empty, so a success never carries an error text.
        values.put("isSuccess", String.valueOf(isSuccess));
        if (!TextUtils.isEmpty(from)) {
            values.put("from", from);
        }
        if (!isSuccess && !TextUtils.isEmpty(errMsg)) {
            values.put("errMsg", errMsg);
        }
        // Every SDK-derived field here, including the caller extras, is added only when sdkInfo is
        // non-null. With a null sdkInfo, params is not merged.
        if (sdkInfo != null) {
            if (!StringUtil.isNull(sdkInfo.getSdkVersion())) {
                values.put("adSdkVersion", sdkInfo.getSdkVersion());
            }
            if (!StringUtil.isNull(sdkInfo.getSource())) {
                values.put("adProvider", sdkInfo.getSource());
            }
            if (sdkInfo.getRequestTimes() > 0) {
                values.put("requestTimes", String.valueOf(sdkInfo.getRequestTimes()));
            }
            // Duration is computed only when both request start and end times are positive. For
            // example, a start of 0 leaves adRequestUseTime out rather than measuring from the
            // epoch.
            if (sdkInfo.getRequestStartTime() > 0 && sdkInfo.getRequestEndTime() > 0) {
                values.put("adRequestUseTime", TimeUtils3.formatDuration(sdkInfo.getRequestStartTime(), sdkInfo.getRequestEndTime()));
            }

            if (sdkInfo.getAdNum() > 0) {
                values.put("adNum", String.valueOf(sdkInfo.getAdNum()));
            }
            if (params != null && params.size() > 0) {
                values.putAll(params);
            }
        }
        reportEvent(eventName, values);
    }

    /**
     * @param eventName
     * @param adId
     * @param sdkInfo
     * @param requestTimes
     * @param from
     */
    public static void reportAdRequestTimes(String eventName, int adId, SdkInfo sdkInfo, int requestTimes, String from) {
        // Unlike the request start and end events, this one has no ad-request block gate, and from
        // is put even when null or empty. reportEvent then rewrites such a value to "is null".
        Map<String, String> values = new HashMap<>();
        values.put("user_group", "" + getUserGroup());
        values.put("adId", String.valueOf(adId));
        values.put("from", from);
        if (sdkInfo != null) {
            if (!StringUtil.isNull(sdkInfo.getSdkVersion())) {
                values.put("adSdkVersion", sdkInfo.getSdkVersion());
            }
            if (!StringUtil.isNull(sdkInfo.getSource())) {
                values.put("adProvider", sdkInfo.getSource());
            }
        }
        if (requestTimes > 0) {
            values.put("requestTimes", String.valueOf(requestTimes));
        }
        reportEvent(eventName, values);
    }

    /** The fields every event carries besides its own: user group, device, install and storage state. */
    public static HashMap<String, String> getCommonParams() {
        // Every value here is recomputed or read from a cache on each event. reportEvent merges
        // the map over the caller's fields, so these keys always win.
        HashMap<String, String> params = new HashMap<>();
        // 当前分组
        params.put("user_group", "" + getUserGroup());
        params.put("android_version", "" + Build.VERSION.SDK_INT);
        params.put("phone_model", Build.MODEL);
        params.put("phone_brand", Build.BRAND);
        // isNewUser may read install_time from preferences once and then caches the answer per
        // process.
        params.put("is_new_user", String.valueOf(isNewUser()));
        params.put("riskLevel", SmAntiFraudManager.getRiskLevelName());
        params.put("permission_click_ok", String.valueOf(PreferenceUtils.isCanUseNetwork(InitApp.getAppContext())));
        params.put("isBackground", String.valueOf(InitApp.isBackground()));
        params.put("isNativeOpen", String.valueOf(PreferenceUtils.isNativeOpen(InitApp.getAppContext())));
        params.put("installZFB", String.valueOf(isAlipayInstalled()));
        params.put("netWorkType", getNetworkTypeName());
        // Read from preferences only once per process, with -1 as the default. An unset preference
        // therefore maps to the "未知" label below.
        if (firstActiveStatus == null) {
            firstActiveStatus = SPUtils.getInstance().getInt("firstActiveStatus", -1);
        }
        if (firstActiveStatus == 0) {
            params.put("firstActiveStatus", "解锁");
        } else if (firstActiveStatus == 1) {
            params.put("firstActiveStatus", "锁屏");
        } else {
            params.put("firstActiveStatus", "未知");
        }
        // getStorageInfo returns null when no volume is found. In that case the three storage keys
        // are omitted rather than sent empty.
        String[] storageInfo = getStorageInfo();
        if (storageInfo != null) {
            params.put("total_storage_size", storageInfo[0]);
            params.put("available_storage_size", storageInfo[1]);
            params.put("use_storage_size_percent", storageInfo[2]);
        }
        params.put("activeTime", getInstallDurationText());
        //归因来源
        params.put("attributeSource", EventReporter.getAttributeSourceName());
        return params;
    }

    /**
     * 上报事件
     *
     * @param eventName
     * @param reports
     */
    public static void reportEvent(String eventName, Map<String, String> reports) {
        // Gates run in order: debug mode, SDK initialization, application context, then network or
        // privacy consent. The first gate that fails logs and drops the event without sending.
        if (debugMode) {
            LogHelper.d(TAG, "IsDebugMode = " + debugMode + " , reportEvent = " + eventName + ", reports = " + reports);
            return;
        }
        if (!ChannelSdkManager.getInstance().isInitialized()) {
            LogHelper.d(TAG, "report not init");
            return;
        }
        if (InitApp.getAppContext() == null) {
            LogHelper.d(TAG, "reportEvent = " + eventName + ", values = " + reports);
            return;
        }
        // Sending needs either the network preference or accepted privacy. The event is dropped
        // only when both are false.
        if (!PreferenceUtils.canUseNetwork(InitApp.getAppContext()) && !AppConfig.isPrivacyAccepted()) {
            LogHelper.d(TAG, "report not canUseNetwork");
            return;
        }
        // Checked after the gates but before the merge. A null map is never touched, and an empty
        // event name drops the event silently.
        if (TextUtils.isEmpty(eventName) || reports == null) {
            return;
        }
        // 当前分组 and the other shared fields replace any caller values under the same keys.
        reports.putAll(getCommonParams());
        LogHelper.d(TAG, "reportEvent = " + eventName + ", values = " + reports);
        JSONObject jsonObject = new JSONObject();
        try {
            // 保留关键字
            if (reservedKeys == null) {
                // Set up once on first use. Reports are sent from static methods without locking,
                // so first use from two threads could build it twice.
                reservedKeys = new HashSet<>();
                reservedKeys.add("id");
                reservedKeys.add("ts");
                reservedKeys.add("du");
                reservedKeys.add("token");

                reservedKeys.add("device_name");
                reservedKeys.add("device_model");
                reservedKeys.add("device_brand");
                reservedKeys.add("country");
                reservedKeys.add("city");
                reservedKeys.add("channel");
                reservedKeys.add("appkey");
                reservedKeys.add("app_version");
                reservedKeys.add("page");
                reservedKeys.add("path");
                reservedKeys.add("openid");
                reservedKeys.add("unionid");
            }
            // 与保留关键字同名的key改为 _关键字_，值超过252字节时截断
            for (Map.Entry<String, String> entry : new HashMap<>(reports).entrySet()) {
                String value = entry.getValue();
                String key = entry.getKey();
                // A reserved key is removed and re-added with underscores. For example, "page" →
                // "_page_" keeps its value, and the original key disappears from the map sent.
                if (reservedKeys.contains(key)) {
                    reports.remove(key);
                    key = "_" + key + "_";
                }
                // Empty values and the literal text "null" are sent as "is null". For example,
                // reportEventWithValue with a null value builds "null", which ends up as "is
                // null".
                if (TextUtils.isEmpty(value) || "null".equals(value)) {
                    value = "is null";
                } else {
                    try {
                        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
                        // Values longer than 252 UTF-8 bytes are cut to their first 252 bytes
                        // before sending. For example, a 300-byte value is sent as 252 bytes, and
                        // shorter values pass unchanged.
                        if (bytes.length > 252) {
                            byte[] utf8Bytes = new byte[252];
                            System.arraycopy(bytes, 0, utf8Bytes, 0, 252);
                            value = new String(utf8Bytes);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                reports.put(key, value);
                jsonObject.put(key, value);
            }
            // The mutated reports map, with common fields, renamed keys and capped values, is what
            // the analytics SDK receives. Any exception in this block is only logged.
            MobclickAgent.onEvent(InitApp.getAppContext(), eventName, reports);
        } catch (Exception e) {
            LogHelper.d(TAG, "onEvent Exception = " + e);
        }
    }

    public static boolean isAlipayInstalled() {
        if (alipayInstalled == null) {
            // Checks a fixed package name once and reuses the Boolean for the rest of the process.
            alipayInstalled = AppUtils.isAppInstalled("com.eg.android.AlipayGphone");
        }
        return alipayInstalled;
    }

    /**
     * 广告展示时的上报
     *
     * @param adId
     * @param sdkInfo
     * @param eventName
     */
    public static void reportAdShow(int adId, SdkInfo sdkInfo, String eventName) {
        reportAdShow(adId, sdkInfo, eventName, null);
    }

    /**
     * 广告展示时的上报
     *
     * @param adId
     * @param sdkInfo
     * @param eventName
     * @param from
     */
    public static void reportAdShow(int adId, SdkInfo sdkInfo, String eventName, String from) {
        reportAdShow(adId, sdkInfo, eventName, from, (HashMap<String, String>) null);
    }

    /**
     * 广告展示时的上报
     *
     * @param adId
     * @param sdkInfo
     * @param eventName
     * @param from
     * @param params
     */
    public static void reportAdShow(int adId, SdkInfo sdkInfo, String eventName, String from, HashMap<String, String> params) {
        // Show events have no ad-request block gate and no user_group here. user_group comes from
        // getCommonParams in reportEvent.
        Map<String, String> values = new HashMap<>();
        values.put("adId", String.valueOf(adId));
        if (sdkInfo != null) {
            if (!StringUtil.isNull(sdkInfo.getSdkVersion())) {
                values.put("adSdkVersion", sdkInfo.getSdkVersion());
            }
            if (!StringUtil.isNull(sdkInfo.getSource())) {
                values.put("adProvider", sdkInfo.getSource());
            }
            if (!StringUtil.isNull(sdkInfo.getAdPlaceId())) {
                values.put("adPlaceId", sdkInfo.getAdPlaceId());
            }
            if (sdkInfo.getRequestTimes() > 0) {
                values.put("requestTimes", String.valueOf(sdkInfo.getRequestTimes()));
            }
            // The elapsed time is measured from the show start when it is known, otherwise from
            // the request end. If neither time is positive, adShowUseTime is omitted.
            if (sdkInfo.getShowStartTime() > 0) {
                values.put("adShowUseTime", TimeUtils3.formatElapsed(sdkInfo.getShowStartTime()));
            } else if (sdkInfo.getRequestEndTime() > 0) {
                values.put("adShowUseTime", TimeUtils3.formatElapsed(sdkInfo.getRequestEndTime()));
            }
            // Maps ShowWay.ADVANCE to "提前" and FORCED to "强制". Any other value, including
            // defaults, becomes "普通".
            values.put("show_way", sdkInfo.getShowWay() == ShowWay.ADVANCE ? "提前" : (sdkInfo.getShowWay() == ShowWay.FORCED ? "强制" : "普通"));
        }
        if (!TextUtils.isEmpty(from)) {
            values.put("from", from);
        }
        if (params != null && params.size() > 0) {
            values.putAll(params);
        }
        reportEvent(eventName, values);
    }

    /**
     * 上报广告点击
     *
     * @param adId
     * @param ad
     * @param clickPos
     * @param eventName
     */
    public static void reportAdClick(int adId, SdkInfo ad, String clickPos, String eventName) {
        reportAdClick(adId, ad, clickPos, eventName, null);
    }

    /**
     * 上报广告点击
     *
     * @param adId
     * @param ad
     * @param clickPos
     * @param eventName
     * @param from
     */
    public static void reportAdClick(int adId, SdkInfo ad, String clickPos, String eventName, String from) {
        reportAdClick(adId, ad, clickPos, eventName, from, null);
    }

    /**
     * 上报广告点击
     *
     * @param adId
     * @param ad
     * @param clickPos
     * @param eventName
     * @param from
     * @param params
     */
    public static void reportAdClick(int adId, SdkInfo ad, String clickPos, String eventName, String from, HashMap<String, String> params) {
        // The clicked SdkInfo is handed to the application before the null check below, so a null
        // ad is stored there too.
        InitApp.getInstance().setClickSdkInfo(ad);
        Map<String, String> values = new HashMap<>();
        values.put("adId", String.valueOf(adId));
        if (ad != null) {
            int clickTimes = ad.getClickTimes();
            LogHelper.d(TAG, "clickTimes = " + clickTimes);
            values.put("clickTimes", String.valueOf(clickTimes));
            // Extra device fields are attached only when clickTimes is 0, 3, 6, 9 or 12. A
            // multiple of three above 12, or any non-multiple such as 4, gets none.
            if (clickTimes <= 12 && clickTimes % 3 == 0) {
                values.put("installWechat", String.valueOf(AppUtils.isAppInstalled("com.tencent.mm")));
                values.put("installDY", String.valueOf(AppUtils.isAppInstalled("com.ss.android.ugc.aweme")));
                values.put("installKS", String.valueOf(AppUtils.isAppInstalled("com.smile.gifmaker")));
                values.put("installTT", String.valueOf(AppUtils.isAppInstalled("com.ss.android.article.news")));
                values.put("isAdbEnable", String.valueOf(BlackListUtils.isAdbEnabledSafe(InitApp.getAppContext())));
                values.put("androidVersion", String.valueOf(Build.VERSION.SDK_INT));
                values.put("batteryLevel", String.valueOf(InitApp.getInstance().getBatteryLevel()));
            }
            if (!StringUtil.isNull(ad.getSdkVersion())) {
                values.put("adSdkVersion", ad.getSdkVersion());
            }
            if (!StringUtil.isNull(ad.getSource())) {
                values.put("adProvider", ad.getSource());
            }
            if (!StringUtil.isNull(ad.getAdPlaceId())) {
                values.put("adPlaceId", ad.getAdPlaceId());
            }
            if (ad.getRequestTimes() > 0) {
                values.put("requestTimes", String.valueOf(ad.getRequestTimes()));
            }
        }
        if (!TextUtils.isEmpty(from)) {
            values.put("from", from);
        }
        if (params != null && params.size() > 0) {
            values.putAll(params);
        }
        // clickPos is written after the caller extras, so a "clickPos" entry in params is always
        // replaced by the argument, even when that argument is null.
        values.put("clickPos", clickPos);
        reportEvent(eventName, values);
    }


    /**
     * 卡片点击
     *
     * @param mCard
     * @param clickType
     * @param isClickReport
     */
    public static void reportCardClick(CardBaseBean mCard, int clickType, boolean isClickReport) {
        // The default label comes from a string resource. Only click types 1 and 2 replace it, so
        // mCard must be non-null whenever isClickReport is true.
        String clickName = InitApp.getAppContext().getString(R.string.user_detail_not_set);
        if (clickType == 1) {//h5
            clickName = "h5";
        } else if (clickType == 2) {//deeplink
            clickName = "deeplink";
        }
        if (isClickReport) {
            Map<String, String> values = new HashMap<>();
            values.put("card_type", String.valueOf(mCard.getCardType()));
            values.put("click_type", clickName);
            if (!StringUtil.isNull(mCard.getClickUrl())) {
                values.put("click_url", String.valueOf(mCard.getClickUrl()));
            }
            LogHelper.d(TAG, "click  values = " + values);
            reportEvent("mz_report_other_card_click", values);
        }
    }

    /**
     * 上报简单的事件
     *
     * @param eventName
     */
    public static void reportSimpleEvent(String eventName) {
        Map<String, String> values = new HashMap<>();
        // Sends just user_group. In reportEvent it is overwritten by the same common value, so the
        // event carries only the common fields.
        values.put("user_group", "" + getUserGroup());
        reportEvent(eventName, values);
    }

    /**
     * 上报简单的事件
     *
     * @param eventName
     * @param normalValue
     */
    public static void reportEventWithValue(String eventName, String normalValue) {
        Map<String, String> values = new HashMap<>();
        values.put("user_group", "" + getUserGroup());
        // The "" + prefix turns a null argument into the text "null", which reportEvent then sends
        // as "is null".
        values.put("normal_value", "" + normalValue);
        reportEvent(eventName, values);
    }

    public static int getUserGroup() {
        // Both network checks return 0 without caching. Once network use is allowed, a later call
        // computes and caches the real group.
        if (!PreferenceUtils.isCanUseNetwork(InitApp.getAppContext())) {
            LogHelper.e(TAG, "getUserGroup not allow use network");
            return 0;
        }
        if (!PreferenceUtils.canUseNetwork(InitApp.getAppContext()) && !AppConfig.isPrivacyAccepted()) {
            LogHelper.e(TAG, "getInstallAppPackages not canUseNetwork");
            return 0;
        }
        // A cached value is reused only if positive, so the hash of the android id and device
        // token is computed at most once per process.
        if (cachedUserGroup > 0) {
            return cachedUserGroup;
        }
        String androidId = DeviceInfo.getAndroidId(InitApp.getAppContext());
        String deviceToken = PreferenceUtils.getDeviceToken(InitApp.getAppContext());
        String key = androidId + "_" + deviceToken;
        LogHelper.d(TAG, "getUserGroup key = " + key);
        // Maps the key's hashCode into groups 1 to 12. For example, a hash of -25 gives abs 25, 25
        // % 12 = 1, so the group is 2.
        cachedUserGroup = (Math.abs(key.hashCode()) % 12) + 1;  // 分12组
        LogHelper.d(TAG, "getUserGroup sUserGroup = " + cachedUserGroup);
        return cachedUserGroup;
    }

    /**
     * 获取当前归因来源
     *
     * @return
     */
    public static String getAttributeSourceName() {
        int attributeSource = ConfigUtils.getInstance().getAttributeSource();
        // Codes outside -1 to 8 are sent as the bare number in text. For example, 9 is sent as
        // "9".
        String attributeSourceName = String.valueOf(attributeSource);
        switch (attributeSource) {
            case -1:
                attributeSourceName = "未知";
                break;
            case 0:
                attributeSourceName = "非归因";
                break;
            case 1:
                attributeSourceName = "归因_vivo";
                break;
            case 2:
                attributeSourceName = "归因_巨量";
                break;
            case 3:
                attributeSourceName = "归因_oppo";
                break;
            case 4:
                attributeSourceName = "归因_oppo代理";
                break;
            case 5:
                attributeSourceName = "归因_魅族";
                break;
            case 6:
                attributeSourceName = "归因_小米安全中心";
                break;
            case 7:
                attributeSourceName = "归因_华为1";
                break;
            case 8:
                attributeSourceName = "归因_快手";
                break;
        }
        return attributeSourceName;
    }


    /**
     * 是否是重复的数据
     *
     * @return
     */
    public static synchronized boolean isDuplicate(String eventKey) {
        // Empty keys are never recorded and are always treated as new.
        if (TextUtils.isEmpty(eventKey)) {
            return false;
        }
        // The check also records the key: a first call returns false and adds it, and a second
        // call with the same key within the window returns true.
        if (recentReportKeys.contains(eventKey)) {
            // 重复了
            return true;
        }
        // At 100 entries the oldest key is evicted first. A key reported 101 distinct keys ago
        // counts as new again.
        if (recentReportKeys.size() >= 100) {
            recentReportKeys.remove(0);
        }
        recentReportKeys.add(eventKey);
        return false;
    }

    public static boolean isCardReported(CardBaseBean card) {
        // A null card is reported as already seen, so callers skip it instead of recording a key.
        if (card == null) {
            LogHelper.d(TAG, "isReport null");
            return true;
        }
        // The key is based on the object's hashCode. The "card-" and "ad-" prefixes keep card and
        // ad hashes from matching each other in the shared window.
        String eventKey = "card-" + card.hashCode();
        return isDuplicate(eventKey);
    }

    public static boolean isAdReported(YoYoAd sdkInfo) {
        if (sdkInfo == null) {
            LogHelper.d(TAG, "isReport null");
            return true;
        }
        String eventKey = "ad-" + sdkInfo.hashCode();
        return isDuplicate(eventKey);
    }

    // The forms the callers use for the three checks above.
    public static boolean isReported(String eventKey) {
        // Each alias below records the key as a side effect. Calling isExposed(ad) and then
        // isReported(ad) on the same ad returns false and then true.
        return isDuplicate(eventKey);
    }

    public static boolean isReported(CardBaseBean card) {
        return isCardReported(card);
    }

    public static boolean isReported(YoYoAd ad) {
        return isAdReported(ad);
    }

    public static boolean hasExposed(YoYoAd ad) {
        return isAdReported(ad);
    }

    public static boolean isExposed(YoYoAd ad) {
        return isAdReported(ad);
    }

    public static boolean isExposed(CardBaseBean card) {
        return isCardReported(card);
    }

    public static boolean hasReported(String eventKey) {
        return isDuplicate(eventKey);
    }

    // The shorter names the callers report events and ad events under.
    public static void report(String eventName) {
        // Like reportEvent(String) below, this sends the event with only user_group and the common
        // fields.
        reportSimpleEvent(eventName);
    }

    public static void reportEvent(String eventName) {
        reportSimpleEvent(eventName);
    }

    public static void report(String eventName, Map<String, String> params) {
        // The caller's map is modified in place by reportEvent, which merges common fields,
        // renames keys and caps values. A null map is dropped.
        reportEvent(eventName, params);
    }

    public static void reportWithParams(String eventName, Map<String, String> params) {
        reportEvent(eventName, params);
    }

    public static void reportEventWithParams(String eventName, Map<String, String> params) {
        reportEvent(eventName, params);
    }

    public static void reportEventMap(String eventName, Map<String, String> params) {
        reportEvent(eventName, params);
    }

    /** A button of the home list (name) and the state it showed. */
    public static void reportClick(String name, String status) {
        // Feeds the persisted home-list click counter and the "report_home_list_click" event.
        reportHomeListClick(name, status);
    }

    public static void reportClick(int adId, SdkInfo sdkInfo, String clickPos, String eventName) {
        // These forwarders keep their targets' behavior, including the ad-request block gate on
        // the request-start and request-end forms.
        reportAdClick(adId, sdkInfo, clickPos, eventName);
    }

    public static void reportClick(int adId, SdkInfo sdkInfo, String clickPos, String eventName, String from) {
        reportAdClick(adId, sdkInfo, clickPos, eventName, from);
    }

    public static void reportExposure(int adId, SdkInfo sdkInfo, String eventName) {
        reportAdShow(adId, sdkInfo, eventName);
    }

    public static void reportRequestStart(String eventName, int adId, String from) {
        reportAdRequestStart(eventName, adId, from);
    }

    public static void reportRequestEnd(String eventName, int adId, boolean isSuccess, String errMsg, SdkInfo sdkInfo, String from) {
        reportAdRequestEnd(eventName, adId, isSuccess, errMsg, sdkInfo, from);
    }

    public static void reportAdResult(String eventName, int adId, boolean isSuccess, String errMsg, SdkInfo sdkInfo, String from) {
        reportAdRequestEnd(eventName, adId, isSuccess, errMsg, sdkInfo, from);
    }

    public static void reportSdkRequestStart(String eventName, int adId, String from, SdkInfo sdkInfo, int requestTimes) {
        reportAdRequestStartWithSdk(eventName, adId, from, sdkInfo, requestTimes);
    }

    public static void reportAdRequest(String eventName, int adId, String from, SdkInfo sdkInfo, int requestTimes) {
        reportAdRequestStartWithSdk(eventName, adId, from, sdkInfo, requestTimes);
    }

    /**
     * 获取类别后缀
     *
     * @param type
     * @return
     */
    public static String getSuffixByType(int type) {
        // Types without a mapping return the bare number with no leading underscore. For example,
        // 7 gives "7", while 3 gives "_clear_garbage".
        String suffix = "" + type;
        if (type == 3) {
            suffix = "_clear_garbage";
        } else if (type == 2) {
            suffix = "_clear_app";
        } else if (type == 1) {
            suffix = "_charge";
        } else if (type == 4) {
            suffix = "_feed";
        } else if (type == 5) {
            suffix = "_hot_topic_new";
        } else if (type == 6) {
            suffix = "_quick_lock";
        }
        return suffix;
    }

    /**
     * 页面加载成功上报
     *
     */
    public static void reportPageLoadSuccess(String useTime, String from, String cleanName) {
        // The flag is public and static, so only the first call per process reports unless other
        // code resets it.
        if (!pageLoadReported) {
            pageLoadReported = true;
            reportEvent("mz_report_information_page_load_success", new HashMap<String, String>() {{
                put("from", from);
                put("cleanName", cleanName);
                put("load_time", useTime);
            }});
            // Only the "lock_screen" source records action 2 with FrequencyController. Other
            // sources report the event without touching the frequency count.
            if (TextUtils.equals(from, "lock_screen")) {
                FrequencyController.recordAction(InitApp.getAppContext(), 2, 0);
            }
        }
    }

    /**
     * 首个信息流曝光
     */
    public static void reportFirstFeedExposure() {
        // One-shot per process via a public flag, like the page-load report.
        if (!firstFeedExposureReported) {
            firstFeedExposureReported = true;
            reportSimpleEvent("mz_report_information_first_feed_exposure_success");
        }
    }

    /**
     * mini tab 相关上报
     *
     * @param eventName
     * @param miniTabBean
     */
    public static void reportMiniTab(String eventName, MiniTabBean miniTabBean) {
        // A null bean is ignored and no event is sent.
        if (miniTabBean != null) {
            Map<String, String> values = new HashMap<>();
            values.put("tab_name", miniTabBean.getTabName());
            values.put("tab_id", String.valueOf(miniTabBean.getTabId()));
            values.put("show_tips", String.valueOf(miniTabBean.isShowTips()));
            reportEvent(eventName, values);
        }
    }

    /**
     * 上报锁屏信息曝光失败
     *
     * @param isConfigValid
     */
    public static void reportDeskNoticeExposureFail(String isConfigValid) {
        // Wraps the single field in an anonymous HashMap subclass. reportEvent then adds the
        // common fields to that map.
        reportEvent("mz_report_desk_notification_exposure_fail", new HashMap<String, String>() {{
            put("isConfigValid", isConfigValid);
        }});
    }

    /**
     * 上报事件来源
     *
     * @param eventName
     * @param from
     */
    public static void reportEventFrom(String eventName, String from) {
        reportEvent(eventName, new HashMap<String, String>() {{
            put("from", from);
        }});
    }

    /**
     * 上报http事件数据
     *
     * @param context
     * @param type
     */
    public static void reportDataByHttp(Context context, int type) {
        // Defaults reportDefaultEvent to true, so the numbered report is also mirrored as an
        // analytics event named by getReportEventName.
        reportDataByHttp(context, type, true);
    }

    /**
     * 上报http事件数据
     *
     * @param context
     * @param type
     */
    public static void reportDataByHttp(Context context, int type, boolean reportDefaultEvent) {
        reportDataByHttp(context, type, reportDefaultEvent, null);
    }

    /**
     * 上报http事件数据
     *
     * @param context
     * @param type
     */
    public static void reportDataByHttp(Context context, int type, boolean reportDefaultEvent, Map<String, String> reports) {
        // The gates are checked in order: SDK initialization, the network preference for the given
        // context, then network-or-privacy on the application context. Any failure logs and
        // returns before the request body is built.
        if (!ChannelSdkManager.getInstance().isInitialized()) {
            LogHelper.d(TAG, "report not init");
            return;
        }
        if (!PreferenceUtils.isCanUseNetwork(context)) {
            LogHelper.d(TAG, "reportDataByHttp IS_APP_STORE_VERSION");
            return;
        }
        if (!PreferenceUtils.canUseNetwork(InitApp.getAppContext()) && !AppConfig.isPrivacyAccepted()) {
            LogHelper.d(TAG, "report not canUseNetwork");
            return;
        }
        String typeName = getReportEventName(type);
        // The query string starts from BasePresenter2's default fields and then gets type,
        // typeName, channel, product type, risk level and device id. requestId is added only when
        // present.
        StringBuilder stringBuffer = BasePresenter2.getDefaultBuild(context);
        stringBuffer.append("&type=");
        stringBuffer.append(type);
        stringBuffer.append("&dexVersionCode=");
        stringBuffer.append(AdConfigPresenter.getVersionCode(context));
        stringBuffer.append("&typeName=");
        stringBuffer.append(typeName);
        stringBuffer.append("&channel=");
        stringBuffer.append(InitApp.getInstance().getChannelType());
        stringBuffer.append("&productType=");
        stringBuffer.append(InitApp.getInstance().getProductType());
        stringBuffer.append("&riskLevel=" + SmAntiFraudManager.getRiskLevel());
        stringBuffer.append("&smDeviceId=" + SmAntiFraudManager.getDeviceId());
        if (!TextUtils.isEmpty(LaunchHelper.requestId)) {
            stringBuffer.append("&requestId=");
            stringBuffer.append(LaunchHelper.requestId);
        }
        // Caller entries are appended raw as "&key=value" in the map's iteration order.
        if (reports != null && reports.size() > 0) {
            for (Map.Entry<String, String> entry : reports.entrySet()) {
                stringBuffer.append("&" + entry.getKey() + "=");
                stringBuffer.append(entry.getValue());
            }
        }
        if (reportDefaultEvent) {
            Map<String, String> values = new HashMap<>();
            // The mirror event gets a copy of reports, so the mutations reportEvent makes do not
            // leak into the caller's map, which was already appended above.
            if (reports != null && reports.size() > 0) {
                values.putAll(reports);
            }
            reportEvent(typeName, values);
        }
        LogHelper.d(TAG, "reportDataByHttp type = " + type + ", typeName = " + typeName + ", buffer = " + stringBuffer);
        // The whole query string goes through BasePresenter2.encrypt. The second argument reports
        // "1" or "0" from ShowWay.encryptEnabled alongside it.
        String realBody = BasePresenter2.encrypt(stringBuffer);
        String encryptBody = ShowWay.encryptEnabled ? "1" : "0";
        // Runs the request on the io scheduler with a 10-second timeout and handles the result on
        // the main thread. Errors, including the timeout, only reach the logging handler.
        RetrofitManager.getDefaultRetrofit().create(FraudApi.class)
                .reportData(realBody, encryptBody)
                .subscribeOn(Schedulers.io())
                .timeout(10, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseBean_ -> {
                    if (baseBean_ != null) {
                        LogHelper.d(TAG, "reportDataByHttp status = " + baseBean_.getResp_status());
                        // Only a type 104 or 105 report with response status "1000" stores the app
                        // version code. For example, status "1000" on type 102 stores nothing.
                        if ((type == 104 || type == 105)
                                && "1000".equals(baseBean_.getResp_status())) {
                            // 保存本地版本码
                            int versionCode = 0;
                            try {
                                versionCode = AppUtils.getAppVersionCode();
                            } catch (Exception ignored) {
                            }
                            // A version code of 0, whether read or from a failed lookup, is not
                            // saved, so the stored value is never cleared to 0.
                            if (versionCode > 0) {
                                PreferenceUtils.savePreference(context, "report_version_code", versionCode, "common");
                            }
                        }
                    } else {
                        LogHelper.d(TAG, "reportDataByHttp result is null");
                    }
                }, throwable -> {
                    LogHelper.e(TAG, "reportDataByHttp throwable = " + throwable);
                });
    }

    private static String getReportEventName(int type) {
        String typeName;
        switch (type) {
            case 115:
                typeName = "report_application_start";
                break;
            case 114:
                typeName = "report_new_user_active";
                break;
            case 113:
                typeName = "report_new_user_foreground";
                break;
            case 112:
                typeName = "report_first_app_foreground";
                break;
            case 111:
                typeName = "report_main_page_show";
                break;
            case 108:
                typeName = "report_splash_page_show";
                break;
            case 109:
                typeName = "report_splash_ad_show";
                break;
            case 102:
                typeName = "mm_active";
                break;
            case 104:
                typeName = "mm_new_user";
                break;
            case 105:
                typeName = "mm_update_user";
                break;
            case 110:
                typeName = "report_permission_dialog_show";
                break;
            case 106:
                typeName = "mm_start_request_config";
                break;
            case 101:
                typeName = "mm_request_config_success";
                break;
            case 103:
                typeName = "mm_request_config_success_not_work";
                break;
            case 107:
                typeName = "mm_request_config_failed";
                break;
            default:
                // Unmapped types fall back to their number as text. That text also becomes the
                // analytics event name when reportDefaultEvent is true.
                typeName = "" + type;
                break;
        }
        return typeName;
    }

    /**
     * 存储信息：总大小、可用大小、百分比，缓存1小时
     *
     * @return
     */
    public static String[] getStorageInfo() {
        // The cache is reused for up to 3,600,000 ms from the last successful read. A null result
        // from an earlier call is never cached, so the next call retries.
        if (cachedStorageSizes != null && (System.currentTimeMillis() - storageCacheTime) <= 3600 * 1000) {
            return cachedStorageSizes;
        }
        // 获取存储信息
        List<SDVolume> volumes = StorageManager2.getInstance(InitApp.getAppContext(), false).getVolumeList(false);
        String[] storageSizes = null;
        SDVolume sdVolume = null;
        // Only the first volume in the list is measured. An empty list leaves storageSizes null,
        // which is returned without touching the cache.
        if (volumes.size() > 0) {
            sdVolume = volumes.get(0);
        }
        if (sdVolume != null) {
            long[] volumeSizes = StorageManager2.getInstance(InitApp.getAppContext(), false).getVolumeSize(sdVolume);
            long totalSize = volumeSizes[0];
            long availableSize = volumeSizes[1];
            String storageSize = SizeFormatter.formatSize(totalSize);
            String cleanedSize = SizeFormatter.formatSize(availableSize);
            // The sizes are formatted by SizeFormatter. The third entry is percentOf(available,
            // total) with "%" appended.
            storageSizes = new String[]{storageSize, cleanedSize, SizeFormatter.percentOf(availableSize, totalSize) + "%"};
            cachedStorageSizes = storageSizes;
            storageCacheTime = System.currentTimeMillis();
        }
        return storageSizes;
    }

    /**
     * 按安装时长（1天、1小时、5分钟）上报新用户激活
     */
    public static void reportNewUserActiveIfNeed() {
        long now = System.currentTimeMillis();
        // The 15-second throttle applies only while a milestone of 0 or more is held. While the
        // value is null, -1 or -999, every call runs the full check.
        if (lastUserActiveType != null && lastUserActiveType >= 0 && Math.abs(now - lastActiveReportTime) < 15 * 1000) {
            LogHelper.e(TAG, "reportNewUserActiveIfNeed is too fast");
            return;
        }
        lastActiveReportTime = now;
        if (lastUserActiveType == null) {
            lastUserActiveType = SPUtils.getInstance().getLong("report_user_active_type", -1);
        }
        LogHelper.e(TAG, "reportNewUserActiveIfNeed sLastUserActiveType = " + lastUserActiveType);
        // A milestone below -1, such as -999 from getActiveIntervalType, fails this test on later
        // calls in the same process, so those calls do nothing more.
        if (lastUserActiveType >= -1) {
            long type = getActiveIntervalType();
            LogHelper.e(TAG, "reportNewUserActiveIfNeed type = " + type);
            // Reports only when the milestone rises. For example, stored 0 and now 3600 sends type
            // 114 with activeInterval "3600", while 3600 again sends nothing.
            if (type > lastUserActiveType) {
                lastUserActiveType = type;
                // Persisted before the request is sent, so a failed HTTP call is not retried for
                // the same milestone.
                SPUtils.getInstance().put("report_user_active_type", type);
                reportDataByHttp(InitApp.getAppContext(), 114, true, new HashMap<String, String>() {{
                    put("activeInterval", String.valueOf(type));
                    put("isKeyguardLocked", String.valueOf(KeyguardUtils.isKeyguardLocked()));
                    put("isScreenOn", String.valueOf(ScreenUtils2.isScreenOn(InitApp.getAppContext())));
                    put("adShowTimes", String.valueOf(SPUtils.getInstance().getInt("adShowTimes", 0)));
                    put("hasSimCard", String.valueOf(DeviceInfo.hasSimCard(InitApp.getAppContext())));
                }});
                LogHelper.e(TAG, "reportNewUserActiveIfNeed reportDataByHttp type = " + type);
            }
            // The in-memory value follows the latest computation even when it is lower than the
            // stored one. The preference keeps the highest milestone reported.
            lastUserActiveType = type;
        }
    }

    private static long getActiveIntervalType() {
        // Falls back to the current time when no install_time is stored and sets
        // installTimeGenerated. The same fallback appears in isNewUser and getInstallDurationText,
        // so whichever runs first fixes installTime.
        if (installTime == 0) {
            installTime = SPUtils.getInstance().getLong("install_time", 0);//安装时间
            if (installTime == 0) {
                installTimeGenerated = true;
                installTime = System.currentTimeMillis();
            }
        }
        long now = System.currentTimeMillis();
        // Age in seconds since install. Math.abs makes an install time in the future count as the
        // same age in the past.
        long interval = Math.abs(now - installTime) / 1000;//秒
        if (activeIntervals == null || activeIntervals.size() == 0) {
            activeIntervals = new ArrayList<>();
            activeIntervals.add(24 * 60 * 60);//1天
            activeIntervals.add(60 * 60);//1小时
            activeIntervals.add(5 * 60);//5分钟
            activeIntervals.add(0);
        }
        List<Integer> copy = new ArrayList<>();
        // Collections.copy needs the destination to be at least as long as the source, so the list
        // is first padded with nulls to the same size.
        CollectionUtils.addAll(copy, new Integer[(activeIntervals.size())]);
        Collections.copy(copy, activeIntervals);
        //将激活时间由大到小排序
        if (copy.size() > 1) {
            try {
                // Sorts milestones largest first. A sort failure, for example from a null element
                // in a list set through setActiveIntervals, is swallowed and the unsorted copy is
                // used.
                Collections.sort(copy, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        return compareIntegers((Integer) o1, (Integer) o2);
                    }

                    public int compareIntegers(Integer i1, Integer i2) {
                        return i2 - i1;
                    }
                });
            } catch (Exception e) {
            }
        }
        if (copy.size() > 0) {
            long type;
            boolean isGreat = false;
            int maxIntervalTime = copy.get(0);
            // Upper bound for the largest milestone. With 86400 the bound is 86400 * 12 / 10 =
            // 103680 seconds, and ages at or past it match no milestone.
            int lastIntervalTime = maxIntervalTime * 12 / 10;// 最大激活时间 = 最高激活时间*1.2
            // Returns the largest milestone the age has reached. For defaults with age 4000: 86400
            // is not reached, 3600 is, so 3600. Age 100 gives 0, and age 90000 gives 86400 because
            // 90000 < 103680.
            for (int t : copy) {
                type = t;
                if (interval < type) {
                    isGreat = true;
                } else {
                    if (isGreat || interval < lastIntervalTime) {
                        return type;
                    }
                    break;
                }
            }
            // -1 means the age is below every milestone, which can happen only when the list has
            // no 0. -999 means the age is past 1.2 times the largest milestone, for example 200000
            // seconds with the defaults.
            if (isGreat) {
                return -1;
            }
        }
        return -999;
    }

    public static boolean isNewUser() {
        // After one false answer the install date is never checked again in this process. A true
        // answer is re-checked on every call, so crossing midnight flips it.
        if (!isNewUserCached) { //缓存当前值减少读取次数
            return false;
        }
        if (installTime == 0) {
            installTime = SPUtils.getInstance().getLong("install_time", 0);//安装时间
            if (installTime == 0) {
                installTimeGenerated = true;
                installTime = System.currentTimeMillis();
            }
        }
        isNewUserCached = TimeUtils3.isToday(installTime);//安装当天为新用户
        return isNewUserCached;
    }

    public static void setActiveIntervals(List<Integer> activeIntervals) {
        // Replaces the milestone list used by getActiveIntervalType. A null or empty list makes
        // the defaults be rebuilt on next use.
        EventReporter.activeIntervals = activeIntervals;
    }

    public static HashMap<String, String> getCachedInstallApps() {
        if (cachedInstallApps == null) {
            // Checks a fixed set of package names plus adb, Android version and battery level. The
            // result is built once and shared, so callers should not modify the returned map.
            cachedInstallApps = new HashMap<String, String>() {
                {
                    put("installWechat", String.valueOf(AppUtils.isAppInstalled("com.tencent.mm")));
                    put("installDY", String.valueOf(AppUtils.isAppInstalled("com.ss.android.ugc.aweme")));
                    put("installKS", String.valueOf(AppUtils.isAppInstalled("com.smile.gifmaker")));
                    put("installZFB", String.valueOf(AppUtils.isAppInstalled("com.eg.android.AlipayGphone")));
                    put("installTT", String.valueOf(AppUtils.isAppInstalled("com.ss.android.article.news")));
                    put("isAdbEnable", String.valueOf(BlackListUtils.isAdbEnabledSafe(InitApp.getAppContext())));
                    put("androidVersion", String.valueOf(Build.VERSION.SDK_INT));
                    put("batteryLevel", String.valueOf(InitApp.getInstance().getBatteryLevel()));
                }
            };
        }
        return cachedInstallApps;
    }

    /**
     * 安装时长
     *
     * @return
     */
    public static String getInstallDurationText() {
        if (installTime == 0) {
            installTime = SPUtils.getInstance().getLong("install_time", 0);//安装时间
            if (installTime == 0) {
                installTimeGenerated = true;
                installTime = System.currentTimeMillis();
            }
        }
        long nowMills = System.currentTimeMillis();
        // No Math.abs here, unlike getActiveIntervalType. An install time in the future returns
        // the clock text instead of a duration.
        long interval = nowMills - installTime;//计算时间差
        if (interval < 0) {
            return "手机时间不准确";
        } else if (interval < 60 * 1000) {
            return interval / 1000 + "秒";
        } else if (interval < 60 * 60 * 1000) {
            return interval / (1000 * 60) + "分";
        } else if (interval < 24 * 60 * 60 * 1000) {
            return interval / (1000 * 60 * 60) + "小时";
        } else {
            return interval / (1000 * 60 * 60 * 24) + "天";
        }
    }

    /**
     * A lock-screen feed ad came on screen: counted as an ad exposure (action 4) for the
     * frequency control, as the lock-screen ad cards count theirs.
     */
    public static void reportLockScreenAdShow() {
        // Only records the frequency action; no analytics event is sent from here.
        FrequencyController.recordAction(InitApp.getAppContext(), 4, 0);
    }

    public static void reportHomeListClick(String name, String status) {
        if (homeListClickTimes == 0) {
            // Loaded from the "wifi" preferences file only while the in-memory count is 0.
            homeListClickTimes = SPUtils.getInstance("wifi").getInt("homeListClickTimes", 0);
        }
        homeListClickTimes++;
        // Capped at 10000. Once there, each click still persists and reports 10000.
        if (homeListClickTimes > 10000) {
            homeListClickTimes = 10000;
        }
        SPUtils.getInstance("wifi").put("homeListClickTimes", homeListClickTimes);
        // The counter is read inside the anonymous map's initializer after the increment, so the
        // event carries the new total. status is added only when non-empty.
        reportEvent("report_home_list_click", new HashMap<String, String>() {{
            put("name", name);
            put("clickTimes", String.valueOf(homeListClickTimes));
            if (!TextUtils.isEmpty(status)) {
                put("status", status);
            }
        }});
    }

    private static String getNetworkTypeName() {
        NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType();
        // Only no-network and Wi-Fi have their own labels. Every other type, including unknown
        // ones, is reported as mobile data.
        if (networkType == NetworkUtils.NetworkType.NETWORK_NO) {
            return "无网络";
        } else if (networkType == NetworkUtils.NetworkType.NETWORK_WIFI) {
            return "WiFi";
        } else {
            return "数据网络";
        }
    }
}
