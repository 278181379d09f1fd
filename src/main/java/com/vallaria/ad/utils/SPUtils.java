package com.vallaria.ad.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.vallaria.ad.confusion.AdSdkManager2;

/**
 * Typed SharedPreferences access: the type of the default value picks how a value is read, and
 * the value's own type how it is written. Without a file name, the layer's "ad_sp" file is used.
 */
public class SPUtils {
    public static final String FILE_NAME = "ad_sp";
    /** Where AdSdkManager2 keeps the Pangle app id it initialised the SDK with. */
    public static final String KEY_TOUTIAO_APP_ID = "touTiaoAppId";

    public static void put(Context context, String key, Object value) {
        put(context, key, value, FILE_NAME);
    }

    public static void put(Context context, String key, Object value, String fileName) {
        SharedPreferences.Editor editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value != null) {
            editor.putString(key, value.toString());
        } else {
            editor.remove(key);
        }
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultValue) {
        return get(context, key, defaultValue, FILE_NAME);
    }

    public static Object get(Context context, String key, Object defaultValue, String fileName) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        if (defaultValue instanceof String) {
            return sp.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        }
        return sp.getString(key, null);
    }

    /** The Pangle app id, or null before the ad SDKs are set up. */
    public static String getTouTiaoAppId() {
        if (AdSdkManager2.application == null) {
            return null;
        }
        return (String) get(AdSdkManager2.application, KEY_TOUTIAO_APP_ID, "");
    }
}
