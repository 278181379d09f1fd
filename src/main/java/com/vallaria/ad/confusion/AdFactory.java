/*
 * Mediates ad requests across several source SDKs: each request method checks a global block flag
 * and usually a quota, loads the position's source configs through AdConfigLoader, orders them by
 * a weighted random draw, and hands entries to per-source IAdFactory_ instances from getAdFactory.
 * Splash, icon and base-splash requests go to every listed source at once; express, banner,
 * interstitial and reward requests try sources one after another, moving on when a source fails.
 * Requests are tracked by generated ids in pendingRequests, while timeoutRunnable, errorMessages
 * and adResults are single per-instance fields that cancelRequest resets whenever any request
 * ends.
 */
package com.vallaria.ad.confusion;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ScreenUtils;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.vallaria.ad.baidu.BaiduAdFactory;
import com.vallaria.ad.bean.AdConfigListBean;
import com.vallaria.ad.bean.AdResult;
import com.vallaria.ad.bean.RequestAdInfo;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.gromore.GroMoreAdFactory;
import com.vallaria.ad.ks.KSAdFactory;
import com.vallaria.ad.main.AdFactoryListener;
import com.vallaria.ad.main.IAdBannerListener;
import com.vallaria.ad.main.IAdBannerListener_;
import com.vallaria.ad.main.IAdFactory;
import com.vallaria.ad.main.IAdFactoryListener;
import com.vallaria.ad.main.IAdFactory_;
import com.vallaria.ad.main.IAdIconListener_;
import com.vallaria.ad.main.IAdInteractionListener;
import com.vallaria.ad.main.IAdRewardVideoListener;
import com.vallaria.ad.main.IAdRewardVideoListener_;
import com.vallaria.ad.main.IAdSource;
import com.vallaria.ad.main.IAdSplashListener;
import com.vallaria.ad.main.IAdVideoListener;
import com.vallaria.ad.main.IAdView;
import com.vallaria.ad.main.SplashAdapter;
import com.vallaria.ad.main.YoYoAd;
import com.vallaria.ad.mbridge.MbAdFactory;
import com.vallaria.ad.service.RequestService;
import com.vallaria.ad.sigmob.SigmobFactory;
import com.vallaria.ad.tencent.TencentAdFactory;
import com.vallaria.ad.toutiao.ToutiaoAdFactory;
import com.vallaria.ad.utils.AdQuotaManager;
import com.vallaria.ad.utils.AnalysisUtils;
import com.vallaria.ad.utils.StringUtil;
import com.vallaria.ad.vivo.VivoAdFactoty;
import com.vallaria.ad.yoyoplat.YPFactory;
import com.vallaria.yoyoplat.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Callers' listeners are set once through the setters and then used by every request; the Handler
 * built in the constructors binds to the creating thread's Looper, so timeout runnables run on
 * that thread, and none of the maps or SparseArrays here is locked.
 */
public class AdFactory implements IAdFactory {

    final String logTag = AdFactory.class.getSimpleName();

    /**
     * Static, so one listener set through setEventListener receives load, show and click events
     * from every AdFactory instance; each call site checks it for null before use.
     */
    private static AdEventListener eventListener;

    /**
     * Receives express-ad results and is also handed to EmptyAdFactory on the express and reward
     * failure paths.
     */
    private IAdView adViewListener; //流程监听
    private IAdBannerListener bannerListener;
    private IAdInteractionListener interactionListener;
    /**
     * Package-visible, unlike the other listeners; besides the splash flow it is attached to
     * EmptyAdFactory in fetchAdFactory's failure path and wrapped by bindAdListeners.
     */
    IAdSplashListener splashListener;
    private IAdRewardVideoListener rewardVideoListener;

    private IAdIconListener_ iconListener;
    private IAdVideoListener videoListener;

    /**
     * Built with the no-argument Handler constructor, so it uses the Looper of the thread that
     * constructed this object; the express, reward and fetchAdFactory flows post the timeout
     * runnable on it.
     */
    private Handler handler;
    protected SparseArray<AdResult> adResults = new SparseArray<>(); //广告来源序号，广告对象
    /**
     * Keyed by requestCode rather than request id, so two requests in flight with the same code
     * add to one accumulated text; cancelRequest swaps in a new empty array.
     */
    private SparseArray<String> errorMessages = new SparseArray<>(); //保存每次请求错误信息，最后统一返回

    /**
     * 正在进行的请求，用于超时过滤
     * <br>Key：requestId
     * <br>Value：默认1，批量请求时为待请求总数
     */
    private HashMap<Long, Integer> pendingRequests = new HashMap<>();
    /**
     * Only one timeout exists per instance: each express or reward request assigns a new lambda
     * here, replacing the reference to any earlier one, and cancelRequest removes whichever lambda
     * the field holds before setting it to null.
     */
    private Runnable timeoutRunnable;

    Context context;
    public String userId;
    public static boolean adEnabled = true;
    /**
     * Static, so setting it stops requests on every instance; each request method checks it before
     * any config load and reports a failure built from the literal source fields "0", "-1", "0".
     */
    public static boolean adRequestsBlocked = false; //为true时不允许请求广告
    int skipTime;
    /**
     * Filled by setDisableAdSource; the splash, express and both interstitial flows drop matching
     * entries after sorting, while the banner, reward and fetchAdFactory flows do not read it.
     */
    Set<Integer> disabledAdSources = new HashSet<>(); //禁用的广告来源

    //各广告SDK工厂

    private TencentAdFactory tencentFactory;
    /**
     * Each source factory is created lazily by getAdFactory and reused for every later request
     * with the same source id, so its listener and config are whatever the most recent request set
     * on it.
     */
    private BaiduAdFactory baiduFactory;
    private GroMoreAdFactory groMoreFactory;
    private MbAdFactory mbFactory;
    private ToutiaoAdFactory toutiaoFactory;
    private YPFactory yoyoPlatFactory;
    private SigmobFactory sigmobFactory;
    private VivoAdFactoty vivoFactory;
    /**
     * Set only by the two-argument constructor; while it is null, getAdFactory cannot build the
     * factory for source id 3 and returns the empty fallback instead.
     */
    private TTAdNative ttAdNative;

    private KSAdFactory ksFactory;
    /**
     * Shared fallback that reports failures; it is created on first need and its listeners are
     * replaced at each use, so the latest failure path decides where its callbacks go.
     */
    EmptyAdFactory emptyFactory;

    /**
     * Passed as the same map to each reward source through setCustomData.
     */
    private Map<String, String> customData = new HashMap<>();


    /**
     * With this constructor ttAdNative stays null, so source id 3 always resolves to
     * EmptyAdFactory.
     */
    public AdFactory(Context context) {
        this.context = context;
        handler = new Handler();
    }

    /**
     * Supplies the native loader that getAdFactory needs to build the factory for source id 3.
     */
    public AdFactory(Context context, TTAdNative ttAdNative) {
        this.context = context;
        this.ttAdNative = ttAdNative;
        handler = new Handler();
    }


    @Override
    public void setAdView(IAdView adView) {
        this.adViewListener = adView;
    }

    @Override
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public void setAdBannerListener(IAdBannerListener adBannerListener) {
        this.bannerListener = adBannerListener;
    }

    @Override
    public void setAdInteractionListener(IAdInteractionListener adInteractionListener) {
        this.interactionListener = adInteractionListener;
    }

    @Override
    public void setAdSplashListener(IAdSplashListener adSplashListener) {
        this.splashListener = adSplashListener;
    }

    @Override
    public void setAdRewardVideoListener(IAdRewardVideoListener adRewardVideoListener) {
        this.rewardVideoListener = adRewardVideoListener;
    }

    /**
     * Only bindAdListeners reads this field, so it reaches factories used through requestAdFactory
     * (icon and base splash) and not the other flows.
     */
    @Override
    public void setAdIconListener(IAdIconListener_ itemListener) {
        this.iconListener = itemListener;
    }

    /**
     * Read only in requestExpressSource, where it is attached to a factory for entries whose
     * positionType is 4.
     */
    @Override
    public void setAdVideoListener(IAdVideoListener videoListener) {
        this.videoListener = videoListener;
    }

    @Override
    public void getBaseSplashAd(int adid, int requestCode, ViewGroup container, View bottomView,
                                double widthAndHeightRatio) {
        // Delegates with request place 0.
        getBaseSplashAd(adid, requestCode, container, bottomView, widthAndHeightRatio, 0);
    }

    /**
     * requestAdFactory calls onAdFactory once for every sorted entry, so this sends the base
     * splash request to all listed sources together; no pending count or failure aggregation is
     * set up for these ids, and every source is told it is number 1.
     */
    @Override
    public void getBaseSplashAd(int adid, int requestCode, ViewGroup container, View bottomView,
                                double widthAndHeightRatio, int requestPlace) {
        requestAdFactory(adid, new AdFactoryListener() {
            @Override
            public void onAdFactory(IAdFactory_ iAdFactory_, String positionId) {
                // The id is created inside the callback, so each source launched by one call gets
                // its own id.
                long requestId = createRequestId(requestCode);
                iAdFactory_.getBaseSplashAd(adid, requestCode, requestId, positionId, container, bottomView,
                        widthAndHeightRatio, 1, requestPlace);
            }
        });
    }

    @Override
    public void getSplash(int adid, int requestCode, ViewGroup container, View bottomView, double widthAndHeightRatio) {
        // Delegates with a null Activity, zero SDK timeout and zero request source.
        getSplash(null, adid, requestCode, container, bottomView, widthAndHeightRatio, 0, 0);
    }

    @Override
    public void getSplash(int adid, int requestCode, ViewGroup container, View bottomView, double widthAndHeightRatio,
                          long sdkTimeOut, int requestSource) {
        getSplash(null, adid, requestCode, container, bottomView, widthAndHeightRatio, sdkTimeOut, requestSource);
    }

    @Override
    public void getSplash(Activity activity, int position, int requestCode, ViewGroup container, View bottomView,
                          double widthAndHeightRatio, long sdkTimeOut, int requestSource) {
        getSplash(activity, position, requestCode, container, bottomView, widthAndHeightRatio, sdkTimeOut,
                requestSource, 0);
    }

    /**
     * Bundles the arguments into a RequestAdInfo and hands it to loadSplashAd, which does all
     * further work.
     */
    @Override
    public void getSplash(Activity activity, int position, int requestCode, ViewGroup container, View bottomView,
                          double widthAndHeightRatio, long sdkTimeOut, int requestSource, int requestPlace) {
        loadSplashAd(activity, container, bottomView, new RequestAdInfo(position, requestCode, widthAndHeightRatio,
                sdkTimeOut, requestSource, requestPlace));
    }

