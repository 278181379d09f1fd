package com.obrinex.fraud.bean;

/**
 * WeChat part of the rubbish scan: the size of each kind and whether its scan has finished.
 */
public class ScanBeanWechat {

    private long logSize;
    private boolean logFinish;
    private long cacheSize;
    private boolean cacheFinish;
    private long circleSize;
    private boolean circleFinish;
    private long bizmsgSize;
    private boolean bizmsgFinish;
    private long totalSize;
    private boolean totalFinish;

    public void setLogSize(long logSize) {
        this.logSize = logSize;
    }

    public void setLogFinish(boolean logFinish) {
        this.logFinish = logFinish;
    }

    public void setCacheSize(long cacheSize) {
        this.cacheSize = cacheSize;
    }

    public void setCacheFinish(boolean cacheFinish) {
        this.cacheFinish = cacheFinish;
    }

    public void setCircleSize(long circleSize) {
        this.circleSize = circleSize;
    }

    public void setCircleFinish(boolean circleFinish) {
        this.circleFinish = circleFinish;
    }

    public void setBizmsgSize(long bizmsgSize) {
        this.bizmsgSize = bizmsgSize;
    }

    public void setBizmsgFinish(boolean bizmsgFinish) {
        this.bizmsgFinish = bizmsgFinish;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public void setTotalFinish(boolean totalFinish) {
        this.totalFinish = totalFinish;
    }
}
