/*
 * Holds the ad settings for one charge entry of type 6: an ad id, an ad type and three integer
 * ratios, all read and written through plain accessors. Only getAdId has logic, and it chooses
 * between the regular and the cheap ad id on every call.
 */
package com.obrinex.fraud.bean;

import android.text.TextUtils;

import com.vallaria.ad.utils.SPUtils;

public class StartChargeBean extends BaseChargeBean {
    private int adId;
    private int cheapAdId;
    private int adType;
    private int adEffectiveRatio;
    private int silentInstallRatio;
    private int finishInstallOpenRatio;

    /**
     * A cheapAdId of zero or below counts as unset, so cheapAdId 0 with adId 12 returns 12
     * whatever the stored app id is. The check runs on each call, so a later change to the stored
     * app id changes the result.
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

    @Override
    public int getType() {
        // Fixed type code that overrides the one from BaseChargeBean.
        return 6;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public int getAdEffectiveRatio() {
        return adEffectiveRatio;
    }

    public void setAdEffectiveRatio(int adEffectiveRatio) {
        this.adEffectiveRatio = adEffectiveRatio;
    }

    public int getSilentInstallRatio() {
        return silentInstallRatio;
    }

    public void setSilentInstallRatio(int silentInstallRatio) {
        this.silentInstallRatio = silentInstallRatio;
    }

    public int getFinishInstallOpenRatio() {
        return finishInstallOpenRatio;
    }

    public void setFinishInstallOpenRatio(int finishInstallOpenRatio) {
        this.finishInstallOpenRatio = finishInstallOpenRatio;
    }

    public int getCheapAdId() {
        return cheapAdId;
    }

    public void setCheapAdId(int cheapAdId) {
        this.cheapAdId = cheapAdId;
    }
}