    /**
     * 获取开屏广告对象，加载并展示融合广告
     */
    public void loadSplashAd(Activity activity, ViewGroup container, View bottomView,
                             RequestAdInfo requestAdInfo) {
        // A null request info ends the call after logging; no listener hears about it.
        if (requestAdInfo == null) {
            LogUtil.logError(logTag, "getSplash requestAdInfo is null");
            return;
        }
        int adid = requestAdInfo.getPosition();
        int requestCode = requestAdInfo.getRequestCode();
        // widthAndHeightRatio comes from getHeightPercent; the value read with getSdkTimeOutMillis
        // is held as requestSource and later passed to each factory's setTimeOut, while timeout is
        // passed to each factory's getSplash.
        double widthAndHeightRatio = requestAdInfo.getHeightPercent();
        long timeout = requestAdInfo.getTimeOutMillis();
        int requestSource = requestAdInfo.getSdkTimeOutMillis();
        int requestPlace = requestAdInfo.getRequestPlace();
        String controlType = requestAdInfo.getNoticeType();
        String controlAction = requestAdInfo.getDialogAction();

        if (adRequestsBlocked) { //不允许请求广告
            AnalysisUtils.addStatistics(adid, -2L, 8); //上报无广告配置
            if (splashListener != null) {
                // This failure goes straight to the caller, before any request id or config load
                // exists.
                splashListener.adFail(requestCode, new SdkInfo("0", "-1", "0", adid,
                        controlType, controlAction), "不允许请求广告");
            }
            return;
        }

        // The id is created before the quota check so the empty factory's failure report carries
        // the same id the sources would have used.
        final long requestId = createRequestId(requestCode);
        //广告请求次数和展示次数控制
        AdQuotaManager.AdQuotaData adQuotaData = new AdQuotaManager.AdQuotaData();
        // Splash uses type 1 for the quota check; isAllowRequestAd may also fill adQuotaData,
        // whose bottomAdId is read just below.
        if (!AdQuotaManager.isAllowRequestAd(context, 1, this, adQuotaData)) {
            LogUtil.logError(logTag, "getSplash 广告展示次数已达上限 position = " + adid);
            AnalysisUtils.addStatistics(adid, -2L, 8); //上报无广告配置
            if (emptyFactory == null) emptyFactory = new EmptyAdFactory();
            emptyFactory.setAdSplashListener(splashListener);
            // The quota failure is routed through EmptyAdFactory with error code "-1" rather than
            // sent directly, so the caller sees the same report shape as a config-load failure.
            emptyFactory.reportSplashFail(adid, requestCode, requestId, "-1", container, bottomView,
                    widthAndHeightRatio, "开屏广告展示次数已达上限", 1, requestPlace);
            return;
        }
        // A non-zero bottomAdId replaces the requested position for statistics, the config load
        // and every callback after this point; zero keeps the caller's position.
        if (adQuotaData.bottomAdId != 0) {
            adid = adQuotaData.bottomAdId;
            LogUtil.logError(logTag, "baseAdid/position = " + adid);
        }

        //从广告平台创建广告对象，加载广告配置
        long startTime = System.currentTimeMillis();
        // startTime is taken before the config load and handed to every source, so any elapsed
        // time a source measures from it includes the config lookup.
        LogUtil.logError(logTag, "start splash ad requestId = " + requestId);
        AnalysisUtils.addStatistics(adid, -1L, 1); //上报请求融合广告位
        final int position = adid;
        // Splash alone uses loadAdConfigPersisted, with the flag true; all later work runs in
        // these callbacks, which may arrive after this method has returned.
        AdConfigLoader.loadAdConfigPersisted(position, new IAdSource() {
            @Override
            public void fail(int positionId, long sourceRequestId, String errorCode, String errorInfo) {
                AnalysisUtils.addStatistics(position, -2L, 8); //上报无广告配置
                // The empty factory is created once and reused; its splash listener is reset here
                // because another flow may have pointed it elsewhere.
                if (emptyFactory == null) emptyFactory = new EmptyAdFactory();
                emptyFactory.setAdSplashListener(splashListener);
                emptyFactory.reportSplashFail(position, requestCode, requestId, errorCode, container, bottomView,
                        widthAndHeightRatio, errorInfo, 1, requestPlace);
            }

            @Override
            public void success(List<AdConfigListBean> adConfigListBeans) {
                List<AdConfigListBean> adConfigList = new ArrayList<>();
                // Sorting fills adConfigList in draw order and already leaves out sources whose
                // SDK reports not ready; the pass below then removes entries whose source id was
                // disabled.
                sortAdConfigsByWeight(adConfigListBeans, adConfigList, adConfigListBeans.size()); //加权排序
                if (disabledAdSources.size() > 0) { //删除禁用广告源
                    Iterator<AdConfigListBean> iterator = adConfigList.iterator();
                    while (iterator.hasNext()) {
                        AdConfigListBean adConfigListBean = iterator.next();
                        if (adConfigListBean != null &&
                                disabledAdSources.contains(adConfigListBean.getAdSourceId())) {
                            iterator.remove();
                            LogUtil.logError(logTag, "remove AdSource " + adConfigListBean.getAdSourceId()
                                    + ", position =" + position);
                        }
                    }
                }

                // A new array is assigned rather than cleared, so factories given the previous
                // array through setConfig no longer share one with this instance.
                adResults = new SparseArray<>(); //创建adResults

                // An empty list, whether from the config or after filtering, ends the request
                // here; no pending entry was created, so nothing else needs clearing.
                if (adConfigList.size() == 0) {
                    if (splashListener != null) {
                        splashListener.adFail(requestCode, new SdkInfo("", "", "", position,
                                controlType, controlAction), "没有适合的广告来源");
                    }
                    return;
                }

                //遍历数据，按顺序请求广告，并保存结果
                List<IAdFactory_> factoryList = new ArrayList<>();
                IAdFactory_ iAdFactory_;
                for (AdConfigListBean adConfigListBean : adConfigList) {
                    // getAdFactory never returns null; an unknown or unready source yields
                    // EmptyAdFactory, which is still configured and asked for a splash like the
                    // others.
                    iAdFactory_ = getAdFactory(adConfigListBean.getAdSourceId());
                    iAdFactory_.setTimeOut(requestSource); //设置SDK超时时间
                    if (splashListener != null) {
                        // Each source gets its own adapter around the caller's listener; if two
                        // entries share a source id they share one cached factory, and the later
                        // listener and config set here are the ones it keeps.
                        iAdFactory_.setAdSplashListener(new SplashAdapter(splashListener) {
                            @Override
                            public void adShow(int splashType, SdkInfo sdkInfo) {
                                super.adShow(splashType, sdkInfo);
                                // Removing the entry on the first show makes every later failure
                                // from the other parallel sources hit the null check in adFail and
                                // stay silent.
                                pendingRequests.remove(requestId);
                                errorMessages.clear();
                            }

                            @Override
                            public void adFail(int requestCode, SdkInfo sdkInfo, String errorInfo) {
                                // Each failure appends a newline and its text to whatever is
                                // already stored for this requestCode, building one combined
                                // message across sources.
                                errorMessages.append(requestCode,
                                        StringUtil.notNull(errorMessages.get(requestCode)) + "\n" + errorInfo);
                                // The stored count is the number of sources still running; a
                                // missing entry means a show already happened or the request
                                // ended, so the failure is dropped.
                                Integer remaining = pendingRequests.get(requestId);
                                if (remaining == null) return;
                                // Worked count: with three sources the first failure turns 3 into
                                // 2, the second turns 2 into 1, and only the third reaches the
                                // removal and the caller's adFail with that last source's details.
                                if (remaining > 1) { //仍有广告源在请求
                                    pendingRequests.put(requestId, remaining - 1);
                                    return;
                                }
                                pendingRequests.remove(requestId);
                                splashListener.adFail(requestCode, sdkInfo, errorInfo);
                            }
                        });
                    }

                    // Unlike the sequential flows, the splash AdResult keeps the factory itself,
                    // and setConfig receives this entry's own sort key.
                    adResults.append(adConfigListBean.getSort(), new AdResult(adConfigListBean.getAdSourceId(),
                            adConfigListBean.getAdId(), position, iAdFactory_));
                    iAdFactory_.setConfig(adResults, adConfigListBean.getSort());
                    factoryList.add(iAdFactory_);
                }

                // The count is stored after all adapters exist but before any source starts, so a
                // source that fails synchronously inside getSplash still finds the entry and is
                // counted.
                pendingRequests.put(requestId, adConfigList.size()); //记录待请求
                int size = factoryList.size();
                // All sources start in this loop without waiting on each other; i + 1 is the
                // 1-based rank in adConfigList, which matches factoryList because both were filled
                // in the same order.
                for (int i = 0; i < size; i++) {
                    iAdFactory_ = factoryList.get(i);
                    iAdFactory_.getSplash(position, requestCode, requestId, adConfigList.get(i).getAdPlaceId(),
                            startTime, activity, container, bottomView, widthAndHeightRatio, timeout, i + 1,
                            requestPlace);
                }
            }
        }, true);
    }

    @Override
    public void getExpressAd(int adid, int requestCode, int viewCount, int expressViewWidth) {
        // Delegates with request source 0.
        getExpressAd(adid, requestCode, viewCount, expressViewWidth, 0);
    }

    @Override
    public void getExpressAd(int adid, int requestCode, int viewCount, int expressViewWidth, int requestSource) {
        // Widths of zero or less skip the conversion and are passed on unchanged.
        if (expressViewWidth > 0) {
            int width = ScreenUtils.getScreenWidth();
            int height = ScreenUtils.getScreenHeight();
            int portraitWidth = Math.min(width, height); //短边
            int landscapeWidth = Math.max(width, height); //长边
            // Worked example on a 1080 by 2340 screen: a width of 2000 lies between the short and
            // long edges, the difference is 2340 - 2000 = 340, and the width becomes 1080 - 340 =
            // 740; widths up to 1080 or above 2340 stay as given.
            if (expressViewWidth > portraitWidth && expressViewWidth <= landscapeWidth) {
                //宽度介于短边和长边之间时，减去长边与原宽度的差值，换算为短边下的广告宽度
                int difference = landscapeWidth - expressViewWidth;
                expressViewWidth = portraitWidth - difference;
                // A result of zero or less becomes -1; for example 1200 on the same screen gives
                // 1080 - 1140 = -60, so -1 is sent.
                if (expressViewWidth <= 0) {
                    expressViewWidth = -1;
                }
            }
        }

        RequestAdInfo requestAdInfo = new RequestAdInfo(adid, requestCode, expressViewWidth, requestSource);
        // Hands off to the RequestAdInfo overload, which does all further work.
        getExpressAd(viewCount, requestAdInfo);
    }

    @Override
    public void getExpressAd(int viewCount, RequestAdInfo requestAdInfo) {
        // A null request info ends the call after logging; no listener hears about it.
        if (requestAdInfo == null) {
            LogUtil.logError(logTag, "getExpress Ad requestAdInfo is null");
            return;
        }
        int adid = requestAdInfo.getPosition();
        int requestCode = requestAdInfo.getRequestCode();
        int expressViewWidth = requestAdInfo.getWidth();
        // The request place stored in requestAdInfo is used as requestSource and forwarded both to
        // every source and to the empty factory.
        int requestSource = requestAdInfo.getRequestPlace();
        String controlType = requestAdInfo.getNoticeType();
        String controlAction = requestAdInfo.getDialogAction();
        // Created before any checks so the blocked, quota and config-failure reports all carry an
        // id.
        final long requestId = createRequestId(requestCode);

        //不允许请求广告
        if (adRequestsBlocked) {
            AnalysisUtils.addStatistics(adid, -2L, 8); //上报无广告配置
            // Without a view listener a blocked request ends after the statistics call and nobody
            // is told.
            if (adViewListener == null) return;
            adViewListener.adFail(new SdkInfo("0", "-1", "0", adid,
                    controlType, controlAction), requestCode, requestId, "不允许请求广告");
            return;
        }
        //广告请求次数控制
        AdQuotaManager.AdQuotaData adQuotaData = new AdQuotaManager.AdQuotaData();
        // Type 2 is the same number recordAdAction uses for express requests, shows and clicks in
        // requestExpressSource.
        if (!AdQuotaManager.isAllowRequestAd(context, 2, this, adQuotaData)) {
            LogUtil.logError(logTag, "getExpressAd 广告展示次数已达上限 position = " + adid);
            AnalysisUtils.addStatistics(adid, -2L, 8); //上报无广告配置
            if (emptyFactory == null) emptyFactory = new EmptyAdFactory();
            emptyFactory.setAdView(adViewListener);
            emptyFactory.setUserId(userId);
            // The failure carries viewCount and error code "-1" and goes through the empty factory
            // to adViewListener.
            emptyFactory.reportExpressFail(adid, requestCode, requestId, viewCount, "-1",
                    "原生广告展示次数已达上限", 1, requestSource);
            return;
        }
        if (adQuotaData.bottomAdId != 0) {
            adid = adQuotaData.bottomAdId;
            LogUtil.logError(logTag, "baseAdid/position = " + adid);
        }

        LogUtil.logError(logTag, "getExpressAd");
        final int position = adid;
        // Runs 15 seconds after the first source starts unless cancelRequest removed it first. It
        // scans adResults in ascending sort-key order, since SparseArray keeps keys sorted,
        // delivers the first entry whose ad list is non-null as a success, and otherwise reports
        // the accumulated error text as a failure; either way it ends the request with
        // cancelRequest.
        timeoutRunnable = () -> {
            LogUtil.logError(logTag, "getExpressAd runnable");
            for (int i = 0; i < adResults.size(); i++) {
                // The lists are read from AdResult entries that this class creates with no ads, so
                // a non-null list here comes from whatever a source filled into the shared array.
                List<YoYoAd> v2ListBean = adResults.valueAt(i).getList();
                if (v2ListBean != null) {
                    //上报展示成功
                    AnalysisUtils.addStatistics(position, adResults.valueAt(i).getAdId(), 11);

                    SdkInfo sdkInfo = new SdkInfo(v2ListBean.get(0).getSdkVersion(),
                            v2ListBean.get(0).getSourceName(),
                            v2ListBean.get(0).getAdPlaceId(), position, controlType, controlAction);
                    if (v2ListBean != null && v2ListBean.size() > 0) {
                        sdkInfo.setAdNum(v2ListBean.size());
                    }
                    // This success bypasses the per-source wrapper, so eventListener receives no
                    // onAdLoaded for it.
                    adViewListener.adSuccess(sdkInfo, requestCode, requestId, v2ListBean);

                    pendingRequests.remove(requestId);
                    cancelRequest(requestId);
                    return;
                }
            }

            LogUtil.logError(logTag, "yoyo ad fail by TimeOut");
            SdkInfo sdkInfo = new SdkInfo();
            sdkInfo.setNoticeType(controlType);
            sdkInfo.setDialogAction(controlAction);
            // The message is the accumulated error text for this requestCode, with "TimeOut" as
            // the alternative given to StringUtil.notNull.
            adViewListener.adFail(sdkInfo, requestCode, requestId,
                    StringUtil.notNull(errorMessages.get(requestCode), "TimeOut"));
            AnalysisUtils.addStatistics(position, -3L, 14); //上报广告超时
            pendingRequests.remove(requestId);
            cancelRequest(requestId);
        };

        //从广告平台创建广告对象，加载广告配置
        AnalysisUtils.addStatistics(adid, -1L, 1); //上报请求融合广告位
        // Express requests use plain loadAdConfig; everything after the config arrives runs in
        // these callbacks.
        AdConfigLoader.loadAdConfig(adid, new IAdSource() {
            @Override
            public void fail(int positionId, long sourceRequestId, String errorCode, String errorInfo) {
                AnalysisUtils.addStatistics(position, -2L, 8); //上报无广告配置
                // The empty factory is reset to this flow's view listener and user id because
                // other flows reuse the same instance.
                if (emptyFactory == null) emptyFactory = new EmptyAdFactory();
                emptyFactory.setAdView(adViewListener);
                emptyFactory.setUserId(userId);
                emptyFactory.reportExpressFail(position, requestCode, requestId, viewCount,
                        errorCode, errorInfo, 1, requestSource);
            }

            @Override
            public void success(List<AdConfigListBean> adConfigBeans) {
                List<AdConfigListBean> adConfigList = new ArrayList<>();
                // Sorting also drops sources whose SDK is not ready; the disabled-source pass
                // below runs on the already ordered list.
                sortAdConfigsByWeight(adConfigBeans, adConfigList, adConfigBeans.size()); //加权排序
                if (disabledAdSources.size() > 0) { //删除禁用广告源
                    Iterator<AdConfigListBean> iterator = adConfigList.iterator();
                    while (iterator.hasNext()) {
                        AdConfigListBean adConfigListBean = iterator.next();
                        if (adConfigListBean != null &&
                                disabledAdSources.contains(adConfigListBean.getAdSourceId())) {
                            iterator.remove();
                            LogUtil.logError(logTag, "remove AdSource " + adConfigListBean.getAdSourceId()
                                    + ", position =" + position);
                        }
                    }
                }

                // A fresh array so entries from any earlier request do not appear in this one's
                // timeout scan.
                adResults = new SparseArray<>();//创建adResults

                //遍历数据，按顺序请求广告，并保存结果
                if (adConfigList.size() > 0) {
                    // A count of 1 only marks the chain as live; requestExpressSource checks that
                    // the key exists, and its success and end-of-list paths remove it through
                    // cancelRequest.
                    pendingRequests.put(requestId, 1);
                    requestExpressSource(adConfigList, 0, viewCount, expressViewWidth, requestSource,
                            requestId, requestCode, position, controlType, controlAction, null,
                            "首次请求");
                    // The null check matters: if every tried source failed synchronously, or one
                    // succeeded synchronously, cancelRequest has already cleared the field and no
                    // timer is posted.
                    if (timeoutRunnable != null) {
                        // The timer is posted after the first source call has returned, with a
                        // fixed 15000 ms limit for express ads.
                        handler.postDelayed(timeoutRunnable, 15000);
                    }
                } else {
                    if (adViewListener != null) {
                        adViewListener.adFail(new SdkInfo("", "", "", position,
                                controlType, controlAction), requestCode, requestId, "没有适合的广告来源");
                    }
                }
            }
        });
    }

