package com.obrinex.fraud.bean;

import android.graphics.drawable.Drawable;
import java.io.Serializable;

/**
 * An app in the list of a scan, with the progress of its scan.
 */
public class ScanAppInfoBean implements Serializable {
    private String appName;
    private String packageName;
    private Drawable icon;
    private int state;
    private float percentage;
    private long scanDuration;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public float getPercentage() {
        return percentage;
    }

    public void setPercentage(float percentage) {
        this.percentage = percentage;
    }

    public long getScanDuration() {
        return scanDuration;
    }

    public void setScanDuration(long scanDuration) {
        this.scanDuration = scanDuration;
    }
}
