/*
 * Loads Tencent native ads for GroMore in one of two render modes and wraps each result for the
 * mediation layer. After the config and SDK-ready checks, load runs its work through
 * ThreadUtils2.executeAsync. There, isNativeAd selects a self-render NativeUnifiedAD request and
 * isExpressRender selects a template NativeExpressAD request, each asking for one ad. Loaded items
 * become GdtNativeAd or GdtExpressNativeAd objects, are priced from their eCPM when the bidding
 * type is 1, and are passed to callLoadSuccess. For template ads the listener keeps a
 * view-to-wrapper map, so later render, exposure, click and close events reach the right wrapper.
 */
package com.vallaria.ad.gromore.adapter.tencent;

import android.content.Context;
import android.util.Log;

import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.ad.custom.nativeAd.GMCustomNativeAd;
import com.bytedance.msdk.api.v2.ad.custom.nativeAd.GMCustomNativeAdapter;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;
import com.vallaria.ad.confusion.AdSdkManager2;
import com.vallaria.yoyoplat.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GdtCustomerNative extends GMCustomNativeAdapter {

    @Override
    public void load(Context context, GMAdSlotNative gmAdSlotNative, GMCustomServiceConfig config) {
        // Either null argument fails the load at once with ERROR_CONFIG_EMPTY, and no SDK request
        // is made.
        if (config == null || gmAdSlotNative == null) {
            callLoadFail(new GMCustomAdError(GmErrorCodes.ERROR_CONFIG_EMPTY, "配置为空"));
            LogUtil.logDebug(GdtAdapterConfig.TAG, "Interstitial 配置为空");
            return;
        }
        // 判断是否成功初始化
        if (!AdSdkManager2.getInstance().getTencentReady()) {
            // Requests are refused until the shared manager reports Tencent as ready, and
            // ERROR_SDK_NOT_INIT is surfaced instead.
            callLoadFail(new GMCustomAdError(GmErrorCodes.ERROR_SDK_NOT_INIT, "广点通SDK没有初始化完成"));
            LogUtil.logDebug(GdtAdapterConfig.TAG, "Interstitial 广点通SDK没有初始化完成");
            return;
        }
        // Building the SDK ad object and starting the request both happen inside the Runnable
        // given to ThreadUtils2.executeAsync. Outcomes reach GroMore only through the listener
        // callbacks below.
        ThreadUtils2.executeAsync(new Runnable() {
            @Override
            public void run() {
                // Self-render is tested first, so a slot that reports both modes takes the unified
                // path.
                if (isNativeAd()) {//原生广告
                    Log.i(GdtAdapterConfig.TAG, "自渲染");
                    NativeUnifiedAD nativeUnifiedAD = new NativeUnifiedAD(context, config.getADNNetworkSlotId(), new NativeADUnifiedListener() {
                        @Override
                        public void onADLoaded(List<NativeUnifiedADData> list) {
                            List<GMCustomNativeAd> ads = new ArrayList<GMCustomNativeAd>();
                            // Every returned item is wrapped, and an empty list still results in
                            // callLoadSuccess with an empty list.
                            for (NativeUnifiedADData ad : list) {
                                GdtNativeAd gdtNativeAd = new GdtNativeAd(context, ad, gmAdSlotNative);
                                if (isBidding()) {
                                    double ecpm = ad.getECPM();
                                    // A negative eCPM is clamped so the bid price is never below
                                    // zero, e.g. -1 becomes a price of 0.0.
                                    if (ecpm < 0) {
                                        ecpm = 0d;
                                    }
                                    Log.e(GdtAdapterConfig.TAG, "ecpm:" + ecpm);
                                    gdtNativeAd.setBiddingPrice(ecpm);
                                }
                                ads.add(gdtNativeAd);
                            }

                            callLoadSuccess(ads);
                        }

                        @Override
                        public void onNoAD(AdError adError) {
                            // A null error still fails the load, using ERROR_CODE_40000 and a
                            // generic message.
                            if (adError != null) {
                                Log.i(GdtAdapterConfig.TAG, "onNoAD errorCode = " + adError.getErrorCode() + " errorMessage = " + adError.getErrorMsg());
                                callLoadFail(new GMCustomAdError(adError.getErrorCode(), adError.getErrorMsg()));
                            } else {
                                callLoadFail(new GMCustomAdError(GdtErrorCodes.ERROR_CODE_40000, "no ad"));
                            }
                        }
                    });

                    // Video duration bounds come from the slot's GDT option and are applied before
                    // loadData(1), which requests a single ad.
                    nativeUnifiedAD.setMaxVideoDuration(gmAdSlotNative.getGMAdSlotGDTOption().getGDTMaxVideoDuration());
                    nativeUnifiedAD.setMinVideoDuration(gmAdSlotNative.getGMAdSlotGDTOption().getGDTMinVideoDuration());
                    nativeUnifiedAD.loadData(1);

                } else if (isExpressRender()) {// 模版
                    Log.i(GdtAdapterConfig.TAG, "模板");
                    // The template size comes from buildExpressSize: full width unless the slot
                    // gives a positive width, with the height always automatic.
                    NativeExpressAD nativeExpressAD = new NativeExpressAD(context, buildExpressSize(gmAdSlotNative), config.getADNNetworkSlotId(),
                            new NativeExpressAD.NativeExpressADListener() {
                                // Belongs to this listener instance and maps each delivered view
                                // to its wrapper. Entries stay until onADClosed, and callbacks for
                                // views not in the map do nothing.
                                private Map<NativeExpressADView, GdtExpressNativeAd> expressViews = new HashMap<>();

                                @Override
                                public void onADLoaded(List<NativeExpressADView> list) {
                                    List<GMCustomNativeAd> ads = new ArrayList<>();
                                    for (NativeExpressADView view : list) {
                                        GdtExpressNativeAd expressNativeAd = new GdtExpressNativeAd(view, gmAdSlotNative);
                                        if (isBidding()) {
                                            double ecpm = view.getECPM();
                                            if (ecpm < 0) {
                                                ecpm = 0d;
                                            }
                                            Log.e(GdtAdapterConfig.TAG, "ecpm:" + ecpm);
                                            expressNativeAd.setBiddingPrice(ecpm);
                                        }
                                        // This registration is what lets the later render,
                                        // exposure, click and close callbacks find this wrapper.
                                        expressViews.put(view, expressNativeAd);
                                        ads.add(expressNativeAd);
                                    }
                                    callLoadSuccess(ads);
                                }

                                @Override
                                public void onRenderFail(NativeExpressADView nativeExpressADView) {
                                    Log.i(GdtAdapterConfig.TAG, "onRenderFail");
                                    GdtExpressNativeAd expressNativeAd = expressViews.get(nativeExpressADView);
                                    if (expressNativeAd != null) {
                                        // A render failure is passed to the wrapper with
                                        // ERROR_CODE_40003 and a fixed message.
                                        expressNativeAd.callNativeRenderFail(nativeExpressADView, "render fail", GdtErrorCodes.ERROR_CODE_40003);
                                    }
                                }

                                @Override
                                public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                                    Log.i(GdtAdapterConfig.TAG, "onRenderSuccess");
                                    GdtExpressNativeAd expressNativeAd = expressViews.get(nativeExpressADView);
                                    if (expressNativeAd != null) {
                                        // Success is reported with the fixed values -1f and -2f,
                                        // not the view's measured size.
                                        expressNativeAd.callNativeRenderSuccess(-1f, -2f);
                                    }
                                }

                                @Override
                                public void onADExposure(NativeExpressADView nativeExpressADView) {
                                    Log.i(GdtAdapterConfig.TAG, "onADExposure");
                                    GdtExpressNativeAd expressNativeAd = expressViews.get(nativeExpressADView);
                                    if (expressNativeAd != null) {
                                        // The SDK exposure event is what is reported to GroMore as
                                        // the ad being shown.
                                        expressNativeAd.callNativeAdShow();
                                    }
                                }

                                @Override
                                public void onADClicked(NativeExpressADView nativeExpressADView) {
                                    Log.i(GdtAdapterConfig.TAG, "onADClicked");
                                    GdtExpressNativeAd expressNativeAd = expressViews.get(nativeExpressADView);
                                    if (expressNativeAd != null) {
                                        expressNativeAd.callNativeAdClick();
                                    }
                                }

                                @Override
                                public void onADClosed(NativeExpressADView nativeExpressADView) {
                                    Log.i(GdtAdapterConfig.TAG, "onADClosed");
                                    GdtExpressNativeAd expressNativeAd = expressViews.get(nativeExpressADView);
                                    if (expressNativeAd != null) {
                                        // The wrapper is destroyed and its entry is dropped, so
                                        // any later callback for this view is ignored.
                                        expressNativeAd.onDestroy();
                                    }
                                    expressViews.remove(nativeExpressADView);
                                }

                                @Override
                                public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
                                    // Leaving the app is only logged, and no GroMore event is
                                    // raised for it.
                                    Log.i(GdtAdapterConfig.TAG, "onADLeftApplication");
                                }

                                @Override
                                public void onNoAD(AdError adError) {
                                    if (adError != null) {
                                        Log.i(GdtAdapterConfig.TAG, "onNoAD errorCode = " + adError.getErrorCode() + " errorMessage = " + adError.getErrorMsg());
                                        callLoadFail(new GMCustomAdError(adError.getErrorCode(), adError.getErrorMsg()));
                                    } else {
                                        callLoadFail(new GMCustomAdError(GdtErrorCodes.ERROR_CODE_40000, "no ad"));
                                    }
                                }
                            });
                    // Requests one template ad, and results return through the listener above.
                    nativeExpressAD.loadAD(1);
                } else {// 其他类型
                    // Any other render type only logs and calls neither callLoadSuccess nor
                    // callLoadFail, so this load gets no outcome from the adapter.
                    Log.i(GdtAdapterConfig.TAG, "其他类型");
                }
            }
        });
    }

    /**
     * Example: a slot width of 0 gives FULL_WIDTH by AUTO_HEIGHT, and a width of 360 gives 360 by
     * AUTO_HEIGHT.
     */
    private ADSize buildExpressSize(GMAdSlotNative gmAdSlotNative) {
        ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
        if (gmAdSlotNative.getWidth() > 0) {
            adSize = new ADSize(gmAdSlotNative.getWidth(), ADSize.AUTO_HEIGHT);
        }
        return adSize;
    }

    /**
     * Only delegates to the base class, so unlike the full-video and interstitial adapters, no win
     * or loss notice is sent to the Tencent objects.
     */
    @Override
    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> extraOffersResult) {
        super.receiveBidResult(win, winnerPrice, loseReason, extraOffersResult);
    }

    /**
     * Bidding type 1 is the only value treated as bidding, and for it each loaded ad carries its
     * eCPM as its bid price.
     */
    public boolean isBidding() {
        return getBiddingType() == 1;
    }
}
