// Stand-in for the Kuaishou ad SDK's core (com.kwad.sdk): not the real SDK. Called members only.
package com.kwad.sdk.core.response.model;

/** One ad as the SDK served it. */
public class AdTemplate {
    public final AdInfo adInfo = new AdInfo();
}
