/*
 * Keeps the home-screen widget for WidgetWifiCommonProvider refreshed and lets the app ask the
 * launcher to pin it. startPolling subscribes an Rx interval that ticks at once and then every 10
 * seconds on the main thread. On each tick, TimerObserver checks that the screen is interactive
 * and the keyguard is not restricting input, then calls refreshBattery, which rebuilds the
 * widget's RemoteViews with three click targets. The subscription's Disposable is kept in
 * intervalDisposable, and startPolling reads it so that only one interval runs while that one is
 * live.
 */
package xxx.widget

import android.app.KeyguardManager
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.BatteryManager
import android.os.Build
import android.os.Environment
import android.os.PowerManager
import android.os.StatFs
import android.widget.RemoteViews
import android.clear.master.R

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.obrinex.fraud.report.EventReporter
import com.obrinex.fraud.InitApp
import com.obrinex.fraud.bean.NoticeBean

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.text.DecimalFormat
import java.util.Objects
import java.util.concurrent.TimeUnit

import xxx.app.activity.MindClearActivity

object WifiWidgetHelper {
    const val TAG = "O\u03bfo\u03bfO"



    /**
     * Set only from TimerObserver.onSubscribe; null or disposed means no poll is running, so the
     * next startPolling subscribes again.
     */
    private var intervalDisposable: Disposable? = null


    /**
     * Returns false when InitApp has no instance, so onTick treats a missing app as not locked and
     * goes on to refresh.
     */
    private fun isKeyguardRestricted(): Boolean {

        val app = InitApp.getInstance() ?: return false

        // requireNonNull throws a NullPointerException with this message when the service is
        // absent, before the cast is attempted.
        val keyguardManager =
            Objects.requireNonNull(
                app.getSystemService(Context.KEYGUARD_SERVICE),
                "KeyguardManager systemService is null"
            ) as KeyguardManager

        return keyguardManager.inKeyguardRestrictedInputMode()
    }


    /**
     * Returns false when InitApp has no instance, so onTick skips that tick.
     */
    private fun isScreenInteractive(): Boolean {

        val app = InitApp.getInstance() ?: return false

        return (Objects.requireNonNull(
            app.getSystemService(Context.POWER_SERVICE),
            "PowerManager systemService is null"
        ) as PowerManager).isInteractive
    }

