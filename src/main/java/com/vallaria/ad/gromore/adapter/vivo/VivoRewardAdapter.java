/*
 * Adapts a vivo unified reward video ad to the mediation framework's custom reward adapter. load
 * checks the ROM and config, then builds the ad with a listener and a media listener and starts
 * loading. The first listener maps ready, failure, click, show, close and reward verification to
 * base-class calls. The media listener reports caching, playback errors and completion. showAd
 * plays the loaded ad in the given Activity, and receiveBidResult sends win or loss notices
 * through the same rewardVideoAd instance.
 */
package com.vallaria.ad.gromore.adapter.vivo;

import android.app.Activity;
import android.content.Context;

import com.blankj.utilcode.util.RomUtils;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.ad.custom.reward.GMCustomRewardAdapter;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.vallaria.yoyoplat.util.LogUtil;

import java.util.Map;

public class VivoRewardAdapter extends GMCustomRewardAdapter {

    /**
     * Created by each load that passes the checks; showAd and receiveBidResult skip their work
     * while it is null.
     */
    private UnifiedVivoRewardVideoAd rewardVideoAd;

    @Override
    public void load(Context context, GMAdSlotRewardVideo adSlot, GMCustomServiceConfig serviceConfig) {
        if (!RomUtils.isVivo()) {
            callLoadFail(new GMCustomAdError(0, "非vivo手机不请求vivo广告"));
            LogUtil.logDebug(VivoAdapterConfig.TAG, "Reward 非vivo手机不请求vivo广告");
            return;
        }
        if (serviceConfig == null || adSlot == null) {
            callLoadFail(new GMCustomAdError(0, "配置为空"));
            LogUtil.logDebug(VivoAdapterConfig.TAG, "Reward 配置为空");
            return;
        }
        String adnNetworkSlotId = serviceConfig.getADNNetworkSlotId();
        LogUtil.logDebug(VivoAdapterConfig.TAG, "Reward load adid = " + adnNetworkSlotId);

        AdParams.Builder videoAdParamsBuilder = new AdParams.Builder(adnNetworkSlotId);

        rewardVideoAd = new UnifiedVivoRewardVideoAd(context, videoAdParamsBuilder.build(), new UnifiedVivoRewardVideoAdListener() {
            @Override
            public void onAdReady() {
                LogUtil.logDebug(VivoAdapterConfig.TAG, "Reward onAdReady");
                if (isClientBidding()) {
                    // Under client bidding the ad's price goes with the success, or 0 if the field
                    // is not yet assigned; otherwise success carries no price.
                    callLoadSuccess(rewardVideoAd != null ? rewardVideoAd.getPrice() : 0);
                } else {
                    callLoadSuccess();
                }
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                LogUtil.logDebug(VivoAdapterConfig.TAG, "Reward onAdFailed " + vivoAdError);
                if (vivoAdError != null) {
                    // A null SDK error is reported as code 0 with a fixed message, so every
                    // failure reaches the framework.
                    callLoadFail(new GMCustomAdError(vivoAdError.getCode(), vivoAdError.getMsg()));
                } else {
                    callLoadFail(new GMCustomAdError(0, "未知"));
                }
            }

            @Override
            public void onAdClick() {
                LogUtil.logDebug(VivoAdapterConfig.TAG, "Reward onAdClick");
                callRewardClick();
            }

            @Override
            public void onAdShow() {
                LogUtil.logDebug(VivoAdapterConfig.TAG, "Reward onAdShow");
                callRewardedAdShow();
            }

            @Override
            public void onAdClose() {
                LogUtil.logDebug(VivoAdapterConfig.TAG, "Reward onAdClose");
                callRewardedAdClosed();
            }

            @Override
            public void onRewardVerify() {
                LogUtil.logDebug(VivoAdapterConfig.TAG, "Reward onRewardVerify");

                // vivo's verify callback carries no reward data, so the item always reports
                // verified, an amount of 0 and null custom data.
                RewardItem rewardItem = new RewardItem() {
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

                    @Override
                    public Map<String, Object> getCustomData() {
                        return null;
                    }
                };

                callRewardVerify(rewardItem);
            }
        });
        // The media listener is attached before loadAd, so the cache event raised while loading is
        // not missed.
        rewardVideoAd.setMediaListener(new MediaListener() {
            @Override
            public void onVideoCached() {
                LogUtil.logDebug(VivoAdapterConfig.TAG, "Reward onVideoCached");
                // Tells the framework the video is cached, separate from the earlier ready
                // callback.
                callAdVideoCache();
            }

            // Start, play and pause have no framework counterpart and are ignored.
            @Override
            public void onVideoStart() {
            }

            @Override
            public void onVideoPlay() {
            }

            @Override
            public void onVideoPause() {
            }

            @Override
            public void onVideoError(VivoAdError vivoAdError) {
                LogUtil.logDebug(VivoAdapterConfig.TAG, "Reward onVideoError " + vivoAdError);
                // The vivo error object is only logged; the framework call takes no error details.
                callRewardVideoError();
            }

            @Override
            public void onVideoCompletion() {
                LogUtil.logDebug(VivoAdapterConfig.TAG, "Reward onVideoCached");
                callRewardVideoComplete();
            }
        });
        rewardVideoAd.loadAd();
    }

    @Override
    public void showAd(Activity activity) {
        // Calling showAd before a load has created the ad does nothing, and no error is reported.
        if (rewardVideoAd != null) {
            LogUtil.logDebug(VivoAdapterConfig.TAG, "Reward showAd activity = " + activity);
            rewardVideoAd.showAd(activity);
        }
    }

    @Override
    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> extraOffer) {
        super.receiveBidResult(win, winnerPrice, loseReason, extraOffer);
        LogUtil.logDebug(VivoAdapterConfig.TAG, "Reward receiveBidResult win = " + win + ", winnerPrice = " + winnerPrice + ", loseReason = " + loseReason);
        if (rewardVideoAd != null) {
            if (win) {
                // The price is truncated to int before sending, so 15.99 becomes 15; a loss also
                // passes the framework's reason code.
                rewardVideoAd.sendWinNotification((int) winnerPrice);
            } else {
                rewardVideoAd.sendLossNotification(loseReason, (int) winnerPrice);
            }
        }
    }


    /**
     * True only when the base class reports bidding type 1; onAdReady uses it to decide whether to
     * report a price.
     */
    public boolean isClientBidding() {
        return (getBiddingType() == 1);
    }
}
