/*
 * Fetches ad configuration from a server, stores it locally, and uploads ad show counts, placement
 * statistics and event statistics. Every request builds a "name=value&..." query string, encrypts
 * it with Aes.encode and sends it through an IAdApi Retrofit call, with RxJava running the network
 * work on the io scheduler. The config flow runs qryAdConfigList, then loadAdConfig, then
 * requestAdConfig, and ends in onAdConfigResponse, onAdConfigError or a 4-second timeout message.
 * When the request fails, the code falls back to cached data or to a bundled asset via
 * loadLocalAdConfig. saveAdConfig writes the result to GreenDao tables and AdConfigPrefs. The
 * shared flag isCallBackAd records whether the view still waits for a result, and each path clears
 * it before calling onAdSuccess or onAdFail, so the first path that reports stops the later ones
 * from reporting again.
 */
package com.vallaria.ad.presenter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.core.content.pm.PackageInfoCompat;

import com.google.gson.Gson;
import com.vallaria.ad.api.IAdApi;
import com.vallaria.ad.api.RetrofitClient;
import com.vallaria.ad.bean.AdConfig;
import com.vallaria.ad.bean.AdConfigListBean;
import com.vallaria.ad.bean.AdSourceConfigListBean;
import com.vallaria.ad.bean.AdWeightBean;
import com.vallaria.ad.bean.JsonStringBean;
import com.vallaria.ad.bean.YoYoAdBean;
import com.vallaria.ad.confusion.AdConfigPrefs;
import com.vallaria.ad.confusion.AdSdkManager2;
import com.vallaria.ad.contract.AdContract;
import com.vallaria.ad.gen.AdConfigListBeanDao;
import com.vallaria.ad.gen.AdSourceConfigListBeanDao;
import com.vallaria.ad.gen.DaoSession;
import com.vallaria.ad.main.IAdIpCount;
import com.vallaria.ad.main.IUpdateView;
import com.vallaria.ad.utils.Aes;
import com.vallaria.ad.utils.BasePresenter;
import com.vallaria.ad.utils.GreenDaoManager;
import com.vallaria.ad.utils.SafeHandler;
import com.vallaria.ad.utils.StringUtil;
import com.vallaria.ad.yoyo.YoYoLoadListener;
import com.vallaria.yoyoplat.api.AppConfig;
import com.vallaria.yoyoplat.util.DeviceInfo;
import com.vallaria.yoyoplat.util.FileUtil;
import com.vallaria.yoyoplat.util.LogUtil;
import com.vallaria.yoyoplat.util.ThreadManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * mContext and mView, used throughout, come from BasePresenter; mView is null-checked on most
 * config paths but not in the statistics callbacks.
 */
public class AdConfigPresenter extends BasePresenter<AdContract.View> implements AdContract.Presenter {
    /**
     * Passed to onAdFail or onAdFailed whenever a request throws, so callers see one fixed text
     * for any network error.
     */
    private final String networkBusyMessage = "网络繁忙";
    /**
     * True while the view still expects one result from the config flow; set before requests and
     * cleared by whichever path reports first.
     */
    public boolean isCallBackAd;

    /**
     * Read once in the constructor and sent as appVersionCode on every config request.
     */
    private long appVersionCode;
    /**
     * Created lazily by the first request that needs a timeout and reused afterwards.
     */
    private SafeHandler timeoutHandler;
    /**
     * The what-value of the timeout message; the callback ignores messages with any other value.
     */
    private final int timeoutMessageId = 0x111;
    /**
     * Copy of checkHas for the request that posted the latest timeout message, read when that
     * message fires.
     */
    private boolean timeoutCheckHas;

    public AdConfigPresenter(Context context, AdContract.View tView) {
        super(context, tView);

        // getVersionCode returns 0 on failure, so appVersionCode is 0 if the package lookup fails.
        appVersionCode = getVersionCode(context);
    }


    @Override
    public void qryAdConfigList() {
        // The view learns the outcome later through onAdSuccess or onAdFail, not through a return
        // value.
        loadAdConfig();
    }

