// Stand-in for the vivo ad SDK, com.vivo.mobilead: not the real SDK.
// Called members only; every load answers no fill through the SDK's own onAdFailed callback.
package com.vivo.mobilead.unified.nativead;

import android.content.Context;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.callback.MediaListener;

/** A loaded template ad; the stand-in never loads one. */
public class VivoNativeExpressView extends FrameLayout {
    public VivoNativeExpressView(Context context) {
        super(context);
    }

    public void setMediaListener(MediaListener listener) {}
    public int getPrice() { return 0; }
    public void sendWinNotification(int price) {}
    public void sendLossNotification(int reason, int winPrice) {}
}
