/*
 * Adapts the Baidu Mobads SDK to the app's ad-factory interface for splash, native feed, express,
 * banner, interstitial and reward video ads. Each loader builds an SdkInfo, stamps it with the
 * request start time and request count, creates the matching SDK object with an anonymous
 * listener, and starts the load. SDK callbacks become calls on the inherited listeners
 * (splashListener, adView, bannerListener, interactionListener, rewardVideoListener) plus
 * statistics keyed by position i. For native, express, banner and reward video ads, success goes
 * to the listener only when isPrimary is set; otherwise the loaded ad is stored in adResults at
 * the factory's position. The latest splash, interstitial and reward video objects live in fields
 * that the callbacks read, so a new request of a type replaces what earlier callbacks see;
 * destroy() releases the reward bridge.
 */
package com.vallaria.ad.baidu;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.baidu.mobads.sdk.api.AdView;
import com.baidu.mobads.sdk.api.AdViewListener;
import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialListener;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.SplashInteractionListener;
import com.vallaria.ad.bean.AdResult;
import com.vallaria.ad.bean.RewardVideoBean;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.confusion.AdFactory;
import com.vallaria.ad.confusion.EmptyAdFactory;
import com.vallaria.ad.confusion.AdViewHolder;
import com.vallaria.ad.confusion.RewardVideoAdWrapper;
import com.vallaria.ad.main.YoYoAd;
import com.vallaria.ad.utils.AnalysisUtils;
import com.vallaria.yoyoplat.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Keeps the most recent SDK object per ad type so that callbacks and destroy() can reach it. The
 * listeners and the routing state (isPrimary, adResults, position, adIds, context) are inherited.
 */
public class BaiduAdFactory extends EmptyAdFactory {
    /**
     * Fixed at 1 by the constructor; no other code in this class assigns it.
     */
    private final int adTypeId;
    /**
     * Most recent SplashAd. onAdPresent reads this field rather than a local, so the ECPM level it
     * copies comes from whichever SplashAd was created last.
     */
    private SplashAd splashAd;
    /**
     * Most recent RewardVideoAd; each getRewardVideo call replaces it, and RewardVideoAdWrapper on
     * the non-primary path wraps this field.
     */
    private RewardVideoAd rewardVideoAd;
    /**
     * Most recent ExpressInterstitialAd; onADExposed reads this field to fetch the ECPM level.
     */
    private ExpressInterstitialAd interstitialAd;
    /**
     * BaiduAd wrapping rewardVideoAd. It is handed to rewardVideoListener on primary success, is
     * sent show, click, close, fail and reward events, and is released by destroy().
     */
    private BaiduAd rewardVideoBridge;

    /**
     * Passes the context to the superclass; adTypeId is the only field this constructor sets.
     */
    public BaiduAdFactory(Context context) {
        super(context);
        this.adTypeId = 1;
    }

    /**
     * Overload without an Activity: forwards every argument unchanged to the full getSplashAd,
     * with null as the activity.
     */
    @Override
    public void getSplashAd(int i, int i2, long j, String str, ViewGroup viewGroup, View view, double d, boolean z, int i3, int i4, int i5) {
        getSplashAd(null, i, i2, j, str, viewGroup, view, d, z, i3, i4, i5);
    }

