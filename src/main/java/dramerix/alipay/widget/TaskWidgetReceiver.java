/*
 * Reads the action of each received broadcast and does nothing more with it; any exception is
 * caught and ignored.
 */
package dramerix.alipay.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class TaskWidgetReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String action = intent.getAction();
        } catch (Exception e) {
        }
    }
}
