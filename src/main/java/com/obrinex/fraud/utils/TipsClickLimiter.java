/*
 * Decides whether a tip identified by a click key may still be clicked, counting clicks per key.
 * All counts live in one JSON map under "local_tips_data" in preference file "tipsConfig", whose
 * values are TipsLocalBean objects encoded as JSON strings. Each check loads the whole map,
 * updates one entry and writes the whole map back. When a key's count reaches its limit the click
 * time is stored, and the key stays blocked until the cooldown in hours has passed, after which
 * the count resets.
 */
package com.obrinex.fraud.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.LogHelper;
import com.obrinex.fraud.bean.TipsLocalBean;
import com.vallaria.yoyoplat.util.GsonUtil;

import java.util.HashMap;
import java.util.Map;

public class TipsClickLimiter {
    private static final String TAG = "TipsClickLimiter";

    /**
     * 本地点击次数限制
     */
    public static boolean checkClickLimit(int localClickTimesNum, int localClickEmptyTimes, String clickKey, int acc) {
        // Passes no time window and reorders the arguments: acc and localClickEmptyTimes swap
        // places in checkClickLimitInWindow's signature.
        return checkClickLimitInWindow(0L, 0L, localClickTimesNum, acc, clickKey, localClickEmptyTimes);
    }

    /**
     * 以上条件增加起始时间
     */
    public static boolean checkClickLimitInWindow(long startTime, long endTime, int localClickTimesNum, int acc, String clickKey, int localClickEmptyTimes) {
        // Current time in seconds, so startTime, endTime and lastClickTime are in seconds;
        // startTime 0 always passes and endTime 0 means no end.
        long currentTime = System.currentTimeMillis() / 1000;
        if (startTime > currentTime || (endTime != 0 && endTime < currentTime)) {
            return false;
        }

        // A limit of zero means unlimited; storage is not read or written.
        if (localClickTimesNum == 0) {
            return true;
        }
        Map<String, Object> localMap = loadTipsMap();
        TipsLocalBean tipsBean = findTipsBean(localMap, clickKey);
        int saveClickTimes = tipsBean.clickedTimes;
        // With limit 3: stored 1 and acc 1 gives 2, which is saved and returns true; stored 2 and
        // acc 1 gives 3, which stamps the time and returns false.
        if (saveClickTimes < localClickTimesNum) {
            LogHelper.Logger.i(TAG, "saveClickTimes = " + saveClickTimes + ", clickTimes = " + localClickTimesNum + ", acc = " + acc);

            if (acc > 0) {
                saveClickTimes += acc;
                tipsBean.clickedTimes = saveClickTimes;
            }
            if (saveClickTimes < localClickTimesNum) {
                localMap.put(clickKey, GsonUtil.toJson(tipsBean));
                saveTipsMap(localMap);
                return true;
            } else {
                // The moment the limit is reached starts the cooldown measured in the else branch.
                tipsBean.lastClickTime = currentTime;
                localMap.put(clickKey, GsonUtil.toJson(tipsBean));
                saveTipsMap(localMap);
                return false;
            }
        } else {
            long lastClickTime = tipsBean.lastClickTime;
            // With no cooldown configured, a key that has reached its limit stays blocked.
            if (localClickEmptyTimes == 0) {
                return false;
            }
            long delta = currentTime - lastClickTime;
            // The cooldown is in hours; 2 hours is 7200 seconds, so a click 7201 seconds after the
            // limit was hit passes.
            if (delta > localClickEmptyTimes * 60 * 60) {
                // After the cooldown the count restarts at zero, and this click is allowed without
                // being counted.
                tipsBean.clickedTimes = 0;
                tipsBean.lastClickTime = 0L;
                localMap.put(clickKey, GsonUtil.toJson(tipsBean));
                saveTipsMap(localMap);
                return true;
            } else {
                return false;
            }
        }
    }

    private static Map<String, Object> loadTipsMap() {
        String tipsData = (String) PreferenceUtils.getPreference(InitApp.getAppContext(), "local_tips_data", "",
                "tipsConfig");
        // An empty stored value parses to null and is replaced by an empty map.
        Map res = JSON.parseObject(tipsData);
        return res == null ? new HashMap<>() : res;
    }

    private static void saveTipsMap(Map<String, Object> tipMap) {
        String json = JSON.toJSONString(tipMap);
        PreferenceUtils.savePreference(InitApp.getAppContext(), "local_tips_data",
                json, "tipsConfig");
    }

    private static TipsLocalBean findTipsBean(Map<String, Object> localTipsMap, String clickKey) {
        // Only a matching entry stored as a string is decoded; a missing key or another value type
        // gives a new bean with zero clicks and no click time.
        if (localTipsMap != null && localTipsMap.size() > 0) {
            for (String key : localTipsMap.keySet()) {
                if (TextUtils.equals(key, clickKey)) {
                    Object tipsBean = localTipsMap.get(key);
                    if (tipsBean instanceof String) {
                        return JSON.parseObject((String) tipsBean, TipsLocalBean.class);
                    }
                }
            }
        }
        return new TipsLocalBean(clickKey, 0, 0L);
    }

    public static String buildNotificationKey(String position, String ruleId, String policyId) {
        // ruleId is hashed while position and policyId are used as they are, for example
        // "notification_top_" plus the hash plus "_7".
        return "notification_" + position + "_" + ruleId.hashCode() + "_" + policyId;
    }
}
