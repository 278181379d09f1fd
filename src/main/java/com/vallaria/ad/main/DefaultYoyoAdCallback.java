package com.vallaria.ad.main;

import android.view.View;

import com.vallaria.ad.bean.SdkInfo;

/** A YoYoAd.Callback that ignores every event; callers override the ones they need. */
public class DefaultYoyoAdCallback implements YoYoAd.Callback {
    @Override
    public void adShow(SdkInfo sdkInfo, int adType, long requestId) {
    }

    @Override
    public void onAdClick(SdkInfo sdkInfo, int adType, long requestId, View view) {
    }

    @Override
    public void adFail(SdkInfo sdkInfo, int adType, long requestId, String message) {
    }

    @Override
    public void adDismissed(SdkInfo sdkInfo, int adType, long requestId) {
    }

    @Override
    public void onRewardVerify(SdkInfo sdkInfo, int adType, long requestId) {
    }
}
