// Stand-in for ByteDance's TTWebView SDK (com.bytedance.lynx.webview): not the real SDK. There is no
// TT WebView kernel here, so apps fall back to the system WebView.
package com.bytedance.lynx.webview.internal;

public interface AppInfoGetter {
    AppInfo getAppInfo();
}
