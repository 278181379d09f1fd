// Stand-in for the Kuaishou ad SDK, com.kwad.sdk: not the real SDK.
// Called members only; every load answers no fill through the SDK's own onError callback.
package com.kwad.sdk.api;

/** How a video ad plays when shown. */
public class KsVideoPlayConfig {
}
