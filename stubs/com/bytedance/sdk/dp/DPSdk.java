// Stand-in for ByteDance's DP (short-video content) SDK, com.bytedance.sdk.dp: not the real SDK.
// Called members only; it is never set up here, so there is no video feed.
package com.bytedance.sdk.dp;

public final class DPSdk {
    private static final IDPWidgetFactory FACTORY = params -> null;

    private DPSdk() {}

    /** The app has no DP set-up, so the SDK is never ready and the app shows no video feed. */
    public static boolean isInitSuccess() {
        return false;
    }

    public static IDPWidgetFactory factory() {
        return FACTORY;
    }
}
