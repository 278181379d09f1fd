package com.dalrevex.clearmaster.bean;

import android.graphics.drawable.Drawable;

/**
 * An app named risky by the config: package, name, risk and its notice. Icon and install time
 * are filled in from the installed app once it is found on the device.
 */
public class RiskAppBean {
    private String packageName;
    private String appName;
    private String riskType;
    private String riskNotice;
    private transient Drawable icon;
    private long installTime;

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }

    public String getRiskType() {
        return riskType;
    }

    public String getRiskNotice() {
        return riskNotice;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public long getInstallTime() {
        return installTime;
    }

    public void setInstallTime(long installTime) {
        this.installTime = installTime;
    }
}
