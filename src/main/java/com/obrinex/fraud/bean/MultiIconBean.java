package com.obrinex.fraud.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One function icon of the multi-icon ongoing notification.
 */
public class MultiIconBean implements Serializable {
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
}