    /**
     * Builds an SdkInfo with type 1 and i5, then records the start time and i4 through
     * setRequestTimes. It then creates a SplashAd whose listener maps each SDK event to
     * splashListener and to recordStatistics keyed by i. loadAndShow then starts the load into
     * viewGroup.
     */
    @Override
    public void getSplashAd(final Activity activity, final int i, final int i2, long j, final String str, ViewGroup viewGroup, View view, double d, boolean z, int i3, int i4, int i5) {
        LogUtil.logError("BaiduAdFactory", "getSplashAd position = " + i + ", adPlaceId = " + str);
        final SdkInfo createSdkInfoDetailed = createSdkInfoDetailed(str, i, 1, i5);
        createSdkInfoDetailed.setRequestStartTime(System.currentTimeMillis());
        createSdkInfoDetailed.setRequestTimes(i4);
        // The listener captures createSdkInfoDetailed, so every callback for this request reports
        // the same SdkInfo object; onAdPresent fills in its ECPM level before adShow.
        this.splashAd = new SplashAd(this.context, str, new SplashInteractionListener() {
            public void onLpClosed() {
                LogUtil.logError("BaiduAdFactory", "getSplashAd onLpClosed");
            }

            public void onAdPresent() {
                LogUtil.logError("BaiduAdFactory", "getSplashAd onAdPresent " + BaiduAdFactory.this.splashListener);
                BaiduAdFactory.this.recordStatistics(i, 3);


                // The splashAd field is null-checked because it is read at callback time. If
                // getSplashAd ran again before this ad appeared, the field holds the newer
                // instance.
                if (BaiduAdFactory.this.splashAd != null) {
                    createSdkInfoDetailed.setECPMLevel(BaiduAdFactory.this.splashAd.getECPMLevel());
                }
                if (BaiduAdFactory.this.splashListener != null) {
                    BaiduAdFactory.this.splashListener.adShow(i2, createSdkInfoDetailed);
                }
            }

            public void onAdDismissed() {
                LogUtil.logError("BaiduAdFactory", "getSplashAd onAdDismissed ");
                // Dismissal is routed through the inherited dismissAd with i2, str and i rather
                // than straight to splashListener.
                BaiduAdFactory.this.dismissAd(i2, str, i);
            }

            public void onADLoaded() {
                LogUtil.logError("BaiduAdFactory", "getSplashAd onADLoaded ");
                if (BaiduAdFactory.this.splashListener != null) {
                    BaiduAdFactory.this.splashListener.adReady(i2, createSdkInfoDetailed);
                }
                // Code 11 is recorded when there is no splashListener, or when adReadyShow returns
                // true. For example, if adReadyShow returns false, adReady has still fired but
                // nothing is recorded.
                if ((BaiduAdFactory.this.splashListener == null || BaiduAdFactory.this.splashListener.adReadyShow(i2, createSdkInfoDetailed))) {
                    BaiduAdFactory.this.recordStatistics(i, 11);
                }
            }

            // The str parameter shadows the ad place id here and carries the SDK's failure message
            // into adFail.
            public void onAdFailed(String str) {
                LogUtil.logError("BaiduAdFactory", "getSplashAd onAdFailed " + str);
                BaiduAdFactory.this.recordStatistics(i, 4);
                if (BaiduAdFactory.this.splashListener != null) {
                    BaiduAdFactory.this.splashListener.adFail(i2, createSdkInfoDetailed, str);
                }
            }

            public void onAdClick() {
                LogUtil.logError("BaiduAdFactory", "getSplashAd onAdClick ");
                BaiduAdFactory.this.recordStatistics(i, 5);
                if (BaiduAdFactory.this.splashListener != null) {
                    BaiduAdFactory.this.splashListener.adClick(i2, createSdkInfoDetailed);
                }
            }

            // Cache success and failure are only logged; neither notifies splashListener nor
            // records statistics.
            public void onAdCacheSuccess() {
                LogUtil.logError("BaiduAdFactory", "getSplashAd onAdCacheSuccess ");
            }

            public void onAdCacheFailed() {
                LogUtil.logError("BaiduAdFactory", "getSplashAd onAdCacheFailed ");
            }

        });
        // The listener is attached in the constructor before loading starts, and the SDK renders
        // into viewGroup itself; this method adds no view.
        this.splashAd.loadAndShow(viewGroup);
    }

    /**
     * getNativeAd and getNativeAd2 both log and delegate to loadFeedAd with z false, so every
     * BaiduAd they produce gets false as its last constructor argument.
     */
    @Override
    public void getNativeAd(int i, int i2, long j, int i3, String str, int i4, int i5) {
        LogUtil.logError("BaiduAdFactory", "getNativeAd ad position = " + i + ", adPlaceId = " + str);
        loadFeedAd(i, i2, j, i3, str, false, i4, i5);
    }

    /**
     * Same delegation as getNativeAd, including the same log text and z false.
     */
    @Override
    public void getNativeAd2(int i, int i2, long j, int i3, String str, int i4, int i5) {
        LogUtil.logError("BaiduAdFactory", "getNativeAd ad position = " + i + ", adPlaceId = " + str);
        loadFeedAd(i, i2, j, i3, str, false, i4, i5);
    }

