// Stand-in for the Baidu Mobads ad SDK, com.baidu.mobads.sdk.api: not the real SDK.
// Called members only; every load answers no fill through the SDK's own failure callback.
package com.baidu.mobads.sdk.api;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/** A loaded self-rendered ad; the stand-in never loads one. */
public interface NativeResponse {
    enum MaterialType {
        NORMAL("normal"), VIDEO("video"), HTML("html");

        private final String value;

        MaterialType(String value) { this.value = value; }

        public String getValue() { return value; }
    }

    interface AdInteractionListener {
        void onADExposed();
        void onADExposureFailed(int reason);
        void onADStatusChanged();
        void onAdClick();
        void onAdUnionClick();
    }

    interface AdDislikeListener {
        void onDislikeClick();
    }

    String getTitle();
    String getDesc();
    String getIconUrl();
    String getImageUrl();
    String getBrandName();
    List<String> getMultiPicUrls();
    String getAdMaterialType();
    boolean isNeedDownloadApp();
    String getECPMLevel();
    void registerViewForInteraction(View container, List<View> clickViews, List<View> creativeViews, AdInteractionListener listener);
}
