/*
 * Adapts the TTAdNative ad SDK to the EmptyAdFactory interface for splash, feed, template
 * (express), banner, express interstitial, full-screen video and reward video placements. Each
 * request method builds an AdSlot from the placement id and size hints, then creates an SdkInfo
 * stamped with the request start time and attempt count. It then starts an asynchronous load whose
 * callbacks stamp the end time, record a numeric statistic through recordStatistics and forward
 * the outcome to the matching listener inherited from the base class. When isPrimary is set, a
 * success goes straight to that listener; otherwise the result is stored in the AdResult at
 * adResults.get(position). Loaded SDK objects are kept in fields that later callbacks read and
 * destroy releases, so each new load of the same kind replaces the previous reference.
 */
package com.vallaria.ad.toutiao;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ScreenUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.vallaria.ad.bean.AdResult;
import com.vallaria.ad.bean.RewardVideoBean;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.confusion.AdViewHolder;
import com.vallaria.ad.confusion.EmptyAdFactory;
import com.vallaria.ad.confusion.RewardVideoAdWrapper;
import com.vallaria.ad.main.IAdClick;
import com.vallaria.ad.main.YoYoAd;
import com.vallaria.ad.utils.CircleBarView;
import com.vallaria.ad.utils.DensityUtil;
import com.vallaria.yoyoplat.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Relies on members inherited from EmptyAdFactory and not declared here: context, the splash,
 * adView, banner, interaction and reward listeners, isPrimary, position, adResults,
 * recordStatistics, createSdkInfoDetailed, startCountdown and dismissAd.
 */
public class ToutiaoAdFactory extends EmptyAdFactory {

    /**
     * Used only by the full-screen video logs in getInteraction2; the other methods log without a
     * tag.
     */
    private static final String TAG = "ToutiaoAdFactory";

    /**
     * Screen size is read once here, and the request methods use these cached pixel values as
     * fallbacks instead of measuring again for each request.
     */
    public ToutiaoAdFactory(Context context, TTAdNative ttAdNative) {
        super(context);
        this.ttAdNative = ttAdNative;
        this.screenWidth = ScreenUtils.getScreenWidth();
        this.screenHeight = ScreenUtils.getScreenHeight();
    }

    /**
     * Reports the version string of the SDK ad manager, not of this adapter.
     */
    @Override
    public String getSdkVersion() {
        return TTAdSdk.getAdManager().getSDKVersion();
    }

    /**
     * Every load in this class goes through this single native loader supplied by the caller.
     */
    private TTAdNative ttAdNative;
    /**
     * Set only when a banner loads and its listener can supply an Activity; used for the dislike
     * dialog and cleared in destroy.
     */
    private Activity activity;
    /**
     * Holds only the first ad of the latest banner load; a later getBanner call overwrites it, and
     * destroy destroys whichever one is current.
     */
    private TTNativeExpressAd bannerAd;


    /**
     * Pixel sizes cached by the constructor; getSplashAd falls back to 1080 by 1920 when either is
     * zero or negative.
     */
    private int screenWidth;
    private int screenHeight;


    /**
     * Overload without an Activity; it delegates with null, and the full overload reads display
     * data from the inherited context instead.
     */
    @Override
    public void getSplashAd(int adType, int slotPosition, long adSlotId, String sdkAdPlaceId, ViewGroup splashParentView, View progressView, double screenDividePro, boolean isMainSDK, int timeOut, int requestTimes,int sdkSubType) {
        getSplashAd(null, adType, slotPosition, adSlotId, sdkAdPlaceId, splashParentView, progressView, screenDividePro, isMainSDK, timeOut, requestTimes,sdkSubType);
    }