    /**
     * Builds a fresh RemoteViews on every call and rewires all three click targets, because
     * updateAppWidget replaces the whole view of the widget.
     */
    private fun refreshClearBoostBatteryLayout(
        context: Context,
        batteryLevel: Int, batteryState:Int
    ) {

        LogUtils.i(TAG, "refreshClearBoostBatteryLayout")

        val widgetWifiLayout = RemoteViews(context.packageName, R.layout.widget_wifi_common_layout)

        //布局整体点击
        var openIntent = Intent(InitApp.getAppContext(), MindClearActivity::class.java)
        openIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        openIntent.putExtra("small_widget", true)
        // Each click target has its own request code (4501, 4502, 4503); FLAG_UPDATE_CURRENT makes
        // later refreshes reuse the matching PendingIntent and replace its extras.
        val openClearIntent =
            PendingIntent.getActivity(context, 4501, openIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        widgetWifiLayout.setOnClickPendingIntent(
            R.id.rlt_main_layout,
            openClearIntent
        )



        //wifi测速
        val wifiIntent = buildViewIntent("clearmaster://" + InitApp.getAppContext().packageName + "/page?pageName=network_speed_measure&noticeType=small_widget")
        // Assigning flags overwrites the CLEAR_TOP|NEW_TASK set in buildViewIntent, leaving only
        // NEW_TASK.
        wifiIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        wifiIntent.putExtra("small_widget", true)
        val wifiPendingIntent =
            PendingIntent.getActivity(context, 4502, wifiIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        widgetWifiLayout.setOnClickPendingIntent(
            R.id.llt_wifi_measure,
            wifiPendingIntent
        )

        //wifi加速
        val wifiSpeedIntent = buildViewIntent("clearmaster://" + InitApp.getAppContext().packageName + "/page?pageName=network_speed_accelerate&noticeType=small_widget")
        wifiSpeedIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        wifiSpeedIntent.putExtra("small_widget", true)
        val wifiSpeedPendingIntent =
            PendingIntent.getActivity(context, 4503, wifiSpeedIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        widgetWifiLayout.setOnClickPendingIntent(
            R.id.llt_wifi_speed,
            wifiSpeedPendingIntent
        )

        // Updating by ComponentName applies the layout to every placed instance of this provider.
        val componentName = ComponentName(context, WidgetWifiCommonProvider::class.java)
        AppWidgetManager.getInstance(context).updateAppWidget(componentName, widgetWifiLayout)
    }

    private var decimalFormat: DecimalFormat = DecimalFormat("#.00")


    @JvmStatic
    fun requestPinWidget(context: Context, noticeBean: NoticeBean) : Boolean{
        // Pinning needs API 26. Below that, or when the launcher lacks support, it returns false
        // without storing a time or reporting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val appWidgetManager = AppWidgetManager.getInstance(context)
            if (appWidgetManager.isRequestPinAppWidgetSupported) {
                LogUtils.d(TAG, "isAppWidgetShow isRequestPinAppWidgetSupported")
                // Stored before the request, so it records the attempt even if the user declines
                // the pin dialog.
                SPUtils.getInstance("app_widget").put("key_last_pin_widget_time", System.currentTimeMillis())
                // The system sends this broadcast to CleanWidgetReceiver only after the widget is
                // actually pinned.
                val pinnedWidgetCallbackIntent = Intent(context, CleanWidgetReceiver::class.java)
                pinnedWidgetCallbackIntent.action = "requestPinAppWidget"
                appWidgetManager.requestPinAppWidget(
                    ComponentName(
                        context,
                        WidgetWifiCommonProvider::class.java
                    ), null, PendingIntent.getBroadcast(
                        context,
                        0,
                        pinnedWidgetCallbackIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT
                    )
                )

                val eventMap: HashMap<String, String> = HashMap()
                eventMap["widgetType"] = "WiFi小部件"
                EventReporter.TabLogger.report(
                    "report_widget_request_create",
                    eventMap
                )

                // True means the pin request was sent, not that a widget was added.
                return true
            }else{
                LogUtils.d(TAG, "isAppWidgetShow not isRequestPinAppWidgetSupported")
            }
        }
        return false
    }

    fun startPolling(noticeBean: NoticeBean) {
        // onSubscribe runs during subscribe, so intervalDisposable is set before this call
        // returns.
        if (intervalDisposable == null || intervalDisposable!!.isDisposed) {

            //轮询
            Observable.interval(0, 10000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(TimerObserver())
        }
    }


    /**
     * The interval never completes, so onComplete is never reached. An error is only logged.
     */
    class TimerObserver : Observer<Long> {
        override fun onComplete() {

        }

        override fun onSubscribe(d: Disposable) {
            setIntervalDisposable(d)
        }

        override fun onNext(t: Long) {
            onTick(t)
        }

        fun onTick(time: Long) {
            LogUtils.i(TAG, "next")

            // The screen check runs before the keyguard check. Either failing skips only this
            // tick, and polling goes on.
            if (!isScreenInteractive()) {
                LogUtils.i(TAG, "POWER_SERVICE is no Interactive")
                return
            }
            //锁屏时不刷新小部件
            if (isKeyguardRestricted()){
                LogUtils.i(TAG, "KEYGUARD_SERVICE in keyguard restricted input mode")
                return
            }

            refreshBattery(InitApp.getAppContext())
        }

        override fun onError(e: Throwable) {
            LogUtils.i(TAG, "onError = " + e.message)
        }
    }

    fun setIntervalDisposable(disposable: Disposable) {
        intervalDisposable = disposable
    }


    /**
     * Passes the storage-used percent as batteryLevel and BATTERY_PROPERTY_CAPACITY, a 0–100
     * charge percent, as batteryState.
     */
    fun refreshBattery(appContext: Context) {
        var batteryLevel = getStorageUsedPercent()
        val batteryManager = Objects.requireNonNull(
            appContext.getSystemService(Context.BATTERY_SERVICE),
            "BatteryManager systemService is null"
        ) as BatteryManager

        refreshClearBoostBatteryLayout(appContext, batteryLevel, batteryManager
            .getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY))
    }



    /**
     * buildUpon().build() yields the same parsed Uri; callers set their own flags afterwards.
     */
    private fun buildViewIntent(path: String): Intent{
        val viewIntent = Intent("android.intent.action.VIEW")
        viewIntent.data = Uri.parse(path).buildUpon().build()
        viewIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
        return viewIntent
    }

    /**
     * Example: 64,000,000,000 total bytes and 4,000,000 free blocks of 4096 bytes gives
     * 16,384,000,000 free, so (64e9 − 16.384e9) / 64e9 × 100 = 74.4, which truncates to 74.
     */
    fun getStorageUsedPercent(): Int {
        val path = Environment.getExternalStorageDirectory().path
        val fs = StatFs(path)
        val blocksize = fs.getBlockSizeLong()
        val totalSize = fs.getTotalBytes()
        val availableSize = fs.getFreeBlocksLong() * blocksize
        // Multiplying by 1.0f makes the division float; integer division would give 0 for any
        // value below full. A zero total gives NaN here, which toInt turns into 0.
        val percent = (totalSize - availableSize) * 1.0f / totalSize * 100.0f
        return percent.toInt()
    }

}