    /**
     * Loads express ads through BaiduNativeManager.loadExpressAd. A request-level SdkInfo (type 2,
     * request count i5, i6 passed to createSdkInfoDetailed) serves the aggregate success and
     * failure callbacks. Each returned ExpressResponse gets its own SdkInfo inside the loop, so
     * exposure and click events report per ad.
     */
    @Override
    public void getExpressAd(final int i, final int i2, final long j, final String str, int i3, int i4, final int i5, final int i6) {
        LogUtil.logError("BaiduAdFactory", "getExpressAd ad position = " + i + ", adPlaceId = " + str);
        final SdkInfo createSdkInfoDetailed = createSdkInfoDetailed(str, i, 2, i6);
        createSdkInfoDetailed.setRequestStartTime(System.currentTimeMillis());
        createSdkInfoDetailed.setRequestTimes(i5);
        // downloadAppConfirmPolicy is 1 when AdFactory.adEnabled is false and 2 when it is true;
        // loadFeedAd uses the same rule.
        new BaiduNativeManager(this.context, str).loadExpressAd(new RequestParameters.Builder().downloadAppConfirmPolicy(!AdFactory.adEnabled ? 1 : 2).build(), new BaiduNativeManager.ExpressAdListener() {
            public void onNativeLoad(List<ExpressResponse> list) {
                // An empty list skips the loop and falls through to the no-ad branch at the end,
                // which records code 4 and reports adFail with the message no ad.
                int size = list.size();
                LogUtil.logError("BaiduAdFactory", "getNativeAd onNativeLoad size1 = " + size);
                if (size > 0) {
                    ArrayList<YoYoAd> arrayList = new ArrayList<>(size);
                    for (final ExpressResponse expressResponse : list) {
                        // This loop-scoped SdkInfo shadows the request-level one. Each ad needs
                        // its own because onADExposed writes that ad's ECPM level into it.
                        final SdkInfo createSdkInfoDetailed = BaiduAdFactory.this.createSdkInfoDetailed(str, i, 2, i6);
                        createSdkInfoDetailed.setRequestStartTime(System.currentTimeMillis());
                        createSdkInfoDetailed.setRequestTimes(i5);
                        // The last argument is true here, while loadFeedAd passes its z parameter.
                        BaiduAd baiduAd = new BaiduAd(BaiduAdFactory.this.context, str, expressResponse, new NativeResponse.AdInteractionListener() {
                            @Override
                            public void onADStatusChanged() {
                            }

                            @Override
                            public void onAdUnionClick() {
                            }

                            @Override
                            public void onADExposed() {
                                // Inside this listener, i is the position captured from
                                // getExpressAd; the int parameter of onADExposureFailed shadows it
                                // only within that empty method.
                                BaiduAdFactory.this.recordStatistics(i, 8);

                                // The ECPM level is read at exposure time, so before onADExposed
                                // this code has set none on the per-ad SdkInfo.
                                if (expressResponse != null) {
                                    createSdkInfoDetailed.setECPMLevel(expressResponse.getECPMLevel());
                                }
                                if (BaiduAdFactory.this.adView != null) {
                                    BaiduAdFactory.this.adView.adShow(createSdkInfoDetailed, i2, j);
                                }
                            }

                            @Override
                            public void onADExposureFailed(int i) {
                            }

                            @Override
                            public void onAdClick() {
                                BaiduAdFactory.this.recordStatistics(i, 3);
                                if (BaiduAdFactory.this.adView != null) {
                                    BaiduAdFactory.this.adView.onAdClick(createSdkInfoDetailed, i2, j, null);
                                }
                            }
                        }, true);
                        // Each BaiduAd is tagged with i2, request id j and its own SdkInfo before
                        // it joins the list.
                        baiduAd.setPosition(i2);
                        baiduAd.setRequestId(j);
                        baiduAd.setSdkInfo(createSdkInfoDetailed);
                        arrayList.add(baiduAd);
                    }
                    // After the loop, createSdkInfoDetailed is again the request-level object.
                    // Primary: the whole list goes to adView.adSuccess and code 11 is recorded.
                    // Non-primary: the list is stored in adResults at this factory's position and
                    // no listener is called. Example: three responses give a three-element list
                    // and one adSuccess call.
                    if (BaiduAdFactory.this.isPrimary) {
                        LogUtil.logError("BaiduAdFactory", "yoyo ad tt success main");
                        if (BaiduAdFactory.this.adView != null) {
                            BaiduAdFactory.this.adView.adSuccess(createSdkInfoDetailed, i2, j, arrayList);
                        }
                        BaiduAdFactory.this.recordStatistics(i, 11);
                        return;
                    }
                    LogUtil.logError("BaiduAdFactory", "yoyo ad tt success");
                    // adResults.get(position) is used without a null check, so the entry must
                    // exist before a non-primary load completes.
                    BaiduAdFactory.this.adResults.get(BaiduAdFactory.this.position).setList(arrayList);
                    return;
                }
                LogUtil.logError("BaiduAdFactory", "yoyo ad tt fail no ad");
                BaiduAdFactory.this.recordStatistics(i, 4);

                if (BaiduAdFactory.this.adView != null) {

                    BaiduAdFactory.this.adView.adFail(createSdkInfoDetailed, i2, j, "no ad");
                }
            }

            // onNoAd and onNativeFail both record code 4 and forward the SDK message to adFail
            // with the request-level SdkInfo; str here is that message, not the place id.
            public void onNoAd(int code, String str) {
                LogUtil.logError("BaiduAdFactory", "getNativeAd onNoAd:" + str);
                BaiduAdFactory.this.recordStatistics(i, 4);
                if (BaiduAdFactory.this.adView != null) {
                    BaiduAdFactory.this.adView.adFail(createSdkInfoDetailed, i2, j, str);
                }
            }

            @Override
            public void onNativeFail(int code, String s) {
                LogUtil.logError("BaiduAdFactory", "yoyo ad tt fail");
                recordStatistics(i, 4);

                if (BaiduAdFactory.this.adView != null) {

                    BaiduAdFactory.this.adView.adFail(createSdkInfoDetailed, i2, j, s);
                }
            }

            // Video download and landing-page events are only logged; they change no state and
            // call no listener.
            @Override
            public void onVideoDownloadSuccess() {
                LogUtil.logError("BaiduAdFactory", "getNativeAd onVideoDownloadSuccess");
            }

            @Override
            public void onVideoDownloadFailed() {
                LogUtil.logError("BaiduAdFactory", "getNativeAd onVideoDownloadFailed");
            }

            public void onLpClosed() {
                LogUtil.logError("BaiduAdFactory", "getNativeAd onLpClosed");
            }
        });
    }

