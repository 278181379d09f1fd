// Stand-in for the Kuaishou ad SDK's core (com.kwad.sdk): not the real SDK. Called members only.
package com.kwad.sdk.core.response.helper;

import com.kwad.sdk.core.response.model.AdInfo;

public final class AdInfoHelper {
    private AdInfoHelper() {}

    public static String getAppName(AdInfo info) {
        return info != null && info.appName != null ? info.appName : "";
    }

    public static String getAppIconUrl(AdInfo info) {
        return info != null ? info.appIconUrl : null;
    }

    public static String getPackageName(AdInfo info) {
        return info != null ? info.appPackageName : null;
    }
}
