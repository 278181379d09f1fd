/*
 * Holds the result of a router call: an integer level and a system time. CallResultResp fills it
 * from decrypted JSON.
 */
package dramerix.smantifraud;

import java.io.Serializable;

public class CallResultBean implements Serializable {
    private int level;
    private long systemTime;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public long getSystemTime() {
        return systemTime;
    }

    public void setSystemTime(long systemTime) {
        this.systemTime = systemTime;
    }
}
