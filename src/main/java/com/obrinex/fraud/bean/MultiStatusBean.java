package com.obrinex.fraud.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One function of the multi-status ongoing notification.
 */
public class MultiStatusBean implements Serializable {
    private String title;
    private int cleanType;
    private String clickUrl;
    private boolean highlight;
    private ArrayList<Integer> privateUserPath;
    private int privateUserPathDelayTime;
    private String selectedTitleColor;
    private String unselectedTitleColor;
    private ImageBean unexecutedPicInfo;
    private ImageBean executedPicInfo;
    private int unexecutedDisplayType;
    private int executedDisplayType;
    private ImageBean flagBg;
    private int tipsClickTimes;
    private int tipsInterval;
    private String unexecutedStatusText;
    private String executedStatusText;
    private String unexecutedStatusTextColor;
    private String executedStatusTextColor;
    private int unexecutedGarbageMinValue;
    private int unexecutedGarbageMaxValue;
    private int executedGarbageMinValue;
    private int executedGarbageMaxValue;
    private int unexecutedPercentMinValue;
    private int unexecutedPercentMaxValue;
    private int executedPercentMinValue;
    private int executedPercentMaxValue;

    public String getTitle() {
        return title;
    }

    public int getCleanType() {
        return cleanType;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public boolean isHighlight() {
        return highlight;
    }

    public void setHighlight(boolean highlight) {
        this.highlight = highlight;
    }

    public ArrayList<Integer> getPrivateUserPath() {
        return privateUserPath;
    }

    public int getPrivateUserPathDelayTime() {
        return privateUserPathDelayTime;
    }

    public String getSelectedTitleColor() {
        return selectedTitleColor;
    }

    public String getUnselectedTitleColor() {
        return unselectedTitleColor;
    }

    public ImageBean getUnexecutedPicInfo() {
        return unexecutedPicInfo;
    }

    public ImageBean getExecutedPicInfo() {
        return executedPicInfo;
    }

    public int getUnexecutedDisplayType() {
        return unexecutedDisplayType;
    }

    public int getExecutedDisplayType() {
        return executedDisplayType;
    }

    public ImageBean getFlagBg() {
        return flagBg;
    }

    public int getTipsClickTimes() {
        return tipsClickTimes;
    }

    public int getTipsInterval() {
        return tipsInterval;
    }

    public String getUnexecutedStatusText() {
        return unexecutedStatusText;
    }

    public String getExecutedStatusText() {
        return executedStatusText;
    }

    public String getUnexecutedStatusTextColor() {
        return unexecutedStatusTextColor;
    }

    public String getExecutedStatusTextColor() {
        return executedStatusTextColor;
    }

    public int getUnexecutedGarbageMinValue() {
        return unexecutedGarbageMinValue;
    }

    public int getUnexecutedGarbageMaxValue() {
        return unexecutedGarbageMaxValue;
    }

    public int getExecutedGarbageMinValue() {
        return executedGarbageMinValue;
    }

    public int getExecutedGarbageMaxValue() {
        return executedGarbageMaxValue;
    }

    public int getUnexecutedPercentMinValue() {
        return unexecutedPercentMinValue;
    }

    public int getUnexecutedPercentMaxValue() {
        return unexecutedPercentMaxValue;
    }

    public int getExecutedPercentMinValue() {
        return executedPercentMinValue;
    }

    public int getExecutedPercentMaxValue() {
        return executedPercentMaxValue;
    }
}