    /**
     * 请求广告
     *
     * @param fromNumber 0为首次请求，之后为已请求次数
     */
    private void requestExpressSource(List<AdConfigListBean> adConfigList, int fromNumber,
                                      int type, int expressViewWidth, int requestSource,
                                      long requestId, int requestCode, int adId,
                                      String controlType, String controlAction,
                                      SdkInfo sdkInfo, String errorInfo) {
        // Each step first checks that the chain is still live; after a timeout or success
        // cancelRequest has removed the id, so a late failure from a source ends here without any
        // callback.
        if (!pendingRequests.containsKey(requestId)) {
            LogUtil.logError(logTag, "getExpressAd 已经超时");
            return;
        }
        // At most three entries are tried, at indexes 0, 1 and 2; with five configs and three
        // failures, fromNumber reaches 3 and the caller gets the last source's SdkInfo and error
        // text.
        if (fromNumber > 2 || adConfigList.size() <= fromNumber) {
            //已无可请求的广告源，返回失败
            LogUtil.logError(logTag, "getExpressAd 不需要再次请求 number = " + fromNumber);
            // The first call passes a null SdkInfo, so running out on the first step reports a
            // blank one carrying only the control type and action.
            if (sdkInfo == null) sdkInfo = new SdkInfo();
            if (sdkInfo != null) {
                sdkInfo.setNoticeType(controlType);
                sdkInfo.setDialogAction(controlAction);
            }
            if (adViewListener != null)
                adViewListener.adFail(sdkInfo, requestCode, requestId, errorInfo);
            // Ends the request: stops the 15-second timer, removes the pending id and resets
            // errorMessages and adResults.
            cancelRequest(requestId);
            return;
        }
        AdConfigListBean adConfigListBean = adConfigList.get(fromNumber);
        // A null entry returns without a report, leaving the pending entry and timer to end the
        // request.
        if (adConfigListBean == null) {
            return;
        }

        //开始请求广告
        LogUtil.logError(logTag, "getExpressAd 第" + (fromNumber + 1)
                + "次请求，开始请求广告源：" + adConfigListBean.getAdSourceId()
                + ", adId = " + adId + ", adPlaceId = " + adConfigListBean.getAdPlaceId());

        //从广告平台创建广告对象，加载广告配置
        IAdFactory_ iAdFactory_ = getAdFactory(adConfigListBean.getAdSourceId());
        if (adViewListener != null) {
            // The caller hears about each attempt before it starts; the last argument is the
            // 1-based attempt number.
            adViewListener.startRequestAd(requestCode, new SdkInfo(iAdFactory_.getSdkVersion(),
                    iAdFactory_.getSource(),
                    adConfigListBean.getAdPlaceId(), adId, controlType, controlAction),
                    fromNumber + 1);
        }
        // Unlike the splash flow, the entry carries no factory and setConfig always receives index
        // 0, whatever this entry's sort key is.
        adResults.append(adConfigListBean.getSort(), new AdResult(adConfigListBean.getAdSourceId(),
                adConfigListBean.getAdId(), adId, null));
        iAdFactory_.setConfig(adResults, 0);
        iAdFactory_.setUserId(userId); //设置用户Id
        // The wrapper reports this method's request id to the caller instead of the
        // sourceRequestId a source sends back, and stamps every SdkInfo with the position's
        // control type and action.
        iAdFactory_.setAdView(new IAdView() {
            @Override
            public void adSuccess(SdkInfo sdkInfo, int requestCode, long sourceRequestId,
                                  List<YoYoAd> list) {
                if (sdkInfo != null) {
                    sdkInfo.setNoticeType(controlType);
                    sdkInfo.setDialogAction(controlAction);
                }
                // A success arriving after the timeout or after another success finds no entry and
                // is dropped, so the caller hears at most one result per request.
                if (!pendingRequests.containsKey(requestId)) {
                    LogUtil.logDebug(logTag, "getExpressAd adSuccess but timeout requestCode = "
                            + requestCode + ", requestId = " + requestId);
                    return;
                }
                LogUtil.logError(logTag, "getExpressAd adSuccess requestCode = " + requestCode
                        + ", requestId = " + requestId);
                if (adViewListener != null) {
                    // setAdNum records the ad count only for a non-empty list.
                    if (sdkInfo != null && list != null
                            && list.size() > 0) {
                        sdkInfo.setAdNum(list.size());
                    }
                    adViewListener.adSuccess(sdkInfo, requestCode, requestId, list);
                }
                // The request is cancelled before onAdLoaded is sent, so the timer cannot fire a
                // second result while the event listener runs.
                cancelRequest(requestId);

                if (eventListener != null) {
                    eventListener.onAdLoaded(requestCode, sdkInfo);
                }
            }

            @Override
            public void adFail(SdkInfo sdkInfo, int requestCode, long sourceRequestId, String err) {
                LogUtil.logError(logTag, "getExpressAd 请求失败 requestCode = "
                        + requestCode + ", err = " + err);
                // A failure moves on to the next entry in the same sorted list, passing the
                // failing source's SdkInfo and error text forward for the final report.
                requestExpressSource(adConfigList, fromNumber + 1, type, expressViewWidth, requestSource,
                        requestId, requestCode, adId, controlType, controlAction, sdkInfo, err);
            }

            @Override
            public void adShow(SdkInfo sdkInfo, int requestCode, long sourceRequestId) {
                if (sdkInfo != null) {
                    sdkInfo.setNoticeType(controlType);
                    sdkInfo.setDialogAction(controlAction);
                }
                if (adViewListener != null) {
                    adViewListener.adShow(sdkInfo, requestCode, requestId);
                }

                //记录广告展示
                AdQuotaManager.recordAdAction(context, 2, adConfigListBean.getAdSourceId(), 1);

                //数据插桩回调
                if (eventListener != null) {
                    eventListener.onAdShow(requestCode, sdkInfo);
                }
            }

            @Override
            public void onAdClick(SdkInfo sdkInfo, int requestCode, long sourceRequestId, View view) {
                if (sdkInfo != null) {
                    sdkInfo.adClick();
                    sdkInfo.setNoticeType(controlType);
                    sdkInfo.setDialogAction(controlAction);
                }

                //点击次数控制
                if (sdkInfo != null && sdkInfo.getClickTimes() == 1) { //第一次点击
                    AdQuotaManager.recordAdAction(context, 2, adConfigListBean.getAdSourceId(), 3);
                } else if (sdkInfo != null && AdQuotaManager.isOverClickTimes(
                        context, 2, adConfigListBean.getAdSourceId(), sdkInfo.getClickTimes())) {
                    AdQuotaManager.recordAdAction(context, 2, adConfigListBean.getAdSourceId(), 4,
                            sdkInfo.getClickTimes());
                }

                if (adViewListener != null) {
                    adViewListener.onAdClick(sdkInfo, requestCode, requestId, view);
                }

                //数据插桩回调
                if (eventListener != null) {
                    eventListener.onAdClick2(requestCode, sdkInfo);
                }
            }

            @Override
            public void startRequestAd(int requestCode, SdkInfo sdkInfo, int numberPosition) {
                if (sdkInfo != null) {
                    sdkInfo.setNoticeType(controlType);
                    sdkInfo.setDialogAction(controlAction);
                }
                if (adViewListener != null) {
                    adViewListener.startRequestAd(requestCode, sdkInfo, numberPosition);
                }
            }

        });
        // positionType picks the call: 1 native, 2 template, 4 draw video, anything else
        // getNativeAd2; after the dispatch, action 2 is recorded for this source whether or not
        // the call threw.
        int positionType = adConfigListBean.getPositionType();
        if (positionType == 1) { //原生
            try {
                iAdFactory_.getNativeAd(adId, requestCode, requestId, type, adConfigListBean.getAdPlaceId(),
                        fromNumber + 1, requestSource);
            } catch (Throwable e) {
                LogUtil.logError(logTag, "getNativeAd fail");
            }
        } else if (positionType == 2) { //模板
            try {
                iAdFactory_.getExpressAd(adId, requestCode, requestId, adConfigListBean.getAdPlaceId(),
                        type, expressViewWidth, fromNumber + 1, requestSource);
            } catch (Throwable e) {
                LogUtil.logError(logTag, "getNativeAd fail");
            }
        } else if (positionType == 4) { //视频
            try {
                // Only draw-video requests receive the caller's video listener.
                iAdFactory_.setAdVideoListener(videoListener);
                iAdFactory_.getDrawExpressAd(adId, requestCode, requestId, adConfigListBean.getAdPlaceId(),
                        type, expressViewWidth, fromNumber + 1, requestSource);
            } catch (Throwable e) {
                LogUtil.logError(logTag, "getNativeAd fail");
            }
        } else {
            try {
                iAdFactory_.getNativeAd2(adId, requestCode, requestId, type, adConfigListBean.getAdPlaceId(),
                        fromNumber + 1, requestSource);
            } catch (Throwable e) {
                LogUtil.logError(logTag, "getNativeAd fail");
            }
        }
        //记录广告请求
        AdQuotaManager.recordAdAction(context, 2, adConfigListBean.getAdSourceId(), 2);
    }

    @Override
    public void getBanner(int adid, int requestCode, ViewGroup container, int containerWidth,
                          int containerHeight) {
        // Delegates with request place 0.
        getBanner(adid, requestCode, container, containerWidth, containerHeight, 0);
    }

    @Override
    public void getBanner(int adid, int requestCode, ViewGroup container, int containerWidth,
                          int containerHeight, int requestSource) {
        // The container size is stored as width and height, and requestSource as the request
        // place, for loadBannerAd to read back.
        RequestAdInfo requestAdInfo = new RequestAdInfo();
        requestAdInfo.setPosition(adid);
        requestAdInfo.setRequestCode(requestCode);
        requestAdInfo.setWidth(containerWidth); //容器宽
        requestAdInfo.setHeight(containerHeight); //容器高
        requestAdInfo.setRequestPlace(requestSource);
        loadBannerAd(container, requestAdInfo);
    }

