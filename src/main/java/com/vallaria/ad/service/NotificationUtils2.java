package com.vallaria.ad.service;

import android.app.Notification;

/** The ongoing notification that ForegroundService puts its services in the foreground with. */
public class NotificationUtils2 {
    private static Notification notification;
    private static int notificationId = 1;

    public static void setNotification(Notification value) {
        notification = value;
    }

    public static Notification getNotification() {
        return notification;
    }

    public static void setNotificationId(int id) {
        notificationId = id;
    }

    public static int getNotificationId() {
        return notificationId;
    }
}
