// Stand-in for ByteDance's LuckyCat (pangrowth reward) SDK: not the real SDK. Called members only;
// no red packets, no login, no monitoring server.
package com.bytedance.pangrowthsdk.luckycat.api.basic.log;

import org.json.JSONObject;

import java.util.Map;

/** The app's logging hooks the SDK calls. */
public interface ILogService {
    void addApplogCommonParams(JSONObject params);

    void addUrlCommonParams(Map<String, String> params);

    void onMonitorEvent(String event, Map<String, String> dimension, Map<String, Double> metric);

    void onALogEvent(int level, String tag, String content, Throwable throwable);
}
