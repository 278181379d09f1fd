/*
 * Singleton that keeps app settings and timestamps in one private preferences file. It offers
 * generic typed accessors plus named getters and setters for scan, clean, protection,
 * virus-database and update-check state. setContext must run before any read or write, because
 * getPreferences opens the file through the stored context and would otherwise dereference null.
 * Writes use apply, so they reach memory at once and disk asynchronously. The due checks compare a
 * time in milliseconds with a stored timestamp that defaults to 0, so a key that was never
 * recorded counts as due.
 */
package com.dalrevex.clearmaster.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class ConfigPreferences {
    private final String prefsName = "mind_clear_sp_config" ;
    private SharedPreferences mPreferences;
    private Context mContext;
    private ConfigPreferences() {
    }
    /**
     * The holder class creates INSTANCE on the first getInstance call, and class initialisation
     * guarantees there is only one instance.
     */
    private static final class InstanceHolder {
        private static final ConfigPreferences INSTANCE = new ConfigPreferences();
    }
    public static ConfigPreferences getInstance() {
        return InstanceHolder.INSTANCE;
    }
    public void setContext(Context context) {
        // Storing the application context keeps this singleton from holding on to a shorter-lived
        // context such as an activity.
        this.mContext = context.getApplicationContext();
    }
    public SharedPreferences getPreferences() {
        // Opened on first use and reused after that.
        if (mPreferences == null) {
            mPreferences = mContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }
        return mPreferences;
    }

    public int getInt(String key , int defaultValue){
        return  getPreferences().getInt(key,defaultValue);
    }

    public void putInt(String key , int value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putInt(key,value);
        editor.apply();
    }


    public long getLong(String key, long defaultValue) {
        return getPreferences().getLong(key, defaultValue);
    }

    public boolean getBoolean(String key,boolean defaultValue){
        return getPreferences().getBoolean(key,defaultValue);
    }

    public void putLong(String key, long value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public void setLastScanSize(long value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putLong("key_last_scan_size", value);
        editor.apply();
    }
    /**
     * Returns 0 until setLastScanSize has stored a value.
     */
    public Long getLastScanSize() {
        return getLong("key_last_scan_size", 0L);
    }

    public void setHasScanned(boolean hasScaned) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean("key_is_has_scaned",hasScaned);
        editor.apply();
    }

    public void setCleanUp(boolean isCleanUp) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean("key_is_clean_up", isCleanUp);
        editor.apply();
    }

    public void setLastCleanTimeInterval(long time) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putLong("key_last_clean_time_interval", time);
        editor.apply();
    }

    /**
     * Adds to the stored total instead of replacing it: a stored 100 plus a space of 50 leaves
     * 150.
     */
    public void addProtectLastCleanSpace(long space) {
        LogUtils2.logInfo("updateLastCleanSpace", "current add space : " + space);
        SharedPreferences sharedPreference = getPreferences();
        long lastSpace = sharedPreference.getLong("PROTECT_LAST_CLEAN_SPACE", 0L);
        sharedPreference.edit().putLong("PROTECT_LAST_CLEAN_SPACE", lastSpace + space).apply();
    }
    public Long getProtectLastCleanSpace() {
        return getPreferences().getLong("PROTECT_LAST_CLEAN_SPACE", 0L);
    }

    public void setLastIsAllClean(boolean isAllClean) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean("key_last_is_all_clean", isAllClean);
        editor.apply();
    }

    public void setCleanOneSize(long size) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putLong("key_clean_one_size", size);
        editor.apply();
    }

    /**
     * Defaults to true when the key was never written.
     */
    public boolean isNotificationAlways(){
        return getBoolean("key_notification_always",true);
    }



    /**
     * Starts from 0, so the first call stores 1.
     */
    public void incrementProtectTimeDays() {
        SharedPreferences sharedPreferences = getPreferences();
        int protectTimeDays = sharedPreferences.getInt("PROTECT_TIME_DAYS", 0);
        // The pre-increment stores the new count, not the old one.
        sharedPreferences.edit().putInt("PROTECT_TIME_DAYS", ++protectTimeDays).apply();
    }

    public int getProtectTimeDays() {
        return getPreferences().getInt("PROTECT_TIME_DAYS", 0);
    }

    /**
     * Until this is called, getProtectLastEnterTime returns 0.
     */
    public void setProtectLastEnterTime(long time) {
        getPreferences().edit().putLong("PROTECT_LAST_ENTER_TIME", time).apply();
    }

    public Long getProtectLastEnterTime() {
        return getPreferences().getLong("PROTECT_LAST_ENTER_TIME", 0L);
    }

    /**
     * 记录清理完成的时间
     */
    public void updateCleanScore(int cleanType){
        LogUtils2.logDebug(ConfigPreferences.class.getSimpleName(), "updateCleanScore: type = " + cleanType);
        long currentTime=System.currentTimeMillis();
        SharedPreferences.Editor editor = getPreferences().edit();
        // For cleanType 3 this writes KEY_CLEAN_TIME3. The next line records the same time under
        // the shared key, whatever the type.
        editor.putLong("KEY_CLEAN_TIME"+cleanType, currentTime);
        editor.putLong("KEY_CLEAN_TIME", currentTime);
        editor.apply();
    }


    /**
     * 上次病毒库更新时间
     */
    public void updateVirusUpdateTime() {
        // This stamp is read back by isVirusUpdateDue.
        long currentTime=System.currentTimeMillis();
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putLong("KEY_VIRUS_UPDATE_TIME", currentTime);
        editor.apply();
    }

    public boolean isVirusUpdateDue() {
        SharedPreferences spf = getPreferences();
        // 7200000 ms is two hours. With no recorded update, the stored 0 makes this true.
        return System.currentTimeMillis() - spf.getLong("KEY_VIRUS_UPDATE_TIME", 0L) >= 7200000L;
    }

    public void setPassPolicy(boolean isPass) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean("KEY_PASS_POLICY", isPass);
        editor.apply();
    }
    /**
     * Stays false until setPassPolicy(true) runs.
     */
    public boolean isPassPolicy() {
        return getPreferences().getBoolean("KEY_PASS_POLICY", false);
    }


    /**
     * This stamp is compared by isCleanScreenDue.
     */
    public void setCleanScreenTime(long time) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putLong("KEY_CLEAN_SCREEN_TIME", time);
        editor.apply();
    }

    public boolean isCleanScreenDue(long time) {
        // time must be in milliseconds, like the stored value; 1200000 ms is twenty minutes.
        return time - getLong("KEY_CLEAN_SCREEN_TIME", 0) >= 1200000L;
    }


    /**
     * Same as putLong; it pairs with isIntervalDue, which reads the same key.
     */
    public void putLongValue(String key , long value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putLong(key, value);
        editor.apply();
    }
    public boolean isIntervalDue(String key,long time) {
        // 43200000 ms is twelve hours. A key never written reads 0, so any current time counts as
        // due.
        return time - getLong(key, 0) >= 43200000L;
    }

    public void setLastCheckUpdateTime(long time) {
        getPreferences().edit().putLong("LastCheckUpdateTime", time).apply();
    }

    public Long getLastCheckUpdateTime() {
        return getPreferences().getLong("LastCheckUpdateTime", 0L);
    }



}
