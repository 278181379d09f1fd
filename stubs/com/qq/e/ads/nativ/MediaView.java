// Stand-in for the Tencent GDT (Youlianghui) ad SDK, com.qq.e: not the real SDK.
// Called members only; every load answers no fill through the SDK's own onNoAD/onError callback.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

/** Where a self-rendered ad plays its video. */
public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }
}
