/*
 * Builds NotificationCompat builders and fills them in for persistent and push notifications. A
 * create method picks or makes a channel on Android O and later, either the persistent one or a
 * push channel with or without sound, and on older releases uses a plain builder; an apply method
 * then sets title, text, maximum priority, the launcher icon and one RemoteViews as both collapsed
 * and expanded layout, making the notification ongoing or auto-cancelling; bindContentIntent adds
 * the tap action last. Each method returns the builder so calls can be chained.
 */
package antifraud.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.widget.RemoteViews;
import android.yoctsxi.axkc.R;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationCompat.Builder;

import com.obrinex.fraud.InitApp;

public class NotificationBuilders {
    /**
     * Each ID names a distinct channel; changing an ID makes a new channel instead of updating the
     * one already on a device.
     */
    private static final String CHANNEL_ID_ANTI_FRAUD = " com.obrinex.fraud.ant";
    private static final String CHANNEL_ID_NOTIFY = " com.obrinex.fraud.notify";
    private static final String CHANNEL_ID_NOTIFY_SOUND = " com.obrinex.fraud.notifySound";

    /**
     * ---------- 常驻通知 ----------
     */
    public static Builder createChannelBuilder(NotificationManager manager) {
        Builder builder;
        // Channels exist only from Android O; with a null manager or an older release the builder
        // gets no channel ID.
        if (manager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    CHANNEL_ID_ANTI_FRAUD, "防诈骗通知", NotificationManager.IMPORTANCE_HIGH);
            channel.enableLights(false);
            channel.enableVibration(false);
            channel.setVibrationPattern(new long[]{0});
            channel.setSound(null, null);
            manager.createNotificationChannel(channel);
            builder = new Builder(InitApp.getAppContext(), CHANNEL_ID_ANTI_FRAUD);
        } else {
            builder = new Builder(InitApp.getAppContext());
        }
        // Public visibility shows the full content on the lock screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        }
        return builder;
    }

    /**
     * Ongoing notifications cannot be swiped away. The same RemoteViews goes to setContent and to
     * both custom views, so collapsed and expanded states show one layout.
     */
    public static Builder applyOngoingContent(Builder builder, String title, String content, RemoteViews remoteViews) {
        builder.setContentTitle(title) //设置标题
                .setContentText(content) //设置内容
                .setOngoing(true) //是否常驻
                .setPriority(NotificationCompat.PRIORITY_MAX)//设置该通知优先级
                .setLargeIcon(BitmapFactory.decodeResource(InitApp.getAppContext().getResources(), R.mipmap.ic_launcher)) //设置大图标
                .setSmallIcon(R.mipmap.ic_launcher) //设置小图标
                .setContent(remoteViews);
        builder.setCustomBigContentView(remoteViews);
        builder.setCustomContentView(remoteViews);
        return builder;
    }

    /**
     * ---------- 推送消息 ----------
     */
    public static Builder createSoundBuilder(NotificationManager manager, boolean sound) {
        Builder builder;
        if (manager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Sound and silent modes use separate channel IDs because an app cannot change a
            // channel's sound once it exists. The sound channel never calls setSound, so it keeps
            // the default sound.
            if (sound) {
                NotificationChannel channel = new NotificationChannel(CHANNEL_ID_NOTIFY_SOUND, "推送消息",
                        NotificationManager.IMPORTANCE_HIGH);
                channel.enableLights(true);
                channel.enableVibration(false);
                channel.setVibrationPattern(new long[]{0});
                manager.createNotificationChannel(channel);
                builder = new Builder(InitApp.getAppContext(), CHANNEL_ID_NOTIFY_SOUND);
            } else {
                NotificationChannel channel = new NotificationChannel(CHANNEL_ID_NOTIFY, "推送消息", NotificationManager.IMPORTANCE_HIGH);
                channel.enableLights(false);
                channel.enableVibration(false);
                channel.setVibrationPattern(new long[]{0});
                channel.setSound(null, null);
                manager.createNotificationChannel(channel);
                builder = new Builder(InitApp.getAppContext(), CHANNEL_ID_NOTIFY);
            }
        } else {
            // Before O, sound comes from builder defaults instead of a channel.
            builder = new Builder(InitApp.getAppContext());
            if (sound) {
                builder.setDefaults(Notification.DEFAULT_SOUND);
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        }

        return builder;
    }

    /**
     * Same content as applyOngoingContent, but the notification is removed when tapped and can be
     * swiped away.
     */
    public static Builder applyAutoCancelContent(Builder builder, String title, String content, RemoteViews remoteViews) {
        builder.setAutoCancel(true) //设置自动销毁
                .setContentTitle(title) //设置标题
                .setContentText(content) //设置内容
                .setPriority(NotificationCompat.PRIORITY_MAX)//设置该通知优先级
                .setLargeIcon(BitmapFactory.decodeResource(InitApp.getAppContext().getResources(), R.mipmap.ic_launcher)) //设置大图标
                .setSmallIcon(R.mipmap.ic_launcher) //设置小图标
                .setContent(remoteViews);

        builder.setCustomBigContentView(remoteViews);
        builder.setCustomContentView(remoteViews);
        return builder;
    }

    /**
     * A null intent leaves the builder as it was, so the notification has no tap action unless one
     * was set earlier.
     */
    public static Builder bindContentIntent(Builder builder, PendingIntent pendingIntent) {
        if (pendingIntent != null) {
            builder.setContentIntent(pendingIntent);
        }
        return builder;
    }
}
