// Stand-in for the Mintegral ad SDK, com.mbridge.msdk: not the real SDK.
// Called members only; every load answers no fill through the SDK's own failure callback.
package com.mbridge.msdk.nativex.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.mbridge.msdk.out.Campaign;

public class MBMediaView extends FrameLayout {
    public MBMediaView(Context context) {
        super(context);
    }

    public void setNativeAd(Campaign campaign) {}
}
