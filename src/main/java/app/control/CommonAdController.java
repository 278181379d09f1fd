package app.control;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import app.Presenter.NativeAdPresenter;
import app.control.AdManager.AdStateListener;
import app.control.report.ReportProvider;
import app.feed.addialog.InnerAdDialog;
import app.marker.RequestCallback;
import dramerix.activity.AppScannerActivity;
import dramerix.activity.BaseCleanReportActivity;
import dramerix.activity.BaseScanActivity;
import dramerix.activity.InstallScanActivity;
import dramerix.activity.RechargeSpeedupActivity;
import dramerix.activity.UninstallCleanActivity;
import dramerix.activity.adClean.AdCleanActivity;
import dramerix.activity.app.AppScan2Activity;
import dramerix.activity.app.AppScanActivity;
import dramerix.activity.check.DeskCheckActivity;
import dramerix.activity.check.LockScreenCheckActivity;
import dramerix.activity.cooling.Cooling2Activity;
import dramerix.activity.cooling.CoolingActivity;
import dramerix.activity.fraud.FraudPrevention2Activity;
import dramerix.activity.internet.NetworkScan2Activity;
import dramerix.activity.internet.NetworkScanActivity;
import dramerix.activity.memory.Memory2Activity;
import dramerix.activity.power.PowerScan2Activity;
import dramerix.activity.rubbish.CleaningRubbish2Activity;
import dramerix.activity.rubbish.CleaningRubbishActivity;
import dramerix.activity.safe.SafeWifiActivity;
import dramerix.activity.security.CommonFinish2Activity;
import dramerix.activity.security.CommonFinishActivity;
import dramerix.activity.security.CommonFinishAd2Activity;
import dramerix.activity.security.CommonScanActivity;
import dramerix.activity.virus.CleanVirus2Activity;
import dramerix.activity.virus.CleanVirusActivity;
import dramerix.activity.wechat.CleanWechatActivity;
import dramerix.networktest.MemoryActivity;
import dramerix.networktest.model.Placeholder;
import dramerix.subNotice.SubNoticeUtils;

import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.bean.AdConfigBean;
import com.obrinex.fraud.bean.CleanExtraBean;
import com.obrinex.fraud.AdSceneMapper.ShowWay;
import com.obrinex.fraud.LogHelper.Logger;
import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.utils.AdCacheManager;
import com.obrinex.fraud.utils.ConfigUtils;
import com.obrinex.fraud.utils.ParamUtils;
import com.obrinex.fraud.utils.PreferenceUtils;
import com.obrinex.fraud.utils.RxTimer;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.main.IAdFactory;
import com.vallaria.ad.main.IAdInteractionListener;
import com.vallaria.ad.main.IAdRewardVideoListener;
import com.vallaria.ad.main.YoYoAd;
import com.vallaria.ad.main.YoYoAdManager;
import com.vallaria.ad.utils.ActivityManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 通用的广告请求控制器
 */
public class CommonAdController {

    private static final String logTag = "CommonAdController";
    /**
     * Held weakly so a controller that outlives its Activity does not keep it alive.
     */
    private WeakReference<Context> contextRef;
    private NativeAdPresenter nativeLoader;

    // 是否正在请求广告
    private boolean requesting;
    private long lastRequestTime = 0L;
    /**
     * One monitor shared by every instance; it guards the requesting flag and lastRequestTime of
     * whichever controller is running.
     */
    private static final Object lock = new Object();

    private CleanExtraBean extraBean;

    private final List<AdStateListener> listeners = new ArrayList<>();

    /**
     * This constructor leaves contextRef null; it is set only by the public constructor or by
     * setContext.
     */
    private CommonAdController() {
        this.requesting = false;
    }

    public CommonAdController(Context ctx) {
        this.requesting = false;
        contextRef = new WeakReference<>(ctx);
    }

    public WeakReference<Context> getContext() {
        return contextRef;
    }

    public void setContext(Context ctx) {
        contextRef = new WeakReference<>(ctx);
    }


