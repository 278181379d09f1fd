/*
 * Turns JSON text into the app's response beans with GsonUtils. Both methods log the raw input and
 * return null instead of throwing when parsing fails, so callers must check for null.
 */
package com.obrinex.fraud.utils;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.obrinex.fraud.LogHelper;
import com.obrinex.fraud.bean.ConfigResp;
import com.obrinex.fraud.bean.Response;
import com.obrinex.fraud.feed.bean.FeedTabBean;

import java.util.List;

public class JsonParseUtils {
    private static final String TAG = "JsonParseUtils";

    public static ConfigResp parseConfig(String json) {
        LogHelper.Logger.d(TAG, "getConfigBean json " + json);
        try {
            return GsonUtils.fromJson(json, ConfigResp.class);
        } catch (Exception e) {
            LogHelper.Logger.e(TAG, "getConfigBean Exception " + e);
            return null;
        }
    }

    public static Response<List<FeedTabBean>> parseFeedTabs(String json) {
        LogHelper.Logger.d(TAG, "getFeedTabList json " + json);
        try {
            // The anonymous TypeToken subclass keeps the full generic type
            // Response<List<FeedTabBean>> at runtime, so list entries are built as FeedTabBean
            // objects rather than Gson's generic maps.
            return GsonUtils.fromJson(json, new TypeToken<Response<List<FeedTabBean>>>(){}.getType());
        } catch (Exception e) {
            LogHelper.Logger.e(TAG, "getFeedTabList Exception " + e);
            return null;
        }
    }
}
