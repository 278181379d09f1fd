package com.obrinex.fraud.utils;

import android.content.Context;
import android.text.TextUtils;

import app.remote.api.FraudApi;

import com.android.nativelib.NativeLib;
import com.blankj.utilcode.util.GsonUtils;
import com.obrinex.fraud.AdSceneMapper.ShowWay;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.LogHelper.Logger;
import com.obrinex.fraud.bean.AdConfigBean;
import com.obrinex.fraud.bean.AntifraudConfigResp;
import com.obrinex.fraud.bean.BaseMultiOngoingNotificationBean;
import com.obrinex.fraud.bean.BottomAdConfigBean;
import com.obrinex.fraud.bean.CleanAdConfigBean;
import com.obrinex.fraud.bean.CommonConfigBean;
import com.obrinex.fraud.bean.ConfigBean;
import com.obrinex.fraud.bean.ConfigResp;
import com.obrinex.fraud.bean.FunctionFrequencyConfigBean;
import com.obrinex.fraud.bean.HomeRatioBean;
import com.obrinex.fraud.bean.InsidePermissionNoticeConfig;
import com.obrinex.fraud.bean.OngoingNotificationBean;
import com.obrinex.fraud.bean.WidgetConfigBean;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import dramerix.smantifraud.RiskControlConfigBean;
import io.reactivex.schedulers.Schedulers;

/**
 * The app's remote config (ConfigBean from /configInfo): the ad slots, the clean-ad slots and the
 * other switches, kept in memory and as JSON in the "common" preferences, so that the last config
 * fetched serves offline. Also the server clock offset and the attribution of the install.
 */
public class ConfigUtils {
    private static final String TAG = "ConfigUtils";
    private static final String KEY_CONFIG = "uu_config_info";
    private static final String KEY_ATTRIBUTE_SOURCE = "attribute_source";
    private static final String KEY_AREA_TYPE = "attribute_area_type";
    /** A config younger than this is not fetched again by requestConfigIfNeeded. */
    private static final long CONFIG_REFRESH_INTERVAL = 60 * 60 * 1000L;

    private static volatile ConfigUtils instance;
    /** Server time less local time, in ms. */
    private static long timeDeviation;

    private volatile ConfigBean configBean;
    private AntifraudConfigResp.DataBean antifraudConfig;
    private HashMap<String, Double> ecpmMap = new HashMap<>();
    private HomeRatioBean.ChannelRatio channelRatio = new HomeRatioBean.ChannelRatio();
    private boolean requesting;

    public static ConfigUtils getInstance() {
        if (instance == null) {
            synchronized (ConfigUtils.class) {
                if (instance == null) {
                    instance = new ConfigUtils();
                }
            }
        }
        return instance;
    }

    /** The config in memory, read from the stored copy on first use; null when none was fetched. */
    public ConfigBean getConfigBean() {
        if (configBean == null) {
            loadLocalConfigIfNeeded(InitApp.getAppContext());
        }
        return configBean;
    }

    public void loadLocalConfigIfNeeded(Context context) {
        if (configBean != null || context == null) {
            return;
        }
        String json = (String) PreferenceUtils.getPreference(context, KEY_CONFIG, "", "common");
        if (!TextUtils.isEmpty(json)) {
            try {
                configBean = GsonUtils.fromJson(json, ConfigBean.class);
            } catch (Exception e) {
                Logger.e(TAG, "loadLocalConfig Exception " + e);
            }
        }
    }

    /** Fetches the config when none is held or the last one is over an hour old. */
    public void requestConfigIfNeeded(Context context) {
        long last = PreferenceUtils.getLastGetUuConfigSuccessTime(context);
        if (getConfigBean() == null || Math.abs(System.currentTimeMillis() - last) > CONFIG_REFRESH_INTERVAL) {
            requestRemoteConfig(context, true);
        }
    }

