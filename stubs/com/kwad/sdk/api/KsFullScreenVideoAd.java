// Stand-in for the Kuaishou ad SDK, com.kwad.sdk: not the real SDK.
// Called members only; every load answers no fill through the SDK's own onError callback.
package com.kwad.sdk.api;

import android.app.Activity;

/** A loaded full-screen video; the stand-in never loads one. */
public interface KsFullScreenVideoAd {
    interface FullScreenVideoAdInteractionListener {
        void onAdClicked();
        void onPageDismiss();
        void onVideoPlayError(int code, int extra);
        void onVideoPlayEnd();
        void onVideoPlayStart();
        void onSkippedVideo();
    }

    int getECPM();
    boolean isAdEnable();
    void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener);
    void showFullScreenVideoAd(Activity activity, KsVideoPlayConfig config);
}
