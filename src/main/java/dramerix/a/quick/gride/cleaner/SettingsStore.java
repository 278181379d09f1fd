/*
 * Wraps the local_setting SharedPreferences in a lazily created singleton with typed getters and
 * setters for realtime protection, per-function acceleration times, a result-page counter and the
 * smart lock screen switch. Every write goes through a single shared Editor and commitEditor.
 */
package dramerix.a.quick.gride.cleaner;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.dalrevex.clearmaster.utils.ActionConfigReader;

public class SettingsStore {

    private final SharedPreferences preferences;
    private final SharedPreferences.Editor editor;
    /**
     * volatile for the double-checked locking, so no thread sees a partly built instance.
     */
    private static volatile SettingsStore instance;

    /**
     * Only the first caller's context is used, and it is turned into the application context so no
     * activity is held.
     */
    public static SettingsStore getInstance(final Context context) {
        if (instance == null) {
            synchronized (SettingsStore.class) {
                if (instance == null) {
                    instance = new SettingsStore(context);
                }
            }
        }
        return instance;
    }

    private SettingsStore(final Context cxt) {
        this.preferences = cxt.getApplicationContext().getSharedPreferences("local_setting", Context.MODE_PRIVATE);
        // This one Editor is reused for every write, so all setters stage their changes on the
        // same object.
        this.editor = preferences.edit();
    }

    public void setRealtimeProtectionEnabled(final boolean enabled) {
        commitEditor(editor.putBoolean("realtime_protection_enable", enabled));
    }

    public boolean isRealtimeProtectionEnabled() {
        // Reads as enabled when the value has never been stored.
        return preferences.getBoolean("realtime_protection_enable", true);
    }

    /**
     * 设置对应功能的执行时间
     **/
    public void setAccelerationTime(int funcType) {
        // The key is the prefix plus funcType, so acceleration_time_2 is the key that
        // AccelerationPolicy reads.
        commitEditor(editor.putLong("acceleration_time_" + funcType, System.currentTimeMillis()));
    }

    public long getAccelerationTime(int funcType) {
        // Returns 0 when never set, which makes any elapsed-time check pass.
        return preferences.getLong("acceleration_time_" + funcType, 0);
    }

    public void setResultPageShowCount(int count) {
        commitEditor(editor.putInt("result_page_show_count", count));
    }

    public int getResultPageShowCount() {
        return preferences.getInt("result_page_show_count", 0);
    }

    private static void commitEditor(final SharedPreferences.Editor editor) {
        // apply keeps disk writes off the main thread; commit on other threads finishes the write
        // before returning.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    private static SharedPreferences getPreferences(Context context) {
        return getInstance(context).preferences;
    }

    public static boolean isSmartLockScreenEnabled(Context context) {
        int smartLockScreenState = getPreferences(context).getInt("smart_lock_screen_state", -1);
        // A stored value decides on its own, with 1 meaning enabled; only when the key is absent
        // does ActionConfigReader decide, and 1 or more counts as enabled.
        if (smartLockScreenState != -1) {
            return smartLockScreenState == 1;
        }
        return ActionConfigReader.readAndReset(context, "locker_switch", -1) >= 1;
    }
}