    /**
     * 加载横幅广告
     */
    public void loadBannerAd(ViewGroup container, RequestAdInfo requestAdInfo) {
        // Banner requests skip the quota check and the disabled-source filter, and try at most the
        // first two sorted sources.
        int position = requestAdInfo.getPosition();
        int requestCode = requestAdInfo.getRequestCode();
        int containerWidth = requestAdInfo.getWidth(); //容器宽
        int containerHeight = requestAdInfo.getHeight(); //容器高
        int requestSource = requestAdInfo.getRequestPlace();
        String controlType = requestAdInfo.getNoticeType();
        String controlAction = requestAdInfo.getDialogAction();
        // The id is created before the blocked check, although a blocked banner request reports
        // without it.
        final long requestId = createRequestId(requestCode);

        //不允许请求广告
        if (adRequestsBlocked) {
            if (bannerListener != null) {
                bannerListener.adFail(new SdkInfo("0", "-1", "0", position, controlType,
                        controlAction), requestCode, "不允许请求广告");
            }
            return;
        }

        //从广告平台创建广告对象，加载广告配置
        AnalysisUtils.addStatistics(position, -1L, 1); //上报请求融合广告位
        // Banner requests use plain loadAdConfig; everything after the config arrives runs in
        // these callbacks.
        AdConfigLoader.loadAdConfig(position, new IAdSource() {
            @Override
            public void fail(int positionId, long sourceRequestId, String errorCode, String errorInfo) {
                AnalysisUtils.addStatistics(position, -2L, 8); //上报无广告配置
                if (emptyFactory == null) emptyFactory = new EmptyAdFactory();
                emptyFactory.setUserId(userId);
                // This listener forwards only adFail; the other banner events are ignored because
                // the empty factory reports failure.
                emptyFactory.setAdBannerListener(new IAdBannerListener_() {
                    @Override
                    public void adSuccess(SdkInfo sdkInfo, int requestCode, long requestId) {
                    }

                    @Override
                    public void adFail(SdkInfo sdkInfo, int requestCode, long requestId, String err) {
                        if (sdkInfo != null) {
                            sdkInfo.setNoticeType(controlType);
                            sdkInfo.setDialogAction(controlAction);
                        }
                        if (bannerListener != null) {
                            bannerListener.adFail(sdkInfo, requestCode, err);
                            // cancelRequest runs only when a banner listener is set, so without
                            // one the request's shared state is left as is.
                            cancelRequest(requestId);
                        }
                    }

                    @Override
                    public void adShow(SdkInfo sdkInfo, int requestCode, long requestId) {
                    }

                    @Override
                    public void adClick(SdkInfo sdkInfo, int requestCode, long requestId) {
                    }

                    @Override
                    public void adDismissed(SdkInfo sdkInfo, int requestCode, long requestId) {
                    }

                    @Override
                    public void adDislikeSelected(SdkInfo sdkInfo, int requestCode,
                                                  String selectReason) {
                    }

                    @Override
                    public Activity getActivity() {
                        return null;
                    }
                });
                emptyFactory.reportBannerFail(position, requestCode, requestId, errorCode,
                        container, containerWidth, containerHeight, errorInfo, 1, requestSource);
            }

            @Override
            public void success(List<AdConfigListBean> adConfigBeans) {
                List<AdConfigListBean> adConfigList = new ArrayList<>();
                // The sorted list already excludes sources whose SDK is not ready; no
                // disabled-source filter is applied here.
                sortAdConfigsByWeight(adConfigBeans, adConfigList, adConfigBeans.size()); //加权排序
                adResults = new SparseArray<>();//创建adResults

                //遍历数据，按顺序请求广告，并保存结果
                if (adConfigList.size() > 0) {
                    // A count of 1 marks the request live; the failure handlers below test for the
                    // key before acting.
                    pendingRequests.put(requestId, 1);
                    final AdConfigListBean adConfigListBean = adConfigList.get(0);
                    if (adConfigListBean != null) {
                        LogUtil.logDebug(logTag, "getBanner 开始请求广告源：" + adConfigListBean.getAdSourceId()
                                + ", adId = " + position);
                        IAdFactory_ iAdFactory_ = getAdFactory(adConfigListBean.getAdSourceId());
                        adResults.append(adConfigListBean.getSort(), new AdResult(
                                adConfigListBean.getAdSourceId(),
                                adConfigListBean.getAdId(), position, null));
                        iAdFactory_.setConfig(adResults, 0);
                        iAdFactory_.setUserId(userId); //设置用户Id
                        if (bannerListener != null) {
                            // Attempt number 1 is reported for the first source, and 2 for the
                            // fallback below.
                            bannerListener.startRequestAd(requestCode, new SdkInfo(iAdFactory_.getSdkVersion(),
                                    iAdFactory_.getSource(),
                                    adConfigListBean.getAdPlaceId(), position, controlType, controlAction),
                                    1);
                        }
                        iAdFactory_.setAdBannerListener(new IAdBannerListener_() {
                            @Override
                            public void adSuccess(SdkInfo sdkInfo, int requestCode, long requestId) {
                                LogUtil.logDebug(logTag, "getBanner adSuccess requestCode = " + requestCode);
                                if (sdkInfo != null) {
                                    sdkInfo.setNoticeType(controlType);
                                    sdkInfo.setDialogAction(controlAction);
                                }
                                if (bannerListener != null) {
                                    bannerListener.adSuccess(sdkInfo, requestCode);
                                }
                                // Ends the request: clears the timer field, the pending id,
                                // errorMessages and adResults.
                                cancelRequest(requestId);
                            }

                            @Override
                            public void adFail(SdkInfo sdkInfo, int requestCode, long requestId,
                                               String err) {
                                LogUtil.logDebug(logTag, "getBanner adFail requestCode = " + requestCode
                                        + ", err = " + err);
                                if (sdkInfo != null) {
                                    sdkInfo.setNoticeType(controlType);
                                    sdkInfo.setDialogAction(controlAction);
                                }
                                // A failure for an id no longer pending is dropped, so a request
                                // already ended does not start the fallback.
                                if (!pendingRequests.containsKey(requestId)) {
                                    return;
                                }
                                // Each failure appends a newline and its text to the stored
                                // message for this requestCode.
                                errorMessages.append(requestCode,
                                        StringUtil.notNull(errorMessages.get(requestCode)) + "\n" + err);

                                // Only the second sorted entry is tried as a fallback; with one
                                // entry the failure goes straight to the caller.
                                if (adConfigList.size() > 1) { //可再次请求
                                    final AdConfigListBean adConfigListBean = adConfigList.get(1);
                                    if (adConfigListBean != null) {
                                        LogUtil.logDebug(logTag, "getBanner 请求失败，开始请求广告源："
                                                + adConfigListBean.getAdSourceId() + ", adId = " + position);
                                        IAdFactory_ iAdFactory_ = getAdFactory(adConfigListBean.getAdSourceId());
                                        adResults.append(adConfigListBean.getSort(), new AdResult(
                                                adConfigListBean.getAdSourceId(),
                                                adConfigListBean.getAdId(), position, null));
                                        iAdFactory_.setConfig(adResults, 0);
                                        iAdFactory_.setUserId(userId); //设置用户Id
                                        if (bannerListener != null) {
                                            bannerListener.startRequestAd(requestCode, new SdkInfo(iAdFactory_.getSdkVersion(),
                                                            iAdFactory_.getSource(),
                                                            adConfigListBean.getAdPlaceId(), position, controlType, controlAction),
                                                    2);
                                        }
                                        // The fallback's own listener ends the chain: its failure
                                        // is reported and cancelled rather than moving to a third
                                        // source.
                                        iAdFactory_.setAdBannerListener(new IAdBannerListener_() {
                                            @Override
                                            public void adSuccess(SdkInfo sdkInfo, int requestCode,
                                                                  long requestId) {
                                                LogUtil.logDebug(logTag, "getBanner adSuccess requestCode = " + requestCode);
                                                if (sdkInfo != null) {
                                                    sdkInfo.setNoticeType(controlType);
                                                    sdkInfo.setDialogAction(controlAction);
                                                }
                                                if (bannerListener != null) {
                                                    bannerListener.adSuccess(sdkInfo, requestCode);
                                                }
                                                cancelRequest(requestId);
                                            }

                                            @Override
                                            public void adFail(SdkInfo sdkInfo, int requestCode, long requestId,
                                                               String err) {
                                                LogUtil.logDebug(logTag, "getBanner adFail requestCode = " + requestCode
                                                        + ", err = " + err);
                                                if (sdkInfo != null) {
                                                    sdkInfo.setNoticeType(controlType);
                                                    sdkInfo.setDialogAction(controlAction);
                                                }
                                                // As in the first listener, a failure for an id no
                                                // longer pending is dropped.
                                                if (pendingRequests.containsKey(requestId)) {
                                                    errorMessages.append(requestCode,
                                                            StringUtil.notNull(errorMessages.get(requestCode)) + "\n" + err);
                                                    if (bannerListener != null) {
                                                        bannerListener.adFail(sdkInfo, requestCode, err);
                                                    }
                                                    cancelRequest(requestId);
                                                }
                                            }

                                            @Override
                                            public void adShow(SdkInfo sdkInfo, int requestCode, long requestId) {
                                                LogUtil.logDebug(logTag, "getBanner adShow requestCode = " + requestCode);
                                                if (sdkInfo != null) {
                                                    sdkInfo.setNoticeType(controlType);
                                                    sdkInfo.setDialogAction(controlAction);
                                                }
                                                if (bannerListener != null) {
                                                    bannerListener.adShow(sdkInfo, requestCode);
                                                }
                                            }

                                            @Override
                                            public void adClick(SdkInfo sdkInfo, int requestCode, long requestId) {
                                                LogUtil.logDebug(logTag, "getBanner adClick requestCode = " + requestCode);
                                                if (sdkInfo != null) {
                                                    sdkInfo.adClick();
                                                    sdkInfo.setNoticeType(controlType);
                                                    sdkInfo.setDialogAction(controlAction);
                                                }
                                                if (bannerListener != null) {
                                                    bannerListener.adClick(sdkInfo, requestCode);
                                                }
                                            }

                                            @Override
                                            public void adDismissed(SdkInfo sdkInfo, int requestCode, long requestId) {
                                                LogUtil.logDebug(logTag, "getBanner adDismissed requestCode = " + requestCode);
                                                if (sdkInfo != null) {
                                                    sdkInfo.setNoticeType(controlType);
                                                    sdkInfo.setDialogAction(controlAction);
                                                }
                                                if (bannerListener != null)
                                                    bannerListener.adDismissed(sdkInfo, requestCode);
                                            }

                                            @Override
                                            public void adDislikeSelected(SdkInfo sdkInfo, int requestCode,
                                                                          String selectReason) {
                                                // Dislike and getActivity calls pass straight
                                                // through to the caller's banner listener.
                                                bannerListener.adDislikeSelected(sdkInfo, requestCode,
                                                        selectReason);
                                            }

                                            @Override
                                            public Activity getActivity() {
                                                return bannerListener.getActivity();
                                            }
                                        });
                                        if (iAdFactory_ != null) {
                                            // The fallback reports itself as attempt 2 to the
                                            // source.
                                            iAdFactory_.getBanner(position, requestCode, requestId,
                                                    adConfigListBean.getAdPlaceId(),
                                                    container, containerWidth, containerHeight, 2, requestSource);
                                        }
                                    } else {
                                        if (bannerListener != null) {
                                            bannerListener.adFail(sdkInfo, requestCode, err);
                                            cancelRequest(requestId);
                                        }
                                    }
                                } else {
                                    if (bannerListener != null) {
                                        bannerListener.adFail(sdkInfo, requestCode, err);
                                        cancelRequest(requestId);
                                    }
                                }
                            }

                            @Override
                            public void adShow(SdkInfo sdkInfo, int requestCode, long requestId) {
                                LogUtil.logDebug(logTag, "getBanner adShow requestCode = " + requestCode);
                                if (bannerListener != null) {
                                    bannerListener.adShow(sdkInfo, requestCode);
                                }
                            }

                            @Override
                            public void adClick(SdkInfo sdkInfo, int requestCode, long requestId) {
                                LogUtil.logDebug(logTag, "getBanner adClick requestCode = " + requestCode);
                                if (sdkInfo != null) {
                                    sdkInfo.adClick();
                                    sdkInfo.setNoticeType(controlType);
                                    sdkInfo.setDialogAction(controlAction);
                                }
                                if (bannerListener != null) {
                                    bannerListener.adClick(sdkInfo, requestCode);
                                }
                            }

                            @Override
                            public void adDismissed(SdkInfo sdkInfo, int requestCode, long requestId) {
                                LogUtil.logDebug(logTag, "getBanner adDismissed requestCode = " + requestCode);
                                if (sdkInfo != null) {
                                    sdkInfo.setNoticeType(controlType);
                                    sdkInfo.setDialogAction(controlAction);
                                }
                                if (bannerListener != null)
                                    bannerListener.adDismissed(sdkInfo, requestCode);
                            }

                            @Override
                            public void adDislikeSelected(SdkInfo sdkInfo, int requestCode,
                                                          String selectReason) {
                                bannerListener.adDislikeSelected(sdkInfo, requestCode,
                                        selectReason);
                            }

                            @Override
                            public Activity getActivity() {
                                return bannerListener.getActivity();
                            }
                        });
                        // The first source starts only after its listener is set, so a synchronous
                        // callback from getBanner is still handled.
                        iAdFactory_.getBanner(position, requestCode, requestId,
                                adConfigListBean.getAdPlaceId(),
                                container, containerWidth, containerHeight, 1, requestSource);

                    }
                } else {
                    // An empty sorted list ends the request here with a blank SdkInfo; no pending
                    // entry was created.
                    if (bannerListener != null) {
                        bannerListener.adFail(new SdkInfo("", "", "", position, controlType,
                                controlAction), requestCode, "没有适合的广告来源");
                    }
                }
            }
        });
    }


    @Override
    public void getInteraction(int adid, int requestCode) {
        // Delegates with request place 0.
        getInteraction(adid, requestCode, 0);
    }

    @Override
    public void getInteraction(int adid, int requestCode, int requestSource) {
        // Packs position, code and request place into a RequestAdInfo for the main overload.
        RequestAdInfo requestAdInfo = new RequestAdInfo();
        requestAdInfo.setPosition(adid);
        requestAdInfo.setRequestCode(requestCode);
        requestAdInfo.setRequestPlace(requestSource);
        getInteraction(requestAdInfo);
    }

    @Override
    public void getInteraction(RequestAdInfo requestAdInfo) {
        // A null request info ends the call after logging; no listener hears about it.
        if (requestAdInfo == null) {
            LogUtil.logError(logTag, "getInteraction requestAdInfo is null");
            return;
        }
        int adid = requestAdInfo.getPosition();
        int requestCode = requestAdInfo.getRequestCode();
        int requestSource = requestAdInfo.getRequestPlace();
        String controlType = requestAdInfo.getNoticeType();
        String controlAction = requestAdInfo.getDialogAction();
        // Created before any checks so the quota and config-failure reports carry an id.
        final long requestId = createRequestId(requestCode);
        //不允许请求广告
        if (adRequestsBlocked) {
            AnalysisUtils.addStatistics(adid, -2L, 8); //上报无广告配置
            if (interactionListener != null) {
                interactionListener.adFail(new SdkInfo("0", "-1", "0", adid,
                        controlType, controlAction), requestCode, "不允许请求广告");
            }
            return;
        }
        //广告请求次数控制
        AdQuotaManager.AdQuotaData adQuotaData = new AdQuotaManager.AdQuotaData();
        // Type 3 is the same number recordAdAction uses for this flow's requests, shows and
        // clicks.
        if (!AdQuotaManager.isAllowRequestAd(context, 3, this, adQuotaData)) {
            LogUtil.logError(logTag, "getInteraction 广告展示次数已达上限 position = " + adid);
            AnalysisUtils.addStatistics(adid, -2L, 8); //上报无广告配置
            if (emptyFactory == null) emptyFactory = new EmptyAdFactory();
            emptyFactory.setUserId(userId);
            emptyFactory.setAdInteractionListener(interactionListener);
            // The quota failure is routed through the empty factory with error code "-1".
            emptyFactory.reportInterstitialFail(adid, requestCode, requestId, "-1",
                    "插屏广告展示次数已达上限", 1, requestSource);
            return;
        }
        // A non-zero bottomAdId replaces the requested position for the config load and every
        // callback after it.
        if (adQuotaData.bottomAdId != 0) {
            adid = adQuotaData.bottomAdId;
            LogUtil.logError(logTag, "baseAdid/position = " + adid);
        }

        //从广告平台创建广告对象，加载广告配置
        AnalysisUtils.addStatistics(adid, -1L, 1); //上报请求融合广告位
        final int position = adid;
        // Interstitial requests use plain loadAdConfig; everything after the config arrives runs
        // in these callbacks.
        AdConfigLoader.loadAdConfig(adid, new IAdSource() {
            @Override
            public void fail(int positionId, long sourceRequestId, String errorCode, String errorInfo) {
                AnalysisUtils.addStatistics(position, -2L, 8); //上报无广告配置
                if (emptyFactory == null) emptyFactory = new EmptyAdFactory();
                emptyFactory.setUserId(userId);
                emptyFactory.setAdInteractionListener(interactionListener);
                emptyFactory.reportInterstitialFail(position, requestCode, requestId, errorCode, errorInfo,
                        1, requestSource);
            }

            @Override
            public void success(List<AdConfigListBean> adConfigBeans) {
                List<AdConfigListBean> adConfigList = new ArrayList<>();
                // Sorting drops unready sources; the disabled-source pass then removes entries by
                // id.
                sortAdConfigsByWeight(adConfigBeans, adConfigList, adConfigBeans.size()); //加权排序
                if (disabledAdSources.size() > 0) { //删除禁用广告源
                    Iterator<AdConfigListBean> iterator = adConfigList.iterator();
                    while (iterator.hasNext()) {
                        AdConfigListBean adConfigListBean = iterator.next();
                        if (adConfigListBean != null &&
                                disabledAdSources.contains(adConfigListBean.getAdSourceId())) {
                            iterator.remove();
                            LogUtil.logError(logTag, "remove AdSource " + adConfigListBean.getAdSourceId()
                                    + ", position =" + position);
                        }
                    }
                }

                adResults = new SparseArray<>();

                //遍历数据，按顺序请求广告，并保存结果
                if (adConfigList.size() > 0) {
                    // The entry is put here, but requestInteractionSource neither reads nor
                    // removes it and no timer is posted, so this chain ends only through a
                    // source's callbacks.
                    pendingRequests.put(requestId, 1);
                    requestInteractionSource(adConfigList, 0, requestSource, requestId, requestCode,
                            position, controlType, controlAction, null, "首次请求");
                } else {
                    if (interactionListener != null) {
                        interactionListener.adFail(new SdkInfo("", "", "", position, controlType,
                                controlAction), requestCode, "没有适合的广告来源");
                    }
                }
            }
        });
    }

