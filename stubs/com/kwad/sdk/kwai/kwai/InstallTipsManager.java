// Stand-in for the Kuaishou ad SDK's core (com.kwad.sdk): not the real SDK. Called members only.
package com.kwad.sdk.kwai.kwai;

import java.util.ArrayList;
import java.util.List;

/** The install/launch tip cards on screen; a dismissed card leaves the list. */
public final class InstallTipsManager {
    private static final InstallTipsManager INSTANCE = new InstallTipsManager();
    private final List<InstallTipsView> shown = new ArrayList<>();

    private InstallTipsManager() {}

    public static InstallTipsManager getInstance() {
        return INSTANCE;
    }

    public synchronized void removeTips(InstallTipsView view) {
        shown.remove(view);
    }
}