    /**
     * Fetches the config from the app's server; on success it replaces the one in memory and the
     * stored copy. With needRetry a failure is tried once more.
     */
    public void requestRemoteConfig(final Context context, final boolean needRetry) {
        if (context == null || requesting || !PreferenceUtils.canUseNetwork(context)
                || !NetworkUtils2.isNetworkAvailable(context)) {
            return;
        }
        requesting = true;
        String params = "timestamp=" + (getCurrentTimeWithDeviation() / 1000)
                + "&packageName=" + context.getPackageName();
        String sign = ShowWay.useNativeEncrypt ? NativeLib.e(context, params, 1) : params;
        RetrofitManager.getDefaultRetrofit().create(FraudApi.class)
                .getConfig(sign, ShowWay.useNativeEncrypt ? "1" : "0")
                .subscribeOn(Schedulers.io())
                .subscribe(resp -> {
                    requesting = false;
                    saveConfig(context, resp);
                }, throwable -> {
                    requesting = false;
                    Logger.e(TAG, "requestRemoteConfig error " + throwable);
                    if (needRetry) {
                        requestRemoteConfig(context, false);
                    }
                });
    }

    private void saveConfig(Context context, ConfigResp resp) {
        ConfigBean bean = resp == null ? null : resp.getConfigBean();
        if (bean == null) {
            return;
        }
        configBean = bean;
        if (bean.getSystemTime() > 0) {
            setTimeDeviation(bean.getSystemTime());
        }
        PreferenceUtils.savePreference(context, KEY_CONFIG, GsonUtils.toJson(bean), "common");
        PreferenceUtils.setLastGetUuConfigSuccessTime(context, System.currentTimeMillis());
    }

    /** The ad slot of a scene at a display place, the one of highest priority when several match. */
    public AdConfigBean getAdConfigBean(int adScene, int adPlacement) {
        ConfigBean config = getConfigBean();
        if (config == null || config.getAdConfigs() == null) {
            return null;
        }
        AdConfigBean found = null;
        for (AdConfigBean bean : config.getAdConfigs()) {
            if (bean == null || bean.getAdScene() != adScene) {
                continue;
            }
            boolean placed = bean.getAdPlacement() == adPlacement
                    || (bean.getNewAdPlacement() != null && bean.getNewAdPlacement().contains(adPlacement));
            if (placed && (found == null || bean.getPriorLevel() > found.getPriorLevel())) {
                found = bean;
            }
        }
        return found;
    }

    /** getAdConfigBean with its substitute slot, if the config has one. */
    public AdConfigBean getSubstitutedAdConfigBean(int adScene, int adPlacement) {
        return substituteAdConfig(getAdConfigBean(adScene, adPlacement), adPlacement);
    }

    /** A slot that names this one as its origin stands in for it. */
    public AdConfigBean substituteAdConfig(AdConfigBean bean, int adPlacement) {
        ConfigBean config = getConfigBean();
        if (bean == null || config == null || config.getAdConfigs() == null) {
            return bean;
        }
        for (AdConfigBean other : config.getAdConfigs()) {
            if (other != null && other != bean && other.getOriginId() == bean.getId()
                    && other.getOriginAdScene() == bean.getAdScene()) {
                return other;
            }
        }
        return bean;
    }

    /** The clean-ad slot of an ad type (2 native, 3 interaction, 5 reward video...) for a scene. */
    public CleanAdConfigBean getCleanAdConfigBean(int adType, int adScene) {
        ConfigBean config = getConfigBean();
        if (config == null || config.getCleanAdConfigs() == null) {
            return null;
        }
        CleanAdConfigBean found = null;
        for (CleanAdConfigBean bean : config.getCleanAdConfigs()) {
            if (bean != null && bean.getAdType() == adType && bean.getAdPlacement() != null
                    && bean.getAdPlacement().contains(adScene)
                    && (found == null || bean.getPriorLevel() > found.getPriorLevel())) {
                found = bean;
            }
        }
        return found;
    }

