// Stand-in for the Mintegral ad SDK, com.mbridge.msdk: not the real SDK.
// Called members only; every load answers no fill through the SDK's own failure callback.
package com.mbridge.msdk.newinterstitial.out;

public interface NewInterstitialListener {
    default void onResourceLoadFail(String errorMsg) {}
}
