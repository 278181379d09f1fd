package com.vallaria.ad.bean;

import com.vallaria.ad.confusion.AdViewHolder;
import com.vallaria.ad.confusion.RewardVideoAdWrapper;
import com.vallaria.ad.main.IAdFactory_;
import com.vallaria.ad.main.YoYoAd;

import java.util.List;

/**
 * The slot of one source within one request: which source and ad it is for, and what that source
 * loaded when it was not the primary one (native ads, a banner view or a reward video), kept for
 * the layer to take up if the primary source fails.
 */
public class AdResult {
    private final int adSourceId;
    private final Long adId;
    private final int adPositionId;
    private final IAdFactory_ factory;
    private List<YoYoAd> list;
    private AdViewHolder yyBannerAd;
    private RewardVideoAdWrapper yyRewardVideoAd;

    public AdResult(int adSourceId, Long adId, int adPositionId, IAdFactory_ factory) {
        this.adSourceId = adSourceId;
        this.adId = adId;
        this.adPositionId = adPositionId;
        this.factory = factory;
    }

    public int getAdSourceId() { return adSourceId; }

    /** The config's ad id, 0 when the config has none. */
    public long getAdId() { return adId == null ? 0L : adId; }

    public int getAdPositionId() { return adPositionId; }
    public IAdFactory_ getFactory() { return factory; }
    public List<YoYoAd> getList() { return list; }
    public void setList(List<YoYoAd> list) { this.list = list; }
    public AdViewHolder getYYBannerAd() { return yyBannerAd; }
    public void setYYBannerAd(AdViewHolder yyBannerAd) { this.yyBannerAd = yyBannerAd; }
    public RewardVideoAdWrapper getYYRewardVideoAd() { return yyRewardVideoAd; }
    public void setYYRewardVideoAd(RewardVideoAdWrapper yyRewardVideoAd) { this.yyRewardVideoAd = yyRewardVideoAd; }
}