    /**
     * Shared feed loader behind getNativeAd and getNativeAd2. It follows the getExpressAd flow,
     * but calls loadFeedAd, receives NativeResponse objects and passes z as the BaiduAd
     * constructor's last argument. i4 is the request count and i5 goes to createSdkInfoDetailed.
     */
    private void loadFeedAd(final int i, final int i2, final long j, int i3, final String str, final boolean z, int i4, int i5) {
        final SdkInfo createSdkInfoDetailed = createSdkInfoDetailed(str, i, 2, i5);
        createSdkInfoDetailed.setRequestStartTime(System.currentTimeMillis());
        createSdkInfoDetailed.setRequestTimes(i4);
        new BaiduNativeManager(this.context, str).loadFeedAd(new RequestParameters.Builder().downloadAppConfirmPolicy(!AdFactory.adEnabled ? 1 : 2).build(), new BaiduNativeManager.FeedAdListener() {
            public void onNativeLoad(List<NativeResponse> list) {
                int size = list.size();
                LogUtil.logError("BaiduAdFactory", "getNativeAd onNativeLoad size1 = " + size);
                if (size > 0) {
                    ArrayList<YoYoAd> arrayList = new ArrayList<>(size);
                    for (final NativeResponse nativeResponse : list) {
                        // Per-ad SdkInfo, as in getExpressAd, captured only by this ad's
                        // interaction listener.
                        final SdkInfo createSdkInfoDetailed = BaiduAdFactory.this.createSdkInfoDetailed(str, i, 2, i5);
                        createSdkInfoDetailed.setRequestStartTime(System.currentTimeMillis());
                        createSdkInfoDetailed.setRequestTimes(i4);
                        BaiduAd baiduAd = new BaiduAd(BaiduAdFactory.this.context, str, nativeResponse, new NativeResponse.AdInteractionListener() {
                            @Override
                            public void onADStatusChanged() {
                            }

                            @Override
                            public void onAdUnionClick() {
                            }

                            @Override
                            public void onADExposed() {
                                BaiduAdFactory.this.recordStatistics(i, 8);
                                if (nativeResponse != null) {
                                    createSdkInfoDetailed.setECPMLevel(nativeResponse.getECPMLevel());
                                }
                                if (BaiduAdFactory.this.adView != null) {
                                    BaiduAdFactory.this.adView.adShow(createSdkInfoDetailed, i2, j);
                                }
                            }

                            @Override
                            public void onADExposureFailed(int i) {
                            }

                            @Override
                            public void onAdClick() {
                                BaiduAdFactory.this.recordStatistics(i, 3);
                                if (BaiduAdFactory.this.adView != null) {
                                    BaiduAdFactory.this.adView.onAdClick(createSdkInfoDetailed, i2, j, null);
                                }
                            }
                        }, z);
                        baiduAd.setPosition(i2);
                        baiduAd.setRequestId(j);
                        baiduAd.setSdkInfo(createSdkInfoDetailed);
                        arrayList.add(baiduAd);
                    }
                    // Primary and non-primary handling matches getExpressAd: adSuccess plus code
                    // 11, or the list stored in adResults with no notification.
                    if (BaiduAdFactory.this.isPrimary) {
                        LogUtil.logError("BaiduAdFactory", "yoyo ad tt success main");
                        if (BaiduAdFactory.this.adView != null) {
                            BaiduAdFactory.this.adView.adSuccess(createSdkInfoDetailed, i2, j, arrayList);
                        }
                        BaiduAdFactory.this.recordStatistics(i, 11);
                        return;
                    }
                    LogUtil.logError("BaiduAdFactory", "yoyo ad tt success");
                    BaiduAdFactory.this.adResults.get(BaiduAdFactory.this.position).setList(arrayList);
                    return;
                }
                LogUtil.logError("BaiduAdFactory", "yoyo ad tt fail no ad");

                // The empty-list case records code 4 before reporting no ad, in the same order as
                // onNoAd and onNativeFail.
                BaiduAdFactory.this.recordStatistics(i, 4);
                if (BaiduAdFactory.this.adView != null) {
                    BaiduAdFactory.this.adView.adFail(createSdkInfoDetailed, i2, j, "no ad");
                }
            }

            public void onNoAd(int code, String str) {
                LogUtil.logError("BaiduAdFactory", "getNativeAd onNoAd:" + str);
                BaiduAdFactory.this.recordStatistics(i, 4);
                if (BaiduAdFactory.this.adView != null) {
                    BaiduAdFactory.this.adView.adFail(createSdkInfoDetailed, i2, j, str);
                }
            }

            @Override
            public void onNativeFail(int code, String s) {
                LogUtil.logError("BaiduAdFactory", "yoyo ad tt fail");
                BaiduAdFactory.this.recordStatistics(i, 4);
                if (BaiduAdFactory.this.adView != null) {
                    BaiduAdFactory.this.adView.adFail(createSdkInfoDetailed, i2, j, s);
                }
            }

            @Override
            public void onVideoDownloadSuccess() {
                LogUtil.logError("BaiduAdFactory", "getNativeAd onVideoDownloadSuccess");
            }

            @Override
            public void onVideoDownloadFailed() {
                LogUtil.logError("BaiduAdFactory", "getNativeAd onVideoDownloadFailed");
            }

            public void onLpClosed() {
                LogUtil.logError("BaiduAdFactory", "getNativeAd onLpClosed");
            }
        });
    }

