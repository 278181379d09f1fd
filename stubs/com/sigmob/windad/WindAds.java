// Stand-in for the Sigmob ad SDK, com.sigmob.windad: not the real SDK.
// Called members only; the layer only holds ads the SDK would hand out, and the stand-in hands out none.
package com.sigmob.windad;

public final class WindAds {
    private WindAds() {}

    public static String getVersion() {
        return "stand-in";
    }
}
