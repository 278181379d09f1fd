/*
 * Requests a batch of feed ads for the lock-screen top slot through NativeAdPresenter and hands
 * the result to the rest of the app. A request is skipped while an earlier one is unfinished and
 * under 60 seconds old, when no config exists for feed scene 74, or when AdCacheManager already
 * holds fresh ads for that config. Loaded ads go into the static topAds, are saved to
 * AdCacheManager and announced with an AdLoadedEvent on EventBus. Every stage is reported through
 * EventReporter under the "锁屏" label.
 */
package com.obrinex.fraud.utils;

import com.blankj.utilcode.util.ScreenUtils;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.LogHelper;
import com.obrinex.fraud.bean.AdConfigBean;
import com.obrinex.fraud.report.EventReporter;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.main.YoYoAd;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import app.Presenter.NativeAdPresenter;
import app.event.AdLoadedEvent;
import app.marker.RequestCallback;

public class LockTopAdManager {
    /**
     * Guards requesting and lastRequestTime, which are written both by callers and by the ad load
     * callback.
     */
    private final Object lock = new Object();

    private long lastRequestTime;
    /**
     * True from just before requestAd until onAdLoad runs.
     */
    private boolean requesting = false;

    private static final String TAG = "LockTopAdManager";
    /**
     * Static and replaced by every onAdLoad, including a failed load that passes null or an empty
     * list.
     */
    private static List<YoYoAd> topAds;

    private static class InstanceHolder {
        /**
         * Holder idiom: the instance is created on first getInstance call, with thread safety from
         * JVM class initialization.
         */
        private static final LockTopAdManager INSTANCE = new LockTopAdManager();
    }

    public static LockTopAdManager getInstance() {
        return LockTopAdManager.InstanceHolder.INSTANCE;
    }

    public static List<YoYoAd> getAds() {
        return topAds;
    }

    public void requestHotTopicAd(int trigger) {
        synchronized (lock) {
            // 60 秒内已有请求进行中则跳过
            if (requesting && Math.abs(lastRequestTime - System.currentTimeMillis()) < 60 * 1000) {
                LogHelper.Logger.i(TAG, "requestHotTopicAd ing");
                return;
            }
        }
        AdConfigBean adConfigBean = ConfigUtils.getInstance().getAdConfigBean(AdConfigBean.AD_SCENE_FEED, 74);
        if (adConfigBean == null) {
            LogHelper.Logger.i(TAG, "requestHotTopicAd adConfigBean is null");
            return;
        }

        // Fresh cached ads make a network request unnecessary.
        List<YoYoAd> freshAd = AdCacheManager.getInstance().getFreshAd(adConfigBean);
        if (freshAd != null && freshAd.size() > 0) {
            LogHelper.Logger.i(TAG, "requestHotTopicAd 已有缓存");
            return;
        }
        NativeAdPresenter adPresenter = new NativeAdPresenter(InitApp.getAppContext(), null, new RequestCallback.RequestListener() {
            @Override
            public void onAdLoad(SdkInfo sdkInfo, boolean success, List<YoYoAd> ads, String errorMsg, long time) {
                synchronized (lock) {
                    requesting = false;
                }
                // Overwritten even on failure, so getAds then returns the failed result rather
                // than earlier ads.
                topAds = ads;
                if (ads != null && ads.size() > 0) {
                    AdCacheManager.getInstance().saveAd(adConfigBean, ads);
                    EventBus.getDefault().post(new AdLoadedEvent());
                    EventReporter.reportAdRequestEnd("report_lock_top_ad_request_result", adConfigBean.getAdId(), true, "", sdkInfo, "锁屏");
                } else {
                    EventReporter.reportAdRequestEnd("report_lock_top_ad_request_result", adConfigBean.getAdId(), false, errorMsg, sdkInfo, "锁屏");
                }
            }

            @Override
            public void onAdClick(SdkInfo sdkInfo) {
                EventReporter.reportClick(adConfigBean.getAdId(), sdkInfo, "0", "report_lock_top_ad_click", "锁屏");
            }

            @Override
            public void onAdShow(SdkInfo sdkInfo, int bidEcpm, long errorMsg) {
                AdCacheManager.getInstance().getAd(adConfigBean);
                if (sdkInfo == null || (!EventReporter.isReported("lock_top_ad" + sdkInfo.hashCode()))) {
                    EventReporter.reportAdShow(adConfigBean.getAdId(), sdkInfo, "report_lock_top_ad_show", "锁屏");
                }
            }

            @Override
            public void onStartRequestAd(int position, SdkInfo sdkInfo, int playType) {
                EventReporter.reportAdRequestStartWithSdk("report_lock_top_ad_request2", adConfigBean.getAdId(), "锁屏", sdkInfo, playType);
            }
        });
        // The flag is set before requestAd, so a callback fired during requestAd clears it
        // afterwards instead of being overwritten.
        synchronized (lock) {
            requesting = true;
            lastRequestTime = System.currentTimeMillis();
        }
        EventReporter.reportAdRequestStart("report_lock_top_ad_request", adConfigBean.getAdId(), "锁屏");
        // Screen width minus 12 dp converted to pixels; for a 1080 px screen where 12 dp is 36 px,
        // the width is 1044.
        int expectWidth = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(12.0F);
        // The request id is the hashCode of the current milliseconds as a string.
        adPresenter.requestAd(adConfigBean.getAdId(), (System.currentTimeMillis() + "").hashCode(), trigger, "feed_top_ad", expectWidth);
        LogHelper.Logger.i(TAG, "开始请求锁屏信息流头部广告");
    }

}
