/*
 * Connects a vivo unified splash ad to the mediation framework's custom splash adapter. load
 * accepts only an Activity context on a vivo ROM with a non-null config and slot. It then
 * configures the params with a fetch timeout, app title, description and orientation and starts
 * the load. The listener keeps the ready View, and showAd later adds that View to the framework's
 * container. Skip and time-over events both end in a dismiss, and bid results go to the splash ad
 * instance.
 */
package com.vallaria.ad.gromore.adapter.vivo;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.yoctsxi.axkc.R;

import com.blankj.utilcode.util.RomUtils;
import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.ad.custom.splash.GMCustomSplashAdapter;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener;
import com.vallaria.yoyoplat.util.LogUtil;

import java.util.Map;

public class VivoSplashAdapter extends GMCustomSplashAdapter {

    /**
     * Set only by onAdReady; until then showAd adds nothing to the container.
     */
    private View splashView;

    private UnifiedVivoSplashAd splashAd;

    @Override
    public void load(Context context, GMAdSlotSplash adSlot, final GMCustomServiceConfig serviceConfig) {
        if (!RomUtils.isVivo()) {
            callLoadFail(new GMCustomAdError(0, "非vivo手机不请求vivo广告"));
            LogUtil.logDebug(VivoAdapterConfig.TAG, "Splash 非vivo手机不请求vivo广告");
            return;
        }
        if (serviceConfig == null || adSlot == null) {
            callLoadFail(new GMCustomAdError(0, "配置为空"));
            LogUtil.logDebug(VivoAdapterConfig.TAG, "Splash 配置为空");
            return;
        }
        // A non-Activity context fails here because the splash constructor below takes an
        // Activity.
        if (!(context instanceof Activity)) {
            callLoadFail(new GMCustomAdError(0, "不是activity"));
            LogUtil.logDebug(VivoAdapterConfig.TAG, "Splash 不是activity");
            return;
        }

        String adnNetworkSlotId = serviceConfig.getADNNetworkSlotId();
        LogUtil.logDebug(VivoAdapterConfig.TAG, "Splash load adid = " + adnNetworkSlotId);

        AdParams.Builder builder = new AdParams.Builder(adnNetworkSlotId);
        // The fetch timeout is passed to the vivo SDK as the value 5000.
        builder.setFetchTimeout(5000);
        // The title and description come from the app's own string resources, so both resources
        // must exist for this code to compile.
        builder.setAppTitle(context.getString(R.string.app_name));
        builder.setAppDesc(context.getString(R.string.app_desc));
        builder.setSplashOrientation(1);
        AdParams adParams = builder.build();

        UnifiedVivoSplashAdListener splashAdListener = new UnifiedVivoSplashAdListener() {
            @Override
            public void onAdShow() {
                LogUtil.logDebug(VivoAdapterConfig.TAG, "Splash onAdShow ");
                callSplashAdShow();
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                LogUtil.logDebug(VivoAdapterConfig.TAG, "Splash onAdFailed " + vivoAdError);
                if (vivoAdError != null) {
                    callLoadFail(new GMCustomAdError(vivoAdError.getCode(), vivoAdError.getMsg()));
                } else {
                    callLoadFail(new GMCustomAdError(0, "未知"));
                }
            }

            @Override
            public void onAdReady(View view) {
                LogUtil.logDebug(VivoAdapterConfig.TAG, "Splash onAdReady");
                // The view is stored before the success call, so it is ready once the framework
                // asks for showAd.
                splashView = view;
                if (isClientBidding()) {
                    // Under client bidding the splash price is reported, or 0 if the field is not
                    // yet set; otherwise success carries no price.
                    callLoadSuccess(splashAd != null ? splashAd.getPrice() : 0);
                } else {
                    callLoadSuccess();
                }
            }

            @Override
            public void onAdClick() {
                LogUtil.logDebug(VivoAdapterConfig.TAG, "Splash onAdClick");
                callSplashAdClicked();
            }

            // Skip and time-over both become callSplashAdDismiss, so the framework gets a single
            // dismissal signal for either way the splash ends.
            @Override
            public void onAdSkip() {
                LogUtil.logDebug(VivoAdapterConfig.TAG, "Splash onAdSkip");
                callSplashAdDismiss();
            }

            @Override
            public void onAdTimeOver() {
                LogUtil.logDebug(VivoAdapterConfig.TAG, "Splash onAdTimeOver");
                callSplashAdDismiss();
            }


        };
        // The ad is assigned before loadAd, so onAdReady and receiveBidResult can reach it.
        splashAd = new UnifiedVivoSplashAd((Activity) context, splashAdListener, adParams);
        splashAd.loadAd();
    }

    @Override
    public void showAd(ViewGroup adContainer) {
        if (splashView != null) {
            LogUtil.logDebug(VivoAdapterConfig.TAG, "Splash showAd");
            // The view goes into whatever container the framework passes in; a null splashView
            // makes the call a no-op.
            adContainer.addView(splashView);
        }
    }

    @Override
    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> extraOffer) {
        super.receiveBidResult(win, winnerPrice, loseReason, extraOffer);
        LogUtil.logDebug(VivoAdapterConfig.TAG, "Splash receiveBidResult win = " + win + ", winnerPrice = " + winnerPrice + ", loseReason = " + loseReason);
        if (splashAd != null) {
            if (win) {
                // The winner price is cast to int, so 20.5 is sent as 20; losses also send the
                // framework's loss reason.
                splashAd.sendWinNotification((int) winnerPrice);
            } else {
                splashAd.sendLossNotification(loseReason, (int) winnerPrice);
            }
        }
    }

    public boolean isClientBidding() {
        return (getBiddingType() == 1);
    }
}
