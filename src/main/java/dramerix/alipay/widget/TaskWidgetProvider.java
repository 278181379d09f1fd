/*
 * Runs a home-screen widget that shows a seven-day sign-in streak, and tracks whether any instance
 * of it is placed. onReceive watches the widget broadcasts to set the shared static isCreated
 * flag, store "key_appwidget_add" in the "app_widget" preferences, and report create and remove
 * events. onUpdate rebuilds the whole view tree through updateWidget and buildSignInItems and
 * pushes it to every instance. requestPinAppWidget is the entry other code calls to ask the
 * launcher to pin the widget. It is gated by isCreated, by the sign config from AlipayTaskUtils,
 * and by a minimum interval kept as a timestamp in the same preference store.
 */
package dramerix.alipay.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RemoteViews;
import android.yoctsxi.axkc.R;

import androidx.annotation.Nullable;
import androidx.core.content.pm.ShortcutManagerCompat;

import dramerix.alipay.bean.AliAwardSignConfig;
import dramerix.alipay.dialog.CheckInDialog;
import alipay.util.AlipayTaskUtils;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.LogHelper.Logger;
import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.utils.ShortcutUtil;

import java.util.HashMap;
import java.util.Map;

public class TaskWidgetProvider extends AppWidgetProvider {

    /**
     * Holds the view tree last built by updateWidget. buildSignInItems adds its row to this
     * object, so it must be set before that call runs, and it stays null until the first update.
     */
    public static RemoteViews remoteViews;

    /**
     * Shared by onReceive, updateWidget and requestPinAppWidget; true means an instance or the
     * matching shortcut is believed present, which stops pin requests. Being static, it starts as
     * false again whenever the process restarts.
     */
    public static boolean isCreated;

