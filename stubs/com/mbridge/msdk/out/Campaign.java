// Stand-in for the Mintegral ad SDK, com.mbridge.msdk: not the real SDK.
// Called members only; every load answers no fill through the SDK's own failure callback.
package com.mbridge.msdk.out;

/** One loaded ad's content; the stand-in never loads one. */
public class Campaign {
    private String appName;
    private String appDesc;
    private String iconUrl;
    private String imageUrl;

    public String getAppName() { return appName; }
    public String getAppDesc() { return appDesc; }
    public String getIconUrl() { return iconUrl; }
    public String getImageUrl() { return imageUrl; }
}
