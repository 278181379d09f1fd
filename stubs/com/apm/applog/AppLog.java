// Stand-in for the APM AppLog analytics SDK (com.apm.applog): not the real SDK. Called members
// only; it records no event and sends nothing, and sets no header callback.
package com.apm.applog;

import android.content.Context;
import android.os.Bundle;

import ca.da.ca.HeaderCallback;

import java.util.HashMap;
import java.util.Map;

public final class AppLog {
    private static final Map<String, AppLog> INSTANCES = new HashMap<>();

    private AppLog() {
    }

    /** One instance for each app id. */
    public static synchronized AppLog getInstance(String appId) {
        AppLog appLog = INSTANCES.get(appId);
        if (appLog == null) {
            appLog = new AppLog();
            INSTANCES.put(appId, appLog);
        }
        return appLog;
    }

    public static AppLog getInstance(Context context) {
        return getInstance(context == null ? "" : context.getPackageName());
    }

    public static HeaderCallback getHeaderCustomCallback() {
        return null;
    }

    public void onEventV3(String event, Bundle params) {
    }

    public void flush() {
    }

    public void setRangersEventVerifyEnable(boolean enable, String event) {
    }
}
