/*
 * Keeps a WiFi home-screen widget's click targets bound, with the same timer scheme as the
 * clear-boost widget. startRefreshing subscribes an interval whose WifiTickObserver stores its
 * Disposable in refreshDisposable, and each tick calls refreshWidget only while the screen is on
 * and the keyguard does not restrict input. refreshWidget reads storage and battery figures and
 * calls refreshWifiLayout, which builds a RemoteViews with three click targets and pushes it to
 * every WidgetWifiCommonProvider instance. requestWidgetPin asks the launcher to pin that
 * provider.
 */
package dramerix.widget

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
import android.yoctsxi.axkc.R

import dramerix.a.activity.MindClearActivity

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.obrinex.fraud.InitApp
import com.obrinex.fraud.bean.NoticeBean
import com.obrinex.fraud.report.EventReporter

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.text.DecimalFormat
import java.util.Objects
import java.util.concurrent.TimeUnit

object WifiWidgetManager {

    /**
     * Handle of the running timer, set in onSubscribe; a non-null, undisposed value makes
     * startRefreshing do nothing.
     */
    private var refreshDisposable: Disposable? = null
    private var decimalFormat: DecimalFormat = DecimalFormat("#.00")


    /**
     * Reports keyguard restricted input mode; returns false without an InitApp instance and throws
     * NullPointerException if the service lookup yields null.
     */
    private val isKeyguardLocked: Boolean
        get() {
            val application = InitApp.getInstance() ?: return false
            val systemService = application.getSystemService(Context.KEYGUARD_SERVICE)
            Objects.requireNonNull(systemService, "KeyguardManager systemService is null")
            return (systemService as KeyguardManager).inKeyguardRestrictedInputMode()
        }

    /**
     * True while the device is interactive; with no InitApp instance it returns false, so
     * handleTick skips the tick.
     */
    private val isScreenOn: Boolean
        get() {
            val application = InitApp.getInstance() ?: return false
            val systemService = application.getSystemService(Context.POWER_SERVICE)
            Objects.requireNonNull(systemService, "PowerManager systemService is null")
            return (systemService as PowerManager).isInteractive
        }

    const val TAG: String = "I1I"




