// Stand-in for com.live.LiveUtils, a private keep-alive library (not published). It only keeps
// the ongoing notification it is handed; no keep-alive process is started.
package com.live;

import android.app.Notification;

public class LiveUtils {
    private static Notification notification;
    private static int notificationId;

    public static void setNotification(Notification value) {
        notification = value;
    }

    public static void setNotificationId(int id) {
        notificationId = id;
    }

    /** The keep-alive kind in use: none here. */
    public static int getType() {
        return 0;
    }
}
