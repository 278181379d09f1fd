/*
 * Plain mutable holder of interval settings under one id; every field is an int that reads 0 until
 * its setter is called, and no setter checks range or units.
 */
package com.dalrevex.clearmaster.bean;

public class UserPathIntervalBean {

    /**
     * No field has a name annotation, so reflection-based JSON mapping would need keys equal to
     * these field names.
     */
    private int id;
    private int popIntervalTimes;
    private int resultPopIntervalTimes;
    /**
     * Unlike its neighbours this name has no "Times" suffix; callers reach it through
     * getConfigResetInterval.
     */
    private int configResetInterval;
    private int bottomPopIntervalTimes;
    private int autoSuspensionIntervalTimes;

    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }

    private int quicklyLockScreenIntervalTimes; //快速锁屏按钮的时间间隔
    /**
     * Declared after the id accessors but handled like the other fields: an int, 0 by default,
     * with no bounds.
     */
    private int dcIntervalTimes;


    public int getQuicklyLockScreenIntervalTimes() {
        return quicklyLockScreenIntervalTimes;
    }

    public void setQuicklyLockScreenIntervalTimes(int quicklyLockScreenIntervalTimes) {
        this.quicklyLockScreenIntervalTimes = quicklyLockScreenIntervalTimes;
    }

    public int getDcIntervalTimes() {
        return dcIntervalTimes;
    }

    public void setDcIntervalTimes(int dcIntervalTimes) {
        this.dcIntervalTimes = dcIntervalTimes;
    }

    /**
     * Getters return the stored value unchanged; a negative value set earlier comes back as is.
     */
    public int getPopIntervalTimes() {
        return popIntervalTimes;
    }

    public void setPopIntervalTimes(int popIntervalTimes) {
        this.popIntervalTimes = popIntervalTimes;
    }

    public int getResultPopIntervalTimes() {
        return resultPopIntervalTimes;
    }

    public void setResultPopIntervalTimes(int resultPopIntervalTimes) {
        this.resultPopIntervalTimes = resultPopIntervalTimes;
    }

    public int getConfigResetInterval() {
        return configResetInterval;
    }

    public void setConfigResetInterval(int configResetInterval) {
        this.configResetInterval = configResetInterval;
    }

    public int getBottomPopIntervalTimes() {
        return bottomPopIntervalTimes;
    }

    public void setBottomPopIntervalTimes(int bottomPopIntervalTimes) {
        this.bottomPopIntervalTimes = bottomPopIntervalTimes;
    }

    public int getAutoSuspensionIntervalTimes() {
        return autoSuspensionIntervalTimes;
    }

    public void setAutoSuspensionIntervalTimes(int autoSuspensionIntervalTimes) {
        this.autoSuspensionIntervalTimes = autoSuspensionIntervalTimes;
    }
}
