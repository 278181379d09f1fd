package com.vallaria.ad.main;

import android.view.View;

import com.vallaria.ad.bean.SdkInfo;

/** Results of a splash request. */
public interface IAdSplashListener {
    void startRequestAd(int requestCode, SdkInfo sdkInfo, int requestTimes);

    /** Asked once the splash is loaded; false stops it from being shown. */
    boolean adReadyShow(int requestCode, SdkInfo sdkInfo);

    void adReady(int requestCode, SdkInfo sdkInfo);

    void adShow(int requestCode, SdkInfo sdkInfo);

    void adClick(int requestCode, SdkInfo sdkInfo);

    void adTick(int requestCode, SdkInfo sdkInfo, View skipView, Long secondsLeft);

    void adDismissed(int requestCode, boolean skipped, SdkInfo sdkInfo);

    void adFail(int requestCode, SdkInfo sdkInfo, String message);
}
