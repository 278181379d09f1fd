package com.vallaria.ad.gromore.adapter.tencent;

import android.content.Context;

import com.bytedance.msdk.api.v2.ad.custom.nativeAd.GMCustomNativeAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

/**
 * A self-rendered GDT ad handed to GroMore: its exposure and click reach GroMore as the custom ad's
 * show and click.
 */
public class GdtNativeAd extends GMCustomNativeAd {
    public GdtNativeAd(Context context, NativeUnifiedADData adData, GMAdSlotNative adSlot) {
        adData.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                callNativeAdShow();
            }

            @Override
            public void onADClicked() {
                callNativeAdClick();
            }

            @Override
            public void onADError(AdError error) {
            }

            @Override
            public void onADStatusChanged() {
            }
        });
    }
}
