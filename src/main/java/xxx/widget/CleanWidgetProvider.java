/*
 * Drives a home-screen widget that shows a circular progress ring with a percentage, all through
 * static state shared by every provider instance. onUpdate, and animateProgress when no views
 * exist yet, call initWidget, which sizes the ring, restores the saved progress and draws it.
 * animateProgress runs the ring down to 0 and back up to a capped target, redrawing through update
 * at each step, then shows a toast. onReceive tracks whether the widget is on screen, and
 * requestPinWidget asks the launcher to pin it at most once a day.
 */
package xxx.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RemoteViews;
import android.widget.Toast;
import android.yoctsxi.axkc.R;

import com.blankj.utilcode.util.SPUtils;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.ReportUtils;
import com.obrinex.fraud.bean.WidgetConfigBean;
import com.obrinex.fraud.utils.ConfigUtils;
import com.obrinex.fraud.utils.RandomUtils;
import com.toast.safe.util.ToastHelper;
import com.dalrevex.clearmaster.utils.LogUtils2;
import com.vallaria.yoyoplat.util.DensityUtil;

import xxx.utils.GuideConfigManager;

public class CleanWidgetProvider extends AppWidgetProvider {

    /**
     * Null until initWidget runs; update draws only when it is non-null and replaces it with a
     * fresh copy each time.
     */
    public static RemoteViews remoteViews;
    public static Canvas canvas;
    public static SweepGradient sweepGradient;
    public static RectF arcBounds;
    public static Paint arcPaint;
    public static int bitmapSize;
    public static int strokeWidth;
    public static int trackStrokeWidth;
    /**
     * Ring value at rest, saved under key_widget_progress. 0 means not yet loaded, so initWidget
     * reads the saved value, defaulting to 80.
     */
    public static int currentProgress;
    public static Bitmap progressBitmap;
    /**
     * True while an animation runs; animateProgress returns at once while it is set, and
     * incrementProgress clears it on reaching the target.
     */
    public static boolean isUpdating;
    /**
     * Value drawn at each animation step.
     */
    public static int animatedProgress;
    public static boolean widgetCreated;
    /**
     * Counts rising steps; it is never reset between animations, and every tenth step jumps by 4.
     */
    public static int stepCounter;
    /**
     * End value of the rising phase, capped at 60 by animateProgress.
     */
    public static int targetProgress;
    static {
        bitmapSize = DensityUtil.dp2px(InitApp.getAppContext(), 40);
        // Every update draws into this one bitmap, created here once.
        progressBitmap = Bitmap.createBitmap(bitmapSize, bitmapSize, Bitmap.Config.ARGB_8888);
    }
    /**
     * Time in ms of the last accepted animateProgress. 0 means not yet read, so it is loaded from
     * widgetLastClickTime in the app_widget prefs.
     */
    private static long lastClickTime;

