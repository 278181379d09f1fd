/*
 * Counts user and ad actions in a tally kept in shared preferences, and turns on frequency-control
 * strategies once the tally reaches their thresholds. Strategies are registered into configBeans.
 * recordAction bumps a counter in currentConfig, saves it as JSON, then moves each strategy with a
 * met threshold into strategyExecuteList and stamps it with a start time. Every public getter
 * first calls getFunctionFrequencyConfigBean. That call drops active strategies whose own
 * resetInterval hours have passed, and it reloads or resets the tally when the tally's window has
 * run out. The getters then combine the active strategies, mostly by taking the largest positive
 * value, while the two find methods swap an ad for a replacement that an active strategy names.
 * All state is static and shared by every caller.
 */
package com.obrinex.fraud.utils;

import android.content.Context;
import android.text.TextUtils;

import com.obrinex.fraud.LogHelper.Logger;
import com.obrinex.fraud.bean.AdConfigBean;
import com.obrinex.fraud.bean.CleanAdConfigBean;
import com.obrinex.fraud.bean.FunctionFrequencyConfigBean;
import com.vallaria.ad.utils.SPUtils;
import com.vallaria.yoyoplat.util.GsonUtil;
import com.vallaria.yoyoplat.util.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 功能频次控制器
 */
public class FrequencyController {

    /**
     * Registered strategies; recordAction checks thresholds against them, resetFrequencyConfig
     * takes its window length from them and isOverClickTimes reads them. Nothing in this class
     * removes entries.
     */
    private static final List<FunctionFrequencyConfigBean> configBeans = new ArrayList<>();
    /**
     * Running tally of recorded actions, loaded lazily from preferences and replaced by
     * resetFrequencyConfig. Its startTime marks the start of the window and its resetInterval
     * gives the window length in hours.
     */
    private static FunctionFrequencyConfigBean currentConfig;
    /**
     * Active strategies, each stamped with the time it was triggered;
     * getFunctionFrequencyConfigBean removes each one after its own resetInterval hours.
     */
    private static final List<FunctionFrequencyConfigBean> strategyExecuteList = new ArrayList<>();

    /**
     * A null bean is skipped but still logged. There is no contains check, so the same bean can be
     * registered twice.
     */
    public static void addFunctionFrequencyConfigBean(FunctionFrequencyConfigBean bean) {
        if (bean != null) {
            configBeans.add(bean);
        }
        LogUtil.logError("FrequencyController", "==功能频次控制== addFunctionFrequencyConfigBean bean=" + bean);
    }

    /**
     * Looks the id up through ConfigUtils and activates the strategy it finds; an id with no match
     * is only logged.
     */
    public static void addStrategyToExecuteListById(int id) {
        FunctionFrequencyConfigBean bean = ConfigUtils.getInstance().findFunctionFrequencyConfigById(id);
        if (bean != null) {
            addStrategyToExecuteList(bean);
        }
        LogUtil.logError("FrequencyController", "==功能频次控制== addStrategyToExecuteListById id=" + id + ", bean=" + bean);
    }

    public static void addStrategyToExecuteList(FunctionFrequencyConfigBean bean) {
        if (bean != null) {
            LogUtil.logError("FrequencyController", "==功能频次控制== addStrategyToExecuteList bean=" + bean);
            // contains and indexOf rely on FunctionFrequencyConfigBean's equals. If an equal bean
            // is already active, its timer restarts instead of a second entry being added, so
            // triggering it again extends its window.
            if (strategyExecuteList.contains(bean)) {
                FunctionFrequencyConfigBean findBean = strategyExecuteList.get(strategyExecuteList.indexOf(bean));
                findBean.setStartTime(System.currentTimeMillis());
            } else {
                bean.setStartTime(System.currentTimeMillis());
                strategyExecuteList.add(bean);
            }
        } else {
            LogUtil.logError("FrequencyController", "==功能频次控制== addStrategyToExecuteList false，bean= " + null);
        }
    }

