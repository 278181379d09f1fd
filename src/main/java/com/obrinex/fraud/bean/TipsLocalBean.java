package com.obrinex.fraud.bean;

/**
 * The clicks counted for one tip (clickKey): how many, and when the limit was last reached.
 */
public class TipsLocalBean {
    public String clickKey;
    public int clickedTimes;
    public long lastClickTime;

    public TipsLocalBean(String clickKey, int clickedTimes, long lastClickTime) {
        this.clickKey = clickKey;
        this.clickedTimes = clickedTimes;
        this.lastClickTime = lastClickTime;
    }
}