    /**
     * 请求广告
     *
     * @param fromNumber 0为首次请求，之后为已请求次数
     */
    private void requestInteractionSource(List<AdConfigListBean> adConfigList, int fromNumber,
                                          int requestSource, long requestId, int requestCode,
                                          int position, String controlType, String controlAction,
                                          SdkInfo sdkInfo, String errorInfo) {
        //已无可请求的广告源，返回失败
        if (fromNumber > 2 || adConfigList.size() <= fromNumber) {
            // At most three entries are tried, at indexes 0, 1 and 2; running out reports the last
            // source's SdkInfo and error text, or a blank SdkInfo on the first step.
            LogUtil.logError(logTag, "getExpressAd 不需要再次请求 number = " + fromNumber);
            if (sdkInfo == null) sdkInfo = new SdkInfo();
            if (sdkInfo != null) {
                sdkInfo.setNoticeType(controlType);
                sdkInfo.setDialogAction(controlAction);
            }
            if (interactionListener != null)
                interactionListener.adFail(sdkInfo, requestCode, errorInfo);
            return;
        }

        final AdConfigListBean adConfigListBean = adConfigList.get(fromNumber);
        // A null entry is reported as a failure right away instead of trying the next one.
        if (adConfigListBean == null) {
            if (interactionListener != null) {
                interactionListener.adFail(new SdkInfo("", "", "", position, controlType,
                        controlAction), requestCode, "adConfigListBean is null");
            }
            return;
        }

        //开始请求广告
        LogUtil.logError(logTag, "getInteraction 第" + (fromNumber + 1) + "次请求，开始请求广告源："
                + adConfigListBean.getAdSourceId() + ", adId = " + position
                + ", adPlaceId = " + adConfigListBean.getAdPlaceId());
        IAdFactory_ iAdFactory_ = getAdFactory(adConfigListBean.getAdSourceId());
        if (interactionListener != null) {
            // The caller hears about each attempt before it starts; the last argument is the
            // 1-based attempt number.
            interactionListener.startRequestAd(requestCode, new SdkInfo(iAdFactory_.getSdkVersion(),
                    iAdFactory_.getSource(), adConfigListBean.getAdPlaceId(), position, controlType,
                    controlAction), fromNumber + 1);
        }

        // The entry carries no factory and setConfig always receives index 0.
        adResults.append(adConfigListBean.getSort(), new AdResult(adConfigListBean.getAdSourceId(),
                adConfigListBean.getAdId(), position, null));
        iAdFactory_.setConfig(adResults, 0);
        iAdFactory_.setUserId(userId); //设置用户Id
        // The wrapper stamps every SdkInfo with the position's control type and action before
        // passing events to the caller.
        iAdFactory_.setAdInteractionListener(new IAdInteractionListener() {
            @Override
            public void adReady(SdkInfo sdkInfo, int requestCode, YoYoAd yoYoAd) {
                if (sdkInfo != null) {
                    sdkInfo.setNoticeType(controlType);
                    sdkInfo.setDialogAction(controlAction);
                }
                if (interactionListener != null) {
                    interactionListener.adReady(sdkInfo, requestCode, yoYoAd);
                }
                if (eventListener != null) {
                    eventListener.onAdLoaded(requestCode, sdkInfo);
                }
            }

            @Override
            public void adShow(SdkInfo sdkInfo, int requestCode) {
                if (sdkInfo != null) {
                    sdkInfo.setNoticeType(controlType);
                    sdkInfo.setDialogAction(controlAction);
                }
                if (interactionListener != null) {
                    interactionListener.adShow(sdkInfo, requestCode);
                }

                //记录广告展示
                AdQuotaManager.recordAdAction(context, 3, adConfigListBean.getAdSourceId(), 1);

                //数据插桩回调
                if (eventListener != null) {
                    eventListener.onAdShow(requestCode, sdkInfo);
                }
            }

            @Override
            public void adClick(SdkInfo sdkInfo, int requestCode) {
                if (sdkInfo != null) {
                    sdkInfo.adClick();
                    sdkInfo.setNoticeType(controlType);
                    sdkInfo.setDialogAction(controlAction);
                }

                //点击次数控制
                if (sdkInfo != null && sdkInfo.getClickTimes() == 1) { //第一次点击
                    AdQuotaManager.recordAdAction(context, 3, adConfigListBean.getAdSourceId(), 3);
                } else if (sdkInfo != null && AdQuotaManager.isOverClickTimes(
                        context, 3, adConfigListBean.getAdSourceId(), sdkInfo.getClickTimes())) {
                    AdQuotaManager.recordAdAction(context, 3, adConfigListBean.getAdSourceId(), 4,
                            sdkInfo.getClickTimes());
                }

                if (interactionListener != null) {
                    interactionListener.adClick(sdkInfo, requestCode);
                }

                //数据插桩回调
                if (eventListener != null) {
                    eventListener.onAdClick2(requestCode, sdkInfo);
                }
            }

            @Override
            public void adDismissed(SdkInfo sdkInfo, int requestCode) {
                if (sdkInfo != null) {
                    sdkInfo.setNoticeType(controlType);
                    sdkInfo.setDialogAction(controlAction);
                }
                if (interactionListener != null)
                    interactionListener.adDismissed(sdkInfo, requestCode);
            }

            @Override
            public void adFail(SdkInfo sdkInfo, int requestCode, String err) {
                LogUtil.logDebug(logTag, "getInteraction adFail requestCode = " + requestCode
                        + ", err = " + err);
                // The error is added to the combined text for this requestCode before the next
                // source is tried.
                errorMessages.append(requestCode,
                        StringUtil.notNull(errorMessages.get(requestCode)) + "\n" + err);
                // Moves to the next entry in the same sorted list, carrying this source's SdkInfo
                // and error for the final report.
                requestInteractionSource(adConfigList, fromNumber + 1, requestSource, requestId,
                        requestCode, position, controlType, controlAction, sdkInfo, err);
            }

            @Override
            public void startRequestAd(int requestCode, SdkInfo sdkInfo, int numberPosition) {
                if (sdkInfo != null) {
                    sdkInfo.setNoticeType(controlType);
                    sdkInfo.setDialogAction(controlAction);
                }
                if (interactionListener != null) {
                    interactionListener.startRequestAd(requestCode, sdkInfo, numberPosition);
                }
            }
        });
        // The source starts after its listener is set; action 2 is then recorded for it under type
        // 3.
        iAdFactory_.getInteraction(position, requestCode, requestId, adConfigListBean.getAdPlaceId(),
                fromNumber + 1, requestSource);

        //记录广告请求
        AdQuotaManager.recordAdAction(context, 3, adConfigListBean.getAdSourceId(), 2);
    }


    @Override
    public void getInteraction2(int adid, int requestCode) {
        // Delegates with request place 0.
        getInteraction2(adid, requestCode, 0);
    }

    @Override
    public void getInteraction2(int adid, int requestCode, int requestSource) {
        // Packs position, code and request place into a RequestAdInfo for the main overload.
        RequestAdInfo requestAdInfo = new RequestAdInfo();
        requestAdInfo.setPosition(adid);
        requestAdInfo.setRequestCode(requestCode);
        requestAdInfo.setRequestPlace(requestSource);
        getInteraction2(requestAdInfo);
    }

    @Override
    public void getInteraction2(RequestAdInfo requestAdInfo) {
        // A null request info ends the call after logging; no listener hears about it.
        if (requestAdInfo == null) {
            LogUtil.logError(logTag, "getInteraction2 requestAdInfo is null");
            return;
        }
        int adid = requestAdInfo.getPosition();
        int requestCode = requestAdInfo.getRequestCode();
        int requestSource = requestAdInfo.getRequestPlace();
        String controlType = requestAdInfo.getNoticeType();
        String controlAction = requestAdInfo.getDialogAction();
        final long requestId = createRequestId(requestCode);
        //不允许请求广告
        if (adRequestsBlocked) {
            AnalysisUtils.addStatistics(adid, -2L, 8); //上报无广告配置
            if (interactionListener != null) {
                interactionListener.adFail(new SdkInfo("0", "-1", "0", adid,
                        controlType, controlAction), requestCode, "不允许请求广告");
            }
            return;
        }

        //广告请求次数控制
        AdQuotaManager.AdQuotaData adQuotaData = new AdQuotaManager.AdQuotaData();
        // Type 4 is used both for this quota check and for recordAdAction in
        // requestInteraction2Source.
        if (!AdQuotaManager.isAllowRequestAd(context, 4, this, adQuotaData)) {
            LogUtil.logError(logTag, "getInteraction2 广告展示次数已达上限 position = " + adid);
            AnalysisUtils.addStatistics(adid, -2L, 8); //上报无广告配置
            if (emptyFactory == null) emptyFactory = new EmptyAdFactory();
            emptyFactory.setUserId(userId);
            emptyFactory.setAdInteractionListener(interactionListener);
            // The quota failure goes through reportInterstitialFail, while a config failure below
            // goes through reportDrawFail.
            emptyFactory.reportInterstitialFail(adid, requestCode, requestId, "-1",
                    "新插屏广告展示次数已达上限", 1, requestSource);
            return;
        }
        if (adQuotaData.bottomAdId != 0) {
            adid = adQuotaData.bottomAdId;
            LogUtil.logError(logTag, "baseAdid/position = " + adid);
        }

        //从广告平台创建广告对象，加载广告配置
        AnalysisUtils.addStatistics(adid, -1L, 1); //上报请求融合广告位
        final int position = adid;
        // This flow also uses plain loadAdConfig and reports to the same interactionListener as
        // getInteraction.
        AdConfigLoader.loadAdConfig(adid, new IAdSource() {
            @Override
            public void fail(int positionId, long sourceRequestId, String errorCode, String errorInfo) {
                AnalysisUtils.addStatistics(position, -2L, 8); //上报无广告配置
                if (emptyFactory == null) emptyFactory = new EmptyAdFactory();
                emptyFactory.setUserId(userId);
                emptyFactory.setAdInteractionListener(interactionListener);
                // Config failures in this flow are reported through the empty factory's
                // reportDrawFail.
                emptyFactory.reportDrawFail(position, requestCode, requestId, errorCode, errorInfo,
                        1, requestSource);
            }

            @Override
            public void success(List<AdConfigListBean> adConfigBeans) {
                List<AdConfigListBean> adConfigList = new ArrayList<>();
                sortAdConfigsByWeight(adConfigBeans, adConfigList, adConfigBeans.size()); //加权排序
                if (disabledAdSources.size() > 0) { //删除禁用广告源
                    Iterator<AdConfigListBean> iterator = adConfigList.iterator();
                    while (iterator.hasNext()) {
                        AdConfigListBean adConfigListBean = iterator.next();
                        if (adConfigListBean != null &&
                                disabledAdSources.contains(adConfigListBean.getAdSourceId())) {
                            iterator.remove();
                            LogUtil.logError(logTag, "remove AdSource " + adConfigListBean.getAdSourceId()
                                    + ", position =" + position);
                        }
                    }
                }
                adResults = new SparseArray<>();

                //遍历数据，按顺序请求广告，并保存结果
                if (adConfigList.size() > 0) {
                    // As in getInteraction, the entry is not read or removed along this chain and
                    // no timer is posted.
                    pendingRequests.put(requestId, 1);
                    requestInteraction2Source(adConfigList, 0, requestSource, requestId, requestCode,
                            position, controlType, controlAction, null, "首次请求");
                } else {
                    if (interactionListener != null) {
                        interactionListener.adFail(new SdkInfo("", "", "", position, controlType,
                                controlAction), requestCode, "没有适合的广告来源");
                    }
                }
            }
        });
    }

