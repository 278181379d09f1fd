package com.vallaria.ad.main;

import com.vallaria.ad.bean.SdkInfo;

/** Results of an icon ad request. */
public interface IAdIconListener_ {
    void adFail(SdkInfo sdkInfo, int requestCode, String message);
}
