// Stand-in for ByteDance's DP (short-video content) SDK, com.bytedance.sdk.dp: not the real SDK.
// Called members only; it is never set up here, so there is no video feed.
package com.bytedance.sdk.dp;

/** A content feed the SDK builds; the stand-in builds none. */
public interface IDPWidget {
    /** The feed as a page. */
    androidx.fragment.app.Fragment getFragment();
}
