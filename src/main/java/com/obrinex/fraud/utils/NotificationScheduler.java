package com.obrinex.fraud.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.text.SpannableString;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import antifraud.notification.NotificationBuilders;
import antifraud.notification.NotificationViewFactory;

import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.bean.NotificationBean;
import com.obrinex.fraud.bean.OngoingNotificationBean;

/**
 * Posts the config's notifications: the ongoing one (kept, and posted again after a click) and
 * the normal ones, each built by NotificationViewFactory from its template once its images are
 * loaded. Also cancels them and colours their keywords.
 */
public class NotificationScheduler {
    /** The id the normal notifications are posted under. */
    public static final int NOTIFY_ID = 10086;
    /** The ad id of the floating notification showing; -1 when none. */
    public static int floatingNotifyId = -1;

    private static OngoingNotificationBean lastOngoing;
    private static SendCallback lastCallback;

    /** Hears a notification before it is posted (false stops it) and once it is posted. */
    public interface SendCallback {
        boolean beforeNotify(int notificationId, Notification notification);

        void onPosted();
    }

    public static SpannableString highlight(CharSequence text, String keyword, int color) {
        return KeywordHighlighter.highlightMatches(text, keyword, color);
    }

    public static SpannableString highlightMatches(CharSequence text, String keyword, int color) {
        return KeywordHighlighter.highlightMatches(text, keyword, color);
    }

    public static void sendOngoingNotification(OngoingNotificationBean bean, SendCallback callback) {
        if (bean == null) {
            return;
        }
        lastOngoing = bean;
        lastCallback = callback;
        NotificationViewFactory.buildOngoingRemoteViews(bean, bean,
                remoteViews -> post(bean.getNotificationId(), bean.getTitle(), remoteViews, true, callback));
    }

    /** Posts the last ongoing notification again. */
    public static void sendOngoingNotification() {
        sendOngoingNotification(lastOngoing, lastCallback);
    }

    public static void sendNotification(NotificationBean bean) {
        if (bean == null) {
            return;
        }
        NotificationViewFactory.buildRemoteViewsByType(bean,
                remoteViews -> post(bean.getNotificationId(), bean.getTitle(), remoteViews, false, null));
    }

    private static void post(int id, String title, RemoteViews remoteViews, boolean ongoing, SendCallback callback) {
        NotificationManager nm = (NotificationManager) InitApp.getAppContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) {
            return;
        }
        NotificationCompat.Builder builder;
        if (ongoing) {
            builder = NotificationBuilders.applyOngoingContent(NotificationBuilders.createChannelBuilder(nm),
                    title, "", remoteViews);
        } else {
            builder = NotificationBuilders.applyAutoCancelContent(NotificationBuilders.createSoundBuilder(nm, false),
                    title, "", remoteViews);
        }
        Notification notification = builder.build();
        if (callback != null && !callback.beforeNotify(id, notification)) {
            return;
        }
        nm.notify(id, notification);
        if (callback != null) {
            callback.onPosted();
        }
    }

    public static void cancelNotification(Context context, int notificationId) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.cancel(notificationId);
        }
    }

    /**
     * Takes down the ongoing notification posted under that id (the close button's broadcast
     * carries it as "notification_type"), if it is the one posted.
     */
    public static void cancelOngoingNotification(Context context, int notificationId) {
        if (lastOngoing != null && lastOngoing.getNotificationId() == notificationId) {
            cancelNotification(context, lastOngoing.getNotificationId());
            lastOngoing = null;
        }
    }

    /** When the user last closed a notification from its close button. */
    public static void recordNotificationClickHideTime() {
        PreferenceUtils.savePreference(InitApp.getAppContext(), "notification_click_hide_time",
                System.currentTimeMillis(), "common");
    }
}
