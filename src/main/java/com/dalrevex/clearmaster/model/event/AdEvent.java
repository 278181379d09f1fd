/*
 * Carries the result of one ad request: a state code, the ad type and scene, and an ad config bean
 * that stays null when the three-argument constructor is used.
 */
package com.dalrevex.clearmaster.model.event;

import com.obrinex.fraud.bean.CleanAdConfigBean;

public class AdEvent {
    public static final int STATE_REQUEST_SUCCESS = 1;
    public static final int STATE_REQUEST_FAIL = 2;
    public int state;
    public int adType;
    public int adScene;
    public CleanAdConfigBean adConfigBean;

    public AdEvent(int state, int adType, int adScene) {
        this.state = state;
        this.adType = adType;
        this.adScene = adScene;
    }

    public AdEvent(int state, int adType, int adScene, CleanAdConfigBean adConfigBean) {
        this.state = state;
        this.adType = adType;
        this.adScene = adScene;
        this.adConfigBean = adConfigBean;
    }
}