    /**
     * Returns null without any housekeeping when no strategy is registered, so callers must allow
     * for a null result. recordAction does this by checking currentConfig.
     */
    public static FunctionFrequencyConfigBean getFunctionFrequencyConfigBean(Context context) {
        if (configBeans == null || configBeans.size() == 0) {
            return null;
        }
        if (strategyExecuteList != null && strategyExecuteList.size() > 0) {
            // 如果阈值到期自动更新，就把生效的功能列表移除
            Iterator<FunctionFrequencyConfigBean> iterator = strategyExecuteList.iterator();
            while (iterator.hasNext()) {
                FunctionFrequencyConfigBean bean = iterator.next();
                // Example: resetInterval 2 gives 7,200,000 ms, so a strategy triggered more than
                // two hours ago is removed. Math.abs also expires an entry when the clock has
                // moved backwards by more than the interval.
                if ((Math.abs(System.currentTimeMillis() - bean.getStartTime()) > bean.getResetInterval() * 3600000L)) {
                    bean.setStartTime(0L);
                    iterator.remove();
                }
            }
        }
        if (currentConfig == null) {
            try {
                // Uses the same key that saveConfig writes. A read or parse failure is logged and
                // leaves currentConfig null, which the next check turns into a reset.
                String json = (String) SPUtils.get(context, "FunctionFrequencyConfigBean", "");
                if (!TextUtils.isEmpty(json)) {
                    currentConfig = GsonUtil.fromJson(json, FunctionFrequencyConfigBean.class);
                }
            } catch (Exception e) {
                LogUtil.logError("FrequencyController", "==功能频次控制== getFunctionFrequencyConfigBean error: " + e);
            }
        }
        // If startTime is still 0, now minus 0 is far beyond any interval, so each call resets
        // again until recordAction stamps a positive start time.
        if (currentConfig == null || Math.abs(System.currentTimeMillis() - currentConfig.getStartTime()) > currentConfig.getResetInterval() * 3600000L) {
            resetFrequencyConfig(context);
        }
        return currentConfig;
    }

    /**
     * Zeroes the three stored control times and starts an empty tally whose window is the longest
     * resetInterval among registered strategies. The new tally gets no start time here;
     * recordAction stamps it on the first action. It is saved at once so the reset survives a
     * restart.
     */
    public static void resetFrequencyConfig(Context context) {
        saveLastFrequencyControlTime(context, 0);
        saveLastDeskTipsControlTime(context, 0);
        saveLastPathControlTime(context, 0);
        currentConfig = new FunctionFrequencyConfigBean();
        currentConfig.setAddedScreenshotsTime(new ArrayList<Long>());
        int maxResetInterval = 0;
        List<FunctionFrequencyConfigBean> list = configBeans;
        if (list != null && list.size() > 0) {
            for (FunctionFrequencyConfigBean bean : list) {
                if (maxResetInterval < bean.getResetInterval()) {
                    maxResetInterval = bean.getResetInterval();
                }
            }
        }
        // Example: intervals 2, 6 and 0 give 6. If every interval is 0 or below, or no strategy is
        // registered, the window is forced to 1 hour.
        if (maxResetInterval < 1) {
            maxResetInterval = 1;
        }
        currentConfig.setResetInterval(maxResetInterval);
        saveConfig(context);
    }

    /**
     * Returns the largest positive popInterval among active strategies, or 0 when none is active
     * or none sets one. The call before the loop prunes expired strategies first.
     */
    public static int getMaxPopInterval(Context context) {
        getFunctionFrequencyConfigBean(context);
        int interval = 0;
        if (strategyExecuteList != null && strategyExecuteList.size() > 0) {
            for (FunctionFrequencyConfigBean item : strategyExecuteList) {
                // Example: popIntervals 30, 0 and 60 give 30, then 0 is skipped as not positive,
                // then 60 replaces 30.
                if (isAtLeastThreshold(item.getPopInterval(), interval)) {
                    interval = item.getPopInterval();
                }
            }
        }
        return interval;
    }

    /**
     * Same selection as getMaxPopInterval, applied to popResumeTime.
     */
    public static int getMaxPopResumeTime(Context context) {
        getFunctionFrequencyConfigBean(context);
        int resumeTime = 0;
        if (strategyExecuteList != null && strategyExecuteList.size() > 0) {
            for (FunctionFrequencyConfigBean item : strategyExecuteList) {
                if (isAtLeastThreshold(item.getPopResumeTime(), resumeTime)) {
                    resumeTime = item.getPopResumeTime();
                }
            }
        }
        return resumeTime;
    }