    /**
     * 请求广告
     *
     * @param fromNumber 0为首次请求，之后为已请求次数
     */
    private void requestInteraction2Source(List<AdConfigListBean> adConfigList, int fromNumber,
                                           int requestSource, long requestId, int requestCode,
                                           int position, String controlType, String controlAction,
                                           SdkInfo sdkInfo, String errorInfo) {
        //已无可请求的广告源，返回失败
        if (fromNumber > 2 || adConfigList.size() <= fromNumber) {
            // At most three entries are tried; running out reports the last source's SdkInfo and
            // error, or a blank SdkInfo on the first step.
            LogUtil.logError(logTag, "getInteraction2 不需要再次请求 number = " + fromNumber);
            if (sdkInfo == null) sdkInfo = new SdkInfo();
            if (sdkInfo != null) {
                sdkInfo.setNoticeType(controlType);
                sdkInfo.setDialogAction(controlAction);
            }
            if (interactionListener != null)
                interactionListener.adFail(sdkInfo, requestCode, errorInfo);
            return;
        }
        final AdConfigListBean adConfigListBean = adConfigList.get(fromNumber);
        // A null entry is reported as a failure right away instead of trying the next one.
        if (adConfigListBean == null) {
            if (interactionListener != null) {
                interactionListener.adFail(new SdkInfo("", "", "", position,
                        controlType, controlAction), requestCode, "adConfigListBean is null");
            }
            return;
        }

        //开始请求广告
        LogUtil.logError(logTag, "getInteraction2 第" + (fromNumber + 1) + "次请求，开始请求广告源："
                + adConfigListBean.getAdSourceId() + ", adId = " + position
                + ", adPlaceId = " + adConfigListBean.getAdPlaceId());
        IAdFactory_ iAdFactory_ = getAdFactory(adConfigListBean.getAdSourceId());
        if (interactionListener != null) {
            interactionListener.startRequestAd(requestCode, new SdkInfo(iAdFactory_.getSdkVersion(),
                    iAdFactory_.getSource(), adConfigListBean.getAdPlaceId(), position, controlType,
                    controlAction), fromNumber + 1);
        }

        // The entry carries no factory and setConfig always receives index 0.
        adResults.append(adConfigListBean.getSort(), new AdResult(adConfigListBean.getAdSourceId(),
                adConfigListBean.getAdId(), position, null));
        iAdFactory_.setConfig(adResults, 0);
        iAdFactory_.setUserId(userId); //设置用户Id
        // Same wrapper shape as getInteraction, but quota records use type 4 and the source is
        // asked through getInteraction2.
        iAdFactory_.setAdInteractionListener(new IAdInteractionListener() {
            @Override
            public void adReady(SdkInfo sdkInfo, int requestCode, final YoYoAd yoYoAd) {
                if (sdkInfo != null) {
                    sdkInfo.setNoticeType(controlType);
                    sdkInfo.setDialogAction(controlAction);
                }
                if (interactionListener != null) {
                    interactionListener.adReady(sdkInfo, requestCode, yoYoAd);
                }
                if (eventListener != null) {
                    eventListener.onAdLoaded(requestCode, sdkInfo);
                }
            }

            @Override
            public void adShow(SdkInfo sdkInfo, int requestCode) {
                if (sdkInfo != null) {
                    sdkInfo.setNoticeType(controlType);
                    sdkInfo.setDialogAction(controlAction);
                }
                if (interactionListener != null) {
                    interactionListener.adShow(sdkInfo, requestCode);
                }

                //记录广告展示
                AdQuotaManager.recordAdAction(context, 4, adConfigListBean.getAdSourceId(), 1);

                //数据插桩回调
                if (eventListener != null) {
                    eventListener.onAdShow(requestCode, sdkInfo);
                }
            }

            @Override
            public void adClick(SdkInfo sdkInfo, int requestCode) {
                if (sdkInfo != null) {
                    sdkInfo.adClick();
                    sdkInfo.setNoticeType(controlType);
                    sdkInfo.setDialogAction(controlAction);
                }

                //点击次数控制
                if (sdkInfo != null && sdkInfo.getClickTimes() == 1) { //第一次点击
                    AdQuotaManager.recordAdAction(context, 4, adConfigListBean.getAdSourceId(), 3);
                } else if (sdkInfo != null && AdQuotaManager.isOverClickTimes(
                        context, 4, adConfigListBean.getAdSourceId(), sdkInfo.getClickTimes())) {
                    AdQuotaManager.recordAdAction(context, 4, adConfigListBean.getAdSourceId(), 4,
                            sdkInfo.getClickTimes());
                }

                if (interactionListener != null) {
                    interactionListener.adClick(sdkInfo, requestCode);
                }

                //数据插桩回调
                if (eventListener != null) {
                    eventListener.onAdClick2(requestCode, sdkInfo);
                }
            }

            @Override
            public void adDismissed(SdkInfo sdkInfo, int requestCode) {
                if (sdkInfo != null) {
                    sdkInfo.setNoticeType(controlType);
                    sdkInfo.setDialogAction(controlAction);
                }
                if (interactionListener != null)
                    interactionListener.adDismissed(sdkInfo, requestCode);
            }

            @Override
            public void adFail(SdkInfo sdkInfo, int requestCode, String err) {
                LogUtil.logDebug(logTag, "getInteraction2 adFail requestCode = " + requestCode
                        + ", err = " + err);
                errorMessages.append(requestCode,
                        StringUtil.notNull(errorMessages.get(requestCode)) + "\n" + err);
                // Moves to the next entry, carrying this source's SdkInfo and error for the final
                // report.
                requestInteraction2Source(adConfigList, fromNumber + 1, requestSource, requestId,
                        requestCode, position, controlType, controlAction, sdkInfo, err);
            }

            @Override
            public void startRequestAd(int requestCode, SdkInfo sdkInfo, int numberPosition) {
                if (sdkInfo != null) {
                    sdkInfo.setNoticeType(controlType);
                    sdkInfo.setDialogAction(controlAction);
                }
                if (interactionListener != null) {
                    interactionListener.startRequestAd(requestCode, sdkInfo, numberPosition);
                }
            }

        });
        // The source starts after its listener is set; action 2 is then recorded under type 4.
        iAdFactory_.getInteraction2(position, requestCode, requestId, adConfigListBean.getAdPlaceId(),
                fromNumber + 1, requestSource);

        //记录广告请求
        AdQuotaManager.recordAdAction(context, 4, adConfigListBean.getAdSourceId(), 2);
    }

    @Override
    public void getIconAd(int position, int requestCode, View view) {
        // Delegates with source 0.
        getIconAd(position, requestCode, view, 0);
    }

    @Override
    public void getIconAd(int position, int requestCode, View view, int adSource) {
        long requestId = createRequestId(requestCode);
        // requestAdFactory calls onAdFactory once per sorted entry, so every listed source is
        // asked for an icon ad at once, all sharing the one id created above and each told it is
        // number 1.
        requestAdFactory(position, new AdFactoryListener() {
            @Override
            public void onAdFactory(IAdFactory_ iAdFactory_, String positionId) {
                iAdFactory_.setUserId(userId);
                iAdFactory_.getIconAd(position, requestCode, requestId, positionId, view, 1, adSource);
            }
        });
    }

    @Override
    public void getRewardVideo(int position, int requestCode, String rewardType, final String requestId,
                               int rewardNum) {
        // Delegates with manual set to false.
        getRewardVideo(position, requestCode, rewardType, requestId, rewardNum, false);
    }

    @Override
    public void getRewardVideo(int position, int requestCode, String rewardType, String requestId,
                               int rewardNum, boolean manual) {
        // Delegates with request source 0.
        getRewardVideo(position, requestCode, rewardType, requestId, rewardNum, manual, 0);
    }

    @Override
    public void getRewardVideo(int position, int requestCode, String rewardType, String requestId,
                               int rewardNum, boolean manual, int requestSource) {
        // manual is passed on to the main overload, which does not read it.
        RequestAdInfo requestAdInfo = new RequestAdInfo();
        requestAdInfo.setPosition(position);
        requestAdInfo.setRequestCode(requestCode);
        requestAdInfo.setRequestPlace(requestSource);
        getRewardVideo(rewardType, requestId, rewardNum, manual, requestAdInfo);
    }

    /**
     * requestId here is a caller-supplied String that is only passed through to sources and the
     * empty factory; tracking uses the generated requestIdLong.
     */
    @Override
    public void getRewardVideo(String rewardType, final String requestId, int rewardNum,
                               boolean manual, RequestAdInfo requestAdInfo) {
        // A null request info ends the call after logging; no listener hears about it.
        if (requestAdInfo == null) {
            LogUtil.logError(logTag, "getRewardVideo requestAdInfo is null");
            return;
        }
        int adid = requestAdInfo.getPosition();
        int requestCode = requestAdInfo.getRequestCode();
        int requestSource = requestAdInfo.getRequestPlace();
        String controlType = requestAdInfo.getNoticeType();
        String controlAction = requestAdInfo.getDialogAction();
        final long requestIdLong = createRequestId(requestCode);
        //不允许请求广告
        if (adRequestsBlocked) {
            AnalysisUtils.addStatistics(adid, -2L, 8); //上报无广告配置
            if (rewardVideoListener != null) {
                rewardVideoListener.adFail(new SdkInfo("0", "-1", "0", adid,
                        controlType, controlAction), requestCode, "不允许请求广告");
            }
            return;
        }

        //广告请求次数控制
        AdQuotaManager.AdQuotaData adQuotaData = new AdQuotaManager.AdQuotaData();
        // Type 6 is the same number recordAdAction uses for reward requests, shows and clicks.
        if (!AdQuotaManager.isAllowRequestAd(context, 6, this, adQuotaData)) {
            LogUtil.logError(logTag, "getRewardVideo 广告展示次数已达上限 position = " + adid);
            AnalysisUtils.addStatistics(adid, -2L, 8); //上报无广告配置
            if (emptyFactory == null) emptyFactory = new EmptyAdFactory();
            emptyFactory.setAdView(adViewListener);
            emptyFactory.setUserId(userId);
            // This listener forwards only adFail to the caller; the other reward events are
            // ignored because the empty factory reports failure.
            emptyFactory.setAdRewardVideoListener(new IAdRewardVideoListener_() {
                @Override
                public void adSuccess(SdkInfo sdkInfo, int requestCode, long requestId,
                                      final YoYoAd yoYoAd) {
                    if (sdkInfo != null) {
                        sdkInfo.setNoticeType(controlType);
                        sdkInfo.setDialogAction(controlAction);
                    }
                }

                @Override
                public void adRewardVerify(SdkInfo sdkInfo, int requestCode, long requestId,
                                           List<?> list) {
                }

                @Override
                public void adShow(SdkInfo sdkInfo, int requestCode, long requestId) {
                }

                @Override
                public void adClose(SdkInfo sdkInfo, int requestCode, long requestId) {
                }

                @Override
                public void adSkip(SdkInfo sdkInfo, int requestCode, long requestId) {
                }

                @Override
                public void adClick(SdkInfo sdkInfo, int requestCode, long requestId) {
                }

                @Override
                public void adFail(SdkInfo sdkInfo, int requestCode, long requestId, String err) {
                    if (sdkInfo != null) {
                        sdkInfo.setNoticeType(controlType);
                        sdkInfo.setDialogAction(controlAction);
                    }
                    if (rewardVideoListener != null) {
                        rewardVideoListener.adFail(sdkInfo, requestCode, err);
                    }
                }
            });
            // The quota failure passes the reward fields through with error code "-1".
            emptyFactory.reportRewardVideoFailWithMessage(adid, requestCode, requestIdLong, "-1",
                    rewardType, requestId, rewardNum, "激励视频广告展示次数已达上限", 1, requestSource);
            return;
        }
        // A non-zero bottomAdId replaces the requested position for the config load and every
        // callback after it.
        if (adQuotaData.bottomAdId != 0) {
            adid = adQuotaData.bottomAdId;
            LogUtil.logError(logTag, "baseAdid/position = " + adid);
        }

        LogUtil.logError("LogUtil", "getRewardVideo");
        final int position = adid;
        // Runs 30 seconds after the config arrives unless cancelRequest removed it. It scans
        // adResults in ascending sort-key order and calls show() on the first reward wrapper it
        // finds, without calling rewardVideoListener.adSuccess; with none found it reports the
        // combined error text.
        timeoutRunnable = () -> {
            LogUtil.logError("LogUtil", "getRewardVideo runnable");
            for (int i = 0; i < adResults.size(); i++) {
                RewardVideoAdWrapper yyRewardVideoAd = adResults.valueAt(i).getYYRewardVideoAd();
                if (yyRewardVideoAd != null) {
                    //上报展示成功
                    AnalysisUtils.addStatistics(position, adResults.valueAt(i).getAdId(), 11);
                    yyRewardVideoAd.show();
                    // cancelRequest stops the timer, resets results and error texts, and
                    // removes the pendingRequests entry for this id.
                    cancelRequest(requestIdLong);
                    return;
                }
            }

            LogUtil.logError("LogUtil", "yoyo ad fail by TimeOut");
            if (rewardVideoListener != null) {
                // The failure carries a null SdkInfo, so the caller gets no control type or action
                // on a timeout.
                rewardVideoListener.adFail(null, requestCode,
                        StringUtil.notNull(errorMessages.get(requestCode), "TimeOut"));
            }
            AnalysisUtils.addStatistics(position, -3L, 14); //上报广告超时
            cancelRequest(requestIdLong);
        };

        //从广告平台创建广告对象，加载广告配置
        AnalysisUtils.addStatistics(adid, -1L, 1); //上报请求融合广告位
        // Reward requests use plain loadAdConfig; everything after the config arrives runs in
        // these callbacks.
        AdConfigLoader.loadAdConfig(adid, new IAdSource() {
            @Override
            public void fail(int positionId, long sourceRequestId, String errorCode, String errorInfo) {
                AnalysisUtils.addStatistics(position, -2L, 8); //上报无广告配置
                if (emptyFactory == null) emptyFactory = new EmptyAdFactory();
                emptyFactory.setAdView(adViewListener);
                emptyFactory.setUserId(userId);
                // As in the quota path, only adFail is forwarded to the caller.
                emptyFactory.setAdRewardVideoListener(new IAdRewardVideoListener_() {
                    @Override
                    public void adSuccess(SdkInfo sdkInfo, int requestCode, long requestId,
                                          final YoYoAd yoYoAd) {
                    }

                    @Override
                    public void adRewardVerify(SdkInfo sdkInfo, int requestCode, long requestId,
                                               List<?> list) {
                    }

                    @Override
                    public void adShow(SdkInfo sdkInfo, int requestCode, long requestId) {
                    }

                    @Override
                    public void adClose(SdkInfo sdkInfo, int requestCode, long requestId) {
                    }

                    @Override
                    public void adSkip(SdkInfo sdkInfo, int requestCode, long requestId) {
                    }

                    @Override
                    public void adClick(SdkInfo sdkInfo, int requestCode, long requestId) {
                    }

                    @Override
                    public void adFail(SdkInfo sdkInfo, int requestCode, long requestId, String err) {
                        if (sdkInfo != null) {
                            sdkInfo.setNoticeType(controlType);
                            sdkInfo.setDialogAction(controlAction);
                        }
                        if (rewardVideoListener != null) {
                            rewardVideoListener.adFail(sdkInfo, requestCode, err);
                        }
                    }
                });
                emptyFactory.reportRewardVideoFailWithMessage(position, requestCode, requestIdLong, errorCode,
                        rewardType, requestId, rewardNum, errorInfo, 1, requestSource);
            }

            @Override
            public void success(List<AdConfigListBean> adConfigBeans) {
                List<AdConfigListBean> adConfigList = new ArrayList<>();
                // The sorted list excludes unready sources; no disabled-source filter is applied
                // in this flow.
                sortAdConfigsByWeight(adConfigBeans, adConfigList, adConfigBeans.size()); //加权排序
                adResults = new SparseArray<>();//创建adResults

                //遍历数据，按顺序请求广告，并保存结果
                if (adConfigList.size() > 0) {
                    // A count of 1 marks the chain live; requestRewardSource and its success
                    // handler check for the key.
                    pendingRequests.put(requestIdLong, 1);
                    requestRewardSource(rewardType, requestId, rewardNum, adConfigList,
                            0, requestSource, requestIdLong, requestCode, position,
                            controlType, controlAction, null, "首次请求");
                } else {
                    // With an empty list the entry is put here, so the failure is reported at
                    // once and cancelRequest removes it again.
                    pendingRequests.put(requestIdLong, 1);
                    if (pendingRequests.containsKey(requestIdLong)) { //避免重复回调
                        if (rewardVideoListener != null) {
                            rewardVideoListener.adFail(new SdkInfo("", "", "", position,
                                    controlType, controlAction), requestCode, "没有适合的广告来源");
                        }
                        cancelRequest(requestIdLong);
                        return;
                    }
                }

                // The null check matters: if the chain already ended synchronously inside
                // requestRewardSource, cancelRequest cleared the field and no timer is posted.
                if (timeoutRunnable != null) {
                    // The timer starts after the first source call has returned, not when the
                    // request began.
                    handler.postDelayed(timeoutRunnable, 30000); //激励视频超时时间30秒
                }
            }
        });
    }

