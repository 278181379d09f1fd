package com.obrinex.fraud.bean;

import java.io.Serializable;

/**
 * A hot topic of the lock screen.
 */
public class LockScreenHotTopicBean extends BaseChargeBean implements Serializable {
    private String landingUrl;
    private int adId;
    private String buttonText;
    private String buttonTextColor;

    public String getLandingUrl() {
        return landingUrl;
    }

    public int getAdId() {
        return adId;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getButtonTextColor() {
        return buttonTextColor;
    }
}
