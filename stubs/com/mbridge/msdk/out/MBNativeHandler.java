// Stand-in for the Mintegral ad SDK, com.mbridge.msdk: not the real SDK.
// Called members only; every load answers no fill through the SDK's own failure callback.
package com.mbridge.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MBNativeHandler {
    private NativeListener.NativeAdListener listener;

    public MBNativeHandler(Map<String, Object> properties, Context context) {
    }

    public static Map<String, Object> getNativeProperties(String placementId, String unitId) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("placement_id", placementId);
        properties.put("unit_id", unitId);
        return properties;
    }

    public void setAdListener(NativeListener.NativeAdListener listener) { this.listener = listener; }
    public void setTrackingListener(NativeListener.NativeTrackingListener listener) {}

    public void load() {
        NativeListener.NativeAdListener l = listener;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(() -> l.onAdLoadError("no fill"));
        }
    }

    public void registerView(View view, List<View> clickViews, Campaign campaign) {}
}