    private static RemoteViews createRemoteViews(Context context) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_clean_layout);
        Intent intent = new Intent(context, CleanWidgetReceiver.class);
        intent.setAction("clickWidget");
        // A tap on ll_content broadcasts clickWidget to CleanWidgetReceiver.
        views.setOnClickPendingIntent(R.id.ll_content, PendingIntent.getBroadcast(context, 0, intent, 0));
        return views;
    }

    /**
     * Reads strokeWidth at call time, which is why initWidget sets the widths before calling it.
     */
    public static Paint createArcPaint() {
        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setDither(true);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setStrokeWidth(strokeWidth);
        return arcPaint;
    }

    /**
     * Redraws the ring into the shared bitmap and pushes fresh RemoteViews to every instance of
     * this provider. It does nothing when initWidget has not built remoteViews, and prints and
     * swallows any exception.
     */
    public static synchronized void update(Context context, int progress) {
        synchronized (CleanWidgetProvider.class) {
            try {
                if (remoteViews != null) {
                    remoteViews = createRemoteViews(context);
                    canvas = new Canvas(progressBitmap);
                    if (arcPaint == null) {
                        arcPaint = createArcPaint();
                    }
                    arcPaint.setShader(null);
                    arcPaint.setStrokeWidth(trackStrokeWidth);
                    arcPaint.setColor(Color.parseColor("#DEE3E0"));
                    // Grey track radius is half of bitmapSize minus the track width, less 2 dp. At
                    // density 2, 40 dp is 80 px and the track is 10 px, so the radius is
                    // (80-10)/2-4 = 31 px.
                    canvas.drawCircle(bitmapSize / 2, bitmapSize / 2, (bitmapSize - trackStrokeWidth) / 2 - DensityUtil.dp2px(InitApp.getAppContext(), 2), arcPaint);
                    remoteViews.setTextViewText(R.id.widget_title, progress + "%");
                    // Above 60 the gradient and the text use the warm colour pair; at 60 or below
                    // they use the cool pair.
                    sweepGradient = new SweepGradient(bitmapSize / 2, bitmapSize / 2, new int[]{Color.parseColor(progress > 60 ? "#faa357" : "#47f87b"), Color.parseColor(progress > 60 ? "#fd6356" : "#006FE4")}, null);
                    arcPaint.setShader(sweepGradient);
                    arcPaint.setStrokeWidth(strokeWidth);
                    remoteViews.setTextColor(R.id.widget_title, Color.parseColor(progress > 60 ? "#FD6456" : "#24A495"));
                    // Rotating the fresh canvas moves angle 0 to the top, so the arc starts at 12
                    // o'clock.
                    canvas.rotate(-90, bitmapSize / 2, bitmapSize / 2); //从负90度开始画
                    // Sweeps 3.6 degrees per percent, so 60 gives 216 degrees.
                    canvas.drawArc(arcBounds, 0, 3.6f * progress, false, arcPaint);
                    remoteViews.setImageViewBitmap(R.id.widget_img, progressBitmap);
                    // 将 RemoteViews 与 AppWidgetManager 关联起来进行更新
                    AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                    ComponentName componentName = new ComponentName(context, CleanWidgetProvider.class);
                    appWidgetManager.updateAppWidget(componentName, remoteViews);
                } else {
                    LogUtils2.log("CleanWidgetProvider", "updateAnim sRemoteViews is null");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Saves progress, then animates from currentProgress down to 0 and up to min(progress, 60). A
     * repeat call within the configured interval saves nothing. It replays the drop and rise to
     * the current target and shows the fixed tip instead.
     */
    public static void animateProgress(Context context, int progress) {
        synchronized (CleanWidgetProvider.class) {
            LogUtils2.log("CleanWidgetProvider", "updateAnim progress = " + progress);
            if (isUpdating) {
                LogUtils2.log("CleanWidgetProvider", "updateAnim isUpdate");
                return;
            }
            synchronized (CleanWidgetProvider.class) {
                if (isUpdating) {
                    LogUtils2.log("CleanWidgetProvider", "updateAnim isUpdate");
                    return;
                }
                if (remoteViews == null) {
                    initWidget(context);
                }
                // The throttle applies only after an earlier animation has left a target above 0
                // in this process; the first call skips it.
                if (currentProgress > 0 && targetProgress > 0) {
                    //时间间隔内再次点击不保存新进度，只做提示
                    int quicklyIconResetInterval = 1;//1分钟
                    WidgetConfigBean widgetConfigBean = ConfigUtils.getInstance().getWidgetConfig();
                    if (widgetConfigBean != null) {
                        quicklyIconResetInterval = widgetConfigBean.getQuicklyIconToastResetInterval();
                    }
                    LogUtils2.log("CleanWidgetProvider", "updateAnim quicklyIconResetInterval = " + quicklyIconResetInterval);
                    if (lastClickTime == 0) {
                        lastClickTime = SPUtils.getInstance("app_widget").getLong("widgetLastClickTime", 0);
                    }
                    // An interval of 0 or less, or no recorded click, turns the throttle off.
                    if (quicklyIconResetInterval > 0 && lastClickTime > 0) {
                        //判断时间跨度
                        if (Math.abs(System.currentTimeMillis() - lastClickTime) < (quicklyIconResetInterval * (1000 * 60L))) {
                            decrementProgress(context, "已经很干净啦！");
                            LogUtils2.log("CleanWidgetProvider", "updateAnim 在时间范围内");
                            return;
                        }
                    }
                }
                SPUtils.getInstance("app_widget").put("key_widget_progress", progress);
                lastClickTime = System.currentTimeMillis();
                SPUtils.getInstance("app_widget").put("widgetLastClickTime", lastClickTime);
                isUpdating = true;
                // Progress 85 gives target 60; progress 40 gives 40.
                targetProgress = progress > 60 ? 60 : progress;
                // The drop starts from the value currently shown.
                animatedProgress = currentProgress;
                decrementProgress(context, null);
            }
        }
    }

    /**
     * Lowers animatedProgress by 4 while above 10, then by 1, clamping at 0 and redrawing after
     * each step. It recurses until 0, then hands off to incrementProgress. From 80 it shows 76, 72
     * … 12, 8, 7 … 0, all within one call chain.
     */
    public static void decrementProgress(Context context, String text) {
        if (animatedProgress > 10) {
            animatedProgress -= 4;
        } else {
            animatedProgress--;
        }
        if (animatedProgress < 0) {
            animatedProgress = 0;
        }
        update(context, animatedProgress);
        if (animatedProgress <= 0) {
            animatedProgress = 0;
            incrementProgress(context, text);
        } else {
            decrementProgress(context, text);
        }

    }

    /**
     * Raises animatedProgress by 1, or by 4 when stepCounter reaches 10, clamping to
     * targetProgress and redrawing each step. On reaching the target it clears isUpdating and
     * stores the target as currentProgress. It then toasts text if given, otherwise the configured
     * tip, otherwise the default.
     */
    public static void incrementProgress(Context context, String text) {
        if (animatedProgress >= targetProgress) {
            isUpdating = false;
            currentProgress = targetProgress;
            animatedProgress = targetProgress;
            if (TextUtils.isEmpty(text)) {
                String cleanSrc = "已优化完成";
                WidgetConfigBean widgetConfigBean = ConfigUtils.getInstance().getWidgetConfig();
                if (widgetConfigBean != null && !TextUtils.isEmpty(widgetConfigBean.getQuicklyIconToastTips())) {
                    cleanSrc = widgetConfigBean.getQuicklyIconToastTips();
                    int minValue = widgetConfigBean.getQuicklyIconToastMinValue();
                    int maxValue = widgetConfigBean.getQuicklyIconToastMaxValue();
                    if (minValue > 0 && maxValue > 0 && maxValue > minValue) {
                        // __RANDOM1__ is replaced only when both bounds are positive and max >
                        // min; otherwise the placeholder stays in the toast as written.
                        cleanSrc = cleanSrc.replace("__RANDOM1__", RandomUtils.randomInt(minValue, maxValue) + "");
                    }
                }
                ToastHelper.show(Toast.makeText(context.getApplicationContext(), cleanSrc, Toast.LENGTH_SHORT));
            } else {
                ToastHelper.show(Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT));
            }
        } else {
            stepCounter++;
            if (stepCounter >= 10) {
                animatedProgress += 4;
                stepCounter = 0;
            } else {
                animatedProgress++;
            }
            if (animatedProgress > 100) {
                animatedProgress = 100;
            }
            if (animatedProgress >= targetProgress) {
                animatedProgress = targetProgress;
            }
            update(context, animatedProgress);
            incrementProgress(context, text);
        }
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        // super first dispatches to onUpdate, onEnabled and the other callbacks; the checks below
        // then keep widgetCreated and key_appwidget_add in step with the broadcast.
        super.onReceive(context, intent);
        String action = intent.getAction();
        LogUtils2.log("CleanWidgetProvider", "isAppWidgetShow onReceive action = " + action);

        // Only the last-instance broadcast clears the added flag and is reported.
        if (TextUtils.equals(action, AppWidgetManager.ACTION_APPWIDGET_DELETED) ||
                TextUtils.equals(action, AppWidgetManager.ACTION_APPWIDGET_DISABLED)) {
            if (TextUtils.equals(action, AppWidgetManager.ACTION_APPWIDGET_DISABLED)) {
                widgetCreated = false;
                SPUtils.getInstance("app_widget").put("key_appwidget_add", false);
                ReportUtils.EventReporter.report("report_widget_remove");
            }
        } else if (TextUtils.equals(action, AppWidgetManager.ACTION_APPWIDGET_ENABLED) ||
                TextUtils.equals(action, AppWidgetManager.ACTION_APPWIDGET_UPDATE) ||
                TextUtils.equals(action, AppWidgetManager.ACTION_APPWIDGET_ENABLED) ||
                TextUtils.equals(action, AppWidgetManager.ACTION_APPWIDGET_UPDATE_OPTIONS)) {
            if (TextUtils.equals(action, AppWidgetManager.ACTION_APPWIDGET_ENABLED)) {
                ReportUtils.EventReporter.report("report_widget_create");
            }
            // Any enable, update or options broadcast marks the widget present, which makes
            // requestPinWidget return false.
            widgetCreated = true;
        }
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        LogUtils2.log("CleanWidgetProvider", "onEnabled");
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
        LogUtils2.log("CleanWidgetProvider", "onAppWidgetOptionsChanged");
    }

    @Override
    public void onRestored(Context context, int[] oldWidgetIds, int[] newWidgetIds) {
        super.onRestored(context, oldWidgetIds, newWidgetIds);
        LogUtils2.log("CleanWidgetProvider", "onRestored");
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        LogUtils2.log("CleanWidgetProvider", "onUpdate");
        initWidget(context);
    }

    /**
     * Marks the widget added, builds remoteViews once, and computes pixel sizes. It loads the
     * saved progress and last click time, then draws. Exceptions are printed and swallowed.
     */
    private static void initWidget(Context context) {
        try {
            if (!SPUtils.getInstance("app_widget").getBoolean("key_appwidget_add", false)) {
                SPUtils.getInstance("app_widget").put("key_appwidget_add", true);
            }
            widgetCreated = true;

            if (remoteViews == null) {
                remoteViews = createRemoteViews(context);
            }
            bitmapSize = DensityUtil.dp2px(InitApp.getAppContext(), 40);
            strokeWidth = DensityUtil.dp2px(InitApp.getAppContext(), 4);
            trackStrokeWidth = DensityUtil.dp2px(InitApp.getAppContext(), 5);
            int space = DensityUtil.dp2px(InitApp.getAppContext(), 3);
            arcPaint = createArcPaint();
            // Insets by half the stroke plus 3 dp so the stroke stays inside the bitmap. At
            // density 2 that is 4+6 = 10 px, giving bounds 10..70 in an 80 px bitmap.
            arcBounds = new RectF(strokeWidth / 2 + space, strokeWidth / 2 + space, bitmapSize - strokeWidth / 2 - space, bitmapSize - strokeWidth / 2 - space);
            if (currentProgress == 0) {
                currentProgress = SPUtils.getInstance("app_widget").getInt("key_widget_progress", 80);
            }
            if (lastClickTime == 0) {
                lastClickTime = SPUtils.getInstance("app_widget").getLong("widgetLastClickTime", 0);
            }
            // With no recorded click (0), the difference is the whole current time, so the reset
            // to 80 applies unless getProgressResetTime exceeds it.
            if (Math.abs(System.currentTimeMillis() - lastClickTime) > GuideConfigManager.getInstance().getProgressResetTime()) {
                currentProgress = 80;
                SPUtils.getInstance("app_widget").put("key_widget_progress", currentProgress);
            }
            LogUtils2.log("CleanWidgetProvider", "init currentProgress = " + currentProgress);
            update(context, currentProgress);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        LogUtils2.log("CleanWidgetProvider", "onDeleted");
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        LogUtils2.log("CleanWidgetProvider", "onDisabled");
    }


    /**
     * 申请添加 widget
     */
    public static boolean requestPinWidget(Context context, int type) {
        // Returns true only when a pin request was sent. That needs API 26+, no widget known
        // present, type listed in the config's effective ways, more than a day since the last
        // request, and launcher support. Every other case returns false, including an exception.
        try {
            LogUtils2.log("CleanWidgetProvider", "requestPinAppWidgetIfNeed type = " + type + ", isCreated = " + widgetCreated);
            if (!widgetCreated && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                //获取有效手段
                WidgetConfigBean widgetConfigBean = ConfigUtils.getInstance().getWidgetConfig();
                if (widgetConfigBean != null && widgetConfigBean.getEffectiveWays() != null && widgetConfigBean.getEffectiveWays().contains(type)) {
                    long lastTime = SPUtils.getInstance("app_widget").getLong("key_last_pin_widget_time", 0);
                    // 86400 * 1000 = 86,400,000 ms, one day, which fits in an int.
                    if (Math.abs(System.currentTimeMillis() - lastTime) > (86400 * 1000)) {
                        boolean isAppWidgetExist = SPUtils.getInstance("app_widget").getBoolean("key_appwidget_add", false);
                        if (isAppWidgetExist) {
                            return false;
                        }
                        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                        if (appWidgetManager.isRequestPinAppWidgetSupported()) {
                            LogUtils2.log("CleanWidgetProvider", "isAppWidgetShow isRequestPinAppWidgetSupported");
                            // Saved before the request, so the next attempt waits a full day even
                            // if the user declines.
                            SPUtils.getInstance("app_widget").put("key_last_pin_widget_time", System.currentTimeMillis());
                            Intent broadcast = new Intent(context, CleanWidgetReceiver.class);
                            broadcast.setAction("requestPinAppWidget");
                            // The launcher sends this broadcast, action requestPinAppWidget to
                            // CleanWidgetReceiver, once the widget is placed. FLAG_UPDATE_CURRENT
                            // keeps a single matching PendingIntent.
                            PendingIntent successCallback = PendingIntent.getBroadcast(context, 0, broadcast, PendingIntent.FLAG_UPDATE_CURRENT);
                            appWidgetManager.requestPinAppWidget(new ComponentName(context, CleanWidgetProvider.class), null, successCallback);
                            ReportUtils.EventReporter.report("report_widget_request_create");
                            return true;
                        }
                        LogUtils2.log("CleanWidgetProvider", "isAppWidgetShow not isRequestPinAppWidgetSupported");
                    } else {
                        return false;
                    }
                } else {
                    LogUtils2.log("CleanWidgetProvider", "isAppWidgetShow not contains this type");
                }
            }
        } catch (Exception e) {
            LogUtils2.log("CleanWidgetProvider", "isAppWidgetShow Exception: " + e);
        }
        return false;
    }
}
