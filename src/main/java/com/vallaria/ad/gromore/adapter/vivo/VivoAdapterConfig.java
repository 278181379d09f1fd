/*
 * Initializes the vivo ad SDK at most once per process for the GroMore custom adapter and passes
 * the outcome to each caller. initializeADN hands the app id to the static init method. On a vivo
 * device, init either reports a cached result at once, or queues the callback and starts a single
 * SDK init whose callback caches the result and notifies every queued callback. On other devices
 * init only logs, and no callback runs.
 */
package com.vallaria.ad.gromore.adapter.vivo;

import android.content.Context;

import com.blankj.utilcode.util.RomUtils;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomInitConfig;
import com.bytedance.msdk.api.v2.ad.custom.init.GMCustomAdapterConfiguration;
import com.vivo.mobilead.manager.VInitCallback;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vallaria.ad.confusion.AdSdkManager2;
import com.vallaria.yoyoplat.util.DebugFlags;
import com.vallaria.yoyoplat.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VivoAdapterConfig extends GMCustomAdapterConfiguration {
    public static String TAG = "adapter_v";

    @Override
    public void initializeADN(final Context context, GMCustomInitConfig adapterConfig, Map<String, Object> map) {
        // A null config returns without calling callInitSuccess.
        if (adapterConfig == null) {
            return;
        }
        init(adapterConfig.getAppId(), new VInitCallback() {
            @Override
            public void suceess() {
                // Runs when the shared init succeeds, or at once if an earlier init has already
                // succeeded.
                callInitSuccess();
            }

            @Override
            public void failed(VivoAdError vivoAdError) {
            }
        });

    }

    @Override
    public String getAdapterSdkVersion() {
        return "1.0.0";
    }

    @Override
    public String getNetworkSdkVersion() {
        return "5.5.4.1";
    }

    /**
     * Null means no SDK init has finished yet; true or false holds the result of the init once its
     * callback has run.
     */
    private static Boolean initSuccess;
    private static boolean initializing = false;
    /**
     * Callbacks registered since the first call; the init callback notifies every entry in this
     * list.
     */
    private static List<VInitCallback> pendingCallbacks = new ArrayList<>();

    public static void init(String adid, VInitCallback callback) {
        if (RomUtils.isVivo()) {
            // Already initialized: report the cached result right away
            if (initSuccess != null) {
                if (callback != null) {
                    if(initSuccess){
                        callback.suceess();
                    }else {
                        callback.failed(null);
                    }
                }
                return;
            }

            // The callback is queued before the initializing check, so a caller that arrives while
            // an init is running is still notified when it finishes.
            if (callback != null) {
                pendingCallbacks.add(callback);
            }

            // Stops a second SDK init from starting while one is in progress.
            if (initializing) return;
            initializing = true;

            long ts = System.currentTimeMillis();
            LogUtil.logDebug(TAG, "Config start AppId = " + adid);
            VAdConfig config = new VAdConfig.Builder()
                    .setMediaId(adid)
                    .setDebug(DebugFlags.isLogEnabled())
                    .build();
            // Uses the application held by AdSdkManager2, not the context passed to initializeADN.
            VivoAdManager.getInstance().init(AdSdkManager2.application, config, new VInitCallback() {
                @Override
                public void suceess() {
                    initSuccess = true;
                    initializing = false;
                    LogUtil.logDebug(TAG, "Config suceess");
                    for (VInitCallback cb : pendingCallbacks) {
                        cb.suceess();
                    }
                }

                @Override
                public void failed(VivoAdError vivoAdError) {
                    LogUtil.logError(TAG, "Config failed: " + vivoAdError.toString());
                    initSuccess = false;
                    initializing = false;
                    for (VInitCallback cb : pendingCallbacks) {
                        cb.failed(vivoAdError);
                    }
                }
            });
            // The difference covers only the call to VivoAdManager.init, which reports its outcome
            // through the callback above.
            long ts1 = System.currentTimeMillis();
            LogUtil.logDebug(TAG, "Config int use =" + (ts1 - ts));
        } else {
            LogUtil.logDebug(TAG, "initializeADN 非vivo手机不初始化vivo广告");
        }
    }

}
