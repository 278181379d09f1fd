// Stand-in for the Tencent GDT (Youlianghui) ad SDK, com.qq.e: not the real SDK.
// Called members only; every load answers no fill through the SDK's own onNoAD/onError callback.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

/** A loaded template ad; the stand-in never loads one. */
public class NativeExpressADView extends FrameLayout {
    public NativeExpressADView(Context context) {
        super(context);
    }

    public void render() {}
    public void destroy() {}
    public int getECPM() { return -1; }
    public String getECPMLevel() { return null; }
    public void sendWinNotification(int price) {}
    public void sendLossNotification(int price, int reason, String adnId) {}
}