    /**
     * Same selection as getMaxPopInterval, applied to pathInterval.
     */
    public static int getMaxPathInterval(Context context) {
        getFunctionFrequencyConfigBean(context);
        int interval = 0;
        if (strategyExecuteList != null && strategyExecuteList.size() > 0) {
            for (FunctionFrequencyConfigBean item : strategyExecuteList) {
                if (isAtLeastThreshold(item.getPathInterval(), interval)) {
                    interval = item.getPathInterval();
                }
            }
        }
        return interval;
    }

    /**
     * Returns a pair of the largest positive pathPause and the start time of the strategy that
     * supplies it, or {0, 0} when no active strategy sets a pause.
     */
    public static long[] getPathPauseInfo(Context context) {
        getFunctionFrequencyConfigBean(context);
        int pause = 0;
        FunctionFrequencyConfigBean findItem = null;
        if (strategyExecuteList != null && strategyExecuteList.size() > 0) {
            for (FunctionFrequencyConfigBean item : strategyExecuteList) {
                // Because isAtLeastThreshold accepts equal values, on a tie the later strategy in
                // the list supplies the start time.
                if (isAtLeastThreshold(item.getPathPause(), pause)) {
                    pause = item.getPathPause();
                    findItem = item;
                }
            }
            if (findItem != null) {
                return new long[]{pause, findItem.getStartTime()};
            }
        }
        return new long[]{0, 0};
    }

    /**
     * Same selection as getMaxPopInterval, applied to pathResumeTime.
     */
    public static int getMaxPathResumeTime(Context context) {
        getFunctionFrequencyConfigBean(context);
        int resumeTime = 0;
        if (strategyExecuteList != null && strategyExecuteList.size() > 0) {
            for (FunctionFrequencyConfigBean item : strategyExecuteList) {
                if (isAtLeastThreshold(item.getPathResumeTime(), resumeTime)) {
                    resumeTime = item.getPathResumeTime();
                }
            }
        }
        return resumeTime;
    }

    /**
     * Unlike the getters above, this scans all registered strategies, not only active ones, and
     * takes the smallest positive adRepeatClickTimes. If none sets a positive limit, times stays
     * 0, so no value counts as over.
     */
    public static boolean isOverClickTimes(Context context, int value) {
        getFunctionFrequencyConfigBean(context);
        if (configBeans != null && configBeans.size() > 0) {
            int times = 0;
            for (FunctionFrequencyConfigBean bean : configBeans) {
                // Example: limits 5, 0 and 3 give 5, then 0 is skipped, then 3 replaces 5; a value
                // of 3 or more then counts as over.
                if (isAtMostThreshold(bean.getAdRepeatClickTimes(), times)) {
                    times = bean.getAdRepeatClickTimes();
                }
            }
            return times > 0 && value >= times;
        } else {
            LogUtil.logError("FrequencyController", "==功能频次控制== isOverClickTimes() false, mConfigBeans 为空");
            return false;
        }
    }

