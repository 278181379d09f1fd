// Stand-in for the Mintegral ad SDK, com.mbridge.msdk: not the real SDK.
// Called members only; every load answers no fill through the SDK's own failure callback.
package com.mbridge.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

public class MBSplashHandler {
    private MBSplashLoadListener loadListener;
    private long loadTimeOut;

    public MBSplashHandler(Context context, String placementId, String unitId) {
    }

    public void setLoadTimeOut(long seconds) { loadTimeOut = seconds; }
    public void setSplashLoadListener(MBSplashLoadListener listener) { loadListener = listener; }
    public void setSplashShowListener(MBSplashShowListener listener) {}

    public void loadAndShow(ViewGroup container) {
        MBSplashLoadListener l = loadListener;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(() -> l.onLoadFailed("no fill", 1));
        }
    }
}
