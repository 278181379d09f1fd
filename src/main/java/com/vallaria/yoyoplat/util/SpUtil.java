/*
 * Stores small string settings in the private preferences file "yp_config", which getPrefs opens
 * on demand if init has not run. The real IP address is wrapped in SpSaveModel together with its
 * save time and a lifetime in seconds, then stored as Gson JSON. getRealIpAddress parses it back
 * and yields the value only while that lifetime has not passed. The other keys hold plain strings
 * that default to empty.
 */
package com.vallaria.yoyoplat.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.io.Serializable;

import org.json.JSONObject;

public class SpUtil {

    private static SharedPreferences prefs;

    public static void init(Context context) {
        prefs = context.getSharedPreferences("yp_config", Context.MODE_PRIVATE);
    }

    public static SharedPreferences getPrefs(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("yp_config", Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public static void saveRealIpAddress(Context context, String ipAddress, int expires) {
        SpSaveModel<String> spModel = new SpSaveModel<>(expires, ipAddress, System.currentTimeMillis());
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a read right after already sees the new value.
        getPrefs(context).edit().putString("realIpAddress", spModel.toString()).apply();
    }

    public static String getRealIpAddress(Context context) {
        String str = getPrefs(context).getString("realIpAddress", "");
        // Null comes back when nothing was stored, when the JSON does not parse, or when the
        // stored lifetime has passed.
        return SpSaveModel.parseModel(str, String.class);
    }

    public static String getImei(Context context) {
        return getPrefs(context).getString("uu_imei", "");
    }

    public static void saveImei(Context context, String token) {
        getPrefs(context).edit().putString("uu_imei", token).apply();
    }

    public static String getSn(Context context) {
        return getPrefs(context).getString("uu_sn", "");
    }

    public static void saveSn(Context context, String sn) {
        getPrefs(context).edit().putString("uu_sn", sn).apply();
    }

    public static String getAdAppList(Context context) {
        return getPrefs(context).getString("uu_ad_app_list", "");
    }

    public static void saveAdAppList(Context context, String list) {
        getPrefs(context).edit().putString("uu_ad_app_list", list).apply();
    }


    public static class SpSaveModel<T> implements Serializable {
        /**
         * Lifetime in seconds; it is multiplied by 1000 before being compared with elapsed
         * milliseconds.
         */
        private int saveTime;

        private T value;

        /**
         * Wall-clock milliseconds at the moment of saving.
         */
        private long currentTime;

        public static <T> T parseModel(String str, Class<T> clazz) {
            try {
                if (StringUtils2.isNullOrEmpty(str)) {
                    return null;
                }
                JSONObject jsonObject = new JSONObject(str);
                SpSaveModel<T> spSaveModel = new SpSaveModel<>();
                spSaveModel.setCurrentTime(jsonObject.getLong("currentTime"));
                spSaveModel.setSaveTime(jsonObject.getInt("saveTime"));
                // toString stores the value as a JSON string field; getString yields its raw text,
                // which Gson reads back as the requested class.
                spSaveModel.setValue(new Gson().fromJson(jsonObject.getString("value"), clazz));

                // isTimeOut is true while the entry is still within its lifetime, so the value is
                // returned only then. For example, an entry saved with expires 600 is returned for
                // 600000 ms after its save time.
                if (SpSaveModel.isTimeOut(spSaveModel.currentTime, spSaveModel.saveTime)) {
                    return spSaveModel.value;
                } else {
                    return null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        private static boolean isTimeOut(long lastTime, int expirseTime) {
            // Math.abs counts a save time in the future as elapsed time too, so a save 10 s ahead
            // of the clock counts as 10 s old. The 1000L factor makes the product a long so large
            // second counts cannot overflow int.
            return (Math.abs(System.currentTimeMillis() - lastTime) < expirseTime * 1000L);
        }

        public SpSaveModel() {
        }

        public SpSaveModel(int saveTime, T value, long currentTime) {
            this.saveTime = saveTime;
            this.value = value;
            this.currentTime = currentTime;
        }

        public long getCurrentTime() {
            return currentTime;
        }

        public void setCurrentTime(long currentTime) {
            this.currentTime = currentTime;
        }

        public int getSaveTime() {
            return saveTime;
        }

        public void setSaveTime(int saveTime) {
            this.saveTime = saveTime;
        }

        public T getValue() {
            return value;
        }

        public void setValue(T value) {
            this.value = value;
        }

        @Override
        public String toString() {
            // Gson writes the private fields saveTime, value and currentTime, the names parseModel
            // reads back.
            return new Gson().toJson(this);
        }
    }
}
