package com.vallaria.ad.main;

import com.vallaria.ad.bean.SdkInfo;

/** Results of an interstitial request. */
public interface IAdInteractionListener {
    void startRequestAd(int requestCode, SdkInfo sdkInfo, int requestTimes);

    void adReady(SdkInfo sdkInfo, int requestCode, YoYoAd ad);

    void adShow(SdkInfo sdkInfo, int requestCode);

    void adClick(SdkInfo sdkInfo, int requestCode);

    void adDismissed(SdkInfo sdkInfo, int requestCode);

    void adFail(SdkInfo sdkInfo, int requestCode, String message);
}
