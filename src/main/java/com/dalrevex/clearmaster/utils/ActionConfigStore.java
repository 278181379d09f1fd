/*
 * Keeps typed values in one private preferences file and picks the matching SharedPreferences
 * getter or setter from the runtime class of the value or default. Both methods share one
 * preferences instance that is created on first use and cached in a static field. Callers must
 * pass a non-null value or default, because its class is read before anything else.
 */
package com.dalrevex.clearmaster.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class ActionConfigStore {
    /**
     * Set on the first call, so any Context passed in later calls is ignored.
     */
    private static SharedPreferences preferences ;
    private synchronized static SharedPreferences getPreferences(Context context) {
        if(preferences == null) {
            preferences = context.getSharedPreferences("cleaner_action_config",Context.MODE_PRIVATE);
        }
        return preferences ;
    }

    public static void putValue(Context context,String key,Object value) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        // Types other than the five listed write nothing, but apply still runs.
        String typeName = value.getClass().getSimpleName() ;
        if("String".equals(typeName)) {
            editor.putString(key , (String) value);
        }else if("Integer".equals(typeName)) {
            editor.putInt(key , (int) value);
        }else if("Boolean".equals(typeName)) {
            editor.putBoolean(key , (boolean) value);
        }else if("Float".equals(typeName)) {
            editor.putFloat(key , (float) value);
        }else if("Long".equals(typeName)) {
            editor.putLong(key , (long) value);
        }
        //SharedPreference是用apply在内存当中更改之后再修改文件 速度快 commit 是更改内存的同时更改文件 是同步操作
        editor.apply();
    }

    public static Object getValue(Context context,String key,Object defaultValue){
        // The default's class picks the getter, so a default of 0 reads an int and 0L reads a
        // long. An unsupported default returns null.
        String typeName = defaultValue.getClass().getSimpleName() ;
        SharedPreferences sharedPreferences = getPreferences(context) ;
        if("String".equals(typeName)) {
            return sharedPreferences.getString(key , (String) defaultValue);
        }else if("Integer".equals(typeName)) {
            return sharedPreferences.getInt(key , (int) defaultValue);
        }else if("Boolean".equals(typeName)) {
            return sharedPreferences.getBoolean(key , (boolean) defaultValue);
        }else if("Float".equals(typeName)) {
            return sharedPreferences.getFloat(key , (float) defaultValue);
        }else if("Long".equals(typeName)) {
            return sharedPreferences.getLong(key , (long) defaultValue);
        }
        return null ;
    }
}
