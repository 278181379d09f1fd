// Stand-in for the GroMore (ByteDance mediation) ad SDK, com.bytedance.msdk: not the real SDK.
// Called members only; every load answers no fill through the SDK's own failure callback.
package com.bytedance.msdk.api.v2.ad.interstitial;

import android.app.Activity;

/** An interstitial the SDK hands out after a load; the stand-in never loads one. */
public class GMInterstitialAd {
    public boolean isReady() { return false; }
    public void showAd(Activity activity) {}
    public void destroy() {}
}
