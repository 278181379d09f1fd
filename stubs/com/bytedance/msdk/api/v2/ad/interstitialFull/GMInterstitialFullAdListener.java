// Stand-in for the GroMore (ByteDance mediation) ad SDK, com.bytedance.msdk: not the real SDK.
// Called members only; every load answers no fill through the SDK's own failure callback.
package com.bytedance.msdk.api.v2.ad.interstitialFull;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;

public interface GMInterstitialFullAdListener {
    void onInterstitialFullShow();
    void onInterstitialFullClick();
    void onInterstitialFullClosed();
    void onAdLeftApplication();
    void onAdOpened();
    void onInterstitialFullShowFail(AdError adError);
    void onRewardVerify(RewardItem rewardItem);
    void onSkippedVideo();
    void onVideoComplete();
    void onVideoError();
}
