package com.obrinex.fraud.bean;

import java.io.Serializable;

/**
 * One row of the WeChat clean scan list: an icon, a title and the text on the right (a count such
 * as "55张" while the size is unknown). curState is 0 waiting, 1 scanning, 2 done; percentage is the
 * cumulative scan progress reached when this row ends.
 */
public class WechatCleanBean implements Serializable {
    private int type;
    private int icon;
    private String title;
    private String rightText;
    private String subtitle;
    private long size;
    private float percentage;
    private int curState;
    private boolean check;

    public WechatCleanBean() {
    }

    public WechatCleanBean(int type, int icon, String title, String rightText) {
        this.type = type;
        this.icon = icon;
        this.title = title;
        this.rightText = rightText;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRightText() {
        return rightText;
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public float getPercentage() {
        return percentage;
    }

    public void setPercentage(float percentage) {
        this.percentage = percentage;
    }

    public int getCurState() {
        return curState;
    }

    public void setCurState(int curState) {
        this.curState = curState;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