    /**
     * Asks the server for per-IP show counts of the ads in adIdStr, a comma-separated list. On
     * status "1000" the response data is serialized with Gson and parsed into a JSONObject, and
     * count.adIpCounts gets that object along with the split id array; for example, "12,34" gives
     * {"12","34"}. Other statuses pass resp_info to mView.onAdFail, and errors pass the busy
     * message. Both callbacks run on the main thread.
     */
    @Override
    public void qryCIpShowCount(final String adIdStr, final IAdIpCount count) {
        String key = "";
        StringBuilder builder = new StringBuilder();
        builder.append("mediaId=")
                .append(AdConfigPrefs.getMediaId(mContext))
                .append("&adIdStr=")
                .append(adIdStr);

        LogUtil.logInfo("openPushAuthority==", builder.toString());
        // The plain query is logged before encryption; only the encrypted form is sent.
        key = Aes.encode(builder.toString(), "AES_KEY_PLACEHOLDER");

        RetrofitClient.getInstance().create(IAdApi.class).qryCIpShowCount(key)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonStringBean>() {
                               @Override
                               public void accept(JsonStringBean jsonStringBean) throws Exception {
                                   if (jsonStringBean.getResp_status().equals("1000")) {
                                       JSONObject jsonObject = new JSONObject(new Gson().toJson(jsonStringBean.getResp_data()));
                                       count.adIpCounts(adIdStr.split(","), jsonObject);
                                   } else {
                                       mView.onAdFail(jsonStringBean.getResp_info());
                                   }
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                mView.onAdFail(networkBusyMessage);
                            }
                        });
    }

    /**
     * Reports one show of adId. The call has no main-thread observer and both callbacks ignore
     * their input, so the caller learns nothing of the outcome.
     */
    @Override
    public void addCIpShowCount(long adId) {
        String key = "";
        StringBuilder builder = new StringBuilder();
        builder.append("mediaId=")
                .append(AdConfigPrefs.getMediaId(mContext))
                .append("&adId=")
                .append(adId);

        LogUtil.logInfo("openPushAuthority==", builder.toString());
        key = Aes.encode(builder.toString(), "AES_KEY_PLACEHOLDER");

        RetrofitClient.getInstance().create(IAdApi.class).addCIpShowCount(key)
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<JsonStringBean>() {
                               @Override
                               public void accept(JsonStringBean jsonStringBean) throws Exception {

                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {

                            }
                        });
    }

    /**
     * Uploads placement statistics together with the device IMEI from DeviceInfo.getValidImei.
     * When isAd is true, the upload is skipped unless AdConfigPrefs.isUploadDue allows it; calls
     * with isAd false always go out. updateView.success runs only on status "1000", on an io
     * thread since no observeOn is set; errors are dropped.
     */
    @Override
    public void addBounded(boolean isAd, String boundedTime, String adPositionBounded, String adBounded, final IUpdateView updateView) {
        if (isAd && !AdConfigPrefs.isUploadDue(mContext)) {
            return;
        }

        String key = "";
        StringBuilder builder = new StringBuilder();
        builder.append("mediaId=")
                .append(AdConfigPrefs.getMediaId(mContext))
                .append("&imei=")
                .append(DeviceInfo.getValidImei(mContext))
                .append("&boundedTime=")
                .append(boundedTime)
                .append("&adPositionBoundedJson=")
                .append(adPositionBounded)
                .append("&adBoundedJson=")
                .append(adBounded);

        LogUtil.logInfo("openPushAuthority==", builder.toString());
        key = Aes.encode(builder.toString(), "AES_KEY_PLACEHOLDER");

        RetrofitClient.getInstance().create(IAdApi.class).addBounded(key)
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<JsonStringBean>() {
                               @Override
                               public void accept(JsonStringBean jsonStringBean) throws Exception {
                                   if (jsonStringBean.getResp_status().equals("1000")) {
                                       updateView.success();
                                   }
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {

                            }
                        });
    }

    /**
     * Uploads event statistics with the IMEI and media id. There is no due check here, unlike
     * addBounded. success runs only on status "1000" and off the main thread, while errors only
     * print a stack trace.
     */
    @Override
    public void addStatistics(String eventBounded, final IUpdateView updateView) {
        String key = "";
        StringBuilder builder = new StringBuilder();
        builder.append("imei=")
                .append(DeviceInfo.getValidImei(mContext))
                .append("&mediaId=")
                .append(AdConfigPrefs.getMediaId(mContext))
                .append("&eventBoundedJson=")
                .append(eventBounded);

        LogUtil.logInfo("openPushAuthority==", builder.toString());
        key = Aes.encode(builder.toString(), "AES_KEY_PLACEHOLDER");

        RetrofitClient.getInstance().create(IAdApi.class).addEventBounded(key)
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<JsonStringBean>() {
                               @Override
                               public void accept(JsonStringBean jsonStringBean) throws Exception {
                                   if (jsonStringBean.getResp_status().equals("1000")) {
                                       updateView.success();
                                   }
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                throwable.printStackTrace();
                            }
                        });
    }

    /**
     * @param positionId     广告位
     */
    @Override
    public Disposable qryYoyoAdConfig(String positionId, final YoYoLoadListener yoYoLoadListener) {
        // Only positionId is sent. The returned Disposable lets the caller cancel before the
        // listener fires. onAdLoaded gets the whole bean on status "1000"; onAdFailed gets
        // resp_info or the busy message. Both run on the main thread.
        String key = "";
        StringBuilder builder = new StringBuilder();
        builder.append("positionId=")
                .append(positionId);
        LogUtil.logInfo("openPushAuthority==", builder.toString());
        key = Aes.encode(builder.toString(), "AES_KEY_PLACEHOLDER");
        return RetrofitClient.getInstance().create(IAdApi.class)
                .qryYoyoAdConfig(key)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<YoYoAdBean>() {
                               @Override
                               public void accept(YoYoAdBean jsonStringBean) throws Exception {
                                   if (jsonStringBean.getResp_status().equals("1000")) {
                                       yoYoLoadListener.onAdLoaded(jsonStringBean);
                                   } else {
                                       yoYoLoadListener.onAdFailed(jsonStringBean.getResp_info());
                                   }
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                yoYoLoadListener.onAdFailed(networkBusyMessage);
                                throwable.printStackTrace();
                            }
                        });
    }


    /**
     * Chooses between an online start and a cached start by the saved ad count. With adNum below
     * 1, for example 0 after a config with no matching ads, the view waits for the network under a
     * timeout. With adNum of 1 or more and a valid request time, the view is told at once, and the
     * refresh runs on a callback executor thread only to update storage. Otherwise the request
     * runs with the view waiting.
     */
    private void loadAdConfig() {
        LogUtil.logError("SplashActivity_getAd","getAdConfigOffline");
        // Final so the Runnable below can read it.
        final int adNum = AdConfigPrefs.getAdNum(mContext);
        if (adNum < 1) {
            LogUtil.logError("SplashActivity_getAd","getAdConfigOffline0");
            isCallBackAd = true;
            requestAdConfig((long) adNum);
        } else {
            if (AdConfigPrefs.isRequestConfigValid(mContext)){
                if (null != mView){
                    LogUtil.logError("SplashActivity_getAd","getAdConfigOffline==缓存");
                    mView.onAdSuccess();
                }
                // Cleared before the background request, so its response, error or timeout cannot
                // notify the view a second time; no timeout is posted for it either.
                isCallBackAd = false;
                ThreadManager.callbackExecutor().submit(new Runnable() {
                    @Override
                    public void run() {
                        requestAdConfig((long) adNum);
                    }
                });
            } else {
                LogUtil.logError("SplashActivity_getAd","getAdConfigOffline==在线");
                isCallBackAd = true;
                requestAdConfig((long) adNum);
            }
        }
    }

    public void requestAdConfig(Long version) {
        // version is the saved ad count, so checkHas means local config exists. On failure it
        // picks onAdSuccess from cache over loading the bundled asset.
        boolean checkHas = version > 0;
        long lastConfigTime = 0;
        String key = "";
        StringBuilder builder = new StringBuilder();
        // With a user id set and SDK init done, the user id is appended to the package name and
        // also sent as channelCode. Otherwise the plain package name is sent, or a fixed one when
        // the AppConfig flag is set.
        if (!StringUtil.isNull(AdSdkManager2.getInstance().getUserId()) && AdSdkManager2.getInstance().getAdInitDone()) {
            builder.append("pkgName=").append(mContext.getPackageName()).append(".").append(AdSdkManager2.getInstance().getUserId()).append("&channelCode=")
                    .append(AdSdkManager2.getInstance().getUserId());
        } else {
            builder.append("pkgName=").append((AppConfig.isMeizuWallet ? "com.meizu.flyme.wallet" : mContext.getPackageName()));
        }

        // The request format version is always 2, separate from appVersionCode.
        builder.append("&versionCode=")
                .append(2)
                .append("&appVersionCode=")
                .append(appVersionCode)
                .append("&lastUpdateTime=");
        // lastUpdateTime stays 0 unless at least one ad is stored and the saved media id is not
        // negative. For example, version 0 always sends 0, while version 3 with media id 5 sends
        // the saved config time.
        if (version >= 1 && AdConfigPrefs.getMediaId(mContext) >= 0) {
            lastConfigTime = AdConfigPrefs.getConfigTime(mContext);
        }
        builder.append(lastConfigTime);
        LogUtil.logInfo("openPushAuthority==", builder.toString());

        // The timeout applies only while the view is waiting.
        if (isCallBackAd) {
            if (timeoutHandler == null) {
                timeoutHandler = new SafeHandler(new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        if (msg.what == timeoutMessageId) {
                            LogUtil.logDebug("openPushAuthority==", "MSG_GET_AD_CONFIG_TIME_OUT mIsCallBackAd = " + isCallBackAd + ", mIsCallBackAd = " + isCallBackAd);
                            if(isCallBackAd) {
                                if (timeoutCheckHas) {
                                    isCallBackAd = false;
                                    mView.onAdSuccess();
                                } else {
                                    loadLocalAdConfig();
                                }
                            }
                        }
                        return false;
                    }
                });
            }
            // Removing first keeps a single pending timeout even if requestAdConfig runs again
            // before the earlier 4000 ms pass.
            timeoutHandler.removeMessages(timeoutMessageId);
            timeoutCheckHas = checkHas;
            // If 4 s pass without a reply, the handler acts like a failed request: onAdSuccess if
            // local config exists, else the bundled asset. A late response still saves its config,
            // but once isCallBackAd has been cleared the view is not notified again.
            timeoutHandler.sendEmptyMessageDelayed(timeoutMessageId, 4000L);
        }

        LogUtil.logInfo("openPushAuthority==", "builder = " + builder.toString());
        key = Aes.encode(builder.toString(), "AES_KEY_PLACEHOLDER");
        LogUtil.logInfo("openPushAuthority==", "key = " + key);
        // Captured per request, so each callback uses its own request's value, while
        // timeoutCheckHas is overwritten by later requests.
        final boolean finalCheckHas = checkHas;
        RetrofitClient.getInstance().create(IAdApi.class).qryAdConfigList(key)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AdConfig>() {
                               @Override
                               public void accept(AdConfig jsonStringBean) throws Exception {
                                   onAdConfigResponse(finalCheckHas, jsonStringBean);
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                onAdConfigError(finalCheckHas, throwable);
                            }
                        });
        LogUtil.logInfo("openPushAuthority==", "qryAdConfigList ");
    }

    /**
     * Cancels the timeout first, whatever isCallBackAd holds, so it cannot fire after this
     * response. Status "1000" hands the config to saveAdConfig, which stores it and notifies the
     * view. Other statuses fall back the same way as onAdConfigError.
     */
    private void onAdConfigResponse(boolean finalCheckHas, AdConfig adConfig) throws Exception {
        if (null != timeoutHandler) {
            timeoutHandler.removeMessages(timeoutMessageId);
        }
        if (adConfig.getResp_status().equals("1000")) {
            LogUtil.logError("SplashActivity_getAd","getAdConfigOffline请求成功");
            saveAdConfig(adConfig,false);
        } else {
            LogUtil.logError("SplashActivity_getAd","getAdConfigOffline4请求失败");
            if (null != mView && isCallBackAd) {
                if (finalCheckHas) {
                    isCallBackAd = false;
                    mView.onAdSuccess();
                } else {
                    loadLocalAdConfig();
                }
            }
        }
    }

    /**
     * Unlike onAdConfigResponse, this removes the timeout only when the view is still waiting.
     * With cached config it reports onAdSuccess; without it, it loads the bundled asset.
     */
    private void onAdConfigError(boolean finalCheckHas, Throwable throwable) throws Exception {
        LogUtil.logError("SplashActivity_getAd","getAdConfigOffline3"+throwable);
        if (null != mView && isCallBackAd) {
            if(null != timeoutHandler){
                timeoutHandler.removeMessages(timeoutMessageId);
            }
            if (finalCheckHas) {
                isCallBackAd = false;
                mView.onAdSuccess();
            } else {
                loadLocalAdConfig();
            }
        }
    }

    /**
     * 获取本地版本号
     */
    public static String getVersionName(Context context) {
        // Returns "" when the context or its package name is missing or the package lookup throws
        // NameNotFoundException; otherwise it returns the package's versionName.
        if (context == null || TextUtils.isEmpty(context.getPackageName())) {
            return "";
        }
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (packageInfo == null) {
                return null;
            }
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static long getVersionCode(Context ctx) {
        // Stays 0 if the lookup throws, since the catch only logs.
        long versionCode = 0;
        try {
            final PackageInfo pi = ctx.getApplicationContext().getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            // From API 28 the long version code is read; older releases use the int field.
            if(Build.VERSION.SDK_INT >=  Build.VERSION_CODES.P) {
                versionCode = PackageInfoCompat.getLongVersionCode(pi);
            } else {
                versionCode = pi.versionCode;
            }
            // Codes above 100000000 lose their last two digits, so 123456789 becomes 1234567;
            // smaller codes pass through unchanged.
            if(versionCode > 100000000L) {
                versionCode = versionCode/100;
            }
        } catch (Exception e) {
            LogUtil.logError("", e.getMessage());
        }
        return  versionCode;
    }


    /**
     * Reads the bundled asset yoyo_ad_config.json. Empty text leaves adConfig null, and
     * saveAdConfig then gives a waiting view onAdFail(""). Passing true stops this config from
     * saving the request time and the has-config flag.
     */
    private void loadLocalAdConfig() {
        String config = "";
        if (null != mContext) {
            config = FileUtil.readAssetText(mContext, "yoyo_ad_config.json");
        }
        AdConfig adConfig = null;
        if (!TextUtils.isEmpty(config)) {
            adConfig = new Gson().fromJson(config, AdConfig.class);
        }
        LogUtil.logDebug("openPushAuthority==", "loadLocalAdConfig adConfig = " + adConfig);
        saveAdConfig(adConfig, true);
    }

    /**
     * Stores a config whose status is "1000". Tables and prefs are rewritten only when resp_data
     * reports a change; an unchanged response just notifies the view. A null config or any other
     * status gives a waiting view onAdFail("").
     */
    private void saveAdConfig(AdConfig adConfig, boolean needSaveHaveConfigTag){
        if (null != adConfig && adConfig.getResp_status().equals("1000")) {
            if (adConfig.getResp_data() != null && adConfig.getResp_data().isHasChange()) {
                List<AdWeightBean> adWeightBeans = adConfig.getResp_data().getAdVersionList();
                List<AdConfigListBean> adConfigListBeans = adConfig.getResp_data().getAdConfigList();
                // Joins the version list with the config list by adId. For each weight bean, the
                // first config bean with the same adId yields one row, taking id, weight and time
                // range from the weight bean and the rest from the config bean. For example,
                // weight adIds [5,7] and config adIds [7,5,9] give two rows, for 5 and 7. A weight
                // bean with no match adds nothing.
                List<AdConfigListBean> configName = new ArrayList<>();
                if (adWeightBeans != null && adWeightBeans.size() > 0 && adConfigListBeans != null && adConfigListBeans.size() > 0) {
                    for (AdWeightBean adWeightBean : adWeightBeans) {
                        for (AdConfigListBean adConfigListBean : adConfigListBeans) {
                            if (adConfigListBean.getAdId().equals(adWeightBean.getAdId())) {
                                configName.add(new AdConfigListBean(adWeightBean.getId(), adConfigListBean.getAdId(),
                                        adConfigListBean.getAdPlaceId(),
                                        adConfigListBean.getAdPositionConfigId(), adConfigListBean.getAdSourceId(),
                                        adConfigListBean.getPositionType(), adWeightBean.getWeight(), adWeightBean.getStartTime(),
                                        adWeightBean.getEndTime()));
                                break;
                            }
                        }
                    }

                }

                DaoSession daoSession = GreenDaoManager.getInstance().getDaoSession();
                if (null != daoSession) {
                    // The row count becomes the adNum that loadAdConfig reads next time; an empty
                    // join saves 0 and forces an online start under timeout.
                    AdConfigPrefs.saveAdNum(mContext, configName.size());
                    AdConfigListBeanDao adConfigListBeanDao = daoSession.getAdConfigListBeanDao();
                    AdSourceConfigListBeanDao adSourceConfigListBeanDao = daoSession.getAdSourceConfigListBeanDao();
                    if (adConfigListBeanDao != null) {
                        // Config rows are always cleared and replaced, even by an empty list,
                        // while source rows below are replaced only when the response has at least
                        // one.
                        adConfigListBeanDao.deleteAll();
                        adConfigListBeanDao.insertOrReplaceInTx(configName);
                    }

                    List<AdSourceConfigListBean> adSourceConfigListBeans = adConfig.getResp_data().getAdSourceConfigList();
                    if (adSourceConfigListBeanDao != null) {
                        if (adSourceConfigListBeans != null && adSourceConfigListBeans.size() > 0) {
                            adSourceConfigListBeanDao.deleteAll();
                            adSourceConfigListBeanDao.insertOrReplaceInTx(adSourceConfigListBeans);
                        }
                    }

                }

                // Only a server response, passed as false, saves the request time and the
                // has-config flag; the asset path skips both.
                if (!needSaveHaveConfigTag){
                    AdConfigPrefs.saveRequestConfigTime(mContext);
                    AdConfigPrefs.saveHasAdConfig(mContext, configName.size() != 0);
                }
                LogUtil.logError("SplashActivity","yoyo init setHasAd "+configName.size());
                // Media data sets the config time later sent as lastUpdateTime and the media id
                // checked in requestAdConfig, plus overtime and probability.
                if (adConfig.getResp_data().getMedia() != null) {
                    AdConfigPrefs.saveConfigTime(mContext, adConfig.getResp_data().getMedia().getLastConfigTime());
                    AdConfigPrefs.saveMediaId(mContext, adConfig.getResp_data().getMedia().getMediaId());
                    AdConfigPrefs.saveOvertime(mContext, adConfig.getResp_data().getMedia().getOvertime());
                    AdConfigPrefs.saveProbability(mContext, adConfig.getResp_data().getMedia().getProbability());
                }

                // The SDK callback is set up again whenever either readiness flag in AdSdkManager2
                // is false.
                if(!AdSdkManager2.getInstance().getTouTiaoReady() || !AdSdkManager2.getInstance().getAnyReady()) {
                    AdSdkManager2.getInstance().setTouTiaoCallback(AdSdkManager2.application);
                }
            }
            LogUtil.logError("SplashActivity_getAd","getAdConfigOffline5请求成功");
            // Success is reported even when the join stored no rows.
            if (null != mView && isCallBackAd) {
                isCallBackAd = false;
                mView.onAdSuccess();
            }
        } else {
            if (null != mView && isCallBackAd) {
                isCallBackAd = false;
                mView.onAdFail("");
            }
        }
    }


}
