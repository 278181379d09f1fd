// Stand-in for the Sigmob ad SDK, com.sigmob.windad: not the real SDK.
// Called members only; the layer only holds ads the SDK would hand out, and the stand-in hands out none.
package com.sigmob.windad.interstitial;

import java.util.HashMap;

/** A loaded interstitial; none is ever loaded, so none is ready. */
public class WindInterstitialAd {
    public boolean isReady() { return false; }
    public void show(HashMap<String, Object> options) {}
    public void destroy() {}
}
