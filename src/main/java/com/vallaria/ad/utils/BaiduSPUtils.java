package com.vallaria.ad.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The Baidu content feed's own preferences (its generated user id). */
public class BaiduSPUtils {
    private static final BaiduSPUtils INSTANCE = new BaiduSPUtils();
    private SharedPreferences preferences;

    public static BaiduSPUtils getInstance() {
        return INSTANCE;
    }

    public BaiduSPUtils init(Context context) {
        if (preferences == null) {
            preferences = context.getApplicationContext().getSharedPreferences("baidu_cpu", Context.MODE_PRIVATE);
        }
        return this;
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
