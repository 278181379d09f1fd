// Stand-in for ByteDance's LuckyCat (pangrowth reward) SDK: not the real SDK. Called members only;
// no red packets, no login, no monitoring server.
package com.bytedance.ug.product.luckycat.impl.config;

import org.json.JSONObject;

public final class LuckyCatToBConfigManager {
    private static final LuckyCatToBConfigManager INSTANCE = new LuckyCatToBConfigManager();

    private LuckyCatToBConfigManager() {}

    public static LuckyCatToBConfigManager getInstance() {
        return INSTANCE;
    }

    /** Nobody signs in to the stand-in. */
    public boolean isLogin() {
        return false;
    }

    /** Analytics event; the stand-in sends nothing. */
    public void onAppLogEvent(String event, JSONObject params) {
    }
}
