// Stand-in for the vivo ad SDK, com.vivo.mobilead: not the real SDK.
// Called members only; every load answers no fill through the SDK's own onAdFailed callback.
package com.vivo.mobilead.unified.nativead;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

public class UnifiedVivoNativeExpressAd {
    /** Error code of the no-fill answer every load gets. */
    private static final int NO_FILL = 402115;

    private final UnifiedVivoNativeExpressAdListener listener;

    public UnifiedVivoNativeExpressAd(Activity activity, AdParams params, UnifiedVivoNativeExpressAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdFailed(new VivoAdError(NO_FILL, "no fill")));
    }
}
