/*
 * Receives each page of loaded feed items passed on by BaiduNativeCPUAd.
 */
package com.vallaria.ad.baidu;

import com.baidu.mobads.sdk.api.IBasicCPUData;

import java.util.List;

public interface CpuAdLoadListener {
    void onAdLoaded(List<IBasicCPUData> ads);
}
