/*
 * Keeps one process-wide list of risk apps; the getter returns the stored list itself, so changes
 * made through it are seen by every caller.
 */
package app.utils;

import com.dalrevex.clearmaster.bean.RiskAppBean;

import java.util.ArrayList;
import java.util.List;

public class RiskAppHolder {

    /**
     * Starts as an empty list; setRiskApps replaces the reference, and passing null makes
     * getRiskApps return null.
     */
    private static List<RiskAppBean> riskApps = new ArrayList<>();

    public static List<RiskAppBean> getRiskApps() {
        return riskApps;
    }

    public static void setRiskApps(List<RiskAppBean> riskApps) {
        RiskAppHolder.riskApps = riskApps;
    }
}
