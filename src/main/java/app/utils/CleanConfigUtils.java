package app.utils;

import android.content.Context;
import android.content.SharedPreferences;

import app.remote.api.CleanMasterApi;
import dramerix.base.BasePresenter;
import dramerix.userpath.UserPathController;

import com.dalrevex.clearmaster.bean.CleanCommonConfig;
import com.dalrevex.clearmaster.bean.CleanConfigBean;
import com.dalrevex.clearmaster.bean.CleanConfigResp;
import com.dalrevex.clearmaster.bean.GuideConfigBean;
import com.dalrevex.clearmaster.bean.NetworkGuideConfigsBean;
import com.dalrevex.clearmaster.bean.RiskAppBean;
import com.dalrevex.clearmaster.bean.StartUserPathConfigBean;
import com.dalrevex.clearmaster.bean.SystemConfigBean;
import com.dalrevex.clearmaster.bean.SystemConfigResp;
import com.dalrevex.clearmaster.bean.TabBean;
import com.dalrevex.clearmaster.bean.UserPathIntervalBean;
import com.dalrevex.clearmaster.utils.LogUtils2;
import com.google.gson.Gson;
import com.obrinex.fraud.bean.DeepCleanConfigBean;
import com.obrinex.fraud.config.DebugConfig;
import com.obrinex.fraud.utils.RetrofitManager;

import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * The clean config from the server (clean-master/router/cleanConfig) and the system config
 * (systemConfigInfo), with the values the screens read from them. The last clean config received
 * is kept in preferences, so it is there again after a restart before the next request answers.
 */
public class CleanConfigUtils {
    private static final String TAG = "CleanConfigUtils";
    private static final String PREFS = "clean_config";
    private static final String KEY_CONFIG = "config_json";
    private static final String KEY_REQUEST_TIME = "request_time";
    /**
     * Minutes between requests when the config names no interval.
     */
    private static final int DEFAULT_REQUEST_INTERVAL = 60;

    private static final CleanConfigUtils INSTANCE = new CleanConfigUtils();

    private volatile CleanConfigBean configBean;
    private volatile SystemConfigBean systemConfigBean;
    private volatile boolean requesting;

    private CleanConfigUtils() {
    }

    public static CleanConfigUtils getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Reads the stored config when none is loaded yet.
     */
    public void loadLocalDataIfNeed(Context context) {
        if (configBean != null) {
            return;
        }
        String json = prefs(context).getString(KEY_CONFIG, null);
        if (json != null) {
            try {
                configBean = new Gson().fromJson(json, CleanConfigBean.class);
            } catch (Exception e) {
                LogUtils2.logError(TAG, "stored config unreadable: " + e.getMessage());
            }
        }
    }

    /**
     * Requests the config when none is loaded or the config's request interval has passed.
     */
    public void getConfigRemoteIfNeed(Context context) {
        loadLocalDataIfNeed(context);
        CleanCommonConfig common = getCleanCommonConfig();
        int interval = common != null && common.getConfigRequestInterval() > 0
                ? common.getConfigRequestInterval() : DEFAULT_REQUEST_INTERVAL;
        long last = prefs(context).getLong(KEY_REQUEST_TIME, 0L);
        if (configBean == null || Math.abs(System.currentTimeMillis() - last) >= interval * 60000L) {
            getConfigRemote(context, false);
        }
    }

    /**
     * Requests the clean config; force sends it even while another request is on its way.
     */
    public void getConfigRemote(Context context, boolean force) {
        if (requesting && !force) {
            return;
        }
        requesting = true;
        Context app = context.getApplicationContext();
        String sign = BasePresenter.encrypt(BasePresenter.buildQuery(app));
        RetrofitManager.getDefaultRetrofit().create(CleanMasterApi.class)
                .getCleanConfig(sign, DebugConfig.debugMode ? "1" : "0")
                .subscribeOn(Schedulers.io())
                .subscribe(resp -> {
                    requesting = false;
                    CleanConfigBean bean = resp != null && "1000".equals(resp.getResp_status()) ? resp.getConfigBean() : null;
                    if (bean != null) {
                        configBean = bean;
                        prefs(app).edit().putString(KEY_CONFIG, new Gson().toJson(bean))
                                .putLong(KEY_REQUEST_TIME, System.currentTimeMillis()).apply();
                        UserPathController.getInstance().onConfigReceived();
                    }
                }, throwable -> {
                    requesting = false;
                    LogUtils2.logError(TAG, "clean config request failed: " + throwable);
                });
    }

