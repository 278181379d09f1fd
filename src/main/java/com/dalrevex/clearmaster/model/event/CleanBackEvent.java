package com.dalrevex.clearmaster.model.event;

/**
 * Posted on the EventBus when the user backs out of a clean result page; adScene names the ad
 * scene of that page.
 */
public class CleanBackEvent {
    public boolean isRequestAd;
    public int adScene;

    public CleanBackEvent(boolean isRequestAd, int adScene) {
        this.isRequestAd = isRequestAd;
        this.adScene = adScene;
    }
}
