/*
 * Loads pages of Baidu content-feed items through one NativeCPUManager that the constructor builds
 * with the static appId, a page size of 20, a persistent custom user id, an optional sub-channel
 * id and a 5-second timeout. Loaded pages and errors arrive through the manager's listener and are
 * forwarded to the CpuAdCallback from setCpuAdCallback; with no callback set they are dropped.
 * appId and any override channel id are read only during construction, so they must be set first.
 */
package com.vallaria.ad.baidu;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.mobads.sdk.api.CPUAdRequest;
import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.baidu.mobads.sdk.api.NativeCPUManager;
import com.vallaria.ad.utils.BaiduSPUtils;
import com.vallaria.yoyoplat.util.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class BaiduNativeCPUAd {
    /**
     * Read once in initManager; assign it before an instance is created.
     */
    public static String appId;
    /**
     * Static override that wins over the package-name lookup in resolveChannelId, for managers
     * created afterwards.
     */
    private static String overrideChannelId;
    private int pageSize = 20;
    private NativeCPUManager cpuManager;
    private CpuAdCallback cpuAdCallback;

    public BaiduNativeCPUAd(Context context) {
        initManager(context);
    }

    private void initManager(Context context) {
        // Guard so the manager and its request parameters are set up at most once per instance.
        if (cpuManager != null) {
            return;
        }

        LogUtil.logError("BAIDU_FEED", "APP_ID = " + appId);
        cpuManager = new NativeCPUManager(context, appId, new NativeCPUManager.CPUAdListener() {
            @Override
            public void onAdLoaded(List<IBasicCPUData> ads) {
                // The listener reads cpuAdCallback when each event arrives, so a callback set
                // after construction still gets results.
                if (cpuAdCallback != null) {
                    cpuAdCallback.onAdLoaded(ads);
                }
            }

            @Override
            public void onAdError(String message, int errorCode) {
                LogUtil.logError("BAIDU_FEED", "onAdError msg = " + message + ", code = " + errorCode);
                if (cpuAdCallback != null) {
                    cpuAdCallback.onAdError(message, errorCode);
                }
            }

            @Override
            public void onExitLp() {

            }

            @Override
            public void onVideoDownloadSuccess() {
                if (cpuAdCallback != null) {
                    cpuAdCallback.onVideoDownloadSuccess();
                }
            }

            @Override
            public void onVideoDownloadFailed() {
                if (cpuAdCallback != null) {
                    cpuAdCallback.onVideoDownloadFailed();
                }
            }

            @Override
            public void onLpCustomEventCallBack(HashMap<String, Object> hashMap, NativeCPUManager.DataPostBackListener dataPostBackListener) {

            }

            @Override
            public void onDisLikeAdClick(int type, String reason) {

            }
        });

        cpuManager.setPageSize(pageSize);

        // 设置请求参数
        CPUAdRequest.Builder builder = new CPUAdRequest.Builder();

        builder.setDownloadAppConfirmPolicy(1);

        // 设置用户ID
        BaiduSPUtils spUtils = BaiduSPUtils.getInstance().init(context);
        // Reuses the stored id so the same user id is sent across launches. On first run the 32
        // hex digits of a random UUID, once its dashes are removed, are cut to their first 16 and
        // saved.
        String outerId = spUtils.getString("outerId");
        if (TextUtils.isEmpty(outerId)) {
            outerId = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            spUtils.putString("outerId", outerId);
        }
        builder.setCustomUserId(outerId);

        // 子渠道ID，按包名确定
        String channelId = resolveChannelId(context);
        if (!TextUtils.isEmpty(channelId)) {
            builder.setSubChannelId(channelId);
        }

        cpuManager.setRequestParameter(builder.build());
        cpuManager.setRequestTimeoutMillis(5000); // 设置请求超时时间
    }

    public static void setOverrideChannelId(String channelId) {
        overrideChannelId = channelId;
    }

    private String resolveChannelId(Context context) {
        // Order: a non-empty override comes first, then a fixed id for each of three known package
        // names, and otherwise null. A null context or empty package name is only logged.
        if (!TextUtils.isEmpty(overrideChannelId)) {
            return overrideChannelId;
        }
        if (context != null) {
            String packageName = context.getPackageName();
            if (!TextUtils.isEmpty(packageName)) {
                if ("cn.zozandroidomf.ckctssqjgdz.ljj".equals(packageName)) {
                    return "102785";
                }
                if ("android.zoctszo.bzlctsjsql".equals(packageName)) {
                    return "102971";
                }
                if ("android.zoctszo.txwnl".equals(packageName)) {
                    return "103146";
                }
            } else {
                LogUtil.logError("BaiduNativeCPUAd", "packageName is empty");
            }
        } else {
            LogUtil.logError("BaiduNativeCPUAd", "context is null");
        }
        return null;
    }

    public void loadData(int pageIndex, int channelId) {
        // Does nothing if there is no manager. Any throwable from the SDK call is turned into
        // onAdError with code 10000 instead of propagating to the caller.
        if (cpuManager != null) {
            try {
                LogUtil.logError("BaiduNativeCPUAd", "loadData: pageIndex = " + pageIndex + ", channelId = " + channelId);
                cpuManager.loadAd(pageIndex, channelId, true);
            } catch (Throwable throwable) {
                if (cpuAdCallback != null) {
                    cpuAdCallback.onAdError(throwable.getMessage(), 10000);
                }
            }
        }
    }

    public void setCpuAdCallback(CpuAdCallback cpuAdCallback) {
        this.cpuAdCallback = cpuAdCallback;
    }

    public void release() {
    }

}
