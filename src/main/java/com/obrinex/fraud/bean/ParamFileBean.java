package com.obrinex.fraud.bean;

import android.content.pm.PackageInfo;
import android.graphics.Bitmap;

/**
 * One file row of the rubbish scan: its number in the scan, size and what shows it (a path, a
 * thumbnail, an icon resource or the package of an APK).
 */
public class ParamFileBean {

    private int count;
    private long size;
    private String filePath;
    private String title;
    private Bitmap bitmap;
    private int iconId;
    private PackageInfo packageInfo;

    public ParamFileBean(int count, long size) {
        this.count = count;
        this.size = size;
    }

    public ParamFileBean(int count, String filePath, long size) {
        this(count, size);
        this.filePath = filePath;
    }

    public ParamFileBean(int count, long size, Bitmap bitmap) {
        this(count, size);
        this.bitmap = bitmap;
    }

    public ParamFileBean(int count, long size, int iconId) {
        this(count, size);
        this.iconId = iconId;
    }

    public ParamFileBean(int count, PackageInfo packageInfo, long size) {
        this(count, size);
        this.packageInfo = packageInfo;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setPackageInfo(PackageInfo packageInfo) {
        this.packageInfo = packageInfo;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
