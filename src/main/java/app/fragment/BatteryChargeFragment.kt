/*
 * Shows live battery status on one screen, driven by the sticky ACTION_BATTERY_CHANGED broadcast.
 * Both the initial registration and the receiver pass an intent to updateBatteryInfo, which copies
 * its extras into fields and then repaints either a charging or a discharging layout. While
 * charging, a repeating Rx timer re-animates the wave progress view to the latest level; when
 * charging stops, the timer is disposed and a scaled level is shown. The displayed current is a
 * random number, and the speed label depends on a clear time stored in preferences. The receiver
 * is registered in initView and released in onDestroy.
 */
package app.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.Build
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.yoctsxi.axkc.R
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import dramerix.feed.fragment.BaseFragment
import app.utils.CleanConfigUtils
import app.utils.TextFormatUtil
import com.blankj.utilcode.util.SPUtils
import com.hjq.shape.layout.ShapeLinearLayout
import com.hjq.shape.view.ShapeTextView
import com.obrinex.fraud.InitApp
import com.obrinex.fraud.LogHelper
import com.obrinex.fraud.utils.DensityUtils
import com.obrinex.fraud.utils.OpenUtils
import com.obrinex.fraud.utils.TimeThrottle
import com.obrinex.fraud.widget.BatteryChargingProgressView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlin.math.min

class BatteryChargeFragment : BaseFragment() {

    private var batteryLevelText: TextView? = null
    private var infoText: TextView? = null
    private var backImage: ImageView? = null
    /**
     * Set only by readBatteryExtras. Until the first intent is read, onResume and the button
     * listener treat the device as not charging.
     */
    private var charging = false

    //充电
    private var batteryButtonLayout: ShapeLinearLayout? = null
    private var lineChargingView: TextView? = null
    private var dcChargingView: ImageView? = null
    private var buttonLeftView: ImageView? = null
    private var cycleChargingView: ImageView? = null
    private var eddyChargingView: ImageView? = null
    private var batteryButtonText: ShapeTextView? = null
    private var speedText: ShapeTextView? = null
    private var temperatureText: ShapeTextView? = null
    private var voltageText: ShapeTextView? = null
    private var currentText: ShapeTextView? = null
    private var minuteText: TextView? = null
    private var hourText: TextView? = null
    /**
     * Millivolts as the extra gives them; updateBatteryInfo divides by 1000, so 4350 is shown as
     * 4.35 before formatting.
     */
    private var voltage = 0
    /**
     * Never read from the device; the receiver fills it with a random value from 23 to 256.
     */
    private var current = 0
    private var temperature = 0
    /**
     * Time of the last handled broadcast. The receiver compares against it so that current is
     * re-rolled only after a gap longer than one second.
     */
    private var lastUpdateTime = 0L
    /**
     * Zero means no charging session is being timed. It is set on the first charging update and
     * reset on any non-charging one, so timing restarts at each plug-in.
     */
    private var chargeStartTime = 0L
    /**
     * Holds 0..100, or -1 when unknown; updateBatteryInfo treats any value of zero or below as
     * unknown.
     */
    private var batteryLevel = 0

    private var progressView: BatteryChargingProgressView? = null
    /**
     * When this is non-null and not disposed, the wave timer is running. startWaveAnimation checks
     * it so that a second interval is never stacked on the first.
     */
    private var timerDisposable: Disposable? = null

    companion object {

        /**
         * initView hides the title bar unless this argument is explicitly false.
         */
        fun newInstance(isTabPaper: Boolean): Fragment {
            return BatteryChargeFragment().apply {
                arguments = Bundle().apply {
                    putBoolean("is_tab_paper", isTabPaper)
                }
            }
        }

        /**
         * abs keeps the gap positive if the clock moved backwards. A never-written time of 0 gives
         * a gap near the current epoch time, which is normally beyond the reset duration.
         */
        fun isRecentlyCleared(index: Int): Boolean {
            val time = abs(System.currentTimeMillis() - getLastClearTime(index))
            return time < CleanConfigUtils.getInstance().getFunctionResetDuration()
        }

        /**
         * Reads the "clear_list" preference file with the index appended to the key, and falls
         * back to 0 when nothing is stored.
         */
        fun getLastClearTime(index: Int): Long {
            return SPUtils.getInstance("clear_list").getLong("last_clear_time_$index", 0)
        }

    }

