package dramerix.widget;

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

import app.utils.CleanConfigUtils;

import com.blankj.utilcode.util.SPUtils;
import com.toast.compat.util.ToastUtils2;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.bean.WidgetConfigBean;
import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.utils.ConfigUtils;
import com.obrinex.fraud.utils.RandomUtils;
import com.dalrevex.clearmaster.utils.LogUtils2;
import com.vallaria.yoyoplat.util.DisplayUtil;

/**
 * Every field is static because the framework creates a new provider instance for each broadcast.
 * State is shared by all placed widgets and by the static helpers called from CleanWidgetReceiver,
 * and it lives only as long as the process.
 */
public class CleanWidgetProvider extends AppWidgetProvider {

    private static long lastClickTime;

    public static int currentProgress;
    public static boolean isUpdating;
    public static int targetProgress;
    public static int displayProgress;

    public static RemoteViews remoteViews;
    public static boolean isWidgetCreated;
    public static Paint paint;
    public static int iconSize;
    public static int progressStrokeWidth;
    public static int backgroundStrokeWidth;
    public static Bitmap iconBitmap;
    public static SweepGradient sweepGradient;
    public static Canvas canvas;
    public static int tickCount;
    public static RectF arcRect;

    private final static String TAG = "CleanWidgetProvider";

