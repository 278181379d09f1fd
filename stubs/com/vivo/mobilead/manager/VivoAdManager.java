// Stand-in for the vivo ad SDK, com.vivo.mobilead: not the real SDK.
// Called members only; every load answers no fill through the SDK's own onAdFailed callback.
package com.vivo.mobilead.manager;

import android.app.Application;

import com.vivo.mobilead.model.VAdConfig;

public final class VivoAdManager {
    private static final VivoAdManager INSTANCE = new VivoAdManager();
    private VAdConfig config;

    private VivoAdManager() {}

    public static VivoAdManager getInstance() {
        return INSTANCE;
    }

    /** Keeps the configuration and reports success: the stand-in has nothing to set up. */
    public void init(Application application, VAdConfig adConfig, VInitCallback callback) {
        config = adConfig;
        if (callback != null) {
            callback.suceess();
        }
    }
}
