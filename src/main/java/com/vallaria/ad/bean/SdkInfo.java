package com.vallaria.ad.bean;

import android.text.TextUtils;

import java.util.UUID;

/**
 * The record of one ad request: which source and code id served it, for which ad position, when it
 * was asked and answered, how often it was asked and clicked, its price, and the scene that asked.
 * Every listener of the layer receives it, and the reporters read it.
 */
public class SdkInfo {
    private String sdkVersion;
    /** Source name as the source factory gives it, e.g. "GRO_MORE". */
    private String source;
    /** The source's own code id of the slot. */
    private String adPlaceId;
    /** The app's ad position id. */
    private int uuAdId;
    private String noticeType;
    private String dialogAction;
    private String requestIdStr;
    private long requestStartTime;
    private long requestEndTime;
    private long showStartTime;
    private int requestTimes;
    private int clickTimes;
    private int requestPlace;
    private int adNum;
    private int adType;
    private int showWay;
    private int errorCode;
    private boolean cached;
    private String ECPM;
    private String ECPMLevel;
    /** Network that served a GroMore (mediated) ad, e.g. "pangle". */
    private String gromoreSource;
    private String gromoreAdPlaceId;
    private int gromoreBiddingType;

    public SdkInfo() {
    }

    public SdkInfo(String sdkVersion, String source) {
        this.sdkVersion = sdkVersion;
        this.source = source;
    }

    public SdkInfo(String sdkVersion, String source, String adPlaceId, int uuAdId) {
        this(sdkVersion, source);
        this.adPlaceId = adPlaceId;
        this.uuAdId = uuAdId;
    }

    public SdkInfo(String sdkVersion, String source, String adPlaceId, int uuAdId, String noticeType,
                   String dialogAction) {
        this(sdkVersion, source, adPlaceId, uuAdId);
        this.noticeType = noticeType;
        this.dialogAction = dialogAction;
    }

    /** adType is the ad kind (1 splash, 2 native, 3 banner, 5 interstitial, 6 reward video). */
    public SdkInfo(String sdkVersion, String source, String adPlaceId, int uuAdId, int adType, int requestPlace) {
        this(sdkVersion, source, adPlaceId, uuAdId);
        this.adType = adType;
        this.requestPlace = requestPlace;
    }

    /** Source id of a source name: the ids the ad config uses (1 Baidu ... 15 vivo), 0 if unknown. */
    public static int sourceIdOf(String name) {
        if (TextUtils.isEmpty(name)) {
            return 0;
        }
        switch (name.toUpperCase()) {
            case "BAIDU":
                return 1;
            case "TENCENT":
            case "GDT":
                return 2;
            case "TOU_TIAO":
            case "PANGLE":
            case "CSJ":
                return 3;
            case "YOYO_PLAT":
                return 6;
            case "KS":
                return 10;
            case "GRO_MORE":
            case "GROMORE":
                return 12;
            case "SIGMOB":
                return 13;
            case "MBRIDGE":
            case "MINTEGRAL":
                return 14;
            case "VIVO":
                return 15;
            default:
                return 0;
        }
    }

    /** Counts one click of the ad. */
    public void adClick() {
        clickTimes++;
    }

    public int getSourceInt() {
        return sourceIdOf(source);
    }

    public int getGromoreSourceInt() {
        return sourceIdOf(gromoreSource);
    }

    /** A stable id of this request, made on first use. */
    public String getRequestIdStr() {
        if (requestIdStr == null) {
            requestIdStr = UUID.randomUUID().toString().replace("-", "");
        }
        return requestIdStr;
    }

    public String getSdkVersion() { return sdkVersion; }
    public String getSource() { return source; }
    public String getAdPlaceId() { return adPlaceId; }
    public int getUuAdId() { return uuAdId; }
    public String getNoticeType() { return noticeType; }
    public void setNoticeType(String noticeType) { this.noticeType = noticeType; }
    public String getDialogAction() { return dialogAction; }
    public void setDialogAction(String dialogAction) { this.dialogAction = dialogAction; }
    public long getRequestStartTime() { return requestStartTime; }
    public void setRequestStartTime(long requestStartTime) { this.requestStartTime = requestStartTime; }
    public long getRequestEndTime() { return requestEndTime; }
    public void setRequestEndTime(long requestEndTime) { this.requestEndTime = requestEndTime; }
    public long getShowStartTime() { return showStartTime; }
    public void setShowStartTime(long showStartTime) { this.showStartTime = showStartTime; }
    public int getRequestTimes() { return requestTimes; }
    public void setRequestTimes(int requestTimes) { this.requestTimes = requestTimes; }
    public int getClickTimes() { return clickTimes; }
    public int getRequestPlace() { return requestPlace; }
    public void setRequestPlace(int requestPlace) { this.requestPlace = requestPlace; }
    public int getAdNum() { return adNum; }
    public void setAdNum(int adNum) { this.adNum = adNum; }
    public int getAdType() { return adType; }
    public void setAdType(int adType) { this.adType = adType; }
    public int getShowWay() { return showWay; }
    public void setShowWay(int showWay) { this.showWay = showWay; }
    public int getErrorCode() { return errorCode; }
    public void setErrorCode(int errorCode) { this.errorCode = errorCode; }
    public boolean isCached() { return cached; }
    public String getECPM() { return ECPM; }
    public void setECPM(String ECPM) { this.ECPM = ECPM; }
    public String getECPMLevel() { return ECPMLevel; }
    public void setECPMLevel(String ECPMLevel) { this.ECPMLevel = ECPMLevel; }
    public void setGromoreSource(String gromoreSource) { this.gromoreSource = gromoreSource; }
    public String getGromoreAdPlaceId() { return gromoreAdPlaceId; }
    public void setGromoreAdPlaceId(String gromoreAdPlaceId) { this.gromoreAdPlaceId = gromoreAdPlaceId; }
    public int getGromoreBiddingType() { return gromoreBiddingType; }
    public void setGromoreBiddingType(int gromoreBiddingType) { this.gromoreBiddingType = gromoreBiddingType; }

    @Override
    public String toString() {
        return "SdkInfo{source=" + source + ", adPlaceId=" + adPlaceId + ", uuAdId=" + uuAdId
                + ", requestTimes=" + requestTimes + ", clickTimes=" + clickTimes + ", ECPM=" + ECPM + "}";
    }
}
