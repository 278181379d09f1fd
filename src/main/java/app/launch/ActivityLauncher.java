/*
 * Starts an activity from the application context and silently drops any exception; the
 * one-argument form delegates with false.
 */
package app.launch;

import android.content.Intent;

import com.obrinex.fraud.InitApp;

public class ActivityLauncher {
    public static void startActivity(Intent intent) {
        startActivity(intent, false);
    }

    // The boolean argument is not used
    public static void startActivity(Intent intent, boolean statusBarTransparent) {
        try {
            // From a non-activity context Android expects FLAG_ACTIVITY_NEW_TASK on the intent; if
            // it is missing, the resulting exception is swallowed here.
            InitApp.getAppContext().startActivity(intent);
        } catch (Exception e) {
        }
    }
}
