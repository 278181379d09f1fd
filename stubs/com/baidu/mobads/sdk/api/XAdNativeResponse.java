// Stand-in for the Baidu Mobads ad SDK, com.baidu.mobads.sdk.api: not the real SDK.
// Called members only; every load answers no fill through the SDK's own failure callback.
package com.baidu.mobads.sdk.api;

/** The SDK's own native response, which takes a dislike listener. */
public interface XAdNativeResponse extends NativeResponse {
    void setAdDislikeListener(AdDislikeListener listener);
}
