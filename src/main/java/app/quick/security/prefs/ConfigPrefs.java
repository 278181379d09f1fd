/*
 * Stores and reads typed app settings in a single private SharedPreferences file that is opened
 * lazily and cached in a static field. putValue and getValue choose the typed editor or getter
 * from the runtime simple class name of the value or default, and the named accessors below pass
 * boxed values through them. Whichever context arrives first opens the file, and later calls reuse
 * that instance.
 */
package app.quick.security.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class ConfigPrefs {

    private static SharedPreferences preferences;

    /**
     * Synchronized so that concurrent first calls create the cached instance only once.
     */
    private static synchronized SharedPreferences getPreferences(Context context) {
        if (preferences == null) {
            preferences = context.getSharedPreferences("cleaner_master_config", Context.MODE_PRIVATE);
        }
        return preferences;
    }

    /*
    * 往sp中存值
    * */
    public static void putValue(Context context, String key, Object value) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        // A null value throws NullPointerException here; types other than the five listed match no
        // branch, so apply runs with nothing written.
        String className = value.getClass().getSimpleName();
        if ("String".equals(className)) {
            editor.putString(key, (String) value);
        } else if ("Integer".equals(className)) {
            editor.putInt(key, (Integer) value);
        } else if ("Boolean".equals(className)) {
            editor.putBoolean(key, (Boolean) value);
        } else if ("Float".equals(className)) {
            editor.putFloat(key, (Float) value);
        } else if ("Long".equals(className)) {
            editor.putLong(key, (Long) value);
        }
        // apply writes in the background and reports no success or failure to the caller.
        editor.apply();
    }

    /*
    * 从sp中取值
    * */
    public static Object getValue(Context context, String key, Object defaultValue) {
        // The default's type picks the getter, so a default of 0 reads an int and false reads a
        // boolean; an unsupported type returns null and a null default throws.
        String className = defaultValue.getClass().getSimpleName();
        SharedPreferences preferences1 = getPreferences(context);
        if ("String".equals(className)) {
            return preferences1.getString(key, (String) defaultValue);
        } else if ("Integer".equals(className)) {
            return preferences1.getInt(key, (Integer) defaultValue);
        } else if ("Boolean".equals(className)) {
            return preferences1.getBoolean(key, (Boolean) defaultValue);
        } else if ("Float".equals(className)) {
            return preferences1.getFloat(key, (Float) defaultValue);
        } else if ("Long".equals(className)) {
            return preferences1.getLong(key, (Long) defaultValue);
        }
        return null;
    }


    public static void setSafeProblemCount(Context context, int safeProblemCount) {
        ConfigPrefs.putValue(context, "safe_problem_count", safeProblemCount);
    }


    public static boolean isTurnOff(Context context) {
        // The unboxing cast works because a Boolean default makes getValue return a Boolean.
        return (boolean) ConfigPrefs.getValue(context, "TurnOff", false);
    }


    public static void setTurnOff(Context context, Boolean TurnOff) {
        ConfigPrefs.putValue(context, "TurnOff", TurnOff);
    }

    public static void setStepCount(Context context, int step) {
        ConfigPrefs.putValue(context, "stepCount", step);
    }

    public static int getStepCount(Context context) {
        // With no stored stepCount, the Integer default 0 is returned and unboxed to 0.
        return (int) ConfigPrefs.getValue(context, "stepCount", 0);
    }
}
