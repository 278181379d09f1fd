/*
 * Enforces per-period ad quotas by comparing server limits, set through setAdQuotaConfigBean, with
 * counts kept locally in shared preferences, so that isAllowRequestAd can decide whether a new ad
 * request may go ahead. saveConfigToMap flattens both sides into maps keyed the same way, so each
 * check looks up a local count and a configured limit under one key and passes them to needStop.
 * needStop applies the configured follow-up strategy once the count reaches the limit.
 * recordAdAction raises the local counters and persists them, and getAdQuotaSaveBean loads them or
 * starts a new period when the reset interval has passed. The config must be set first: while it
 * is null, requests are always allowed and nothing is recorded.
 */
package com.vallaria.ad.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.vallaria.ad.bean.AdQuotaConfigBean;
import com.vallaria.ad.bean.AdQuotaLimitDetailBean;
import com.vallaria.ad.bean.AdQuotaSaveBean;
import com.vallaria.ad.main.IAdFactory;
import com.vallaria.yoyoplat.util.GsonUtil;
import com.vallaria.yoyoplat.util.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdQuotaManager {
    private static final String TAG = AdQuotaManager.class.getSimpleName();
    //广告配额配置
    private static AdQuotaConfigBean sAdQuotaConfigBean;
    //本地保存配额
    private static AdQuotaSaveBean sAdQuotaSaveBean;
    /**
     * Optional single listener notified when a strategy of the form 61_<number> is reached; while
     * it is null such strategies do nothing.
     */
    private static AdQuotaCallback mAdQuotaCallback;
    //key: "total_动作" 或 "广告类型_广告平台_动作"
    private static Map<String, AdQuotaData> mConfigTimesAndStrategy = new HashMap<>();
    /**
     * Same keys as mConfigTimesAndStrategy, but holding the counts reached locally; handleAction
     * compares the two entries that share a key.
     */
    private static Map<String, AdQuotaData> mLocalTimesAndStrategy = new HashMap<>();

    public static AdQuotaConfigBean getAdQuotaConfigBean() {
        return sAdQuotaConfigBean;
    }

    /**
     * Rebuilds the config map at once, so a new config applies from the next check; the saved bean
     * and local map are not touched here, so its reset interval and strategies reach them only
     * when a new period starts.
     */
    public static void setAdQuotaConfigBean(AdQuotaConfigBean adQuota) {
        sAdQuotaConfigBean = adQuota;
        //整理配置的广告配额map
        saveConfigToMap(sAdQuotaConfigBean, mConfigTimesAndStrategy);
        LogUtil.logError(TAG, "后台广告配额配置 sAdQuotaConfigBean = " + sAdQuotaConfigBean + "\n");
        LogUtil.logError(TAG, "后台广告配额配置 mConfigTimesAndStrategy = "
                + GsonUtil.toJson(mConfigTimesAndStrategy) + "\n");
    }

    /**
     * Lazily loads the saved counters from preferences on first use, then starts a new period if
     * none was saved or if the time since startTime exceeds resetInterval hours; for example a
     * resetInterval of 24 gives a window of 86,400,000 ms. Returns null while no config is set.
     */
    public static AdQuotaSaveBean getAdQuotaSaveBean(Context context) {
        if (sAdQuotaConfigBean == null) {
            return null;
        }
        boolean adConfigUpdate = false;
        if (sAdQuotaSaveBean == null) {
            try {
                String adQuotaJson = (String) SPUtils.get(context, "AdQuotaSaveBean", "");
                if (!TextUtils.isEmpty(adQuotaJson)) {
                    sAdQuotaSaveBean = GsonUtil.fromJson(adQuotaJson, AdQuotaSaveBean.class);
                    // Flagged so the local map is rebuilt from the freshly loaded bean below;
                    // otherwise the map built by an earlier call is reused.
                    adConfigUpdate = true;
                }
            } catch (Exception e) {
                LogUtil.logError(TAG, "getAdQuotaSaveBean " + e);
            }
        }
        //判断是否在重置时间内
        if (sAdQuotaSaveBean == null || Math.abs(System.currentTimeMillis() - sAdQuotaSaveBean.getStartTime())
                > sAdQuotaSaveBean.getResetInterval() * 3600000L) {
            //sAdQuotaSaveBean为空或者超过重置时间，则重置sAdQuotaSaveBean
            sAdQuotaSaveBean = new AdQuotaSaveBean();
            // The new period copies the reset interval and the three total strategies from the
            // config; startTime is not set here but by recordAdAction on the first recorded
            // action.
            sAdQuotaSaveBean.setResetInterval(sAdQuotaConfigBean.getResetInterval());
            sAdQuotaSaveBean.setExposureFollowUpExecuteStrategy(sAdQuotaConfigBean.getExposureFollowUpExecuteStrategy());
            sAdQuotaSaveBean.setRequestFollowUpExecuteStrategy(sAdQuotaConfigBean.getRequestFollowUpExecuteStrategy());
            sAdQuotaSaveBean.setClickFollowUpExecuteStrategy(sAdQuotaConfigBean.getClickFollowUpExecuteStrategy());

            //把配额重置为0
            resetTimes();
            //把频繁控制的时间重置
            setStopTimeToJson(context, new HashMap<>());
            // Both a load and a reset change the counters, so the local map has to be regenerated.
            adConfigUpdate = true;
        }

        if (adConfigUpdate) {
            //生成正式使用的本地配额
            saveConfigToMap(sAdQuotaSaveBean, mLocalTimesAndStrategy);
            LogUtil.logError(TAG, "本地广告配额配置 sAdQuotaSaveBean = " + sAdQuotaSaveBean + "\n");
            LogUtil.logError(TAG, "本地广告配额配置 mLocalTimesAndStrategy = " + GsonUtil.toJson(mLocalTimesAndStrategy) + "\n");
        }
        return sAdQuotaSaveBean;
    }

    /**
     * Copies the config's per-type limit details into the saved bean with the listed counters
     * zeroed; the JSON round trip yields new objects, so zeroing them leaves the config's own
     * lists as they were. Returns without touching the saved bean when the config has no details.
     */
    private static void resetTimes() {
        if (sAdQuotaConfigBean.getAdLimitDetails() == null) {
            return;
        }
        List<AdQuotaLimitDetailBean> adLimitDetails = GsonUtil.fromJson(GsonUtil.toJson(sAdQuotaConfigBean.getAdLimitDetails()),
                new TypeToken<List<AdQuotaLimitDetailBean>>() {
                }.getType());
        for (AdQuotaLimitDetailBean adLimitDetailItem : adLimitDetails) {
            adLimitDetailItem.setTotalTimes(0);
            if (adLimitDetailItem.getPlatformLimitDetails() == null) {
                continue;
            }

            for (AdQuotaLimitDetailBean.PlatformLimitDetail platformLimitDetailItem : adLimitDetailItem.getPlatformLimitDetails()) {
                platformLimitDetailItem.setExposureTimes(0);
                platformLimitDetailItem.setRequestTimes(0);
                platformLimitDetailItem.setClickTimes(0);
                platformLimitDetailItem.setReclickTimes(0);
            }
        }

        sAdQuotaSaveBean.setAdLimitDetails(adLimitDetails);
        sAdQuotaSaveBean.setClickTimes(0);
        sAdQuotaSaveBean.setRequestTimes(0);
        sAdQuotaSaveBean.setClickTimes(0);
    }

    /**
     * Checks the ad type's total limit first, then each action's overall and per-platform limits,
     * returning false at the first one whose strategy blocks. Strategies that don't block may
     * still act: writing a fallback ad into baseAdid, disabling a source on iAdFactory, or calling
     * the callback, so the caller should read baseAdid after the call.
     */
    public static boolean isAllowRequestAd(Context context, int adType, IAdFactory iAdFactory, AdQuotaData baseAdid) {
        getAdQuotaSaveBean(context);
        LogUtil.logError(TAG, "是否允许请求广告isAllowRequestAd() adType = "
                + AdQuotaLimitDetailBean.getChineseAdType(adType) + "\n");
        if (sAdQuotaSaveBean == null) {
            //配额数据为空，表示不做配额控制处理
            try {
                LogUtil.logError(TAG, "允许请求广告，adType = " + AdQuotaLimitDetailBean.getChineseAdType(adType)
                        + ", baseAdid[是否切换广告广告源,广告Id] = " + baseAdid);
            } catch (Exception e) {
            }
            return true;
        }
        // Both entries come from the first detail matching adType; with no match both are empty
        // and needStop returns false.
        AdQuotaData cacheTotalTimes = getTotalTimesAndStrategy(sAdQuotaSaveBean, adType);
        AdQuotaData configTotalTimes = getTotalTimesAndStrategy(sAdQuotaConfigBean, adType);
        try {
            LogUtil.logError(TAG, "本地配置总次数cacheTotalTimes = " + cacheTotalTimes);
            LogUtil.logError(TAG, "后台配置总次数configTotalTimes = " + configTotalTimes);
        } catch (Exception e) {
        }
        // adPlatform -1 makes this check store its stop time under adType_-1 and skips the
        // source-disabling strategy, which needs a positive platform.
        if (needStop(context, cacheTotalTimes, configTotalTimes,
                adType, -1, iAdFactory, baseAdid)) {
            try {
                LogUtil.logError(TAG, "停止请求广告，超过示总次数\n");
            } catch (Exception e) {
            }
            return false;
        }
        //曝光、请求、点击、重复点击
        int[] actions = {1, 2, 3, 4};
        // Action codes 1 to 4 match the _1 to _4 suffixes written by saveConfigToMap: exposure,
        // request, click, repeat click.
        for (int action : actions) {
            if (handleAction(context, adType, action, iAdFactory, baseAdid)) {
                try {
                    LogUtil.logError(TAG, "停止请求广告，超过次数，adType = "
                            + AdQuotaLimitDetailBean.getChineseAdType(adType) + ", action = "
                            + AdQuotaLimitDetailBean.getChineseAdAction(action) + "\n");
                } catch (Exception e) {
                }
                return false;
            }
        }
        try {
            LogUtil.logError(TAG, "允许请求广告，adType = " + AdQuotaLimitDetailBean.getChineseAdType(adType)
                    + ", baseAdid[是否切换广告广告源,广告Id] = " + baseAdid);
        } catch (Exception e) {
        }
        return true;
    }

    /**
     * Returns true if the action's overall limit or its limit on any of the five platforms blocks.
     * The overall check uses the short needStop, so only strategies 1 and 61 apply there, while
     * platform checks pass the matching ad source so strategy 3 can disable it.
     */
    private static boolean handleAction(Context context, int adType,
                                        int action, IAdFactory iAdFactory, AdQuotaData baseAdid) {
        AdQuotaData actionCacheTimes;
        AdQuotaData actionConfigTimes;
        actionCacheTimes = getTimesAndStrategyFromMap(mLocalTimesAndStrategy, "total_" + action);
        actionConfigTimes = getTimesAndStrategyFromMap(mConfigTimesAndStrategy, "total_" + action);
        if (needStop(context, actionCacheTimes, actionConfigTimes)) {
            return true;
        }

        //广告平台类型及其对应的广告源
        int[] adPlatforms = {1, 2, 3, 4, 5};
        // adSources[i] is the source that getPlatformType maps to adPlatforms[i], for instance
        // source 3 to platform 1 and source 10 to platform 4, so the two arrays must stay aligned
        // with that switch.
        int[] adSources = {3, 2, 1, 10, 12};
        for (int i = 0; i < adPlatforms.length; i++) {
            // For adType 2, action 3 and i = 3 the key is 2_4_3 and source 10 is passed on.
            if (needStop(context, getTimesAndStrategyFromMap(mLocalTimesAndStrategy, adType + "_"
                            + adPlatforms[i] + "_" + action),
                    getTimesAndStrategyFromMap(mConfigTimesAndStrategy, adType + "_"
                            + adPlatforms[i] + "_" + action), adType,
                    adSources[i], iAdFactory, baseAdid)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns a new entry with times 0 for a missing key, never null, so needStop treats an
     * unconfigured limit as no limit.
     */
    private static AdQuotaData getTimesAndStrategyFromMap(Map<String, AdQuotaData> mapTimesAndStrategy, String key) {
        if (mapTimesAndStrategy == null || !mapTimesAndStrategy.containsKey(key)) {
            return new AdQuotaData();
        }
        return mapTimesAndStrategy.get(key);
    }

    /**
     * Clears the target map, then adds three total entries from the top level and four entries per
     * ad type and platform, such as 1_2_4 for repeat clicks of ad type 1 on platform 2; a repeated
     * type and platform pair overwrites the earlier one. The saved bean is passed here too, so
     * both maps share keys.
     */
    private static void saveConfigToMap(AdQuotaConfigBean adQuotaConfigBean, Map<String, AdQuotaData> mapTimesAndStrategy) {
        if (adQuotaConfigBean == null || mapTimesAndStrategy == null) {
            return;
        }
        mapTimesAndStrategy.clear();
        int bottomAdType = adQuotaConfigBean.getBottomAdType();
        int bottomAdId = adQuotaConfigBean.getBottomAdId();
        int stopTime = adQuotaConfigBean.getStopTime();
        // No total_4 entry is made, and recordAdAction adds none either, so the overall
        // repeat-click check in handleAction always finds an empty entry and never blocks.
        mapTimesAndStrategy.put("total_1",
                new AdQuotaData(adQuotaConfigBean.getExposureTimes(),
                        adQuotaConfigBean.getExposureFollowUpExecuteStrategy(),
                        bottomAdType, bottomAdId, stopTime));
        mapTimesAndStrategy.put("total_2",
                new AdQuotaData(adQuotaConfigBean.getRequestTimes(),
                        adQuotaConfigBean.getRequestFollowUpExecuteStrategy(),
                        bottomAdType, bottomAdId, stopTime));
        mapTimesAndStrategy.put("total_3",
                new AdQuotaData(adQuotaConfigBean.getClickTimes(),
                        adQuotaConfigBean.getClickFollowUpExecuteStrategy(),
                        bottomAdType, bottomAdId, stopTime));

        if (adQuotaConfigBean.getAdLimitDetails() == null) {
            return;
        }
        for (AdQuotaLimitDetailBean bean : adQuotaConfigBean.getAdLimitDetails()) {
            if (bean.getPlatformLimitDetails() == null) {
                continue;
            }
            for (AdQuotaLimitDetailBean.PlatformLimitDetail platform : bean.getPlatformLimitDetails()) {
                // Per-platform entries take the fallback ad and stop time from their ad type, not
                // from the top level.
                bottomAdType = bean.getBottomAdType();
                bottomAdId = bean.getBottomAdId();
                stopTime = bean.getStopTime();
                mapTimesAndStrategy.put(bean.getAdType() + "_" + platform.getType()
                                + "_1",
                        new AdQuotaData(platform.getExposureTimes(),
                                platform.getExposureExecuteStrategyPlus(),
                                bottomAdType, bottomAdId, stopTime));
                mapTimesAndStrategy.put(bean.getAdType() + "_" + platform.getType()
                                + "_2",
                        new AdQuotaData(platform.getRequestTimes(),
                                platform.getRequestExecuteStrategyPlus(),
                                bottomAdType, bottomAdId, stopTime));
                mapTimesAndStrategy.put(bean.getAdType() + "_" + platform.getType()
                                + "_3",
                        new AdQuotaData(platform.getClickTimes(),
                                platform.getClickExecuteStrategyPlus(),
                                bottomAdType, bottomAdId, stopTime));
                mapTimesAndStrategy.put(bean.getAdType() + "_" + platform.getType()
                                + "_4",
                        new AdQuotaData(platform.getReclickTimes(),
                                platform.getReclickExecuteStrategyPlus(),
                                bottomAdType, bottomAdId, stopTime));
            }
        }
    }

    /**
     * Builds the ad type's total entry from the first detail with that adType and a non-null
     * platform list; its totalTimes is the count, which recordAdAction raises only on exposures.
     */
    private static AdQuotaData getTotalTimesAndStrategy(AdQuotaConfigBean adQuotaConfigBean, int adType) {
        if (adQuotaConfigBean == null || adQuotaConfigBean.getAdLimitDetails() == null) {
            return new AdQuotaData();
        }

        for (AdQuotaLimitDetailBean bean : adQuotaConfigBean.getAdLimitDetails()) {
            if (bean.getAdType() == adType && bean.getPlatformLimitDetails() != null) {
                return new AdQuotaData(bean.getTotalTimes(),
                        bean.getFollowUpExecuteStrategyPlus(),
                        bean.getBottomAdType(), bean.getBottomAdId(), bean.getStopTime());
            }
        }
        return new AdQuotaData();
    }

    /**
     * Returns true only to block the request, and acts only once the local count reaches a
     * positive configured limit. A value after an underscore is split off, so 61_30 gives strategy
     * 61 and id 30. Strategy 1 blocks until stopTime minutes have passed since the first stop, 2
     * fills baseAdid with the fallback ad, 3 disables the platform's source and 61 hands the
     * number to the callback; the last three still allow the request.
     */
    private static boolean needStop(Context context, AdQuotaData saveAdQuota, AdQuotaData configAdQuota,
                                    int adType, int adPlatform, IAdFactory iAdFactory, AdQuotaData baseAdid) {
        // For example a limit of 5 with a count of 4 returns false here; at 5 or more the strategy
        // is applied.
        if (configAdQuota == null || configAdQuota.times <= 0
                || saveAdQuota == null || saveAdQuota.times < configAdQuota.times) {
            return false;
        }
        if (TextUtils.isEmpty(configAdQuota.executeStrategy)) {
            //空值，不做处理
            return false;
        }
        String strategy = configAdQuota.executeStrategy;
        String strategyId = null;
        try {
            if (configAdQuota.executeStrategy.contains("_")) {
                // A value like 61_ splits into one part, so reading the second throws; strategy
                // already holds the first part and strategyId stays null, which the 61 branch
                // rejects.
                String[] itemAdStrategys = configAdQuota.executeStrategy.split("_");
                strategy = itemAdStrategys[0];
                strategyId = itemAdStrategys[1];
            }
        } catch (Exception e) {
            LogUtil.logError("needStop error");
        }
        if (TextUtils.equals(strategy, "1")) {
            //频率控制
            try {
                Map<String, Long> timeMap = getStopTimeMap(context);
                if (timeMap == null) {
                    timeMap = new HashMap<>();
                }

                // Stop times live in preferences under ad_stop_time, keyed adType_adPlatform here.
                // Once more than stopTime minutes have passed since the stored time the request is
                // allowed, e.g. stopTime 30 allows after 1,800,000 ms; otherwise the time is kept
                // or first stored and the map saved.
                if (timeMap.containsKey(adType + "_" + adPlatform)) {
                    long time = timeMap.get(adType + "_" + adPlatform);
                    if (time > 0 && Math.abs(System.currentTimeMillis() - time)
                            > configAdQuota.stopTime * 60000L) {
                        return false;
                    } else if (time == 0) {
                        timeMap.put(adType + "_" + adPlatform, System.currentTimeMillis());
                    }
                } else {
                    timeMap.put(adType + "_" + adPlatform, System.currentTimeMillis());
                }
                setStopTimeToJson(context, timeMap);
            } catch (Exception e) {
            }
            // Also reached when reading or writing stop times throws, so a failure there still
            // blocks.
            return true;
        } else if (TextUtils.equals(strategy, "2")) {
            //下探广告
            baseAdid.bottomAdType = configAdQuota.bottomAdType;
            baseAdid.bottomAdId = configAdQuota.bottomAdId;
            return false;
        } else if (TextUtils.equals(strategy, "3") && adPlatform > 0) {
            //过滤广告源
            if (iAdFactory != null) {
                // Only the per-platform checks pass a positive source, so the ad type total check
                // never disables one.
                iAdFactory.setDisableAdSource(adPlatform);
            }
            return false;
        } else if ((TextUtils.equals(strategy, "61"))
                && !TextUtils.isEmpty(strategyId)) {
            //频率控制
            try {
                // A non-numeric id throws here and is ignored, so the callback is skipped.
                int stopTime = Integer.parseInt(strategyId);
                if (mAdQuotaCallback != null) {
                    mAdQuotaCallback.executeFrequencyControl(stopTime);
                }
            } catch (Exception e) {
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * Same rules as the longer overload, for the per-action totals: all of them share the single
     * stop-time key total, and only strategies 1 and 61 act, since there is no platform or
     * baseAdid to work on.
     */
    private static boolean needStop(Context context, AdQuotaData saveAdQuota,
                                    AdQuotaData configAdQuota) {
        if (configAdQuota == null || configAdQuota.times <= 0
                || saveAdQuota == null || saveAdQuota.times < configAdQuota.times) {
            return false;
        }
        if (TextUtils.isEmpty(configAdQuota.executeStrategy)) {
            //空值，不做处理
            return false;
        }

        String strategy = configAdQuota.executeStrategy;
        String strategyId = null;
        try {
            if (configAdQuota.executeStrategy.contains("_")) {
                String[] itemAdStrategys = configAdQuota.executeStrategy.split("_");
                strategy = itemAdStrategys[0];
                strategyId = itemAdStrategys[1];
            }
        } catch (Exception e) {
            LogUtil.logError("needStop error");
        }
        if (TextUtils.equals(strategy, "1")) {
            //频率控制
            try {
                Map<String, Long> timeMap = getStopTimeMap(context);
                if (timeMap == null) {
                    timeMap = new HashMap<>();
                }

                if (timeMap.containsKey("total")) {
                    long time = timeMap.get("total");
                    if (time > 0 && Math.abs(System.currentTimeMillis() - time)
                            > configAdQuota.stopTime * 60000L) {
                        return false;
                    } else if (time == 0) {
                        timeMap.put("total", System.currentTimeMillis());
                    }
                } else {
                    timeMap.put("total", System.currentTimeMillis());
                }
                setStopTimeToJson(context, timeMap);
            } catch (Exception e) {
            }
            return true;
        } else if ((TextUtils.equals(strategy, "61"))
                && !TextUtils.isEmpty(strategyId)) {
            //频率控制
            try {
                int stopTime = Integer.parseInt(strategyId);
                if (mAdQuotaCallback != null) {
                    mAdQuotaCallback.executeFrequencyControl(stopTime);
                }
            } catch (Exception e) {
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * Setting a new listener replaces the previous one for every later check.
     */
    public static void setAdQuotaCallback(AdQuotaCallback adQuotaCallback) {
        mAdQuotaCallback = adQuotaCallback;
    }

    /**
     * On a parse error this returns null, and both needStop overloads replace null with an empty
     * map.
     */
    private static Map<String, Long> getStopTimeMap(Context context) {
        try {
            Map<String, Long> timeMap = null;
            String timeJson = (String) SPUtils.get(context, "ad_stop_time", "");
            timeMap = GsonUtil.fromJson(timeJson,
                    new TypeToken<Map<String, Long>>() {
                    }.getType());
            return timeMap;
        } catch (Exception e) {
            LogUtil.logError(TAG, "error");
        }
        return null;
    }

    /**
     * Writing an empty map, as a new period does, clears every stored stop time.
     */
    private static void setStopTimeToJson(Context context, Map<String, Long> timeMap) {
        if (timeMap == null) {
            return;
        }
        SPUtils.put(context, "ad_stop_time", GsonUtil.toJson(timeMap));
    }

    //判断重复点击次数是否达到本地记录的次数
    public static boolean isOverClickTimes(Context context, int adType, int adPlatform, int reClickTime) {
        // Converts the source to a quota platform first; an unknown source, no saved bean or no
        // matching detail gives false. For the first platform entry of the matching type, returns
        // true when reClickTime is at least the repeat-click count stored by recordAdAction with
        // action 4.
        int adPlatformType = getPlatformType(adPlatform);
        getAdQuotaSaveBean(context);
        if (sAdQuotaSaveBean == null || adPlatformType == -1) {
            LogUtil.logError(TAG, "isOverClickTimes() error, sAdQuotaSaveBean为空或不支持的广告平台 platformType = " + adPlatformType);
            return false;
        }

        if (sAdQuotaSaveBean.getAdLimitDetails() == null) {
            return false;
        }

        for (AdQuotaLimitDetailBean bean : sAdQuotaSaveBean.getAdLimitDetails()) {
            if (bean.getAdType() != adType || bean.getPlatformLimitDetails() == null) {
                continue;
            }

            for (AdQuotaLimitDetailBean.PlatformLimitDetail platform : bean.getPlatformLimitDetails()) {
                if (platform.getType() != adPlatformType) {
                    continue;
                }

                return reClickTime >= platform.getReclickTimes();
            }
        }
        return false;
    }

    /**
     * 记录广告的配额次数
     */
    public static void recordAdAction(Context context, int adType, int adPlatform, int action) {
        // Delegates with a repeat-click count of 0, which only matters for action 4.
        recordAdAction(context, adType, adPlatform, action, 0);
    }

    /**
     * Raises the counters for the action and mirrors each new count into the local map under the
     * key saveConfigToMap uses, then saves the whole bean to preferences. Totals are kept only for
     * actions 1 to 3, and action 4 stores reClickTime as given rather than adding one.
     */
    public static void recordAdAction(Context context, int adType, int adPlatform, int action, int reClickTime) {
        int adPlatformType = getPlatformType(adPlatform);
        LogUtil.logError(TAG, "记录广告行为recordAdAction() action = " + AdQuotaLimitDetailBean.getChineseAdAction(action)
                + ", adType = " + AdQuotaLimitDetailBean.getChineseAdType(adType)
                + ", adPlatform = " + AdQuotaLimitDetailBean.getChineseAdPlatform(adPlatformType) + "\n");
        getAdQuotaSaveBean(context);
        if (sAdQuotaSaveBean == null) {
            return;
        }

        // The first recorded action of a period stamps its start, from which getAdQuotaSaveBean
        // measures the reset interval.
        if (sAdQuotaSaveBean.getStartTime() <= 0) {
            sAdQuotaSaveBean.setStartTime(System.currentTimeMillis());
        }

        // An unknown source skips all counting, but the bean, with any new start time, is still
        // saved below.
        if (adPlatformType == -1) {
            LogUtil.logError(TAG, "记录广告行为recordAdAction() error, 不支持的广告平台");
        } else {
            //记录总广告配额次数配置
            int bottomAdType = sAdQuotaSaveBean.getBottomAdType();
            int bottomAdId = sAdQuotaSaveBean.getBottomAdId();
            int stopTime = sAdQuotaSaveBean.getStopTime();
            if (action == 1) {
                sAdQuotaSaveBean.setExposureTimes(sAdQuotaSaveBean.getExposureTimes() + 1);
                mLocalTimesAndStrategy.put("total_" + action, new AdQuotaData(sAdQuotaSaveBean.getExposureTimes(),
                        sAdQuotaSaveBean.getExposureFollowUpExecuteStrategy(),
                        bottomAdType, bottomAdId, stopTime));
            } else if (action == 2) {
                sAdQuotaSaveBean.setRequestTimes(sAdQuotaSaveBean.getRequestTimes() + 1);
                mLocalTimesAndStrategy.put("total_" + action, new AdQuotaData(sAdQuotaSaveBean.getRequestTimes(),
                        sAdQuotaSaveBean.getRequestFollowUpExecuteStrategy(),
                        bottomAdType, bottomAdId, stopTime));
            } else if (action == 3) {
                sAdQuotaSaveBean.setClickTimes(sAdQuotaSaveBean.getClickTimes() + 1);
                mLocalTimesAndStrategy.put("total_" + action, new AdQuotaData(sAdQuotaSaveBean.getClickTimes(),
                        sAdQuotaSaveBean.getClickFollowUpExecuteStrategy(),
                        bottomAdType, bottomAdId, stopTime));
            }
            if (sAdQuotaSaveBean.getAdLimitDetails() != null) {
                //根据广告平台的类型进行广告配额次数的累加
                for (AdQuotaLimitDetailBean bean : sAdQuotaSaveBean.getAdLimitDetails()) {
                    if (bean.getAdType() != adType || bean.getPlatformLimitDetails() == null) {
                        continue;
                    }

                    //广告类型总次数
                    if (action == 1) {
                        // The ad type total counts exposures only, so the total limit checked
                        // first in isAllowRequestAd is an exposure limit.
                        bean.setTotalTimes(bean.getTotalTimes() + 1);
                    }

                    for (AdQuotaLimitDetailBean.PlatformLimitDetail platform : bean.getPlatformLimitDetails()) {
                        if (platform.getType() != adPlatformType) {
                            continue;
                        }

                        bottomAdType = bean.getBottomAdType();
                        bottomAdId = bean.getBottomAdId();
                        stopTime = bean.getStopTime();
                        if (action == 1) {
                            platform.setExposureTimes(platform.getExposureTimes() + 1);
                            mLocalTimesAndStrategy.put(adType + "_" + adPlatformType + "_" + action,
                                    new AdQuotaData(platform.getExposureTimes(),
                                            platform.getExposureExecuteStrategyPlus(),
                                            bottomAdType, bottomAdId, stopTime));
                        } else if (action == 2) {
                            platform.setRequestTimes(platform.getRequestTimes() + 1);
                            mLocalTimesAndStrategy.put(adType + "_" + adPlatformType + "_" + action,
                                    new AdQuotaData(platform.getRequestTimes(),
                                            platform.getRequestExecuteStrategyPlus(),
                                            bottomAdType, bottomAdId, stopTime));
                        } else if (action == 3) {
                            platform.setClickTimes(platform.getClickTimes() + 1);
                            mLocalTimesAndStrategy.put(adType + "_" + adPlatformType + "_" + action,
                                    new AdQuotaData(platform.getClickTimes(),
                                            platform.getClickExecuteStrategyPlus(),
                                            bottomAdType, bottomAdId, stopTime));

                        } else if (action == 4) {
                            platform.setReclickTimes(reClickTime);
                            mLocalTimesAndStrategy.put(adType + "_" + adPlatformType + "_" + action,
                                    new AdQuotaData(platform.getReclickTimes(),
                                            platform.getReclickExecuteStrategyPlus(),
                                            bottomAdType, bottomAdId, stopTime));
                        }
                    }
                }
            }
        }
        LogUtil.logError(TAG, "记录广告行为后recordAdAction() sAdQuotaSaveBean = " + sAdQuotaSaveBean + "\n");
        LogUtil.logError(TAG, "记录广告行为后recordAdAction() mLocalTimesAndStrategy = "
                + GsonUtil.toJson(mLocalTimesAndStrategy) + "\n");
        // Saved after every call so counts survive a restart; getAdQuotaSaveBean reads this key on
        // first use.
        SPUtils.put(context, "AdQuotaSaveBean", GsonUtil.toJson(sAdQuotaSaveBean));
    }

    //广告源转换为配额中的广告平台类型
    private static int getPlatformType(int adPlatform) {
        // Inverse of the arrays in handleAction: source 1 is platform 3, 3 is 1, 10 is 4, 12 is 5
        // and 2 stays 2; anything else gives -1, which callers treat as unsupported.
        switch (adPlatform) {
            case 1:
                return 3;
            case 2:
                return 2;
            case 3:
                return 1;
            case 10:
                return 4;
            case 12:
                return 5;
            default:
                return -1;
        }
    }

    /**
     * 配额回调
     */
    public interface AdQuotaCallback {
        //执行频率控制
        void executeFrequencyControl(int frequencyControlTime);
    }

    /**
     * One limit or count with its follow-up strategy, fallback ad and stop time in minutes;
     * entries in the config map hold limits in times, entries in the local map hold counts.
     */
    public static class AdQuotaData {
        public int times;
        public String executeStrategy;
        public int bottomAdType;
        public int bottomAdId;
        public int stopTime;

        /**
         * Leaves times at 0 and the strategy null, which needStop reads as no limit.
         */
        public AdQuotaData() {

        }

        public AdQuotaData(int times, String executeStrategy, int bottomAdType, int bottomAdId, int stopTime) {
            this.times = times;
            this.executeStrategy = executeStrategy;
            this.bottomAdType = bottomAdType;
            this.bottomAdId = bottomAdId;
            this.stopTime = stopTime;
        }

        @Override
        public String toString() {
            return "AdQuotaData{" +
                    "times=" + times +
                    ", executeStrategy=" + executeStrategy +
                    ", bottomAdType=" + bottomAdType +
                    ", bottomAdId=" + bottomAdId +
                    ", stopTime=" + stopTime +
                    '}';
        }
    }
}
