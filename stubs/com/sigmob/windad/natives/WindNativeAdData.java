// Stand-in for the Sigmob ad SDK, com.sigmob.windad: not the real SDK.
// Called members only; the layer only holds ads the SDK would hand out, and the stand-in hands out none.
package com.sigmob.windad.natives;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/** A loaded native ad; the stand-in never loads one. */
public interface WindNativeAdData {
    interface DislikeInteractionCallback {
        default void onShow() {}
        default void onSelected(int position, String value, boolean enforce) {}
        default void onCancel() {}
    }

    interface NativeADMediaListener {
    }

    String getTitle();
    String getDesc();
    Bitmap getAdLogo();
    String getIconUrl();
    int getAdPatternType();
    String getCTAText();
    void bindViewForInteraction(View view, List<View> clickViews, List<View> exposureViews, View closeView, NativeADEventListener listener);
    void setDislikeInteractionCallback(Activity activity, DislikeInteractionCallback callback);
    void bindMediaView(ViewGroup container, NativeADMediaListener listener);
    void bindImageViews(List<ImageView> imageViews, int placeholder);
    void destroy();
}
