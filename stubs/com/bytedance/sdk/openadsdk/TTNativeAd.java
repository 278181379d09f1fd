// Stand-in for the Pangle (ByteDance CSJ) ad SDK, com.bytedance.sdk.openadsdk: not the real SDK.
// Called members only; every load answers no fill through the SDK's own onError callback.
package com.bytedance.sdk.openadsdk;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/** A loaded self-rendered ad; the stand-in never loads one. */
public interface TTNativeAd {
    interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);
        void onAdCreativeClick(View view, TTNativeAd ad);
        void onAdShow(TTNativeAd ad);
    }

    String getTitle();
    String getDescription();
    String getSource();
    TTImage getIcon();
    List<TTImage> getImageList();
    int getImageMode();
    int getInteractionType();
    Bitmap getAdLogo();
    void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews, AdInteractionListener listener);
    void destroy();
}