    public void requestFinishAdIfNeed(int place, String fromType, int count, CleanExtraBean bean, int compactFactor, int adRequestSource) {
        // Set before the in-flight check, so even a dropped call replaces the extras that pending
        // callbacks read in buildReportData and showFinishAd.
        this.extraBean = bean;
        synchronized (lock) {
            // A new call is dropped only while a request is in flight and began under 60 s ago
            // (1000 * 60 = 60,000 ms). A flag left true after 60 s no longer blocks. Math.abs
            // means a clock set backwards still counts as distance.
            if(requesting && Math.abs(lastRequestTime - System.currentTimeMillis()) < 1000 * 60){
                Logger.info(logTag, "requestFinishAdIfNeed ing");
                return;
            }
        }
        Logger.info(logTag, "requestFinishAdIfNeed");
        // The lookup uses both the default code and the place-specific code for fromType. The
        // result is then passed through substituteAdConfig with the place code.
        AdConfigBean type0Config = ConfigUtils.getInstance().getAdConfigBean(AdManager.getDefaultCode(fromType),AdManager.getAdCode(place, fromType));
        AdConfigBean adConfigBean = ConfigUtils.getInstance().substituteAdConfig(type0Config, AdManager.getAdCode(place, fromType));
        boolean needShowAd = ConfigUtils.getInstance().isNeedShowAd(adConfigBean);
        if (needShowAd) {
            // The request source is written onto the config before the request, so later reads of
            // the bean see it.
            adConfigBean.setAdRequestSource(adRequestSource);
            requestFinishAd(adConfigBean, place, fromType, count, compactFactor);
        } else {
            notifyNoAd(place);
            Logger.info(logTag, "没有符合的广告配置");
        }
    }

