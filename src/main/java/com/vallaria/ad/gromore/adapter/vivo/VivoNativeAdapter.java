/*
 * Loads vivo native express ads for the mediation framework's custom native adapter; self-rendered
 * native ads are refused. load applies the ROM and config checks, then resolves an Activity,
 * falling back to the app's current Activity if needed. It passes the slot's positive width and
 * height to the ad params and starts an express load. When vivo delivers a view, the adapter wraps
 * it in VivoNativeAd and hands a one-element list to callLoadSuccess. Show and click events go
 * through that wrapper. Bid results go to the stored express view.
 */
package com.vallaria.ad.gromore.adapter.vivo;

import android.app.Activity;
import android.content.Context;

import com.blankj.utilcode.util.RomUtils;
import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.ad.custom.nativeAd.GMCustomNativeAdapter;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAd;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;
import com.vallaria.ad.utils.ActivityManager;
import com.vallaria.yoyoplat.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VivoNativeAdapter extends GMCustomNativeAdapter {

    /**
     * The view delivered by onAdReady; receiveBidResult sends notifications only after it is set.
     */
    private VivoNativeExpressView expressView;

    /**
     * The wrapper handed to the framework; show and click callbacks reach the framework through it
     * and are dropped while it is null.
     */
    private VivoNativeAd nativeAdWrapper;

    /**
     * Holds the loader so it keeps a reference while the asynchronous load is running.
     */
    private UnifiedVivoNativeExpressAd nativeExpressAd;

    @Override
    public void load(Context context, GMAdSlotNative adSlot, final GMCustomServiceConfig serviceConfig) {

        if (!RomUtils.isVivo()) {
            callLoadFail(new GMCustomAdError(0, "非vivo手机不请求vivo广告"));
            LogUtil.logDebug(VivoAdapterConfig.TAG, "Native 非vivo手机不请求vivo广告");
            return;
        }
        if (serviceConfig == null || adSlot == null) {
            callLoadFail(new GMCustomAdError(0, "配置为空"));
            LogUtil.logDebug(VivoAdapterConfig.TAG, "Native 配置为空");
            return;
        }

        Activity activity = null;
        //上下文不是Activity时，尝试从Activity栈获取
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else {
            // A non-Activity context is replaced by the current Activity from ActivityManager; the
            // load fails only when that also returns null, and unlike the interstitial adapter
            // this path does not check isFinishing.
            activity = ActivityManager.getInstance().getCurrentActivity();
            if (activity == null) {
                callLoadFail(new GMCustomAdError(0, "不是activity"));
                LogUtil.logDebug(VivoAdapterConfig.TAG, "Native 不是activity");
                return;
            }
        }

        String adnNetworkSlotId = serviceConfig.getADNNetworkSlotId();
        LogUtil.logDebug(VivoAdapterConfig.TAG, "Native load adid = " + adnNetworkSlotId);

        int width = adSlot.getWidth();
        int height = adSlot.getHeight();

        LogUtil.logDebug(VivoAdapterConfig.TAG, "Native load width = " + width + ", height = " + height);

        AdParams.Builder adParamsBuilder = new AdParams.Builder(adnNetworkSlotId);
        adParamsBuilder.setVideoPolicy(1);
        // Zero or negative sizes are left out of the params, so only dimensions the slot really
        // specifies are set; a slot of 0 by 0 sets neither.
        if (width > 0) {
            adParamsBuilder.setNativeExpressWidth(width);
        }

        if (height > 0) {
            adParamsBuilder.setNativeExpressHegiht(height);
        }
        // The params are built only on the express path; in the else branch the load fails
        // straight away and nothing is requested from vivo.
        if (isExpressRender()) {
            AdParams adParams = adParamsBuilder.build();
            UnifiedVivoNativeExpressAdListener adListener = new UnifiedVivoNativeExpressAdListener() {
                @Override
                public void onAdReady(VivoNativeExpressView vivoNativeExpressView) {
                    LogUtil.logDebug(VivoAdapterConfig.TAG, "Native onAdReady");
                    // The view and wrapper are stored before callLoadSuccess, so the show, click
                    // and bid-result paths can use them once the framework holds the ad.
                    expressView = vivoNativeExpressView;
                    nativeAdWrapper = new VivoNativeAd(expressView);
                    if (isClientBidding()) {
                        // Under client bidding the price goes on the wrapper rather than into
                        // callLoadSuccess, with 0 if the view is null; otherwise no price is set.
                        nativeAdWrapper.setBiddingPrice(expressView != null ? expressView.getPrice() : 0);
                    }
                    // The raw list always holds exactly one ad, because each ready callback
                    // carries a single view.
                    List nativeAdList = new ArrayList<>();
                    nativeAdList.add(nativeAdWrapper);
                    callLoadSuccess(nativeAdList);
                }

                @Override
                public void onAdFailed(VivoAdError vivoAdError) {
                    LogUtil.logDebug(VivoAdapterConfig.TAG, "Native onAdFailed " + vivoAdError);
                    if (vivoAdError != null) {
                        callLoadFail(new GMCustomAdError(vivoAdError.getCode(), vivoAdError.getMsg()));
                    } else {
                        callLoadFail(new GMCustomAdError(0, "未知"));
                    }
                }

                @Override
                public void onAdClose(VivoNativeExpressView vivoNativeExpressView) {
                    LogUtil.logDebug(VivoAdapterConfig.TAG, "Native onAdClose");
                }

                @Override
                public void onAdShow(VivoNativeExpressView vivoNativeExpressView) {
                    LogUtil.logDebug(VivoAdapterConfig.TAG, "Native onAdShow");
                    if (nativeAdWrapper != null) {
                        nativeAdWrapper.callNativeAdShow();
                    }
                }

                @Override
                public void onAdClick(VivoNativeExpressView vivoNativeExpressView) {
                    LogUtil.logDebug(VivoAdapterConfig.TAG, "Native onAdClick");
                    if (nativeAdWrapper != null) {
                        nativeAdWrapper.callNativeAdClick();
                    }
                }

            };
            nativeExpressAd = new UnifiedVivoNativeExpressAd(activity, adParams, adListener);
            nativeExpressAd.loadAd();

        } else {
            callLoadFail(new GMCustomAdError(0, "不支持自渲染广告"));
            LogUtil.logDebug(VivoAdapterConfig.TAG, "Native 不支持自渲染广告");
        }
    }

    public boolean isClientBidding() {
        return (getBiddingType() == 1);
    }

    @Override
    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> extraOffer) {
        super.receiveBidResult(win, winnerPrice, loseReason, extraOffer);
        LogUtil.logDebug(VivoAdapterConfig.TAG, "Native receiveBidResult win = " + win + ", winnerPrice = " + winnerPrice + ", loseReason = " + loseReason);
        // A bid result that arrives before any view is delivered is ignored; otherwise the price
        // is truncated to int, so 8.7 is sent as 8.
        if (expressView != null) {
            if (win) {
                expressView.sendWinNotification((int) winnerPrice);
            } else {
                expressView.sendLossNotification(loseReason, (int) winnerPrice);
            }
        }
    }
}
