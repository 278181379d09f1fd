// Stand-in for the Tencent GDT (Youlianghui) ad SDK, com.qq.e: not the real SDK.
// Called members only; every load answers no fill through the SDK's own onNoAD/onError callback.
package com.qq.e.ads.rewardvideo;

import com.qq.e.comm.util.AdError;

import java.util.Map;

public interface RewardVideoADListener {
    void onADLoad();
    void onVideoCached();
    void onADShow();
    void onADExpose();
    void onReward(Map<String, Object> map);
    void onADClick();
    void onVideoComplete();
    void onADClose();
    void onError(AdError adError);
}
