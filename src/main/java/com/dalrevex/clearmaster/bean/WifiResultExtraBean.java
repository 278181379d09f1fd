/*
 * Carries a download and an upload value between Android components as a Parcelable.
 */
package com.dalrevex.clearmaster.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class WifiResultExtraBean implements Parcelable {
    /**
     * Both values are raw longs; the getters and setters expose them as speeds without converting
     * units.
     */
    private long download;
    private long upload;

    public WifiResultExtraBean(long download, long upload) {
        this.download = download;
        this.upload = upload;
    }

    /**
     * Reads in the same order writeToParcel writes, download then upload; swapping either side
     * would silently exchange the two values.
     */
    protected WifiResultExtraBean(Parcel in) {
        download = in.readLong();
        upload = in.readLong();
    }

    public long getDownloadSpeed() {
        return download;
    }

    public void setDownloadSpeed(long download) {
        this.download = download;
    }

    public long getUploadSpeed() {
        return upload;
    }

    public void setUploadSpeed(long upload) {
        this.upload = upload;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.download);
        dest.writeLong(this.upload);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static field named CREATOR when unparcelling; createFromParcel
     * defers to the Parcel constructor.
     */
    public static final Creator<WifiResultExtraBean> CREATOR = new Creator<WifiResultExtraBean>() {
        @Override
        public WifiResultExtraBean createFromParcel(Parcel in) {
            return new WifiResultExtraBean(in);
        }

        @Override
        public WifiResultExtraBean[] newArray(int size) {
            return new WifiResultExtraBean[size];
        }
    };
}
