package com.obrinex.fraud.bean.card;

import java.io.Serializable;
import java.util.List;

/**
 * One check of the anti-fraud scan, as the config lists it.
 */
public class CardRiskBean implements Serializable {
    private int checkType;
    private String name;
    private String icon;
    private String packageName;
    private int goal;
    private int sort;
    private int curState;
    private float percentage;
    private long waitTime;
    private List<String> appBlackList;

    public int getCheckType() {
        return checkType;
    }

    public void setCheckType(int checkType) {
        this.checkType = checkType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getGoal() {
        return goal;
    }

    public void setGoal(int goal) {
        this.goal = goal;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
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

    public List<String> getAppBlackList() {
        return appBlackList;
    }

    public void setAppBlackList(List<String> appBlackList) {
        this.appBlackList = appBlackList;
    }
}
