package com.vallaria.ad.main;

import android.app.Activity;

import com.vallaria.ad.bean.SdkInfo;

/** Results of a banner request, as a source factory reports them to the layer. */
public interface IAdBannerListener_ {
    Activity getActivity();

    void adSuccess(SdkInfo sdkInfo, int requestCode, long requestId);

    void adShow(SdkInfo sdkInfo, int requestCode, long requestId);

    void adClick(SdkInfo sdkInfo, int requestCode, long requestId);

    void adDismissed(SdkInfo sdkInfo, int requestCode, long requestId);

    void adDislikeSelected(SdkInfo sdkInfo, int requestCode, String reason);

    void adFail(SdkInfo sdkInfo, int requestCode, long requestId, String message);
}
