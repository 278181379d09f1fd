/*
 * Bundles the factory, SDK info, position, wrapper ad, request time, interstitial ad and index
 * into one value. Every field is final and is set once in the constructor.
 */
package com.vallaria.ad.sigmob;

import com.sigmob.windad.interstitial.WindInterstitialAd;
import com.vallaria.ad.bean.SdkInfo;

/**
 * 插屏任务类
 */
class SigmobInterstitialTask {
    final SigmobFactory factory;
    final SdkInfo info;
    final int position;
    final SigmobAd sigmobAd;
    final long requestTime;
    final WindInterstitialAd interstitialAd;
    final int index;

    SigmobInterstitialTask(SigmobFactory factory, SdkInfo info, int position,
                        SigmobAd sigmobAd, long requestTime, WindInterstitialAd interstitialAd, int index) {
        this.factory = factory;
        this.info = info;
        this.position = position;
        this.sigmobAd = sigmobAd;
        this.requestTime = requestTime;
        this.interstitialAd = interstitialAd;
        this.index = index;
    }
}
