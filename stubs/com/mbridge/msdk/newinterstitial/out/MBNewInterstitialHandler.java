// Stand-in for the Mintegral ad SDK, com.mbridge.msdk: not the real SDK.
// Called members only; every load answers no fill through the SDK's own failure callback.
package com.mbridge.msdk.newinterstitial.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MBNewInterstitialHandler {
    private NewInterstitialListener listener;

    public MBNewInterstitialHandler(Context context, String placementId, String unitId) {
    }

    public void setInterstitialVideoListener(NewInterstitialListener listener) { this.listener = listener; }
    public void playVideoMute(int muteState) {}

    public void load() {
        NewInterstitialListener l = listener;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(() -> l.onResourceLoadFail("no fill"));
        }
    }

    public boolean isReady() { return false; }
    public void show() {}
}
