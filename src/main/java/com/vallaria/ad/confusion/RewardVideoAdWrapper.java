package com.vallaria.ad.confusion;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.qq.e.ads.rewardvideo.RewardVideoAD;

/**
 * 奖励视频 广告
 */
public class RewardVideoAdWrapper {

    private TTRewardVideoAd ttRewardVideoAd;
    private RewardVideoAd baiduRewardVideoAd;
    private RewardVideoAD gdtRewardVideoAd;
    private KsRewardVideoAd ksRewardVideoAd;
    private Context context;

    /**
     * Only the constructors that take a context set it. show() casts it to an activity, so it must be one.
     */
    public RewardVideoAdWrapper(Context context, TTRewardVideoAd ttRewardVideoAd) {
        this.ttRewardVideoAd = ttRewardVideoAd;
        this.context = context;
    }

    public RewardVideoAdWrapper(RewardVideoAd baiduRewardVideoAd) {
        this.baiduRewardVideoAd = baiduRewardVideoAd;
    }

    public RewardVideoAdWrapper(RewardVideoAD gdtRewardVideoAd) {
        this.gdtRewardVideoAd = gdtRewardVideoAd;
    }

    public RewardVideoAdWrapper(Context context, KsRewardVideoAd ksRewardVideoAd) {
        this.ksRewardVideoAd = ksRewardVideoAd;
        this.context = context;
    }

    /**
     * Each constructor sets one ad. They are checked in order ttRewardVideoAd, baiduRewardVideoAd,
     * gdtRewardVideoAd, ksRewardVideoAd, and nothing happens when none is set.
     */
    public void show() {
        if (ttRewardVideoAd != null) {
            ttRewardVideoAd.showRewardVideoAd((AppCompatActivity) context);
        } else if (baiduRewardVideoAd != null) {
            baiduRewardVideoAd.show();
        } else if (gdtRewardVideoAd != null) {
            gdtRewardVideoAd.showAD();
        } else if (ksRewardVideoAd != null) {
            ksRewardVideoAd.showRewardVideoAd((Activity) context, null);
        }
    }
}
