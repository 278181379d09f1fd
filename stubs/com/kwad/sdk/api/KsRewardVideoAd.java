// Stand-in for the Kuaishou ad SDK, com.kwad.sdk: not the real SDK.
// Called members only; every load answers no fill through the SDK's own onError callback.
package com.kwad.sdk.api;

import android.app.Activity;

/** A loaded reward video; the stand-in never loads one. */
public interface KsRewardVideoAd {
    interface RewardAdInteractionListener {
        void onAdClicked();
        void onPageDismiss();
        void onVideoPlayError(int code, int extra);
        void onVideoPlayEnd();
        void onVideoPlayStart();
        void onVideoSkipToEnd(long playDuration);
        void onRewardVerify();
        void onRewardStepVerify(int taskType, int currentTaskStatus);
        void onExtraRewardVerify(int extraRewardType);
    }

    int getECPM();
    boolean isAdEnable();
    void setRewardAdInteractionListener(RewardAdInteractionListener listener);
    void showRewardVideoAd(Activity activity, KsVideoPlayConfig config);
}
