// Stand-in for the Kuaishou ad SDK's core (com.kwad.sdk): not the real SDK. Called members only.
package com.kwad.sdk.core.imageloader;

import android.widget.ImageView;

import com.kwad.sdk.core.response.model.AdTemplate;

/** Loads an app icon; the stand-in fetches nothing, so the view keeps its own image. */
public final class KSImageLoader {
    private KSImageLoader() {}

    public static void loadAppIcon(ImageView view, String url, AdTemplate template, int cornerDp) {}
}
