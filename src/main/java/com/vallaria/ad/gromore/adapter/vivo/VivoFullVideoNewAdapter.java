/*
 * Loads and shows a vivo interstitial video as a GroMore full-screen video ad. load checks the
 * device and the config, and checks that the context is an Activity that is not finishing; if any
 * check fails, it reports the failure through callLoadFail. It then builds a
 * UnifiedVivoInterstitialAd for the slot id, maps its ad and media listener events to the matching
 * GroMore call methods, and starts the load. The ad is kept in a field, so showAd and
 * receiveBidResult, called later by the mediation layer, act on the ad from the latest load. Under
 * client bidding, the ad's price is reported on load, and win or loss results are sent back to the
 * ad.
 */
package com.vallaria.ad.gromore.adapter.vivo;

import android.app.Activity;
import android.content.Context;

import com.blankj.utilcode.util.RomUtils;
import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.ad.custom.fullvideo.GMCustomFullVideoAdapter;
import com.bytedance.msdk.api.v2.slot.GMAdSlotFullVideo;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;
import com.vallaria.yoyoplat.util.LogUtil;

import java.util.Map;

public class VivoFullVideoNewAdapter extends GMCustomFullVideoAdapter {

    /**
     * Reassigned on each load that passes the checks; while it is null, showAd and
     * receiveBidResult do nothing.
     */
    UnifiedVivoInterstitialAd interstitialAd;

    @Override
    public void load(Context context, GMAdSlotFullVideo gmAdSlotFullVideo, GMCustomServiceConfig customServiceConfig) {
        if (!RomUtils.isVivo()) {
            callLoadFail(new GMCustomAdError(0, "非vivo手机不请求vivo广告"));
            LogUtil.logDebug(VivoAdapterConfig.TAG, "FullVideo 非vivo手机不请求vivo广告");
            return;
        }
        if (customServiceConfig == null || gmAdSlotFullVideo == null) {
            callLoadFail(new GMCustomAdError(0, "配置为空"));
            LogUtil.logDebug(VivoAdapterConfig.TAG, "FullVideo 配置为空");
            return;
        }

        Activity activity = null;
        // A context that is not an Activity leaves activity null, so the load fails below.
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        if (activity == null || activity.isFinishing()) {
            callLoadFail(new GMCustomAdError(0, "不是activity"));
            LogUtil.logDebug(VivoAdapterConfig.TAG, "FullVideo 不是activity");
            return;
        }
        String id = customServiceConfig.getADNNetworkSlotId();
        LogUtil.logDebug(VivoAdapterConfig.TAG, "FullVideo load adid = " + id);

        AdParams.Builder builder = new AdParams.Builder(id);
        // The listener reads interstitialAd through the field; if the field is still null when
        // onAdReady runs, a price of 0 is reported.
        interstitialAd = new UnifiedVivoInterstitialAd(activity, builder.build(), new UnifiedVivoInterstitialAdListener() {
            @Override
            public void onAdReady() {
                LogUtil.logDebug(VivoAdapterConfig.TAG, "FullVideo onAdReady");
                // Under client bidding, load success carries the ad's price so the mediation layer
                // can compare bids; otherwise plain success is reported.
                if (isClientBidding()) {
                    callLoadSuccess(interstitialAd != null ? interstitialAd.getPrice() : 0);
                } else {
                    callLoadSuccess();
                }
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                LogUtil.logDebug(VivoAdapterConfig.TAG, "FullVideo onAdFailed " + vivoAdError);
                // A null error is reported with code 0 and a generic message.
                if (vivoAdError != null){
                    callLoadFail(new GMCustomAdError(vivoAdError.getCode(), vivoAdError.getMsg()));
                }else {
                    callLoadFail(new GMCustomAdError(0, "未知"));
                }
            }

            @Override
            public void onAdClick() {
                LogUtil.logDebug(VivoAdapterConfig.TAG, "FullVideo onAdClick");
                callFullVideoAdClick();
            }

            @Override
            public void onAdShow() {
                LogUtil.logDebug(VivoAdapterConfig.TAG, "FullVideo onAdShow");
                callFullVideoAdShow();
            }

            @Override
            public void onAdClose() {
                LogUtil.logDebug(VivoAdapterConfig.TAG, "FullVideo onAdClose");
                callFullVideoAdClosed();
            }

        });

        // The media listener is attached before loadVideoAd, so video events from this load reach
        // GroMore; play, pause and start events are ignored.
        interstitialAd.setMediaListener(new MediaListener() {

            @Override
            public void onVideoPlay() {
            }

            @Override
            public void onVideoPause() {
            }

            @Override
            public void onVideoError(VivoAdError vivoAdError) {
                LogUtil.logDebug(VivoAdapterConfig.TAG, "FullVideo onVideoError " + vivoAdError);
                // A playback error is reported as a full-video error, separately from a load
                // failure.
                callFullVideoError();
            }

            @Override
            public void onVideoStart() {
            }

            @Override
            public void onVideoCompletion() {
                LogUtil.logDebug(VivoAdapterConfig.TAG, "FullVideo onVideoCompletion");
                callFullVideoComplete();
            }

            @Override
            public void onVideoCached() {
                LogUtil.logDebug(VivoAdapterConfig.TAG, "FullVideo onVideoCached");
                callAdVideoCache();
            }
        });

        // The result of the load arrives only through the listeners above.
        interstitialAd.loadVideoAd();
    }

    @Override
    public void showAd(Activity activity) {
        // Calling this before any load has built an ad does nothing.
        if (interstitialAd != null) {
            LogUtil.logDebug(VivoAdapterConfig.TAG, "FullVideo showAd activity = " + activity);
            interstitialAd.showVideoAd(activity);
        }
    }

    public boolean isClientBidding() {
        // A bidding type of 1 is treated as client bidding.
        return getBiddingType() == 1;
    }

    @Override
    public void receiveBidResult(boolean isWin, double winPrice, int failReason, Map<String, Object> map) {
        // The base class is notified before the result is passed on to the vivo ad.
        super.receiveBidResult(isWin, winPrice, failReason, map);
        LogUtil.logDebug(VivoAdapterConfig.TAG, "FullVideo receiveBidResult win = " + isWin + ", winnerPrice = " + winPrice + ", loseReason = " + failReason);
        if (interstitialAd != null) {
            if (isWin) {
                // The price is cast to int, which drops the fraction, so a winPrice of 12.9 is
                // sent as 12; a loss sends failReason together with the same truncated price.
                interstitialAd.sendWinNotification((int) winPrice);
            } else {
                interstitialAd.sendLossNotification(failReason, (int) winPrice);
            }
        }
    }
}
