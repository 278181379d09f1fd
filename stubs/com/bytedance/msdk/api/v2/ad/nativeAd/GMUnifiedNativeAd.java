// Stand-in for the GroMore (ByteDance mediation) ad SDK, com.bytedance.msdk: not the real SDK.
// Called members only; every load answers no fill through the SDK's own failure callback.
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;

public class GMUnifiedNativeAd {
    /** Error code of the no-fill answer every load gets. */
    private static final int NO_FILL = 20005;

    public GMUnifiedNativeAd(Context context, String adUnitId) {
    }

    /** No ad to fill the slot: onAdLoadedFail on the main thread. */
    public void loadAd(GMAdSlotNative slot, GMNativeAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdLoadedFail(new AdError(NO_FILL, "no fill")));
    }

    public void destroy() {}
}