    /**
     * Returns the ad config that an active strategy swaps the given ad for, or the given ad if none applies.
     */
    public static AdConfigBean findAdConfigIfNeedChange(Context context, AdConfigBean adConfigBean, List<AdConfigBean> configBeans) {
        getFunctionFrequencyConfigBean(context);
        if (strategyExecuteList != null && strategyExecuteList.size() > 0) {
            if (adConfigBean != null && configBeans != null) {
                // Ids are compared as strings of the form "33_<id>". For example, id 12 becomes
                // "33_12" and is matched against each before-ad of each active strategy.
                int adIdType = 33;
                String adId = adIdType + "_" + adConfigBean.getId();
                // The outer loop runs over candidates, so the first candidate in list order that
                // matches an after-ad wins, whichever strategy names it.
                for (AdConfigBean bean : configBeans) {
                    for (FunctionFrequencyConfigBean configBean : strategyExecuteList) {
                        // Each of the three before/after pairs counts only when both strings are
                        // non-empty and the before-ad equals this ad's id.
                        if (!TextUtils.isEmpty(configBean.getChange1BeforeAd()) && TextUtils.equals(adId, configBean.getChange1BeforeAd())) {
                            if (!TextUtils.isEmpty(configBean.getChange1AfterAd()) && bean != null) {
                                if (TextUtils.equals(adIdType + "_" + bean.getId(), configBean.getChange1AfterAd())) {
                                    Logger.debug("FrequencyController", "findAdConfigIfNeedChange adConfigBean = " + bean);
                                    return bean;
                                }
                            }
                        }
                        if (!TextUtils.isEmpty(configBean.getChange2BeforeAd()) && TextUtils.equals(adId, configBean.getChange2BeforeAd())) {
                            if (!TextUtils.isEmpty(configBean.getChange2AfterAd()) && bean != null) {
                                if (TextUtils.equals(adIdType + "_" + bean.getId(), configBean.getChange2AfterAd())) {
                                    Logger.debug("FrequencyController", "findAdConfigIfNeedChange adConfigBean = " + bean);
                                    return bean;
                                }
                            }
                        }
                        if (!TextUtils.isEmpty(configBean.getChange3BeforeAd()) && TextUtils.equals(adId, configBean.getChange3BeforeAd())) {
                            if (!TextUtils.isEmpty(configBean.getChange3AfterAd()) && bean != null) {
                                if (TextUtils.equals(adIdType + "_" + bean.getId(), configBean.getChange3AfterAd())) {
                                    Logger.debug("FrequencyController", "findAdConfigIfNeedChange adConfigBean = " + bean);
                                    return bean;
                                }
                            }
                        }
                    }
                }
            }
        }
        return adConfigBean;
    }

    /**
     * Returns the clean ad config that an active strategy swaps the given ad for, or the given ad if none applies.
     */
    public static CleanAdConfigBean findCleanAdConfigIfNeedChange(Context context, CleanAdConfigBean adConfigBean, List<CleanAdConfigBean> configBeans) {
        getFunctionFrequencyConfigBean(context);
        // Unlike the ad version, this does not check for an empty list first. An empty active list
        // skips the loop and gives the same result: the given bean.
        if (strategyExecuteList != null) {
            if (adConfigBean != null && configBeans != null) {
                // Clean ads use the prefix "34_", so "34_12" never matches a strategy entry
                // written for "33_12".
                int adIdType = 34;
                String adId = adIdType + "_" + adConfigBean.getId();
                for (CleanAdConfigBean bean : configBeans) {
                    for (FunctionFrequencyConfigBean configBean : strategyExecuteList) {
                        if (!TextUtils.isEmpty(configBean.getChange1BeforeAd()) && TextUtils.equals(adId, configBean.getChange1BeforeAd())) {
                            if (!TextUtils.isEmpty(configBean.getChange1AfterAd()) && bean != null) {
                                if (TextUtils.equals(adIdType + "_" + bean.getId(), configBean.getChange1AfterAd())) {
                                    Logger.debug("FrequencyController", "findAdConfigIfNeedChange adConfigBean = " + bean);
                                    return bean;
                                }
                            }
                        }
                        if (!TextUtils.isEmpty(configBean.getChange2BeforeAd()) && TextUtils.equals(adId, configBean.getChange2BeforeAd())) {
                            if (!TextUtils.isEmpty(configBean.getChange2AfterAd()) && bean != null) {
                                if (TextUtils.equals(adIdType + "_" + bean.getId(), configBean.getChange2AfterAd())) {
                                    Logger.debug("FrequencyController", "findAdConfigIfNeedChange adConfigBean = " + bean);
                                    return bean;
                                }
                            }
                        }
                        if (!TextUtils.isEmpty(configBean.getChange3BeforeAd()) && TextUtils.equals(adId, configBean.getChange3BeforeAd())) {
                            if (!TextUtils.isEmpty(configBean.getChange3AfterAd()) && bean != null) {
                                if (TextUtils.equals(adIdType + "_" + bean.getId(), configBean.getChange3AfterAd())) {
                                    Logger.debug("FrequencyController", "findAdConfigIfNeedChange adConfigBean = " + bean);
                                    return bean;
                                }
                            }
                        }
                    }
                }
            }
        }
        return adConfigBean;
    }

