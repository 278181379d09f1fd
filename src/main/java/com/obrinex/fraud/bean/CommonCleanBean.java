package com.obrinex.fraud.bean;

import java.io.Serializable;

/**
 * One line of a clean page's list: its title and icon, and the progress of its step (curState 0 waiting, 1 running, 2 done).
 */
public class CommonCleanBean implements Serializable {
    private String title;
    private int icon;
    private int curState;
    private float percentage;
    private long waitTime;
    private boolean check;
    private int resId;

    public CommonCleanBean() {
    }

    public CommonCleanBean(String title) {
        this.title = title;
    }

    /** A line with its icon (read as getResId, as the list adapters show it). */
    public CommonCleanBean(int resId, String title) {
        this.resId = resId;
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getCurState() {
        return curState;
    }

    public void setCurState(int curState) {
        this.curState = curState;
    }

    public float getPercentage() {
        return percentage;
    }

    public void setPercentage(float percentage) {
        this.percentage = percentage;
    }

    public long getWaitTime() {
        return waitTime;
    }

    public void setWaitTime(long waitTime) {
        this.waitTime = waitTime;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }
}