    public CleanAdConfigBean substituteCleanAdConfig(CleanAdConfigBean bean, int adScene) {
        ConfigBean config = getConfigBean();
        if (bean == null || config == null || config.getCleanAdConfigs() == null) {
            return bean;
        }
        for (CleanAdConfigBean other : config.getCleanAdConfigs()) {
            if (other != null && other != bean && other.getOriginId() == bean.getId()
                    && other.getAdPlacement() != null && other.getAdPlacement().contains(adScene)) {
                return other;
            }
        }
        return bean;
    }

    /**
     * An ad slot is requested when it exists, has an ad id, the new-user protect time is over and
     * its request interval (seconds) has passed since the last request.
     */
    public boolean isNeedShowAd(AdConfigBean bean) {
        if (bean == null || bean.getAdId() <= 0 || isInProtectTime()) {
            return false;
        }
        return intervalPassed(bean.getId(), bean.getRequestTimeInterval());
    }

    /** As above for a clean-ad slot, which may also be open only between two hours of the day. */
    public boolean isNeedShowAd(CleanAdConfigBean bean, int adScene) {
        if (bean == null || bean.getAdId() <= 0 || isInProtectTime()) {
            return false;
        }
        int start = bean.getStartTime();
        int end = bean.getEndTime();
        if (start != end) {
            int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            boolean open = start < end ? hour >= start && hour < end : hour >= start || hour < end;
            if (!open) {
                return false;
            }
        }
        return intervalPassed(bean.getId(), bean.getRequestTimeInterval());
    }

    private static boolean intervalPassed(int configId, long intervalSeconds) {
        if (intervalSeconds <= 0) {
            return true;
        }
        long last = (long) PreferenceUtils.getPreference(InitApp.getAppContext(),
                "LastRequestAdTime_" + configId, 0L, "common");
        return Math.abs(System.currentTimeMillis() - last) >= intervalSeconds * 1000;
    }

    /** The interstitial may be shown again elsewhere when its slot names display places for it. */
    public boolean canShowInteraction(AdConfigBean bean) {
        return bean != null && bean.getInteractionDisplayPlacements() != null
                && !bean.getInteractionDisplayPlacements().isEmpty();
    }

    /** The first minutes after install, set by the config, in which no ad or guide is pushed. */
    public boolean isInProtectTime() {
        CommonConfigBean common = getCommonConfigBean();
        if (common == null || common.getNewUserProtectTime() <= 0 || InitApp.sInstallTime <= 0) {
            return false;
        }
        return System.currentTimeMillis() - InitApp.sInstallTime < common.getNewUserProtectTime() * 60 * 1000L;
    }

    public boolean isInProtectTime(Context context) {
        return isInProtectTime();
    }

    public CommonConfigBean getCommonConfigBean() {
        ConfigBean config = getConfigBean();
        return config == null ? null : config.getCommonConfigBean();
    }

    /** Seconds before the continue button of the exit dialog works; 0 when unset. */
    public int getContinueButtonCountdown() {
        CommonConfigBean common = getCommonConfigBean();
        return common == null ? 0 : common.getContinueButtonCountdown();
    }

    /** How the lock screen is dismissed (CommonConfigBean.UNLOCK_TYPE_*). */
    public int getUnlockWay() {
        CommonConfigBean common = getCommonConfigBean();
        return common == null ? CommonConfigBean.UNLOCK_TYPE_SLIDE_UP : common.getUnlockWay();
    }

    /** Minutes between refreshes of the news feed; 0 when unset. */
    public int getDefaultCount() {
        ConfigBean config = getConfigBean();
        return config == null || config.getFeedAdConfig() == null ? 0
                : config.getFeedAdConfig().getRequestTimeInterval();
    }

    public List<InsidePermissionNoticeConfig> getInsidePermissionNoticeConfigs() {
        ConfigBean config = getConfigBean();
        return config == null ? null : config.getInsidePermissionNoticeConfigs();
    }

    public WidgetConfigBean getWidgetConfig() {
        ConfigBean config = getConfigBean();
        return config == null ? null : config.getWidgetConfig();
    }

