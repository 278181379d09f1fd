/*
 * Polls PowerManager once a second on a Handler. When the screen state differs from the last one
 * seen, it calls the stored receiver's onReceive directly with a synthesized SCREEN_ON or
 * SCREEN_OFF intent. screenCheckTask reposts itself after every run, so polling continues until
 * stopObserving removes it.
 */
package com.dalrevex.common.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.PowerManager;

import com.dalrevex.clearmaster.utils.LogUtils2;

public class ScreenObserver {

    public static ScreenObserver instance = new ScreenObserver();

    /**
     * Starts false, so the first poll with the screen on reports ACTION_SCREEN_ON.
     */
    private boolean screenOn = false;
    /**
     * The no-argument constructor binds it to the looper of the thread that loads this class.
     */
    private final Handler handler = new Handler();
    private Context context;
    private BroadcastReceiver receiver;

    private ScreenObserver() {
    }

    private final Runnable screenCheckTask = new Runnable() {
        @Override
        public void run() {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            boolean state = pm.isScreenOn();
            if (screenOn != state) {
                notifyStateChanged(state);
            }
            scheduleCheck();
        }
    };

    private void notifyStateChanged(boolean isScreenOn) {
        LogUtils2.logDebug("ScreenObserver", "notifyStateChanged: " + isScreenOn);
        String actionName = isScreenOn ? Intent.ACTION_SCREEN_ON : Intent.ACTION_SCREEN_OFF;
        Intent intent = new Intent(actionName);
        receiver.onReceive(context, intent);
        screenOn = isScreenOn;
    }

    private void scheduleCheck() {
        handler.postDelayed(screenCheckTask, 1000);
    }

    public void stopObserving() {
        handler.removeCallbacks(screenCheckTask);
    }
}