    /**
     * Action codes 1 to 11 each select one counter. Code 6 stores value rather than incrementing.
     * Any other code changes no counter, but the tally is still saved and the thresholds are still
     * checked. The first action of a window stamps its start time.
     */
    public static void recordAction(Context context, int action, int value) {
        getFunctionFrequencyConfigBean(context);
        if (currentConfig != null) {
            if (currentConfig.getStartTime() <= 0) {
                currentConfig.setStartTime(System.currentTimeMillis());
            }
            switch (action) {
                case 1:
                    currentConfig.setPageDisplayTimes(currentConfig.getPageDisplayTimes() + 1);
                    break;
                case 2:
                    currentConfig.setPageLoadingTimes(currentConfig.getPageLoadingTimes() + 1);
                    break;
                case 3:
                    currentConfig.setPageRefreshTimes(currentConfig.getPageRefreshTimes() + 1);
                    break;
                case 4:
                    currentConfig.setAdExposureTimes(currentConfig.getAdExposureTimes() + 1);
                    break;
                case 5:
                    currentConfig.setAdClickTimes(currentConfig.getAdClickTimes() + 1);
                    break;
                case 6:
                    currentConfig.setAdRepeatClickTimes(value);
                    break;
                case 7:
                    currentConfig.setPopTimes(currentConfig.getPopTimes() + 1);
                    break;
                case 8:
                    currentConfig.setPathTimes(currentConfig.getPathTimes() + 1);
                    break;
                case 9:
                    currentConfig.setAutoSuspensionCleanTimes(currentConfig.getAutoSuspensionCleanTimes() + 1);
                    break;
                case 10:
                    currentConfig.setDcTimes(currentConfig.getDcTimes() + 1);
                    break;
                case 11:
                    currentConfig.setNumberOfConsecutiveOperations(currentConfig.getNumberOfConsecutiveOperations() + 1);
                    // Also records a timestamp, so getTimeDiffOfRecentActions can measure how
                    // quickly the most recent operations came.
                    currentConfig.getAddedScreenshotsTime().add(System.currentTimeMillis());
                    break;
            }
            LogUtil.logError("FrequencyController", "==功能频次控制== 记录行为recordAction() action = " + action);
            // The tally is saved before thresholds are checked, so the count persists even if no
            // strategy triggers.
            saveConfig(context);
            if (configBeans != null && configBeans.size() > 0) {
                int times = 0;
                for (FunctionFrequencyConfigBean bean : configBeans) {
                    // Only thresholds above 0 count. Each strategy is activated by the first met
                    // threshold in this order, and the continue statements keep one call from
                    // stamping the same strategy several times.
                    if (bean.getPageDisplayTimes() > 0 && currentConfig.getPageDisplayTimes() >= bean.getPageDisplayTimes()) {
                        addStrategyToExecuteList(bean);
                        continue;
                    }
                    if (bean.getPageLoadingTimes() > 0 && currentConfig.getPageLoadingTimes() >= bean.getPageLoadingTimes()) {
                        addStrategyToExecuteList(bean);
                        continue;
                    }
                    if (bean.getPageRefreshTimes() > 0 && currentConfig.getPageRefreshTimes() >= bean.getPageRefreshTimes()) {
                        addStrategyToExecuteList(bean);
                        continue;
                    }
                    if (bean.getAdExposureTimes() > 0 && currentConfig.getAdExposureTimes() >= bean.getAdExposureTimes()) {
                        addStrategyToExecuteList(bean);
                        continue;
                    }
                    if (bean.getAdClickTimes() > 0 && currentConfig.getAdClickTimes() >= bean.getAdClickTimes()) {
                        addStrategyToExecuteList(bean);
                        continue;
                    }
                    // Compares the last value stored by action 6, not a running count.
                    if (bean.getAdRepeatClickTimes() > 0 && currentConfig.getAdRepeatClickTimes() >= bean.getAdRepeatClickTimes()) {
                        addStrategyToExecuteList(bean);
                        continue;
                    }
                    if (bean.getPopTimes() > 0 && currentConfig.getPopTimes() >= bean.getPopTimes()) {
                        addStrategyToExecuteList(bean);
                        continue;
                    }
                    if (bean.getPathTimes() > 0 && currentConfig.getPathTimes() >= bean.getPathTimes()) {
                        addStrategyToExecuteList(bean);
                        continue;
                    }
                    if (bean.getAutoSuspensionCleanTimes() > 0 && currentConfig.getAutoSuspensionCleanTimes() >= bean.getAutoSuspensionCleanTimes()) {
                        addStrategyToExecuteList(bean);
                        continue;
                    }
                    if (bean.getDcTimes() > 0 && currentConfig.getDcTimes() >= bean.getDcTimes()) {
                        addStrategyToExecuteList(bean);
                        continue;
                    }
                    if (bean.getNumberOfConsecutiveOperations() > 0 && currentConfig.getNumberOfConsecutiveOperations() >= bean.getNumberOfConsecutiveOperations()) {
                        times = bean.getNumberOfConsecutiveOperations();
                        // Example: with 3 operations and an interval of 10 (10,000 ms), timestamps
                        // 1000, 5000 and 14000 span 13,000 ms, so the strategy is skipped. An
                        // interval of 0 or below activates it on count alone.
                        if (bean.getForegroundMonitoringTimeInterval() > 0 && getTimeDiffOfRecentActions(currentConfig.getAddedScreenshotsTime(), times) > bean.getForegroundMonitoringTimeInterval() * 1000L) {
                            continue;
                        }
                        addStrategyToExecuteList(bean);
                    }
                }
            }
        }
    }

