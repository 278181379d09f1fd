package com.dalrevex.common.bean;

import android.graphics.drawable.Drawable;

/**
 * What was read from one apk file: label, icon, package, version, path, size, and its install
 * state as ApkInfoManager.getApkInstallState gives it.
 */
public class ApkInfoDec {
    private String mApk_Name;
    private Drawable mApk_Drawable;
    private String mApk_packageName;
    private String mApk_path;
    private String mVersionName;
    private int mCurrent_VersionCode;
    private int mApkState;
    private long size;

    public String getmApk_Name() {
        return mApk_Name;
    }

    public void setmApk_Name(String mApk_Name) {
        this.mApk_Name = mApk_Name;
    }

    public Drawable getmApk_Drawable() {
        return mApk_Drawable;
    }

    public void setmApk_Drawable(Drawable mApk_Drawable) {
        this.mApk_Drawable = mApk_Drawable;
    }

    public String getmApk_packageName() {
        return mApk_packageName;
    }

    public void setmApk_packageName(String mApk_packageName) {
        this.mApk_packageName = mApk_packageName;
    }

    public String getmApk_path() {
        return mApk_path;
    }

    public void setmApk_path(String mApk_path) {
        this.mApk_path = mApk_path;
    }

    public String getmVersionName() {
        return mVersionName;
    }

    public void setmVersionName(String mVersionName) {
        this.mVersionName = mVersionName;
    }

    public int getmCurrent_VersionCode() {
        return mCurrent_VersionCode;
    }

    public void setmCurrent_VersionCode(int mCurrent_VersionCode) {
        this.mCurrent_VersionCode = mCurrent_VersionCode;
    }

    public int getmApkState() {
        return mApkState;
    }

    public void setmApkState(int mApkState) {
        this.mApkState = mApkState;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    @Override
    public String toString() {
        return "ApkInfoDec{name=" + mApk_Name + ", package=" + mApk_packageName + ", version=" + mVersionName
                + ", path=" + mApk_path + ", size=" + size + '}';
    }
}
