/*
 * Bridges a Tencent rewarded video into GroMore's custom reward adapter contract. load first
 * checks the slot, the config and whether the Tencent SDK is ready. It then builds a
 * TencentAdFactory whose listener turns each Tencent event into the matching GroMore call. The
 * loaded ad is kept in rewardVideoAd, which showAd and receiveBidResult share, so both do nothing
 * until a load has succeeded. Under client bidding, the load success carries a parsed eCPM, and
 * the later auction outcome is passed back to the same Tencent ad.
 */
package com.vallaria.ad.gromore.adapter.tencent;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.ad.custom.reward.GMCustomRewardAdapter;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.confusion.AdSdkManager2;
import com.vallaria.ad.gromore.adapter.vivo.VivoAdapterConfig;
import com.vallaria.ad.main.IAdRewardVideoListener_;
import com.vallaria.ad.main.YoYoAd;
import com.vallaria.ad.tencent.TencentAd;
import com.vallaria.ad.tencent.TencentAdFactory;
import com.vallaria.yoyoplat.util.LogUtil;

import java.util.List;
import java.util.Map;

public class GdtRewardAdapter extends GMCustomRewardAdapter {
    /**
     * Set only by the load success callback, so it stays null after a failed or pending load.
     */
    private TencentAd rewardVideoAd = null;
    // 加载广告
    @Override
    public void load(Context context, GMAdSlotRewardVideo adSlot, GMCustomServiceConfig customServiceConfig) {
        if (customServiceConfig == null || adSlot == null)  {
            callLoadFail(new GMCustomAdError(GmErrorCodes.ERROR_CONFIG_EMPTY, "配置为空"));
            LogUtil.logDebug(GdtAdapterConfig.TAG, "Interstitial 配置为空");
            return;
        }
        // Fails early with code 102 when the Tencent SDK reports it is not ready, so no factory is
        // created.
        if(!AdSdkManager2.getInstance().getTencentReady()){
            callLoadFail(new GMCustomAdError(GmErrorCodes.ERROR_SDK_NOT_INIT, "广点通SDK没有初始化完成"));
            LogUtil.logDebug(GdtAdapterConfig.TAG, "Interstitial 广点通SDK没有初始化完成");
            return;
        }
        // requestId and positionId come from the slot's extra params; each stays 0 when the map is
        // null or lacks the key.
        Map<String, Object> map = adSlot.getParams();
        long requestId = 0;
        if(map != null && map.containsKey("requestId")){
            requestId = (Long)map.get("requestId");
        }
        int adId = 0;
        if(map != null && map.containsKey("positionId")){
            adId = (int)map.get("positionId");
        }
        LogUtil.logDebug(GdtAdapterConfig.TAG , "Reward adId = " + adId+ ", adn_adId = " + customServiceConfig.getADNNetworkSlotId());
        // Kept as a copy so the failure callback reports the requested position id rather than the
        // adId argument it receives.
        final int finalAdId = adId;
        TencentAdFactory tencentAdFactory = new TencentAdFactory(context);
        tencentAdFactory.setAdRewardVideoListener(new IAdRewardVideoListener_() {
            @Override
            public void adSuccess(SdkInfo sdkInfo, int adId, long requestId, YoYoAd ad) {
                LogUtil.logDebug(GdtAdapterConfig.TAG , "RewardAd onAdReady");
                rewardVideoAd = (TencentAd) ad;
                // Under client bidding GroMore receives a price with the success call; otherwise
                // success is reported without one.
                if (isClientBidding()) {
                    String ecpm = rewardVideoAd.getEcpm();
                    LogUtil.logDebug(GdtAdapterConfig.TAG, "Interstitial onAdReady ecpm = " + ecpm);
                    int ecpmValue = 0;
                    // The eCPM string is parsed as an integer: "1500" gives 1500, while empty text
                    // or a non-integer such as "12.5" leaves 0.
                    if(!TextUtils.isEmpty(ecpm)){
                        try {
                            ecpmValue = Integer.valueOf(ecpm);
                        } catch (Exception e) {
                            ecpmValue = 0;
                        }
                    }
                    // In test mode a missing or non-positive price is replaced by 10000 before
                    // success is reported.
                    if(GdtAdapterConfig.TEST_MODE && ecpmValue <= 0){
                        ecpmValue = 10000;
                    }
                    callLoadSuccess(ecpmValue);
                } else {
                    callLoadSuccess();
                }
            }

            @Override
            public void adFail(SdkInfo sdkInfo, int adId, long requestId, String msg) {
                LogUtil.logDebug(GdtAdapterConfig.TAG , "RewardAd adSkip");
                // A null sdkInfo falls back to error code 1, and the same failure also goes to
                // GdtAdapterConfig.adFailed with the requested position id.
                callLoadFail(new GMCustomAdError(sdkInfo != null ? sdkInfo.getErrorCode() : 1, msg));
                GdtAdapterConfig.adFailed(finalAdId, sdkInfo != null ? sdkInfo.getErrorCode() : 1, msg);
            }
            @Override
            public void adClose(SdkInfo sdkInfo, int adId, long requestId) {
                LogUtil.logDebug(GdtAdapterConfig.TAG , "RewardAd adSkip");
                callRewardedAdClosed();
            }
            @Override
            public void adSkip(SdkInfo sdkInfo, int adId, long requestId) {
                LogUtil.logDebug(GdtAdapterConfig.TAG , "RewardAd adSkip");
                callRewardSkippedVideo();
            }
            @Override
            public void adClick(SdkInfo sdkInfo, int adId, long requestId) {
                LogUtil.logDebug(GdtAdapterConfig.TAG , "RewardAd adClick");
                callRewardClick();
            }
            @Override
            public void adShow(SdkInfo sdkInfo, int adId, long requestId) {
                LogUtil.logDebug(GdtAdapterConfig.TAG , "RewardAd onAdShow");
                callRewardedAdShow();
            }
            @Override
            public void adRewardVerify(SdkInfo sdkInfo, int adId, long requestId, List<?> verifyParams) {
                LogUtil.logDebug(VivoAdapterConfig.TAG,"Reward onRewardVerify");
                // The reward is always reported as verified, with amount 0, an empty name and no
                // custom data; verifyParams is not read.
                RewardItem rewardItem = new RewardItem() {

                    @Override
                    public Map<String, Object> getCustomData() {
                        return null;
                    }

                    @Override
                    public boolean rewardVerify() {
                        return true;
                    }

                    @Override
                    public float getAmount() {
                        return 0;
                    }

                    @Override
                    public String getRewardName() {
                        return "";
                    }
                };
                callRewardVerify(rewardItem);
            }
        });
        // Starts the request with the position id, the request id and the network slot id; the
        // other literal arguments are passed to the factory as they are.
        tencentAdFactory.getRewardVideo(adId, 1, requestId, customServiceConfig.getADNNetworkSlotId(), "", "", 1, true, 1, 0);
    }
    // 显示广告
    @Override
    public void showAd(Activity activity) {
        // Shows only after a successful load; otherwise the call does nothing.
        if (rewardVideoAd != null) {
            rewardVideoAd.show(activity);
        }
    }
    // 竞价回调
    @Override
    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> extra) {
        // The base class is told first, and the Tencent ad is notified only if one was loaded.
        super.receiveBidResult(win, winnerPrice, loseReason, extra);
        LogUtil.logDebug(VivoAdapterConfig.TAG,"Reward receiveBidResult win = "+win+", winnerPrice = "+winnerPrice+", loseReason = "+loseReason);
        if(rewardVideoAd != null){
            if(win){
                // The winning price is truncated to int, so 123.9 is sent as 123.
                rewardVideoAd.sendWinNotification((int) winnerPrice);
            }else {
                rewardVideoAd.sendLossNotification((int) winnerPrice, loseReason, "2");
            }
        }
    }
    public boolean isClientBidding() {
        // Bidding type 1 counts as client bidding, which decides whether load success reports a
        // price.
        return getBiddingType() == 1;
    }
}
