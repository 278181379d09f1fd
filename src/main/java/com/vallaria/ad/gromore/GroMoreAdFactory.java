/*
 * Adapts the mediation SDK's splash, native/express, interstitial, rewarded-video and banner ads
 * to the inherited EmptyAdFactory listener model. Each loading path first builds an SdkInfo
 * stamped with the request start time and attempt count, then builds a slot and calls loadAd. The
 * SDK callbacks then stamp the end time, record a statistics code against the request position and
 * forward to the matching inherited listener. When isPrimary is false, native and banner results
 * are put into adResults under the factory's own position instead of being delivered or shown.
 * Loaded SDK objects and wrappers are kept in fields so destroy can release them, and a later load
 * replaces the stored reference.
 */
package com.vallaria.ad.gromore;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.TTMediationAdSdk;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAd;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdListener;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdListener;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMUnifiedNativeAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdListener;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBanner;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;
import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotGDTOption;
import com.vallaria.ad.activity.AdActivity;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.confusion.AdFactory;
import com.vallaria.ad.confusion.EmptyAdFactory;
import com.vallaria.ad.confusion.AdViewHolder;
import com.vallaria.ad.main.YoYoAd;
import com.vallaria.ad.utils.DensityUtil;
import com.vallaria.yoyoplat.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroMoreAdFactory extends EmptyAdFactory {
    private final String tag = "GroMoreAdFactory";
    private GroMoreAd splashAd;
    /**
     * Wrappers from the most recent successful native load. The list is replaced, not appended to,
     * on each load, and destroy releases its entries one by one.
     */
    private List<YoYoAd> nativeAds;
    /**
     * Set only once an interstitial has finished caching and reports ready. destroy releases it.
     */
    private GroMoreAd interstitialAd;
    /**
     * Set by whichever of the load or cached callbacks matches the request's isFullScreen flag.
     * destroy releases it.
     */
    private GroMoreAd rewardAd;
    /**
     * Read once in the constructor, so a later rotation or resize does not change the splash slot
     * size or the default native template width.
     */
    private int screenWidth;
    private int screenHeight;

    /**
     * Recreated on every express or native load, so only the latest request's loader is
     * referenced.
     */
    private GMUnifiedNativeAd unifiedNativeAd;
    /**
     * Raw SDK splash object, kept so destroy can call destroy on it.
     */
    private GMSplashAd splashSdkAd;
    /**
     * Raw SDK banner object, kept for the same reason as splashSdkAd.
     */
    private GMBannerAd bannerSdkAd;

    public GroMoreAdFactory(Context context) {
        super(context);
        LogUtil.logDebug(tag, "create");
        screenWidth = ScreenUtils.getScreenWidth();
        screenHeight = ScreenUtils.getScreenHeight();
    }


    @Override
    public String getSdkVersion() {
        return TTMediationAdSdk.getSdkVersion();
    }

    @Override
    public String getSource() {
        return "GRO_MORE";
    }

    @Override
    public void getSplashAd(final int position, final int adType, final long requestId, final String adPlaceId, final ViewGroup viewGroup, final View skipContainer, final double bottomSpaceRate, final boolean longTimeOut, final int timeOut, final int requestTimes, final int requestType) {
        getSplashAd(null, position, adType, requestId, adPlaceId, viewGroup, skipContainer, bottomSpaceRate, longTimeOut, timeOut, requestTimes, requestType);
    }

    @Override
    public void getSplashAd(final Activity activity, final int position, final int adType, final long requestId, final String adPlaceId, final ViewGroup viewGroup, final View skipContainer, final double bottomSpaceRate, final boolean longTimeOut, final int timeOut, final int requestTimes, final int requestType) {
        LogUtil.logDebug(tag, "getSplashAd activity = " + activity + ", position = " + position + ", adPlaceId = " + adPlaceId + ", mWidth = " + screenWidth + ", mHeight = " + screenHeight);
        // A positive timeOut wins; otherwise longTimeOut picks 5000 over 3000. For example,
        // timeOut 0 with longTimeOut true gives 5000, while timeOut 2500 gives 2500 whatever the
        // flag.
        int adTimeOut = timeOut > 0 ? timeOut : (longTimeOut ? 5000 : 3000);

        // The record is created before the activity check, so even the early failure gives the
        // listener the position, place id and attempt count.
        final SdkInfo sdkInfo = createSdkInfoDetailed(adPlaceId, position, 1, requestType);
        sdkInfo.setRequestStartTime(System.currentTimeMillis());
        sdkInfo.setRequestTimes(requestTimes);

        if (null == activity) {
            if (splashListener != null) {
                splashListener.adFail(adType, sdkInfo, "activity is null");
            }
            return;
        }
        final GMSplashAd gmSplashAd = new GMSplashAd(activity, adPlaceId);
        // Stored before loading, so destroy reaches the SDK object even if the load never
        // completes.
        splashSdkAd = gmSplashAd;
        // Display-phase events (click, show, skip, dismiss) arrive through this listener. The load
        // result arrives separately, through the callback passed to loadAd.
        gmSplashAd.setAdSplashListener(new GMSplashAdListener() {
            @Override
            public void onAdClicked() {
                LogUtil.logDebug(tag, "getSplashAd onAdClicked");
                // Each display event records its own statistics code against the request position
                // before the listener is told.
                recordStatistics(position, 5);
                if (splashListener != null) {
                    splashListener.adClick(adType, sdkInfo);
                }
            }

            @Override
            public void onAdShow() {
                recordStatistics(position, 3);
                if (gmSplashAd != null) {

                    LogUtil.logDebug(tag, "getSplashAd ad load infos: " + gmSplashAd.getAdLoadInfoList());

                    // Winning-network details are copied into sdkInfo before adShow, so the
                    // listener sees the ECPM, network name, network placement id and bidding type.
                    // If getShowEcpm returns null, those fields keep whatever they already held.
                    final GMAdEcpmInfo showEcpm = gmSplashAd.getShowEcpm();
                    LogUtil.logDebug(tag, "SplashAd position = " + position + ", GMAdEcpmInfo = " + showEcpm);
                    if (showEcpm != null) {
                        sdkInfo.setECPM(showEcpm.getPreEcpm());

                        sdkInfo.setGromoreSource(showEcpm.getAdNetworkPlatformName());//广告来源平台名字
                        sdkInfo.setGromoreAdPlaceId(showEcpm.getAdNetworkRitId());
                        sdkInfo.setGromoreBiddingType(showEcpm.getReqBiddingType());

                    }

                }
                if (splashListener != null) {
                    splashListener.adShow(adType, sdkInfo);
                }
            }

            @Override
            public void onAdShowFail(AdError adError) {
                // A show failure is only logged. It records no statistic and does not reach
                // splashListener.
                LogUtil.logDebug(tag, "getSplashAd onAdShowFail");
            }

            @Override
            public void onAdSkip() {
                LogUtil.logDebug(tag, "getSplashAd onAdSkip");
                // Skip and dismiss are handled the same way: both record code 6 and call the
                // inherited dismissAd with the type, place id and position.
                recordStatistics(position, 6);
                dismissAd(adType, adPlaceId, position);
            }

            @Override
            public void onAdDismiss() {
                LogUtil.logDebug(tag, "getSplashAd onAdDismiss");
                recordStatistics(position, 6);
                dismissAd(adType, adPlaceId, position);
            }
        });
        int width = this.screenWidth;
        // Falls back to 1080 when the screen width read at construction is not positive.
        if (width <= 0) {
            width = 1080;
        }
        int heightAll = this.screenHeight;
        // Height is the screen height scaled by bottomSpaceRate and truncated; for example, 2340 ×
        // 0.85 = 1989.0 gives 1989. When the screen height is not positive, the 1920 default
        // stands and the rate is ignored.
        int height = 1920;
        if (heightAll > 0) {
            height = (int) (heightAll * bottomSpaceRate);
        }
        LogUtil.logDebug(tag, "getSplashAd  width = " + width + ", height = " + height);
        // The download type follows the shared AdFactory.adEnabled flag, 1 when set and 0
        // otherwise. requestId and position travel with the slot as extra objects.
        gmSplashAd.loadAd(new GMAdSlotSplash.Builder()
                        .setImageAdSize(width, height)
                        .setSplashButtonType(1)
                        .setDownloadType(AdFactory.adEnabled ? 1 : 0)
                        .setSplashPreLoad(true)//开屏预加载
                        .setTimeOut(adTimeOut)//开屏代码位超时时间
                        .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                        .setExtraObject("requestId", requestId)
                        .setExtraObject("positionId", position)
                        .build(),
                new GMSplashAdLoadCallback() {
                    @Override
                    public void onSplashAdLoadFail(AdError adError) {
                        LogUtil.logError(tag, "getSplashAd load splash ad error : " + adError.code + ", " + adError.message);
                        sdkInfo.setRequestEndTime(System.currentTimeMillis());
                        // Load failure and load timeout are handled alike: both stamp the end
                        // time, record code 4 and report adFail. Only the message differs.
                        recordStatistics(position, 4);
                        if (splashListener != null) {
                            splashListener.adFail(adType, sdkInfo, adError != null ? adError.message : "unknown");
                        }
                    }

                    @Override
                    public void onSplashAdLoadSuccess() {
                        // A null splashListener counts as consent to show. Only an explicit false
                        // from adReadyShow stops here, and then no end time is stamped and adReady
                        // is not sent.
                        if (splashListener != null && !splashListener.adReadyShow(adType, sdkInfo)) {
                            LogUtil.logError(tag, "getSplashAd 不需要展示");
                            return;
                        }
                        if (gmSplashAd != null) {
                            // The ad is shown before the end time is stamped and before adReady,
                            // so requestEndTime includes the showAd call.
                            gmSplashAd.showAd(viewGroup);
                            LogUtil.logError(tag, "getSplashAd adNetworkPlatformId: " + gmSplashAd.getAdNetworkPlatformId() + "   adNetworkRitId：" + gmSplashAd.getAdNetworkRitId() + "   preEcpm: " + gmSplashAd.getPreEcpm());
                            sdkInfo.setRequestEndTime(System.currentTimeMillis());
                            if (gmSplashAd != null) {
                                LogUtil.logDebug(tag, "getSplashAd ad load infos: " + gmSplashAd.getAdLoadInfoList());
                            }
                            if (splashListener != null) {
                                splashListener.adReady(adType, sdkInfo);
                            }
                        }
                        LogUtil.logError(tag, "getSplashAd load splash ad success ");
                    }

                    @Override
                    public void onAdLoadTimeout() {
                        LogUtil.logInfo(tag, "getSplashAd 开屏广告加载超时.......");
                        sdkInfo.setRequestEndTime(System.currentTimeMillis());
                        recordStatistics(position, 4);
                        if (splashListener != null) {
                            splashListener.adFail(adType, sdkInfo, "开屏广告加载超时");
                        }
                    }
                });

    }


    @Override
    public void getExpressAd(final int position, final int adType, final long requestId, final String adPlaceId, final int adCount, final int adWidth, final int requestTimes, final int requestType) {
        // Requests template style 1 with the caller's width. loadExpressAd gives style 1 a slot
        // height of 0 and marks each wrapper with the style flag.
        loadExpressAd(position, adType, requestId, adPlaceId, adCount, adWidth, 1, requestTimes, requestType);
    }


    @Override
    public void getNativeAd2(int position, int adType, long requestId, int adCount, String adPlaceId, int requestTimes, int requestType) {
        LogUtil.logError(tag, "acme ad GroMore fail not support NativeAd2");
        // Despite the log line, this still loads. It passes width -1, so the screen width is used,
        // and style 2, which asks for an image height of 340.
        loadExpressAd(position, adType, requestId, adPlaceId, adCount, -1, 2, requestTimes, requestType);
    }


    /**
     * Loads a batch of native ads and wraps each one in a GroMoreAd with its own SdkInfo and event
     * listener. A primary factory delivers the list to nativeListener; a non-primary one stores it
     * in adResults.
     */
    public void loadExpressAd(final int position, final int adType, final long requestId, final String adPlaceId, final int adCount, final int adWidth, final int nativeType, final int requestTimes, final int requestType) {
        LogUtil.logDebug(tag, "getExpressAd position = " + position + ", adPlaceId = " + adPlaceId);
        int templateWidth = adWidth;
        // Any negative width, such as the -1 from getNativeAd2, means the full screen width in
        // pixels. A width of zero is kept as is.
        if (templateWidth < 0) {
            templateWidth = this.screenWidth;
        }
        unifiedNativeAd = new GMUnifiedNativeAd(context, adPlaceId);
        // The width is converted from pixels to dp for the slot, while the raw pixel width goes
        // into nativeAdWidth. The count is capped at three: a request for 5 asks for 3, and values
        // of 3 or less pass through unchanged.
        GMAdSlotNative adSlot = new GMAdSlotNative.Builder()
                .setAdStyleType(nativeType)
                .setImageAdSize(DensityUtil.px2dp(context, templateWidth), nativeType == 1 ? 0 : 340)
                .setAdCount(Math.min(adCount, 3))
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                .setDownloadType(AdFactory.adEnabled ? 1 : 0)
                .setExtraObject("requestId", requestId)
                .setExtraObject("positionId", position)
                .setExtraObject("nativeAdWidth", templateWidth)
                .setBidNotify(true)
                .build();
        // This batch record is the one adSuccess and adFail carry. Each ad gets its own record
        // further down.
        final SdkInfo sdkInfo = createSdkInfoDetailed(adPlaceId, position, 2, requestType);
        sdkInfo.setRequestTimes(requestTimes);
        // Held in a local so every per-ad record shares the batch start time.
        final long startTime = System.currentTimeMillis();
        sdkInfo.setRequestStartTime(startTime);

        unifiedNativeAd.loadAd(adSlot, new GMNativeAdLoadCallback() {
            @Override
            public void onAdLoaded(List<GMNativeAd> ads) {
                LogUtil.logDebug(tag, "onAdLoaded position = " + position + ", adPlaceId = " + adPlaceId);
                sdkInfo.setRequestEndTime(System.currentTimeMillis());
                final int size = ads.size();
                if (size > 0) {
                    // A fresh list replaces nativeAds, so wrappers from an earlier load can no
                    // longer be reached by destroy.
                    nativeAds = new ArrayList<>(size);
                    for (final GMNativeAd ad : ads) {
                        // Per-ad records reuse the batch start time but stamp their own end time,
                        // so their durations can differ slightly from the batch record and from
                        // each other.
                        final SdkInfo info = createSdkInfoDetailed(adPlaceId, position, 2, requestType);
                        info.setRequestTimes(requestTimes);
                        info.setRequestStartTime(startTime);
                        info.setRequestEndTime(System.currentTimeMillis());
                        // The last argument is true only for style 1 requests, the ones made
                        // through getExpressAd.
                        GroMoreAd groMoreAd = new GroMoreAd(context, ad, adPlaceId, nativeType == 1);
                        groMoreAd.setSdkInfo(info);
                        ad.setNativeAdListener(new GMNativeAdListener() {
                            @Override
                            public void onAdClick() {
                                LogUtil.logDebug(tag, "onAdClick position = " + position + ", adPlaceId = " + adPlaceId);
                                recordStatistics(position, 5);
                                if (nativeListener != null) {
                                    // Clicks and shows go to both the factory-level nativeListener
                                    // and the wrapper's own notify methods, each with the per-ad
                                    // record rather than the batch one.
                                    nativeListener.onAdClick(info, adType, requestId, null);
                                }
                                if (null != groMoreAd) {
                                    groMoreAd.notifyAdClick(info, adType, requestId, null);
                                }
                            }

                            @Override
                            public void onAdShow() {
                                LogUtil.logDebug(tag, "onAdShow position = " + position + ", adPlaceId = " + adPlaceId);
                                recordStatistics(position, 3);
                                if (null != ad) {
                                    // ECPM and winning-network details are copied into the per-ad
                                    // record before either listener is told of the show.
                                    final GMAdEcpmInfo showEcpm = ad.getShowEcpm();
                                    LogUtil.logDebug(tag, "NativeAd position = " + position + ", GMAdEcpmInfo = " + showEcpm);
                                    if (showEcpm != null) {
                                        info.setECPM(showEcpm.getPreEcpm());

                                        info.setGromoreSource(showEcpm.getAdNetworkPlatformName());
                                        info.setGromoreAdPlaceId(showEcpm.getAdNetworkRitId());
                                        info.setGromoreBiddingType(showEcpm.getReqBiddingType());
                                    }
                                }
                                if (nativeListener != null) {
                                    nativeListener.adShow(info, adType, requestId);
                                }
                                if (null != groMoreAd) {
                                    groMoreAd.notifyAdShow(info, adType, requestId);
                                }
                            }
                        });
                        nativeAds.add(groMoreAd);
                    }
                    // A primary factory delivers the list at once and records code 11. Otherwise
                    // the list is stored in adResults, indexed by the factory's position field
                    // rather than the position parameter, and no listener is called.
                    if (isPrimary) {
                        LogUtil.logError(tag, "acme ad GroMore success main");
                        if (nativeListener != null) {
                            nativeListener.adSuccess(sdkInfo, adType, requestId, nativeAds);
                        }
                        recordStatistics(position, 11);
                    } else {
                        LogUtil.logError(tag, "acme ad GroMore success");
                        adResults.get(GroMoreAdFactory.this.position).setList(nativeAds);
                    }
                } else {
                    // An empty result is treated as a failure with the message "no ad". The end
                    // time was already stamped above.
                    LogUtil.logError(tag, "acme ad GroMore fail no ad");
                    recordStatistics(position, 4);
                    if (nativeListener != null) {
                        nativeListener.adFail(sdkInfo, adType, requestId, "no ad");
                    }
                }
            }

            @Override
            public void onAdLoadedFail(AdError adError) {
                String message = adError != null ? adError.message : "adError is null";
                LogUtil.logError(tag, "acme ad GroMore fail " + message);
                sdkInfo.setRequestEndTime(System.currentTimeMillis());
                recordStatistics(position, 4);
                if (nativeListener != null) {
                    nativeListener.adFail(sdkInfo, adType, requestId, message);
                }
            }
        });

    }


    @Override
    public void getInteraction(int position, int adType, long requestId, String adPlaceId, int requestTimes, int requestType) {
        LogUtil.logDebug(tag, "getInteraction position = " + position + ", adPlaceId = " + adPlaceId + ", mContext = " + context);
        // Both interstitial entry points take the same path through getInteraction2.
        getInteraction2(position, adType, requestId, adPlaceId, requestTimes, requestType);
    }


    @Override
    public void getInteraction2(final int position, final int adType, final long requestId, final String adPlaceId, int requestTimes, int requestType) {
        LogUtil.logDebug(tag, "getInteraction2 position = " + position + ", adPlaceId = " + adPlaceId);
        final SdkInfo sdkInfo = createSdkInfoDetailed(adPlaceId, position, 5, requestType);
        sdkInfo.setRequestTimes(requestTimes);
        sdkInfo.setRequestStartTime(System.currentTimeMillis());
        Activity activity = null;
        // The SDK object uses the factory's context when that context is an Activity that is not
        // finishing. Otherwise it uses an AdActivity built from the context. The reward and banner
        // loaders make the same choice.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            activity = (Activity) context;
        } else {
            activity = new AdActivity(context);
        }
        GMInterstitialFullAd gmInterstitialAd = new GMInterstitialFullAd(activity, adPlaceId);
        // The slot carries the inherited userId, orientation 1 and bid notification. Download type
        // follows AdFactory.adEnabled.
        gmInterstitialAd.loadAd(new GMAdSlotInterstitialFull.Builder()
                        .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                        .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                        .setUserID(userId)
                        .setOrientation(1)
                        .setDownloadType(AdFactory.adEnabled ? 1 : 0)
                        .setExtraObject("requestId", requestId)
                        .setExtraObject("positionId", position)
                        .setBidNotify(true)
                        .build(),
                new GMInterstitialFullAdLoadCallback() {
                    @Override
                    public void onInterstitialFullLoadFail(AdError adError) {
                        String message = adError != null ? adError.message : "adError is null";
                        LogUtil.logError(tag, "getInteraction2 onError " + message);
                        sdkInfo.setRequestEndTime(System.currentTimeMillis());
                        recordStatistics(position, 4);
                        if (interactionListener != null) {
                            interactionListener.adFail(sdkInfo, adType, message);
                        }
                    }

                    @Override
                    public void onInterstitialFullAdLoad() {
                        // Load alone does nothing but log. Readiness is reported only once the
                        // cached callback fires.
                        LogUtil.logError(tag, "getInteraction2 onFullVideoAdLoad");
                    }

                    @Override
                    public void onInterstitialFullCached() {
                        LogUtil.logError(tag, "getInteraction2 onFullVideoCached");
                        sdkInfo.setRequestEndTime(System.currentTimeMillis());
                        // A cached ad that does not report ready counts as a failure: it records
                        // code 4 and sends the message "not ready".
                        if (null == gmInterstitialAd || !gmInterstitialAd.isReady()) {
                            LogUtil.logError(tag, "getInteraction2 onFullVideoCached but not ready ");
                            recordStatistics(position, 4);
                            if (interactionListener != null) {
                                interactionListener.adFail(sdkInfo, adType, "not ready");
                            }
                        } else {
                            // The wrapper is stored even when no interactionListener is set. Its
                            // ECPM is read here at cache time, before any show.
                            interstitialAd = new GroMoreAd(gmInterstitialAd, adPlaceId);
                            final GMAdEcpmInfo showEcpm = gmInterstitialAd.getShowEcpm();
                            if (showEcpm != null) {
                                LogUtil.logDebug(tag, "getInteraction2 setEcpm position = " + position + ", preEcpm = " + showEcpm.getPreEcpm());
                                interstitialAd.setEcpm(showEcpm.getPreEcpm());
                            }
                            // The listener, adType and record are attached to the wrapper only
                            // when a listener exists. adReady then hands the wrapper to the caller
                            // to show.
                            if (interactionListener != null) {
                                interstitialAd.setInteractionListener(interactionListener);
                                interstitialAd.setPosition(adType);
                                interstitialAd.setSdkInfo(sdkInfo);
                                interactionListener.adReady(sdkInfo, adType, interstitialAd);
                            }
                        }
                    }
                });
    }


    @Override
    public void getRewardVideo(final int position, final int adType, final long requestId, final String adPlaceId, final String userChannelId, String lookName, final int lookTime, int requestTimes, int requestType) {
        // The short overload always asks for full-screen behaviour, so readiness waits for the
        // cached callback.
        getRewardVideo(position, adType, requestId, adPlaceId, userChannelId, lookName, lookTime, true, requestTimes, requestType);
    }


    @Override
    public void getRewardVideo(final int position, final int adType, final long requestId, final String adPlaceId, String userChannelId, String lookName, final int lookTime, boolean isFullScreen, int requestTimes, int requestType) {
        LogUtil.logDebug(tag, "getRewardVideo position = " + position + ", adPlaceId = " + adPlaceId);
        final SdkInfo sdkInfo = createSdkInfoDetailed(adPlaceId, position, 6, requestType);
        sdkInfo.setRequestTimes(requestTimes);
        sdkInfo.setRequestStartTime(System.currentTimeMillis());
        Activity activity = null;
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            activity = (Activity) context;
        } else {
            activity = new AdActivity(context);
        }
        final GMRewardAd gmRewardAd = new GMRewardAd(activity, adPlaceId);
        //adapter需要的参数可以通过此方法添加
        Map<String, String> customMap = getCustomData();
        if (customMap == null) {
            customMap = new HashMap<>();
        }
        // The request id and a fixed source value are added to the custom map. The map is then
        // serialized to JSON and becomes the single gromoreExtra entry the slot carries.
        customMap.put("adRequestId", sdkInfo.getRequestIdStr());
        customMap.put("adSource", String.valueOf(12));
        Map<String, String> customData = new HashMap<>();
        customData.put("gromoreExtra", GsonUtils.toJson(customMap));
        // Playback starts muted at volume 0, and the reward name and amount are fixed, with the
        // amount at 3. Download type follows AdFactory.adEnabled, and requestId and position ride
        // along as extra objects.
        gmRewardAd.loadAd(new GMAdSlotRewardVideo.Builder()
                        .setMuted(true)
                        .setVolume(0.0f)
                        .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                        .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                        .setRewardName("金币") //奖励的名称
                        .setRewardAmount(3)  //奖励的数量
                        .setUserID(userId)//用户id
                        .setCustomData(customData)
                        .setOrientation(1)//期望视频的播放方向
                        .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                        .setDownloadType(AdFactory.adEnabled ? 1 : 0)
                        .setExtraObject("requestId", requestId)
                        .setExtraObject("positionId", position)
                        .setBidNotify(true)
                        .build(),
                new GMRewardedAdLoadCallback() {
                    @Override
                    public void onRewardVideoAdLoad() {
                        LogUtil.logError(tag, "getRewardVideo onRewardVideoAdLoad");
                        // isFullScreen decides which callback completes the request: false reports
                        // on load, and true waits for the cached callback below. Only one of the
                        // two branches can run for a given request.
                        if (!isFullScreen && null != gmRewardAd) {
                            sdkInfo.setRequestEndTime(System.currentTimeMillis());
                            rewardAd = new GroMoreAd(gmRewardAd, adPlaceId);
                            rewardAd.setSdkInfo(sdkInfo);
                            rewardAd.setPosition(adType);
                            rewardAd.setRewardVideoListener(rewardVideoListener);
                            // When the factory is not primary, rewardAd is still built and kept,
                            // but no success is reported and no statistic is recorded.
                            if (isPrimary) {
                                if (rewardVideoListener != null) {
                                    rewardVideoListener.adSuccess(sdkInfo, adType, requestId, rewardAd);
                                }
                                recordStatistics(position, 11);
                            }
                        }
                    }

                    @Override
                    public void onRewardVideoCached() {
                        LogUtil.logError(tag, "getRewardVideo onRewardVideoCached");
                        if (isFullScreen && null != gmRewardAd) {
                            sdkInfo.setRequestEndTime(System.currentTimeMillis());
                            rewardAd = new GroMoreAd(gmRewardAd, adPlaceId);
                            rewardAd.setSdkInfo(sdkInfo);
                            rewardAd.setPosition(adType);
                            rewardAd.setRewardVideoListener(rewardVideoListener);
                            if (isPrimary) {
                                if (rewardVideoListener != null) {
                                    rewardVideoListener.adSuccess(sdkInfo, adType, requestId, rewardAd);
                                }
                                recordStatistics(position, 11);
                            }
                        }
                    }

                    @Override
                    public void onRewardVideoLoadFail(AdError adError) {
                        // Code and message are joined with an underscore; for example, code 40000
                        // with message "timeout" becomes "40000_timeout". Unlike the other load
                        // failures in this class, no statistics code is recorded here.
                        String message = adError != null ? (adError.code + "_" + adError.message) : "adError is null";
                        LogUtil.logError(tag, "getRewardVideo onRewardVideoLoadFail " + message);
                        sdkInfo.setRequestEndTime(System.currentTimeMillis());
                        if (rewardVideoListener != null) {
                            rewardVideoListener.adFail(sdkInfo, adType, requestId, message);
                        }
                    }

                });
    }

    @Override
    public void getBanner(int position, int adType, long requestId, String adPlaceId, ViewGroup viewGroup, int viewWidth, int viewHeight, int requestTimes, int requestType) {
        // Banner requests go straight to reportBannerFail with an empty userChannelId. That method
        // performs the full banner load and display.
        reportBannerFail(position, adType, requestId, adPlaceId, viewGroup, viewWidth, viewHeight, "", requestTimes, requestType);
    }


    @Override
    public void reportBannerFail(int position, int adType, long requestId, String adPlaceId, final ViewGroup viewGroup, int viewWidth, int viewHeight, String userChannelId, int requestTimes, int requestType) {
        // The record is built before the Activity choice and the listener wiring, so every later
        // callback reports against the same request data.
        final SdkInfo sdkInfo = createSdkInfoDetailed(adPlaceId, position, 3, requestType);
        sdkInfo.setRequestStartTime(System.currentTimeMillis());
        sdkInfo.setRequestTimes(requestTimes);
        Activity activity = null;
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            activity = (Activity) context;
        } else {
            activity = new AdActivity(context);
        }
        final GMBannerAd bannerAd = new GMBannerAd(activity, adPlaceId);
        // Stored so destroy can tear down the SDK banner whether or not the load finishes.
        bannerSdkAd = bannerAd;
        bannerAd.setAdBannerListener(new GMBannerAdListener() {

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClosed() {
                // Close, click and show events are forwarded to bannerListener only. No statistics
                // are recorded for them.
                if (bannerListener != null) {
                    bannerListener.adDismissed(sdkInfo, adType, requestId);
                }
            }

            @Override
            public void onAdClicked() {
                if (bannerListener != null) {
                    bannerListener.adClick(sdkInfo, adType, requestId);
                }
            }

            @Override
            public void onAdShow() {
                if (bannerListener != null) {
                    bannerListener.adShow(sdkInfo, adType, requestId);
                }
            }

            @Override
            public void onAdShowFail(AdError adError) {
                // A show failure is reported the same way as a load failure: it records code 4,
                // stamps the end time and sends adFail.
                recordStatistics(position, 4);
                sdkInfo.setRequestEndTime(System.currentTimeMillis());
                if (bannerListener != null) {
                    bannerListener.adFail(sdkInfo, adType, requestId, adError != null ? adError.message : "onAdShowFail");
                }
            }
        });
        GMAdSlotGDTOption.Builder gmAdSlotGDTOptionBuilder = GMAdOptionUtil.getGMAdSlotGDTOption();
        // Each size falls back to a default when the view dimension is not positive; for example,
        // 0 and 50 give 320 by 50. The banner uses refresh time 30, a close button and muted
        // audio.
        bannerAd.loadAd(new GMAdSlotBanner.Builder()
                        .setBannerSize(6)
                        .setImageAdSize(viewWidth > 0 ? viewWidth : 320, viewHeight > 0 ? viewHeight : 100)
                        .setRefreshTime(30)
                        .setAllowShowCloseBtn(true)
                        .setGMAdSlotGDTOption(gmAdSlotGDTOptionBuilder.build())
                        .setAdmobNativeAdOptions(GMAdOptionUtil.getAdmobNativeAdOptions())
                        .setMuted(true)
                        .build(),
                new GMBannerAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(AdError adError) {
                        recordStatistics(position, 4);
                        sdkInfo.setRequestEndTime(System.currentTimeMillis());
                        if (bannerListener != null) {
                            bannerListener.adFail(sdkInfo, adType, requestId, adError != null ? adError.message : "onAdFailedToLoad");
                        }
                    }

                    @Override
                    public void onAdLoaded() {
                        sdkInfo.setRequestEndTime(System.currentTimeMillis());
                        if (isPrimary) {
                            recordStatistics(position, 11);
                            // A primary factory replaces whatever viewGroup held with the banner
                            // view and makes it visible. A non-primary factory instead stores an
                            // AdViewHolder around viewGroup in adResults, at its own position,
                            // without adding the banner view.
                            viewGroup.removeAllViews();
                            viewGroup.addView(bannerAd.getBannerView());
                            viewGroup.setVisibility(View.VISIBLE);
                        } else {
                            adResults.get(GroMoreAdFactory.this.position).setYYBannerAd(new AdViewHolder(viewGroup));
                        }
                        // adSuccess is sent in both branches, after the end time has been stamped.
                        if (bannerListener != null) {
                            bannerListener.adSuccess(sdkInfo, adType, requestId);
                        }
                    }
                });
    }




    @Override
    public void destroy() {
        // The parent's teardown runs first. Then the wrappers are released, and finally the raw
        // SDK splash and banner objects are destroyed.
        super.destroy();
        // One try block covers every release, so an exception from one stops all the releases
        // after it. The exception is printed, not rethrown.
        try {
            if (null != splashAd) {
                splashAd.release();
            }
            if (null != nativeAds && nativeAds.size() > 0) {
                for (YoYoAd ad : nativeAds) {
                    ad.release();
                }
            }
            if (null != interstitialAd) {
                interstitialAd.release();
            }
            if (null != rewardAd) {
                rewardAd.release();
            }
            if (null != splashSdkAd) {
                splashSdkAd.destroy();
            }
            if (null != bannerSdkAd) {
                bannerSdkAd.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
