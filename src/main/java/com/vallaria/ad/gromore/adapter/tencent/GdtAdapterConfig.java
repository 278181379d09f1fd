/*
 * Bridges GroMore custom-network setup to the Tencent ad SDK and keeps a process-wide hook for
 * reporting ad failures. initializeADN copies the app id into a fresh config bean, passes it to
 * the shared manager's initTencent, then reports success to GroMore. The static reportCallback,
 * set through setReportCallback, is read on each adFailed call and invoked only when one is
 * present.
 */
package com.vallaria.ad.gromore.adapter.tencent;

import android.content.Context;

import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomInitConfig;
import com.bytedance.msdk.api.v2.ad.custom.init.GMCustomAdapterConfiguration;
import com.qq.e.comm.managers.status.SDKStatus;
import com.vallaria.ad.bean.AdSourceConfigListBean;
import com.vallaria.ad.confusion.AdSdkManager2;

import java.util.Map;

public class GdtAdapterConfig extends GMCustomAdapterConfiguration {
    public static String TAG = "adapter_gdt";
    /**
     * When true, the full-video and interstitial adapters replace a parsed client-bidding eCPM of
     * zero or less with 10000.
     */
    public static boolean TEST_MODE;

    @Override
    public void initializeADN(Context context, GMCustomInitConfig gmCustomInitConfig, Map<String, Object> map) {
        // A null config returns without calling callInitSuccess, so no initialization result is
        // reported for that call.
        if (gmCustomInitConfig == null) {
            return;
        }

        AdSourceConfigListBean sourceConfigListBean = new AdSourceConfigListBean();
        sourceConfigListBean.setAppId(gmCustomInitConfig.getAppId());
        AdSdkManager2.getInstance().initTencent(context, sourceConfigListBean);
        callInitSuccess();
    }

    @Override
    public String getAdapterSdkVersion() {
        return "1.0.0";
    }

    @Override
    public String getNetworkSdkVersion() {
        return SDKStatus.getIntegrationSDKVersion();
    }

    /**
     * 上报失败回调
     */
    private static AdFailCallback reportCallback;
    public interface AdFailCallback {
        void onAdFailed(int adId, int errorCode, String error);
    }
    public static void setReportCallback(AdFailCallback reportCallback) {
        GdtAdapterConfig.reportCallback = reportCallback;
    }
    public static void adFailed(int adId, int errorCode, String error) {
        // Reading the field once into a local means a concurrent setReportCallback(null) between
        // the check and the call cannot cause a null dereference.
        AdFailCallback callback = reportCallback;
        if (callback != null) {
            callback.onAdFailed(adId, errorCode, error);
        }
    }
}