    /**
     * 请求广告
     *
     * @param fromNumber 0为首次请求，之后为已请求次数
     */
    private void requestRewardSource(String rewardType, final String requestId, int rewardNum,
                                     List<AdConfigListBean> adConfigList, int fromNumber,
                                     int requestSource, long requestIdLong, int requestCode,
                                     int adid, String controlType, String controlAction,
                                     SdkInfo sdkInfo, String errorInfo) {
        //请求已超时
        if (!pendingRequests.containsKey(requestIdLong)) {
            // After a timeout, success or earlier end the id is gone, so a late failure stops here
            // without a second report.
            LogUtil.logError(logTag, "getRewardVideo 请求超时 number = " + fromNumber);
            return;
        }
        // At most three entries are tried; with four configs and three failures, fromNumber
        // reaches 3 and the last failure is reported.
        if (fromNumber > 2 || adConfigList.size() <= fromNumber) {
            //已无可请求的广告源，返回失败
            LogUtil.logError(logTag, "getRewardVideo 不需要再次请求 number = " + fromNumber);
            if (sdkInfo == null) sdkInfo = new SdkInfo();
            if (sdkInfo != null) {
                sdkInfo.setNoticeType(controlType);
                sdkInfo.setDialogAction(controlAction);
            }
            // Reports and cancels only while the id is still pending, so the caller gets at most
            // one failure.
            if (pendingRequests.containsKey(requestIdLong)) { //避免重复回调
                if (rewardVideoListener != null)
                    rewardVideoListener.adFail(sdkInfo, requestCode, errorInfo);
                cancelRequest(requestIdLong);
            }
            return;
        }

        final AdConfigListBean adConfigListBean = adConfigList.get(fromNumber);
        // A null entry ends the request with a failure instead of trying the next one.
        if (adConfigListBean == null) {
            if (pendingRequests.containsKey(requestIdLong)) { //避免重复回调
                if (rewardVideoListener != null) {
                    rewardVideoListener.adFail(new SdkInfo("", "", "", adid,
                            controlType, controlAction), requestCode, "adConfigListBean is null");
                }
                cancelRequest(requestIdLong);
            }
            return;
        }

        //开始请求广告
        LogUtil.logError(logTag, "getRewardVideo 第" + (fromNumber + 1)
                + "次请求，开始请求广告源：" + adConfigListBean.getAdSourceId() + ", adId = " + adid
                + ", adPlaceId = " + adConfigListBean.getAdPlaceId());

        //从广告平台创建广告对象，加载广告配置
        IAdFactory_ iAdFactory_ = getAdFactory(adConfigListBean.getAdSourceId());
        if (rewardVideoListener != null) {
            // The caller hears about each attempt before it starts; the last argument is the
            // 1-based attempt number.
            rewardVideoListener.startRequestAd(requestCode, new SdkInfo(iAdFactory_.getSdkVersion(),
                    iAdFactory_.getSource(),
                    adConfigListBean.getAdPlaceId(), adid, controlType, controlAction), fromNumber + 1);
        }
        // The entry carries no factory and setConfig always receives index 0.
        adResults.append(adConfigListBean.getSort(), new AdResult(adConfigListBean.getAdSourceId(),
                adConfigListBean.getAdId(), adid, null));
        iAdFactory_.setConfig(adResults, 0);
        iAdFactory_.setUserId(userId); //设置用户Id
        iAdFactory_.setCustomData(customData); //设置自定义字段参数
        // The wrapper stamps every SdkInfo with the position's control type and action before
        // passing events on.
        iAdFactory_.setAdRewardVideoListener(new IAdRewardVideoListener_() {
            @Override
            public void adSuccess(SdkInfo sdkInfo, int requestCode, long sourceRequestId,
                                  final YoYoAd yoYoAd) {
                if (sdkInfo != null) {
                    sdkInfo.setNoticeType(controlType);
                    sdkInfo.setDialogAction(controlAction);
                }
                // Uses the id the source sends back, so the source must echo the requestIdLong it
                // was given for this check and the cancelRequest below to find the entry.
                if (!pendingRequests.containsKey(sourceRequestId)) {
                    LogUtil.logDebug(logTag, "getRewardVideo adSuccess but timeout requestCode = " + requestCode);
                    return;
                }
                LogUtil.logError(logTag, "getRewardVideo adSuccess requestCode = " + requestCode);
                if (rewardVideoListener != null)
                    rewardVideoListener.adSuccess(sdkInfo, requestCode, yoYoAd);
                // Cancelling before onAdLoaded stops the 30-second timer from also showing an ad
                // for this request.
                cancelRequest(sourceRequestId);

                //数据插桩回调
                if (eventListener != null) {
                    eventListener.onAdLoaded(requestCode, sdkInfo);
                }
            }

            @Override
            public void adRewardVerify(SdkInfo sdkInfo, int requestCode, long sourceRequestId,
                                       List<?> list) {
                if (sdkInfo != null) {
                    sdkInfo.setNoticeType(controlType);
                    sdkInfo.setDialogAction(controlAction);
                }
                LogUtil.logError(logTag, "getRewardVideo adRewardVerify requestCode = " + requestCode);
                if (rewardVideoListener != null) {
                    // Reward verification is forwarded with the source's list unchanged.
                    rewardVideoListener.adRewardVerify(sdkInfo, requestCode, list);
                }
            }

            @Override
            public void adShow(SdkInfo sdkInfo, int requestCode, long sourceRequestId) {
                if (sdkInfo != null) {
                    sdkInfo.setNoticeType(controlType);
                    sdkInfo.setDialogAction(controlAction);
                }
                if (rewardVideoListener != null) {
                    rewardVideoListener.adShow(sdkInfo, requestCode);
                }

                //记录广告展示
                AdQuotaManager.recordAdAction(context, 6, adConfigListBean.getAdSourceId(), 1);

                //数据插桩回调
                if (eventListener != null) {
                    eventListener.onAdShow(requestCode, sdkInfo);
                }
            }

            @Override
            public void adClick(SdkInfo sdkInfo, int requestCode, long sourceRequestId) {
                if (sdkInfo != null) {
                    sdkInfo.adClick();
                    sdkInfo.setNoticeType(controlType);
                    sdkInfo.setDialogAction(controlAction);
                }

                //点击次数控制
                if (sdkInfo != null && sdkInfo.getClickTimes() == 1) { //第一次点击
                    AdQuotaManager.recordAdAction(context, 6, adConfigListBean.getAdSourceId(), 3);
                } else if (sdkInfo != null && AdQuotaManager.isOverClickTimes(context, 6,
                        adConfigListBean.getAdSourceId(), sdkInfo.getClickTimes())) {
                    AdQuotaManager.recordAdAction(context, 6, adConfigListBean.getAdSourceId(), 4,
                            sdkInfo.getClickTimes());
                }

                if (rewardVideoListener != null) {
                    rewardVideoListener.adClick(sdkInfo, requestCode);
                }

                //数据插桩回调
                if (eventListener != null) {
                    eventListener.onAdClick2(requestCode, sdkInfo);
                }
            }

            @Override
            public void adClose(SdkInfo sdkInfo, int requestCode, long sourceRequestId) {
                if (sdkInfo != null) {
                    sdkInfo.setNoticeType(controlType);
                    sdkInfo.setDialogAction(controlAction);
                }
                if (rewardVideoListener != null)
                    rewardVideoListener.adClose(sdkInfo, requestCode);
            }

            @Override
            public void adSkip(SdkInfo sdkInfo, int requestCode, long sourceRequestId) {
                if (sdkInfo != null) {
                    sdkInfo.setNoticeType(controlType);
                    sdkInfo.setDialogAction(controlAction);
                }
                if (rewardVideoListener != null)
                    rewardVideoListener.adSkip(sdkInfo, requestCode);
            }

            @Override
            public void adFail(SdkInfo sdkInfo, int requestCode, long sourceRequestId, String err) {
                LogUtil.logError(logTag, "getRewardVideo 请求失败 requestCode = "
                        + requestCode + ", err = " + err);
                // sourceRequestId becomes requestIdLong for the next step, so every later pending
                // check in the chain uses the id the failing source reported.
                requestRewardSource(rewardType, requestId, rewardNum, adConfigList, fromNumber + 1,
                        requestSource, sourceRequestId, requestCode, adid, controlType, controlAction, sdkInfo, err);
            }
        });
        // The source starts after its listener and custom data are set; action 2 is then recorded
        // under type 6.
        iAdFactory_.getRewardVideo(adid, requestCode, requestIdLong, adConfigListBean.getAdPlaceId(),
                rewardType, requestId, rewardNum, fromNumber + 1, requestSource);

        //记录广告请求
        AdQuotaManager.recordAdAction(context, 6, adConfigListBean.getAdSourceId(), 2);
    }


    @Override
    public void destroy() {
        // Starts RequestService with flag 3 before tearing down.
        RequestService.startWithFlag(context, 3);
        // Cancels the timer and resets results and errors; pending ids themselves are not removed
        // because the call passes 0.
        clearPendingRequests();

        // destroy is called on the cached factories for source ids 2, 3, 6 and 1 when they exist.
        if (tencentFactory != null) {
            tencentFactory.destroy();
        }
        if (toutiaoFactory != null) {
            toutiaoFactory.destroy();
        }
        if (yoyoPlatFactory != null) {
            yoyoPlatFactory.destroy();
        }
        if (baiduFactory != null) {
            baiduFactory.destroy();
        }
    }


    /**
     * 清除请求计数及超时控制器
     */
    private void clearPendingRequests() {
        // Passing 0 makes cancelRequest skip the pendingRequests removal while still clearing the
        // timer, errorMessages and adResults.
        cancelRequest(0);
    }

    /**
     * Ends a request. Because the timer, errorMessages and adResults are shared by every request
     * this instance runs, finishing one request also empties them for any other still in flight.
     */
    private void cancelRequest(long requestId) {
        // Removes the pending timeout before dropping the reference, so a queued runnable cannot
        // fire after the request ended.
        handler.removeCallbacks(timeoutRunnable);
        timeoutRunnable = null;
        // 0 is treated as "no id", letting clearPendingRequests reset shared state without
        // touching pendingRequests.
        if (requestId != 0) {
            pendingRequests.remove(requestId);
        }
        errorMessages = new SparseArray<>();
        adResults = new SparseArray<>();
    }


    /**
     * 与AdConfigLoader.loadAdConfig配合使用，获取到AdFactory_
     */
    private void requestAdFactory(int adid, IAdFactoryListener iAdFactoryListener) {
        // Delegates with containPositionType false, so the listener's two-argument onAdFactory is
        // used.
        requestAdFactory(adid, iAdFactoryListener, false);
    }

    /**
     * 与AdConfigLoader.loadAdConfig配合使用，获取到AdFactory_
     *
     * @param containPositionType 是否同时回调广告位类型
     */
    private void requestAdFactory(int adid, IAdFactoryListener iAdFactoryListener,
                                  boolean containPositionType) {
        // Passes request id 0, so fetchAdFactory records no pending count for these calls.
        fetchAdFactory(adid, iAdFactoryListener, containPositionType, 0);
    }

