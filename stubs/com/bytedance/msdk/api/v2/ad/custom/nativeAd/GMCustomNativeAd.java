// Stand-in for the GroMore (ByteDance mediation) ad SDK, com.bytedance.msdk: not the real SDK.
// Custom-network adapter bases: the stand-in mediation loads no adapter; the call* reports go nowhere.
package com.bytedance.msdk.api.v2.ad.custom.nativeAd;

import android.view.View;

import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;

/** One native ad an adapter hands to the mediation. */
public abstract class GMCustomNativeAd {
    private double biddingPrice;

    public void setBiddingPrice(double price) { biddingPrice = price; }

    public double getBiddingPrice() { return biddingPrice; }

    public View getExpressView() { return null; }

    /** The mediation is done with the ad; an adapter releases what it holds. */
    public void onDestroy() {}

    public final void callNativeAdShow() {}
    public final void callNativeAdClick() {}
    public final void callNativeRenderSuccess(float width, float height) {}
    public final void callNativeRenderFail(View view, String message, int code) {}
    public final void callNativeVideoStart() {}
    public final void callNativeVideoPause() {}
    public final void callNativeVideoCompleted() {}
    public final void callNativeVideoError(GMCustomAdError error) {}
}
