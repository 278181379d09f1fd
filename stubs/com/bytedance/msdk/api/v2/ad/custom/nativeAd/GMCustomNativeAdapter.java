// Stand-in for the GroMore (ByteDance mediation) ad SDK, com.bytedance.msdk: not the real SDK.
// Custom-network adapter bases: the stand-in mediation loads no adapter; the call* reports go nowhere.
package com.bytedance.msdk.api.v2.ad.custom.nativeAd;

import android.content.Context;

import com.bytedance.msdk.api.v2.ad.custom.base.GMCustomBaseAdapter;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;

import java.util.ArrayList;
import java.util.List;

public abstract class GMCustomNativeAdapter extends GMCustomBaseAdapter {
    private int renderType;
    private final List<GMCustomNativeAd> ads = new ArrayList<>();

    public abstract void load(Context context, GMAdSlotNative adSlot, GMCustomServiceConfig serviceConfig);

    /** Render type 1 is a template (express) ad, 2 a self-rendered one. */
    public boolean isExpressRender() { return renderType == 1; }

    public boolean isNativeAd() { return renderType == 2; }

    public final void callLoadSuccess(List<? extends GMCustomNativeAd> loaded) {
        ads.clear();
        ads.addAll(loaded);
        callLoadSuccess();
    }
}
