package com.vallaria.ad.main;

import android.app.Activity;

import com.vallaria.ad.bean.SdkInfo;

/** Results of a banner request, as the layer reports them to the screen. */
public interface IAdBannerListener {
    Activity getActivity();

    void startRequestAd(int requestCode, SdkInfo sdkInfo, int requestTimes);

    void adSuccess(SdkInfo sdkInfo, int requestCode);

    void adShow(SdkInfo sdkInfo, int requestCode);

    void adClick(SdkInfo sdkInfo, int requestCode);

    void adDismissed(SdkInfo sdkInfo, int requestCode);

    void adDislikeSelected(SdkInfo sdkInfo, int requestCode, String reason);

    void adFail(SdkInfo sdkInfo, int requestCode, String message);
}