    private void requestFinishAd(AdConfigBean adConfigBean, int place, String fromType, int count, int compactFactor) {
        Logger.info(logTag, "requestFinishAd adConfigBean = " + adConfigBean);

        if (adConfigBean != null) {
            // A non-empty fresh list from the cache skips the network entirely and goes to the
            // else branch further down.
            final List<YoYoAd> adList = AdCacheManager.getInstance().getFreshAd(adConfigBean);
            Logger.info(logTag, "requestFinishAd adList = " + adList);
            if (adList == null || adList.size() == 0) {
                // The weak reference may be cleared by now, so fall back to the application
                // context rather than pass null to the loaders.
                Context context = contextRef.get();
                if (context == null) {
                    context = InitApp.getAppContext();
                }
                // Types 0 and 1 load native ads, 2 and 3 interstitials, 4 a reward video. Any
                // other type starts no request and notifies no listener.
                if (adConfigBean.getAdType() == 0 || adConfigBean.getAdType() == 1) {
                    Logger.info(logTag, "fetch 原生 ad");
                    nativeLoader = new NativeAdPresenter(context, adConfigBean, new RequestCallback.RequestListener() {
                        @Override
                        public void onAdLoad(SdkInfo sdkInfo, final boolean isSuccess, List<YoYoAd> adList, String msg, long costtime) {
                            synchronized (lock) {
                                requesting = false;
                            }

                            if (!isSuccess || adConfigBean == null || adList == null || adList.size() <= 0) {
                                // A failed or empty load is reported and passed to listeners with
                                // success false. Nothing is cached in that case.
                                ParamUtils.reportRequestResult(ReportProvider.requestEnd(place, fromType), adConfigBean.getAdId(), false, msg, sdkInfo, ParamUtils.fromParam(fromType), buildReportData());
                                notifyRequestFinished(false, place, adConfigBean, adList);
                            } else {
                                AdCacheManager.getInstance().saveAd(adConfigBean, adList);
                                // 延迟500ms后展示广告
                                if (3 == place) {
                                    RxTimer.delay(500L)
                                            .subscribe(ignored -> showDelayed(adList, adConfigBean, fromType, ignored));
                                }
                                // Posted after the ads are saved, so subscribers find them in the
                                // cache.
                                EventBus.getDefault().post(new Placeholder());
                                ParamUtils.reportRequestResult(ReportProvider.requestEnd(place, fromType), adConfigBean.getAdId(), true, "", sdkInfo, ParamUtils.fromParam(fromType), buildReportData());
                                notifyRequestFinished(isSuccess, place, adConfigBean, adList);
                            }
                            Logger.info(logTag, "requestFinishAdIfNeed over:" + requesting);

                        }

                        // The success branch guarantees a non-empty list, so index 0 exists.
                        private void showDelayed(List<YoYoAd> adList, AdConfigBean adConfigBean, String fromType, Long aLong) throws Exception {
                            showFinishAd(adList.get(0), adConfigBean, fromType, extraBean);
                        }

                        @Override
                        public void onAdShow(SdkInfo sdkInfo, int index, long requestStartTime) {
                            // Each show notifies listeners, touches the cache entry for this
                            // config and reports exposure with the current report data.
                            Logger.info(logTag, "place:" + place + ",fromType:" + fromType);
                            notifyAdShow(place);
                            AdCacheManager.getInstance().getAd(adConfigBean);
                            ParamUtils.reportExposure(adConfigBean.getAdId(), sdkInfo, ReportProvider.exposure(place, fromType), ParamUtils.fromParam(fromType), buildReportData());
                        }

                        @Override
                        public void onAdClick(SdkInfo sdkInfo) {
                            Logger.info(logTag, "onAdClick place:" + place + ",fromType:" + fromType);
                            notifyAdClick(place);
                            ParamUtils.reportClick(adConfigBean.getAdId(), sdkInfo, "0", ReportProvider.click(place, fromType), ParamUtils.fromParam(fromType), buildReportData());
                        }

                        @Override
                        public void onStartRequestAd(int loadType, SdkInfo sdkInfo, int count) {
                            ParamUtils.reportRequestStartDetail(ReportProvider.requestStart2(place, fromType), adConfigBean.getAdId(), ParamUtils.fromParam(fromType), sdkInfo, count, buildReportData());
                        }
                    });

                    // The time is stored under "LastRequestAdTime_" plus the config id in the
                    // "common" preferences, and only when the config sets a request interval.
                    if (adConfigBean.getRequestTimeInterval() > 0L) {
                        PreferenceUtils.savePreference(InitApp.getAppContext(), "LastRequestAdTime_" + adConfigBean.getId(), System.currentTimeMillis(), "common");
                    }
                    Logger.info(logTag, "requestAd adConfigBean = " + adConfigBean);
                    // Raised after the callback is built but before requestAd, so a callback that
                    // fires at once still clears the flag afterwards.
                    synchronized (lock) {
                        this.requesting = true;
                        lastRequestTime = System.currentTimeMillis();
                    }

                    Logger.info(logTag, "requestFinishAdIfNeed start:" + requesting);
                    ParamUtils.reportRequestStart(ReportProvider.requestStart(place, fromType), adConfigBean.getAdId(), ParamUtils.fromParam(fromType), buildReportData());
                    // Every controller passes the same id here, since it is the hash of the
                    // constant tag.
                    nativeLoader.requestAd(adConfigBean.getAdId(), logTag.hashCode(), 1, ParamUtils.fromParam(fromType), count, 0, compactFactor);
                } else if (adConfigBean.getAdType() == 2 || adConfigBean.getAdType() == 3) {
                    Logger.info(logTag, "fetch 插屏or新插屏 ad");
                    IAdFactory adFactory = YoYoAdManager.getAdFactory(context);
                    // With no factory, nothing is requested and no listener hears back; requesting
                    // keeps its previous value.
                    if (adFactory != null) {
                        // The listener is set on the shared factory before the request, so it
                        // replaces whatever listener an earlier caller set there.
                        adFactory.setAdInteractionListener(new IAdInteractionListener() {

                            @Override
                            public void adReady(SdkInfo sdkInfo, int index, YoYoAd interactionAd) {
                                synchronized (lock) {
                                    requesting = false;
                                }
                                Logger.info(logTag, "loadAd interactionAd = " + interactionAd + ", adConfigBean = " + adConfigBean);
                                if (interactionAd != null) {
                                    final List<YoYoAd> loadedList = Collections.singletonList(interactionAd);
                                    AdCacheManager.getInstance().saveAd(adConfigBean, loadedList);
                                    // Unlike the native path, interstitials at place 3 are shown
                                    // at once with no delay.
                                    if (3 == place) {
                                        showFinishAd(interactionAd, adConfigBean, fromType, extraBean);
                                    }
                                    ParamUtils.reportRequestResult(ReportProvider.requestEnd(place, fromType), adConfigBean.getAdId(), true, "", sdkInfo, ParamUtils.fromParam(fromType), buildReportData());
                                    notifyRequestFinished(true, place, adConfigBean, adList);
                                } else {
                                    ParamUtils.reportRequestResult(ReportProvider.requestEnd(place, fromType), adConfigBean.getAdId(), false, "ad list is null", sdkInfo, ParamUtils.fromParam(fromType), buildReportData());
                                    notifyRequestFinished(false, place, adConfigBean, adList);
                                }
                                Logger.info(logTag, "requestFinishAdIfNeed over:" + requesting);
                            }

                            @Override
                            public void adClick(SdkInfo sdkInfo, int index) {
                                Logger.info(logTag, "onAdClick place:" + place + ",fromType:" + fromType);
                                notifyAdClick(place);
                                ParamUtils.reportClick(adConfigBean.getAdId(), sdkInfo, "0", ReportProvider.click(place, fromType), ParamUtils.fromParam(fromType), buildReportData());
                            }

                            @Override
                            public void adShow(SdkInfo sdkInfo, int adType) {
                                Logger.info(logTag, "place:" + place + ",fromType:" + fromType);
                                notifyAdShow(place);
                                AdCacheManager.getInstance().getAd(adConfigBean);
                                ParamUtils.reportExposure(adConfigBean.getAdId(), sdkInfo, ReportProvider.exposure(place, fromType), ParamUtils.fromParam(fromType), buildReportData());
                            }

                            @Override
                            public void adDismissed(SdkInfo sdkInfo, int adType) {
                                // Dismissal also closes any open InnerAdDialog.
                                ActivityManager.getInstance().finishActivity(InnerAdDialog.class);
                                EventReporter.report("mz_report_information_page_spot_ad_close");
                                notifyAdClosed(place);
                            }

                            @Override
                            public void startRequestAd(int loadType, SdkInfo sdkInfo, int count) {
                                ParamUtils.reportRequestStartDetail(ReportProvider.requestStart2(place, fromType), adConfigBean.getAdId(), ParamUtils.fromParam(fromType), sdkInfo, count, buildReportData());
                            }

                            @Override
                            public void adFail(SdkInfo sdkInfo, int adType, String msg) {
                                synchronized (lock) {
                                    requesting = false;
                                }
                                Logger.info(logTag, "loadAd isSuccess = fail, adConfigBean = " + adConfigBean);
                                notifyRequestFinished(false, place, adConfigBean, adList);
                                ParamUtils.reportRequestResult(ReportProvider.requestEnd(place, fromType), adConfigBean.getAdId(), false, msg, sdkInfo, ParamUtils.fromParam(fromType), buildReportData());
                            }
                        });
                        // Same bookkeeping as the native path: the timestamp is saved only when an
                        // interval is configured, and the flag is raised before the request call.
                        if (adConfigBean.getRequestTimeInterval() > 0L) {
                            PreferenceUtils.savePreference(InitApp.getAppContext(), "LastRequestAdTime_" + adConfigBean.getId(), System.currentTimeMillis(), "common");
                        }
                        Logger.info(logTag, "requestAd adConfigBean = " + adConfigBean);
                        synchronized (lock) {
                            this.requesting = true;
                            lastRequestTime = System.currentTimeMillis();
                        }

                        Logger.info(logTag, "requestFinishAdIfNeed start:" + requesting);
                        ParamUtils.reportRequestStart(ReportProvider.requestStart(place, fromType), adConfigBean.getAdId(), ParamUtils.fromParam(fromType), buildReportData());
                        // Type 2 goes through getInteraction and type 3 through getInteraction2;
                        // both pass the ad id twice.
                        if (adConfigBean.getAdType() == 2) {
                            adFactory.getInteraction(adConfigBean.getAdId(), adConfigBean.getAdId(), compactFactor);
                        } else {
                            adFactory.getInteraction2(adConfigBean.getAdId(), adConfigBean.getAdId(), compactFactor);
                        }
                    }
                } else if (adConfigBean.getAdType() == 4) {
                    Logger.info(logTag, "fetch 激励视频 ad");
                    IAdFactory adFactory = YoYoAdManager.getAdFactory(context);
                    if (adFactory != null) {
                        // As with interstitials, this replaces the factory's reward listener for
                        // every caller of the factory.
                        adFactory.setAdRewardVideoListener(new IAdRewardVideoListener() {
                            @Override
                            public void adSuccess(SdkInfo sdkInfo, int adType, YoYoAd video) {
                                synchronized (lock) {
                                    requesting = false;
                                }
                                Logger.info(logTag, "adSuccess");
                                if (video != null ) {
                                    List<YoYoAd> loadedList = Collections.singletonList(video);
                                    AdCacheManager.getInstance().saveAd(adConfigBean, loadedList);
                                    if (3 == place) {
                                        showFinishAd(video, adConfigBean, fromType, extraBean);
                                    }
                                    ParamUtils.reportRequestResult(ReportProvider.requestEnd(place, fromType), adConfigBean.getAdId(), true, "", sdkInfo, ParamUtils.fromParam(fromType), buildReportData());
                                    notifyRequestFinished(true, place, adConfigBean, adList);
                                } else {
                                    ParamUtils.reportRequestResult(ReportProvider.requestEnd(place, fromType), adConfigBean.getAdId(), false, "ad list is null", sdkInfo, ParamUtils.fromParam(fromType), buildReportData());
                                    notifyRequestFinished(false, place, adConfigBean, adList);
                                }
                                Logger.info(logTag, "requestFinishAdIfNeed over:" + requesting);
                            }

                            @Override
                            public void adRewardVerify(SdkInfo sdkInfo, int adType, List<?> params) {
                                Logger.info(logTag, "adRewardVerify");
                            }


                            @Override
                            public void adShow(SdkInfo sdkInfo, int adType) {
                                Logger.info(logTag, "place:" + place + ",fromType:" + fromType);
                                notifyAdShow(place);
                                AdCacheManager.getInstance().getAd(adConfigBean);
                                ParamUtils.reportExposure(adConfigBean.getAdId(), sdkInfo, ReportProvider.exposure(place, fromType), ParamUtils.fromParam(fromType), buildReportData());
                            }

                            @Override
                            public void adClick(SdkInfo sdkInfo, int adType) {
                                Logger.info(logTag, "onAdClick place:" + place + ",fromType:" + fromType);
                                notifyAdClick(place);
                                ParamUtils.reportClick(adConfigBean.getAdId(), sdkInfo, "0", ReportProvider.click(place, fromType), ParamUtils.fromParam(fromType), buildReportData());
                            }

                            @Override
                            public void adSkip(SdkInfo sdkInfo, int adType) {
                                Logger.info(logTag, "adSkip");
                            }

                            @Override
                            public void adClose(SdkInfo sdkInfo, int adType) {
                                Logger.info(logTag, "adClose");
                                notifyAdClosed(place);
                            }

                            @Override
                            public void adFail(SdkInfo sdkInfo, int adType, String msg) {
                                // On a reward failure, listeners receive onAdFailed through
                                // notifyAdClosed rather than onAdResult.
                                synchronized (lock) {
                                    requesting = false;
                                }
                                notifyAdClosed(place);
                                ParamUtils.reportRequestResult(ReportProvider.requestEnd(place, fromType), adConfigBean.getAdId(), false, msg, sdkInfo, ParamUtils.fromParam(fromType), buildReportData());
                            }

                            @Override
                            public void startRequestAd(int loadType, SdkInfo sdkInfo, int count) {
                                ParamUtils.reportRequestStartDetail(ReportProvider.requestStart2(place, fromType), adConfigBean.getAdId(), ParamUtils.fromParam(fromType), sdkInfo, count, buildReportData());
                            }
                        });
                        if (adConfigBean.getRequestTimeInterval() > 0L) {
                            PreferenceUtils.savePreference(InitApp.getAppContext(), "LastRequestAdTime_" + adConfigBean.getId(), System.currentTimeMillis(), "common");
                        }
                        Logger.info(logTag, "requestAd adConfigBean = " + adConfigBean);
                        synchronized (lock) {
                            this.requesting = true;
                            lastRequestTime = System.currentTimeMillis();
                        }

                        Logger.info(logTag, "requestFinishAdIfNeed start:" + requesting);
                        ParamUtils.reportRequestStart(ReportProvider.requestStart(place, fromType), adConfigBean.getAdId(), ParamUtils.fromParam(fromType), buildReportData());
                        adFactory.getRewardVideo(adConfigBean.getAdId(), adConfigBean.getAdId(), "", "", 5, false, compactFactor);
                    }
                }

            } else {
                Logger.info(logTag, "not need requestAd ");
                // A cache hit counts as success. The Placeholder event is posted only for native
                // types, matching the native load path.
                if (adConfigBean.getAdType() == 0 || adConfigBean.getAdType() == 1) {
                    EventBus.getDefault().post(new Placeholder());
                }
                notifyRequestFinished(true, place, adConfigBean, adList);
            }
        }
    }

