// Stand-in for the Umeng analytics and push SDK: not the real SDK. Called members only;
// nothing is sent anywhere.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public final class MobclickAgent {
    private MobclickAgent() {}

    /** Analytics event; the stand-in records nothing. */
    public static void onEvent(Context context, String eventId, Map<String, String> params) {
    }

    public static void onEvent(Context context, String eventId) {
    }
}
