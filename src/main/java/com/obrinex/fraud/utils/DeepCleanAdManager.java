package com.obrinex.fraud.utils;

import app.utils.CleanAdUtils;
import app.utils.EmptyAdListener;

import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.bean.CleanAdConfigBean;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.main.YoYoAd;

import java.util.List;

/**
 * Requests the interstitial shown before a deep clean that a result page advises
 * (ResultAdviceView), through the clean ad layer, keyed by the notice type of the flow.
 */
public class DeepCleanAdManager {
    private static final int AD_TYPE_INTERSTITIAL = 3;

    private static final DeepCleanAdManager INSTANCE = new DeepCleanAdManager();

    public static DeepCleanAdManager getInstance() {
        return INSTANCE;
    }

    /** onAdsLoaded: the request ended (the ads when isSuccess); onAdFailed: the ad went away. */
    public interface DeepCleanAdListener {
        void onAdsLoaded(boolean isSuccess, List<YoYoAd> ads, SdkInfo sdkInfo, String posCode, long loadTime,
                         String reason, CleanAdConfigBean config, int scene);

        void onAdFailed(SdkInfo sdkInfo, int scene, CleanAdConfigBean config, int index);
    }

    public static class DeepCleanAdListenerAdapter implements DeepCleanAdListener {
        @Override
        public void onAdsLoaded(boolean isSuccess, List<YoYoAd> ads, SdkInfo sdkInfo, String posCode, long loadTime,
                                String reason, CleanAdConfigBean config, int scene) {
        }

        @Override
        public void onAdFailed(SdkInfo sdkInfo, int scene, CleanAdConfigBean config, int index) {
        }
    }

    public void requestDeepCleanAd(String noticeType, DeepCleanAdListener listener) {
        CleanAdUtils.requestAd(InitApp.getAppContext(), AD_TYPE_INTERSTITIAL, 0, -1, noticeType, null, new EmptyAdListener() {
            @Override
            public void onAdComplete(boolean isSuccess, List<YoYoAd> ads, SdkInfo sdkInfo, String posCode, long loadTime,
                                     String reason, CleanAdConfigBean config, int scene) {
                if (listener != null) {
                    listener.onAdsLoaded(isSuccess, ads, sdkInfo, posCode, loadTime, reason, config, scene);
                }
            }

            @Override
            public void onAdDismissed(SdkInfo sdkInfo, int scene, CleanAdConfigBean config, int index) {
                if (listener != null) {
                    listener.onAdFailed(sdkInfo, scene, config, index);
                }
            }
        });
    }
}
