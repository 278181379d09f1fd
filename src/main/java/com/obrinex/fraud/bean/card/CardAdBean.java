/*
 * Describes an ad card of type 106 in a card list. It carries the loaded YoYoAd and layout flags
 * for a divider line and a left-side image, and getAdId picks the ad id to request on each call.
 */
package com.obrinex.fraud.bean.card;

import android.text.TextUtils;

import com.vallaria.ad.main.YoYoAd;
import com.vallaria.ad.utils.SPUtils;

public class CardAdBean extends CardBaseBean {

    private YoYoAd yoYoAd;
    private boolean showLine;
    private boolean isLeftImage;
    private int adId;
    private int adStyle;

    private int cheapAdId;

    public YoYoAd getYoYoAd() {
        return yoYoAd;
    }

    public void setYoYoAd(YoYoAd yoYoAd) {
        this.yoYoAd = yoYoAd;
    }

    public boolean isShowLine() {
        return showLine;
    }

    public void setShowLine(boolean showLine) {
        this.showLine = showLine;
    }

    public boolean isLeftImage() {
        return isLeftImage;
    }

    public void setLeftImage(boolean leftImage) {
        isLeftImage = leftImage;
    }

    /**
     * For example, cheapAdId 0 always returns adId. cheapAdId 7 returns 7 when the stored app id
     * is non-empty, and returns adId when that id is empty or null.
     */
    public int getAdId() {
        // The cheap ad id only applies when a TouTiao app id is configured
        if (cheapAdId > 0 && !TextUtils.isEmpty(SPUtils.getTouTiaoAppId())) {
            return cheapAdId;
        }
        return adId;
    }

    public void setAdId(int adId) {
        this.adId = adId;
    }

    public int getAdStyle() {
        return adStyle;
    }

    public void setAdStyle(int adStyle) {
        this.adStyle = adStyle;
    }

    @Override
    public int getCardType() {
        // Fixed code that tells this card apart from the other card beans, such as 121 for the
        // report card and 110 for the app card.
        return 106;
    }

    public int getCheapAdId() {
        return cheapAdId;
    }

    public void setCheapAdId(int cheapAdId) {
        this.cheapAdId = cheapAdId;
    }
}