    /**
     * Reads the context through the weak reference at report time, so the result follows whatever
     * setContext stored last.
     */
    private HashMap<String, String> buildReportData() {
        return BaseCleanReportActivity.getReportAppendData(contextRef.get(), extraBean);
    }

    /**
     * A missing config reaches listeners as onAdClosed.
     */
    private void notifyNoAd(int place) {
        if (listeners.size() > 0) {
            // The ArrayList is iterated directly, so a listener must not add or remove listeners
            // from inside its callback.
            for (AdStateListener listener : listeners) {
                listener.onAdClosed(place);
            }
        }
    }

    /**
     * Clicks reach listeners as onAdLoaded.
     */
    private void notifyAdClick(int place) {
        if (listeners.size() > 0) {
            for (AdStateListener listener : listeners) {
                listener.onAdLoaded(place);
            }
        }
    }

    private void notifyRequestFinished(boolean isSuccess, int place, AdConfigBean adConfigBean, List<YoYoAd> adList) {
        if (listeners.size() > 0) {
            for (AdStateListener listener : listeners) {
                listener.onAdResult(isSuccess, place, adConfigBean, adList);
            }
        }
    }

    /**
     * Closes reach listeners as onAdFailed.
     */
    private void notifyAdClosed(int place) {
        if (listeners.size() > 0) {
            for (AdStateListener listener : listeners) {
                listener.onAdFailed(place);
            }
        }
    }

