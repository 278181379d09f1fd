// Stand-in for the GroMore (ByteDance mediation) ad SDK, com.bytedance.msdk: not the real SDK.
// Called members only; every load answers no fill through the SDK's own failure callback.
package com.bytedance.msdk.api.v2.ad.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;

import java.util.Collections;
import java.util.List;

public class GMSplashAd {
    /** Error code of the no-fill answer every load gets. */
    private static final int NO_FILL = 20005;

    private GMSplashAdListener listener;

    public GMSplashAd(Activity activity, String adUnitId) {
    }

    public void setAdSplashListener(GMSplashAdListener listener) {
        this.listener = listener;
    }

    /** No splash to fill the slot: onSplashAdLoadFail on the main thread. */
    public void loadAd(GMAdSlotSplash slot, GMSplashAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onSplashAdLoadFail(new AdError(NO_FILL, "no fill")));
    }

    public void showAd(ViewGroup container) {}

    public List<Object> getAdLoadInfoList() { return Collections.emptyList(); }

    public GMAdEcpmInfo getShowEcpm() { return null; }

    public int getAdNetworkPlatformId() { return -1; }

    public String getAdNetworkRitId() { return null; }

    public String getPreEcpm() { return null; }

    public void destroy() { listener = null; }
}
