package com.obrinex.fraud.feed.bean;

import java.io.Serializable;

/**
 * A tab of the news feed.
 */
public class FeedTabBean implements Serializable {
    private int tabId;
    private String tabName;
    private int sort;
    private int[] labelType;
    private int landingType;
    private String landingUrl;
    private int sourceType;

    public int getTabId() {
        return tabId;
    }

    public void setTabId(int tabId) {
        this.tabId = tabId;
    }

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int[] getLabelType() {
        return labelType;
    }

    public void setLabelType(int[] labelType) {
        this.labelType = labelType;
    }

    public int getLandingType() {
        return landingType;
    }

    public void setLandingType(int landingType) {
        this.landingType = landingType;
    }

    public String getLandingUrl() {
        return landingUrl;
    }

    public void setLandingUrl(String landingUrl) {
        this.landingUrl = landingUrl;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }
}