    private void notifyAdShow(int place) {
        if (listeners.size() > 0) {
            for (AdStateListener listener : listeners) {
                listener.onAdShown(place);
            }
        }
    }

    /**
     * 展示结果页插屏广告：
     * 不限制展示场景时打开广告页，否则尝试在结果页展示，未展示且在后台时走订阅通知
     */
    public static boolean showFinishAd(YoYoAd yoyoAd, AdConfigBean adConfigBean, String fromType, CleanExtraBean extras) {

        // Null extras mean not from a subscription, with an empty notice type.
        boolean isFromSub = false;
        String noticeType = "";
        if (extras != null) {
            isFromSub = extras.isFromSub();
            noticeType = extras.getNoticeType();
        }

        // May be null when no activity has focus, for example while the app is in the background.
        Activity curActivity = ActivityManager.getInstance().getFocusActivity();

        boolean displayUnlimited = adConfigBean.isDisplayUnlimited();
        Logger.info(logTag, "插屏广告展示场景是否符合:displayUnlimited=" + displayUnlimited + ", isFromSub = " +isFromSub);
        // Returns true only when this method launches CommonFinishAd2Activity itself. The in-place
        // show in the else branch still returns false.
        if (displayUnlimited) {
            // With no focused activity, the ad page is launched from a null activity and marked
            // FORCED on both the SDK info and the extras.
            if(curActivity == null) {
                if (yoyoAd != null && yoyoAd.getSdkInfo() != null) {
                    yoyoAd.getSdkInfo().setShowWay(ShowWay.FORCED);
                }
                if (extras != null) {
                    extras.setShowWay(ShowWay.FORCED);
                }
                CommonFinishAd2Activity.showAdActivity(curActivity, adConfigBean, fromType, null, null, 1, extras);
                reportUnlimitedExposure(fromType, curActivity);
                return true;
            } else {
                // Never shown over a scan page. The no-exposure event is sent only when fromType
                // is not the place name of that page. An unmapped page gives null, which never
                // equals fromType, so it always reports.
                if (curActivity instanceof BaseScanActivity) {
                    Logger.info(logTag, "广告不符合强制展示条件 curActivity =" + curActivity);
                    // fromType must be non-null here, and yoyoAd must be non-null for the report
                    // map below.
                    if (!fromType.equals(getPlaceName(curActivity))) {
                        // 上报
                        EventReporter.report("report_half_fullscreen_ad_no_exposure", new HashMap<String, String>() {{
                            put("reason", "当前请求到的广告并非当前扫描流程的广告");
                            put("adFrom", fromType);
                            put("adId", String.valueOf(yoyoAd.getAdPlaceId()));
                            put("scanFrom", ((BaseScanActivity) curActivity).getFrom());
                        }});
                    }
                } else {
                    Logger.info(logTag, "插屏广告符合二次展示条件，在其他页面展示");
                    // If CommonFinishAd2Activity is already running, nothing is launched and the
                    // method returns false, so a second ad page is never stacked.
                    if (!ActivityManager.getInstance().isRunning(CommonFinishAd2Activity.class)) {
                        if (yoyoAd != null && yoyoAd.getSdkInfo() != null) {
                            yoyoAd.getSdkInfo().setShowWay(ShowWay.FORCED);
                        }
                        if(extras != null) {
                            extras.setShowWay(ShowWay.FORCED);
                        }
                        CommonFinishAd2Activity.showAdActivity(curActivity, adConfigBean, fromType, null, null, 1, extras);
                        reportUnlimitedExposure(fromType, curActivity);
                        return true;
                    }
                }
            }

        } else {
            // Shows only on a finish page when the config allows it.
            boolean isShow = showInterstitialIfInPlace(yoyoAd, adConfigBean);
            Logger.info(logTag, "当前不需要强制展示广告 displayUnlimited = " + displayUnlimited + ",displayUnlimited = " + displayUnlimited + ", isShow = " + isShow);
            if (!isShow) {
                // 广告没有显示出来且不是来自订阅时, 在后台则走订阅通知
                if (!isFromSub) {
                    // The notice is used only when the ad was not shown, the flow did not come
                    // from a subscription, and the app is in the background.
                    if (InitApp.isBackground()) {
                        SubNoticeUtils.showNotice(yoyoAd, adConfigBean, noticeType, fromType);
                    }
                }

            }
        }
        return false;
    }

