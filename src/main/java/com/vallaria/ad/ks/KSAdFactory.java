/*
 * Connects the KsAdSDK load manager to the app's ad framework by overriding the EmptyAdFactory
 * request methods for splash, native, feed-style express, full-screen interstitial and reward
 * video ads. Each request builds an SdkInfo with a start time and order, builds a KsScene from the
 * numeric placement id, and then loads asynchronously. SDK callbacks are turned into calls on the
 * inherited splash, native, interaction or reward listeners, and loaded ads are wrapped in
 * KsYoYoAd objects. When the inherited isPrimary flag is false, native, express and reward results
 * are stored in the inherited adResults slot instead of being sent to a listener. The adList field
 * holds the latest native or express batch so that destroy can release it.
 */
package com.vallaria.ad.ks;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.confusion.EmptyAdFactory;
import com.vallaria.ad.confusion.RewardVideoAdWrapper;
import com.vallaria.ad.main.IAdClick;
import com.vallaria.ad.main.YoYoAd;
import com.vallaria.ad.utils.CircleBarView;
import com.vallaria.yoyoplat.util.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Every request method uses the load manager captured at construction; when it is null, the method
 * sends a single "not init" failure to the matching listener, if one is set, and loads nothing.
 */
public class KSAdFactory extends EmptyAdFactory {

    /**
     * Replaced, not appended, on every successful native or express load, so it only ever holds
     * the wrappers from the most recent batch; destroy releases just those.
     */
    private List<YoYoAd> adList;
    /**
     * Log tag used by the splash, full-screen and reward callbacks; the native and express paths
     * log under the literal "LogUtil" instead.
     */
    private String tag = KSAdFactory.class.getSimpleName();
    /**
     * Assigned once when the instance is created and final, so a null here stays null for this
     * factory's lifetime and every request takes its "not init" branch.
     */
    private final KsLoadManager loadManager = KsAdSDK.getLoadManager();


    public KSAdFactory(Context context) {
        super(context);
    }

    /**
     * Overload without an Activity; it forwards every argument to the full overload with a null
     * activity, which that overload does not read.
     */
    @Override
    public void getSplashAd(int adType, int position, long timeout, String placeId, ViewGroup
            viewGroup, View view, double accuracy, boolean isMainAd, int maxError, int order, int sdkPriority) {
        getSplashAd(null, adType, position, timeout, placeId, viewGroup, view, accuracy, isMainAd, maxError, order, sdkPriority);
    }

