// Stand-in for ByteDance's Hume channel reader (com.bytedance.hume.readapk): not the real SDK. It
// reads the channel the packer wrote into the APK; this build carries none.
package com.bytedance.hume.readapk;

import android.content.Context;

public final class HumeSDK {
    private HumeSDK() {}

    /** The channel of the installed package; null when the package carries none, as here. */
    public static String getChannel(Context context) {
        return null;
    }
}
