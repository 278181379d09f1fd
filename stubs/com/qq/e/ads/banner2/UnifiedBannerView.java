// Stand-in for the Tencent GDT (Youlianghui) ad SDK, com.qq.e: not the real SDK.
// Called members only; every load answers no fill through the SDK's own onNoAD/onError callback.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;

import android.os.Handler;
import android.os.Looper;
import com.qq.e.comm.util.AdError;

public class UnifiedBannerView extends FrameLayout {
    /** Error code of the no-fill answer every load gets. */
    private static final int NO_FILL = 5004;

    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onNoAD(new AdError(NO_FILL, "no fill")));
    }

    public int getECPM() { return -1; }
    public String getECPMLevel() { return null; }
    public void destroy() {}
}
