// Stand-in for ByteDance's TTWebView SDK (com.bytedance.lynx.webview): not the real SDK. There is no
// TT WebView kernel here, so apps fall back to the system WebView.
package com.bytedance.lynx.webview.internal;

/** The app's id and device id the kernel download is asked with. */
public class AppInfo {
    private String appId;
    private String deviceId;

    public void setAppId(String appId) { this.appId = appId; }
    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
    public String getAppId() { return appId; }
    public String getDeviceId() { return deviceId; }
}
