// Stand-in for the vivo ad SDK, com.vivo.mobilead: not the real SDK.
// Called members only; every load answers no fill through the SDK's own onAdFailed callback.
package com.vivo.mobilead.unified.interstitial;

import com.vivo.mobilead.unified.base.VivoAdError;

public interface UnifiedVivoInterstitialAdListener {
    void onAdReady();
    void onAdFailed(VivoAdError error);
    void onAdClick();
    void onAdShow();
    void onAdClose();
}