    /**
     * Builds a type 3 SdkInfo (request count i5, i6 passed to createSdkInfoDetailed) and creates
     * an AdView whose listener handles placement. No field of this class holds the AdView. i3 and
     * i4 become the width and height of the layout params used when the banner is placed.
     */
    @Override
    public void getBanner(final int i, final int i2, final long j, String str, final ViewGroup viewGroup, int i3, int i4, int i5, int i6) {
        final SdkInfo createSdkInfoDetailed = createSdkInfoDetailed(str, i, 3, i6);
        createSdkInfoDetailed.setRequestStartTime(System.currentTimeMillis());
        createSdkInfoDetailed.setRequestTimes(i5);
        WindowManager windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        // The same layoutParams object is used for the primary addView and stored in the
        // AdViewHolder, so either path places the banner with i3 by i4 dimensions.
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(i3, i4);
        new AdView(this.context, str).setListener(new AdViewListener() {
            public void onAdSwitch() {
            }

            public void onAdReady(AdView adView) {
                // Primary: notifies adSuccess and records 11, then removeAllViews clears whatever
                // viewGroup held, so the container shows only this banner, and makes it VISIBLE.
                // Non-primary: the view and its params are saved in adResults at position, and
                // viewGroup is left untouched.
                if (BaiduAdFactory.this.isPrimary) {
                    if (BaiduAdFactory.this.bannerListener != null) {
                        BaiduAdFactory.this.bannerListener.adSuccess(createSdkInfoDetailed, i2, j);
                    }
                    BaiduAdFactory.this.recordStatistics(i, 11);
                    viewGroup.removeAllViews();
                    viewGroup.addView(adView, layoutParams);
                    viewGroup.setVisibility(View.VISIBLE);
                    return;
                }
                BaiduAdFactory.this.adResults.get(BaiduAdFactory.this.position).setYYBannerAd(new AdViewHolder(adView, layoutParams));
            }

            // Show records code 3, click records 5 and failure records 4; each also forwards to
            // bannerListener when one is set.
            public void onAdShow(JSONObject jSONObject) {
                BaiduAdFactory.this.recordStatistics(i, 3);
                if (BaiduAdFactory.this.bannerListener != null) {
                    BaiduAdFactory.this.bannerListener.adShow(createSdkInfoDetailed, i2, j);
                }
            }

            public void onAdClick(JSONObject jSONObject) {
                BaiduAdFactory.this.recordStatistics(i, 5);
                if (BaiduAdFactory.this.bannerListener != null) {
                    BaiduAdFactory.this.bannerListener.adClick(createSdkInfoDetailed, i2, j);
                }
            }

            public void onAdFailed(String str) {
                BaiduAdFactory.this.recordStatistics(i, 4);
                if (BaiduAdFactory.this.bannerListener != null) {
                    BaiduAdFactory.this.bannerListener.adFail(createSdkInfoDetailed, i2, j, str);
                }
            }

            // Closing notifies adDismissed but records no statistics and leaves the view in
            // viewGroup.
            public void onAdClose(JSONObject jSONObject) {
                if (BaiduAdFactory.this.bannerListener != null) {
                    BaiduAdFactory.this.bannerListener.adDismissed(createSdkInfoDetailed, i2, j);
                }
            }
        });
    }

