/*
 * Handles two app broadcasts. For notification_cancelled, it reports the close when the
 * notification came from source 1. When a type is present, it also records the hide time and
 * cancels the ongoing notification. For action_create_shortcut with the id lockscreen_gamecenter,
 * it posts two EventBus events and may show a success toast. Anything thrown is logged, not
 * rethrown.
 */
package dramerix.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import dramerix.event.NotificationHideState;
import dramerix.event.ShortcutCreatedEvent;

import com.blankj.utilcode.util.ToastUtils;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.LogHelper.Logger;
import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.utils.NotificationScheduler;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 广播
 */
public class MyReceiver extends BroadcastReceiver {

    public final String TAG = "MyReceiver";


    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String action = intent.getAction();
            Logger.logInfo(TAG, "action = " + action);
            if ("notification_cancelled".equals(action)) {
                // -1 marks a missing type and is checked below, and a missing source defaults to
                // 0, which skips the report.
                final int notificationType = intent.getIntExtra("notification_type", -1);
                int notifiFrom = intent.getIntExtra("notification_key_notification_from", 0);
                if (notifiFrom == 1) {
                    // The report is sent even when the type is missing, so _ID_ can be "-1".
                    EventReporter.reportEvent("mz_report_desk_notification_ongoing_close",
                            new HashMap<String, String>() {{
                                put("_ID_", notificationType + "");
                            }});
                }

                // Both steps need a real type, so an intent without notification_type only reaches
                // the report above.
                if (notificationType != -1) {
                    NotificationScheduler.recordNotificationClickHideTime();
                    // Uses the application context rather than the receiver's context argument.
                    NotificationScheduler.cancelOngoingNotification(InitApp.getAppContext(), notificationType);
                }
            } else if ("action_create_shortcut".equals(action)) {
                String shortcutId = intent.getStringExtra("extra_key_shortcut_id");
                Logger.logInfo(TAG, "shortcutId = " + shortcutId);
                // Defaults to false, so the toast is shown unless the sender sets the extra to
                // true.
                boolean hideSuccessToast = intent.getBooleanExtra("extra_key_hide_success_toast", false);
                if (!TextUtils.isEmpty(shortcutId)) {
                    // Only lockscreen_gamecenter is handled. Any other non-empty id, like an empty
                    // or missing one, is logged and ignored.
                    switch (shortcutId) {
                        case "lockscreen_gamecenter":
                            // The created event is posted before the hide-state event, so
                            // subscribers to both receive them in that order.
                            EventBus.getDefault().post(new ShortcutCreatedEvent(shortcutId));

                            EventBus.getDefault().post(new NotificationHideState(shortcutId, "created_complete"));

                            if (!hideSuccessToast) {
                                ToastUtils.showShort("创建成功");
                            }


                            break;
                    }
                }
            }
        } catch (Throwable e) {
            Logger.logInfo(TAG, "onReceive exception = " + e);
        }

    }


}
