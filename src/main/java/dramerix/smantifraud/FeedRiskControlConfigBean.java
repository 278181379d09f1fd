/*
 * Holds one feed risk-control configuration: a count threshold per user action, a reset interval,
 * a follow-up display interval and a start time. toString prints every field for logging. The
 * class has no logic beyond its accessors.
 */
package dramerix.smantifraud;

import java.io.Serializable;

public class FeedRiskControlConfigBean implements Serializable {

    /**
     * Action codes 1 to 6, whose names parallel the six count fields below (display, loading,
     * refresh, ad exposure, ad click, ad reclick). The class itself never reads these codes.
     */
    public static final int ACTION_DISPLAY = 1;
    public static final int ACTION_LOADING = 2;
    public static final int ACTION_REFRESH = 3;
    public static final int ACTION_AD_EXPOSURE = 4;
    public static final int ACTION_AD_CLICK = 5;
    public static final int ACTION_AD_RECLICK = 6;

    /**
     * Identifies the configuration. Like every numeric field here, it defaults to 0 until set or
     * deserialized.
     */
    private int id;
    /**
     * The intervals are ints while startTime is a long, and no units are fixed in this class.
     */
    private int resetInterval;                      //配置重置刷新的时间间隔
    private int pageDisplayTimes;                   //停留在信息流的次数
    private int pageLoadingTimes;                   //进入信息流的次数
    private int pageRefreshTimes;                   //刷新信息流的次数
    private int adExposureTimes;                    //广告曝光的次数
    private int adClickTimes;                       //广告点击的次数
    private int adReclickTimes;                     //广告重复点击的次数
    private int followUpExecuteDisplayInterval;     //后检测执行停留时长间隔
    private long startTime;                         //配置开始时间

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getResetInterval() {
        return resetInterval;
    }

    public void setResetInterval(int resetInterval) {
        this.resetInterval = resetInterval;
    }

    public int getPageDisplayTimes() {
        return pageDisplayTimes;
    }

    public void setPageDisplayTimes(int pageDisplayTimes) {
        this.pageDisplayTimes = pageDisplayTimes;
    }

    public int getPageLoadingTimes() {
        return pageLoadingTimes;
    }

    public void setPageLoadingTimes(int pageLoadingTimes) {
        this.pageLoadingTimes = pageLoadingTimes;
    }

    public int getPageRefreshTimes() {
        return pageRefreshTimes;
    }

    public void setPageRefreshTimes(int pageRefreshTimes) {
        this.pageRefreshTimes = pageRefreshTimes;
    }

    public int getAdExposureTimes() {
        return adExposureTimes;
    }

    public void setAdExposureTimes(int adExposureTimes) {
        this.adExposureTimes = adExposureTimes;
    }

    public int getAdClickTimes() {
        return adClickTimes;
    }

    public void setAdClickTimes(int adClickTimes) {
        this.adClickTimes = adClickTimes;
    }

    public int getAdReclickTimes() {
        return adReclickTimes;
    }

    public void setAdReclickTimes(int adReclickTimes) {
        this.adReclickTimes = adReclickTimes;
    }

    public int getFollowUpExecuteDisplayInterval() {
        return followUpExecuteDisplayInterval;
    }

    public void setFollowUpExecuteDisplayInterval(int followUpExecuteDisplayInterval) {
        this.followUpExecuteDisplayInterval = followUpExecuteDisplayInterval;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * Lists all ten fields in declaration order on one line. For example, with id 3 and
     * resetInterval 60 the text begins FeedRiskControlConfigBean{id=3, resetInterval=60, followed
     * by the remaining fields.
     */
    @Override
    public String toString() {
        return "FeedRiskControlConfigBean{" +
                "id=" + id +
                ", resetInterval=" + resetInterval +
                ", pageDisplayTimes=" + pageDisplayTimes +
                ", pageLoadingTimes=" + pageLoadingTimes +
                ", pageRefreshTimes=" + pageRefreshTimes +
                ", adExposureTimes=" + adExposureTimes +
                ", adClickTimes=" + adClickTimes +
                ", adReclickTimes=" + adReclickTimes +
                ", followUpExecuteDisplayInterval=" + followUpExecuteDisplayInterval +
                ", startTime=" + startTime +
                '}';
    }
}
