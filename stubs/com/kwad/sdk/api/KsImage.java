// Stand-in for the Kuaishou ad SDK, com.kwad.sdk: not the real SDK.
// Called members only; every load answers no fill through the SDK's own onError callback.
package com.kwad.sdk.api;

public interface KsImage {
    String getImageUrl();
}
