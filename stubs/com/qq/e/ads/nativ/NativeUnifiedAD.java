// Stand-in for the Tencent GDT (Youlianghui) ad SDK, com.qq.e: not the real SDK.
// Called members only; every load answers no fill through the SDK's own onNoAD/onError callback.
package com.qq.e.ads.nativ;

import android.content.Context;

import android.os.Handler;
import android.os.Looper;
import com.qq.e.comm.util.AdError;

public class NativeUnifiedAD {
    /** Error code of the no-fill answer every load gets. */
    private static final int NO_FILL = 5004;

    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        this.listener = listener;
    }

    public void setMaxVideoDuration(int seconds) {}
    public void setMinVideoDuration(int seconds) {}

    public void loadData(int count) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onNoAD(new AdError(NO_FILL, "no fill")));
    }
}
