/*
 * Handles broadcasts for the WiFi home-screen widget. It reports an analytics event when the first
 * instance is added and when the last one is removed. After handling any broadcast it asks
 * WifiWidgetManager to refresh the widget.
 */
package dramerix.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obrinex.fraud.bean.NoticeBean;
import com.obrinex.fraud.LogHelper.Logger;
import com.obrinex.fraud.report.EventReporter;
import com.dalrevex.clearmaster.utils.LogUtils2;

import java.util.HashMap;
import java.util.Map;

public class WidgetWifiCommonProvider extends BaseAppWidgetProvider {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The base class handles the broadcast before the reporting below runs.
        super.onReceive(context, intent);
        LogUtils2.logError("WidgetWifiCommonProvider", "onReceive");

        String intentAction = intent.getAction();
        Logger.debug("WidgetWifiCommonProvider", "isAppWidgetShow onReceive action = " + intentAction);

        //widget 被移除
        if (TextUtils.equals(intentAction, AppWidgetManager.ACTION_APPWIDGET_DELETED) ||
                TextUtils.equals(intentAction, AppWidgetManager.ACTION_APPWIDGET_DISABLED)) {
            // DELETED alone reports nothing; only DISABLED, which the platform sends after the
            // last instance is removed, reports a removal.
            if (TextUtils.equals(intentAction, AppWidgetManager.ACTION_APPWIDGET_DISABLED)) {
                Map<String, String> reportMap = new HashMap<>();
                reportMap.put("widgetType", "WiFi小部件");
                EventReporter.reportEvent("report_widget_remove", reportMap);
            }
        } else if (TextUtils.equals(intentAction, AppWidgetManager.ACTION_APPWIDGET_ENABLED) ||
                TextUtils.equals(intentAction, AppWidgetManager.ACTION_APPWIDGET_UPDATE) ||
                TextUtils.equals(intentAction, AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED)) {
            // ENABLED is sent when the first instance is placed; UPDATE and OPTIONS_CHANGED fall
            // through to the refresh without reporting.
            if (TextUtils.equals(intentAction, AppWidgetManager.ACTION_APPWIDGET_ENABLED)) {
                Map<String, String> reportMap = new HashMap<>();
                reportMap.put("widgetType", "WiFi小部件");
                EventReporter.reportEvent("report_widget_create", reportMap);
            }
        }
        // Runs for every received action, removals included; the cast gives the null argument the
        // NoticeBean parameter type.
        WifiWidgetManager.INSTANCE.startRefreshing((NoticeBean) null);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        LogUtils2.logError("WidgetWifiCommonProvider", "onEnabled");
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        LogUtils2.logError("WidgetWifiCommonProvider", "onUpdate");
    }

}
