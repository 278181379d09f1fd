// Stand-in for the Kuaishou ad SDK, com.kwad.sdk: not the real SDK.
// Called members only; every load answers no fill through the SDK's own onError callback.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

/** A loaded template feed ad; the stand-in never loads one. */
public interface KsFeedAd {
    interface AdInteractionListener {
        void onAdClicked();
        void onAdShow();
        void onDislikeClicked();
        void onDownloadTipsDialogShow();
        void onDownloadTipsDialogDismiss();
    }

    int getECPM();
    View getFeedView(Context context);
    void setAdInteractionListener(AdInteractionListener listener);
}
