/*
 * Carries risk-control timing settings as three long intervals (init, request and call) plus a
 * list of integer risk levels. It is a plain serializable bean with no logic.
 */
package dramerix.smantifraud;

import java.io.Serializable;
import java.util.List;

public class RiskControlConfigBean implements Serializable {
    /**
     * The three intervals default to 0, and no units are fixed by this class.
     */
    private long riskControlInitInterval;
    private long riskControlRequestInterval;
    private long riskControlCallInterval;
    /**
     * Not initialized, so it stays null until set or deserialized. The getter returns the stored
     * list itself.
     */
    private List<Integer> riskLevels;

    public long getRiskControlInitInterval() {
        return riskControlInitInterval;
    }

    public void setRiskControlInitInterval(long riskControlInitInterval) {
        this.riskControlInitInterval = riskControlInitInterval;
    }

    public long getRiskControlRequestInterval() {
        return riskControlRequestInterval;
    }

    public void setRiskControlRequestInterval(long riskControlRequestInterval) {
        this.riskControlRequestInterval = riskControlRequestInterval;
    }

    public List<Integer> getRiskLevels() {
        return riskLevels;
    }

    public void setRiskLevels(List<Integer> riskLevels) {
        this.riskLevels = riskLevels;
    }

    public long getRiskControlCallInterval() {
        return riskControlCallInterval;
    }

    public void setRiskControlCallInterval(long riskControlCallInterval) {
        this.riskControlCallInterval = riskControlCallInterval;
    }
}
