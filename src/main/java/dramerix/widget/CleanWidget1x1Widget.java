package dramerix.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.utils.PreferenceUtils;
import com.dalrevex.clearmaster.utils.LogUtils2;

/**
 * description:小部件1*1实现
 */
public class CleanWidget1x1Widget extends AppWidgetProvider {
    private static final String TAG = "CleanWidget1x1Widget";

    private static CleanWidget1x1View widgetView;

    @Override
    public void onDisabled(Context context) {
        // Android calls onDisabled when the last instance of this widget is removed, so the flag
        // turns false only when none are left.
        super.onDisabled(context);
        LogUtils2.logError(TAG, "onDisabled");
        PreferenceUtils.savePreference(InitApp.getAppContext(), "has_added_1x1_widget", Boolean.valueOf(false)
                , "widget_provider");
        // No instance is left, so end the refresh loop; the next onUpdate builds a new view.
        if (widgetView != null) {
            widgetView.stopUpdateLoop();
            widgetView = null;
        }
    }

    @Override
    public void onEnabled(Context context) {
        // Android calls onEnabled for the first instance placed. This sets the flag read from the
        // "widget_provider" preferences.
        super.onEnabled(context);
        LogUtils2.logError(TAG, "onEnabled");
        PreferenceUtils.savePreference(InitApp.getAppContext(), "has_added_1x1_widget", Boolean.valueOf(true),
                "widget_provider");

    }

    @Override
    public void onUpdate(Context context, AppWidgetManager app, int[] appWidgetId) {
        super.onUpdate(context, app, appWidgetId);
        LogUtils2.logError(TAG, "onUpdate");
        // Falls back to the application context's manager if the framework passes none.
        if (app == null) {
            app = AppWidgetManager.getInstance(context.getApplicationContext());
        }

        // Built once and kept until the last instance is removed, so later onUpdate calls on new
        // provider objects reuse it and do not start another refresh loop.
        if (widgetView == null) {
            widgetView = new CleanWidget1x1View();
        }

        // Updates every instance of this provider by component name. The given appWidgetId array
        // is not used.
        app.updateAppWidget(new ComponentName(context, CleanWidget1x1Widget.class), widgetView);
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
