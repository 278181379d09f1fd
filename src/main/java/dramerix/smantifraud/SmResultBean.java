/*
 * Holds the result of a risk event: device and event ids, a risk level as text, a system time and
 * a cacheData flag. String constants name the risk levels, and integer constants give each level a
 * code from 1 to 5, with 0 for unknown.
 */
package dramerix.smantifraud;

import java.io.Serializable;

public class SmResultBean implements Serializable {
    public static final String PASS = "PASS";
    public static final String REVIEW = "REVIEW";
    public static final String REJECT = "REJECT";
    public static final String VERIFY = "VERIFY";
    public static final String NONE = "NONE";

    /**
     * The class itself never converts between the strings and the codes; they pair only by name,
     * e.g. "REJECT" with INT_REJECT = 3.
     */
    public static final int INT_PASS = 1;
    public static final int INT_REVIEW = 2;
    public static final int INT_REJECT = 3;
    public static final int INT_VERIFY = 4;
    public static final int INT_NONE = 5;
    public static final int INT_UNKNOWN = 0;

    private String deviceId;
    private String eventId;
    /**
     * Stored as text, so compare it with the string constants above rather than with the integer
     * codes.
     */
    private String riskLevel;
    private long systemTime;
    /**
     * Defaults to false unless set or deserialized.
     */
    private boolean cacheData;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getRiskLevel() {
        return riskLevel;
    }

    public void setRiskLevel(String riskLevel) {
        this.riskLevel = riskLevel;
    }

    public long getSystemTime() {
        return systemTime;
    }

    public void setSystemTime(long systemTime) {
        this.systemTime = systemTime;
    }

    public boolean isCacheData() {
        return cacheData;
    }

    public void setCacheData(boolean cacheData) {
        this.cacheData = cacheData;
    }
}