    /**
     * Loads a splash ad and, if the splash listener agrees, attaches it to splashParentView. The
     * inherited context must be an Activity, because the body casts it to reach the window
     * manager. The activity parameter is not read here. Results go only to splashListener: adFail
     * on error, timeout or null ad, and adReady followed by adReadyShow on success.
     */
    @Override
    public void getSplashAd(Activity activity, int adType, final int slotPosition, long adSlotId, final String sdkAdPlaceId, final ViewGroup splashParentView, final View progressView, double screenDividePro, boolean isMainSDK, int timeOut, int requestTimes,int sdkSubType) {
        // The progress view is made visible and filled before the request starts; its presence
        // also turns off the SDK countdown and drives startCountdown once the ad shows.
        if (progressView != null) {
            progressView.setVisibility(View.VISIBLE);
            if (progressView instanceof CircleBarView) {
                CircleBarView circleBarView = (CircleBarView) progressView;
                circleBarView.setProgress(100);
            }
        }
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Example: a 1080 px screen width is used as is, while a cached width of 0 falls back to
        // 1080.
        int splashMatWidth = screenWidth > 0 ? screenWidth : 1080;
        // The height is scaled by screenDividePro, which leaves room below the ad; for example
        // 2340 px times 0.85 gives 1989 after the int cast. A non-positive cached height uses 1920
        // whatever the ratio is.
        int splashMatHeight = screenHeight > 0 ? (int) (screenHeight * screenDividePro) : 1920;
        final AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(sdkAdPlaceId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(splashMatWidth, splashMatHeight)
                .build();
        // Only a non-positive timeOut is replaced. For example, 0 becomes 5000 ms when isMainSDK
        // is true and 3000 ms otherwise, while 4000 is kept.
        if (timeOut <= 0) {
            if (isMainSDK) {
                timeOut = 5000;
            } else {
                timeOut = 3000;
            }
        }
        LogUtil.logError("toutiao getSplashAd timeOut = " + timeOut);
        // Category 1 marks this SdkInfo as a splash request. The same instance is passed to every
        // callback below, so the start and end times bracket the whole load.
        final SdkInfo sdkInfo = createSdkInfoDetailed(sdkAdPlaceId, adType, 1,sdkSubType);
        sdkInfo.setRequestStartTime(System.currentTimeMillis());
        sdkInfo.setRequestTimes(requestTimes);
        // The resolved timeOut is passed as the SDK load timeout, and the SDK reports expiry
        // through onTimeout rather than onError.
        ttAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {


            // Load error: records code 4, the failure code used on every error path in this class,
            // stamps the end time and passes the SDK message through as the reason.
            @Override
            public void onError(int i, String s) {
                LogUtil.logError("onError " + s);
                recordStatistics(adType, 4);
                sdkInfo.setRequestEndTime(System.currentTimeMillis());
                if (splashListener != null) {
                    splashListener.adFail(slotPosition, sdkInfo, s);
                }
            }

            // Timeout follows the same path as an error, but with the fixed reason "onTimeout".
            @Override
            public void onTimeout() {
                LogUtil.logError("onTimeout ");
                recordStatistics(adType, 4);
                sdkInfo.setRequestEndTime(System.currentTimeMillis());
                if (splashListener != null) {
                    splashListener.adFail(slotPosition, sdkInfo, "onTimeout");
                }
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ttSplashAd) {
                LogUtil.logError("onSplashAdLoad ad = " + ttSplashAd);
                sdkInfo.setRequestEndTime(System.currentTimeMillis());
                // A successful callback carrying a null ad is treated as a failure with the reason
                // "no adv".
                if (ttSplashAd == null) {
                    recordStatistics(adType, 4);
                    if (splashListener != null) {
                        splashListener.adFail(slotPosition, sdkInfo, "no adv");
                    }
                } else {
                    // adReady is sent before the interaction listeners are installed and before
                    // adReadyShow is asked, so the listener learns of the fill even if it later
                    // declines to show it.
                    if (splashListener != null) {
                        splashListener.adReady(slotPosition, sdkInfo);
                    }

                    // With a caller progress view, the SDK countdown is turned off; onAdShow below
                    // starts this factory's own countdown on that view instead.
                    if (progressView != null) {
                        ttSplashAd.setNotAllowSdkCountdown();
                    }
                    // Download progress for app-install ads is only logged and never forwarded to
                    // a listener.
                    ttSplashAd.setDownloadListener(new TTAppDownloadListener() {
                        @Override
                        public void onIdle() {
                            LogUtil.logError("点击开始下载");
                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            LogUtil.logError("下载中，点击暂停");
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                            LogUtil.logError("下载暂停，点击继续");
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                            LogUtil.logError("下载失败，点击重新下载");
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                            LogUtil.logError("安装完成，点击图片打开");
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                            LogUtil.logError("点击安装");
                        }
                    });
                    // Show and click are recorded as codes 3 and 5 and forwarded; skip and natural
                    // time-over both end in dismissAd, but only a skip records code 6.
                    ttSplashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                            LogUtil.logError("onAdClicked");
                            recordStatistics(adType, 5);
                            if (splashListener != null) {
                                splashListener.adClick(slotPosition, sdkInfo);
                            }

                        }

                        @Override
                        public void onAdShow(View view, int type) {
                            LogUtil.logError("onAdShow");
                            recordStatistics(adType, 3);
                            if (splashListener != null) {
                                splashListener.adShow(slotPosition, sdkInfo);
                            }
                            // Starts the inherited countdown only after the SDK reports the ad as
                            // shown, so the timer does not run while the view is still being
                            // attached.
                            startCountdown(slotPosition, adType, progressView, sdkAdPlaceId);
                        }

                        @Override
                        public void onAdSkip() {
                            LogUtil.logError("onAdSkip");
                            recordStatistics(adType, 6);
                            dismissAd(slotPosition, sdkAdPlaceId, adType);
                        }

                        @Override
                        public void onAdTimeOver() {
                            LogUtil.logError("onAdTimeOver");
                            dismissAd(slotPosition, sdkAdPlaceId, adType);
                        }
                    });

                    // adReadyShow lets the listener decline this fill: on false the method returns
                    // before code 11 is recorded and before the view is attached. When there is no
                    // listener, the ad is always attached.
                    if (splashListener != null) {
                        boolean isShow = splashListener.adReadyShow(slotPosition, sdkInfo);
                        if (!isShow) {
                            LogUtil.logError("不需要展示");
                            return;
                        }
                    }
                    // Code 11 is recorded at the point where the ad is about to be placed in the
                    // view tree.
                    recordStatistics(adType, 11);

                    // Clearing the parent first leaves this splash as its only child, so a retry
                    // does not stack views.
                    View splashView = ttSplashAd.getSplashView();
                    //把SplashView 添加到ViewGroup中
                    splashParentView.removeAllViews();
                    splashParentView.addView(splashView);

                }

            }
        }, timeOut);
    }

    /**
     * Loads self-rendered feed ads and wraps each one as a TouTiaoAd. The primary path hands the
     * whole list to adView.adSuccess, and the non-primary path stores it in adResults. Any error
     * or empty list goes to adView.adFail.
     */
    @Override
    public void getNativeAd(int adType, final int slotPosition, final long adSlotId, int adCount, final String sdkAdPlaceId, int requestTimes,int sdkSubType) {
        LogUtil.logError("LogUtil", "start yoyo ad tt");
        // The image size hint is fixed at 640 by 320 px, and the count is capped at three; for
        // example, a request for 5 asks for 3, while 2 asks for 2.
        AdSlot adSlot2 = new AdSlot.Builder()
                .setCodeId(sdkAdPlaceId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(640, 320)

                .setAdCount(Math.min(adCount, 3))
                .build();
        // Category 2 is shared by the feed and express requests. This request-level SdkInfo is the
        // one passed to adSuccess and adFail, and startTime is kept so that each per-ad SdkInfo
        // can reuse it.
        final SdkInfo sdkInfo = createSdkInfoDetailed(sdkAdPlaceId, adType, 2,sdkSubType);
        final long startTime = System.currentTimeMillis();
        sdkInfo.setRequestStartTime(startTime);
        sdkInfo.setRequestTimes(requestTimes);
        ttAdNative.loadFeedAd(adSlot2, new TTAdNative.FeedAdListener() {

            // Load error: records code 4, stamps the end time and reports the SDK message to
            // adView.
            @Override
            public void onError(int i, String s) {
                LogUtil.logError("LogUtil", "yoyo ad tt fail " + s);
                recordStatistics(adType, 4);
                sdkInfo.setRequestEndTime(System.currentTimeMillis());
                if (adView != null) {
                    adView.adFail(sdkInfo, slotPosition, adSlotId, s);
                }
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {

                int size = list.size();
                if (size > 0) {
                    // Replaces the previous feedAds list with a new one sized to this batch, so
                    // destroy only sees the most recent batch.
                    feedAds = new ArrayList<>(size);

                    for (TTFeedAd ttFeedAd : list) {
                        // Each ad gets its own SdkInfo with the shared start time and its own end
                        // time. Later click and show reports then carry per-ad data, while the
                        // timing still spans the whole request.
                        final SdkInfo info = createSdkInfoDetailed(sdkAdPlaceId, adType, 2,sdkSubType);
                        info.setRequestStartTime(startTime);
                        info.setRequestEndTime(System.currentTimeMillis());
                        info.setRequestTimes(requestTimes);
                        final TouTiaoAd touTiaoAd = new TouTiaoAd(ttFeedAd, sdkAdPlaceId, null);
                        touTiaoAd.setSdkInfo(info);
                        // A click is reported both to adView and to the ad's own listeners through
                        // notifyAdClick, while a show is reported only through the ad itself; code
                        // 5 or 3 is recorded each time.
                        touTiaoAd.setAdClickListener(new IAdClick() {
                            @Override
                            public void onAdClick(View view) {
                                recordStatistics(adType, 5);
                                if (adView != null) {
                                    adView.onAdClick(info, slotPosition, adSlotId, view);
                                }
                                if (touTiaoAd != null) {
                                    touTiaoAd.notifyAdClick(info, slotPosition, adSlotId, view);
                                }
                            }

                            @Override
                            public void onAdShow() {
                                recordStatistics(adType, 3);
                                if (touTiaoAd != null) {
                                    touTiaoAd.notifyAdShow(info, slotPosition, adSlotId);
                                }
                            }
                        });

                        feedAds.add(touTiaoAd);
                    }
                    // A primary request closes the request-level SdkInfo, delivers the list and
                    // records code 11.
                    if (isPrimary) {
                        LogUtil.logError("LogUtil", "yoyo ad tt success main");
                        sdkInfo.setRequestEndTime(System.currentTimeMillis());

                        if (adView != null) {
                            adView.adSuccess(sdkInfo, slotPosition, adSlotId, feedAds);
                        }
                        recordStatistics(adType, 11);

                    } else {
                        LogUtil.logError("LogUtil", "yoyo ad tt success");
                        // A non-primary request only stores the list in the AdResult at the
                        // inherited position, with no listener call and no code 11.
                        AdResult adResult = adResults.get(position);
                        adResult.setList(feedAds);
                    }

                } else {
                    // A non-empty response is required; zero ads is reported with the reason "no
                    // ad".
                    LogUtil.logError("LogUtil", "yoyo ad tt fail no ad");
                    recordStatistics(adType, 4);
                    sdkInfo.setRequestEndTime(System.currentTimeMillis());
                    if (adView != null) {
                        adView.adFail(sdkInfo, slotPosition, adSlotId, "no ad");
                    }

                }

            }
        });
    }

    /**
     * Loads template ads whose views the SDK renders, wraps them as TouTiaoAd and delivers them
     * the same way as getNativeAd. Interaction callbacks are attached directly to each SDK ad
     * here, not through an IAdClick.
     */
    @Override
    public void getExpressAd(int adType, final int slotPosition, final long adSlotId, final String sdkAdPlaceId, int adCount, int adWidth, int requestTimes,int sdkSubType) {
        // Only a negative adWidth falls back to the cached screen width; 0 and positive values are
        // passed on unchanged. The height sent to the builder is 0.
        final int expectExpressWidth = adWidth < 0 ? screenWidth : adWidth;

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(sdkAdPlaceId)
                .setSupportDeepLink(true)
                .setAdCount(Math.min(adCount, 3))
                //模板广告期望大小,单位dp
                .setExpressViewAcceptedSize(DensityUtil.px2dp(context, expectExpressWidth), 0)
                .setImageAcceptedSize(640, 320)
                .build();
        final SdkInfo sdkInfo = createSdkInfoDetailed(sdkAdPlaceId, adType, 2,sdkSubType);
        final long startTime = System.currentTimeMillis();
        sdkInfo.setRequestStartTime(startTime);
        sdkInfo.setRequestTimes(requestTimes);
        ttAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {

                int size = ads.size();
                if (size > 0) {
                    // Replaces the previous expressAds list, in the same way as feedAds.
                    expressAds = new ArrayList<>(size);
                    for (TTNativeExpressAd ttNativeExpressAd : ads) {

                        final SdkInfo info = createSdkInfoDetailed(sdkAdPlaceId, adType, 2,sdkSubType);
                        info.setRequestStartTime(startTime);
                        info.setRequestEndTime(System.currentTimeMillis());
                        info.setRequestTimes(requestTimes);
                        final TouTiaoAd touTiaoAd = new TouTiaoAd(ttNativeExpressAd, sdkAdPlaceId);
                        touTiaoAd.setSdkInfo(info);
                        // Click goes to adView.onAdClick and to the wrapper, and show goes to
                        // adView.adShow and to the wrapper; codes 5 and 3 are recorded first.
                        ttNativeExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                            @Override
                            public void onAdClicked(View view, int type) {
                                recordStatistics(adType, 5);
                                if (adView != null) {
                                    adView.onAdClick(info, slotPosition, adSlotId, view);
                                }
                                if (touTiaoAd != null) {
                                    touTiaoAd.notifyAdClick(info, slotPosition, adSlotId, view);
                                }
                            }

                            @Override
                            public void onAdShow(View view, int type) {
                                recordStatistics(adType, 3);
                                if (adView != null) {
                                    adView.adShow(info, slotPosition, adSlotId);
                                }
                                if (touTiaoAd != null) {
                                    touTiaoAd.notifyAdShow(info, slotPosition, adSlotId);
                                }
                            }

                            // A render failure only records code 4; no listener is told, and the
                            // ad stays in expressAds.
                            @Override
                            public void onRenderFail(View view, String msg, int code) {
                                recordStatistics(adType, 4);
                            }

                            @Override
                            public void onRenderSuccess(View view, float width, float height) {
                            }
                        });
                        expressAds.add(touTiaoAd);
                    }

                    // The primary and non-primary handling matches getNativeAd: either adSuccess
                    // with code 11, or the list stored in adResults.
                    if (isPrimary) {
                        LogUtil.logError("LogUtil", "yoyo ad tt success main");
                        sdkInfo.setRequestEndTime(System.currentTimeMillis());
                        if (adView != null) {
                            adView.adSuccess(sdkInfo, slotPosition, adSlotId, expressAds);
                        }
                        recordStatistics(adType, 11);

                    } else {
                        LogUtil.logError("LogUtil", "yoyo ad tt success");
                        AdResult adResult = adResults.get(position);
                        adResult.setList(expressAds);
                    }
                } else {
                    // An empty list is reported as a failure with the reason "no ad", as in
                    // getNativeAd.
                    LogUtil.logError("LogUtil", "yoyo ad tt fail no ad");
                    recordStatistics(adType, 4);
                    sdkInfo.setRequestEndTime(System.currentTimeMillis());
                    if (adView != null) {
                        adView.adFail(sdkInfo, slotPosition, adSlotId, "no ad");
                    }

                }
            }

            // Load error: records code 4, stamps the end time and forwards the SDK message to
            // adView.
            @Override
            public void onError(int i, String s) {
                LogUtil.logError("LogUtil", "yoyo ad tt fail " + s);
                recordStatistics(adType, 4);
                sdkInfo.setRequestEndTime(System.currentTimeMillis());
                if (adView != null) {
                    adView.adFail(sdkInfo, slotPosition, adSlotId, s);
                }
            }
        });
    }

    /**
     * Loads one carousel banner and, on the primary path, shows it in parent once it renders.
     * Outcomes go to bannerListener, which receives adSuccess as soon as rendering is requested.
     */
    @Override
    public void getBanner(int adType, final int slotPosition, final long adSlotId, final String sdkAdPlaceId, final ViewGroup parent, int adWidth, int adHeight, int requestTimes,int sdkSubType) {
        // Example: with adWidth -1 and adHeight -1 on a 1080 px screen, the expected size is 1080
        // by 162 px (1080 * 3 = 3240, then / 20 = 162). Both values are converted to dp for the
        // slot.
        final int expectExpressWidth = adWidth < 0 ? screenWidth : adWidth; // 期望view宽度
        final int expectExpressHeight = adHeight < 0 ? screenWidth * 3 / 20 : adHeight;  // 期望view高度
        // The parent is hidden and emptied before the request, so an old banner never shows while
        // a new one loads. On any failure the parent stays hidden.
        parent.setVisibility(View.GONE);
        parent.removeAllViews();
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(sdkAdPlaceId)
                .setSupportDeepLink(true)

                .setAdCount(1)
                //模板广告期望大小,单位dp
                .setExpressViewAcceptedSize(DensityUtil.px2dp(context, expectExpressWidth), DensityUtil.px2dp(context, expectExpressHeight))
                .setImageAcceptedSize(640, 320)
                .build();

        // Category 3 marks a banner request. The same SdkInfo is used for load, render and
        // interaction callbacks, so its end time ends up as the last of the end-time writes below.
        final SdkInfo sdkInfo = createSdkInfoDetailed(sdkAdPlaceId, adType, 3,sdkSubType);
        sdkInfo.setRequestStartTime(System.currentTimeMillis());
        sdkInfo.setRequestTimes(requestTimes);
        ttAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {

                // A null or empty list is reported as a failure with reason "no ad".
                if (ads == null || ads.size() == 0) {
                    recordStatistics(adType, 4);
                    sdkInfo.setRequestEndTime(System.currentTimeMillis());
                    if (bannerListener != null) {
                        bannerListener.adFail(sdkInfo, slotPosition, adSlotId, "no ad");
                    }
                    return;
                }
                // Only the first ad is used, which matches the count of 1 in the slot.
                bannerAd = ads.get(0);
                // The dislike callback needs an Activity, so it is installed only when the
                // listener can provide one; that Activity is kept in the field until destroy.
                if (bannerListener != null && bannerListener.getActivity() != null) {
                    activity = bannerListener.getActivity();
                    bannerAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                                @Override
                                public void onShow() {

                                }

                                @Override
                                public void onSelected(int position, String value, boolean enforce) {
                                    if (bannerListener != null) {
                                        bannerListener.adDislikeSelected(sdkInfo, slotPosition, value);
                                    }
                                }

                                @Override
                                public void onCancel() {

                                }
                            }
                    );
                }
                // Asks the SDK to rotate the banner every 30 * 1000 = 30000 ms.
                bannerAd.setSlideIntervalTime(30 * 1000);
                bannerAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        recordStatistics(adType, 5);
                        if (bannerListener != null) {
                            bannerListener.adClick(sdkInfo, slotPosition, adSlotId);
                        }
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        recordStatistics(adType, 3);
                        if (bannerListener != null) {
                            bannerListener.adShow(sdkInfo, slotPosition, adSlotId);
                        }
                    }

                    // A render failure is reported with a reason built as code, underscore,
                    // message; for example code 40001 and message "x" gives "40001_x".
                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        recordStatistics(adType, 4);
                        sdkInfo.setRequestEndTime(System.currentTimeMillis());
                        if (bannerListener != null) {
                            bannerListener.adFail(sdkInfo, slotPosition, adSlotId, code + "_" + msg);
                        }
                    }

                    // On the primary path the rendered view replaces the parent's children and the
                    // parent becomes visible, with code 11 recorded. Otherwise the view is wrapped
                    // in an AdViewHolder and stored in adResults without being shown.
                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        sdkInfo.setRequestEndTime(System.currentTimeMillis());
                        if (isPrimary) {
                            recordStatistics(adType, 11);
                            parent.removeAllViews();
                            parent.addView(view);
                            parent.setVisibility(View.VISIBLE);
                        } else {
                            AdResult adResult = adResults.get(position);
                            adResult.setYYBannerAd(new AdViewHolder(view));
                        }
                    }
                });
                // Download progress for the banner is only logged.
                bannerAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        LogUtil.logError("点击开始下载");
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

                        LogUtil.logError("下载中，点击暂停");
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                        LogUtil.logError("下载暂停，点击继续");
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                        LogUtil.logError("下载失败，点击重新下载");
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {

                        LogUtil.logError("安装完成，点击图片打开");
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {

                        LogUtil.logError("点击安装");
                    }
                });
                // Rendering runs asynchronously and ends in onRenderSuccess or onRenderFail above.
                bannerAd.render();

                // adSuccess is sent right after render() is requested, so a later onRenderFail can
                // still follow with adFail for the same request.
                if (bannerListener != null) {
                    bannerListener.adSuccess(sdkInfo, slotPosition, adSlotId);
                }
            }

            // Load error uses the same code-underscore-message reason format as a render failure.
            @Override
            public void onError(int i, String s) {
                recordStatistics(adType, 4);
                sdkInfo.setRequestEndTime(System.currentTimeMillis());
                if (bannerListener != null) {
                    bannerListener.adFail(sdkInfo, slotPosition, adSlotId, i + "_" + s);
                }
            }
        });
    }


    /**
     * A single field shared by getInteraction and getInteraction2; each new load overwrites it,
     * and the listeners of both methods read it when they fire.
     */
    private TouTiaoAd interactionAd;

    /**
     * Loads one express interstitial, renders it and reports readiness only after rendering
     * succeeds. Unlike the other methods, the callbacks that follow a successful load send their
     * results to interactionListener and the wrapper without recording statistics.
     */
    @Override
    public void getInteraction(int adType, final int slotPosition, final long adSlotId, final String sdkAdPlaceId, int requestTimes,int sdkSubType) {
        // The expected width is 80 percent of the cached screen width; for example, 1080 px gives
        // 864 px before the dp conversion. The height is left at 0.
        int DEFAULT_WIDTH = (int) (screenWidth * 0.8);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(sdkAdPlaceId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(DensityUtil.px2dp(context, DEFAULT_WIDTH), 0)
                .setImageAcceptedSize(640, 320)
                .build();


        // Category 4 marks this express interstitial request.
        final SdkInfo sdkInfo = createSdkInfoDetailed(sdkAdPlaceId, adType, 4,sdkSubType);
        sdkInfo.setRequestStartTime(System.currentTimeMillis());
        sdkInfo.setRequestTimes(requestTimes);
        ttAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // The end time is stamped when the load returns, before rendering, so it does not
                // include render time.
                sdkInfo.setRequestEndTime(System.currentTimeMillis());
                if (list != null && list.size() > 0) {
                    TTNativeExpressAd ttNativeExpressAd = list.get(0);
                    // The wrapper is created before rendering, so it is already available to the
                    // show, click and dismiss callbacks and to adReady.
                    interactionAd = new TouTiaoAd(ttNativeExpressAd, sdkAdPlaceId);
                    interactionAd.setSdkInfo(sdkInfo);
                    ttNativeExpressAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {

                        // Dismissal is forwarded first to the listener and then to the wrapper's
                        // own listeners.
                        @Override
                        public void onAdDismiss() {
                            if (interactionListener != null) {
                                interactionListener.adDismissed(sdkInfo, slotPosition);
                            }
                            if (interactionAd != null) {
                                interactionAd.notifyAdDismissed(sdkInfo, slotPosition, adSlotId);
                            }
                        }

                        @Override
                        public void onAdClicked(View view, int type) {
                            if (interactionListener != null) {
                                interactionListener.adClick(sdkInfo, slotPosition);
                            }
                            if (interactionAd != null) {
                                interactionAd.notifyAdClick(sdkInfo, slotPosition, adSlotId, view);
                            }
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                            if (interactionAd != null) {
                                interactionAd.notifyAdShow(sdkInfo, slotPosition, adSlotId);
                            }
                            if (interactionListener != null) {
                                interactionListener.adShow(sdkInfo, slotPosition);
                            }
                        }

                        // A render failure is reported to both the listener and the wrapper, with
                        // the SDK message as the reason.
                        @Override
                        public void onRenderFail(View view, String msg, int code) {
                            if (interactionListener != null) {
                                interactionListener.adFail(sdkInfo, slotPosition, msg);
                            }
                            if (interactionAd != null) {
                                interactionAd.notifyAdFail(sdkInfo, slotPosition, adSlotId, msg);
                            }
                        }

                        // adReady, which carries the wrapper, is sent only after a successful
                        // render; this is the point at which the caller may show the ad.
                        @Override
                        public void onRenderSuccess(View view, float width, float height) {
                            if (interactionListener != null) {
                                interactionListener.adReady(sdkInfo, slotPosition, interactionAd);
                            }
                        }
                    });
                    // render() must follow the listener setup so that the render callbacks reach
                    // this listener.
                    ttNativeExpressAd.render();
                }
            }

            // Load error: records code 4, stamps the end time and forwards the SDK message.
            @Override
            public void onError(int i, String s) {

                LogUtil.logError("onError " + s);
                recordStatistics(adType, 4);
                sdkInfo.setRequestEndTime(System.currentTimeMillis());
                if (interactionListener != null) {
                    interactionListener.adFail(sdkInfo, slotPosition, s);
                }
            }


        });
    }

    /**
     * Serves the interstitial slot with a full-screen video ad, using the same slot shape as
     * getInteraction and reporting to the same interactionListener. The ad is handed over only
     * after its video is cached.
     */
    @Override
    public void getInteraction2(int adType, final int slotPosition, final long adSlotId, final String sdkAdPlaceId, int requestTimes,int sdkSubType) {
        int DEFAULT_WIDTH = (int) (screenWidth * 0.8);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(sdkAdPlaceId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(DensityUtil.px2dp(context, DEFAULT_WIDTH), 0)
                .setImageAcceptedSize(640, 320)
                .build();


        // Category 5 marks this full-screen video request.
        final SdkInfo sdkInfo = createSdkInfoDetailed(sdkAdPlaceId, adType, 5,sdkSubType);
        sdkInfo.setRequestStartTime(System.currentTimeMillis());
        sdkInfo.setRequestTimes(requestTimes);
        ttAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            // Load error: logs the placement and SDK code, records code 4 and forwards the
            // message.
            @Override
            public void onError(int i, String s) {
                LogUtil.logError(TAG, "adPlaceId:" + sdkAdPlaceId + ",onError " + s + ",i:" + i);
                recordStatistics(adType, 4);
                sdkInfo.setRequestEndTime(System.currentTimeMillis());
                if (interactionListener != null) {
                    interactionListener.adFail(sdkInfo, slotPosition, s);
                }
            }

            // The loaded callback only logs; the ad is wired up and delivered in the cached
            // callback, so adReady means the video is already downloaded.
            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                LogUtil.logError(TAG, "Callback --> onFullScreenVideoAdLoad");
            }

            // The overload without an argument gets no ad object, so it only logs.
            @Override
            public void onFullScreenVideoCached() {
                LogUtil.logDebug(TAG, "Callback --> onFullScreenVideoCached()");
            }

            // Stamps the end time at cache completion, keeps the SDK ad for destroy and wraps it
            // in the shared interactionAd field.
            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
                LogUtil.logDebug(TAG, "Callback --> onFullScreenVideoCached(TTFullScreenVideoAd ad)");
                sdkInfo.setRequestEndTime(System.currentTimeMillis());
                fullScreenVideoAd = ttFullScreenVideoAd;
                interactionAd = new TouTiaoAd(fullScreenVideoAd, sdkAdPlaceId);
                interactionAd.setSdkInfo(sdkInfo);
                fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        LogUtil.logError(TAG, "Callback --> onAdShow");
                        if (interactionAd != null) {
                            interactionAd.notifyAdShow(sdkInfo, slotPosition, adSlotId);
                        }
                        if (interactionListener != null) {
                            interactionListener.adShow(sdkInfo, slotPosition);
                        }
                    }

                    // A bar click passes a null view to the wrapper, because this SDK callback has
                    // no view.
                    @Override
                    public void onAdVideoBarClick() {
                        LogUtil.logError(TAG, "Callback --> onAdVideoBarClick");
                        if (interactionListener != null) {
                            interactionListener.adClick(sdkInfo, slotPosition);
                        }
                        if (interactionAd != null) {
                            interactionAd.notifyAdClick(sdkInfo, slotPosition, adSlotId, null);
                        }
                    }

                    // Closing the video reports a dismissal, as onAdDismiss does for the express
                    // interstitial.
                    @Override
                    public void onAdClose() {
                        LogUtil.logError(TAG, "Callback --> onAdClose");
                        if (interactionListener != null) {
                            interactionListener.adDismissed(sdkInfo, slotPosition);
                        }
                        if (interactionAd != null) {
                            interactionAd.notifyAdDismissed(sdkInfo, slotPosition, adSlotId);
                        }
                    }

                    // Completion and skip are only logged and reach no listener.
                    @Override
                    public void onVideoComplete() {
                        LogUtil.logDebug(TAG, "Callback --> FullVideoAd complete");
                    }

                    @Override
                    public void onSkippedVideo() {
                        LogUtil.logDebug(TAG, "Callback --> FullVideoAd skipped");
                    }
                });

                // Unlike the express interstitial, no render step happens here, so readiness is
                // reported as soon as the listener is attached.
                if (interactionListener != null) {
                    interactionListener.adReady(sdkInfo, slotPosition, interactionAd);
                }
            }
        });


    }

    /**
     * Kept only so that destroy can drop the reference.
     */
    private TTFullScreenVideoAd fullScreenVideoAd;




    /**
     * The latest raw reward ad and its wrapper; both are overwritten on each successful reward
     * load, and the reward callbacks read rewardAd when they fire.
     */
    private TTRewardVideoAd rewardVideoAd;

    private TouTiaoAd rewardAd;

    /**
     * Overload that delivers the ad on load rather than waiting for its video cache.
     */
    @Override
    public void getRewardVideo(int adType, int slotPosition, long adSlotId, String sdkAdPlaceId, String userUID, String rewardName, int rewardCount, int requestTimes,int sdkSubType) {
        getRewardVideo(adType, slotPosition, adSlotId, sdkAdPlaceId, userUID, rewardName, rewardCount, false, requestTimes,sdkSubType);
    }

    /**
     * Loads a reward video ad for userUID and reports it to rewardVideoListener. isWaitCache
     * decides which SDK callback delivers the ad: false uses onRewardVideoAdLoad, and true uses
     * onRewardVideoCached with the ad. Both branches install identical interaction handling.
     */
    @Override
    public void getRewardVideo(int adType, final int slotPosition, final long adSlotId, final String sdkAdPlaceId, String userUID, final String rewardName, int rewardCount, final boolean isWaitCache, int requestTimes,int sdkSubType) {
        // The user id is sent with the request; the template size is fixed at 500 by 500 and the
        // image hint at 640 by 320.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(sdkAdPlaceId)
                .setSupportDeepLink(true)
                .setUserID(userUID)
                .setImageAcceptedSize(640, 320)
                .setExpressViewAcceptedSize(500, 500)
                .setOrientation(1)//期望视频的播放方向
                .build();

        // Category 6 marks this reward video request.
        final SdkInfo sdkInfo = createSdkInfoDetailed(sdkAdPlaceId, adType, 6,sdkSubType);
        sdkInfo.setRequestStartTime(System.currentTimeMillis());
        sdkInfo.setRequestTimes(requestTimes);
        //请求激励视频广告
        ttAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {

            // Load error: reports code-underscore-message to the listener, with no statistic
            // recorded.
            @Override
            public void onError(int i, String s) {
                LogUtil.logError("onError " + s);
                sdkInfo.setRequestEndTime(System.currentTimeMillis());

                if (rewardVideoListener != null) {
                    rewardVideoListener.adFail(sdkInfo, slotPosition, adSlotId, i + "_" + s);
                }
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                // Only active when isWaitCache is false; otherwise this callback leaves every
                // field untouched and waits for the cached callback.
                if (!isWaitCache) {
                    sdkInfo.setRequestEndTime(System.currentTimeMillis());
                    rewardVideoAd = ttRewardVideoAd;
                    rewardAd = new TouTiaoAd(rewardVideoAd, sdkAdPlaceId);
                    rewardAd.setSdkInfo(sdkInfo);
                    // The wrapper is created before this null check, but listeners, the download
                    // bar and delivery happen only for a non-null ad.
                    if (rewardVideoAd != null) {
                        rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                            @Override
                            public void onAdShow() {

                                // Show is forwarded to the listener, recorded as code 3 and then
                                // passed to the wrapper.
                                if (rewardVideoListener != null) {
                                    rewardVideoListener.adShow(sdkInfo, slotPosition, adSlotId);
                                }
                                recordStatistics(adType, 3);
                                if (rewardAd != null) {
                                    rewardAd.notifyAdShow(sdkInfo, slotPosition, adSlotId);
                                }
                            }

                            @Override
                            public void onAdVideoBarClick() {
                                if (rewardVideoListener != null) {
                                    rewardVideoListener.adClick(sdkInfo, slotPosition, adSlotId);
                                }
                                recordStatistics(adType, 5);
                                if (rewardAd != null) {
                                    rewardAd.notifyAdClick(sdkInfo, slotPosition, adSlotId, null);
                                }
                            }

                            @Override
                            public void onAdClose() {
                                if (rewardVideoListener != null) {
                                    rewardVideoListener.adClose(sdkInfo, slotPosition, adSlotId);
                                }
                                if (rewardAd != null) {
                                    rewardAd.notifyAdDismissed(sdkInfo, slotPosition, adSlotId);
                                }
                            }

                            // A video playback error records code 4 and reaches only the wrapper,
                            // not rewardVideoListener.
                            @Override
                            public void onVideoError() {
                                recordStatistics(adType, 4);
                                if (rewardAd != null) {
                                    rewardAd.notifyAdFail(sdkInfo, slotPosition, adSlotId, "onVideoError()");
                                }
                            }

                            // The reward name comes from the SDK argument s, unlike
                            // onRewardArrived, which uses the caller's rewardName. Both build a
                            // one-item list, call adRewardVerify and record code 12.
                            @Override
                            public void onRewardVerify(boolean b, int i, String s, int code, String msg) {
                                List<RewardVideoBean> rewardVideoBeans = new ArrayList<>();
                                RewardVideoBean rewardVideoBean = new RewardVideoBean(b, i, s);
                                rewardVideoBeans.add(rewardVideoBean);
                                LogUtil.logError("rewardVerify " + b);
                                if (rewardVideoListener != null) {
                                    rewardVideoListener.adRewardVerify(sdkInfo, slotPosition, adSlotId, rewardVideoBeans);
                                }
                                recordStatistics(adType, 12);
                                if (rewardAd != null) {
                                    rewardAd.notifyRewardVerify(sdkInfo, slotPosition, adSlotId);
                                }
                            }

                            // A skip records code 6 and is forwarded as adSkip.
                            @Override
                            public void onSkippedVideo() {
                                recordStatistics(adType, 6);

                                if (rewardVideoListener != null) {
                                    rewardVideoListener.adSkip(sdkInfo, slotPosition, adSlotId);
                                }
                            }

                            @Override
                            public void onVideoComplete() {

                            }

                            // Builds the reward bean from the SDK flag and amount but with the
                            // caller's rewardName, and the Bundle is not read, so one grant can
                            // reach adRewardVerify through both this method and onRewardVerify.
                            @Override
                            public void onRewardArrived(boolean b, int i, Bundle bundle) {

                                List<RewardVideoBean> rewardVideoBeans = new ArrayList<>();
                                RewardVideoBean rewardVideoBean = new RewardVideoBean(b, i, rewardName);
                                rewardVideoBeans.add(rewardVideoBean);
                                LogUtil.logError("rewardVerify " + b);
                                if (rewardVideoListener != null) {
                                    rewardVideoListener.adRewardVerify(sdkInfo, slotPosition, adSlotId, rewardVideoBeans);
                                }

                                recordStatistics(adType, 12);
                                if (rewardAd != null) {
                                    rewardAd.notifyRewardVerify(sdkInfo, slotPosition, adSlotId);
                                }

                            }
                        });

                        // Turns on the SDK download bar for app-install reward ads before the ad
                        // is handed out.
                        rewardVideoAd.setShowDownLoadBar(true);
                        // Primary delivers the TouTiaoAd wrapper and records code 11. Non-primary
                        // stores a RewardVideoAdWrapper built around the raw SDK ad and the
                        // inherited context.
                        if (isPrimary) {
                            if (rewardVideoListener != null) {
                                rewardVideoListener.adSuccess(sdkInfo, slotPosition, adSlotId, rewardAd);
                            }
                            recordStatistics(adType, 11);
                        } else {
                            AdResult adResult = adResults.get(position);
                            adResult.setYYRewardVideoAd(new RewardVideoAdWrapper(context, rewardVideoAd));
                        }
                    }

                }
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {

                // Mirrors the load branch above, and runs only when isWaitCache is true, so the
                // end time includes the video download.
                if (isWaitCache) {
                    sdkInfo.setRequestEndTime(System.currentTimeMillis());
                    rewardVideoAd = ttRewardVideoAd;
                    rewardAd = new TouTiaoAd(rewardVideoAd, sdkAdPlaceId);
                    rewardAd.setSdkInfo(sdkInfo);
                    if (rewardVideoAd != null) {
                        rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                            @Override
                            public void onAdShow() {

                                if (rewardVideoListener != null) {
                                    rewardVideoListener.adShow(sdkInfo, slotPosition, adSlotId);
                                }
                                recordStatistics(adType, 3);
                                if (rewardAd != null) {
                                    rewardAd.notifyAdShow(sdkInfo, slotPosition, adSlotId);
                                }
                            }

                            @Override
                            public void onAdVideoBarClick() {
                                if (rewardVideoListener != null) {
                                    rewardVideoListener.adClick(sdkInfo, slotPosition, adSlotId);
                                }
                                recordStatistics(adType, 5);
                                if (rewardAd != null) {
                                    rewardAd.notifyAdClick(sdkInfo, slotPosition, adSlotId, null);
                                }
                            }

                            @Override
                            public void onAdClose() {
                                if (rewardVideoListener != null) {
                                    rewardVideoListener.adClose(sdkInfo, slotPosition, adSlotId);
                                }
                                if (rewardAd != null) {
                                    rewardAd.notifyAdDismissed(sdkInfo, slotPosition, adSlotId);
                                }
                            }

                            @Override
                            public void onVideoError() {
                                recordStatistics(adType, 4);
                                if (rewardAd != null) {
                                    rewardAd.notifyAdFail(sdkInfo, slotPosition, adSlotId, "onVideoError()");
                                }
                            }

                            @Override
                            public void onRewardVerify(boolean b, int i, String s, int code, String msg) {
                                List<RewardVideoBean> rewardVideoBeans = new ArrayList<>();
                                RewardVideoBean rewardVideoBean = new RewardVideoBean(b, i, s);
                                rewardVideoBeans.add(rewardVideoBean);
                                LogUtil.logError("rewardVerify " + b);
                                if (rewardVideoListener != null) {
                                    rewardVideoListener.adRewardVerify(sdkInfo, slotPosition, adSlotId, rewardVideoBeans);
                                }
                                recordStatistics(adType, 12);
                                if (rewardAd != null) {
                                    rewardAd.notifyRewardVerify(sdkInfo, slotPosition, adSlotId);
                                }
                            }

                            @Override
                            public void onSkippedVideo() {
                                recordStatistics(adType, 6);

                                if (rewardVideoListener != null) {
                                    rewardVideoListener.adSkip(sdkInfo, slotPosition, adSlotId);
                                }
                            }

                            @Override
                            public void onVideoComplete() {

                            }

                            @Override
                            public void onRewardArrived(boolean b, int i, Bundle bundle) {

                                List<RewardVideoBean> rewardVideoBeans = new ArrayList<>();
                                RewardVideoBean rewardVideoBean = new RewardVideoBean(b, i, rewardName);
                                rewardVideoBeans.add(rewardVideoBean);
                                LogUtil.logError("rewardVerify " + b);
                                if (rewardVideoListener != null) {

                                    rewardVideoListener.adRewardVerify(sdkInfo, slotPosition, adSlotId, rewardVideoBeans);
                                }
                                recordStatistics(adType, 12);
                                if (rewardAd != null) {
                                    rewardAd.notifyRewardVerify(sdkInfo, slotPosition, adSlotId);
                                }

                            }
                        });

                        rewardVideoAd.setShowDownLoadBar(true);
                        if (isPrimary) {
                            if (rewardVideoListener != null) {

                                rewardVideoListener.adSuccess(sdkInfo, slotPosition, adSlotId, rewardAd);
                            }
                            recordStatistics(adType, 11);
                        } else {
                            AdResult adResult = adResults.get(position);
                            adResult.setYYRewardVideoAd(new RewardVideoAdWrapper(context, rewardVideoAd));
                        }
                    }
                }
            }

            // The overload without an argument has no ad object and does nothing.
            @Override
            public void onRewardVideoCached() {

            }
        });

    }

    /**
     * Releases the ads this factory still holds after the base class has cleaned up. Any exception
     * is caught and printed, so destroy does not throw to its caller.
     */
    @Override
    public void destroy() {
        super.destroy();
        try {
            if (interactionAd != null) {
                interactionAd.release();
            }
            // Each wrapper list is released item by item; a null or empty list is skipped.
            if (feedAds != null && feedAds.size() > 0) {
                for (YoYoAd ad : feedAds) {
                    ad.release();
                }
            }
            if (expressAds != null && expressAds.size() > 0) {
                for (YoYoAd ad : expressAds) {
                    ad.release();
                }
            }
            if (otherAds != null && otherAds.size() > 0) {
                for (YoYoAd ad : otherAds) {
                    ad.release();
                }
            }
            // The SDK banner is destroyed directly, because it is held without a wrapper.
            if (bannerAd != null) {
                bannerAd.destroy();
            }
            // Only the reference is dropped; the full-screen video's wrapper was already released
            // through interactionAd when it was the latest interstitial.
            if (fullScreenVideoAd != null) {
                fullScreenVideoAd = null;
            }
            // Clearing the cached banner Activity stops this factory from keeping it reachable
            // after destroy.
            activity = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private final int adCount = 3;

    /**
     * Wrapper lists replaced on each successful feed or express load and released in destroy.
     */
    private List<YoYoAd> feedAds;
    private List<YoYoAd> expressAds;
    private List<YoYoAd> otherAds;


    /**
     * A fixed source tag for this network, independent of any request.
     */
    @Override
    public String getSource() {
        return "TOU_TIAO";
    }
}
