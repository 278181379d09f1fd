/*
 * Guards access to the TTAdSdk ad manager with a static flag. initSdk calls TTAdSdk.init once with
 * the fixed config from buildConfig, and getAdManager and createAdNative throw until that has
 * happened. The flag is set as soon as TTAdSdk.init returns, not when its callback reports the
 * outcome, so checkInitSuccess asks the SDK itself.
 */
package com.vallaria.ad.confusion;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.vallaria.ad.utils.ActivityUtils;

/**
 * 资源管理器
 */
public class AdSdkManager {

    private static boolean sInit;

    //获取SDK入口
    public static TTAdManager getAdManager() {
        // Throws a RuntimeException rather than returning null when init has not run.
        if (!sInit) {
            throw new RuntimeException("TTAdSdk is not init, please check.");
        }
        return TTAdSdk.getAdManager();
    }

    public static void init(Context context, String APPID, TTAdSdk.InitCallback initCallback) {
        initSdk(context, APPID, initCallback);
    }

    //获取TTAdNative，用于请求广告
    public static TTAdNative createAdNative(Context context) {
        return getAdManager().createAdNative(context);
    }

    //私有方法，建议在application里初始化， 也可以在这里进行懒初始化
    private static void initSdk(Context context, String APPID, TTAdSdk.InitCallback initCallback) {
        // Only the first call reaches the SDK; later calls with another APPID or callback are
        // ignored.
        if (!sInit) {
            TTAdSdk.init(context, buildConfig(context, APPID), initCallback);
            sInit = true;
        }
    }

    private static TTAdConfig buildConfig(Context context, String APPID) {
        return new TTAdConfig.Builder()
                .appId(APPID)
                //可选项，是否使用textureView播放视频，true，则使用TextureView，否则用SurfaceView
                .useTextureView(true)
                //appName为必填项,最好设置为营业执照全称或应用程序名称
                .appName(ActivityUtils.getAppName(context))
                //默认为主题动态， 开发者可以根据实际项目情况设置主题颜色
                .titleBarTheme(0)
                .allowShowNotify(true)
                .allowShowPageWhenScreenLock(true)
                //允许直接下载的网络状态集合
                .directDownloadNetworkType(4, 3, 5, 6)
                .supportMultiProcess(false)
                .build();
    }

    public static boolean isInited() {
        return sInit;
    }

    /**
     * Any exception from the SDK check is reported as false.
     */
    public static boolean checkInitSuccess() {
        try {
            return TTAdSdk.isInitSuccess();
        } catch (Exception e) {
            return false;
        }
    }
}
