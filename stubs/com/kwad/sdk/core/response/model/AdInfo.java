// Stand-in for the Kuaishou ad SDK's core (com.kwad.sdk): not the real SDK. Called members only.
package com.kwad.sdk.core.response.model;

/** One ad's app: its name, icon, package and the file its download went to. */
public class AdInfo {
    public String appName;
    public String appIconUrl;
    public String appPackageName;
    public String downloadFilePath;
}
