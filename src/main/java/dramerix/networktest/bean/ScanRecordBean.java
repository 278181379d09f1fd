/*
 * Serializable record of one scan: its type, the millisecond time it ran and a goal value. It also
 * derives the scan's age in hours and a flag from the type's range.
 */
package dramerix.networktest.bean;

import java.io.Serializable;

/**
 * @Description: 扫描记录
 */
public class ScanRecordBean implements Serializable {
    private int scanType;//扫描类型
    private long scanTime;//扫描时间
    private int goal;//扫描项


    public int getScanType() {
        return scanType;
    }

    public void setScanType(int scanType) {
        this.scanType = scanType;
    }

    public long getScanTime() {
        return scanTime;
    }

    public void setScanTime(long scanTime) {
        this.scanTime = scanTime;
    }

    public int getGoal() {
        return goal;
    }

    public void setGoal(int goal) {
        this.goal = goal;
    }

    public int getIntervalHour() {
        long currentTime = System.currentTimeMillis();
        // Whole hours between now and scanTime, truncated. A scan 90 minutes ago gives 5,400,000 /
        // 3,600,000 = 1, and abs makes a future time positive too.
        int minute = (int) ((currentTime - scanTime) / (60 * 60 * 1000));
        return Math.abs(minute);
    }


    /**
     * 是否为网页跳转过来的扫描
     */
    public boolean isWebIntent() {
        // Any scanType of 1000 or more counts.
        return scanType >= 1000;
    }

}
