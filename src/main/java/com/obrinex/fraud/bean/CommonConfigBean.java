package com.obrinex.fraud.bean;

import java.io.Serializable;

/**
 * The config's common switches: how the lock screen is dismissed, the continue countdown of the
 * exit dialog, the daily full-screen pop limit and the new-user protect time.
 */
public class CommonConfigBean implements Serializable {
    public static final int UNLOCK_TYPE_SLIDE_UP = 1;
    public static final int UNLOCK_TYPE_SLIDE_UP_BOTTOM = 2;
    public static final int UNLOCK_TYPE_SLIDE_RIGHT = 3;
    public static final int UNLOCK_TYPE_SLIDE_RIGHT_BOTTOM = 4;
    public static final int UNLOCK_TYPE_CLICK_BOTTOM = 5;

    private int unlockWay = UNLOCK_TYPE_SLIDE_UP;
    /** Seconds. */
    private int continueButtonCountdown;
    private int fullScreenDailyPopTimes;
    /** Minutes after install. */
    private int newUserProtectTime;

    public int getUnlockWay() {
        return unlockWay;
    }

    public int getContinueButtonCountdown() {
        return continueButtonCountdown;
    }

    public int getFullScreenDailyPopTimes() {
        return fullScreenDailyPopTimes;
    }

    public int getNewUserProtectTime() {
        return newUserProtectTime;
    }
}
