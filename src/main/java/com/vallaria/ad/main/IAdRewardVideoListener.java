package com.vallaria.ad.main;

import com.vallaria.ad.bean.SdkInfo;

import java.util.List;

/** Results of a reward video request, as the layer reports them to the screen. */
public interface IAdRewardVideoListener {
    void startRequestAd(int requestCode, SdkInfo sdkInfo, int requestTimes);

    void adSuccess(SdkInfo sdkInfo, int requestCode, YoYoAd ad);

    void adShow(SdkInfo sdkInfo, int requestCode);

    void adClick(SdkInfo sdkInfo, int requestCode);

    void adSkip(SdkInfo sdkInfo, int requestCode);

    void adClose(SdkInfo sdkInfo, int requestCode);

    void adRewardVerify(SdkInfo sdkInfo, int requestCode, List<?> verifyParams);

    void adFail(SdkInfo sdkInfo, int requestCode, String message);
}
