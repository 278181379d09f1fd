/*
 * Fills GroMore interstitial slots through TencentAdFactory.getInteraction, using the same
 * validation and parameter handling as the full-video adapter. The factory listener turns ready,
 * show, click, dismiss and failure events into GroMore interstitial callbacks, and failures are
 * also reported through the GdtAdapterConfig hook. The ad delivered to adReady is kept in
 * tencentAd, so it is available for showAd and for the win or loss notices sent from
 * receiveBidResult.
 */
package com.vallaria.ad.gromore.adapter.tencent;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.ad.custom.interstitial.GMCustomInterstitialAdapter;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitial;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.confusion.AdSdkManager2;
import com.vallaria.ad.gromore.adapter.vivo.VivoAdapterConfig;
import com.vallaria.ad.main.IAdInteractionListener;
import com.vallaria.ad.main.YoYoAd;
import com.vallaria.ad.tencent.TencentAd;
import com.vallaria.ad.tencent.TencentAdFactory;
import com.vallaria.ad.utils.ActivityManager;
import com.vallaria.yoyoplat.util.LogUtil;

import java.util.Map;

public class GdtInterstitialAdapter extends GMCustomInterstitialAdapter {

    /**
     * Null until adReady runs, and showAd and receiveBidResult do nothing while it is null.
     */
    private TencentAd tencentAd = null;

    @Override
    public void load(Context context, GMAdSlotInterstitial gmAdSlotInterstitial, GMCustomServiceConfig config) {
        // Null config or slot fails at once with ERROR_CONFIG_EMPTY, and no request is made.
        if (config == null || gmAdSlotInterstitial == null) {
            callLoadFail(new GMCustomAdError(GmErrorCodes.ERROR_CONFIG_EMPTY, "配置为空"));
            LogUtil.logDebug(GdtAdapterConfig.TAG, "Interstitial 配置为空");
            return;
        }
        // 判断是否成功初始化
        if (!AdSdkManager2.getInstance().getTencentReady()) {
            callLoadFail(new GMCustomAdError(GmErrorCodes.ERROR_SDK_NOT_INIT, "广点通SDK没有初始化完成"));
            LogUtil.logDebug(GdtAdapterConfig.TAG, "Interstitial 广点通SDK没有初始化完成");
            return;
        }
        Activity activity = null;
        // Uses the context when it is an Activity, and otherwise uses whichever Activity
        // ActivityManager reports as current.
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else {
            activity = ActivityManager.getInstance().getCurrentActivity();
        }

        // A null or finishing Activity ends the load with ERROR_CODE_105.
        if (activity == null || activity.isFinishing()) {
            callLoadFail(new GMCustomAdError(GmErrorCodes.ERROR_CODE_105, "不是activity"));
            LogUtil.logDebug(VivoAdapterConfig.TAG, "FullVideo 不是activity");
            return;
        }

        // Each absent key leaves its default of 0. Present values must be a Long for requestId and
        // an Integer for positionId, because the unboxing casts throw otherwise.
        Map<String, Object> bundle = gmAdSlotInterstitial.getParams();
        long requestId = 0L;
        int adId = 0;
        if (bundle != null && bundle.containsKey("requestId")) {
            requestId = (long) bundle.get("requestId");
        }
        if (bundle != null && bundle.containsKey("positionId")) {
            adId = (int) bundle.get("positionId");
        }
        LogUtil.logDebug(GdtAdapterConfig.TAG, "Interstitial adId = " + adId + ", adn_adId = " + config.getADNNetworkSlotId());
        TencentAdFactory tencentAdFactory = new TencentAdFactory(activity);
        // Captured by the listener so that adFail can report this position id.
        int finalAdId = adId;
        tencentAdFactory.setAdInteractionListener(new IAdInteractionListener() {
            @Override
            public void adReady(SdkInfo sdkInfo, int adId1, YoYoAd ad) {
                LogUtil.logDebug(GdtAdapterConfig.TAG, "Interstitial onAdReady");
                tencentAd = (TencentAd) ad;
                if (isClientBidding()) {
                    int ecpm = 0;
                    // Parsing failures are swallowed and keep ecpm at 0, e.g. "800" yields 800,
                    // while an empty or non-integer string yields 0.
                    String ecpmStr = tencentAd.getEcpm();
                    LogUtil.logDebug(GdtAdapterConfig.TAG, "Interstitial onAdReady ecpm = " + ecpmStr);
                    if (!TextUtils.isEmpty(ecpmStr))
                        try {
                            ecpm = Integer.valueOf(ecpmStr);
                        } catch (Exception e) {

                        }
                    // With TEST_MODE on, a price of 0 or less becomes 10000.
                    if (GdtAdapterConfig.TEST_MODE && ecpm <= 0) {
                        ecpm = 10000;
                    }
                    callLoadSuccess(ecpm);
                } else {
                    callLoadSuccess();
                }
            }

            @Override
            public void adShow(SdkInfo sdkInfo, int adId1) {
                LogUtil.logDebug(GdtAdapterConfig.TAG, "Interstitial onAdShow");
                callInterstitialShow();
            }

            @Override
            public void adClick(SdkInfo sdkInfo, int adId1) {
                LogUtil.logDebug(GdtAdapterConfig.TAG, "Interstitial onAdClick");
                callInterstitialAdClick();
            }

            @Override
            public void adDismissed(SdkInfo sdkInfo, int adId1) {
                LogUtil.logDebug(GdtAdapterConfig.TAG, "Interstitial onAdClose");
                callInterstitialClosed();
            }

            @Override
            public void adFail(SdkInfo sdkInfo, int adId1, String errorMsg) {
                LogUtil.logDebug(GdtAdapterConfig.TAG, "Interstitial onAdFailed " + errorMsg);
                // When SdkInfo is null, the error code defaults to 1 for both GroMore and the
                // shared failure hook.
                callLoadFail(new GMCustomAdError(sdkInfo != null ? sdkInfo.getErrorCode() : 1, errorMsg));
                GdtAdapterConfig.adFailed(finalAdId, sdkInfo != null ? sdkInfo.getErrorCode() : 1, errorMsg);
            }

            @Override
            public void startRequestAd(int adId, SdkInfo sdkInfo, int requestCount) {

            }
        });

        // The position id fills both of the first two parameters, followed by requestId, the
        // Tencent slot id and the constants 1 and 0.
        tencentAdFactory.getInteraction(adId,
                adId,
                requestId,
                config.getADNNetworkSlotId(),
                1, 0);
    }

    @Override
    public void showAd(Activity activity) {
        if (tencentAd != null) {
            tencentAd.show(activity);
        }
    }

    public boolean isClientBidding() {
        return getBiddingType() == 1;
    }

    @Override
    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> extraOffersResult) {
        super.receiveBidResult(win, winnerPrice, loseReason, extraOffersResult);

        LogUtil.logDebug(GdtAdapterConfig.TAG, "Interstitial receiveBidResult win = " + win + ", winnerPrice = " + winnerPrice + ", loseReason = " + loseReason);

        // Without a loaded ad no notice is sent. The price is truncated by the int cast, e.g. 99.7
        // is sent as 99, and a loss also passes loseReason and "2".
        if (tencentAd != null) {
            if (win){
                tencentAd.sendWinNotification((int) winnerPrice);
            }else {
                tencentAd.sendLossNotification((int) winnerPrice,loseReason,"2");
            }
        }
    }
}
