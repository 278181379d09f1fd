package com.vallaria.ad.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * A service that keeps itself in the foreground with the app's ongoing notification
 * (NotificationUtils2) once there is one, so the system does not stop it in the background.
 */
public class ForegroundService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        goForeground();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        goForeground();
        return START_STICKY;
    }

    private void goForeground() {
        if (NotificationUtils2.getNotification() != null) {
            try {
                startForeground(NotificationUtils2.getNotificationId(), NotificationUtils2.getNotification());
            } catch (RuntimeException e) {
                // Not allowed from the background on newer systems; the service runs on unpromoted.
            }
        }
    }

    @Override
    public void onDestroy() {
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
