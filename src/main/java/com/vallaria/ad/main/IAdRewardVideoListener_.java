package com.vallaria.ad.main;

import com.vallaria.ad.bean.SdkInfo;

import java.util.List;

/** Results of a reward video request, as a source factory reports them to the layer. */
public interface IAdRewardVideoListener_ {
    void adSuccess(SdkInfo sdkInfo, int requestCode, long requestId, YoYoAd ad);

    void adShow(SdkInfo sdkInfo, int requestCode, long requestId);

    void adClick(SdkInfo sdkInfo, int requestCode, long requestId);

    void adSkip(SdkInfo sdkInfo, int requestCode, long requestId);

    void adClose(SdkInfo sdkInfo, int requestCode, long requestId);

    void adRewardVerify(SdkInfo sdkInfo, int requestCode, long requestId, List<?> verifyParams);

    void adFail(SdkInfo sdkInfo, int requestCode, long requestId, String message);
}
