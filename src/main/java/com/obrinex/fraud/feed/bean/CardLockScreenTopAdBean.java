/*
 * Feed card with type 303 that holds one YoYoAd for the lock-screen top slot. updateAd takes its
 * ad from LockTopAdManager. Exposure reports nothing.
 */
package com.obrinex.fraud.feed.bean;

import com.obrinex.fraud.bean.card.CardBaseBean;
import com.obrinex.fraud.utils.LockTopAdManager;
import com.vallaria.ad.main.YoYoAd;

import java.util.List;

public class CardLockScreenTopAdBean extends CardBaseBean {
    private YoYoAd yoYoAd;

    public YoYoAd getYoYoAd() {
        return yoYoAd;
    }

    public void setYoYoAd(YoYoAd yoYoAd) {
        this.yoYoAd = yoYoAd;
    }

    /**
     * Takes the first ad in the manager's current list.
     */
    public void updateAd() {
        List<YoYoAd> currentLockTopAds = LockTopAdManager.getAds();
        // A null or empty list leaves the ad already held unchanged, which may be null.
        if(currentLockTopAds == null || currentLockTopAds.size() == 0){
            return;
        }
        setYoYoAd(currentLockTopAds.get(0));
    }
    @Override
    public int getCardType() {
        return 303;
    }

    @Override
    public void onExposure(String searchTag, int page) {

    }
}
