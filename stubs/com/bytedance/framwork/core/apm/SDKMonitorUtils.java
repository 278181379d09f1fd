// Stand-in for ByteDance's APM monitor (SDKMonitorUtils): not the real SDK; it sends nothing.
package com.bytedance.framwork.core.apm;

import java.util.Map;

public final class SDKMonitorUtils {
    private static final SDKMonitorUtils INSTANCE = new SDKMonitorUtils();

    private SDKMonitorUtils() {}

    public static SDKMonitorUtils getInstance(String aid) {
        return INSTANCE;
    }

    public void monitorEvent(String event, Map<String, String> dimension, Map<String, Double> metric) {
    }
}
