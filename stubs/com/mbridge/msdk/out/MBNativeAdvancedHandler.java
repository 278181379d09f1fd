// Stand-in for the Mintegral ad SDK, com.mbridge.msdk: not the real SDK.
// Called members only; every load answers no fill through the SDK's own failure callback.
package com.mbridge.msdk.out;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import org.json.JSONObject;

public class MBNativeAdvancedHandler {
    private NativeAdvancedAdListener listener;

    public MBNativeAdvancedHandler(Activity activity, String placementId, String unitId) {
    }

    public void setNativeViewSize(int width, int height) {}
    public void setCloseButtonState(MBMultiStateEnum state) {}
    public void setPlayMuteState(int state) {}
    public void autoLoopPlay(int type) {}
    public void setViewElementStyle(JSONObject style) {}
    public void setAdListener(NativeAdvancedAdListener listener) { this.listener = listener; }

    public void load() {
        NativeAdvancedAdListener l = listener;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(() -> l.onLoadFailed("no fill"));
        }
    }

    /** Only a loaded ad has a view; none ever loads. */
    public ViewGroup getAdViewGroup() { return null; }

    public void release() { listener = null; }
}
