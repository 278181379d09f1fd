// Stand-in for ByteDance's DP (short-video content) SDK, com.bytedance.sdk.dp: not the real SDK.
// Called members only; it is never set up here, so there is no video feed.
package com.bytedance.sdk.dp;

/** What a draw feed is asked with. */
public class DPWidgetDrawParams {
    public static DPWidgetDrawParams obtain() {
        return new DPWidgetDrawParams();
    }
}
