// Stand-in for the GroMore (ByteDance mediation) ad SDK, com.bytedance.msdk: not the real SDK.
// Custom-network adapter bases: the stand-in mediation loads no adapter; the call* reports go nowhere.
package com.bytedance.msdk.api.v2.ad.custom.fullvideo;

import android.content.Context;
import android.app.Activity;

import com.bytedance.msdk.api.v2.ad.custom.base.GMCustomBaseAdapter;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.slot.GMAdSlotFullVideo;

public abstract class GMCustomFullVideoAdapter extends GMCustomBaseAdapter {
    public abstract void load(Context context, GMAdSlotFullVideo adSlot, GMCustomServiceConfig serviceConfig);

    public abstract void showAd(Activity activity);

    public final void callFullVideoAdClick() {}
    public final void callFullVideoAdClosed() {}
    public final void callFullVideoAdShow() {}
    public final void callFullVideoComplete() {}
    public final void callFullVideoError() {}
    public final void callAdVideoCache() {}
}
