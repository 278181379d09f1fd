// Stand-in for the GroMore (ByteDance mediation) ad SDK, com.bytedance.msdk: not the real SDK.
// Called members only; every load answers no fill through the SDK's own failure callback.
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.GMDislikeCallback;

import java.util.List;

/** A loaded native ad; the stand-in never loads one, so nothing implements it. */
public interface GMNativeAd {
    String getTitle();
    String getDescription();
    String getIconUrl();
    String getImageUrl();
    List<String> getImageList();
    String getSource();
    int getAdImageMode();
    int getInteractionType();
    boolean isExpressAd();
    View getExpressView();
    void render();
    void registerView(ViewGroup container, List<View> clickViews, List<View> creativeViews, GMViewBinder viewBinder);
    void setNativeAdListener(GMNativeAdListener listener);
    void setDislikeCallback(Activity activity, GMDislikeCallback callback);
    GMAdEcpmInfo getShowEcpm();
    void resume();
    void destroy();
}
