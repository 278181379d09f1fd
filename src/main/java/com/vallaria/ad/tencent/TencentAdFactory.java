/*
 * Connects the Tencent ad SDK to the factory interface inherited from EmptyAdFactory, one request
 * method per ad form: splash, native, express feed, banner, interstitial, full-screen and reward
 * video. Each request method builds an SdkInfo record, stamps its start time and request count,
 * creates the matching SDK object with an anonymous listener, and starts the load. The listener
 * callbacks then fill in end time, error code and ECPM on that record, log statistics, and forward
 * each event to the inherited listener for that ad form and, where one exists, to a TencentAd
 * wrapper. When isPrimary is false, a successful load is stored in adResults under resultKey
 * instead of being reported. The SDK objects kept in fields are released by destroy, and stored
 * native items are resumed by resume.
 */
package com.vallaria.ad.tencent;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.managers.status.SDKStatus;
import com.qq.e.comm.util.AdError;
import com.vallaria.ad.activity.AdActivity;
import com.vallaria.ad.bean.AdResult;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.confusion.AdViewHolder;
import com.vallaria.ad.confusion.EmptyAdFactory;
import com.vallaria.ad.confusion.RewardVideoAdWrapper;
import com.vallaria.ad.gromore.adapter.tencent.GmErrorCodes;
import com.vallaria.ad.main.YoYoAd;
import com.vallaria.ad.utils.AnalysisUtils;
import com.vallaria.yoyoplat.util.LogUtil;
import com.vallaria.yoyoplat.util.DisplayUtil;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TencentAdFactory extends EmptyAdFactory {
    /**
     * Set to 2 in the constructor and used as the type code for the express SdkInfo and for the
     * per-item native SdkInfo records; the other request methods pass literal codes from the
     * trailing list instead.
     */
    private final int sourceType;//1：开屏；2：信息流；3：banner；4：插屏；5：全屏；6：激励视频
    /**
     * 开屏
     */
    private SplashAD splashAd;
    /**
     * 信息流
     */
    private NativeExpressAD nativeExpressAd;

    private Disposable disposable;
    /**
     * 记录原生信息流广告
     */
    private List<NativeUnifiedADData> nativeAdDataList;

    /**
     * banner
     */
    private UnifiedBannerView bannerView;
    /**
     * 插屏
     */
    private UnifiedInterstitialAD interstitialAd;
    /** The reward video of the latest getRewardVideo. */
    private RewardVideoAD video;
    /**
     * Set to true by the interstitial and full-screen listeners on no-ad, open, exposure and the
     * first render success; no callback in this class resets it to false.
     */
    private boolean adCallbackReceived;

    /**
     * Hands the context to the base class; the SDK constructors below read the inherited context
     * field, and getBanner and createBannerLayoutParams require it to be an Activity.
     */
    public TencentAdFactory(Context context) {
        super(context);
        sourceType = 2;
    }

    @Override
    public String getSdkVersion() {
        // Reports the version string that the integrated Tencent SDK returns from its status
        // class.
        return SDKStatus.getIntegrationSDKVersion();
    }

    @Override
    public String getSource() {
        // Fixed source tag that identifies this factory's SDK to the caller.
        return "TENCENT";
    }

    @Override
    public void getSplashAd(int placeId, int slotId, long adPlaceId, String sdkPlacementId,
                            ViewGroup viewContainer, View skipView, double timeOut,
                            boolean needToBack, int outTime, int requestType, int position) {
        // Delegates with a null Activity; the overload builds its SplashAD from the factory
        // context, so no Activity is needed here.
        getSplashAd(null, placeId, slotId, adPlaceId, sdkPlacementId,
                viewContainer, skipView, timeOut, needToBack, outTime, requestType, position);
    }

    @Override
    public void getSplashAd(Activity activity, int placeId, int slotId, long adPlaceId,
                            String sdkPlacementId, ViewGroup viewContainer, View skipView, double timeOut,
                            boolean needToBack, int outTime, int requestType, int position) {
        // A non-positive outTime falls back to a default: 5000 ms when needToBack is set and 3000
        // ms otherwise. For example, outTime 0 with needToBack false fetches with a 3000 ms limit,
        // while a positive value such as 4000 passes through unchanged.
        if (outTime <= 0) {
            if (needToBack) {
                outTime = 5000;
            } else {
                outTime = 3000;
            }
        }
        LogUtil.logError("Tencent getSplashAd timeOut = " + outTime);

        // Type code 1 marks a splash request. The start time is stamped before the fetch so that
        // the end time set in onNoAD or onADLoaded gives the request duration.
        final SdkInfo sdkInfo = createSdkInfoDetailed(sdkPlacementId, placeId, 1, position);
        sdkInfo.setRequestStartTime(System.currentTimeMillis());
        sdkInfo.setRequestTimes(requestType);
        // The new SplashAD replaces any earlier one in the shared splashAd field. The listener and
        // outTime are bound at construction, and fetchAdOnly below only loads, so display waits
        // for onADLoaded.
        splashAd = new SplashAD(context, sdkPlacementId, new SplashADListener() {
            @Override
            public void onADDismissed() {
                LogUtil.logError("onADDismissed");
                // dismissAd can also be reached from onADTick once fewer than 1000 ms remain, so a
                // splash that runs out may trigger it twice.
                dismissAd(slotId, sdkPlacementId, placeId);
            }

            @Override
            public void onNoAD(AdError error) {
                LogUtil.logError("onNoAD");
                recordStatistics(placeId, 4);
                // The end time is set here and in onADLoaded, so whichever outcome arrives closes
                // the request record.
                sdkInfo.setRequestEndTime(System.currentTimeMillis());
                if (error != null) {
                    sdkInfo.setErrorCode(error.getErrorCode());
                }
                if (splashListener != null) {
                    splashListener.adFail(slotId, sdkInfo, error.getErrorMsg());
                }
            }

            @Override
            public void onADLoaded(long l) {
                // A loaded splash is reported with adReady first. adReadyShow then decides whether
                // it is shown; a false answer returns before the statistic and showAd, leaving the
                // fetched ad unshown. With no splashListener the ad is always shown.
                LogUtil.logError("onADLoaded" + l);
                sdkInfo.setRequestEndTime(System.currentTimeMillis());
                if (splashListener != null) {
                    splashListener.adReady(slotId, sdkInfo);
                    boolean showAd = splashListener.adReadyShow(slotId, sdkInfo);
                    if (!showAd) {
                        return;
                    }
                }
                recordStatistics(placeId, 11);
                // Shows whatever SplashAD the field holds at this moment; a getSplashAd call made
                // after this one would have replaced it.
                if (splashAd != null) {
                    splashAd.showAd(viewContainer);
                }
            }

            @Override
            public void onADPresent() {
                LogUtil.logError("onADPresent");
                recordStatistics(placeId, 3);
                if (splashAd != null) {
                    // ECPM and its level are read at presentation and written into the SdkInfo
                    // before adShow, so the listener receives the price with the show event.
                    sdkInfo.setECPM(String.valueOf(splashAd.getECPM()));
                    sdkInfo.setECPMLevel(splashAd.getECPMLevel());
                }
                if (splashListener != null) {
                    splashListener.adShow(slotId, sdkInfo);
                }
            }

            @Override
            public void onADClicked() {
                LogUtil.logError("onADClicked");
                recordStatistics(placeId, 5);
                if (splashListener != null) {
                    splashListener.adClick(slotId, sdkInfo);
                }
            }

            @Override
            public void onADTick(long l) {
                LogUtil.logError("onADTick");
                if (splashListener != null) {
                    // The code treats l as milliseconds left and passes whole seconds to adTick.
                    // For example, 2500 becomes 2 and 900 becomes 0, and the 900 tick also
                    // dismisses the splash right after.
                    splashListener.adTick(slotId, sdkInfo, skipView, l / 1000);
                }
                if (l < 1000) {
                    dismissAd(slotId, sdkPlacementId, placeId);
                }
            }

            @Override
            public void onADExposure() {
                LogUtil.logError("onADExposure");
            }
        }, outTime);
        // Only fetches; onADLoaded later decides whether showAd puts the splash into
        // viewContainer.
        splashAd.fetchAdOnly();
    }

    @Override
    public void getNativeAd(int placeId, int slotId, long adPlaceId, int count,
                            String sdkPlacementId, int requestType, int position) {
        // The native request is served by getNativeAd2 with the same arguments.
        getNativeAd2(placeId, slotId, adPlaceId, count, sdkPlacementId, requestType, position);
    }

    @Override
    public void getNativeAd2(int placeId, int slotId, long adPlaceId, int count,
                             String sdkPlacementId, int requestType, int position) {
        // This request-level SdkInfo uses type code 2 and is the one passed to adSuccess or
        // adFail. Each loaded item later gets its own sub-record, so a show or click on one item
        // updates only that item's record. The start time is kept in a local so every sub-record
        // shares it.
        final SdkInfo sdkInfo = createSdkInfoDetailed(sdkPlacementId, placeId, 2, position);
        sdkInfo.setRequestTimes(requestType);
        final long requestStartTime = System.currentTimeMillis();
        sdkInfo.setRequestStartTime(requestStartTime);
        NativeADUnifiedListener nativeADUnifiedListener = new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                // The code reads size directly, so it depends on the SDK passing a list even when
                // it holds no ads. An empty list goes to the else branch as a failure.
                int size = list.size();

                if (size > 0) {
                    // The list is created on first use and only grows across requests, so resume
                    // and destroy reach every item loaded by this factory.
                    if (nativeAdDataList == null) {
                        nativeAdDataList = new ArrayList<>();
                    }
                    nativeAdDataList.addAll(list);
                    List<YoYoAd> ads = new ArrayList<>(size);
                    long requestEndTime = System.currentTimeMillis();
                    // Every item gets a sub-SdkInfo with the shared start time, one end time taken
                    // after the load, and the request count. It also gets a TencentAd wrapper and
                    // an event listener bound to that item.
                    for (NativeUnifiedADData adData : list) {
                        final SdkInfo subSdkInfo = createSdkInfoDetailed(
                                sdkPlacementId, placeId, sourceType, position);
                        subSdkInfo.setRequestStartTime(requestStartTime);
                        subSdkInfo.setRequestEndTime(requestEndTime);
                        subSdkInfo.setRequestTimes(requestType);
                        final TencentAd ad = new TencentAd(context, sdkPlacementId, adData);
                        ad.setSdkInfo(subSdkInfo);
                        // The anonymous listener captures this item's adData, subSdkInfo and
                        // wrapper, so each item's exposure, click and error events go to its own
                        // record and wrapper.
                        adData.setNativeAdEventListener(new NativeADEventListener() {
                            @Override
                            public void onADExposed() {
                                recordStatistics(placeId, 3);
                                if (adData != null) {
                                    // ECPM is copied at exposure time, so the sub-record carries a
                                    // price only after the item has been shown.
                                    subSdkInfo.setECPM(String.valueOf(adData.getECPM()));
                                    subSdkInfo.setECPMLevel(adData.getECPMLevel());
                                }
                                if (adView != null) {
                                    adView.adShow(subSdkInfo, slotId, adPlaceId);
                                }
                                // Exposure is reported twice: to the factory-wide adView with slot
                                // and place ids, and to the item's own wrapper.
                                ad.notifyAdShow(subSdkInfo, slotId, adPlaceId);
                            }

                            @Override
                            public void onADClicked() {
                                recordStatistics(placeId, 5);
                                if (adView != null) {
                                    adView.onAdClick(subSdkInfo, slotId, adPlaceId, null);
                                }
                                ad.notifyAdClick(subSdkInfo, slotId, adPlaceId, null);
                            }

                            @Override
                            public void onADError(AdError adError) {
                                recordStatistics(placeId, 4);
                                if (adError != null) {
                                    if (subSdkInfo != null) {
                                        subSdkInfo.setErrorCode(adError.getErrorCode());
                                    }
                                }
                                if (adView != null) {
                                    // An item error always reports the text "no ad"; the SDK error
                                    // code reaches the sub-record only when adError is non-null.
                                    adView.adFail(subSdkInfo, slotId, adPlaceId, "no ad");
                                }
                                ad.notifyAdFail(subSdkInfo, slotId, adPlaceId, "no ad");
                            }

                            @Override
                            public void onADStatusChanged() {
                            }
                        });
                        ads.add(ad);
                    }
                    // With isPrimary the whole list goes to adView together with the request-level
                    // SdkInfo, after code 11 is recorded. Otherwise the list is placed into the
                    // AdResult stored under resultKey, which this code expects to exist.
                    if (isPrimary) {
                        recordStatistics(placeId, 11);
                        if (adView != null) {
                            adView.adSuccess(sdkInfo, slotId, adPlaceId, ads);
                        }
                    } else {
                        AdResult result = adResults.get(resultKey);
                        result.setList(ads);
                    }
                } else {
                    // An empty but successful load is handled as a failure, marked with
                    // ERROR_CODE_103 and the message "no ad".
                    sdkInfo.setRequestEndTime(System.currentTimeMillis());
                    recordStatistics(placeId, 4);
                    if (sdkInfo != null) {
                        sdkInfo.setErrorCode(GmErrorCodes.ERROR_CODE_103);
                    }
                    if (adView != null) {
                        adView.adFail(sdkInfo, slotId, adPlaceId, "no ad");
                    }
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                if (adError != null) {
                    LogUtil.logError("onNoAD " + adError.getErrorMsg());
                }
                sdkInfo.setRequestEndTime(System.currentTimeMillis());
                // notifyAdFailed records the statistic, copies the SDK error code and reports the
                // SDK message to adView.
                notifyAdFailed(sdkInfo, adError, placeId, slotId, adPlaceId);
            }
        };
        NativeUnifiedAD adManager = new NativeUnifiedAD(context, sdkPlacementId, nativeADUnifiedListener);
        adManager.loadData(count);
    }

    /**
     * 信息流加载失败
     */
    private void notifyAdFailed(SdkInfo sdkInfo, AdError adError,
                                int placeId, int slotId, long adPlaceId) {
        // Shared failure path for the native and express listeners. When adError is null, no error
        // code is set and the message falls back to "no ad"; otherwise the SDK code and message
        // are passed on.
        recordStatistics(placeId, 4);
        if (adError != null) {
            if (sdkInfo != null) {
                sdkInfo.setErrorCode(adError.getErrorCode());
            }
        }
        if (adView != null) {
            adView.adFail(sdkInfo, slotId, adPlaceId,
                    adError != null ? adError.getErrorMsg() : "no ad");
        }
    }

    @Override
    public void getExpressAd(int placeId, int slotId, long adPlaceId, String sdkPlacementId,
                             int count, int viewWidth, int requestType, int position) {
        // Filled in onADLoaded and later searched by the exposure and click callbacks to find the
        // wrapper whose view fired the event.
        final List<YoYoAd> expressList = new ArrayList<>();
        // All express views from one load share this single SdkInfo, so an exposure on one view
        // overwrites the ECPM stored for the others.
        final SdkInfo sdkInfo = createSdkInfoDetailed(sdkPlacementId, placeId, sourceType, position);
        sdkInfo.setRequestStartTime(System.currentTimeMillis());
        sdkInfo.setRequestTimes(requestType);
        // Width is viewWidth converted from dp by DisplayUtil.dp2px; a non-positive viewWidth
        // requests MATCH_PARENT. Height is always WRAP_CONTENT. The new NativeExpressAD replaces
        // the earlier one in the field.
        nativeExpressAd = new NativeExpressAD(context,
                new ADSize(viewWidth > 0 ? DisplayUtil.dp2px(getContext(), viewWidth) :
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT),
                sdkPlacementId, new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onNoAD(AdError adError) {
                if (adError != null) {
                    LogUtil.logError("onNoAD " + adError.getErrorMsg());
                }
                sdkInfo.setRequestEndTime(System.currentTimeMillis());
                notifyAdFailed(sdkInfo, adError, placeId, slotId, adPlaceId);
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> viewList) {
                // Each returned view is wrapped in a TencentAd that keeps the view, so the
                // identity checks in onADExposure and onADClicked can find it later.
                for (NativeExpressADView expressADView : viewList) {
                    TencentAd ad = new TencentAd(sdkPlacementId, expressADView);
                    ad.setSdkInfo(sdkInfo);
                    expressList.add(ad);
                }
                sdkInfo.setRequestEndTime(System.currentTimeMillis());
                // Primary requests deliver the whole list to adView; non-primary ones store it in
                // the AdResult under resultKey. No load statistic is recorded on either path.
                if (isPrimary) {
                    if (adView != null) {
                        adView.adSuccess(sdkInfo, slotId, adPlaceId, expressList);
                    }
                } else {
                    AdResult result = adResults.get(resultKey);
                    result.setList(expressList);
                }
            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {
                LogUtil.logError("onRenderFail ");
                // A render failure on any single view reports the whole request as failed, using
                // ERROR_CODE_106 and "render fail".
                recordStatistics(placeId, 4);
                sdkInfo.setRequestEndTime(System.currentTimeMillis());
                if (sdkInfo != null) {
                    sdkInfo.setErrorCode(GmErrorCodes.ERROR_CODE_106);
                }
                if (adView != null) {
                    adView.adFail(sdkInfo, slotId, adPlaceId, "render fail");
                }
            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {
                recordStatistics(placeId, 3);
                if (adView != null) {
                    adView.adShow(sdkInfo, slotId, adPlaceId);
                }
                // Each loop pass writes the same exposed view's ECPM into the shared SdkInfo. Only
                // the wrapper whose stored view is the same object as the exposed view, compared
                // with ==, gets notifyAdShow.
                if (expressList != null) {
                    for (YoYoAd ad : expressList) {
                        if (nativeExpressADView != null) {
                            sdkInfo.setECPM(String.valueOf(nativeExpressADView.getECPM()));
                            sdkInfo.setECPMLevel(nativeExpressADView.getECPMLevel());
                        }
                        if (ad instanceof TencentAd && (
                                (TencentAd) ad).getNativeExpressView() == nativeExpressADView) {
                            ((TencentAd) ad).notifyAdShow(sdkInfo, slotId, adPlaceId);
                        }
                    }
                }
            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {
                recordStatistics(placeId, 5);
                if (adView != null) {
                    // The clicked view is passed to adView and to the matching wrapper, so
                    // listeners can tell which express view was clicked.
                    adView.onAdClick(sdkInfo, slotId, adPlaceId, nativeExpressADView);
                }
                if (expressList != null) {
                    for (YoYoAd ad : expressList) {
                        if (ad instanceof TencentAd && (
                                (TencentAd) ad).getNativeExpressView() == nativeExpressADView) {
                            ((TencentAd) ad).notifyAdClick(sdkInfo, slotId, adPlaceId, nativeExpressADView);
                        }
                    }
                }
            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {
            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
            }
        });
        // Applied before loadAD so that this load's video ads are capped.
        nativeExpressAd.setMaxVideoDuration(60); // 最大视频时长
        nativeExpressAd.loadAD(count);
    }
    
    /**
     * Builds full-width banner params for getBanner, both when the banner is attached directly and
     * when it is stored in an AdViewHolder.
     */
    private FrameLayout.LayoutParams createBannerLayoutParams() {
        Point point = new Point();
        // Requires context to be an Activity. The display size is in pixels, so the
        // banner spans the full screen width.
        Activity activity = (Activity) context;
        activity.getWindowManager().getDefaultDisplay().getSize(point);
        // Height is the width divided by 6.4, rounded. For example, a 1080 px wide display gives
        // 168.75, rounded to 169 px, so the params are 1080 by 169.
        int bannerHeight = Math.round(point.x / 6.4f);

        return new FrameLayout.LayoutParams(point.x, bannerHeight);
    }
    
    @Override
    public void getBanner(int placeId, int slotId, long adPlaceId, String sdkPlacementId,
                          ViewGroup viewContainer, int bannerW, int bannerH,
                          int requestType, int position) {
        // Without an Activity the banner cannot be built or sized. The request fails at once with
        // ERROR_CODE_105 and "must in activity", and no start time is stamped. If bannerListener
        // is null, the method returns without any report.
        if (!(context instanceof Activity)) {
            if (bannerListener != null) {
                SdkInfo sdkInfo = createSdkInfoDetailed(sdkPlacementId, placeId, 3, position);
                sdkInfo.setRequestTimes(requestType);
                if (sdkInfo != null) {
                    sdkInfo.setErrorCode(GmErrorCodes.ERROR_CODE_105);
                }
                bannerListener.adFail(sdkInfo, slotId, adPlaceId, "must in activity");
            }
            return;
        }
        final SdkInfo sdkInfo = createSdkInfoDetailed(sdkPlacementId, placeId, 3, position);
        sdkInfo.setRequestStartTime(System.currentTimeMillis());
        sdkInfo.setRequestTimes(requestType);
        // Kept in the field so onADReceive can attach or hand out this view and destroy can
        // release it; a later getBanner replaces it.
        bannerView = new UnifiedBannerView((Activity) context,
                sdkPlacementId, new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError adError) {
                if (adError != null) {
                    LogUtil.logError("onNoAD " + adError.getErrorMsg());
                }
                sdkInfo.setRequestEndTime(System.currentTimeMillis());
                recordStatistics(placeId, 4);
                if (adError != null) {
                    if (sdkInfo != null) {
                        sdkInfo.setErrorCode(adError.getErrorCode());
                    }
                }
                if (bannerListener != null) {
                    bannerListener.adFail(sdkInfo, slotId, adPlaceId, adError.getErrorMsg());
                }
            }

            @Override
            public void onADReceive() {
                sdkInfo.setRequestEndTime(System.currentTimeMillis());
                // Primary: adSuccess is sent first, code 11 is recorded, then the container is
                // cleared, given the banner at full-width size and made visible. Non-primary: the
                // view and its params are stored as an AdViewHolder in the AdResult under
                // resultKey, and nothing is attached.
                if (isPrimary) {
                    if (bannerListener != null) {
                        bannerListener.adSuccess(sdkInfo, slotId, adPlaceId);
                    }
                    recordStatistics(placeId, 11);
                    if (bannerView != null) {
                        viewContainer.removeAllViews();
                        viewContainer.addView(bannerView, createBannerLayoutParams());
                        viewContainer.setVisibility(View.VISIBLE);
                    }
                } else {
                    AdResult result = adResults.get(resultKey);
                    result.setYYBannerAd(new AdViewHolder(bannerView,
                            createBannerLayoutParams()));
                }
            }

            @Override
            public void onADExposure() {
                recordStatistics(placeId, 3);
                if (bannerView != null) {
                    // ECPM is read from the field at exposure and stored before adShow is sent.
                    sdkInfo.setECPM(String.valueOf(bannerView.getECPM()));
                    sdkInfo.setECPMLevel(bannerView.getECPMLevel());
                }
                if (bannerListener != null) {
                    bannerListener.adShow(sdkInfo, slotId, adPlaceId);
                }
            }

            @Override
            public void onADClosed() {
                if (bannerListener != null) {
                    bannerListener.adDismissed(sdkInfo, slotId, adPlaceId);
                }
            }

            @Override
            public void onADClicked() {
                recordStatistics(placeId, 5);
                if (bannerListener != null) {
                    bannerListener.adClick(sdkInfo, slotId, adPlaceId);
                }
            }

            @Override
            public void onADLeftApplication() {
                LogUtil.logError("onADLeftApplication");
            }
        });
        bannerView.loadAD();
    }

    @Override
    public void getInteraction(int placeId, int slotId, long adPlaceId, String sdkPlacementId,
                               int requestType, int position) {
        // An Activity context is used only while it is not finishing. Otherwise the context is
        // wrapped in an AdActivity, so the interstitial is always built from some Activity.
        Activity activity = context instanceof Activity ? (Activity) context : null;
        if (activity == null || activity.isFinishing()) {
            activity = new AdActivity(context);
        }
        // Type code 4 marks an interstitial request. The wrapper is created up front so every
        // callback, including failures, can notify it.
        final SdkInfo sdkInfo = createSdkInfoDetailed(sdkPlacementId, placeId, 4, position);
        sdkInfo.setRequestStartTime(System.currentTimeMillis());
        sdkInfo.setRequestTimes(requestType);
        final TencentAd ad = new TencentAd(activity, sdkPlacementId);
        ad.setSdkInfo(sdkInfo);

        // This request keeps its own guard and ad reference so the first onRenderSuccess of this
        // request reports adReady with its own ad.
        final boolean[] rendered = {false};
        // A one-element array lets the anonymous listener read a value set after construction,
        // because captured locals must be effectively final. Callbacks that run before the
        // assignment below see null and skip ECPM.
        final UnifiedInterstitialAD[] requestAd = new UnifiedInterstitialAD[1];
        // The field holds only the newest interstitial, and destroy closes and destroys only that
        // one; each listener instead reads its own request's object through requestAd.
        interstitialAd = new UnifiedInterstitialAD(activity, sdkPlacementId,
                new UnifiedInterstitialADListener() {
                    @Override
                    public void onNoAD(AdError adError) {
                        adCallbackReceived = true;
                        // Statistics go straight to AnalysisUtils using the ad id mapped to
                        // placeId, with 0L when adIds has no entry.
                        AnalysisUtils.addStatistics(placeId, adIds.get(placeId, 0L), 4);
                        sdkInfo.setRequestEndTime(System.currentTimeMillis());
                        if (adError != null) {
                            if (sdkInfo != null) {
                                sdkInfo.setErrorCode(adError.getErrorCode());
                            }
                        }
                        if (interactionListener != null) {
                            // Failure is reported to the factory-wide interactionListener and to
                            // this request's wrapper, both with the SDK message.
                            interactionListener.adFail(sdkInfo, slotId, adError.getErrorMsg());
                        }
                        ad.notifyAdFail(sdkInfo, slotId, adPlaceId, adError.getErrorMsg());
                    }

                    @Override
                    public void onADReceive() {

                    }

                    @Override
                    public void onVideoCached() {

                    }

                    @Override
                    public void onADOpened() {
                        adCallbackReceived = true;
                        LogUtil.logDebug("TencentAdFactory",
                                "Interaction onADOpened adPlaceId = " + sdkPlacementId);
                    }

                    @Override
                    public void onADExposure() {
                        adCallbackReceived = true;
                        LogUtil.logDebug("TencentAdFactory",
                                "Interaction onADExposure adPlaceId =" + sdkPlacementId);
                        // Exposure records the statistic, copies this request's ECPM, and notifies
                        // the wrapper before the listener.
                        AnalysisUtils.addStatistics(placeId, adIds.get(placeId, 0L), 3);
                        if (requestAd[0] != null) {
                            sdkInfo.setECPM(String.valueOf(requestAd[0].getECPM()));
                            sdkInfo.setECPMLevel(requestAd[0].getECPMLevel());
                        }
                        if (ad != null) {
                            ad.notifyAdShow(sdkInfo, slotId, adPlaceId);
                        }
                        if (interactionListener != null) {
                            interactionListener.adShow(sdkInfo, slotId);
                        }
                    }

                    @Override
                    public void onADClicked() {
                        AnalysisUtils.addStatistics(placeId, adIds.get(placeId, 0L), 5);
                        if (interactionListener != null) {
                            interactionListener.adClick(sdkInfo, slotId);
                        }
                        // Clicks are recorded and passed to both listener and wrapper, with no
                        // view argument.
                        ad.notifyAdClick(sdkInfo, slotId, adPlaceId, null);
                    }

                    @Override
                    public void onADLeftApplication() {
                        LogUtil.logDebug("TencentAdFactory",
                                "Interaction onADLeftApplication adPlaceId = " + sdkPlacementId);
                    }

                    @Override
                    public void onADClosed() {
                        if (interactionListener != null) {
                            interactionListener.adDismissed(sdkInfo, slotId);
                        }
                        // Close is forwarded to both the listener and the wrapper; no statistic is
                        // recorded.
                        ad.notifyAdDismissed(sdkInfo, slotId, adPlaceId);
                    }

                    @Override
                    public void onRenderSuccess() {
                        // The end time is updated on every render success, but the rest of the
                        // block runs only for the first one. That first pass attaches this
                        // request's SDK object to the wrapper, sets its ECPM, and sends adReady
                        // with the wrapper that the caller then shows.
                        sdkInfo.setRequestEndTime(System.currentTimeMillis());
                        if (!rendered[0]) {
                            rendered[0] = true;
                            adCallbackReceived = true;
                            ad.setUnifiedInterstitialAd(requestAd[0]);
                            if (requestAd[0] != null) {
                                ad.setEcpm(String.valueOf(requestAd[0].getECPM()));
                            }
                            if (interactionListener != null) {
                                interactionListener.adReady(sdkInfo, slotId, ad);
                            }
                        }
                    }

                    @Override
                    public void onRenderFail() {
                        // Render failure ends the request with "render fail" but records no
                        // statistic and sets no error code.
                        sdkInfo.setRequestEndTime(System.currentTimeMillis());
                        if (interactionListener != null) {
                            interactionListener.adFail(sdkInfo, slotId, "render fail");
                        }
                        ad.notifyAdFail(sdkInfo, slotId, adPlaceId, "render fail");
                    }
                });
        // Assigned right after construction and before loadAD, so the load callbacks can reach
        // this request's SDK object.
        requestAd[0] = interstitialAd;
        interstitialAd.loadAD();
    }

    @Override
    public void getInteraction2(int placeId, int slotId, long adPlaceId, String sdkPlacementId,
                                int requestType, int position) {
        // Type code 5 marks the full-screen request. The start time is stamped only after the
        // Activity is chosen, just before the listener is built.
        final SdkInfo sdkInfo = createSdkInfoDetailed(sdkPlacementId, placeId, 5, position);
        sdkInfo.setRequestTimes(requestType);
        Activity activity = context instanceof Activity ? (Activity) context : null;
        if (activity == null || activity.isFinishing()) {
            // Same rule as getInteraction: a missing or finishing Activity is replaced by an
            // AdActivity wrapping the context.
            activity = new AdActivity(context);
        }
        sdkInfo.setRequestStartTime(System.currentTimeMillis());

        // Like getInteraction, this request keeps its own render guard and ad reference. The ad
        // is stored with setFullScreenAd and loaded with loadFullScreenAD instead of the
        // interstitial variants.
        final boolean[] rendered = {false};
        final UnifiedInterstitialAD[] requestAd = new UnifiedInterstitialAD[1];
        final TencentAd ad = new TencentAd(activity, sdkPlacementId);
        ad.setSdkInfo(sdkInfo);
        interstitialAd = new UnifiedInterstitialAD(activity, sdkPlacementId,
                new UnifiedInterstitialADListener() {
                    @Override
                    public void onNoAD(AdError adError) {
                        adCallbackReceived = true;
                        sdkInfo.setRequestEndTime(System.currentTimeMillis());
                        // Statistics use the mapped ad id, or 0L when adIds has no entry.
                        AnalysisUtils.addStatistics(placeId, adIds.get(placeId, 0L), 4);
                        if (adError != null) {
                            if (sdkInfo != null) {
                                sdkInfo.setErrorCode(adError.getErrorCode());
                            }
                        }
                        if (interactionListener != null) {
                            interactionListener.adFail(sdkInfo, slotId, adError.getErrorMsg());
                        }
                        ad.notifyAdFail(sdkInfo, slotId, adPlaceId, adError.getErrorMsg());
                    }

                    @Override
                    public void onADReceive() {

                    }

                    @Override
                    public void onVideoCached() {

                    }

                    @Override
                    public void onADOpened() {
                        adCallbackReceived = true;
                        LogUtil.logDebug("TencentAdFactory",
                                "Interaction onADOpened adPlaceId = " + sdkPlacementId);
                    }

                    @Override
                    public void onADExposure() {
                        adCallbackReceived = true;
                        LogUtil.logDebug("TencentAdFactory",
                                "Interaction onADExposure adPlaceId = " + sdkPlacementId);
                        AnalysisUtils.addStatistics(placeId, adIds.get(placeId, 0L), 3);
                        // ECPM comes from this request's own object, not the shared field, which a
                        // newer request may already have replaced.
                        if (requestAd[0] != null) {
                            sdkInfo.setECPM(String.valueOf(requestAd[0].getECPM()));
                            sdkInfo.setECPMLevel(requestAd[0].getECPMLevel());
                        }
                        if (ad != null) {
                            ad.notifyAdShow(sdkInfo, slotId, adPlaceId);
                        }
                        if (interactionListener != null) {
                            interactionListener.adShow(sdkInfo, slotId);
                        }
                    }

                    @Override
                    public void onADClicked() {
                        AnalysisUtils.addStatistics(placeId, adIds.get(placeId, 0L), 5);
                        if (interactionListener != null) {
                            interactionListener.adClick(sdkInfo, slotId);
                        }
                        ad.notifyAdClick(sdkInfo, slotId, adPlaceId, null);
                    }

                    @Override
                    public void onADLeftApplication() {
                        LogUtil.logDebug("TencentAdFactory",
                                "Interaction onADLeftApplication adPlaceId = " + sdkPlacementId);
                    }

                    @Override
                    public void onADClosed() {
                        if (interactionListener != null) {
                            interactionListener.adDismissed(sdkInfo, slotId);
                        }
                        ad.notifyAdDismissed(sdkInfo, slotId, adPlaceId);
                    }

                    @Override
                    public void onRenderSuccess() {
                        sdkInfo.setRequestEndTime(System.currentTimeMillis());
                        // Only the first render success attaches the ad with setFullScreenAd and
                        // reports adReady; later ones only move the end time.
                        if (!rendered[0]) {
                            rendered[0] = true;
                            adCallbackReceived = true;
                            ad.setFullScreenAd(requestAd[0]);
                            if (requestAd[0] != null) {
                                ad.setEcpm(String.valueOf(requestAd[0].getECPM()));
                            }
                            if (interactionListener != null) {
                                interactionListener.adReady(sdkInfo, slotId, ad);
                            }
                        }
                    }

                    @Override
                    public void onRenderFail() {
                        sdkInfo.setRequestEndTime(System.currentTimeMillis());
                        if (interactionListener != null) {
                            interactionListener.adFail(sdkInfo, slotId, "render fail");
                        }
                        ad.notifyAdFail(sdkInfo, slotId, adPlaceId, "render fail");
                    }
                });
        // As in getInteraction, the object is put in requestAd before loading so onRenderSuccess
        // can attach it.
        requestAd[0] = interstitialAd;
        interstitialAd.loadFullScreenAD();
    }

    @Override
    public void getRewardVideo(int placeId, int slotId, long adPlaceId, String sdkPlacementId,
                               String userId, String extra, int rewardAmount,
                               int requestType, int position) {
        // Passes isCallbackReady false, so this form reports success from onADLoad, without
        // waiting for the video to be cached.
        getRewardVideo(placeId, slotId, adPlaceId, sdkPlacementId, userId, extra, rewardAmount,
                false, requestType, position);
    }

    @Override
    public void getRewardVideo(final int placeId, final int slotId, final long adPlaceId,
                               final String sdkPlacementId, String userId, String extra,
                               int rewardAmount, final boolean isCallbackReady,
                               int requestType, int position) {
        // Type code 6 marks a reward video request. The wrapper is created now, and the SDK object
        // is attached to it only when success is reported.
        final SdkInfo sdkInfo = createSdkInfoDetailed(sdkPlacementId, placeId, 6, position);
        sdkInfo.setRequestStartTime(System.currentTimeMillis());
        sdkInfo.setRequestTimes(requestType);
        final TencentAd ad = new TencentAd(context, sdkPlacementId);
        ad.setSdkInfo(sdkInfo);
        // Each request keeps its own RewardVideoAD here, while the video field always points to
        // the newest one. Callbacks of an older request therefore still use their own object.
        final RewardVideoAD[] requestVideo = new RewardVideoAD[1];
        // Filled before loading because the callbacks read this request's video when they report
        // success and ECPM.
        video = new RewardVideoAD(context, sdkPlacementId, new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                LogUtil.logError("te_onADLoad");
                sdkInfo.setRequestEndTime(System.currentTimeMillis());
                // isCallbackReady picks which callback delivers the result: false here on load,
                // true in onVideoCached. With isPrimary, the SDK object is attached to the wrapper
                // and adSuccess is sent only when a listener exists, though code 11 is recorded
                // either way. Without isPrimary, a RewardVideoAdWrapper is stored in the AdResult
                // under resultKey.
                if (!isCallbackReady && requestVideo[0] != null) {
                    if (isPrimary) {
                        if (rewardVideoListener != null) {
                            ad.setRewardVideoAd(requestVideo[0]);
                            rewardVideoListener.adSuccess(sdkInfo, slotId, adPlaceId, ad);
                        }
                        recordStatistics(placeId, 11);
                    } else {
                        AdResult result = adResults.get(resultKey);
                        result.setYYRewardVideoAd(new RewardVideoAdWrapper(requestVideo[0]));
                    }
                }
            }

            @Override
            public void onVideoCached() {
                LogUtil.logError("te_onVideoCached");
                sdkInfo.setRequestEndTime(System.currentTimeMillis());
                // Mirror of onADLoad for isCallbackReady true. Both callbacks update the end time,
                // so with this option the recorded duration includes caching.
                if (isCallbackReady && requestVideo[0] != null) {
                    if (isPrimary) {
                        if (rewardVideoListener != null) {
                            ad.setRewardVideoAd(requestVideo[0]);
                            rewardVideoListener.adSuccess(sdkInfo, slotId, adPlaceId, ad);
                        }
                        recordStatistics(placeId, 11);
                    } else {
                        AdResult result = adResults.get(resultKey);
                        result.setYYRewardVideoAd(new RewardVideoAdWrapper(requestVideo[0]));
                    }
                }
            }

            @Override
            public void onADShow() {
                // ECPM is taken from this request's video when the ad starts showing, before
                // adShow reaches the listener and the wrapper.
                if (requestVideo[0] != null) {
                    sdkInfo.setECPM(String.valueOf(requestVideo[0].getECPM()));
                    sdkInfo.setECPMLevel(requestVideo[0].getECPMLevel());
                }
                if (rewardVideoListener != null) {
                    rewardVideoListener.adShow(sdkInfo, slotId, adPlaceId);
                }
                LogUtil.logError("te_onADShow");
                ad.notifyAdShow(sdkInfo, slotId, adPlaceId);
            }

            @Override
            public void onADExpose() {
                // Exposure only records the statistic; listener and wrapper notifications are sent
                // from onADShow.
                recordStatistics(placeId, 3);
            }

            @Override
            public void onReward(Map<String, Object> map) {
                // The SDK's reward map is not read; the listener always receives an empty list for
                // the reward data.
                recordStatistics(placeId, 12);
                if (rewardVideoListener != null) {
                    rewardVideoListener.adRewardVerify(sdkInfo, slotId,
                            adPlaceId, new ArrayList<>());
                }
                if (ad != null) {
                    ad.notifyRewardVerify(sdkInfo, slotId, adPlaceId);
                }
            }

            @Override
            public void onADClick() {
                if (rewardVideoListener != null) {
                    rewardVideoListener.adClick(sdkInfo, slotId, adPlaceId);
                }
                recordStatistics(placeId, 5);
                ad.notifyAdClick(sdkInfo, slotId, adPlaceId, null);
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onADClose() {
                LogUtil.logError("te_onADClose");
                if (rewardVideoListener != null) {
                    rewardVideoListener.adClose(sdkInfo, slotId, adPlaceId);
                }
                ad.notifyAdDismissed(sdkInfo, slotId, adPlaceId);
            }

            @Override
            public void onError(AdError adError) {
                // The message defaults to "ad fail" when adError is null and otherwise takes the
                // SDK message. The same text goes to the listener and the wrapper.
                String msg = "ad fail";
                if (adError != null) {
                    msg = adError.getErrorMsg();
                    LogUtil.logError("onError " + adError.getErrorMsg());
                }
                sdkInfo.setRequestEndTime(System.currentTimeMillis());
                recordStatistics(placeId, 4);
                if (adError != null) {
                    if (sdkInfo != null) {
                        sdkInfo.setErrorCode(adError.getErrorCode());
                    }
                }
                if (rewardVideoListener != null) {
                    rewardVideoListener.adFail(sdkInfo, slotId, adPlaceId, msg);
                }
                ad.notifyAdFail(sdkInfo, slotId, adPlaceId, msg);
            }
        });
        requestVideo[0] = video;
        video.loadAD();
    }


    @Override
    public void resume() {
        // Resumes every stored native item across all earlier native requests; express, banner,
        // interstitial and reward objects are not touched here.
        if (nativeAdDataList != null) {
            for (NativeUnifiedADData adData : nativeAdDataList) {
                if (adData != null) {
                    adData.resume();
                }
            }
        }
    }

    @Override
    public void destroy() {
        // The base class is cleaned up first. The SDK releases that follow share one try block, so
        // an exception in any step skips all later steps and is only printed.
        super.destroy();
        try {
            if (bannerView != null) {
                bannerView.destroy();
                bannerView = null;
            }
            if (interstitialAd != null) {
                // The interstitial is closed before it is destroyed, and the field is cleared.
                // Only the newest interstitial or full-screen request is reached this way.
                interstitialAd.close();
                interstitialAd.destroy();
                interstitialAd = null;
            }
            if (nativeExpressAd != null) {
                // The express loader is only dropped from the field; no SDK method is called on
                // it.
                nativeExpressAd = null;
            }
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
                disposable = null;
            }

            // Every stored native item is destroyed, but the list keeps its references, so a later
            // resume would iterate over the destroyed items.
            if (nativeAdDataList != null) {
                for (NativeUnifiedADData adData : nativeAdDataList) {
                    if (adData != null) {
                        adData.destroy();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Package-level helper that returns a new VideoOption on each call. It also turns the detail
     * page on and user control off in addition to the commented settings, and passes 1 as the
     * autoplay policy.
     */
    static VideoOption buildVideoOption() {
        VideoOption.Builder builder = new VideoOption.Builder()
                .setAutoPlayPolicy(1) //设置播放策略
                .setAutoPlayMuted(true) //设置自动播放情况下是否静音
                .setNeedCoverImage(true) //设置是否显示封面
                .setNeedProgressBar(true) //设置播放时进度条显示的开关
                .setEnableDetailPage(true)
                .setEnableUserControl(false);

        return builder.build();
    }
}
