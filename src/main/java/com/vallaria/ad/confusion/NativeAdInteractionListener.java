package com.vallaria.ad.confusion;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.vallaria.yoyoplat.util.LogUtil;

/**
 * Pangle's native ad listener with the layer's own logging of clicks and shows; callers add their
 * handling on top and call super first.
 */
public abstract class NativeAdInteractionListener implements TTNativeAd.AdInteractionListener {

    @Override
    public void onAdClicked(View view, TTNativeAd ad) {
        LogUtil.logDebug("NativeAdInteraction", "onAdClicked " + (ad != null ? ad.getTitle() : null));
    }

    @Override
    public void onAdShow(TTNativeAd ad) {
        LogUtil.logDebug("NativeAdInteraction", "onAdShow " + (ad != null ? ad.getTitle() : null));
    }
}