    /**
     * Returns the gap between the newest timestamp and the times-th most recent one. For example,
     * [100, 250, 400, 900] with times 3 gives 900 - 250 = 650. A null list, a list that is too
     * short, or an index error gives 0, and 0 never exceeds the interval check in recordAction.
     */
    public static long getTimeDiffOfRecentActions(List<Long> mCurrentTime, int times) {
        try {
            if (mCurrentTime != null && mCurrentTime.size() >= times) {
                long newTime = mCurrentTime.get(mCurrentTime.size() - 1);
                long oldTime = mCurrentTime.get(mCurrentTime.size() - times);
                return Math.abs(newTime - oldTime);
            }
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Writes the current tally as JSON under the key that getFunctionFrequencyConfigBean reads
     * back.
     */
    public static void saveConfig(Context context) {
        SPUtils.put(context, "FunctionFrequencyConfigBean", GsonUtil.toJson(currentConfig));
    }

    public static void saveLastFrequencyControlTime(Context context, long time) {
        SPUtils.put(context, "last_frequency_control_time", time);
    }

    public static void saveLastDeskTipsControlTime(Context context, long time) {
        SPUtils.put(context, "last_desk_tips_frequency_control_time", time);
    }

    public static long getLastDeskTipsControlTime(Context context) {
        // Defaults to 0. The cast relies on the value being stored as a long, which
        // saveLastDeskTipsControlTime does.
        return (long) SPUtils.get(context, "last_desk_tips_frequency_control_time", 0L);
    }

    public static void saveLastPathControlTime(Context context, long time) {
        SPUtils.put(context, "last_path_frequency_control_time", time);
    }

    public static long getLastPathControlTime(Context context) {
        return (long) SPUtils.get(context, "last_path_frequency_control_time", 0L);
    }

    /**
     * True for a positive value that is at least threshold, or for any positive value while
     * threshold is 0 or below, meaning nothing has been chosen yet. The getters use it to pick a
     * maximum.
     */
    public static boolean isAtLeastThreshold(int value, int threshold) {
        return value > 0 && (threshold <= 0 || (value >= threshold));
    }

    /**
     * Mirror of isAtLeastThreshold, used to pick the smallest positive value.
     */
    public static boolean isAtMostThreshold(int value, int threshold) {
        return value > 0 && (threshold <= 0 || (value <= threshold));
    }
}
