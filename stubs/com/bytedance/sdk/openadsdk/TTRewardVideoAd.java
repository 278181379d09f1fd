// Stand-in for the Pangle (ByteDance CSJ) ad SDK, com.bytedance.sdk.openadsdk: not the real SDK.
// Called members only; every load answers no fill through the SDK's own onError callback.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;

public interface TTRewardVideoAd {
    interface RewardAdInteractionListener {
        void onAdShow();
        void onAdVideoBarClick();
        void onAdClose();
        void onVideoComplete();
        void onVideoError();
        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);
        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);
        void onSkippedVideo();
    }

    void setRewardAdInteractionListener(RewardAdInteractionListener listener);
    void setShowDownLoadBar(boolean show);
    void showRewardVideoAd(Activity activity);
}