    /**
     * The view argument is treated as a skip control: it is hidden while loading and gets a click
     * handler only once the ad starts showing. The listener can veto display through adReadyShow
     * after the load succeeds.
     */
    @Override
    public void getSplashAd(Activity activity, int adType, int position, long timeout, String placeId, ViewGroup
            viewGroup, View view, double accuracy, boolean isMainAd, int maxError, int order, int sdkPriority) {
        // The request end time is stamped later in whichever callback finishes the request, so the
        // start time must be set before loading begins.
        SdkInfo sdkInfo = createSdkInfoDetailed(placeId, adType, 1, sdkPriority);
        sdkInfo.setRequestStartTime(System.currentTimeMillis());
        sdkInfo.setRequestTimes(order);
        // Long.parseLong below throws NumberFormatException for a non-numeric placeId, and no
        // listener is notified in that case.
        if (loadManager != null) {
            // The skip control stays hidden during the request; the SDK's own onAdShowStart
            // callback is where it becomes clickable. A null view would throw here.
            view.setVisibility(View.GONE);
            // When the skip control is a CircleBarView, it is preset to a full ring with drawing
            // on before the ad appears; onAdShowStart then restarts it through setProgressNum.
            if (view instanceof CircleBarView) {
                ((CircleBarView) view).setProgress(100.0F);
                ((CircleBarView) view).setIsDraw(true);
            }
            KsScene scene = new KsScene.Builder(Long.parseLong(placeId)).build();
            // The callbacks run later on the SDK's schedule, so sdkInfo, position, placeId and the
            // views are captured by the anonymous listener.
            loadManager.loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
                @Override
                public void onError(int i, String s) {
                    LogUtil.logError(tag, "onError " + s);
                    recordStatistics(adType, 4);
                    sdkInfo.setRequestEndTime(System.currentTimeMillis());
                    if (splashListener != null) {
                        splashListener.adFail(position, sdkInfo, s);
                    }
                }

                @Override
                public void onRequestResult(int i) {
                    LogUtil.logError(tag, "开屏广告请求填充 " + i);
                }

                @Override
                public void onSplashScreenAdLoad(KsSplashScreenAd ad) {
                    if (splashListener != null) {
                        // When the listener returns false, the method returns before the end time
                        // is stamped and before the view is built, so the loaded ad is never shown
                        // or reported as ready.
                        if (!splashListener.adReadyShow(position, sdkInfo)) {
                            LogUtil.logError(tag, "getSplashAd 不需要展示");
                            return;
                        }
                    }
                    LogUtil.logError(tag, "onADLoaded " + ad);

                    // adReady is called before the view is created, so the listener sees a
                    // finished SdkInfo while viewGroup still holds its old content.
                    sdkInfo.setRequestEndTime(System.currentTimeMillis());
                    if (splashListener != null) {
                        splashListener.adReady(position, sdkInfo);
                    }
                    // getView attaches the interaction callbacks, which run after the view is
                    // added below and report click, show, skip and end events through the splash
                    // listener.
                    View view1 = ad.getView(context, new KsSplashScreenAd.SplashScreenAdInteractionListener() {
                        @Override
                        public void onAdClicked() {
                            LogUtil.logError(tag, "onAdClicked " + ad);
                            recordStatistics(adType, 5);
                            if (splashListener != null) {
                                splashListener.adClick(position, sdkInfo);
                            }
                        }

                        @Override
                        public void onAdShowError(int code, String message) {
                            LogUtil.logError(tag, "onAdShowError " + message);
                            recordStatistics(adType, 4);
                            if (splashListener != null) {
                                splashListener.adFail(position, sdkInfo, message);
                            }
                        }

                        @Override
                        public void onAdShowEnd() {
                            LogUtil.logError(tag, "onAdShowEnd ");
                            // A natural end passes false to dismissAdWithFlag, while onSkippedAd
                            // passes true, so the base class can tell the two endings apart.
                            dismissAdWithFlag(position, false, placeId, adType);
                        }

                        @Override
                        public void onAdShowStart() {
                            LogUtil.logError(tag, "onAdShowStart ");
                            // eCPM is read only once the ad actually starts showing and is written
                            // into the shared sdkInfo before adShow, so the listener sees the
                            // value.
                            if (ad != null) {
                                sdkInfo.setECPM(String.valueOf(ad.getECPM()));
                            }
                            if (splashListener != null) {
                                splashListener.adShow(position, sdkInfo);
                            }
                            // The skip control becomes clickable only here; a tap before the ad
                            // starts showing does nothing.
                            view.setOnClickListener(v -> onSkipClicked(adType, position, placeId, v));

                            // For a CircleBarView, setProgressNum(100.0F, 5000) restarts the ring
                            // animation once the ad is on screen.
                            if (view instanceof CircleBarView) {
                                ((CircleBarView) view).setProgressNum(100.0F, 5000);
                            }
                        }

                        // A skip tap runs onSkippedAd first, which calls dismissAdWithFlag with
                        // true, then records the skip statistic, then calls dismissAd; both
                        // dismiss paths therefore run for one tap.
                        private void onSkipClicked(int adType, int position, String placeId, View v) {
                            onSkippedAd();
                            recordStatistics(adType, 6);
                            dismissAd(position, placeId, adType);
                        }

                        @Override
                        public void onSkippedAd() {
                            LogUtil.logError(tag, "onSkippedAd ");
                            dismissAdWithFlag(position, true, placeId, adType);
                        }

                        @Override
                        public void onDownloadTipsDialogShow() {
                            LogUtil.logError(tag, "onDownloadTipsDialogShow");
                        }

                        @Override
                        public void onDownloadTipsDialogDismiss() {
                            LogUtil.logError(tag, "onDownloadTipsDialogDismiss");
                        }

                        @Override
                        public void onDownloadTipsDialogCancel() {
                            LogUtil.logError(tag, "onDownloadTipsDialogCancel");
                        }
                    });
                    // Removing all children before adding ensures the splash view is the
                    // container's only child and fills it through the MATCH_PARENT layout params.
                    viewGroup.removeAllViews();
                    view1.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    viewGroup.addView(view1);
                }
            });
        } else {
            // With no load manager the splash listener still gets one failure, so the caller can
            // fall through to another source.
            if (splashListener != null) {
                splashListener.adFail(position, sdkInfo, "not init");
            }
        }
    }

    /**
     * Loads up to num native ads in one request. The success path wraps each ad with its own
     * SdkInfo and hands the whole list to the listener, or stores it in adResults when this
     * factory is not primary.
     */
    @Override
    public void getNativeAd(int adType, int position, long timeout, int num, String placeId, int order, int sdkPriority) {
        // This sdkInfo describes the batch request and is the one passed to adSuccess and adFail;
        // each loaded ad also gets its own copy made in the loop.
        SdkInfo sdkInfo = createSdkInfoDetailed(placeId, adType, 2, sdkPriority);
        // startTime is final and copied into every per-ad SdkInfo, so each ad reports the same
        // request start time as the batch.
        final long startTime = System.currentTimeMillis();
        sdkInfo.setRequestStartTime(startTime);
        sdkInfo.setRequestTimes(order);
        if (loadManager != null) {
            // adNum(num) caps how many ads the SDK returns; the loop below wraps however many
            // actually arrive.
            KsScene scene = new KsScene.Builder(Long.parseLong(placeId)).adNum(num).build();
            loadManager.loadNativeAd(scene, new KsLoadManager.NativeAdListener() {
                @Override
                public void onError(int i, String s) {
                    LogUtil.logError("LogUtil", "yoyo ad ks fail " + s);
                    recordStatistics(adType, 4);
                    sdkInfo.setRequestEndTime(System.currentTimeMillis());
                    // Unlike the other callbacks, this call does not check nativeListener for null
                    // before using it.
                    nativeListener.adFail(sdkInfo, position, timeout, s);
                }

                @Override
                public void onNativeAdLoad(List<KsNativeAd> list) {
                    sdkInfo.setRequestEndTime(System.currentTimeMillis());
                    // An empty or null list counts as a failure and reports "no ad", so adSuccess
                    // is only ever called with at least one wrapper.
                    if (list != null && !list.isEmpty()) {
                        // A new list replaces the previous batch; ads from an earlier load are no
                        // longer reachable through adList.
                        adList = new ArrayList<>();
                        for (KsNativeAd ad : list) {
                            // Each ad gets its own SdkInfo, so clicks and shows are reported per
                            // ad and one ad's eCPM does not overwrite another's. For example, a
                            // batch of three produces three SdkInfo objects that share startTime
                            // and order but each get their own end time.
                            SdkInfo sdkInfo1 = createSdkInfoDetailed(placeId, adType, 2, sdkPriority);
                            sdkInfo1.setRequestStartTime(startTime);
                            sdkInfo1.setRequestTimes(order);
                            sdkInfo1.setRequestEndTime(System.currentTimeMillis());
                            // The wrapper keeps the placement id with the raw native ad; the
                            // listener set next is how the wrapper reports user interaction back
                            // to this factory.
                            KsYoYoAd adWrapper = new KsYoYoAd(context, placeId, ad);
                            adWrapper.setAdClickListener(new IAdClick() {
                                @Override
                                public void onAdClick(View view) {
                                    // A click records the click statistic, then tells the factory
                                    // listener and then the wrapper's own listeners, both with the
                                    // per-ad SdkInfo and the clicked view.
                                    recordStatistics(adType, 5);
                                    if (nativeListener != null) {
                                        nativeListener.onAdClick(sdkInfo1, position, timeout, view);
                                    }
                                    if (adWrapper != null) {
                                        adWrapper.notifyAdClick(sdkInfo1, position, timeout, view);
                                    }
                                }

                                @Override
                                public void onAdShow() {
                                    // On show, eCPM is copied into the per-ad SdkInfo before
                                    // either listener is told, so both see the price of the ad
                                    // that was displayed.
                                    recordStatistics(adType, 3);
                                    if (ad != null) {
                                        sdkInfo1.setECPM(String.valueOf(ad.getECPM()));
                                    }
                                    if (nativeListener != null) {
                                        nativeListener.adShow(sdkInfo1, position, timeout);
                                    }
                                    if (adWrapper != null) {
                                        adWrapper.notifyAdShow(sdkInfo1, position, timeout);
                                    }
                                }
                            });
                            adWrapper.setSdkInfo(sdkInfo1);
                            adList.add(adWrapper);
                        }

                        // Primary factories record the success statistic and deliver at once;
                        // non-primary factories only store the list and record nothing here.
                        if (isPrimary) {
                            recordStatistics(adType, 11);
                            if (nativeListener != null) {
                                nativeListener.adSuccess(sdkInfo, position, timeout, adList);
                            }
                        } else {
                            // The slot is chosen by the factory's own position field, not the
                            // position argument of this call, so the result lands wherever the
                            // base class assigned this factory.
                            adResults.get(KSAdFactory.this.position).setList(adList);
                        }

                    } else {
                        LogUtil.logError("LogUtil", "yoyo ad ks fail no ad");
                        recordStatistics(adType, 4);
                        if (nativeListener != null) {
                            nativeListener.adFail(sdkInfo, position, timeout, "no ad");
                        }
                    }
                }
            });
        } else {
            if (nativeListener != null) {
                nativeListener.adFail(sdkInfo, position, timeout, "not init");
            }
        }
    }

    /**
     * Same flow as getNativeAd but loads feed ads through loadConfigFeedAd, and the scene also
     * carries the requested width; adId plays the role of placeId.
     */
    @Override
    public void getExpressAd(int adType, int position, long timeout, String adId, int num, int width, int order, int sdkPriority) {
        SdkInfo sdkInfo = createSdkInfoDetailed(adId, adType, 2, sdkPriority);
        final long startTime = System.currentTimeMillis();
        sdkInfo.setRequestStartTime(startTime);
        sdkInfo.setRequestTimes(order);
        if (loadManager != null) {
            // width is passed to the scene builder so the SDK lays out the feed ads for that
            // width; adNum caps the batch size as in the native path.
            KsScene scene = new KsScene.Builder(Long.parseLong(adId)).width(width).adNum(num).build();
            loadManager.loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
                @Override
                public void onError(int i, String s) {
                    LogUtil.logError("LogUtil", "yoyo ad ks fail " + s);
                    recordStatistics(adType, 4);
                    sdkInfo.setRequestEndTime(System.currentTimeMillis());
                    // As in the native path, nativeListener is used here without a null check.
                    nativeListener.adFail(sdkInfo, position, timeout, s);
                }

                @Override
                public void onFeedAdLoad(List<KsFeedAd> list) {
                    sdkInfo.setRequestEndTime(System.currentTimeMillis());
                    if (list != null && !list.isEmpty()) {
                        // Shares the adList field with getNativeAd, so whichever of the two loads
                        // finishes last decides what destroy releases.
                        adList = new ArrayList<>();
                        for (KsFeedAd ad : list) {
                            SdkInfo sdkInfo1 = createSdkInfoDetailed(adId, adType, 2, sdkPriority);
                            sdkInfo1.setRequestStartTime(startTime);
                            sdkInfo1.setRequestTimes(order);
                            sdkInfo1.setRequestEndTime(System.currentTimeMillis());
                            KsYoYoAd adWrapper = new KsYoYoAd(context, adId, ad);
                            adWrapper.setAdClickListener(new IAdClick() {
                                @Override
                                public void onAdClick(View view) {
                                    recordStatistics(adType, 5);
                                    if (nativeListener != null) {
                                        nativeListener.onAdClick(sdkInfo1, position, timeout, view);
                                    }
                                    if (adWrapper != null) {
                                        adWrapper.notifyAdClick(sdkInfo1, position, timeout, view);
                                    }
                                }

                                @Override
                                public void onAdShow() {
                                    recordStatistics(adType, 3);
                                    if (ad != null) {
                                        sdkInfo1.setECPM(String.valueOf(ad.getECPM()));
                                    }
                                    if (nativeListener != null) {
                                        nativeListener.adShow(sdkInfo1, position, timeout);
                                    }
                                    if (adWrapper != null) {
                                        adWrapper.notifyAdShow(sdkInfo1, position, timeout);
                                    }
                                }
                            });
                            adWrapper.setSdkInfo(sdkInfo1);
                            adList.add(adWrapper);
                        }

                        // Identical primary and non-primary split to the native path: deliver with
                        // the success statistic, or store the list at this factory's own position
                        // in adResults.
                        if (isPrimary) {
                            recordStatistics(adType, 11);
                            if (nativeListener != null) {
                                nativeListener.adSuccess(sdkInfo, position, timeout, adList);
                            }
                        } else {
                            adResults.get(KSAdFactory.this.position).setList(adList);
                        }

                    } else {
                        LogUtil.logError("LogUtil", "yoyo ad ks fail no ad");
                        recordStatistics(adType, 4);
                        if (nativeListener != null) {
                            nativeListener.adFail(sdkInfo, position, timeout, "no ad");
                        }
                    }
                }
            });
        } else {
            if (nativeListener != null) {
                nativeListener.adFail(sdkInfo, position, timeout, "not init");
            }
        }
    }

    /**
     * Delegates unchanged to getInteraction, so both entry points load the same full-screen video
     * ad.
     */
    @Override
    public void getInteraction2(int adType, int position, long timeout, String placeId, int order, int sdkPriority) {
        getInteraction(adType, position, timeout, placeId, order, sdkPriority);
    }

    /**
     * Loads a full-screen video ad and hands a KsYoYoAd wrapper to the interaction listener
     * through adReady. Only the first ad of a fill is used, and this path has no non-primary
     * branch.
     */
    @Override
    public void getInteraction(int adType, int position, long timeout, String placeId, int order, int sdkPriority) {
        SdkInfo sdkInfo = createSdkInfoDetailed(placeId, adType, 4, sdkPriority);
        sdkInfo.setRequestStartTime(System.currentTimeMillis());
        sdkInfo.setRequestTimes(order);
        if (loadManager != null) {
            // No adNum is set on this scene, and the load callback reads only index zero of
            // whatever list comes back.
            KsScene scene = new KsScene.Builder(Long.parseLong(placeId)).build();
            loadManager.loadFullScreenVideoAd(scene, new KsLoadManager.FullScreenVideoAdListener() {
                @Override
                public void onError(int i, String s) {
                    // Failure here closes the timing and notifies the listener but records no
                    // statistic, unlike the splash and native failure paths.
                    LogUtil.logError("LogUtil", "激励视频⼴告请求失败 code=" + i + ",msg=" + s);
                    sdkInfo.setRequestEndTime(System.currentTimeMillis());
                    if (interactionListener != null) {
                        interactionListener.adFail(sdkInfo, position, s);
                    }
                }

                @Override
                public void onFullScreenVideoResult(List<KsFullScreenVideoAd> list) {
                    LogUtil.logError(tag, "全屏视频广告请求填充 ");
                }

                @Override
                public void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> list) {
                    // A null or empty list produces no callback at all, so the caller gets neither
                    // adReady nor adFail for that fill.
                    if (list != null && list.size() > 0) {
                        KsFullScreenVideoAd ad = list.get(0);
                        // The whole wrapper and callback setup is skipped when no interaction
                        // listener is set at load time, so a listener attached later never
                        // receives this ad.
                        if (interactionListener != null) {
                            sdkInfo.setRequestEndTime(System.currentTimeMillis());
                            KsYoYoAd adWrapper = new KsYoYoAd(context, placeId, ad);
                            // eCPM is stored on the wrapper at load time so the caller can read a
                            // price before showing; onVideoPlayStart later also writes it into
                            // sdkInfo.
                            adWrapper.setEcpm(String.valueOf(ad.getECPM()));
                            adWrapper.setSdkInfo(sdkInfo);
                            ad.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                                @Override
                                public void onAdClicked() {
                                    LogUtil.logError("LogUtil", "onAdClicked");
                                    if (interactionListener != null) {
                                        interactionListener.adClick(sdkInfo, position);
                                    }
                                    if (adWrapper != null) {
                                        adWrapper.notifyAdClick(sdkInfo, position, timeout, null);
                                    }
                                }

                                @Override
                                public void onPageDismiss() {
                                    LogUtil.logError("LogUtil", "onPageDismiss");
                                    if (interactionListener != null) {
                                        interactionListener.adDismissed(sdkInfo, position);
                                        if (adWrapper != null) {
                                            adWrapper.notifyAdDismissed(sdkInfo, position, timeout);
                                        }
                                    }
                                }

                                @Override
                                public void onVideoPlayError(int i, int i1) {
                                    LogUtil.logError("LogUtil", "onVideoPlayError play error");
                                    if (interactionListener != null) {
                                        interactionListener.adFail(sdkInfo, position, "play error");
                                    }
                                    if (adWrapper != null) {
                                        adWrapper.notifyAdFail(sdkInfo, position, timeout, "play error");
                                    }
                                }

                                @Override
                                public void onVideoPlayEnd() {
                                    LogUtil.logError("LogUtil", "onVideoPlayEnd");
                                }

                                @Override
                                public void onVideoPlayStart() {
                                    LogUtil.logError("LogUtil", "onVideoPlayStart");
                                    // On playback start, sdkInfo gets the eCPM before the wrapper
                                    // and then the listener are told the ad is showing.
                                    if (ad != null) {
                                        sdkInfo.setECPM(String.valueOf(ad.getECPM()));
                                    }
                                    if (adWrapper != null) {
                                        adWrapper.notifyAdShow(sdkInfo, position, timeout);
                                    }
                                    if (interactionListener != null) {
                                        interactionListener.adShow(sdkInfo, position);
                                    }
                                }

                                @Override
                                public void onSkippedVideo() {
                                    LogUtil.logError("LogUtil", "onSkippedVideo");
                                }
                            });
                            // adReady runs after the interaction listener is attached, so any
                            // event the SDK raises once the caller shows the ad reaches both the
                            // factory listener and the wrapper.
                            interactionListener.adReady(sdkInfo, position, adWrapper);
                        }
                    }
                }
            });
        } else {
            if (interactionListener != null) {
                interactionListener.adFail(sdkInfo, position, "not init");
            }
        }

    }

    /**
     * Loads a reward video and, for a primary factory, gives the reward listener a wrapper through
     * adSuccess; otherwise it stores a RewardVideoAdWrapper in adResults. userId, rewardName and
     * rewardNum are not passed to the scene.
     */
    @Override
    public void getRewardVideo(int adType, int position, long timeout, String adId, String userId, String rewardName, int rewardNum, int order, int sdkPriority) {
        SdkInfo sdkInfo = createSdkInfoDetailed(adId, adType, 6, sdkPriority);
        sdkInfo.setRequestStartTime(System.currentTimeMillis());
        sdkInfo.setRequestTimes(order);
        if (loadManager != null) {
            // The scene uses only the placement id; as elsewhere, a non-numeric adId throws before
            // any listener call.
            KsScene scene = new KsScene.Builder(Long.parseLong(adId)).build();
            loadManager.loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
                @Override
                public void onError(int i, String s) {
                    // Request failure closes the timing and reports adFail but records no
                    // statistic.
                    LogUtil.logError("LogUtil", "激励视频⼴告请求失败 code=" + i + ",msg=" + s);
                    sdkInfo.setRequestEndTime(System.currentTimeMillis());
                    if (rewardVideoListener != null) {
                        rewardVideoListener.adFail(sdkInfo, position, timeout, s);
                    }
                }

                @Override
                public void onRewardVideoResult(List<KsRewardVideoAd> list) {
                    LogUtil.logError(tag, "全屏视频广告请求填充 ");
                }

                @Override
                public void onRewardVideoAdLoad(List<KsRewardVideoAd> list) {
                    // A null or empty fill is ignored without any listener call; only the first
                    // returned ad is used.
                    if (list != null && list.size() > 0) {
                        KsRewardVideoAd ad = list.get(0);
                        // Only the primary path attaches interaction callbacks; the non-primary
                        // branch stores the raw ad inside a RewardVideoAdWrapper without setting a
                        // listener on it here.
                        if (isPrimary) {
                            if (rewardVideoListener != null) {
                                sdkInfo.setRequestEndTime(System.currentTimeMillis());
                                KsYoYoAd adWrapper = new KsYoYoAd(context, adId, ad);
                                adWrapper.setSdkInfo(sdkInfo);
                                ad.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {

                                    @Override
                                    public void onAdClicked() {
                                        if (rewardVideoListener != null) {
                                            rewardVideoListener.adClick(sdkInfo, position, timeout);
                                        }
                                        if (adWrapper != null) {
                                            adWrapper.notifyAdClick(sdkInfo, position, timeout, null);
                                        }
                                    }

                                    @Override
                                    public void onPageDismiss() {
                                        if (rewardVideoListener != null) {
                                            rewardVideoListener.adClose(sdkInfo, position, timeout);
                                        }
                                        if (adWrapper != null) {
                                            adWrapper.notifyAdDismissed(sdkInfo, position, timeout);
                                        }
                                    }

                                    @Override
                                    public void onVideoPlayError(int i, int i1) {
                                        if (rewardVideoListener != null) {
                                            rewardVideoListener.adFail(sdkInfo, position, timeout, "play error");
                                        }
                                        if (adWrapper != null) {
                                            adWrapper.notifyAdFail(sdkInfo, position, timeout, "play error");
                                        }
                                    }

                                    @Override
                                    public void onVideoPlayEnd() {
                                        LogUtil.logError(tag, "onVideoPlayEnd");
                                    }

                                    @Override
                                    public void onVideoSkipToEnd(long l) {
                                        LogUtil.logError(tag, "onVideoSkipToEnd " + l);
                                    }

                                    // Playback start copies the eCPM into sdkInfo before adShow,
                                    // mirroring the interstitial path.
                                    @Override
                                    public void onVideoPlayStart() {
                                        if (ad != null) {
                                            sdkInfo.setECPM(String.valueOf(ad.getECPM()));
                                        }
                                        if (rewardVideoListener != null) {
                                            rewardVideoListener.adShow(sdkInfo, position, timeout);
                                        }
                                        if (adWrapper != null) {
                                            adWrapper.notifyAdShow(sdkInfo, position, timeout);
                                        }
                                    }

                                    @Override
                                    public void onRewardVerify() {
                                        LogUtil.logError(tag, "onRewardVerify ");
                                        if (rewardVideoListener != null) {
                                            // The reward listener receives an empty list as the
                                            // verification payload, since this SDK callback
                                            // carries no reward details.
                                            rewardVideoListener.adRewardVerify(sdkInfo, position, timeout, Arrays.asList(new Object[0]));
                                        }
                                        if (adWrapper != null) {
                                            adWrapper.notifyRewardVerify(sdkInfo, position, timeout);
                                        }
                                    }

                                    @Override
                                    public void onExtraRewardVerify(int i) {
                                    }

                                    @Override
                                    public void onRewardStepVerify(int taskType, int currentTaskStatus) {
                                        LogUtil.logError(tag,"onRewardStepVerify taskType, = " + taskType + ", currentTaskStatus = " + currentTaskStatus);
                                    }
                                });

                                // adSuccess is called only after the interaction listener is set,
                                // so every later playback event is forwarded to both the listener
                                // and the wrapper.
                                rewardVideoListener.adSuccess(sdkInfo, position, timeout, adWrapper);
                            }
                            // The success statistic is recorded for every primary fill, even when
                            // no reward listener was set and nothing was delivered.
                            recordStatistics(adType, 11);
                        } else {
                            // As with native results, the slot index is the factory's own position
                            // field rather than the position argument.
                            adResults.get(KSAdFactory.this.position).setYYRewardVideoAd(new RewardVideoAdWrapper(context, ad));
                        }
                        // Logged for both primary and non-primary fills once the first ad has been
                        // handled.
                        LogUtil.logError("LogUtil", "激励视频⼴告请求成功");
                    }

                }
            });

        } else {
            if (rewardVideoListener != null) {
                rewardVideoListener.adFail(sdkInfo, position, timeout, "not init");
            }
        }
    }

    /**
     * Returns the version string reported by the KsAdSDK library.
     */
    @Override
    public String getSdkVersion() {
        return KsAdSDK.getSDKVersion();
    }

    /**
     * Fixed source identifier that identifies this factory's ads to the rest of the framework.
     */
    @Override
    public String getSource() {
        return "KS";
    }

    /**
     * Runs the base cleanup first, then releases every wrapper from the most recent native or
     * express batch; wrappers from earlier batches and from interstitial or reward loads are not
     * in adList and are not released here.
     */
    @Override
    public void destroy() {
        super.destroy();
        if (adList != null && adList.size() > 0) {
            for (YoYoAd yoYoAd : adList) {
                yoYoAd.release();
            }
        }
    }
}
