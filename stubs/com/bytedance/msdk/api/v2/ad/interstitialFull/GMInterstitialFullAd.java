// Stand-in for the GroMore (ByteDance mediation) ad SDK, com.bytedance.msdk: not the real SDK.
// Called members only; every load answers no fill through the SDK's own failure callback.
package com.bytedance.msdk.api.v2.ad.interstitialFull;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;

public class GMInterstitialFullAd {
    /** Error code of the no-fill answer every load gets. */
    private static final int NO_FILL = 20005;

    private GMInterstitialFullAdListener listener;

    public GMInterstitialFullAd(Activity activity, String adUnitId) {
    }

    /** No ad to fill the slot: onInterstitialFullLoadFail on the main thread. */
    public void loadAd(GMAdSlotInterstitialFull slot, GMInterstitialFullAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onInterstitialFullLoadFail(new AdError(NO_FILL, "no fill")));
    }

    public void setAdInterstitialFullListener(GMInterstitialFullAdListener listener) {
        this.listener = listener;
    }

    public boolean isReady() { return false; }

    /** Nothing is loaded, so nothing shows. */
    public void showAd(Activity activity) {}

    public GMAdEcpmInfo getShowEcpm() { return null; }

    public void destroy() { listener = null; }
}