    @Override
    public void onReceive(Context context, Intent intent) {
        // super dispatches the broadcast to onUpdate, onDeleted and the other callbacks before the
        // flag logic below runs, so on an update updateWidget has already set isCreated and the
        // preference.
        super.onReceive(context, intent);
        String action = intent.getAction();
        Logger.log("TaskWidgetProvider","isAppWidgetShow onReceive action = " + action);
        // A removal clears the stored flag once no instance is left, and the remove event is
        // reported only on DISABLED, which comes when the last instance goes.
        if ((TextUtils.equals(action, AppWidgetManager.ACTION_APPWIDGET_DELETED)
                && AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, TaskWidgetProvider.class)).length == 0)
                || TextUtils.equals(action, AppWidgetManager.ACTION_APPWIDGET_DISABLED)) {
            //删除桌面卡片
            isCreated = false;
            SPUtils.getInstance("app_widget").put("key_appwidget_add",false);
            if (TextUtils.equals(action, AppWidgetManager.ACTION_APPWIDGET_DISABLED)) {
                Map<String, String> data = new HashMap<>();
                data.put("widgetType", "签到");
                EventReporter.report("report_widget_remove", data);
            }

        } else if (TextUtils.equals(action, AppWidgetManager.ACTION_APPWIDGET_ENABLED)
                || TextUtils.equals(action, AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                || TextUtils.equals(action, AppWidgetManager.ACTION_APPWIDGET_ENABLED)
                || TextUtils.equals(action, AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED)) {
            // ENABLED comes when the first instance is placed, so the create event is reported
            // once per first placement, while UPDATE and OPTIONS_CHANGED only set the flag.
            if (TextUtils.equals(action, AppWidgetManager.ACTION_APPWIDGET_ENABLED)) {
                Map<String, String> data = new HashMap<>();
                data.put("widgetType", "签到");
                EventReporter.report("report_widget_create", data);
            }
            isCreated = true;
        }
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        Logger.log("TaskWidgetProvider", "onEnabled");
    }


    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
        Logger.log("TaskWidgetProvider", "onAppWidgetOptionsChanged");
    }

    @Override
    public void onRestored(Context context, int[] oldWidgetIds, int[] newWidgetIds) {
        super.onRestored(context, oldWidgetIds, newWidgetIds);
        Logger.log("TaskWidgetProvider", "onRestored");
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        Logger.log("TaskWidgetProvider", "onUpdate");
        // This is the only callback that redraws. The ids passed in are not used, because
        // updateWidget updates by ComponentName and so covers all instances at once.
        updateWidget(context);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        Logger.log("TaskWidgetProvider", "onDeleted");
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        Logger.log("TaskWidgetProvider", "onDisabled");
    }

    //is Request Pin App Widget add in home page
    public static void requestPinAppWidget(final Context context,final  int type){
        // The cheap checks run on the calling thread, and only the interval check and timestamp
        // write go to a background thread; the launcher request itself is made in onSuccess. Any
        // exception raised here is logged and not rethrown to the caller.
        try {
            if (!isCreated) {
                // When no instance is known, an existing pinned shortcut with this label and the
                // id "<package>_alipay" also counts as created. The result is cached in isCreated,
                // so later calls skip the lookup once it is true.
                isCreated = ShortcutUtil.hasShortcut(InitApp.getAppContext(), "支付宝红包", context.getPackageName() + "_" + "alipay");
            }
            Logger.log("TaskWidgetProvider", "requestPinAppWidgetIfNeed type = " + type + ", isCreated = " + isCreated);
            // All three must hold: nothing created yet, the config enables the widget, and type is
            // listed in the config's conditions. If any one fails, only the log line below runs.
            if (!isCreated && isWidgetEnabled() && isWidgetEffective(type)) {
                // doInBackground runs on a cached pool thread and its Boolean result is handed to
                // onSuccess.
                ThreadUtils.executeByCached(new ThreadUtils.Task<Boolean>() {
                    @Nullable
                    @Override
                    public Boolean doInBackground() throws Throwable {
                        long currentTime  = System.currentTimeMillis();
                        // A stored 0 means no request was ever made, so the first call skips the
                        // interval test entirely.
                        long lastRequestPinTime = SPUtils.getInstance("app_widget").getLong("key_last_pin_widget_time",0);
                        boolean isRequestPin = true;
                        if (lastRequestPinTime != 0) {
                            // The interval is in minutes. For example, an interval of 30 gives
                            // 1,800,000 ms, so a call made 20 minutes after the last request is
                            // skipped. Math.abs also blocks when the clock has moved back by less
                            // than the window.
                            if (Math.abs(currentTime - lastRequestPinTime) <= (getWidgetNoticeInterval() * 60000L)) {
                                isRequestPin = false;
                                Logger.log("TaskWidgetProvider", "isAppWidgetShow 在间隔时间内");
                            }
                        }
                        if (isRequestPin) {
                            if (ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
                                // The timestamp is written before the pin prompt is shown, so the
                                // interval counts from the attempt whether or not the user
                                // accepts. When pinning is unsupported nothing is written, so
                                // every later call checks support again.
                                SPUtils.getInstance("app_widget").put("key_last_pin_widget_time", System.currentTimeMillis());
                                return true;
                            } else {
                                Logger.log("TaskWidgetProvider", "isAppWidgetShow not isRequestPinAppWidgetSupported");
                            }
                        }
                        return false;
                    }

                    @Override
                    public void onSuccess(@Nullable Boolean result) {
                        // Only a true result from doInBackground leads to the launcher request,
                        // and any exception thrown by that request is caught here and not logged.
                        if (result) {
                            try {
                                ShortcutUtil.requestPinWidget(context);
                            } catch (Exception e) {
                            }
                        }
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onFail(Throwable t) {
                    }
                });
            } else {
                // This message is logged when any of the three conditions fails, not only the type
                // check.
                Logger.log("TaskWidgetProvider", "isAppWidgetShow not contains this type");
            }
        } catch (Exception e) {
            Logger.log("TaskWidgetProvider", "isAppWidgetShow Exception: " + e);
        }
    }

    /**
     * Each update means an instance exists, so the preference and isCreated are both forced to
     * true before drawing.
     */
    private static void updateWidget(Context context) {
        try {
            // The write happens only when the stored value is still false, so repeated updates do
            // not rewrite it.
            if (!SPUtils.getInstance("app_widget").getBoolean("key_appwidget_add",false)) {
                SPUtils.getInstance("app_widget").put("key_appwidget_add",true);
            }
            isCreated = true;
            // The views are built fresh on every update, because addView on cached views would
            // stack another item into vf_layout. Each update pushes the current sign state.
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.alipay_widget_task_layout);
            buildSignInItems(context);
            // Updating by ComponentName applies the same layout to every instance of this
            // provider.
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            ComponentName componentName = new ComponentName(context, TaskWidgetProvider.class);
            appWidgetManager.updateAppWidget(componentName, remoteViews);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills one sign-in row and appends it to vf_layout inside remoteViews. It does nothing when
     * remoteViews is null, so it depends on updateWidget creating the views first.
     */
    private static void buildSignInItems(Context context) {
        if (remoteViews != null) {
            RemoteViews signInItemViews = new RemoteViews(InitApp.getAppContext().getPackageName(), R.layout.alipay_widget_item_sign_in_layout);
            // This value picks the header label, and when the stored count is zero it also stands
            // for a completed week.
            boolean signAvailable = AlipayTaskUtils.isSignAvailable();
            signInItemViews.setTextViewText(R.id.tv_sign_in_today,signAvailable ? "今日已签到" : "立即签到");
            int signDays = AlipayTaskUtils.getSignDays();
            // A zero count with signAvailable true is drawn as all seven days done. For example,
            // signDays 0 and signAvailable true becomes 7, so every day cell takes its done state.
            if (signDays == 0 && signAvailable) {
                signDays = 7;
            }
            // Day n is drawn from signDays. If n ≤ signDays, the cell is done: gray text, its
            // label set, and the status_1 image. The cell where n == signDays + 1 gets status_2,
            // and later days get status_3. For example, signDays 3 marks days 1–3 done, day 4
            // status_2 and days 5–7 status_3. Day 1 has only two cases, so any count below 1 shows
            // it as the next cell.
            if (signDays >= 1) {
                signInItemViews.setTextColor(R.id.tv_day_1,InitApp.getAppContext().getResources().getColor(R.color.secondColorGray));
                signInItemViews.setTextViewText(R.id.tv_day_1,"已签");
                signInItemViews.setImageViewResource(R.id.iv_day_1,R.mipmap.alipay_ic_widget_sign_in_status_1);
            } else {
                signInItemViews.setImageViewResource(R.id.iv_day_1,R.mipmap.alipay_ic_widget_sign_in_status_2);
            }
            if (signDays >= 2) {
                signInItemViews.setTextColor(R.id.tv_day_2,InitApp.getAppContext().getResources().getColor(R.color.secondColorGray));
                signInItemViews.setTextViewText(R.id.tv_day_2,"已签");
                signInItemViews.setImageViewResource(R.id.iv_day_2,R.mipmap.alipay_ic_widget_sign_in_status_1);
            } else if (signDays == 1) {
                signInItemViews.setImageViewResource(R.id.iv_day_2,R.mipmap.alipay_ic_widget_sign_in_status_2);
            } else {
                signInItemViews.setImageViewResource(R.id.iv_day_2,R.mipmap.alipay_ic_widget_sign_in_status_3);
            }
            if (signDays >= 3) {
                signInItemViews.setTextColor(R.id.tv_day_3,InitApp.getAppContext().getResources().getColor(R.color.secondColorGray));
                signInItemViews.setTextViewText(R.id.tv_day_3,"已签");
                signInItemViews.setImageViewResource(R.id.iv_day_3,R.mipmap.alipay_ic_widget_sign_in_status_1);
            } else if (signDays == 2) {
                signInItemViews.setImageViewResource(R.id.iv_day_3,R.mipmap.alipay_ic_widget_sign_in_status_2);
            } else {
                signInItemViews.setImageViewResource(R.id.iv_day_3,R.mipmap.alipay_ic_widget_sign_in_status_3);
            }
            if (signDays >= 4) {
                signInItemViews.setTextColor(R.id.tv_day_4,InitApp.getAppContext().getResources().getColor(R.color.secondColorGray));
                signInItemViews.setTextViewText(R.id.tv_day_4,"已签");
                signInItemViews.setImageViewResource(R.id.iv_day_4,R.mipmap.alipay_ic_widget_sign_in_status_1);
            } else if (signDays == 3) {
                signInItemViews.setImageViewResource(R.id.iv_day_4,R.mipmap.alipay_ic_widget_sign_in_status_2);
            } else {
                signInItemViews.setImageViewResource(R.id.iv_day_4,R.mipmap.alipay_ic_widget_sign_in_status_3);
            }
            if (signDays >= 5) {
                signInItemViews.setTextColor(R.id.tv_day_5,InitApp.getAppContext().getResources().getColor(R.color.secondColorGray));
                signInItemViews.setTextViewText(R.id.tv_day_5,"已签");
                signInItemViews.setImageViewResource(R.id.iv_day_5,R.mipmap.alipay_ic_widget_sign_in_status_1);
            } else if (signDays == 4) {
                signInItemViews.setImageViewResource(R.id.iv_day_5,R.mipmap.alipay_ic_widget_sign_in_status_2);
            } else {
                signInItemViews.setImageViewResource(R.id.iv_day_5,R.mipmap.alipay_ic_widget_sign_in_status_3);
            }
            if (signDays >= 6) {
                signInItemViews.setTextColor(R.id.tv_day_6,InitApp.getAppContext().getResources().getColor(R.color.secondColorGray));
                signInItemViews.setTextViewText(R.id.tv_day_6,"已签");
                signInItemViews.setImageViewResource(R.id.iv_day_6,R.mipmap.alipay_ic_widget_sign_in_status_1);
            } else if (signDays == 5) {
                signInItemViews.setImageViewResource(R.id.iv_day_6,R.mipmap.alipay_ic_widget_sign_in_status_2);
            } else {
                signInItemViews.setImageViewResource(R.id.iv_day_6,R.mipmap.alipay_ic_widget_sign_in_status_3);
            }
            // Day 7 uses its own images: status_6 when done, status_5 when it is next, and
            // status_4 otherwise.
            if (signDays >= 7) {
                signInItemViews.setTextColor(R.id.tv_day_7,InitApp.getAppContext().getResources().getColor(R.color.secondColorGray));
                signInItemViews.setTextViewText(R.id.tv_day_7,"已签");
                signInItemViews.setImageViewResource(R.id.iv_day_7,R.mipmap.alipay_ic_widget_sign_in_status_6);
            } else if (signDays == 6) {
                signInItemViews.setImageViewResource(R.id.iv_day_7,R.mipmap.alipay_ic_widget_sign_in_status_5);
            } else {
                signInItemViews.setImageViewResource(R.id.iv_day_7,R.mipmap.alipay_ic_widget_sign_in_status_4);
            }
            // Tapping the header text opens CheckInDialog as an activity. NEW_TASK is needed
            // because the start comes from a widget, not an activity context. The request code 20
            // tells this PendingIntent apart from others.
            Intent openCheckInPage = new Intent(context, CheckInDialog.class);
            openCheckInPage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            signInItemViews.setOnClickPendingIntent(R.id.tv_sign_in_today, PendingIntent.getActivity(context,20,openCheckInPage,0));
            // addView appends to the children vf_layout already has, which is why updateWidget
            // always starts from a new RemoteViews.
            remoteViews.addView(R.id.vf_layout,signInItemViews);
        }

    }

    /**
     * Pin requests stay off while no sign config is available.
     */
    private static boolean isWidgetEnabled() {
        AliAwardSignConfig signConfig = AlipayTaskUtils.getSignConfig();
        if (signConfig != null) {
            return signConfig.isCreateAliWidget();
        }
        return false;
    }

    /**
     * Gives the minutes between pin requests. Without a config it is 0, which blocks only a second
     * request made in the same millisecond.
     */
    private static int getWidgetNoticeInterval() {
        AliAwardSignConfig signConfig = AlipayTaskUtils.getSignConfig();
        if (signConfig != null) {
            return signConfig.getWidgetNoticeInterval();
        }
        return 0;
    }

    /**
     * True only when the config's condition list contains this type; a null config or a null list
     * gives false.
     */
    private static boolean isWidgetEffective(int type) {
        AliAwardSignConfig signConfig = AlipayTaskUtils.getSignConfig();
        if (signConfig != null && signConfig.getWidgetEffectiveCondition() != null) {
            return signConfig.getWidgetEffectiveCondition().contains(type);
        }
        return false;
    }
}
