package com.obrinex.fraud.bean;

import android.graphics.drawable.Drawable;
import java.io.Serializable;

/**
 * An installed app as the scans list it.
 */
public class UserAppInfoBean implements Serializable {
    private String packageName;
    private String appName;
    private Drawable icon;
    private int state;
    private long installTime;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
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

    public long getInstallTime() {
        return installTime;
    }

    public void setInstallTime(long installTime) {
        this.installTime = installTime;
    }
}
