package com.vallaria.ad.confusion;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.qq.e.comm.managers.GDTAdSdk;
import com.vallaria.ad.bean.AdSourceConfigListBean;
import com.vallaria.ad.gen.DaoSession;
import com.vallaria.ad.gromore.GroMoreSdkInitializer;
import com.vallaria.ad.utils.ActivityManager;
import com.vallaria.ad.utils.ActivityUtils;
import com.vallaria.ad.utils.GreenDaoManager;
import com.vallaria.ad.utils.SPUtils;
import com.vallaria.yoyoplat.ad.SdkInitializer;
import com.vallaria.yoyoplat.util.LogUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Sets up the ad SDKs and knows which of them are ready. Each source is set up with the app id the
 * ad config gives it (AdSourceConfigListBean, source ids as in AdConfigListBean: 2 GDT, 3 Pangle,
 * 6 own platform, 12 GroMore), unless the app disabled it. Pangle also needs the app's go-ahead
 * (setAdInitDone). Sources the app has no setup code for (1 Baidu, 10 Kuaishou, 13 Sigmob,
 * 14 Mintegral, 15 vivo outside GroMore) stay not ready, and the layer leaves them out.
 */
public class AdSdkManager2 {
    private static final String TAG = "AdSdkManager2";
    private static final AdSdkManager2 INSTANCE = new AdSdkManager2();

    /** The application the SDKs were set up with; null before initWithDisabledIds. */
    public static Application application;

    private final Set<Integer> disabledIds = new HashSet<>();
    private String userId;
    private String channelCode;
    private boolean adInitDone;
    private boolean touTiaoReady;
    private boolean tencentReady;
    private boolean groMoreReady;
    private boolean yoyoPlatReady;

    public static AdSdkManager2 getInstance() {
        return INSTANCE;
    }

    /**
     * Sets up every configured source but the disabled ones, and starts tracking the app's
     * activities for the ads that need one.
     */
    public void initWithDisabledIds(Application app, Set<Integer> disabled) {
        application = app;
        disabledIds.clear();
        if (disabled != null) {
            disabledIds.addAll(disabled);
        }
        ActivityManager.getInstance().register(app);
        initSources(app);
    }

    /** Sets up the sources again once a new config arrived, for those not ready yet. */
    public void setTouTiaoCallback(Application app) {
        if (app != null) {
            initSources(app);
        }
    }

    private void initSources(Context context) {
        DaoSession session = GreenDaoManager.getInstance().getDaoSession();
        if (session == null) {
            LogUtil.logError(TAG, "no ad config database yet");
            return;
        }
        List<AdSourceConfigListBean> sources = session.getAdSourceConfigListBeanDao().loadAll();
        for (AdSourceConfigListBean source : sources) {
            if (disabledIds.contains(source.getAdSourceId()) || TextUtils.isEmpty(source.getAppId())) {
                continue;
            }
            switch (source.getAdSourceId()) {
                case 2:
                    if (!tencentReady) {
                        initTencent(context, source);
                    }
                    break;
                case 3:
                    if (!touTiaoReady && adInitDone) {
                        initTouTiao(context, source.getAppId());
                    }
                    break;
                case 6:
                    if (!yoyoPlatReady) {
                        SdkInitializer.getInstance().init(context, source.getAppId());
                        yoyoPlatReady = true;
                    }
                    break;
                case 12:
                    if (!groMoreReady) {
                        GroMoreSdkInitializer.initialize(context, source.getAppId(),
                                ActivityUtils.getAppName(context), channelCode, "");
                        groMoreReady = GroMoreSdkInitializer.initialized;
                    }
                    break;
                default:
                    LogUtil.logError(TAG, "no setup for ad source " + source.getAdSourceId());
                    break;
            }
        }
    }

    private void initTouTiao(Context context, String appId) {
        AdSdkManager.init(context, appId, new TTAdSdk.InitCallback() {
            @Override
            public void success() {
                touTiaoReady = true;
                SPUtils.put(context, SPUtils.KEY_TOUTIAO_APP_ID, appId);
            }

            @Override
            public void fail(int code, String msg) {
                LogUtil.logError(TAG, "Pangle setup failed " + code + " " + msg);
            }
        });
    }

    public void initTencent(Context context, AdSourceConfigListBean source) {
        GDTAdSdk.init(context, source.getAppId());
        tencentReady = true;
    }

    public boolean getTouTiaoReady() { return touTiaoReady; }
    public boolean getTencentReady() { return tencentReady; }
    public boolean getGroMoreReady() { return groMoreReady; }
    public boolean getYoyoPlatReady() { return yoyoPlatReady; }
    public boolean getBaiduReady() { return false; }
    public boolean getKsReady() { return false; }
    public boolean getSigmobReady() { return false; }
    public boolean getExtraReady() { return false; }
    public boolean getVivoReady() { return false; }

    /** Whether any source can serve ads. */
    public boolean getAnyReady() {
        return touTiaoReady || tencentReady || groMoreReady || yoyoPlatReady;
    }

    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public void setChannelCode(String channelCode) { this.channelCode = channelCode; }

    /** Whether the app lets Pangle be set up (and the user id be sent with config requests). */
    public boolean getAdInitDone() { return adInitDone; }
    public void setAdInitDone(boolean adInitDone) { this.adInitDone = adInitDone; }
}
