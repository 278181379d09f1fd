// Stand-in for the Baidu Mobads ad SDK, com.baidu.mobads.sdk.api: not the real SDK.
// Called members only; every load answers no fill through the SDK's own failure callback.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.List;

/** Loads the content feed; the stand-in has none, so every load ends in onAdError. */
public class NativeCPUManager {
    /** Error code of the no-fill answer every load gets. */
    private static final int NO_FILL = 201000;

    public interface DataPostBackListener {
        void postback(org.json.JSONObject data);
    }

    public interface CPUAdListener {
        void onAdLoaded(List<IBasicCPUData> ads);
        void onAdError(String message, int errorCode);
        void onDisLikeAdClick(int type, String reason);
        void onExitLp();
        void onLpCustomEventCallBack(HashMap<String, Object> data, DataPostBackListener listener);
        void onVideoDownloadSuccess();
        void onVideoDownloadFailed();
    }

    private final CPUAdListener listener;
    private int pageSize;
    private int timeoutMillis;
    private CPUAdRequest request;

    public NativeCPUManager(Context context, String appId, CPUAdListener listener) {
        this.listener = listener;
    }

    public void setPageSize(int pageSize) { this.pageSize = pageSize; }
    public void setRequestTimeoutMillis(int millis) { this.timeoutMillis = millis; }
    public void setRequestParameter(CPUAdRequest request) { this.request = request; }

    public void loadAd(int pageIndex, int channelId, boolean showAd) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdError("no fill", NO_FILL));
    }
}
