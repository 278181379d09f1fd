// Stand-in for the Kuaishou ad SDK, com.kwad.sdk: not the real SDK.
// Called members only; every load answers no fill through the SDK's own onError callback.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

/** A loaded splash; the stand-in never loads one. */
public interface KsSplashScreenAd {
    interface SplashScreenAdInteractionListener {
        void onAdClicked();
        void onAdShowError(int code, String message);
        void onAdShowEnd();
        void onAdShowStart();
        void onSkippedAd();
        void onDownloadTipsDialogShow();
        void onDownloadTipsDialogDismiss();
        void onDownloadTipsDialogCancel();
    }

    int getECPM();
    View getView(Context context, SplashScreenAdInteractionListener listener);
}
