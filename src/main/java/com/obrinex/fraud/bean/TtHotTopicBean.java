package com.obrinex.fraud.bean;

import java.io.Serializable;

/**
 * A hot topic of the hot list.
 */
public class TtHotTopicBean implements Serializable {
    private int position;
    private String title;
    private String label;
    private String labelIcon;
    private String link;
    private String clickCnt;
    private String clusterId;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabelIcon() {
        return labelIcon;
    }

    public void setLabelIcon(String labelIcon) {
        this.labelIcon = labelIcon;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getClickCnt() {
        return clickCnt;
    }

    public void setClickCnt(String clickCnt) {
        this.clickCnt = clickCnt;
    }

    public String getClusterId() {
        return clusterId;
    }

    public void setClusterId(String clusterId) {
        this.clusterId = clusterId;
    }
}
