// Stand-in for the Kuaishou ad SDK, com.kwad.sdk: not the real SDK.
// Called members only; every load answers no fill through the SDK's own onError callback.
package com.kwad.sdk.api;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/** A loaded self-rendered ad; the stand-in never loads one. */
public interface KsNativeAd {
    interface AdInteractionListener {
        void onAdClicked(View view, KsNativeAd ad);
        void onAdShow(KsNativeAd ad);
        boolean handleDownloadDialog(DialogInterface.OnClickListener listener);
        void onDownloadTipsDialogShow();
        void onDownloadTipsDialogDismiss();
    }

    int getECPM();
    String getAppName();
    String getAdDescription();
    String getAppIconUrl();
    String getAdSourceLogoUrl(int darkMode);
    int getMaterialType();
    List<KsImage> getImageList();
    void registerViewForInteraction(ViewGroup container, List<View> clickViews, AdInteractionListener listener);
}
