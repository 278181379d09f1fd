/*
 * Collects device, network and screen details from a Context into one object and carries them
 * across a Parcel. The Context constructor fills the fields once at creation from helper classes
 * and AppConfig, so later device changes are not reflected. The Parcel constructor restores the
 * fields in exactly the order writeToParcel wrote them.
 */
package com.vallaria.yoyoplat.bean;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.vallaria.yoyoplat.api.AppConfig;
import com.vallaria.yoyoplat.util.DeviceInfo;
import com.vallaria.yoyoplat.util.DisplayUtil;
import com.vallaria.yoyoplat.util.SystemUtils;

/**
 * 请求参数中的device字段
 */
public class DeviceDTO implements Parcelable {

    /**
     * 设备唯一id
     */
    private String imei;
    /**
     * 应用AppKey
     */
    private String appKey;
    /**
     * 设备类型
     */
    private Integer deviceType;
    /**
     * 广告请求网络类型
     */
    private Integer networkType;

    /**
     * IP地址
     */
    private String ipAddress;
    /**
     * 运营商标识
     */
    private Integer ssid;
    private String androidId;
    /**
     * 手机型号
     */
    private String model;
    /**
     * Android版本号
     */
    private String osApiLevel;
    /**
     * UA字段
     */
    private String userAgent;
    /**
     * MAC地址
     */
    private String mac;
    private String imsi;
    /**
     * 宽
     */
    private Integer screenWidth;
    /**
     * 高
     */
    private Integer screenHeight;
    /**
     * 设备屏幕组件像素密度
     */
    private Double density;
    /**
     * 平台标识
     */
    private Integer deviceFlag;
    private String locale;
    private Integer flag;
    private String timezone;


    /**
     * imei and imsi stay null when their filters reject the value; every other field is assigned
     * unconditionally.
     */
    public DeviceDTO(Context context) {

        DisplayMetrics displayMetrics = DisplayUtil.getDisplayMetrics(context);
        // imei is kept only if it is non-empty, has no hyphen, is not unknown in any letter case,
        // and is not the one literal excluded here; otherwise it stays null. getImei is called
        // again for each check and once more for the assignment.
        if (!TextUtils.isEmpty(DeviceInfo.getImei(context)) && !DeviceInfo.getImei(context).contains("-") && !DeviceInfo.getImei(context).equalsIgnoreCase("unknown") && !DeviceInfo.getImei(context).equals("866402030341888")) {
            imei = DeviceInfo.getImei(context);
        }
        appKey = AppConfig.appKey;
        // deviceType, deviceFlag and flag are fixed constants, not read from the device.
        deviceType = 2;
        networkType = SystemUtils.getNetworkType(context);
        ipAddress = DeviceInfo.getUserAgent(context);
        ssid = DeviceInfo.getCarrierType(context);
        androidId = SystemUtils.getUniqueId();
        model = DeviceInfo.getModel();
        osApiLevel = String.valueOf(DeviceInfo.getSdkVersion());
        userAgent = DeviceInfo.getOsVersion();
        mac = DeviceInfo.getAndroidId(context);
        // Same filter style as imei but without the hyphen or literal check: an empty or unknown
        // serial leaves imsi null.
        if (!TextUtils.isEmpty(DeviceInfo.getSerialNo(context)) && !DeviceInfo.getSerialNo(context).equalsIgnoreCase("unknown")) {
            imsi = DeviceInfo.getSerialNo(context);
        }
        // widthPixels and heightPixels are pixel counts, not density-independent units.
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        // displayMetrics.density is a float; it is widened to double and boxed for the Double
        // field.
        density = Double.valueOf((double) displayMetrics.density);
        deviceFlag = 1;
        locale = DeviceInfo.getBrand();
        flag = 1;
        timezone = DeviceInfo.getManufacturer();

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order differs from declaration order, with appKey before imei; the Parcel
        // constructor must read in this same order or the fields shift. Boxed numbers use
        // writeValue, which also carries null.
        dest.writeString(this.appKey);
        dest.writeString(this.imei);
        dest.writeValue(this.deviceType);
        dest.writeValue(this.networkType);
        dest.writeString(this.ipAddress);
        dest.writeValue(this.ssid);
        dest.writeString(this.androidId);
        dest.writeString(this.model);
        dest.writeString(this.osApiLevel);
        dest.writeString(this.userAgent);
        dest.writeString(this.mac);
        dest.writeString(this.imsi);
        dest.writeValue(this.screenWidth);
        dest.writeValue(this.screenHeight);
        dest.writeValue(this.density);
        dest.writeValue(this.deviceFlag);
        dest.writeString(this.locale);
        dest.writeValue(this.flag);
        dest.writeString(this.timezone);
    }

    /**
     * Mirrors writeToParcel field by field; readValue results are cast back to Integer or Double,
     * and a null written with writeValue comes back as null.
     */
    protected DeviceDTO(Parcel in) {
        this.appKey = in.readString();
        this.imei = in.readString();
        this.deviceType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.networkType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.ipAddress = in.readString();
        this.ssid = (Integer) in.readValue(Integer.class.getClassLoader());
        this.androidId = in.readString();
        this.model = in.readString();
        this.osApiLevel = in.readString();
        this.userAgent = in.readString();
        this.mac = in.readString();
        this.imsi = in.readString();
        this.screenWidth = (Integer) in.readValue(Integer.class.getClassLoader());
        this.screenHeight = (Integer) in.readValue(Integer.class.getClassLoader());
        this.density = (Double) in.readValue(Double.class.getClassLoader());
        this.deviceFlag = (Integer) in.readValue(Integer.class.getClassLoader());
        this.locale = in.readString();
        this.flag = (Integer) in.readValue(Integer.class.getClassLoader());
        this.timezone = in.readString();
    }

    public static final Parcelable.Creator<DeviceDTO> CREATOR = new Parcelable.Creator<DeviceDTO>() {
        @Override
        public DeviceDTO createFromParcel(Parcel source) {
            return new DeviceDTO(source);
        }

        @Override
        public DeviceDTO[] newArray(int size) {
            return new DeviceDTO[size];
        }
    };
}
