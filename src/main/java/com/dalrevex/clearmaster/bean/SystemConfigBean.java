package com.dalrevex.clearmaster.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The system config: the apps the app check reports as risky.
 */
public class SystemConfigBean implements Serializable {
    private List<RiskAppBean> riskApps;

    public List<RiskAppBean> getRiskApps() {
        return riskApps;
    }
}
