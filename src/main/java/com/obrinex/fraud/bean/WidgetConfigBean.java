package com.obrinex.fraud.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The home-screen widget: the toast of its quick icon and the ways it may be added.
 */
public class WidgetConfigBean implements Serializable {
    private String quicklyIconToastTips;
    private int quicklyIconToastResetInterval;
    private int quicklyIconToastMinValue;
    private int quicklyIconToastMaxValue;
    private List<Integer> effectiveWays;

    public String getQuicklyIconToastTips() {
        return quicklyIconToastTips;
    }

    public int getQuicklyIconToastResetInterval() {
        return quicklyIconToastResetInterval;
    }

    public int getQuicklyIconToastMinValue() {
        return quicklyIconToastMinValue;
    }

    public int getQuicklyIconToastMaxValue() {
        return quicklyIconToastMaxValue;
    }

    public List<Integer> getEffectiveWays() {
        return effectiveWays;
    }
}
