// Stand-in for the Kuaishou ad SDK's core (com.kwad.sdk): not the real SDK. Called members only.
package com.kwad.sdk.core.report;

import com.kwad.sdk.core.response.model.AdTemplate;

/** The SDK's event reports; the stand-in has no report server and sends nothing. */
public final class AdReportManager {
    private AdReportManager() {}

    public static void reportAction(AdTemplate template, ReportParams params) {}
    public static void reportInstallTipsEvent(AdTemplate template, int event) {}
    public static void reportLaunchTipsEvent(AdTemplate template, int event) {}
    public static void reportInstallStart(AdTemplate template, int from) {}
    public static void reportAppOpened(AdTemplate template) {}
}
