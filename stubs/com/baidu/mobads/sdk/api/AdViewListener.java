// Stand-in for the Baidu Mobads ad SDK, com.baidu.mobads.sdk.api: not the real SDK.
// Called members only; every load answers no fill through the SDK's own failure callback.
package com.baidu.mobads.sdk.api;

import org.json.JSONObject;

public interface AdViewListener {
    void onAdSwitch();
    void onAdReady(AdView adView);
    void onAdShow(JSONObject info);
    void onAdClick(JSONObject info);
    void onAdFailed(String reason);
    void onAdClose(JSONObject info);
}
