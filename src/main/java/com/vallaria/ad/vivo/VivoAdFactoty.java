/*
 * Adapts the Vivo ad SDK to the host's ad-factory contract: it loads splash, native express,
 * interstitial and reward video ads, and forwards each SDK callback to the inherited listener
 * fields (splashListener, adView, interactionListener, rewardVideoListener). For native,
 * interstitial and reward ads it also forwards callbacks to a VivoAdWrapper. Each load first
 * builds an SdkInfo and stamps its request start time and count. Every later callback of that load
 * updates the same SdkInfo, setting the end time on ready or failure and the ECPM when the SDK
 * reports a positive price. Image interstitials and self-rendered native ads are refused at once
 * with adFail. The SDK objects and wrappers live in fields that each new load overwrites, so any
 * callback that reads those fields sees the most recent load rather than its own.
 */
package com.vallaria.ad.vivo;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.host.app.R;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAd;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener;
import com.vallaria.ad.activity.AdActivity;
import com.vallaria.ad.bean.AdResult;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.confusion.EmptyAdFactory;
import com.vallaria.ad.utils.ActivityManager;
import com.vallaria.yoyoplat.util.LogUtil;
import com.vallaria.yoyoplat.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance can serve several ad types at once, because each type keeps its own ad and wrapper
 * fields; two loads of the same type share those fields.
 */
public class VivoAdFactoty extends EmptyAdFactory {
    /**
     * Log tag shared by most log calls here; a few calls pass the same literal directly.
     */
    private final String tag = "VAdFactoty";

    /**
     * Full physical width in pixels, set once in the constructor; it stays 0 if the window service
     * is unavailable.
     */
    private int screenWidth;
    /**
     * Replaced by every splash load; the splash callbacks read this field, not a per-load copy.
     */
    private UnifiedVivoSplashAd splashAd;
    /**
     * Replaced by every interstitial load; onAdShow reads this field for the price, while
     * onVideoCached uses a local copy of the ad it was created with.
     */
    private UnifiedVivoInterstitialAd interstitialAd;
    /**
     * Each load replaces this field. The callbacks of a load read that load's own ad, not this
     * field.
     */
    private UnifiedVivoRewardVideoAd rewardVideoAd;

    /**
     * Set only when a native ad becomes ready; click and show callbacks notify whatever wrapper
     * this field holds at that moment.
     */
    private VivoAdWrapper nativeAdWrapper = null;
    /**
     * Created in onVideoCached, so close, show and click events that arrive before caching find it
     * null and only reach interactionListener.
     */
    private VivoAdWrapper interstitialAdWrapper = null;
    /**
     * Created when the reward ad counts as loaded, which is onAdReady or onVideoCached depending
     * on playForCache; until then the reward callbacks reach only rewardVideoListener.
     */
    private VivoAdWrapper rewardAdWrapper = null;

