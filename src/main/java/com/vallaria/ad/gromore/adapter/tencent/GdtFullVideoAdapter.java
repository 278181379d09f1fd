/*
 * Serves GroMore full-screen video slots with Tencent ads obtained through TencentAdFactory
 * instead of the raw SDK. load validates its inputs, resolves an Activity, and reads requestId and
 * positionId from the slot params. It then calls getInteraction2 with a listener that maps factory
 * events onto GroMore full-video callbacks. adReady stores the ad in tencentAd, and showAd and
 * receiveBidResult depend on that field: until it is set, both do nothing. Under client bidding,
 * the ad's eCPM string is parsed and reported as the load price.
 */
package com.vallaria.ad.gromore.adapter.tencent;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.ad.custom.fullvideo.GMCustomFullVideoAdapter;
import com.bytedance.msdk.api.v2.slot.GMAdSlotFullVideo;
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

public class GdtFullVideoAdapter extends GMCustomFullVideoAdapter {

    /**
     * Assigned only in adReady, so it stays null when a load fails and later show or bid calls
     * skip their work.
     */
    private TencentAd tencentAd = null;

    @Override
    public void load(Context context, GMAdSlotFullVideo gmAdSlotFullVideo, GMCustomServiceConfig config) {
        if (config == null || gmAdSlotFullVideo == null) {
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
        // A context that is not an Activity falls back to the current Activity tracked by
        // ActivityManager.
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else {
            activity = ActivityManager.getInstance().getCurrentActivity();
        }

        // A missing or finishing Activity fails the load with ERROR_CODE_105 before any request is
        // made.
        if (activity == null || activity.isFinishing()) {
            callLoadFail(new GMCustomAdError(GmErrorCodes.ERROR_CODE_105, "不是activity"));
            LogUtil.logDebug(VivoAdapterConfig.TAG, "FullVideo 不是activity");
            return;
        }

        // Missing keys keep the defaults of 0. Present values are cast and unboxed directly, so
        // requestId must be a Long and positionId an Integer, or the cast throws.
        Map<String, Object> bundle = gmAdSlotFullVideo.getParams();
        long requestId = 0L;
        int adId = 0;
        if (bundle != null && bundle.containsKey("requestId")) {
            requestId = (long) bundle.get("requestId");
        }
        if (bundle != null && bundle.containsKey("positionId")) {
            adId = (int) bundle.get("positionId");
        }
        LogUtil.logDebug(GdtAdapterConfig.TAG, "FullVideoInterstitial adId = " + adId + ", adn_adId = " + config.getADNNetworkSlotId());
        TencentAdFactory tencentAdFactory = new TencentAdFactory(activity);
        // An effectively final copy lets the anonymous listener report failures against this
        // position id.
        int finalAdId = adId;
        tencentAdFactory.setAdInteractionListener(new IAdInteractionListener() {
            @Override
            public void adReady(SdkInfo sdkInfo, int adId1, YoYoAd ad) {
                LogUtil.logDebug(GdtAdapterConfig.TAG, "FullVideoInterstitial onAdReady");
                tencentAd = (TencentAd) ad;
                if (isClientBidding()) {
                    int ecpm = 0;
                    // The string is parsed as an integer, and empty, null or non-numeric values
                    // leave ecpm at 0, e.g. "1500" gives 1500 while "15.5" fails to parse and
                    // stays 0.
                    String ecpmStr = tencentAd.getEcpm();
                    LogUtil.logDebug(GdtAdapterConfig.TAG, "FullVideoInterstitial onAdReady ecpm = " + ecpmStr);
                    if (!TextUtils.isEmpty(ecpmStr))
                        try {
                            ecpm = Integer.valueOf(ecpmStr);
                        } catch (Exception e) {

                        }
                    // In test mode a price of zero or less is replaced by 10000 before it is
                    // reported.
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
                LogUtil.logDebug(GdtAdapterConfig.TAG, "FullVideoInterstitial onAdShow");
                callFullVideoAdShow();
            }

            @Override
            public void adClick(SdkInfo sdkInfo, int adId1) {
                LogUtil.logDebug(GdtAdapterConfig.TAG, "FullVideoInterstitial onAdClick");
                callFullVideoAdClick();
            }

            @Override
            public void adDismissed(SdkInfo sdkInfo, int adId1) {
                LogUtil.logDebug(GdtAdapterConfig.TAG, "FullVideoInterstitial onAdClose");
                callFullVideoAdClosed();
            }

            @Override
            public void adFail(SdkInfo sdkInfo, int adId1, String errorMsg) {
                LogUtil.logDebug(GdtAdapterConfig.TAG, "FullVideoInterstitial onAdFailed " + errorMsg);
                // A null SdkInfo maps to error code 1, and the same code goes both to GroMore and
                // to the static failure hook in GdtAdapterConfig.
                callLoadFail(new GMCustomAdError(sdkInfo != null ? sdkInfo.getErrorCode() : 1, errorMsg));
                GdtAdapterConfig.adFailed(finalAdId, sdkInfo != null ? sdkInfo.getErrorCode() : 1, errorMsg);
            }

            @Override
            public void startRequestAd(int adId, SdkInfo sdkInfo, int requestCount) {

            }
        });

        // positionId is passed as both of the first two arguments, followed by requestId, the
        // network slot id and the fixed values 1 and 0.
        tencentAdFactory.getInteraction2(adId,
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

        LogUtil.logDebug(GdtAdapterConfig.TAG, "FullVideoInterstitial receiveBidResult win = " + win + ", winnerPrice = " + winnerPrice + ", loseReason = " + loseReason);

        // Notices are sent only once an ad has loaded. The int cast truncates winnerPrice, e.g.
        // 1234.9 is sent as 1234, and losses also carry loseReason and the fixed string "2".
        if (tencentAd != null) {
            if (win){
                tencentAd.sendWinNotification((int) winnerPrice);
            }else {
                tencentAd.sendLossNotification((int) winnerPrice,loseReason,"2");
            }
        }
    }
}