    public BottomAdConfigBean getBottomAdConfig() {
        ConfigBean config = getConfigBean();
        return config == null ? null : config.getBottomAdConfig();
    }

    /** The multi-entry ongoing notification: the icon style, else the status style. */
    public BaseMultiOngoingNotificationBean getMultiOngoingNotification() {
        ConfigBean config = getConfigBean();
        if (config == null) {
            return null;
        }
        if (config.getMultiIconOngoingNotification() != null) {
            return config.getMultiIconOngoingNotification();
        }
        return config.getMultiStatusOngoingNotification();
    }

    public OngoingNotificationBean getOngoingNotification() {
        ConfigBean config = getConfigBean();
        if (config == null || config.getOngoingNotifications() == null
                || config.getOngoingNotifications().isEmpty()) {
            return null;
        }
        return config.getOngoingNotifications().get(0);
    }

    public FunctionFrequencyConfigBean findFunctionFrequencyConfigById(int id) {
        ConfigBean config = getConfigBean();
        if (config == null || config.getFunctionFrequencyConfigs() == null) {
            return null;
        }
        for (FunctionFrequencyConfigBean bean : config.getFunctionFrequencyConfigs()) {
            if (bean != null && bean.getId() == id) {
                return bean;
            }
        }
        return null;
    }

    private RiskControlConfigBean getRiskControlConfig() {
        ConfigBean config = getConfigBean();
        return config == null ? null : config.getRiskControlConfig();
    }

    /** Minutes between risk-control event requests. */
    public long getSmRequestInterval() {
        RiskControlConfigBean risk = getRiskControlConfig();
        return risk == null ? 0 : risk.getRiskControlRequestInterval();
    }

    /** Minutes between risk-control checks of a call. */
    public long getCallCheckInterval() {
        RiskControlConfigBean risk = getRiskControlConfig();
        return risk == null ? 0 : risk.getRiskControlCallInterval();
    }

    /** Risk levels at which no ad is shown. */
    public List<Integer> getAdDisabledRiskLevels() {
        RiskControlConfigBean risk = getRiskControlConfig();
        return risk == null ? null : risk.getRiskLevels();
    }

    public void setAntifraudConfig(AntifraudConfigResp.DataBean antifraudConfig) {
        this.antifraudConfig = antifraudConfig;
    }

    public HashMap<String, Double> getEcpmMap() {
        return ecpmMap;
    }

    public void setEcpmMap(HashMap<String, Double> ecpmMap) {
        this.ecpmMap = ecpmMap;
    }

    /** The channel's share added to the junk found (ratio in percent, then a fixed size). */
    public HomeRatioBean.ChannelRatio getChannelRatio() {
        return channelRatio;
    }

    public void setChannelRatio(HomeRatioBean.ChannelRatio channelRatio) {
        this.channelRatio = channelRatio == null ? new HomeRatioBean.ChannelRatio() : channelRatio;
    }

    /** Where the install came from (attribution); -1 until known. */
    public int getAttributeSource() {
        return (int) PreferenceUtils.getPreference(InitApp.getAppContext(), KEY_ATTRIBUTE_SOURCE, -1, "common");
    }

    public int getAttributeSource(Context context) {
        return getAttributeSource();
    }

    public static void setAttributeSource(int source) {
        PreferenceUtils.savePreference(InitApp.getAppContext(), KEY_ATTRIBUTE_SOURCE, source, "common");
    }

    public static void setAttributeAreaType(int areaType) {
        PreferenceUtils.savePreference(InitApp.getAppContext(), KEY_AREA_TYPE, areaType, "common");
    }

    /** Takes the server's clock (ms) from a response: later times are corrected by the difference. */
    public static void setTimeDeviation(long serverTime) {
        timeDeviation = serverTime - System.currentTimeMillis();
    }

    public static long getCurrentTimeWithDeviation() {
        return System.currentTimeMillis() + timeDeviation;
    }
}
