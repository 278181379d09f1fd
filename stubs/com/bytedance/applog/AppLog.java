// Stand-in for ByteDance's AppLog analytics SDK: not the real SDK. Called members only; no device
// registration, so there is no device id.
package com.bytedance.applog;

public final class AppLog {
    private AppLog() {}

    /** The device id AppLog registered; none without the service. */
    public static String getDid() {
        return "";
    }
}
