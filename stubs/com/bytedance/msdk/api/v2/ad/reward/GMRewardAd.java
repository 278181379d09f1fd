// Stand-in for the GroMore (ByteDance mediation) ad SDK, com.bytedance.msdk: not the real SDK.
// Called members only; every load answers no fill through the SDK's own failure callback.
package com.bytedance.msdk.api.v2.ad.reward;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;

public class GMRewardAd {
    /** Error code of the no-fill answer every load gets. */
    private static final int NO_FILL = 20005;

    private GMRewardedAdListener listener;

    public GMRewardAd(Activity activity, String adUnitId) {
    }

    /** No video to fill the slot: onRewardVideoLoadFail on the main thread. */
    public void loadAd(GMAdSlotRewardVideo slot, GMRewardedAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onRewardVideoLoadFail(new AdError(NO_FILL, "no fill")));
    }

    public void setRewardAdListener(GMRewardedAdListener listener) {
        this.listener = listener;
    }

    public boolean isReady() { return false; }

    public void showRewardAd(Activity activity) {}

    public GMAdEcpmInfo getShowEcpm() { return null; }

    public void destroy() { listener = null; }
}
