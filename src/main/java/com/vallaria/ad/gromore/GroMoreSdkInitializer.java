/*
 * Starts the GroMore mediation SDK once per process. It builds a segment user-info object from the
 * channel values and a Pangle option set, then passes both in an app config to
 * GMMediationAdSdk.initialize. The static initialized flag makes any repeated call return early.
 */
package com.vallaria.ad.gromore;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.msdk.api.v2.GMAdConfig;
import com.bytedance.msdk.api.v2.GMConfigUserInfoForSegment;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMPangleOption;
import com.vallaria.ad.confusion.AdFactory;
import com.vallaria.yoyoplat.util.DebugFlags;

public class GroMoreSdkInitializer {
    /**
     * Set only after GMMediationAdSdk.initialize returns, so if that call throws, the flag stays
     * false and the next call tries again.
     */
    public static boolean initialized;

    public static void initialize(Context context, String appId, String apkAppId, String csj_channel, String csj_subChannel) {
        doInitialize(context, appId, apkAppId, csj_channel, csj_subChannel);
    }

    private static void doInitialize(Context context, String appId, String apkAppId, String csj_channel, String csj_subChannel) {
        if (initialized) return;
        GMConfigUserInfoForSegment userInfoForSegment = new GMConfigUserInfoForSegment();
        userInfoForSegment.setChannel(csj_channel);
        // An empty or null sub-channel is left unset, while the channel is passed through as
        // given.
        if (!TextUtils.isEmpty(csj_subChannel)) {
            userInfoForSegment.setSubChannel(csj_subChannel);
        }
        GMPangleOption.Builder pangleOptionBuilder = new GMPangleOption.Builder()
                .setTitleBarTheme(0)
                .setAllowShowNotify(true)
                .setDirectDownloadNetworkType(4)
                //锁屏页面是用否支持显示下载信息
                .setAllowShowPageWhenScreenLock(true)
                .setIsUseTextureView(true);
        if (AdFactory.adEnabled) {
            pangleOptionBuilder.setDirectDownloadNetworkType(4);
        }
        // The app name slot receives apkAppId, and debug logging follows
        // DebugFlags.isLogEnabled().
        GMMediationAdSdk.initialize(context, new GMAdConfig.Builder()
                .setAppId(appId)
                .setAppName(apkAppId)
                .setDebug(DebugFlags.isLogEnabled())
                .setConfigUserInfoForSegment(userInfoForSegment)
                .setPangleOption(pangleOptionBuilder.build())
                .build());
        initialized = true;
    }
}
