package dramerix.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obrinex.fraud.utils.RandomUtils;
import com.obrinex.fraud.utils.TimeThrottle;
import com.dalrevex.clearmaster.utils.LogUtils2;
import com.obrinex.fraud.report.EventReporter;

/**
 * Handles widget taps. It starts a new animation only when none is running and the default
 * throttle interval has passed.
 */
public class CleanWidgetReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = "";
        try {
            // If the action cannot be read it stays empty and the tap is ignored.
            action = intent.getAction();
        } catch (Exception ignore) { }
        LogUtils2.logDebug("CleanWidgetProvider", "onReceive isUpdate = " + CleanWidgetProvider.isUpdating  + ", action = " + action);
        if ("clickWidget".equals(action) && !CleanWidgetProvider.isUpdating && TimeThrottle.isDefaultIntervalPassed()) {
            // The target range is current-15..current-10, with the lower end clamped to 35..50 and
            // the upper end to 40..60. From 80 this gives 50..60, and from 40 it gives 35..40. The
            // lower bound always stays below the upper one.
            int maxProgress = CleanWidgetProvider.currentProgress - 10;
            int minProgress = CleanWidgetProvider.currentProgress - 15;
            if(minProgress < 35) {
                minProgress = 35;
            } else if (minProgress > 50){
                minProgress = 50;
            }
            if(maxProgress < 40){
                maxProgress = 40;
            }else if(maxProgress > 60){
                maxProgress = 60;
            }
            CleanWidgetProvider.startAnimation(context, RandomUtils.randomInt(minProgress,
                    maxProgress));

            EventReporter.report("report_widget_click");
        }
    }
}
