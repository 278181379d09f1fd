package com.vallaria.ad.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.yoctsxi.axkc.R;

import androidx.core.app.NotificationCompat;

/**
 * A service that keeps itself in the foreground with the app's ongoing notification
 * (NotificationUtils2), or with a plain one of its own while the config gives none, so the system
 * does not stop it in the background.
 */
public class ForegroundService extends Service {
    private static final String CHANNEL_ID = "foreground_service";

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
        Notification notification = NotificationUtils2.getNotification();
        if (notification == null) {
            notification = ownNotification();
        }
        try {
            startForeground(NotificationUtils2.getNotificationId(), notification);
        } catch (RuntimeException e) {
            // Not allowed from the background on newer systems; the service runs on unpromoted.
        }
    }

    /** The app's name and icon on a silent ongoing notification. */
    private Notification ownNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .setOngoing(true)
                .build();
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