    /**
     * Builds the shared stroke paint: round caps, anti-aliased. Its width starts at
     * progressStrokeWidth, which is 0 until initWidget has run.
     */
    public static Paint createPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(progressStrokeWidth);
        return paint;
    }

    private static RemoteViews createRemoteViews(Context context) {
        RemoteViews views = new RemoteViews(context.getPackageName(),
                R.layout.widget_clean_layout);
        Intent intent = new Intent(context, CleanWidgetReceiver.class);
        intent.setAction("clickWidget");
        views.setOnClickPendingIntent(R.id.ll_content, PendingIntent
                .getBroadcast(context, 0, intent, 0));
        return views;
    }

    static {
        // The 40dp icon bitmap is made once at class load and redrawn in place for every frame.
        iconSize = DisplayUtil.dpToPx(InitApp.getAppContext(), 40);
        iconBitmap = Bitmap.createBitmap(iconSize, iconSize,
                Bitmap.Config.ARGB_8888);
    }

    /**
     * Draws one frame (grey background ring plus a gradient arc of progress percent) and pushes it
     * to every placed widget. Does nothing but log until initWidget has built remoteViews. Errors
     * are printed and swallowed so an animation step never throws.
     */
    public static void update(Context context, int progress) {
        synchronized (CleanWidgetProvider.class) {
            try {
                if (remoteViews != null) {
                    remoteViews = createRemoteViews(context);
                    canvas = new Canvas(iconBitmap);
                    if (paint == null) {
                        paint = createPaint();
                    }
                    paint.setShader(null);
                    paint.setStrokeWidth(backgroundStrokeWidth);
                    paint.setColor(Color.parseColor("#DEE3E0"));
                    canvas.drawCircle(iconSize / 2, iconSize / 2,
                            (iconSize - backgroundStrokeWidth) / 2 - DisplayUtil.dpToPx(InitApp.getAppContext(),
                                    2), paint);

                    remoteViews.setTextViewText(R.id.widget_title,
                            progress + "%");

                    // Above 60 the arc and label turn orange/red; otherwise green/blue.
                    int[] colors = new int[]{
                            Color.parseColor(progress > 60 ? "#faa357" : "#47f87b"),
                            Color.parseColor(progress > 60 ? "#fd6356" : "#006FE4"),
                    };
                    sweepGradient = new SweepGradient(iconSize / 2,
                            iconSize / 2, colors, null);
                    paint.setShader(sweepGradient);
                    paint.setStrokeWidth(progressStrokeWidth);

                    remoteViews.setTextColor(R.id.widget_title, Color.parseColor(progress > 60 ? "#FD6456" : "#24A495"));

                    // Rotating by -90 about the centre moves angle 0 to twelve o'clock, so the arc
                    // grows clockwise from the top.
                    canvas.rotate(-90, iconSize / 2, iconSize / 2);
                    // Sweep is 3.6 degrees per percent, so 100 gives a full 360 and 50 gives 180.
                    canvas.drawArc(arcRect, 0, 3.6f * progress, false, paint);
                    remoteViews.setImageViewBitmap(R.id.widget_img, iconBitmap);
                    AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                    appWidgetManager.updateAppWidget(new ComponentName(context,
                            CleanWidgetProvider.class), remoteViews);
                } else {
                    LogUtils2.logDebug(TAG, "updateAnim sRemoteViews is null");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs one full animation from the current value down to 0 and back up to progress. Calls made
     * while an animation is running are only logged.
     */
    public static void startAnimation(Context context, int progress) {
        synchronized (CleanWidgetProvider.class) {
            LogUtils2.logDebug(TAG, "updateAnim progress = " + progress);
            if (!isUpdating) {
                synchronized (CleanWidgetProvider.class) {
                    if (!isUpdating) {
                        if (remoteViews == null) {
                            initWidget(context);
                        }
                        // 按钮快捷按钮防抖优化
                        // 设置的防抖时长为0 表示不进行防抖   防抖 -> 进行flow吐司提示
                        if (currentProgress > 0 && targetProgress > 0) {
                            // Unit is minutes. It defaults to 1 when there is no config, and 0 or
                            // less turns throttling off.
                            int quicklyIconResetInterval = 1;//分钟
                            WidgetConfigBean widgetConfigBean = ConfigUtils.getInstance().getWidgetConfig();
                            if (widgetConfigBean != null) {
                                quicklyIconResetInterval = widgetConfigBean.getQuicklyIconToastResetInterval();
                            }
                            LogUtils2.logDebug(TAG, "updateAnim quicklyIconResetInterval = " + quicklyIconResetInterval);

                            if (lastClickTime == 0) {
                                lastClickTime = SPUtils.getInstance("app_widget").getLong(
                                        "widgetLastClickTime", 0);
                            }
                            // A repeat click inside the window, e.g. within 60,000 ms for 1
                            // minute, still plays the animation but ends with a fixed toast. It
                            // does not save progress or move lastClickTime. The absolute value
                            // also treats a clock set backwards as elapsed time.
                            if (quicklyIconResetInterval > 0 && lastClickTime > 0
                                    && (Math.abs(System.currentTimeMillis() - lastClickTime)
                                    < (quicklyIconResetInterval * 60 * 1000L))) {
                                // 时间范围内点击
                                // 进行清洁的动画
                                decrementProgress(context, "已经很干净啦！");
                                LogUtils2.logDebug(TAG, "updateAnim " + "在时间范围内");
                                return;
                            }
                        }
                        // Saves the requested value, not the value capped to 60 below.
                        SPUtils.getInstance("app_widget").put("key_widget_progress",
                                progress);
                        lastClickTime = System.currentTimeMillis();
                        SPUtils.getInstance("app_widget").put("widgetLastClickTime",
                                lastClickTime);

                        isUpdating = true;
                        // The end value never exceeds 60, so the orange colours only show while
                        // starting from a higher value.
                        targetProgress = progress > 60 ? 60 : progress;
                        displayProgress = currentProgress;
                        decrementProgress(context, null);
                    } else {
                        LogUtils2.logDebug(TAG, "updateAnim isUpdate");
                    }
                }
            } else {
                LogUtils2.logDebug(TAG, "updateAnim isUpdate");
            }
        }
    }

    private final static int STEP = 4;

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        // super.onReceive still dispatches to onUpdate, onDeleted and the other callbacks. The
        // checks below only track the created flag.
        String action = intent.getAction();
        LogUtils2.logDebug(TAG, "isAppWidgetShow " + "onReceive " + "action = " + action);
        if (TextUtils.equals(action, AppWidgetManager.ACTION_APPWIDGET_DELETED) ||
                TextUtils.equals(action, AppWidgetManager.ACTION_APPWIDGET_DISABLED)) {
            // DISABLED means the last instance is gone, so the flags are cleared and the removal
            // event is reported only then, not for each deletion.
            if (TextUtils.equals(action, AppWidgetManager.ACTION_APPWIDGET_DISABLED)) {
                isWidgetCreated = false;
                SPUtils.getInstance("app_widget").put("key_appwidget_add", false);
                EventReporter.report("report_widget_remove");
            }
        } else if (TextUtils.equals(action, AppWidgetManager.ACTION_APPWIDGET_ENABLED) ||
                TextUtils.equals(action, AppWidgetManager.ACTION_APPWIDGET_UPDATE) ||
                TextUtils.equals(action, AppWidgetManager.ACTION_APPWIDGET_ENABLED)
        || TextUtils.equals(action,AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED)) {
            if(TextUtils.equals(action, AppWidgetManager.ACTION_APPWIDGET_ENABLED)) {
                EventReporter.report("report_widget_create");
            }
            isWidgetCreated = true;
        }
    }

    /**
     * Recursive step down: by 4 above 10, then by 1. Starting at 80 it goes 76, 72 … 12, 8, 7 … 0.
     * It is clamped at 0 and then hands over to incrementProgress. Every step is pushed to the
     * widget synchronously.
     */
    public static void decrementProgress(Context context, String quicklyCleanToast) {
        if (displayProgress <= 10) {
            displayProgress--;
        } else {
            displayProgress -= STEP;
        }
        if (displayProgress < 0) {
            displayProgress = 0;
        }
        update(context, displayProgress);
        if (displayProgress <= 0) {
            displayProgress = 0;
            incrementProgress(context, quicklyCleanToast);
        } else {
            decrementProgress(context, quicklyCleanToast);
        }
    }

    /**
     * Recursive step up to targetProgress. On arrival it clears isUpdating, stores the end value
     * as currentProgress and shows the toast.
     */
    public static void incrementProgress(final Context context, String quicklyCleanToast) {
        if (displayProgress >= targetProgress) {
            isUpdating = false;
            currentProgress = targetProgress;
            displayProgress = targetProgress;
            // With no preset toast the configured tips are used. __RANDOM1__ is replaced by a
            // random number only when 0 < min < max, otherwise the tips are shown as-is. Without
            // tips the default text is used.
            if (TextUtils.isEmpty(quicklyCleanToast)) {
                String showString = "已优化完成";
                WidgetConfigBean widgetConfigBean = ConfigUtils.getInstance().getWidgetConfig();
                if (widgetConfigBean != null && !TextUtils.isEmpty(widgetConfigBean.getQuicklyIconToastTips())) {
                    String quicklyIconToastTips = widgetConfigBean.getQuicklyIconToastTips();
                    int min = widgetConfigBean.getQuicklyIconToastMinValue();
                    int max = widgetConfigBean.getQuicklyIconToastMaxValue();
                    if (min > 0 && max > 0 && max > min) {
                        //满足配置 替换文案
                        showString = quicklyIconToastTips.replace("__RANDOM1__", RandomUtils.randomInt(min, max) + "");
                    } else {
                        showString = quicklyIconToastTips;
                    }
                }
                quicklyCleanToast = showString;
            }
            Toast toast = Toast.makeText(context.getApplicationContext(), quicklyCleanToast, Toast.LENGTH_SHORT);
            ToastUtils2.show(toast);
            return;
        }

        // Every tenth step jumps by STEP instead of 1. tickCount is static, so the rhythm carries
        // over between animations.
        tickCount++;
        if (tickCount >= 10) {
            displayProgress += STEP;
            tickCount = 0;
        } else {
            displayProgress++;
        }

        if (displayProgress > 100) {
            displayProgress = 100;
        }
        if (displayProgress >= targetProgress) {
            displayProgress = targetProgress;
        }

        update(context, displayProgress);
        incrementProgress(context, quicklyCleanToast);
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        LogUtils2.logDebug(TAG, "onEnabled");
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager,
                                          int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
        LogUtils2.logDebug(TAG, "onAppWidgetOptionsChanged");
    }

    @Override
    public void onRestored(Context context, int[] oldWidgetIds, int[] newWidgetIds) {
        super.onRestored(context, oldWidgetIds, newWidgetIds);
        LogUtils2.logDebug(TAG, "onRestored");
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        LogUtils2.logDebug(TAG, "onUpdate");
        initWidget(context);
    }

    /**
     * Builds the shared RemoteViews once, with a click that broadcasts "clickWidget" to
     * CleanWidgetReceiver. Sizes and the arc rectangle are recomputed on every call.
     */
    private static void initWidget(Context context) {
        try {
            if (!SPUtils.getInstance("app_widget").getBoolean("key_appwidget_add", false)) {
                SPUtils.getInstance("app_widget").put("key_appwidget_add", true);
            }
            isWidgetCreated = true;
            if (remoteViews == null) {
                remoteViews = createRemoteViews(context);
            }
            iconSize = DisplayUtil.dpToPx(InitApp.getAppContext(), 40);
            progressStrokeWidth = DisplayUtil.dpToPx(InitApp.getAppContext(), 4);
            backgroundStrokeWidth = DisplayUtil.dpToPx(InitApp.getAppContext(), 5);
            int bgRrogress = DisplayUtil.dpToPx(InitApp.getAppContext(), 3);
            paint = createPaint();
            // The arc is inset by half the stroke plus 3dp so the stroke stays inside the bitmap.
            // At 3 px per dp: iconSize 120, stroke 12, inset 6 + 9 = 15, giving a rect of 15..105.
            arcRect = new RectF(progressStrokeWidth / 2 + bgRrogress, progressStrokeWidth / 2 + bgRrogress,
                    iconSize - progressStrokeWidth / 2 - bgRrogress,
                    iconSize - progressStrokeWidth / 2 - bgRrogress);

            // 0 means "not loaded yet", so a fresh process reads the saved value and falls back to
            // 80.
            if (currentProgress == 0) {
                currentProgress = SPUtils.getInstance("app_widget").getInt("key_widget_progress",
                        80);
            }

            if (lastClickTime == 0) {
                lastClickTime = SPUtils.getInstance("app_widget").getLong(
                        "widgetLastClickTime", 0);
            }
            // Once the reset duration has passed since the last click, the ring goes back to 80
            // and that value is saved.
            if (Math.abs(System.currentTimeMillis() - lastClickTime) > CleanConfigUtils.getInstance().getFunctionResetDuration()) {
                currentProgress = 80;
                SPUtils.getInstance("app_widget").put("key_widget_progress", currentProgress);
            }
            LogUtils2.logDebug(TAG, "init currentProgress = " + currentProgress);
            update(context, currentProgress);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        LogUtils2.logDebug(TAG, "onDeleted");
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        LogUtils2.logDebug(TAG, "onDisabled");
    }

    /**
     * Asks the launcher to pin the widget, on API 26 and later only. It requires that widgetType
     * is listed in the config, that no request was made in the last 24 h (86,400,000 ms) and that
     * the widget is not marked as added. Returns true only when a request was sent.
     */
    public static boolean requestPinAppWidgetIfNeeded(Context context, int widgetType) {
        try {
            LogUtils2.logDebug(TAG, "requestPinAppWidgetIfNeed type = " + widgetType
                    + ", isCreated = " + isWidgetCreated);
            if (!isWidgetCreated && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                WidgetConfigBean widgetConfigBean = ConfigUtils.getInstance().getWidgetConfig();
                if (widgetConfigBean == null || widgetConfigBean.getEffectiveWays() == null || !widgetConfigBean.getEffectiveWays().contains(widgetType)) {
                    LogUtils2.logDebug(TAG, "isAppWidgetShow " + "not contains this type");
                } else {
                    long lastRequestPinWidgetTime = SPUtils.getInstance("app_widget")
                            .getLong("key_last_pin_widget_time", 0);
                    if (Math.abs(System.currentTimeMillis() - lastRequestPinWidgetTime) >
                            24 * 60 * 60 * 1000) {
                        boolean isHasAdd = SPUtils.getInstance("app_widget").getBoolean("key_appwidget_add", false);
                        if (isHasAdd) {
                            return false;
                        }
                        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance
                                (context);
                        if (appWidgetManager.isRequestPinAppWidgetSupported()) {
                            LogUtils2.logDebug(TAG, "isAppWidgetShow " +
                                    "isRequestPinAppWidgetSupported");
                            // The time is saved before asking, so the 24 h gap applies even if the
                            // user declines.
                            SPUtils.getInstance("app_widget").put("key_last_pin_widget_time",
                                    System.currentTimeMillis());
                            Intent intent = new Intent(context, CleanWidgetReceiver.class);
                            intent.setAction("requestPinAppWidget");
                            appWidgetManager.requestPinAppWidget(new ComponentName(context, CleanWidgetProvider.class), null, PendingIntent
                                    .getBroadcast(context, 0, intent, PendingIntent
                                            .FLAG_UPDATE_CURRENT));
                            EventReporter.report("report_widget_request_create");
                            return true;
                        } else {
                            LogUtils2.logDebug(TAG, "isAppWidgetShow " +
                                    "not isRequestPinAppWidgetSupported");
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtils2.logDebug(TAG, "isAppWidgetShow " + "Exception: " + e);
        }

        return false;
    }
}
