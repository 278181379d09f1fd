/*
 * Bridges a vivo unified interstitial ad into the mediation framework's custom interstitial
 * adapter. load runs its guards in order: vivo ROM, non-null config and slot, then a live
 * Activity. It then builds the vivo ad from the network slot id and starts loading. The anonymous
 * listener turns each vivo event into the matching base-class call, so the framework sees load
 * success or failure, show, click and close. The interstitialAd field ties the steps together:
 * load creates it, and later the listener, showAd and receiveBidResult use that same instance to
 * read the price, display the ad and send bid notifications.
 */
package com.vallaria.ad.gromore.adapter.vivo;

import android.app.Activity;
import android.content.Context;

import com.blankj.utilcode.util.RomUtils;
import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.ad.custom.interstitial.GMCustomInterstitialAdapter;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitial;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;
import com.vallaria.yoyoplat.util.LogUtil;

import java.util.Map;

public class VivoInterstitialNewAdapter extends GMCustomInterstitialAdapter {

    /**
     * Stays null until load gets past every guard, and it is replaced on each successful load
     * call; showAd and receiveBidResult do nothing while it is null.
     */
    UnifiedVivoInterstitialAd interstitialAd;

    @Override
    public void load(Context context, GMAdSlotInterstitial adSlot, final GMCustomServiceConfig serviceConfig) {
        // The ROM check comes before everything else, so on other devices the request fails at
        // once and no vivo object is created.
        if (!RomUtils.isVivo()) {
            callLoadFail(new GMCustomAdError(0, "非vivo手机不请求vivo广告"));
            LogUtil.logDebug(VivoAdapterConfig.TAG, "Interstitial 非vivo手机不请求vivo广告");
            return;
        }
        if (serviceConfig == null || adSlot == null) {
            callLoadFail(new GMCustomAdError(0, "配置为空"));
            LogUtil.logDebug(VivoAdapterConfig.TAG, "Interstitial 配置为空");
            return;
        }

        Activity activity = null;
        if (context instanceof Activity) {
            activity = (Activity) context;
        }

        // Only a real Activity that is not finishing is accepted; an application or service
        // context fails the load here.
        if (activity == null || activity.isFinishing()) {
            callLoadFail(new GMCustomAdError(0, "不是activity"));
            LogUtil.logDebug(VivoAdapterConfig.TAG, "FullVideo 不是activity");
            return;
        }

        String adnNetworkSlotId = serviceConfig.getADNNetworkSlotId();
        LogUtil.logDebug(VivoAdapterConfig.TAG, "Interstitial load adid = " + adnNetworkSlotId);

        AdParams.Builder adParamsBuilder = new AdParams.Builder(adnNetworkSlotId);

        // The instance is assigned before loadAd runs, so a callback fired during loading can read
        // the price; the null check in onAdReady still covers any callback that arrives before the
        // assignment.
        interstitialAd = new UnifiedVivoInterstitialAd(activity, adParamsBuilder.build(), new UnifiedVivoInterstitialAdListener() {
            @Override
            public void onAdReady() {
                LogUtil.logDebug(VivoAdapterConfig.TAG, "Interstitial onAdReady");
                // Under client bidding the vivo price goes with the success, for example
                // getPrice() of 30 reports 30; with no instance it reports 0; other bidding types
                // report success with no price.
                if (isClientBidding()) {
                    callLoadSuccess(interstitialAd != null ? interstitialAd.getPrice() : 0);
                } else {
                    callLoadSuccess();
                }
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                LogUtil.logDebug(VivoAdapterConfig.TAG, "Interstitial onAdFailed " + vivoAdError);
                // A null error from the SDK is still reported, as code 0 with a fixed message, so
                // the framework always gets a failure result.
                if (vivoAdError != null) {
                    callLoadFail(new GMCustomAdError(vivoAdError.getCode(), vivoAdError.getMsg()));
                } else {
                    callLoadFail(new GMCustomAdError(0, "未知"));
                }
            }

            @Override
            public void onAdClick() {
                LogUtil.logDebug(VivoAdapterConfig.TAG, "Interstitial onAdClick");
                callInterstitialAdClick();
            }

            @Override
            public void onAdShow() {
                LogUtil.logDebug(VivoAdapterConfig.TAG, "Interstitial onAdShow");
                callInterstitialShow();
            }

            @Override
            public void onAdClose() {
                LogUtil.logDebug(VivoAdapterConfig.TAG, "Interstitial onAdClose");
                callInterstitialClosed();
            }
        });
        interstitialAd.loadAd();
    }

    @Override
    public void showAd(Activity activity) {
        if (interstitialAd != null) {
            LogUtil.logDebug(VivoAdapterConfig.TAG, "Interstitial showAd activity = " + activity);
            interstitialAd.showAd();
        }
    }

    /**
     * True only when the base class reports bidding type 1; every load callback and price report
     * branches on this.
     */
    public boolean isClientBidding() {
        return (getBiddingType() == 1);
    }

    @Override
    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> extraOffer) {
        super.receiveBidResult(win, winnerPrice, loseReason, extraOffer);
        LogUtil.logDebug(VivoAdapterConfig.TAG, "Interstitial receiveBidResult win = " + win + ", winnerPrice = " + winnerPrice + ", loseReason = " + loseReason);
        if (interstitialAd != null) {
            if (win) {
                // The winning price is cast to int, which truncates, so 12.9 is sent as 12; on a
                // loss the loss reason is passed along with the truncated price.
                interstitialAd.sendWinNotification((int) winnerPrice);
            } else {
                interstitialAd.sendLossNotification(loseReason, (int) winnerPrice);
            }
        }
    }
}