    public VivoAdFactoty(Context context) {
        super(context);
        LogUtil.logDebug(tag, "create");
        // Uses the context passed in rather than the superclass field, so this runs before any
        // other member touches the display.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            // getRealMetrics (API 17+) gives the whole display without subtracting system bars;
            // older releases fall back to getMetrics, which can report a smaller area.
            if (Build.VERSION.SDK_INT >= 17) {
                wm.getDefaultDisplay().getRealMetrics(metrics);
            } else {
                wm.getDefaultDisplay().getMetrics(metrics);
            }
            this.screenWidth = metrics.widthPixels;
        }
    }

    /**
     * Delegates with a null activity, so the overload below reports adFail with "activity is null"
     * and never starts a load.
     */
    @Override
    public void getSplashAd(int areaIndex, final int index, long adId, final String
            adPlaceId, ViewGroup container, View bottomView, double expressWidth, boolean
                                    customTimeOut, int confTimeOut, int requestTimes, int
            platformIndex) {
        getSplashAd(null, areaIndex, index, adId, adPlaceId, container, bottomView,
                expressWidth, customTimeOut, confTimeOut, requestTimes, platformIndex);
    }

    /**
     * Splash load: the ad view is added to container only after the listener agrees to show it,
     * and a skip or countdown end both go through dismissAd.
     */
    @Override
    public void getSplashAd(Activity activity, int areaIndex, final int index, long adId, final String
            adPlaceId, ViewGroup container, View bottomView, double expressWidth, boolean
                                    customTimeOut, int confTimeOut, int requestTimes, int
                                    platformIndex) {
        LogUtil.logDebug(tag, "getSplashAd activity = " + activity + ", position = " + areaIndex + ", adPlaceId = " + adPlaceId);

        // Timeout priority: a positive confTimeOut wins, otherwise customTimeOut gives 5000 ms,
        // otherwise 3000 ms. For example, confTimeOut 0 with customTimeOut true gives 5000, and
        // confTimeOut 4000 with customTimeOut true gives 4000.
        int timeOut = 3000;
        if (confTimeOut > 0) {
            timeOut = confTimeOut;
        } else if (customTimeOut) {
            timeOut = 5000;
        }

        // The SdkInfo is built before the activity check so that the early failure can still carry
        // request times to the listener.
        final SdkInfo sdkInfo = createSdkInfoDetailed(adPlaceId, areaIndex,
                1, platformIndex);
        sdkInfo.setRequestStartTime(System.currentTimeMillis());
        sdkInfo.setRequestTimes(requestTimes);

        // With no activity nothing is loaded, and only the listener hears of it; no statistics are
        // recorded for this failure.
        if (activity == null) {
            if (splashListener != null) {
                splashListener.adFail(index, sdkInfo, "activity is null");
            }
            return;
        }
        LogUtil.logDebug(tag, "Splash load adid = " + adPlaceId);
        final AdParams.Builder builder = new AdParams.Builder(adPlaceId);
        builder.setFetchTimeout(timeOut);
        // App title and description come from the host's string resources, so both must exist in
        // R.string.
        builder.setAppTitle(context.getString(R.string.app_name));
        builder.setAppDesc(context.getString(R.string.app_desc));
        // The argument 1 is passed straight to the SDK's splash orientation setting.
        builder.setSplashOrientation(1);
        splashAd = new UnifiedVivoSplashAd(activity, new UnifiedVivoSplashAdListener() {
            @Override
            public void onAdReady(View view) {
                LogUtil.logDebug(tag, "Splash onAdReady");
                if (splashListener != null) {
                    // adReadyShow returning false drops the ready view without adding it and
                    // without stamping the end time; with no listener the ad is always shown.
                    if (!splashListener.adReadyShow(index, sdkInfo)) {
                        LogUtil.logError(tag, "getSplashAd " + "不需要展示");
                        return;
                    }
                }
                // Checks the field, which a later splash load may have replaced; the view added is
                // still the one this callback received.
                if (splashAd != null) {
                    container.addView(view);
                    sdkInfo.setRequestEndTime(System.currentTimeMillis());
                    if (splashListener != null) {
                        splashListener.adReady(index, sdkInfo);
                    }
                }
                LogUtil.logError(tag, "getSplashAd load splash ad success ");
            }

            @Override
            public void onAdShow() {
                LogUtil.logDebug(tag, "getSplashAd onAdShow");
                recordStatistics(areaIndex, 3);

                // The price is read from the current splashAd field and only a positive value
                // becomes the ECPM, so a zero or negative price leaves any earlier ECPM in place.
                if (splashAd != null && splashAd.getPrice() > 0) {
                    sdkInfo.setECPM(String.valueOf(splashAd.getPrice()));
                }
                if (splashListener != null) {
                    splashListener.adShow(index, sdkInfo);
                }
            }

            @Override
            public void onAdFailed(VivoAdError adError) {
                LogUtil.logDebug(tag, "Splash onAdFailed " + adError);
                sdkInfo.setRequestEndTime(System.currentTimeMillis());

                recordStatistics(areaIndex, 4);
                if (splashListener != null) {
                    // A null error still yields a failure, with the text "unknown".
                    splashListener.adFail(index, sdkInfo, adError != null ? adError.getMsg() :
                            "unknown");
                }
            }

            @Override
            public void onAdClick() {
                LogUtil.logDebug(tag, "getSplashAd onAdClicked");
                recordStatistics(areaIndex, 5);

                if (splashListener != null) {
                    splashListener.adClick(index, sdkInfo);
                }
            }

            @Override
            public void onAdSkip() {
                LogUtil.logDebug(tag, "getSplashAd onAdSkip");
                recordStatistics(areaIndex, 6);

                // Skipping hands control to dismissAd with the placement and area, the same path
                // the countdown end takes.
                dismissAd(index, adPlaceId, areaIndex);
            }

            @Override
            public void onAdTimeOver() {
                LogUtil.logDebug(tag, "Splash onAdTimeOver");
                // Only the time-over path stamps an end time here; a skip leaves the end time set
                // at ready.
                sdkInfo.setRequestEndTime(System.currentTimeMillis());

                // A time-over is the normal end of the countdown and goes through dismissAd, like
                // a skip.
                dismissAd(index, adPlaceId, areaIndex);
            }
        }, builder.build());
        // Listener callbacks run only after this call, so builder, sdkInfo and the listener are
        // all fixed before loading starts.
        splashAd.loadAd();
    }

    /**
     * Native express load: it needs an Activity, taken from context or else from ActivityManager's
     * current activity, and fails at once if neither exists.
     */
    @Override
    public void getExpressAd(int areaIndex, final int index, final
    long adId, String adPlaceId, int adHeight, int adWidth, int requestTimes, int platformIndex) {
        LogUtil.logDebug(tag, "getExpressAd position = " + areaIndex + ", adPlaceId = " +
                adPlaceId + ", width = " + adWidth);
        final SdkInfo sdkInfo = createSdkInfoDetailed(adPlaceId, areaIndex,
                2, platformIndex);
        sdkInfo.setRequestTimes(requestTimes);
        // The start time is kept in a local as well, so that onAdReady can write it back into
        // sdkInfo.
        final long startTime = System.currentTimeMillis();
        sdkInfo.setRequestStartTime(startTime);
        final Activity activity;
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else {
            activity = ActivityManager.getInstance().getCurrentActivity();
            // The missing-activity failure records statistics code 4 and reports "must activity"
            // through adView, if one is set.
            if (activity == null) {
                recordStatistics(areaIndex, 4);
                if (adView != null) {
                    adView.adFail(sdkInfo, index, adId, "must activity");
                }
                LogUtil.logDebug(tag, "Native 不是activity");
                return;
            }
        }
        AdParams.Builder builder = new AdParams.Builder(adPlaceId);
        // The argument 1 is passed straight to the SDK's video policy setting.
        builder.setVideoPolicy(1);
        // adWidth is in dp and is converted to pixels. A width of 0 or less leaves the SDK's
        // default express width; for example, 300 on a density of 2.0 gives 600 px.
        if (adWidth > 0) {
            builder.setNativeExpressWidth(DisplayUtil.dp2px(context, adWidth));
        }
        UnifiedVivoNativeExpressAd nativeExpressAd =
                new UnifiedVivoNativeExpressAd(activity, builder.build(), new UnifiedVivoNativeExpressAdListener() {
                    @Override
                    public void onAdReady(VivoNativeExpressView vivoNativeExpressView) {
                        LogUtil.logDebug(tag, "Native onAdReady");
                        // Each ready view gets a new wrapper that replaces the field, so the click
                        // and show callbacks of an earlier load notify this newer wrapper.
                        nativeAdWrapper = new VivoAdWrapper(vivoNativeExpressView);
                        nativeAdWrapper.setSdkInfo(sdkInfo);
                        // The host contract takes a list, so the single ready view is wrapped in a
                        // one-element list.
                        List ads = new ArrayList<>();
                        ads.add(nativeAdWrapper);
                        // Writes back the request count and the start time captured when the
                        // request began, then stamps the end time.
                        sdkInfo.setRequestTimes(requestTimes);
                        sdkInfo.setRequestStartTime(startTime);
                        sdkInfo.setRequestEndTime(System.currentTimeMillis());
                        if (vivoNativeExpressView.getPrice() > 0) {
                            sdkInfo.setECPM(String.valueOf(vivoNativeExpressView.getPrice()));
                        }
                        // A primary factory reports success to adView at once; otherwise the list
                        // is stored in adResults at the inherited position and nothing is reported
                        // here.
                        if (isPrimary) {
                            LogUtil.logError("VAdFactoty", "yoyo ad GroMore success main");
                            if (adView != null) {
                                adView.adSuccess(sdkInfo, index, adId, ads);
                            }
                            recordStatistics(areaIndex, 11);
                        } else {
                            LogUtil.logError("VAdFactoty", "yoyo ad GroMore success");
                            AdResult adResult = adResults.get(position);
                            adResult.setList(ads);
                        }
                    }

                    @Override
                    public void onAdClick(VivoNativeExpressView vivoNativeExpressView) {
                        LogUtil.logDebug(tag, "onAdClick position = " + areaIndex + ", adPlaceId = " + adPlaceId);
                        recordStatistics(areaIndex, 5);
                        if (adView != null) {
                            adView.onAdClick(sdkInfo, index, adId, null);
                        }
                        if (nativeAdWrapper != null) {
                            nativeAdWrapper.notifyAdClick(sdkInfo, index, adId, null);
                        }
                    }

                    @Override
                    public void onAdClose(VivoNativeExpressView vivoNativeExpressView) {
                        // Close is only logged; neither adView nor the wrapper is told.
                        LogUtil.logDebug(tag, "Native onAdClose");
                    }

                    @Override
                    public void onAdShow(VivoNativeExpressView vivoNativeExpressView) {
                        LogUtil.logDebug(tag, "onAdShow position = " + areaIndex + ", adPlaceId = " +
                                adPlaceId);
                        recordStatistics(areaIndex, 3);
                        if (adView != null) {
                            adView.adShow(sdkInfo, index, adId);
                        }
                        // adView and the wrapper are both notified, adView first; the wrapper is
                        // skipped if the ready callback never ran.
                        if (nativeAdWrapper != null) {
                            nativeAdWrapper.notifyAdShow(sdkInfo, index, adId);
                        }
                    }

                    @Override
                    public void onAdFailed(VivoAdError vivoAdError) {
                        LogUtil.logDebug(tag, "Native onAdFailed " + vivoAdError);
                        recordStatistics(areaIndex, 4);
                        sdkInfo.setRequestEndTime(System.currentTimeMillis());

                        if (adView != null) {
                            // The error text comes from String.valueOf, so a null error shows as
                            // "null".
                            adView.adFail(sdkInfo, index, adId, String.valueOf(vivoAdError));
                        }
                    }

                });
        nativeExpressAd.loadAd();
    }

    /**
     * Self-rendered native ads are not supported: a primed SdkInfo is sent to adView as a failure,
     * and nothing is sent when adView is null.
     */
    @Override
    public void getNativeAd2(int areaIndex, final int index, final
    long adId, int adCount, final String adPlaceId, int adWidth, int platformIndex) {
        LogUtil.logError("VAdFactoty", "yoyo ad GroMore fail not support NativeAd2");
        if (adView != null) {
            final SdkInfo sdkInfo = createSdkInfoDetailed(adPlaceId, areaIndex,
                    2, platformIndex);
            adView.adFail(sdkInfo, index, adId, "不支持自渲染");
        }
    }

    /**
     * Image interstitials are refused in the same way, through interactionListener.
     */
    @Override
    public void getInteraction(int areaIndex, int index, long adId, String adPlaceId, int
            requestTimes, int platformIndex) {
        LogUtil.logDebug(tag, "getInteraction position = " + areaIndex + ", adPlaceId = " +
                adPlaceId + ", mContext = " + context);
        if (interactionListener != null) {
            final SdkInfo sdkInfo = createSdkInfoDetailed(adPlaceId, areaIndex,
                    4, platformIndex);
            interactionListener.adFail(sdkInfo, index, "不支持图片插屏");
        }
    }

    /**
     * Video interstitial load: readiness is reported from the media listener's onVideoCached, not
     * from onAdReady.
     */
    @Override
    public void getInteraction2(int areaIndex, final int index, long adId, final String
            adPlaceId, int requestTimes, int platformIndex) {
        LogUtil.logDebug(tag, "getInteraction2 position = " + areaIndex + ", adPlaceId = " +
                adPlaceId);
        final SdkInfo sdkInfo = createSdkInfoDetailed(adPlaceId, areaIndex,
                5, platformIndex);
        sdkInfo.setRequestTimes(requestTimes);
        sdkInfo.setRequestStartTime(System.currentTimeMillis());

        Activity activity;
        // A finishing Activity is not reused; in that case, as when context is not an Activity, a
        // new AdActivity is built around the context.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            activity = (Activity) context;
        } else {
            activity = new AdActivity(context);
        }
        AdParams.Builder builder = new AdParams.Builder(adPlaceId);
        interstitialAd = new UnifiedVivoInterstitialAd(activity, builder.build(), new UnifiedVivoInterstitialAdListener() {
            @Override
            public void onAdReady() {
                // Only logged, because the ad counts as ready once its video is cached.
                LogUtil.logDebug(tag, "FullVideo onAdReady");
            }

            // The listener is told of the dismissal before the wrapper.
            @Override
            public void onAdClose() {
                LogUtil.logDebug(tag, "FullVideo onAdClose");
                if (interactionListener != null) {
                    interactionListener.adDismissed(sdkInfo, index);
                }
                if (interstitialAdWrapper != null) {
                    interstitialAdWrapper.notifyAdDismissed(sdkInfo, index, adId);
                }
            }

            @Override
            public void onAdShow() {
                LogUtil.logDebug(tag, "FullVideo onAdShow");
                LogUtil.logDebug(tag, "getInteraction2 " + "onInterstitialShow");
                // Reads the price from the interstitialAd field, which may belong to a later load.
                if (interstitialAd != null && interstitialAd.getPrice() > 0) {
                    sdkInfo.setECPM(String.valueOf(interstitialAd.getPrice()));
                }
                if (interstitialAdWrapper != null) {
                    interstitialAdWrapper.notifyAdShow(sdkInfo, index, adId);
                }
                if (interactionListener != null) {
                    interactionListener.adShow(sdkInfo, index);
                }
            }

            // Failure records statistics code 4 and passes the error text through String.valueOf.
            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                LogUtil.logDebug(tag, "FullVideo onAdFailed " + vivoAdError);
                sdkInfo.setRequestEndTime(System.currentTimeMillis());
                recordStatistics(areaIndex, 4);
                if (interactionListener != null) {
                    interactionListener.adFail(sdkInfo, index, String.valueOf(vivoAdError));
                }

            }

            @Override
            public void onAdClick() {
                LogUtil.logDebug(tag, "FullVideo onAdClick");
                if (interactionListener != null) {
                    interactionListener.adClick(sdkInfo, index);
                }
                if (interstitialAdWrapper != null) {
                    interstitialAdWrapper.notifyAdClick(sdkInfo, index, adId, null);
                }

            }
        });
        // Keeps this load's ad in a final local, so onVideoCached wraps the ad it belongs to even
        // after a later call replaces the field.
        final UnifiedVivoInterstitialAd loadedInterstitialAd = interstitialAd;
        interstitialAd.setMediaListener(new MediaListener() {
            @Override
            public void onVideoStart() {}

            @Override
            public void onVideoPause() {}

            @Override
            public void onVideoPlay() {}

            @Override
            public void onVideoCompletion() { }

            @Override
            public void onVideoError(VivoAdError vivoAdError) {}

            @Override
            public void onVideoCached() {
                // The end time is stamped when the video is cached, so the request duration
                // includes the media download.
                sdkInfo.setRequestEndTime(System.currentTimeMillis());

                if (loadedInterstitialAd != null) {
                    // The wrapper is created here and replaces the field; show, click and close
                    // events refer to it from now on.
                    interstitialAdWrapper = new VivoAdWrapper(loadedInterstitialAd, adPlaceId);
                    interstitialAdWrapper.setSdkInfo(sdkInfo);
                    // Only a positive price becomes the wrapper's ECPM; otherwise the wrapper
                    // keeps whatever its sdkInfo holds.
                    if (loadedInterstitialAd.getPrice() > 0) {
                        interstitialAdWrapper.setEcpm(String.valueOf(loadedInterstitialAd.getPrice()));
                    }
                    if (interactionListener != null) {
                        interactionListener.adReady(sdkInfo, index, interstitialAdWrapper);
                    }
                } else {
                    LogUtil.logError(tag, "getInteraction2 " + "onFullVideoCached " + "but not ready ");
                    recordStatistics(areaIndex, 4);

                    if (interactionListener != null) {
                        interactionListener.adFail(sdkInfo, index, "not ready");
                    }
                }
            }
        });
        // Loading starts only after the media listener is attached, so the cached event cannot
        // come before the listener is in place.
        interstitialAd.loadAd();
    }

    @Override
    public void getRewardVideo(int areaIndex, final int index, final long adId, String adPlaceId,
                               String title,
                               String desc, int rewardAmount, int requestTimes, int platformIndex) {
        // Delegates with playForCache false, so the ad counts as loaded at onAdReady without
        // waiting for the video cache.
        getRewardVideo(areaIndex, index, adId, adPlaceId, title, desc, rewardAmount, false,
                requestTimes, platformIndex);
    }

    /**
     * Reward video load: playForCache chooses whether success is reported at onAdReady (false) or
     * at onVideoCached (true). Only a primary factory reports success to rewardVideoListener.
     */
    @Override
    public void getRewardVideo(int areaIndex, final int index, final long adId, final String
            adPlaceId,
                               String title,
                               String desc, int rewardAmount, final boolean playForCache, int requestTimes, int
                                       platformIndex) {
        LogUtil.logDebug(tag, "getRewardVideo position = " + areaIndex + ", adPlaceId = " +
                adPlaceId);
        final SdkInfo sdkInfo = createSdkInfoDetailed(adPlaceId, areaIndex,
                6, platformIndex);
        sdkInfo.setRequestTimes(requestTimes);
        sdkInfo.setRequestStartTime(System.currentTimeMillis());
        AdParams.Builder builder = new AdParams.Builder(adPlaceId);
        AdParams adParams = builder.build();
        // A one-slot holder lets the listener, which is created before the ad object exists, reach
        // the ad that this call creates.
        final UnifiedVivoRewardVideoAd[] loadedRewardAd = new UnifiedVivoRewardVideoAd[1];
        // One listener instance serves just this load and keeps its own sdkInfo, index and adId.
        UnifiedVivoRewardVideoAdListener rewardListener = new UnifiedVivoRewardVideoAdListener() {

            @Override
            public void onAdReady() {
                LogUtil.logDebug(tag, "Reward onAdReady");
                // Without waiting for the video cache, the ad counts as loaded here
                if (!playForCache) {
                    // The holder is filled before loadAd, so a null here means no ad object
                    // exists and nothing is reported.
                    if (loadedRewardAd[0] == null) {
                        return;
                    }
                    sdkInfo.setRequestEndTime(System.currentTimeMillis());
                    rewardAdWrapper = new VivoAdWrapper(loadedRewardAd[0], adPlaceId);
                    rewardAdWrapper.setSdkInfo(sdkInfo);
                    // A non-primary factory still builds the wrapper but reports nothing and
                    // records no statistics.
                    if (isPrimary) {
                        if (rewardVideoListener != null) {
                            rewardVideoListener.adSuccess(sdkInfo, index, adId, rewardAdWrapper);
                        }
                        recordStatistics(areaIndex, 11);
                    }
                }
            }

            // Failure is reported to the listener only; no statistics are recorded and the wrapper
            // is not notified.
            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                LogUtil.logError(tag, "Reward onError " + vivoAdError);
                sdkInfo.setRequestEndTime(System.currentTimeMillis());
                if (rewardVideoListener != null) {
                    rewardVideoListener.adFail(sdkInfo, index, adId, String.valueOf(vivoAdError));
                }
            }

            @Override
            public void onAdClick() {
                // Click, show, close and reward events each go to the listener first and then to
                // the wrapper, if the ad has already counted as loaded.
                LogUtil.logDebug(tag, "Reward onAdClick");
                if (rewardVideoListener != null) {
                    rewardVideoListener.adClick(sdkInfo, index, adId);
                }
                if (rewardAdWrapper != null) {
                    rewardAdWrapper.notifyAdClick(sdkInfo, index, adId, null);
                }
            }

            @Override
            public void onAdShow() {
                LogUtil.logDebug(tag, "Reward onAdShow");
                if (rewardVideoListener != null) {
                    rewardVideoListener.adShow(sdkInfo, index, adId);
                }
                if (rewardAdWrapper != null) {
                    rewardAdWrapper.notifyAdShow(sdkInfo, index, adId);
                }
            }

            @Override
            public void onAdClose() {
                LogUtil.logDebug(tag, "Reward onAdClose");
                if (rewardVideoListener != null) {
                    rewardVideoListener.adClose(sdkInfo, index, adId);
                }
                if (rewardAdWrapper != null) {
                    rewardAdWrapper.notifyAdDismissed(sdkInfo, index, adId);
                }
            }

            @Override
            public void onRewardVerify() {
                LogUtil.logDebug(tag, "Reward onRewardVerify");
                LogUtil.logError(tag, "getRewardVideo " + "onRewardVerify");
                if (rewardVideoListener != null) {
                    rewardVideoListener.adRewardVerify(sdkInfo, index, adId,
                            new ArrayList<>());
                }
                if (rewardAdWrapper != null) {
                    rewardAdWrapper.notifyRewardVerify(sdkInfo, index, adId);
                }
            }

        };
        // The ad is built with context, not an Activity, unlike the native and interstitial loads.
        rewardVideoAd = new UnifiedVivoRewardVideoAd(context, adParams, rewardListener);
        // Filled before the media listener is set and before loadAd, so every callback finds the
        // holder non-null.
        loadedRewardAd[0] = rewardVideoAd;
        rewardVideoAd.setMediaListener(new MediaListener() {

            @Override
            public void onVideoStart() {
            }

            @Override
            public void onVideoPause() {
            }

            @Override
            public void onVideoPlay() {
            }

            @Override
            public void onVideoCompletion() {
                // Completion is only logged, with the same text the cached callback uses.
                LogUtil.logDebug(tag, "Reward onVideoCached");

            }

            @Override
            public void onVideoError(VivoAdError vivoAdError) {
                LogUtil.logDebug(tag, "Reward onVideoError " + vivoAdError);
                // A video error reaches only the wrapper, so an error before the ad counts as
                // loaded is logged and nothing else.
                if (rewardAdWrapper != null) {
                    rewardAdWrapper.notifyAdFail(sdkInfo, index, adId, "onVideoError()");
                }

            }

            @Override
            public void onVideoCached() {
                // 广告视频加载缓存成功
                LogUtil.logDebug(tag, "Reward onVideoCached");
                // With playForCache the cache event, not onAdReady, marks the ad as loaded; it
                // builds the wrapper and reports in the same way.
                if (playForCache) {
                    if (loadedRewardAd[0] == null) {
                        return;
                    }
                    sdkInfo.setRequestEndTime(System.currentTimeMillis());
                    rewardAdWrapper = new VivoAdWrapper(loadedRewardAd[0], adPlaceId);
                    rewardAdWrapper.setSdkInfo(sdkInfo);
                    if (isPrimary) {
                        if (rewardVideoListener != null) {
                            rewardVideoListener.adSuccess(sdkInfo, index, adId, rewardAdWrapper);
                        }
                        recordStatistics(areaIndex, 11);
                    }
                }
            }
        });
        // Loading starts last, after the field, the holder and both listeners are in place.
        rewardVideoAd.loadAd();
    }

    /**
     * Only delegates to the superclass; the splash, interstitial and reward fields are not touched
     * here.
     */
    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public String getSdkVersion() {
        // Fixed version string that is returned as is, not read from the SDK at runtime.
        return "5.5.4.1";
    }

    @Override
    public String getSource() {
        // Source label reported for every ad from this factory.
        return "VIVO";
    }
}
