// Stand-in for the GroMore (ByteDance mediation) ad SDK, com.bytedance.msdk: not the real SDK.
// Custom-network adapter bases: the stand-in mediation loads no adapter; the call* reports go nowhere.
package com.bytedance.msdk.api.v2.ad.custom.interstitial;

import android.content.Context;
import android.app.Activity;

import com.bytedance.msdk.api.v2.ad.custom.base.GMCustomBaseAdapter;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitial;

public abstract class GMCustomInterstitialAdapter extends GMCustomBaseAdapter {
    public abstract void load(Context context, GMAdSlotInterstitial adSlot, GMCustomServiceConfig serviceConfig);

    public abstract void showAd(Activity activity);

    public final void callInterstitialAdClick() {}
    public final void callInterstitialClosed() {}
    public final void callInterstitialShow() {}
}