    /**
     * Loads the position's configs and calls the listener once per sorted entry with its factory
     * and place id, leaving the actual ad call to the listener. Disabled sources are not filtered
     * here.
     */
    private void fetchAdFactory(int adid, final IAdFactoryListener iAdFactoryListener,
                                final boolean containPositionType, final long requestId) {
        AnalysisUtils.addStatistics(adid, -1L, 1); //上报请求融合广告位
        AdConfigLoader.loadAdConfig(adid, new IAdSource() {
            @Override
            public void fail(int positionId, long sourceRequestId, String errorCode, String errorInfo) {
                AnalysisUtils.addStatistics(adid, -2L, 8); //上报无广告配置
                if (emptyFactory == null) emptyFactory = new EmptyAdFactory();
                emptyFactory.setAdSplashListener(splashListener);
                if (containPositionType) {
                    // On a config failure the listener receives the empty factory with the error
                    // code in place of a place id, and positionType 1 when requested.
                    iAdFactoryListener.onAdFactory(emptyFactory, errorCode, 1);
                } else {
                    iAdFactoryListener.onAdFactory(emptyFactory, errorCode);
                }
            }

            @Override
            public void success(List<AdConfigListBean> adConfigBeans) {
                List<AdConfigListBean> adConfigList = new ArrayList<>();
                sortAdConfigsByWeight(adConfigBeans, adConfigList, adConfigBeans.size()); //加权排序
                adResults = new SparseArray<>(); //创建adResults
                // Only a non-zero id records the number of sources; both requestAdFactory paths
                // pass 0, so nothing is recorded from them.
                if (requestId != 0 && adConfigList.size() > 0) { //记录待请求
                    pendingRequests.put(requestId, adConfigList.size());
                }
                IAdFactory_ iAdFactory_;
                for (AdConfigListBean adConfigListBean : adConfigList) {
                    LogUtil.logError("SplashActivity", "  yoyo success: 权重 " + adConfigListBean.toString());
                    iAdFactory_ = getAdFactory(adConfigListBean.getAdSourceId());
                    // The splash and icon listeners are attached before the listener callback, so
                    // the ad call the callback makes already reports through them.
                    bindAdListeners(iAdFactory_); //设置监听对象

                    adResults.append(adConfigListBean.getSort(), new AdResult(adConfigListBean.getAdSourceId(),
                            adConfigListBean.getAdId(), adid, null));
                    // Each factory gets the shared array plus this entry's own sort key, as in the
                    // splash flow.
                    iAdFactory_.setConfig(adResults, adConfigListBean.getSort());

                    if (containPositionType) {
                        iAdFactoryListener.onAdFactory(iAdFactory_, adConfigListBean.getAdPlaceId(),
                                adConfigListBean.getPositionType());
                    } else {
                        iAdFactoryListener.onAdFactory(iAdFactory_, adConfigListBean.getAdPlaceId());
                    }
                }

                // Posts whatever runnable the field holds at this moment, which can only be one
                // left by an express or reward request still in flight, using the delay from
                // AdConfigPrefs.getOvertime.
                if (timeoutRunnable != null) {
                    handler.postDelayed(timeoutRunnable, AdConfigPrefs.getOvertime(context));
                }
            }
        });
    }

    /**
     * 按权重随机排序，并过滤掉不可用的广告源
     *
     * @param originalList 原始数组
     * @param newList      保存结果数组
     * @param weight       原始数组长度
     */
    void sortAdConfigsByWeight(List<AdConfigListBean> originalList, List<AdConfigListBean> newList,
                                       int weight) {
        // Draws entries one at a time with probability proportional to weight, appending each
        // drawn entry to newList and recursing on the rest. The beans are changed in place:
        // setSort is written on each and zero weights are rewritten. An empty originalList leaves
        // newList empty.
        int totalWeight = 0;
        for (AdConfigListBean adConfigListBean : originalList) {
            totalWeight += adConfigListBean.getWeight();
        }
        boolean weightValuesAllSame = false; //权重总和为0时，按等权随机
        if (totalWeight == 0) {
            weightValuesAllSame = true;
        }
        if (weightValuesAllSame) {
            for (AdConfigListBean adConfigListBean : originalList) {
                adConfigListBean.setWeight(1); //权重全部设为1，进行本次随机
            }
            // Worked example: four entries all at weight 0 on the top-level call are set to 1 and
            // totalWeight becomes 4. In a recursive call only the entries left are counted, so the
            // draw always picks one of them.
            totalWeight = originalList.size();
        }
        // After the zero-total branch this is reached only for an empty list.
        if (totalWeight == 0) return;

        Random rand = new Random();
        // nextInt returns 0 to totalWeight - 1; with weights 3 and 1, values 0 to 2 draw the first
        // entry and 3 draws the second, so the first leads three times in four.
        int randVlaue = rand.nextInt(totalWeight);
        int sum = 0;
        for (Iterator<AdConfigListBean> iterator = originalList.iterator(); iterator.hasNext(); ) {
            AdConfigListBean adConfigListBean = iterator.next();
            sum += adConfigListBean.getWeight();
            if (sum > randVlaue) {
                // weight holds the original list length, so the first drawn entry gets sort 0, the
                // next 1 and so on; with two entries the recursive call sets 2 - 1 = 1.
                adConfigListBean.setSort(weight - originalList.size());//按顺序设置广告来源的位置
                if (weightValuesAllSame) {
                    // Only an entry drawn in a call that itself found a zero total is reset; in
                    // the all-zero case that is the first drawn entry, and the rest keep weight 1
                    // on the caller's beans.
                    adConfigListBean.setWeight(0); //最终把权重设为0
                }
                // A source whose SDK is not ready is left out of newList but still uses up a sort
                // number, so sort keys in newList can have gaps.
                if (isAdSourceEnabled(adConfigListBean.getAdSourceId())) { //广告源是否可用
                    newList.add(adConfigListBean);
                }
                iterator.remove();

                if (originalList.size() > 0) {
                    // Recursion depth equals the list length, one level per drawn entry.
                    sortAdConfigsByWeight(originalList, newList, weight);
                }
                break;
            }
        }
    }

    /**
     * Returns the cached factory for a source id, creating it on first use; the result is never
     * null, since unknown ids and factories that could not be built fall back to EmptyAdFactory.
     */
    IAdFactory_ getAdFactory(int adSourceId) {
        LogUtil.logError("getIAdFactory_ adSource = " + adSourceId);
        IAdFactory_ iAdFactory_ = null;
        switch (adSourceId) {
            case 1:
                if (baiduFactory == null) {
                    baiduFactory = new BaiduAdFactory(context);
                }
                iAdFactory_ = baiduFactory;
                LogUtil.logError("SplashActivity_Factory", "BAIDU ");
                break;
            case 2:
                // Source 2 is checked for readiness on every call, so it falls back to the empty
                // factory whenever its SDK reports not ready.
                if (AdSdkManager2.getInstance().getTencentReady()) {
                    if (tencentFactory == null) {
                        tencentFactory = new TencentAdFactory(context);
                    }
                    iAdFactory_ = tencentFactory;
                    LogUtil.logError("SplashActivity_Factory", "TENCENT " + tencentFactory);
                }
                break;
            case 3:
                // Source 3 needs the TTAdNative passed to the two-argument constructor; without it
                // the empty factory is used.
                if (ttAdNative != null) {
                    if (toutiaoFactory == null) {
                        toutiaoFactory = new ToutiaoAdFactory(context, ttAdNative);
                    }
                    iAdFactory_ = toutiaoFactory;
                    LogUtil.logError("SplashActivity_Factory", "TOU_TIAO 1");
                }
                LogUtil.logError("SplashActivity_Factory", "TOU_TIAO 2");
                break;
            case 6: //Yoyo-plat
                if (yoyoPlatFactory == null) {
                    yoyoPlatFactory = new YPFactory(context);
                }
                iAdFactory_ = yoyoPlatFactory;
                LogUtil.logError("SplashActivity_Factory", "YOYO_PLAT " + yoyoPlatFactory);
                break;
            case 10:
                // For sources 10, 12, 13, 14 and 15 readiness is checked only before creation;
                // once built, the factory is returned even if readiness later changes.
                if (ksFactory == null && AdSdkManager2.getInstance().getKsReady()) {
                    ksFactory = new KSAdFactory(context);
                }
                iAdFactory_ = ksFactory;
                LogUtil.logError("SplashActivity_Factory", "KS ");
                break;
            case 12:
                if (groMoreFactory == null && AdSdkManager2.getInstance().getGroMoreReady()) {
                    groMoreFactory = new GroMoreAdFactory(context);
                }
                iAdFactory_ = groMoreFactory;
                LogUtil.logError("SplashActivity_Factory", "GroMore iAdFactory = " + iAdFactory_);
                break;
            case 13:
                if (sigmobFactory == null && AdSdkManager2.getInstance().getSigmobReady()) {
                    sigmobFactory = new SigmobFactory(context);
                }
                iAdFactory_ = sigmobFactory;
                LogUtil.logError("SplashActivity_Factory", "Sigmob iAdFactory = " + iAdFactory_);
                break;
            case 14:
                if (mbFactory == null && AdSdkManager2.getInstance().getExtraReady()) {
                    mbFactory = new MbAdFactory(context);
                }
                iAdFactory_ = mbFactory;
                LogUtil.logError("SplashActivity_Factory", "Mb iAdFactory = " + iAdFactory_);
                break;
            case 15:
                if (vivoFactory == null && AdSdkManager2.getInstance().getVivoReady()) {
                    vivoFactory = new VivoAdFactoty(context);
                }
                iAdFactory_ = vivoFactory;
                LogUtil.logError("SplashActivity_Factory", "Mb iAdFactory = " + iAdFactory_);
                break;
            default:
                if (emptyFactory == null) {
                    emptyFactory = new EmptyAdFactory();
                }
                LogUtil.logError("SplashActivity_Factory", "default");
                iAdFactory_ = emptyFactory;
                break;
        }
        // Covers the cases above that left the factory null because the source was not ready or
        // not configured.
        if (iAdFactory_ == null) {
            if (emptyFactory == null) emptyFactory = new EmptyAdFactory();
            LogUtil.logError("SplashActivity_Factory", "default");
            iAdFactory_ = emptyFactory;
        }
        return iAdFactory_;
    }

    /**
     * Used only by fetchAdFactory; the splash wrapper here does no failure counting and forwards
     * every failure straight to the caller.
     */
    private void bindAdListeners(IAdFactory_ iAdFactory_) {
        if (splashListener != null) {
            iAdFactory_.setAdSplashListener(new SplashAdapter(splashListener) {
                @Override
                public void adShow(int splashType, SdkInfo sdkInfo) {
                    super.adShow(splashType, sdkInfo);
                    LogUtil.logError("SplashActivity", "  yoyo top adShow: 拦截 " + splashType);
                    // A show resets the timer, errorMessages and adResults but leaves
                    // pendingRequests untouched, since clearPendingRequests passes id 0.
                    clearPendingRequests();
                }

                @Override
                public void adFail(int requestCode, SdkInfo sdkInfo, String errorInfo) {
                    LogUtil.logError("SplashActivity", "  yoyo top adFail: 拦截 " + requestCode);
                    splashListener.adFail(requestCode, sdkInfo, errorInfo);
                }
            });
        }
        if (iconListener != null) {
            // Attached only when an icon listener was set, so factories keep any earlier one
            // otherwise.
            iAdFactory_.setAdIconListener(iconListener);
        }
    }

    /**
     * Adds the hash of the code's decimal text to System.nanoTime(); for requestCode 5,
     * "5".hashCode() is 53, giving nanoTime plus 53.
     */
    private long createRequestId(int requestCode) {
        return System.nanoTime() + ("" + requestCode).hashCode();
    }


    @Override
    public void setSkipTime(int skipTime) {
        this.skipTime = skipTime;
    }

    @Override
    public void setDisableAdSource(int adSource) {
        LogUtil.logError(logTag, "setDisableAdSource disableAdSource = " + adSource);
        // Duplicate calls are harmless because the set keeps one copy; entries are never removed
        // in this class.
        disabledAdSources.add(adSource);
    }


    /**
     * 设置广告请求事件监听
     */
    public static void setEventListener(AdEventListener adEventListener) {
        // Replaces the single static listener for all instances; passing null turns the events
        // off.
        eventListener = adEventListener;
    }

    /**
     * 获取广告请求事件监听
     */
    public static AdEventListener getEventListener() {
        return eventListener;
    }

    /**
     * Maps a source id to its SDK readiness flag; unknown ids are logged and treated as not ready,
     * so sortAdConfigsByWeight drops them.
     */
    private boolean isAdSourceEnabled(int adSourceId) {
        boolean enable = false;
        switch (adSourceId) {
            case 1:
                enable = AdSdkManager2.getInstance().getBaiduReady();
                break;
            case 2:
                enable = AdSdkManager2.getInstance().getTencentReady();
                break;
            case 3:
                enable = AdSdkManager2.getInstance().getTouTiaoReady();
                break;
            case 6: //Yoyo-plat
                enable = AdSdkManager2.getInstance().getYoyoPlatReady();
                break;
            case 10:
                enable = AdSdkManager2.getInstance().getKsReady();
                break;
            case 12:
                enable = AdSdkManager2.getInstance().getGroMoreReady();
                break;
            case 13:
                enable = AdSdkManager2.getInstance().getSigmobReady();
                break;
            case 14:
                enable = AdSdkManager2.getInstance().getExtraReady();
                break;
            case 15:
                enable = AdSdkManager2.getInstance().getVivoReady();
                break;
            default:
                LogUtil.logError(logTag, "广告源未初始化： " + adSourceId);
                break;
        }
        return enable;
    }

    /**
     * Receives load, show and click events from the express, interstitial and reward flows;
     * splash, banner and icon callbacks in this class never call it.
     */
    public interface AdEventListener {

        /**
         * Called after the click count and quota records are updated, with the SdkInfo already
         * stamped with control type and action.
         */
        void onAdClick2(int requestCode, SdkInfo sdkInfo);

        void onAdShow(int requestCode, SdkInfo sdkInfo);

        /**
         * Called after the caller's success or ready callback, and in the express and reward flows
         * after the request has been cancelled.
         */
        void onAdLoaded(int requestCode, SdkInfo sdkInfo);

    }
}
