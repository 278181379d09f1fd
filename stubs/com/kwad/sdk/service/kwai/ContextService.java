// Stand-in for the Kuaishou ad SDK's core (com.kwad.sdk): not the real SDK. Called members only.
package com.kwad.sdk.service.kwai;

import android.content.Context;

/** The application context the SDK was started with. */
public interface ContextService {
    Context getContext();
}