    /**
     * Requests the system config, which lists the risky apps.
     */
    public void getSystemConfigRemote(Context context) {
        Context app = context.getApplicationContext();
        String sign = BasePresenter.encrypt(BasePresenter.buildQuery(app));
        RetrofitManager.getDefaultRetrofit().create(CleanMasterApi.class)
                .getSystemConfig(sign, DebugConfig.debugMode ? "1" : "0")
                .subscribeOn(Schedulers.io())
                .subscribe(resp -> {
                    SystemConfigBean bean = resp != null && "1000".equals(resp.getResp_status()) ? resp.getConfigBean() : null;
                    if (bean != null) {
                        systemConfigBean = bean;
                    }
                }, throwable -> LogUtils2.logError(TAG, "system config request failed: " + throwable));
    }

    public CleanCommonConfig getCleanCommonConfig() {
        CleanConfigBean bean = configBean;
        return bean != null ? bean.getCleanCommonConfig() : null;
    }

    public GuideConfigBean getGuideConfig() {
        CleanConfigBean bean = configBean;
        return bean != null ? bean.getGuideConfig() : null;
    }

    public List<DeepCleanConfigBean> getDeepCleanConfig() {
        CleanConfigBean bean = configBean;
        return bean != null ? bean.getDeepCleanConfig() : null;
    }

    public StartUserPathConfigBean getStartUserPathConfig() {
        CleanConfigBean bean = configBean;
        return bean != null ? bean.getStartUserPathConfig() : null;
    }

    public UserPathIntervalBean getUserPathInterval() {
        CleanConfigBean bean = configBean;
        return bean != null ? bean.getUserPathInterval() : null;
    }

    public List<NetworkGuideConfigsBean> getGuideConfigs() {
        CleanConfigBean bean = configBean;
        return bean != null ? bean.getGuideConfigs() : null;
    }

    /**
     * The tabs the config asks for, or null.
     */
    public List<TabBean> getTabs() {
        CleanConfigBean bean = configBean;
        return bean != null && bean.getTabConfig() != null ? bean.getTabConfig().getTabs() : null;
    }

    /**
     * True when the config's tabs include a mine tab (type 3).
     */
    public boolean hasTabTypeThree() {
        List<TabBean> tabs = getTabs();
        if (tabs != null) {
            for (TabBean tab : tabs) {
                if (tab != null && tab.getTabType() == 3) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * How long a finished clean counts as recent, in milliseconds (the config gives minutes).
     */
    public long getFunctionResetDuration() {
        CleanCommonConfig common = getCleanCommonConfig();
        return common != null ? common.getFunctionResetTime() * 60000L : 0L;
    }

    /**
     * Minutes between two guide cleans.
     */
    public int getGuideCleanTypeInterval() {
        CleanCommonConfig common = getCleanCommonConfig();
        return common != null ? common.getGuideCleanTypeInterval() : 0;
    }

    public int getCleanProgressAdRequestType() {
        CleanCommonConfig common = getCleanCommonConfig();
        return common != null ? common.getCleanProgressAdRequestType() : 0;
    }

    public List<Integer> getResultRecommendIds() {
        CleanCommonConfig common = getCleanCommonConfig();
        return common != null ? common.getResultRecommendIds() : null;
    }

    public List<RiskAppBean> getRiskApps() {
        SystemConfigBean bean = systemConfigBean;
        return bean != null ? bean.getRiskApps() : null;
    }
}
