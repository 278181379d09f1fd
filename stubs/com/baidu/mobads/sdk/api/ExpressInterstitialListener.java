// Stand-in for the Baidu Mobads ad SDK, com.baidu.mobads.sdk.api: not the real SDK.
// Called members only; every load answers no fill through the SDK's own failure callback.
package com.baidu.mobads.sdk.api;

public interface ExpressInterstitialListener {
    void onADLoaded();
    void onAdClick();
    void onAdClose();
    void onAdFailed(int errCode, String message);
    void onNoAd(int errCode, String message);
    void onADExposed();
    void onADExposureFailed();
    void onLpClosed();
    void onAdCacheSuccess();
    void onAdCacheFailed();
    void onVideoDownloadSuccess();
    void onVideoDownloadFailed();
}
