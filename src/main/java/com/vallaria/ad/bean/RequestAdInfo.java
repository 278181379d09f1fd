package com.vallaria.ad.bean;

/**
 * What a screen asks of the layer in one request: the ad position, the request code its
 * listener gets back, the view size or the splash's share of the screen height, the timeouts and
 * the place (scene) that asks.
 */
public class RequestAdInfo {
    private int position;
    private int requestCode;
    private double heightPercent;
    private long timeOutMillis;
    private int sdkTimeOutMillis;
    private int requestPlace;
    private int width;
    private int height;
    private String noticeType;
    private String dialogAction;

    public RequestAdInfo() {
    }

    /** A splash request. */
    public RequestAdInfo(int position, int requestCode, double heightPercent, long timeOutMillis, int sdkTimeOutMillis,
                         int requestPlace) {
        this.position = position;
        this.requestCode = requestCode;
        this.heightPercent = heightPercent;
        this.timeOutMillis = timeOutMillis;
        this.sdkTimeOutMillis = sdkTimeOutMillis;
        this.requestPlace = requestPlace;
    }

    /** A request for ads of a given width. */
    public RequestAdInfo(int position, int requestCode, int width, int requestPlace) {
        this.position = position;
        this.requestCode = requestCode;
        this.width = width;
        this.requestPlace = requestPlace;
    }

    public int getPosition() { return position; }
    public void setPosition(int position) { this.position = position; }
    public int getRequestCode() { return requestCode; }
    public void setRequestCode(int requestCode) { this.requestCode = requestCode; }
    public double getHeightPercent() { return heightPercent; }
    public long getTimeOutMillis() { return timeOutMillis; }
    public int getSdkTimeOutMillis() { return sdkTimeOutMillis; }
    public int getRequestPlace() { return requestPlace; }
    public void setRequestPlace(int requestPlace) { this.requestPlace = requestPlace; }
    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
    public String getNoticeType() { return noticeType; }
    public String getDialogAction() { return dialogAction; }
}
