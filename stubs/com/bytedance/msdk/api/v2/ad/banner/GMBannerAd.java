// Stand-in for the GroMore (ByteDance mediation) ad SDK, com.bytedance.msdk: not the real SDK.
// Called members only; every load answers no fill through the SDK's own failure callback.
package com.bytedance.msdk.api.v2.ad.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBanner;

public class GMBannerAd {
    /** Error code of the no-fill answer every load gets. */
    private static final int NO_FILL = 20005;

    private GMBannerAdListener listener;

    public GMBannerAd(Activity activity, String adUnitId) {
    }

    public void setAdBannerListener(GMBannerAdListener listener) {
        this.listener = listener;
    }

    /** No banner to fill the slot: onAdFailedToLoad on the main thread. */
    public void loadAd(GMAdSlotBanner slot, GMBannerAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdFailedToLoad(new AdError(NO_FILL, "no fill")));
    }

    /** Only a loaded banner has a view; none ever loads. */
    public View getBannerView() {
        return null;
    }

    public void destroy() {
        listener = null;
    }
}
