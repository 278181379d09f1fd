/*
 * Detects Home-key presses from the system dialog broadcast. The receiver listens only for
 * ACTION_CLOSE_SYSTEM_DIALOGS and calls the listener when the broadcast's reason extra is homekey.
 * register and unregister go through ReceiverUtils and should be called as a pair on the same
 * context.
 */
package dramerix.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.obrinex.fraud.LogHelper.Logger;
import com.obrinex.fraud.utils.ReceiverUtils;

/**
 * 系统对话框广播接收器
 */
public class HomeKeyReceiver extends BroadcastReceiver {
    final String SYSTEM_DIALOG_REASON_KEY = "reason";
    final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
    /**
     * May be null, and onReceive checks for that before calling it.
     */
    private final HomeKeyListener listener;

    public HomeKeyReceiver(HomeKeyListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
            String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
            // The match ignores case. A missing reason, or any other reason such as recent apps,
            // is ignored.
            if (reason != null && reason.equalsIgnoreCase(SYSTEM_DIALOG_REASON_HOME_KEY)) {
                if (listener != null) {
                    listener.onClickHomeKey();
                }
            }
        }
    }

    public void register(Context context) {
        Logger.logDebug("HomeKeyReceiver", "register system dialogs");
        // The filter holds only the close-system-dialogs action, so no other broadcast reaches
        // onReceive through this registration.
        ReceiverUtils.registerReceiver(context, this, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    public void unregister(Context context) {
        ReceiverUtils.unregisterReceiver(context, this);
    }


    public interface HomeKeyListener {
        void onClickHomeKey();
    }
}
