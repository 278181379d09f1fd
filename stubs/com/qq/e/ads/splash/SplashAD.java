// Stand-in for the Tencent GDT (Youlianghui) ad SDK, com.qq.e: not the real SDK.
// Called members only; every load answers no fill through the SDK's own onNoAD/onError callback.
package com.qq.e.ads.splash;

import android.content.Context;
import android.view.ViewGroup;

import android.os.Handler;
import android.os.Looper;
import com.qq.e.comm.util.AdError;

public class SplashAD {
    /** Error code of the no-fill answer every load gets. */
    private static final int NO_FILL = 5004;

    private final SplashADListener listener;

    public SplashAD(Context context, String posId, SplashADListener listener) {
        this.listener = listener;
    }

    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay) {
        this.listener = listener;
    }

    public void fetchAdOnly() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onNoAD(new AdError(NO_FILL, "no fill")));
    }

    public void showAd(ViewGroup container) {}
    public int getECPM() { return -1; }
    public String getECPMLevel() { return null; }
    public void sendWinNotification(int price) {}
    public void sendLossNotification(int price, int reason, String adnId) {}
}
