/*
 * Holds the parameters of one ad request, device info plus app and slot identifiers and counts,
 * and passes them across a Parcel. Fields come either from the setters after the no-argument
 * constructor or from the Parcel constructor.
 */
package com.vallaria.yoyoplat.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ARequestBean implements Parcelable {

    private DeviceDTO device;
    private String appId;
    /**
     * 广告位 ID
     */
    private String slotId;
    /**
     * 广告位尺寸类型
     */
    private int sizeType;
    /**
     * 广告条数
     */
    private int count;
    private int mode;
    /**
     * 详情页类型
     */
    private Integer pageType;

    private Integer adCount;

    /**
     * 广告图片方向
     */
    private Integer orientation;

    /**
     * reserve
     */
    private Integer extra;


    public void setDevice(DeviceDTO device) {
        this.device = device;
    }

    public String getSlotId() {
        return slotId;
    }

    public String getAppId() {
        return appId;
    }

    public void setPageType(Integer pageType) {
        this.pageType = pageType;
    }

    public void setAdCount(Integer adCount) {
        this.adCount = adCount;
    }

    public void setOrientation(Integer orientation) {
        this.orientation = orientation;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the class with the data, so readParcelable can rebuild a
        // DeviceDTO, or null if device was never set.
        dest.writeParcelable(this.device, flags);
        dest.writeString(this.appId);
        dest.writeString(this.slotId);
        dest.writeInt(this.sizeType);
        dest.writeInt(this.count);
        dest.writeInt(this.mode);
        // The boxed Integer fields go through writeValue so that null survives the round trip; the
        // three int fields before them always carry a number, 0 unless filled from a Parcel.
        dest.writeValue(this.pageType);
        dest.writeValue(this.adCount);
        dest.writeValue(this.orientation);
        dest.writeValue(this.extra);
    }

    /**
     * Leaves every field at its default; only device, pageType, adCount and orientation have
     * setters here.
     */
    public ARequestBean() {
    }

    /**
     * Reads in the same order writeToParcel writes; a new field must be added at the same position
     * in both.
     */
    protected ARequestBean(Parcel in) {
        this.device = in.readParcelable(DeviceDTO.class.getClassLoader());
        this.appId = in.readString();
        this.slotId = in.readString();
        this.sizeType = in.readInt();
        this.count = in.readInt();
        this.mode = in.readInt();
        this.pageType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.adCount = (Integer) in.readValue(Integer.class.getClassLoader());
        this.orientation = (Integer) in.readValue(Integer.class.getClassLoader());
        this.extra = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Creator<ARequestBean> CREATOR = new Creator<ARequestBean>() {
        @Override
        public ARequestBean createFromParcel(Parcel source) {
            return new ARequestBean(source);
        }

        @Override
        public ARequestBean[] newArray(int size) {
            return new ARequestBean[size];
        }
    };
}