    /**
     * 不限制场景展示时的曝光上报
     */
    public static void reportUnlimitedExposure(String from, Activity activity) {
        // A null activity always reports. A non-null one reports only when it is not one of the
        // two finish pages.
        if(activity != null){
            if(!(activity instanceof CommonFinishActivity) && !(activity instanceof CommonFinish2Activity)){
                EventReporter.report("report_half_fullscreen_ad_unlimited_exposure", new HashMap<String, String>() {{
                    put("from", ParamUtils.fromParam(from));
                }});
            }
        } else {
            EventReporter.report("report_half_fullscreen_ad_unlimited_exposure", new HashMap<String, String>() {{
                put("from", ParamUtils.fromParam(from));
            }});
        }
    }

    /**
     * 在插屏场景符合的情况下展示插屏
     */
    public static boolean showInterstitialIfInPlace(YoYoAd yoyoAd, AdConfigBean adConfigBean) {
        Activity curActivity = ActivityManager.getInstance().getFocusActivity();
        boolean inDisPlayPlace = ConfigUtils.getInstance().canShowInteraction(adConfigBean);
        Log.e(logTag, "插屏广告展示场景是否符合:inDisplayPlace=" + inDisPlayPlace);
        // Shows only when the config permits it and the focused page is CommonFinishActivity or
        // CommonFinish2Activity. yoyoAd must be non-null once these hold.
        if (inDisPlayPlace && curActivity != null
            && (curActivity instanceof CommonFinish2Activity
                || curActivity instanceof CommonFinishActivity)) {
            Logger.info(logTag, "插屏广告符合二次展示条件，在其他页面展示");
            yoyoAd.show(curActivity);
            return true;
        } else {
            Logger.info(logTag, "插屏广告不符合二次展示条件");
            return false;
        }
    }

