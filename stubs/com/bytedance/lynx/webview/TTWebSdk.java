// Stand-in for ByteDance's TTWebView SDK (com.bytedance.lynx.webview): not the real SDK. There is no
// TT WebView kernel here, so apps fall back to the system WebView.
package com.bytedance.lynx.webview;

import android.content.Context;

import com.bytedance.lynx.webview.internal.AppInfoGetter;

public final class TTWebSdk {
    private TTWebSdk() {}

    /** Progress of the kernel set-up. */
    public abstract static class InitListener {
        public void onPreloaded() {}

        public void onDownloadFinished() {}

        public void onFinished() {}
    }

    public static void setAK_SKKey(String ak, String sk) {}

    public static void setHostAbi(String abi) {}

    public static void setSettingUrl(String url) {}

    public static void setAppInfoGetter(AppInfoGetter getter) {}

    /** No kernel to download: set-up is finished at once, on the system WebView. */
    public static void initTTWebView(Context context, InitListener listener) {
        if (listener != null) {
            listener.onFinished();
        }
    }

    public static boolean isTTWebView() {
        return false;
    }
}