    /**
     * Logs the arguments and the context, then passes every argument unchanged to getInteraction2.
     */
    @Override
    public void getInteraction(int i, int i2, long j, String str, int i3, int i4) {
        LogUtil.logError("BaiduAdFactory", "getInteraction position = " + i + ", adPlaceId = " + str + ", mContext = " + this.context);
        getInteraction2(i, i2, j, str, i3, i4);
    }

    /**
     * Loads an express interstitial with a type 5 SdkInfo (request count i3, i4 passed to
     * createSdkInfoDetailed). A BaiduAd wraps the interstitial, and each event sent to
     * interactionListener is mirrored to it through its notify methods. Holders of either object
     * therefore see the same show, click, close and fail sequence.
     */
    @Override
    public void getInteraction2(final int i, final int i2, final long j, String str, int i3, int i4) {
        LogUtil.logError("BaiduAdFactory", "getInteraction2 position = " + i + ", adPlaceId = " + str + ", mContext = " + this.context);
        SdkInfo createSdkInfoDetailed = createSdkInfoDetailed(str, i, 5, i4);
        createSdkInfoDetailed.setRequestStartTime(System.currentTimeMillis());
        createSdkInfoDetailed.setRequestTimes(i3);
        // Copied into a final local so the anonymous listener can capture it.
        final SdkInfo sdkInfo = createSdkInfoDetailed;
        // Uses the application context when both context and its application context are non-null;
        // otherwise it passes context as is, which may itself be null.
        this.interstitialAd = new ExpressInterstitialAd(this.context != null && this.context.getApplicationContext() != null ? this.context.getApplicationContext() : this.context, str);
        final BaiduAd baiduAd = new BaiduAd(interstitialAd);
        baiduAd.setSdkInfo(sdkInfo);

        this.interstitialAd.setLoadListener(new ExpressInterstitialListener() {
            // A load alone does not signal readiness; adReady is sent only from
            // onVideoDownloadSuccess.
            @Override
            public void onADLoaded() {
                LogUtil.logError("BaiduAdFactory", "getInteraction2 onAdReady");
            }

            @Override
            public void onAdClick() {
                LogUtil.logError("BaiduAdFactory", "getInteraction2 onAdClick");
                if (BaiduAdFactory.this.interactionListener != null) {
                    BaiduAdFactory.this.interactionListener.adClick(sdkInfo, i2);
                }
                baiduAd.notifyAdClick(sdkInfo, i2, j, null);
            }

            @Override
            public void onAdClose() {
                LogUtil.logError("BaiduAdFactory", "getInteraction2 onAdClose");
                if (BaiduAdFactory.this.interactionListener != null) {
                    BaiduAdFactory.this.interactionListener.adDismissed(sdkInfo, i2);
                }
                baiduAd.notifyAdDismissed(sdkInfo, i2, j);
            }

            @Override
            public void onAdFailed(int errCode, String str) {
                LogUtil.logError("BaiduAdFactory", "getInteraction2 onAdFailed:" + str);
                // Failure paths call AnalysisUtils.addStatistics directly, passing adIds.get(i,
                // 0L) with code 4, instead of using recordStatistics as the other ad types do.
                AnalysisUtils.addStatistics(i, adIds.get(i, 0L), 4);
                if (BaiduAdFactory.this.interactionListener != null) {
                    BaiduAdFactory.this.interactionListener.adFail(sdkInfo, i2, str);
                }
                baiduAd.notifyAdFail(sdkInfo, i2, j, str);
            }

            @Override
            public void onNoAd(int errCode, String str) {
                LogUtil.logError("BaiduAdFactory", "getInteraction2 onNoAd:" + str);
                AnalysisUtils.addStatistics(i, adIds.get(i, 0L), 4);
                if (BaiduAdFactory.this.interactionListener != null) {
                    BaiduAdFactory.this.interactionListener.adFail(sdkInfo, i2, str);
                }
                baiduAd.notifyAdFail(sdkInfo, i2, j, str);
            }

            @Override
            public void onADExposed() {
                LogUtil.logError("BaiduAdFactory", "getInteraction2 onADExposed");


                // interstitialAd is read from the field, so the ECPM level comes from the newest
                // interstitial if getInteraction2 ran again. Setting it first means baiduAd and
                // interactionListener both receive sdkInfo with the level already filled in.
                if (interstitialAd != null) {
                    sdkInfo.setECPMLevel(interstitialAd.getECPMLevel());
                }

                if (baiduAd != null) {
                    baiduAd.notifyAdShow(sdkInfo, i2, j);
                }

                if (BaiduAdFactory.this.interactionListener != null) {
                    BaiduAdFactory.this.interactionListener.adShow(sdkInfo, i2);
                }
            }

            @Override
            public void onADExposureFailed() {
                // Exposure failure, cache failure and video download failure each become an adFail
                // with a fixed message and code 4, sent to both interactionListener and baiduAd.
                String err = "ad exposure failed";
                LogUtil.logError("BaiduAdFactory", "getInteraction2 onADExposureFailed:" + err);
                AnalysisUtils.addStatistics(i, adIds.get(i, 0L), 4);
                if (BaiduAdFactory.this.interactionListener != null) {
                    BaiduAdFactory.this.interactionListener.adFail(sdkInfo, i2, err);
                }
                baiduAd.notifyAdFail(sdkInfo, i2, j, err);
            }

            @Override
            public void onLpClosed() {
            }

            @Override
            public void onAdCacheSuccess() {
                LogUtil.logError("BaiduAdFactory", "getInteraction2 onAdCacheSuccess");
            }

            @Override
            public void onAdCacheFailed() {
                String err = "ad cache failed";
                LogUtil.logError("BaiduAdFactory", "getInteraction2 onAdCacheFailed:" + err);
                AnalysisUtils.addStatistics(i, adIds.get(i, 0L), 4);
                if (BaiduAdFactory.this.interactionListener != null) {
                    BaiduAdFactory.this.interactionListener.adFail(sdkInfo, i2, err);
                }
                baiduAd.notifyAdFail(sdkInfo, i2, j, err);
            }

            @Override
            public void onVideoDownloadSuccess() {
                LogUtil.logError("BaiduAdFactory", "getInteraction2 onVideoDownloadSuccess");
                // The ready signal hands baiduAd to interactionListener as the loaded ad, only
                // once the video has downloaded.
                if (BaiduAdFactory.this.interactionListener != null) {
                    BaiduAdFactory.this.interactionListener.adReady(sdkInfo, i2, baiduAd);
                }
            }

            @Override
            public void onVideoDownloadFailed() {
                LogUtil.logError("BaiduAdFactory", "getInteraction2 onVideoDownloadFailed");
                AnalysisUtils.addStatistics(i, adIds.get(i, 0L), 4);
                if (BaiduAdFactory.this.interactionListener != null) {
                    BaiduAdFactory.this.interactionListener.adFail(sdkInfo, i2, "Video download failed");
                }
                if (baiduAd != null) {
                    baiduAd.notifyAdFail(sdkInfo, i2, j, "Video download failed");
                }
            }



        });
        // Called after setLoadListener, so every load callback has a listener to reach.
        this.interstitialAd.load();


    }

