package com.vallaria.ad.gromore.adapter.tencent;

import android.view.View;

import com.bytedance.msdk.api.v2.ad.custom.nativeAd.GMCustomNativeAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import com.qq.e.ads.nativ.NativeExpressADView;

/** A GDT template ad handed to GroMore: GroMore shows the ad's own view. */
public class GdtExpressNativeAd extends GMCustomNativeAd {
    private final NativeExpressADView expressView;

    public GdtExpressNativeAd(NativeExpressADView expressView, GMAdSlotNative adSlot) {
        this.expressView = expressView;
    }

    @Override
    public View getExpressView() {
        return expressView;
    }

    @Override
    public void onDestroy() {
        expressView.destroy();
    }
}