    private val batteryReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Any exception while parsing or repainting is swallowed, so one bad broadcast does
            // not crash the screen.
            try {
                if (Intent.ACTION_BATTERY_CHANGED == intent.action) {
                    // A new random current is drawn only after a quiet second. Broadcasts at 0 ms
                    // and 400 ms share one value; a broadcast at 1500 ms gets a new one.
                    if (abs(System.currentTimeMillis() - lastUpdateTime) > 1000) {
                        current = (23..256).random()
                    }
                    // Updated on every broadcast, including those that kept the old current.
                    lastUpdateTime = System.currentTimeMillis()
                    updateBatteryInfo(intent)
                }
            } catch (e: Exception) {
            }
        }
    }

    override fun initView(view: View) {
        // This runs before any view is looked up, so the sticky intent it applies only fills the
        // fields, and the null-checked view updates are skipped. If that intent shows charging,
        // the wave timer is already running and starts animating once progressView is assigned
        // below.
        registerBatteryReceiver()
        backImage = view.findViewById<View>(R.id.iv_back) as ImageView
        progressView = view.findViewById<View>(R.id.wave_progress) as BatteryChargingProgressView
        batteryLevelText = view.findViewById<View>(R.id.tv_battery_level) as TextView
        infoText = view.findViewById<View>(R.id.tv_info) as TextView
        hourText = view.findViewById<View>(R.id.tv_hour) as TextView
        minuteText = view.findViewById<View>(R.id.tv_minute) as TextView
        voltageText = view.findViewById<View>(R.id.shape_tv_battery_voltage_number) as ShapeTextView
        currentText = view.findViewById<View>(R.id.shape_tv_battery_current_number) as ShapeTextView
        temperatureText = view.findViewById<View>(R.id.shape_tv_battery_temperature_number) as ShapeTextView
        speedText = view.findViewById<View>(R.id.shape_tv_battery_speed_number) as ShapeTextView


        batteryButtonLayout = view.findViewById<View>(R.id.shape_llt_battery_btn) as ShapeLinearLayout
        buttonLeftView = view.findViewById<View>(R.id.img_shape_tv_battery_btn_left_view) as ImageView
        batteryButtonText = view.findViewById<View>(R.id.shape_tv_battery_btn) as ShapeTextView
        lineChargingView = view.findViewById<View>(R.id.tv_line_charging_view) as TextView
        dcChargingView = view.findViewById<View>(R.id.img_dc_charging_view) as ImageView
        cycleChargingView = view.findViewById<View>(R.id.img_cycle_charging_view) as ImageView
        eddyChargingView = view.findViewById<View>(R.id.img_eddy_charging_view) as ImageView

        val helperTipsView: ImageView = view.findViewById<View>(R.id.img_helper_tips_view) as ImageView
        val helperTipsContentLayout: ConstraintLayout =
            view.findViewById<View>(R.id.view_helper_tips_content_layout) as ConstraintLayout
        helperTipsView.setOnClickListener {
            // Taps arriving too soon after the previous one are dropped.
            if (TimeThrottle.isWithinDefaultInterval()) return@setOnClickListener
            if (helperTipsContentLayout.visibility != View.VISIBLE) {
                helperTipsContentLayout.visibility = View.VISIBLE
            } else {
                helperTipsContentLayout.visibility = View.GONE
            }
        }

        // While the tips panel is visible, any touch on the root closes it and consumes the event;
        // otherwise the touch passes on.
        view.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if (helperTipsContentLayout.visibility == View.VISIBLE) {
                    helperTipsContentLayout.visibility = View.GONE
                    return true
                }
                return false
            }
        })



        // The amplitude is a fixed 3 dp whatever the progress, and the label is always empty.
        progressView!!.setOnAnimationListener(object :
            BatteryChargingProgressView.OnAnimationListener {
            override fun getWaveAmplitude(currentFraction: Float, currentProgress: Float): Float {
                return DensityUtils.dpToPx(InitApp.appContext, 3F).toFloat()
            }

            override fun getWaveLabel(
                currentFraction: Float,
                currentProgress: Float,
                maxProgress: Float,
            ): String? {
                return ""
            }

        });

        // Opens the linked page only while charging and when not throttled; taps while discharging
        // do nothing.
        batteryButtonLayout?.setOnClickListener {
            if (charging) {
                if (!TimeThrottle.isWithinDefaultInterval()) {
                    OpenUtils.openUrl(
                        context,
                        "lockscreen://__PKG_NAME__/page?pageName=recharge_speed"
                    )
                }
            }
        }

        backImage?.setOnClickListener {
            activity?.finish()
        }

        // This is null when the fragment has no arguments, so the bar is hidden then too; only an
        // explicit false shows it.
        val isTabPaper = arguments?.getBoolean("is_tab_paper")
        view.findViewById<ViewGroup>(R.id.title_bar).visibility =
            if (isTabPaper != false) View.GONE else View.VISIBLE
    }

    /**
     * The second wave is switched on at every call, but an interval is created only if none is
     * live. The first tick comes after 10 ms and then every 2200 ms. Each tick reads batteryLevel
     * afresh, so level changes are picked up without a restart.
     */
    private fun startWaveAnimation() {
        progressView?.setDrawSecondWave(true)
        if (timerDisposable != null && !timerDisposable!!.isDisposed) return
        timerDisposable = Observable.interval(10, 2200, TimeUnit.MILLISECONDS).observeOn(
            AndroidSchedulers.mainThread()
        ).subscribe {
            progressView?.setProgressNum(batteryLevel, 2000)
        }
    }

    /**
     * The disposable is kept after disposal; because startWaveAnimation checks isDisposed, it can
     * still start a new timer.
     */
    private fun stopWaveAnimation() {
        progressView?.setDrawSecondWave(false)
        if (timerDisposable != null && !timerDisposable!!.isDisposed) {
            timerDisposable!!.dispose()
        }
        // Integer arithmetic maps 0..100 onto 10..80. For example, 80 gives 56 + 10 = 66.
        val level = batteryLevel * 7 / 10 + 10
        progressView?.setProgressNum(level, 2000)
    }

    /**
     * Because the broadcast is sticky, registerReceiver returns the current battery intent (or
     * null), so the screen has data before any new broadcast arrives.
     */
    private fun registerBatteryReceiver() {
        val receiver = IntentFilter()
        receiver.addAction(Intent.ACTION_BATTERY_CHANGED)
        try {
            updateBatteryInfo(context?.registerReceiver(batteryReceiver, receiver))
        } catch (e: Exception) {
            LogHelper.Logger.log(TAG, "registerReceiver Exception: $e")
        }

    }

    /**
     * Extras are read first, so charging and batteryLevel reflect this intent. A null intent
     * leaves the old fields in place and repaints with them.
     */
    private fun updateBatteryInfo(intent: Intent?) {
        readBatteryExtras(intent)
        progressView?.setDrawSecondWave(true)
        if (batteryLevel > 0) {
            batteryLevelText?.text = "${batteryLevel}%"
            if (charging) {
                progressView?.setWaveColor(-0x9E6D11)
                infoText?.text = "已充电"
                //小时

                if (chargeStartTime == 0L) {
                    chargeStartTime = System.currentTimeMillis()
                }
                updateChargingTime()

                voltageText?.text =
                    TextFormatUtil.formatDecimal(voltage / 1000.toDouble()) + "v"
                currentText?.text = "${(current)}mA"
                temperatureText?.text = "$temperature°C"


                //速度 快慢取决于距上次清理的时间
                if (isRecentlyCleared(124)) {
                    speedText?.text = "快"
                } else {
                    speedText?.text = "慢"
                }
                speedText?.setTextColor(resources.getColor(R.color.color_f1432b))

                batteryButtonText?.text = "充电加速"
                buttonLeftView?.visibility = View.VISIBLE
                context?.resources?.let { it1 ->
                    val colorButton = it1.getColor(R.color.color_6092f2)
                    batteryButtonLayout?.shapeDrawableBuilder?.setSolidColor(colorButton)
                        ?.intoBackground()
                }

                //DC
                dcChargingView?.setImageResource(R.drawable.img_charge_dc_charging_view_black)

                //循环
                cycleChargingView?.setImageResource(R.drawable.img_charge_cycle_charging_view_black)

                //涡流
                eddyChargingView?.setImageResource(R.drawable.img_charge_eddy_charging_view_black)

                startWaveAnimation()
            } else {
                // Clearing the start time means the next plug-in times from zero.
                chargeStartTime = 0L
                progressView?.setWaveColor(-0x12AFB0)
                infoText?.text = "已充电"
                //小时
                hourText?.text = "--"
                minuteText?.text = "--"

                voltageText?.text = "--"
                currentText?.text = "--"
                temperatureText?.text = "--"
                speedText?.text = "--"
                speedText?.setTextColor(resources.getColor(R.color.color_2139b8))

                batteryButtonText?.text = "放电中..."
                buttonLeftView?.visibility = View.GONE

                context?.resources?.let { it1 ->
                    val colorButton = it1.getColor(R.color.color_798eb7)
                    batteryButtonLayout?.shapeDrawableBuilder?.setSolidColor(colorButton)
                        ?.intoBackground()
                }

                //DC
                dcChargingView?.setImageResource(R.drawable.img_charge_dc_charging_view_grey)

                //循环
                cycleChargingView?.setImageResource(R.drawable.img_charge_cycle_charging_view_grey)

                //涡流
                eddyChargingView?.setImageResource(R.drawable.img_charge_eddy_charging_view_grey)

                stopWaveAnimation()
            }
        } else {
            // Unknown level: only the wave colour and the level label change, and every other view
            // keeps its previous state.
            progressView?.setWaveColor(-0x9E6D11)
            batteryLevelText?.text = ""
        }
    }

    /**
     * A null intent leaves every field unchanged.
     */
    private fun readBatteryExtras(intent: Intent?) {
        if (intent != null) {
            batteryLevel = getBatteryLevel(intent)
            // The extra is in tenths of a degree and integer division truncates, so 315 becomes
            // 31; a missing extra (-1) becomes 0.
            temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1) / 10
            voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1)
            val plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1)
            // Only AC, USB and wireless count as charging; a missing extra (-1) or any other plug
            // type counts as not charging.
            charging =
                plugged == BatteryManager.BATTERY_PLUGGED_AC || plugged == BatteryManager.BATTERY_PLUGGED_USB || plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS
        }
    }

    /**
     * Whole minutes since chargeStartTime are split into hours and minutes, so 125 minutes shows 2
     * and 5. With no start time, both show 0.
     */
    private fun updateChargingTime() {
        var hour = 0.toLong()
        var minute = 0.toLong()
        if (chargeStartTime > 0) {
            val diff = abs(System.currentTimeMillis() - chargeStartTime)
            val time = diff / 1000 / 60
            minute = time % 60
            hour = time / 60
        }
        hourText?.text = "$hour"
        minuteText?.text = "$minute"
    }

    private fun getBatteryLevel(intent: Intent?): Int {
        if (intent == null) return -1
        var level = -1
        val current = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
        val total = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
        // The scale guard prevents division by zero. A level of 45 on a scale of 50 gives 90.
        if (current >= 0 && total > 0) {
            level = current * 100 / total
        }

        // When the extras give 0 or nothing, the fallback reads capacity from BatteryManager. If
        // that throws, the value computed from the extras is kept.
        if (level <= 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                val batteryManager =
                    InitApp.appContext.getSystemService(Context.BATTERY_SERVICE) as BatteryManager
                level = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
            } catch (ignore: Exception) {
            }
        }
        // Caps the value at 100; -1 passes through unchanged, and updateBatteryInfo treats it as
        // unknown.
        return min(100, level)
    }

    override fun lazyLoad(visible: Boolean) {}

    protected override fun getLayoutId(): Int {
        return R.layout.fragment_zcgj_charge_layout
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // initView registers once per instance (BaseFragment keeps the root), so the receiver is
    // released with the fragment, not with its view.
    override fun onDestroy() {
        try {
            // Unregistering a receiver that was never registered throws; the exception is caught
            // and logged so that destruction continues.
            context?.unregisterReceiver(batteryReceiver)
        } catch (e: Exception) {
            LogHelper.Logger.log(TAG, "unregisterReceiver Exception: $e")
        }
        super.onDestroy()
        // The timer is disposed here as well, because stopWaveAnimation runs only on a discharging
        // update.
        if (timerDisposable != null) {
            timerDisposable?.dispose()
            timerDisposable = null
        }
    }

    override fun onResume() {
        super.onResume()
        // Only the speed label is refreshed here; every other view waits for the next broadcast.
        // While not charging, the label keeps its "--".
        if (charging) {
            //速度 快慢取决于距上次清理的时间
            if (isRecentlyCleared(124)) {
                speedText?.text = "快"
            } else {
                speedText?.text = "慢"
            }
            speedText?.setTextColor(resources.getColor(R.color.color_f1432b))
        }
    }

}
