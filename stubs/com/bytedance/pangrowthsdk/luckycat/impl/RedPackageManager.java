// Stand-in for ByteDance's LuckyCat (pangrowth reward) SDK: not the real SDK. Called members only;
// no red packets, no login, no monitoring server.
package com.bytedance.pangrowthsdk.luckycat.impl;

public final class RedPackageManager {
    private static final RedConfig CONFIG = new RedConfig();

    private RedPackageManager() {}

    public static RedConfig getRedConfig() {
        return CONFIG;
    }

    /** The SDK's configuration; the app never sets one, so there is no app id. */
    public static class RedConfig {
        private String mAppId = "";

        public String getmAppId() {
            return mAppId;
        }
    }
}
