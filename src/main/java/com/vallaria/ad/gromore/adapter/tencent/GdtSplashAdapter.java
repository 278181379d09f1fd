/*
 * Wraps a Tencent splash ad as a GroMore custom splash adapter. load creates the SplashAD from the
 * network slot id, together with a listener that maps Tencent callbacks to GroMore callbacks. It
 * then fetches the ad without showing it. showAd later draws the fetched ad into the container
 * GroMore supplies, and receiveBidResult passes the auction outcome to the same SplashAD, so both
 * depend on load having run first.
 */
package com.vallaria.ad.gromore.adapter.tencent;

import android.content.Context;
import android.view.ViewGroup;

import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.ad.custom.splash.GMCustomSplashAdapter;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.vallaria.yoyoplat.util.LogUtil;

import java.util.Map;

public class GdtSplashAdapter extends GMCustomSplashAdapter {
    private SplashAD splashAd;

    @Override
    public void load(Context context, GMAdSlotSplash adSlot, GMCustomServiceConfig customServiceConfig) {
        // A null slot or config fails with code 0 before any ad object is created.
        if (customServiceConfig == null || adSlot == null) {
            callLoadFail(new GMCustomAdError(0, "配置为空"));
            LogUtil.logDebug(GdtAdapterConfig.TAG, "Splash 配置为空");
            return;
        }
        LogUtil.logDebug(GdtAdapterConfig.TAG, "Splash load adid = " + customServiceConfig.getADNNetworkSlotId());
        splashAd = new SplashAD(context, customServiceConfig.getADNNetworkSlotId(), new SplashADListener() {
            @Override
            public void onADExposure() {
            }

            @Override
            public void onADPresent() {
                LogUtil.logDebug(GdtAdapterConfig.TAG, "Splash onAdShow ");
                callSplashAdShow();
            }

            @Override
            public void onADClicked() {
                LogUtil.logDebug(GdtAdapterConfig.TAG, "Splash onAdClick");
                callSplashAdClicked();
            }

            @Override
            public void onADDismissed() {
                LogUtil.logDebug(GdtAdapterConfig.TAG, "Splash onAdSkip");
                callSplashAdDismiss();
            }

            @Override
            public void onNoAD(AdError adError) {
                LogUtil.logDebug(GdtAdapterConfig.TAG, "Splash onAdFailed " + adError);
                // A null error is reported as code 0 with the text 未知.
                if (adError != null) {
                    callLoadFail(new GMCustomAdError(adError.getErrorCode(), adError.getErrorMsg()));
                } else {
                    callLoadFail(new GMCustomAdError(0, "未知"));
                }
            }

            @Override
            public void onADLoaded(long expireTimestamp) {
                LogUtil.logDebug(GdtAdapterConfig.TAG, "Splash onAdReady");
                // Under client bidding the price comes from getECPM as a double, and it stays 0.0
                // if the ad reference is missing.
                if (isClientBidding()) {
                    //竞价结果信息
                    double ecpm = 0.0;
                    if (splashAd != null) {
                        ecpm = splashAd.getECPM();
                    }
                    callLoadSuccess(ecpm);
                } else {
                    callLoadSuccess();
                }
            }

            @Override
            public void onADTick(long millisUntilFinished) {
            }
        }, 5000);
        // Loads the ad without showing it, so display waits for showAd with GroMore's container.
        splashAd.fetchAdOnly();
    }

    // 显示广告
    @Override
    public void showAd(ViewGroup container) {
        // Does nothing if load was never called.
        if (splashAd != null) {
            LogUtil.logDebug(GdtAdapterConfig.TAG, "Splash showAd");
            splashAd.showAd(container);
        }
    }

    // 竞价结果回传
    @Override
    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> extra) {
        super.receiveBidResult(win, winnerPrice, loseReason, extra);
        LogUtil.logDebug(GdtAdapterConfig.TAG, "Splash receiveBidResult win = " + win + ", winnerPrice = " + winnerPrice + ", loseReason = " + loseReason);
        if (splashAd != null) {
            // The price is truncated to int, so 88.6 becomes 88; a loss also passes the reason and
            // the fixed string "2".
            if (win) {
                splashAd.sendWinNotification((int) winnerPrice);
            } else {
                splashAd.sendLossNotification((int) winnerPrice, loseReason, "2");
            }
        }
    }

    public boolean isClientBidding() {
        // Bidding type 1 selects client bidding, which makes onADLoaded report an eCPM.
        return getBiddingType() == 1;
    }
}
