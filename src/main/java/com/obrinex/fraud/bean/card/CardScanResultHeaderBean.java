/*
 * Holds the header card of type 1 for a scan result list. It stores an int icon, a title, two
 * highlight texts with a highlight color string, an optional YoYoAd and layout flags for a divider
 * line and a left-side image. Apart from the plain accessors, only getAdId has logic: it chooses
 * between the regular and the cheap ad id each time it is called.
 */
package com.obrinex.fraud.bean.card;

import android.text.TextUtils;

import com.vallaria.ad.main.YoYoAd;
import com.vallaria.ad.utils.SPUtils;

public class CardScanResultHeaderBean extends CardBaseBean {
    private int icon;
    private String title;
    private String highLightText;
    private String highLightText2;
    private String highLightColor;
    private YoYoAd yoYoAd;
    private boolean showLine;
    private boolean isLeftImage;
    private int adId;
    private int cheapAdId;

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHighLightText() {
        return highLightText;
    }

    public void setHighLightText(String highLightText) {
        this.highLightText = highLightText;
    }

    public String getHighLightText2() {
        return highLightText2;
    }

    public void setHighLightText2(String highLightText2) {
        this.highLightText2 = highLightText2;
    }

    public String getHighLightColor() {
        return highLightColor;
    }

    public void setHighLightColor(String highLightColor) {
        this.highLightColor = highLightColor;
    }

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

    public int getCheapAdId() {
        return cheapAdId;
    }

    public void setCheapAdId(int cheapAdId) {
        this.cheapAdId = cheapAdId;
    }

    @Override
    public int getCardType() {
        // Returns 1, while the ad card returns 106 and the report card 121, so code that switches
        // on getCardType can tell them apart.
        return 1;
    }
}