    /**
     * Rebuilds the widget from its layout on each call: the main layout opens MindClearActivity,
     * two areas open the network_speed_measure and network_speed_accelerate deep links, and each
     * intent carries the small_widget extra set to true.
     */
    private fun refreshWifiLayout(
        context: Context,
        storageUsage: Int,
        batteryLevel: Int,
    ) {
        LogUtils.i(TAG, "refreshClearBoostBatteryLayout")
        val remoteViews = RemoteViews(
            context.packageName,
            R.layout.widget_wifi_common_layout
        )

        // Explicit intent to MindClearActivity; NEW_TASK is needed because a PendingIntent starts
        // the activity outside any existing activity.
        val intent = Intent(InitApp.getAppContext(), MindClearActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.putExtra("small_widget", true)
        remoteViews.setOnClickPendingIntent(
            R.id.rlt_main_layout,
            PendingIntent.getActivity(
                context,
                4501,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        )
        val clearIntent = buildDeepLinkIntent(
            "clearmaster://" + InitApp.getAppContext().packageName
                    + "/page?pageName=network_speed_measure&noticeType=small_widget"
        )
        // Assigning flags drops the CLEAR_TOP flag set by buildDeepLinkIntent, as it does for
        // boostIntent below.
        clearIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        clearIntent.putExtra("small_widget", true)
        // Request codes 4501 to 4503 with FLAG_UPDATE_CURRENT keep one PendingIntent per click
        // target, updated in place on each refresh.
        remoteViews.setOnClickPendingIntent(
            R.id.llt_wifi_measure,
            PendingIntent.getActivity(
                context,
                4502,
                clearIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        )
        val boostIntent = buildDeepLinkIntent(
            "clearmaster://" + InitApp.getAppContext().packageName
                    + "/page?pageName=network_speed_accelerate&noticeType=small_widget",
        )
        boostIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        boostIntent.putExtra("small_widget", true)
        remoteViews.setOnClickPendingIntent(
            R.id.llt_wifi_speed,
            PendingIntent.getActivity(
                context,
                4503,
                boostIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        )
        val manager = AppWidgetManager.getInstance(context)
        val cn = ComponentName(
            context,
            WidgetWifiCommonProvider::class.java
        )
        manager.updateAppWidget(cn, remoteViews)
    }

    /**
     * The same pin flow as the clear-boost widget, for WidgetWifiCommonProvider: on Android 8.0+
     * with launcher support it stores the request time, requests the pin with a
     * CleanWidgetReceiver callback, reports the event with a widgetType parameter and returns
     * true. Otherwise it returns false; true means only that the request was sent.
     */
    fun requestWidgetPin(context: Context, notice: NoticeBean): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val appWidgetManager = AppWidgetManager.getInstance(context)
            if (appWidgetManager.isRequestPinAppWidgetSupported) {
                LogUtils.d(TAG, "isAppWidgetShow isRequestPinAppWidgetSupported")
                SPUtils.getInstance("app_widget")
                    .put("key_last_pin_widget_time", System.currentTimeMillis());
                val callbackIntent =
                    Intent(context, CleanWidgetReceiver::class.java).setAction("requestPinAppWidget")
                appWidgetManager.requestPinAppWidget(
                    ComponentName(
                        context,
                        WidgetWifiCommonProvider::class.java
                    ), null, PendingIntent.getBroadcast(
                        context,
                        0,
                        callbackIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT
                    )
                );
                val params = HashMap<String, String>()
                params["widgetType"] = "WiFi小部件"
                EventReporter.report("report_widget_request_create", params)
                return true;
            } else {
                LogUtils.d(TAG, "isAppWidgetShow not isRequestPinAppWidgetSupported")
            }
        }
        return false;
    }

    // Ticks every 10 seconds; each tick refreshes the widget while the screen is on and unlocked.
    fun startRefreshing(notice: NoticeBean?) {
        // Starts a timer only when none is held or the held one is disposed; the first tick comes
        // at once and ticks arrive on the main thread.
        if (refreshDisposable == null || refreshDisposable!!.isDisposed) {
            Observable.interval(0L, 10 * 1000L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(WifiTickObserver())
        }
    }

    /**
     * Passes each Long tick to handleTick and records its Disposable through setRefreshDisposable
     * when subscribed.
     */
    class WifiTickObserver : Observer<Any> {

        override fun onNext(o: Any) {
            handleTick(o as Long)
        }

        override fun onSubscribe(d: Disposable) {
            setRefreshDisposable(d)
        }

        override fun onError(e: Throwable) {
            LogUtils.i(TAG, "onError = " + e.message)
        }

        override fun onComplete() {

        }

        /**
         * Returns early while the screen is off, logs and skips while the keyguard restricts
         * input, and otherwise rebuilds the widget.
         */
        fun handleTick(count: Long) {
            LogUtils.i(TAG, "next")
            if (!isScreenOn) {
                LogUtils.i(TAG, "POWER_SERVICE is no Interactive")
                return
            }
            if (isKeyguardLocked) {
                LogUtils.i(TAG, "KEYGUARD_SERVICE in keyguard restricted input mode")
            } else {
                refreshWidget(InitApp.getAppContext())
            }
        }

    }

    fun setRefreshDisposable(d: Disposable?) {
        this.refreshDisposable = d
    }


    /**
     * Reads storage use and BatteryManager capacity, then calls refreshWifiLayout; a null battery
     * service throws NullPointerException.
     */
    fun refreshWidget(context: Context) {

        val storageUsage = storageUsagePercent

        val systemService = context.getSystemService(Context.BATTERY_SERVICE)
        Objects.requireNonNull(systemService, "BatteryManager systemService is null")
        val batteryLevel =
            (systemService as BatteryManager).getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
        refreshWifiLayout(
            context,
            storageUsage,
            batteryLevel
        )
    }

    /**
     * ACTION_VIEW intent for the deep link, with CLEAR_TOP and NEW_TASK so an existing matching
     * activity comes forward and the activities above it are finished.
     */
    private fun buildDeepLinkIntent(uri: String): Intent {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(uri).buildUpon().build()
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
        return intent
    }



    /**
     * Truncated percentage of external storage used: 32 GB total with 8 GB free gives 24 / 32 *
     * 100 = 75. A total of zero gives NaN, converted to 0.
     */
    val storageUsagePercent: Int
        get() {
            val stat = StatFs(Environment.getExternalStorageDirectory().path)
            val blockSize = stat.blockSizeLong
            val totalSize = stat.totalBytes
            val usedSize = totalSize - stat.freeBlocksLong * blockSize
            val percentage = (usedSize * 1.0f / totalSize * 100).toInt()
            return percentage
        }


}