    /**
     * Loads a reward video with a type 6 SdkInfo (request count i4, i5 passed to
     * createSdkInfoDetailed). Each event goes to rewardVideoListener, to recordStatistics keyed by
     * i, and to rewardVideoBridge, in that order where all three apply. i3 and str3 are packed
     * into the reward bean when a reward is verified.
     */
    @Override
    public void getRewardVideo(final int i, final int i2, final long j, String str, final String str2, final String str3, final int i3, int i4, int i5) {
        LogUtil.logError("BaiduAdFactory", "getRewardVideo position:" + i + ", adPlaceId = " + str);
        final SdkInfo createSdkInfoDetailed = createSdkInfoDetailed(str, i, 6, i5);
        createSdkInfoDetailed.setRequestStartTime(System.currentTimeMillis());
        createSdkInfoDetailed.setRequestTimes(i4);
        // The callbacks read the rewardVideoAd and rewardVideoBridge fields, not locals. A later
        // call to this method replaces both, and from then on every earlier ad's callbacks forward
        // to the newest objects.
        this.rewardVideoAd = new RewardVideoAd(this.context, str, new RewardVideoAd.RewardVideoAdListener() {
            @Override
            public void onAdShow() {
                LogUtil.logError("BaiduAdFactory", "getRewardVideo onAdShow");

                // The ECPM level is stored before adShow, so the listener and the bridge both
                // receive it in createSdkInfoDetailed.
                if (rewardVideoAd != null) {
                    createSdkInfoDetailed.setECPMLevel(rewardVideoAd.getECPMLevel());
                }


                if (BaiduAdFactory.this.rewardVideoListener != null) {
                    BaiduAdFactory.this.rewardVideoListener.adShow(createSdkInfoDetailed, i2, j);
                }
                recordStatistics(i, 3);

                if (rewardVideoBridge != null) {
                    rewardVideoBridge.notifyAdShow(createSdkInfoDetailed, i2, j);
                }
            }

            @Override
            public void onAdClick() {
                LogUtil.logError("BaiduAdFactory", "getRewardVideo onAdClick");
                if (BaiduAdFactory.this.rewardVideoListener != null) {
                    BaiduAdFactory.this.rewardVideoListener.adClick(createSdkInfoDetailed, i2, j);
                }
                recordStatistics(i, 5);

                if (rewardVideoBridge != null) {
                    rewardVideoBridge.notifyAdClick(createSdkInfoDetailed, i2, j, null);
                }
            }

            @Override
            public void onAdClose(float v) {
                LogUtil.logError("BaiduAdFactory", "getRewardVideo onAdClose");
                if (BaiduAdFactory.this.rewardVideoListener != null) {
                    // Close forwards to the listener and the bridge but records no statistics.
                    BaiduAdFactory.this.rewardVideoListener.adClose(createSdkInfoDetailed, i2, j);
                }
                if (rewardVideoBridge != null) {
                    rewardVideoBridge.notifyAdDismissed(createSdkInfoDetailed, i2, j);
                }


            }

            @Override
            public void onAdFailed(String s) {
                LogUtil.logError("BaiduAdFactory", "getRewardVideo onAdFailed:" + s);
                // onAdFailed records code 4; onVideoDownloadFailed below reports adFail to the
                // listener and the bridge without recording any code.
                recordStatistics(i, 4);
                if (BaiduAdFactory.this.rewardVideoListener != null) {
                    BaiduAdFactory.this.rewardVideoListener.adFail(createSdkInfoDetailed, i2, j, s);
                }
                if (rewardVideoBridge != null) {
                    rewardVideoBridge.notifyAdFail(createSdkInfoDetailed, i2, j, s);
                }
            }

            @Override
            public void onVideoDownloadSuccess() {
                LogUtil.logError("BaiduAdFactory", "getRewardVideo onVideoDownloadSuccess");
                // Readiness is tied to the video download, not to onAdLoaded, which only logs.
                // Primary: adSuccess receives rewardVideoBridge and code 11 is recorded.
                // Non-primary: a RewardVideoAdWrapper around the rewardVideoAd field is stored in
                // adResults at position, and no listener is called.
                if (BaiduAdFactory.this.isPrimary) {
                    if (BaiduAdFactory.this.rewardVideoListener != null) {
                        BaiduAdFactory.this.rewardVideoListener.adSuccess(createSdkInfoDetailed, i2, j, rewardVideoBridge);
                    }
                    recordStatistics(i, 11);
                } else {
                    BaiduAdFactory.this.adResults.get(BaiduAdFactory.this.position).setYYRewardVideoAd(new RewardVideoAdWrapper(rewardVideoAd));
                }
            }

            @Override
            public void onVideoDownloadFailed() {
                LogUtil.logError("BaiduAdFactory", "getRewardVideo onVideoDownloadFailed");
                if (BaiduAdFactory.this.rewardVideoListener != null) {
                    BaiduAdFactory.this.rewardVideoListener.adFail(createSdkInfoDetailed, i2, j, "VideoDownloadFailed");
                }
                if (rewardVideoBridge != null) {
                    rewardVideoBridge.notifyAdFail(createSdkInfoDetailed, i2, j, "VideoDownloadFailed");
                }
            }

            @Override
            public void playCompletion() {
                LogUtil.logError("BaiduAdFactory", "getRewardVideo playCompletion");
            }

            @Override
            public void onAdLoaded() {
                LogUtil.logError("BaiduAdFactory", "getRewardVideo onAdLoaded");
            }

            @Override
            public void onAdSkip(float v) {
                LogUtil.logError("BaiduAdFactory", "getRewardVideo onAdSkip");
            }


            @Override
            public void onRewardVerify(boolean b) {
                LogUtil.logError("BaiduAdFactory", "getRewardVideo onRewardVerify");

                // Builds a one-element list from the verify flag b, i3 and str3. The listener gets
                // the list and code 12 is recorded whether b is true or false; for example, b
                // false still yields one bean carrying false.
                List<RewardVideoBean> rewardVideoBeans = new ArrayList<>();
                rewardVideoBeans.add(new RewardVideoBean(b, i3, str3));

                LogUtil.logDebug("rewardVerify " + b);
                if (BaiduAdFactory.this.rewardVideoListener != null) {
                    BaiduAdFactory.this.rewardVideoListener.adRewardVerify(createSdkInfoDetailed, i2, j, rewardVideoBeans);
                }
                recordStatistics(i, 12);


                if (rewardVideoBridge != null) {
                    rewardVideoBridge.notifyRewardVerify(createSdkInfoDetailed, i2, j);
                }
            }
        }, false);
        // The bridge is created after the SDK object exists and before load(), so callbacks from
        // this load find a bridge that wraps this rewardVideoAd.
        rewardVideoBridge = new BaiduAd(rewardVideoAd);
        rewardVideoAd.load();
    }

    /**
     * Runs the superclass teardown first, then releases the reward bridge. An exception from
     * release is printed and swallowed, so destroy() still returns normally. Of the ad fields,
     * only rewardVideoBridge is released here.
     */
    @Override
    public void destroy() {
        super.destroy();
        try {
            if (rewardVideoBridge != null) {
                rewardVideoBridge.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public String getSdkVersion() {
        return "";
    }

    /**
     * Returns the fixed source label BAIDU.
     */
    @Override
    public String getSource() {
        return "BAIDU";
    }
}
