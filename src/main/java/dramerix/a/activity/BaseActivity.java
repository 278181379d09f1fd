/*
 * Base screen that sets the system bar colour and icon mode on create and closes the screen when a
 * theme broadcast arrives. Subclasses choose how to close by implementing finishScreen. The
 * receiver is registered through StatusBarUtils in onCreate and unregistered in onDestroy.
 */
package dramerix.a.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.yoctsxi.axkc.R;

import dramerix.activity.BaseFinishIntentActivity;
import app.fragment.TopBarFragment;

import com.dalrevex.clearmaster.utils.StatusBarUtils;

public abstract class BaseActivity extends BaseFinishIntentActivity {
    protected TopBarFragment themeFragment = null;
    private BroadcastReceiver themeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            finishScreen();
        }
    };

    protected abstract void finishScreen();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarColor(this, R.color.system_bar);
        // Light-mode status bar icons are requested only when the device is not in dark mode.
        StatusBarUtils.setLightMode(this, !StatusBarUtils.isDarkMode(this));
        StatusBarUtils.registerThemeReceiver(this, themeReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterThemeReceiver();
    }

    private void unregisterThemeReceiver() {
        if (themeReceiver != null) {
            unregisterReceiver(themeReceiver);
            // Setting the field to null makes any later call skip unregisterReceiver.
            themeReceiver = null;
        }
    }

}
