/*
 * Describes one app to download and install, keyed by an ad id, with flags for starting the
 * download and for opening the app after install.
 */
package com.obrinex.fraud.bean;

import android.text.TextUtils;

import com.vallaria.ad.utils.SPUtils;

import java.io.Serializable;

public class AppBean implements Serializable {
    private String downloadUrl;//下载地址
    private String packageName; //包名
    private int adId; //广告id
    private boolean startDownload;//是否开启下载
    /**
     * Explicitly false, so the app is not opened after install unless this is set.
     */
    private boolean isOpenAfterInstall = false; //安装后是否打开app
    private long requestId;
    /**
     * Alternative ad id that getAdId prefers under a condition; zero or a negative value means it
     * is not used.
     */
    private int cheapAdId;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Returns cheapAdId only if it is positive and SPUtils reports a non-empty TouTiao app id;
     * otherwise it returns adId. For example, cheapAdId 5, adId 9 and a stored app id give 5,
     * while cheapAdId 0 gives 9.
     */
    public int getAdId() {
        if (cheapAdId > 0 && !TextUtils.isEmpty(SPUtils.getTouTiaoAppId())) {
            return cheapAdId;
        }
        return adId;
    }

    public void setAdId(int adId) {
        this.adId = adId;
    }

    public boolean isStartDownload() {
        return startDownload;
    }

    public void setStartDownload(boolean startDownload) {
        this.startDownload = startDownload;
    }

    public boolean isOpenAfterInstall() {
        return isOpenAfterInstall;
    }

    public void setOpenAfterInstall(boolean openAfterInstall) {
        isOpenAfterInstall = openAfterInstall;
    }

    public long getRequestId() {
        return requestId;
    }

    public void setRequestId(long requestId) {
        this.requestId = requestId;
    }

    public int getCheapAdId() {
        return cheapAdId;
    }

    public void setCheapAdId(int cheapAdId) {
        this.cheapAdId = cheapAdId;
    }

    /**
     * Prints the raw adId field, not the getAdId result, and leaves out cheapAdId.
     */
    @Override
    public String toString() {
        return "AppBean{" +
                "downloadUrl='" + downloadUrl + '\'' +
                ", adId='" + adId + '\'' +
                ", packageName='" + packageName + '\'' +
                ", startDownload='" + startDownload + '\'' +
                ", isOpenAfterInstall='" + isOpenAfterInstall + '\'' +
                ", requestId='" + requestId + '\'' +
                '}';
    }
}
