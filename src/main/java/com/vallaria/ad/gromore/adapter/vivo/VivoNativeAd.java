/*
 * Adapts a vivo express native view to the GroMore custom native ad type. The constructor keeps
 * the view and attaches a media listener that turns vivo video start, pause, error and completion
 * events into the matching GMCustomNativeAd callbacks. getExpressView hands back the same view.
 */
package com.vallaria.ad.gromore.adapter.vivo;

import android.view.View;

import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.custom.nativeAd.GMCustomNativeAd;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;
import com.vallaria.yoyoplat.util.LogUtil;

public class VivoNativeAd extends GMCustomNativeAd {
    /**
     * Stays null when the constructor receives null, in which case no media listener is attached
     * and getExpressView returns null.
     */
    VivoNativeExpressView expressView;
    public VivoNativeAd(VivoNativeExpressView expressAdView) {
        if (expressAdView != null) {
            this.expressView=expressAdView;
            expressAdView.setMediaListener(new MediaListener() {
                @Override
                public void onVideoStart() {
                    callNativeVideoStart();
                }

                @Override
                public void onVideoPause() {
                    callNativeVideoPause();
                }

                @Override
                public void onVideoError(VivoAdError vivoAdError) {
                    LogUtil.logDebug(VivoAdapterConfig.TAG, "Native onVideoError");
                    if (vivoAdError!=null){
                        // The vivo code and message are copied unchanged into the GroMore error.
                        callNativeVideoError(new GMCustomAdError(vivoAdError.getCode(),vivoAdError.getMsg()));
                    }else {
                        // A null vivo error is still reported, with code 0 and a fixed message, so
                        // the error callback fires in both cases.
                        callNativeVideoError(new GMCustomAdError(0,"未知"));
                    }
                }

                // Caching and play events are received but not forwarded to GroMore.
                @Override
                public void onVideoCached() {

                }

                @Override
                public void onVideoCompletion() {
                    LogUtil.logDebug(VivoAdapterConfig.TAG, "Native onVideoCompletion");
                    callNativeVideoCompleted();
                }

                @Override
                public void onVideoPlay() {

                }
            });
        }
    }

    @Override
    public View getExpressView() {
        return expressView;
    }
}
