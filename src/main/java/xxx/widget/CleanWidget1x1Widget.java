package xxx.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.utils.ConfigUtils;
import com.dalrevex.clearmaster.utils.LogUtils2;

public class CleanWidget1x1Widget extends AppWidgetProvider {

    private static final String TAG = "CleanWidget1x1Widget";
    private static CleanWidget1x1View widgetView;

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        LogUtils2.debug(TAG, "onDisabled");
        // Cleared when the last instance is removed; onEnabled sets it when the first one is
        // added.
        ConfigUtils.putValue(InitApp.getAppContext(), "has_added_1x1_widget", false, "widget_provider");
        // No instance is left, so end the refresh loop; the next onUpdate builds a new view.
        if (widgetView != null) {
            widgetView.stopUpdateThread();
            widgetView = null;
        }
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        LogUtils2.debug(TAG, "onEnabled");
        ConfigUtils.putValue(InitApp.getAppContext(), "has_added_1x1_widget", true, "widget_provider");
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        LogUtils2.debug(TAG, "onUpdate");
        if (appWidgetManager == null) {
            appWidgetManager = AppWidgetManager.getInstance(context.getApplicationContext());
        }
        // Built once and kept until the last instance is removed, so later onUpdate calls on new
        // provider objects reuse it and do not start another refresh loop.
        if (widgetView == null) {
            widgetView = new CleanWidget1x1View();
        }
        // Pushes to every instance of this provider, not only to appWidgetIds.
        appWidgetManager.updateAppWidget(new ComponentName(context, CleanWidget1x1Widget.class), widgetView);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        // The view's tap sends "clickWidget" here; it runs the same clean as the clean widget's tap.
        if ("clickWidget".equals(intent.getAction())) {
            new CleanWidgetReceiver().onReceive(context, intent);
        }
    }
}