    //根据页面获取广告位名称
    private static String getPlaceName(Activity activity) {
        // The returned names are compared with fromType in showFinishAd and must match those
        // strings exactly. Pages not listed, and a null activity, give null.
        if (activity != null) {
            if (activity instanceof MemoryActivity
                || activity instanceof Memory2Activity) {
                return "memory_speed";
            } else if (activity instanceof Cooling2Activity
                       || activity instanceof CoolingActivity) {
                return "_temperature_cooling";
            } else if (activity instanceof CleanVirusActivity
                       || activity instanceof CleanVirus2Activity) {
                return "_virus_clean";
            } else if (activity instanceof NetworkScan2Activity
                       || activity instanceof NetworkScanActivity) {
                return "_network_speed";
            } else if (activity instanceof AppScan2Activity
                       || activity instanceof AppScanActivity) {
                return "_app_check";
            } else if (activity instanceof FraudPrevention2Activity
                       || activity instanceof CommonScanActivity) {
                return "_security";
            } else if (activity instanceof CleaningRubbish2Activity
                       || activity instanceof CleaningRubbishActivity) {
                return "_clear_garbage";
            } else if (activity instanceof SafeWifiActivity) {
                return "_safe_wifi";
            } else if (activity instanceof CleanWechatActivity) {
                return "_clear_wechat";
            } else if (activity instanceof AdCleanActivity) {
                return "_clear_ad";
            } else if (activity instanceof RechargeSpeedupActivity) {
                return "_recharge_speedup";
            } else if (activity instanceof UninstallCleanActivity) {
                return "_uninstall_clean";
            } else if (activity instanceof InstallScanActivity) {
                return "_install_scan";
            } else if (activity instanceof PowerScan2Activity
                       || activity instanceof AppScannerActivity) {
                return "_clear_app";
            } else if (activity instanceof LockScreenCheckActivity) {
                return "_lock_screen_check";
            } else if (activity instanceof DeskCheckActivity) {
                return "_desk_check";
            }
        }
        return null;
    }

    public void addListener(AdStateListener listener) {
        // Duplicate listeners are ignored, so each one is notified once per event.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(AdStateListener listener) {
        listeners.remove(listener);
    }

    public void setExtraBean(CleanExtraBean extraBean) {
        this.extraBean = extraBean;
    }

    public boolean isRequesting() {
        // Read without the lock, so the value may be stale when another thread has just changed
        // it.
        return requesting;
    }
}
