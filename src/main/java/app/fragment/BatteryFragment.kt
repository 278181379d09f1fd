/*
 * Drives a battery screen: initView binds the views, registers a receiver for
 * ACTION_BATTERY_CHANGED and wires debounced clicks that open activities or deep links. Each
 * battery intent, whether the sticky one returned at registration or a later broadcast, goes
 * through updateBatteryUi. That method parses the intent into the level, temperature, voltage and
 * charging fields, then picks the battery image, the estimated runtime and the main button style.
 * Card texts are redrawn in onResume from isRecentlyCleaned, which compares a per-clean-type
 * timestamp stored in SharedPreferences with the configured reset duration. The receiver
 * registered in initView stays registered until onDestroy removes it.
 */
package app.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.yoctsxi.axkc.R
import dramerix.a.activity.BatteryChargeActivity
import dramerix.a.activity.BatteryStatusActivity
import dramerix.a.activity.MobileInfoActivity
import dramerix.feed.fragment.BaseFragment
import coroutine.ktext.setDebouncedClickListeners
import app.utils.CleanConfigUtils
import app.utils.DeepLinkLauncher
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.hjq.shape.layout.ShapeConstraintLayout
import com.hjq.shape.layout.ShapeRelativeLayout
import com.obrinex.fraud.InitApp
import com.obrinex.fraud.bean.DeepCleanConfigBean
import com.obrinex.fraud.LogHelper.Logger
import com.obrinex.fraud.report.EventReporter
import com.obrinex.fraud.utils.CleanTypeUtils
import com.obrinex.fraud.utils.OpenUtils
import com.obrinex.fraud.widget.AnimButton
import java.util.Collections
import kotlin.math.abs
import org.libpag.PAGView

/**
 * View fields stay null until initView runs, and every later UI write goes through a safe call, so
 * a battery update that arrives before binding changes nothing on screen.
 */
class BatteryFragment : BaseFragment() {
    private var batteryTopImage: ImageView? = null
    private var hourText: TextView? = null
    private var minuteText: TextView? = null
    private var chargeButton: AnimButton? = null
    private var handAnimView: PAGView? = null

    private var temperatureLayout: ShapeConstraintLayout? = null
    private var temperatureTitle: TextView? = null
    private var temperatureSubtitle: TextView? = null
    private var temperatureButton: TextView? = null
    private var temperatureIcon: ImageView? = null

    private var powerCheckLayout: ShapeConstraintLayout? = null
    private var powerTitle: TextView? = null
    private var powerSubtitle: TextView? = null
    private var powerButton: TextView? = null
    private var powerIcon: ImageView? = null

    private var batteryLossLayout: ShapeConstraintLayout? = null
    private var batteryLossTitle: TextView? = null
    private var batteryLossSubtitle: TextView? = null
    private var batteryLossButton: TextView? = null
    private var batteryLossIcon: ImageView? = null

    private var batteryHealthLayout: ShapeRelativeLayout? = null
    private var batteryChargeLayout: ShapeRelativeLayout? = null
    private var mobileInfoLayout: ShapeRelativeLayout? = null

    private var temperatureCardLayout: ShapeConstraintLayout? = null
    private var powerCheckClickLayout: ShapeConstraintLayout? = null
    private var batteryLossClickLayout: ShapeConstraintLayout? = null

    /**
     * Snapshot of the latest battery intent. batteryLevel is a percent capped at 100, or 0 or
     * below when unknown; temperature is in whole degrees Celsius; voltage is the raw extra, in
     * millivolts.
     */
    private var batteryLevel = 0
    private var temperature = 0
    private var voltage = 0
    private var charging = false
    override fun getLayoutId(): Int {
        return R.layout.fragment_home_dddccr
    }


    /**
     * Only battery-change intents are handled, and any exception raised while updating the UI is
     * swallowed so a failed redraw cannot escape onReceive.
     */
    private val batteryReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            try {
                if (Intent.ACTION_BATTERY_CHANGED == intent.action) {
                    updateBatteryUi(intent)
                }
            } catch (ignore: Exception) {
            }
        }
    }


    override fun initView(parent: View) {
        // A missing id makes findViewById return null and the non-null cast throw, so every id
        // used here must exist in the layout.
        batteryTopImage = parent.findViewById<View>(R.id.img_battery_top_view) as ImageView
        hourText = parent.findViewById<View>(R.id.tv_hour) as TextView
        minuteText = parent.findViewById<View>(R.id.tv_minute) as TextView
        chargeButton = parent.findViewById<View>(R.id.shape_tv_btn_view) as AnimButton
        handAnimView = parent.findViewById<View>(R.id.pag_view_hand) as PAGView

        temperatureLayout = parent.findViewById<View>(R.id.cl_battery_temperature) as ShapeConstraintLayout
        temperatureTitle = parent.findViewById<View>(R.id.tv_temperature_title) as TextView
        temperatureSubtitle = parent.findViewById<View>(R.id.tv_temperature_subtitle) as TextView
        temperatureIcon = parent.findViewById<View>(R.id.iv_temperature) as ImageView
        temperatureButton = parent.findViewById<View>(R.id.tv_temperature_button) as TextView

        powerCheckLayout = parent.findViewById<View>(R.id.cl_power_check) as ShapeConstraintLayout
        powerTitle = parent.findViewById<View>(R.id.tv_power_title) as TextView
        powerSubtitle = parent.findViewById<View>(R.id.tv_power_subtitle) as TextView
        powerIcon = parent.findViewById<View>(R.id.iv_power) as ImageView
        powerButton = parent.findViewById<View>(R.id.tv_power_button) as TextView

        batteryLossLayout = parent.findViewById<View>(R.id.cl_battery_loss) as ShapeConstraintLayout
        batteryLossTitle = parent.findViewById<View>(R.id.tv_battery_loss_title) as TextView
        batteryLossSubtitle = parent.findViewById<View>(R.id.tv_battery_loss_subtitle) as TextView
        batteryLossIcon = parent.findViewById<View>(R.id.iv_battery_loss) as ImageView
        batteryLossButton = parent.findViewById<View>(R.id.tv_battery_loss_button) as TextView

        batteryHealthLayout = parent.findViewById<View>(R.id.shape_csl_battery_health) as ShapeRelativeLayout
        batteryChargeLayout = parent.findViewById<View>(R.id.shape_csl_battery_charge) as ShapeRelativeLayout
        mobileInfoLayout = parent.findViewById<View>(R.id.shape_csl_mobile_info) as ShapeRelativeLayout

        // These three look up the same ids as temperatureLayout, powerCheckLayout and
        // batteryLossLayout, so each pair refers to one view; the click dispatch below compares
        // against these three fields.
        temperatureCardLayout = parent.findViewById<View>(R.id.cl_battery_temperature) as ShapeConstraintLayout
        powerCheckClickLayout = parent.findViewById<View>(R.id.cl_power_check) as ShapeConstraintLayout
        batteryLossClickLayout = parent.findViewById<View>(R.id.cl_battery_loss) as ShapeConstraintLayout

        // Registration comes after all views are bound because it pushes the current battery state
        // into them at once.
        registerBatteryReceiver()

        // One lambda serves all seven views and branches on reference identity with the clicked
        // view, so each branch must compare against the same object that is passed in here.
        setDebouncedClickListeners(
            chargeButton,
            batteryHealthLayout,
            batteryChargeLayout,
            mobileInfoLayout,
            temperatureCardLayout,
            powerCheckClickLayout,
            batteryLossClickLayout
        ) {
            if (it === chargeButton) {
                // This branch opens a fixed link and does not use the DeepLinkLauncher prefix that
                // the three card branches below use.
                OpenUtils.openUrl(context, "clearmaster://__PKG_NAME__/page?pageName=power_clean")
            } else if (it === batteryHealthLayout) {
                LogUtils.d(
                    "devtrace",
                    "class = QxkcFragment,method = initView click 电池健康"
                )
                startActivity(BatteryStatusActivity::class.java)

            } else if (it === batteryChargeLayout) {
                LogUtils.d(
                    "devtrace",
                    "class = QxkcFragment,method = initView click 充电"
                )
                startActivity(BatteryChargeActivity::class.java)

            } else if (it === mobileInfoLayout) {
                LogUtils.d(
                    "devtrace",
                    "class = QxkcFragment,method = initView click 手机信息"
                )
                startActivity(MobileInfoActivity::class.java)

            } else if (it === temperatureCardLayout) {
                // Each card branch works the same way: look up a recommendation id for its clean
                // type, append it with notice_type=home_list to the deep link, open it, then
                // report the click. The id is -1 when no config matches, and an exception from
                // opening or reporting is logged instead of ending the click.
                var id = getRecommendId(CleanTypeUtils.toCleanType(101))
                var str = "&notice_type=home_list&deep_clean_recommend_id=$id"
                try {
                    OpenUtils.openUrl(
                        activity,
                        DeepLinkLauncher.deepLinkPrefix + "device_cooling&need_unlock=true" + str + "&is_detail=true"
                    )
                    // Two reporters are used: the fully qualified one records an event plus a
                    // value, and the imported EventReporter records the event with a name map.
                    com.dalrevex.clearmaster.utils.EventReporter.getInstance().reportEventWithValue(
                        activity,
                        "mind_clear_phone_cooling_click",
                        "mind_clear_grid"
                    )
                    // The anonymous HashMap subclass fills its single name entry in an init block.
                    EventReporter.reportEvent("report_home_list_click", object : HashMap<String?, String?>() {
                        init {
                            put("name", "手机降温")
                        }
                    })
                } catch (e: Exception) {
                    LogUtils.e(TAG, "startActivity Exception $e")
                }

            } else if (it === powerCheckClickLayout) {
                // Same flow for clean type 117, except that this link has no is_detail flag and
                // only the imported reporter is called.
                var id = getRecommendId(CleanTypeUtils.toCleanType(117))
                var str = "&notice_type=home_list&deep_clean_recommend_id=$id"
                try {
                    OpenUtils.openUrl(
                        activity,
                        DeepLinkLauncher.deepLinkPrefix + "power_clean&need_unlock=true" + str
                    )
                    EventReporter.reportEvent("report_home_list_click", object : HashMap<String?, String?>() {
                        init {
                            put("name", "耗电优化")
                        }
                    })
                } catch (e: Exception) {
                    LogUtils.e(TAG, "startActivity Exception $e")
                }

            } else if (it === batteryLossClickLayout) {
                // Same flow for clean type 102, reporting through both reporters like the
                // temperature card.
                var id = getRecommendId(CleanTypeUtils.toCleanType(102))
                var str = "&notice_type=home_list&deep_clean_recommend_id=$id"
                try {
                    OpenUtils.openUrl(
                        activity,
                        DeepLinkLauncher.deepLinkPrefix + "battery_protect&need_unlock=true" + str
                    )
                    com.dalrevex.clearmaster.utils.EventReporter.getInstance().reportEventWithValue(
                        activity,
                        "mind_clear_anti_power_card_click",
                        "mind_clear_grid"
                    )
                    EventReporter.reportEvent("report_home_list_click", object : HashMap<String?, String?>() {
                        init {
                            put("name", "省电")
                        }
                    })
                } catch (e: Exception) {
                    LogUtils.e(TAG, "startActivity Exception $e")
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Card texts depend on how long ago each clean ran, so they are recomputed every time the
        // fragment resumes, for example after returning from a screen a card opened.
        refreshTexts()
    }

    override fun lazyLoad(isSkipAnim: Boolean) {
    }

    private fun registerBatteryReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED)
        try {
            // ACTION_BATTERY_CHANGED is a sticky broadcast, so registerReceiver returns the last
            // battery intent and the screen is filled without waiting for the next change. With a
            // null context the result is null, readBatteryIntent keeps the old fields, and the
            // initial level of 0 leads to the smallest battery image.
            updateBatteryUi(context?.registerReceiver(batteryReceiver, intentFilter))
        } catch (e: Exception) {
            Logger.logError(TAG, "registerReceiver Exception: $e")
        }
    }

    private fun readBatteryIntent(intent: Intent?) {
        // A null intent leaves all four fields unchanged instead of resetting them.
        if (intent == null) {
            return
        }
        batteryLevel = getBatteryLevel(intent)
        // EXTRA_TEMPERATURE is in tenths of a degree, so 365 becomes 36; a missing extra gives -1
        // / 10, which integer division truncates to 0.
        temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1) / 10
        voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1)
        val plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1)
        // Any other plugged value, including 0 for running on battery and -1 for a missing extra,
        // counts as not charging.
        charging = (plugged == BatteryManager.BATTERY_PLUGGED_AC
                || plugged == BatteryManager.BATTERY_PLUGGED_USB
                || plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS)
    }

    private fun updateTimeText(level: Int) {
        // Estimated runtime is 14 minutes per percent, and after a recent 117 clean a bonus of 30,
        // 20 or 10 minutes is added by level band. Example: level 50 gives 700 + 20 = 720 minutes,
        // shown as 12 and 0; level 10 gives 140 + 10 = 150, shown as 2 and 30.
        var batteryTime = level * 14
        if (isRecentlyCleaned(117)) {
            batteryTime += if (level >= 60) {
                30
            } else if (level < 20) {
                10
            } else {
                20
            }
        }
        val minutes = batteryTime % 60
        val hours = batteryTime / 60
        hourText?.text = hours.toString()
        minuteText?.text = minutes.toString()
    }

    /**
     * Computes the percent as level * 100 / scale, so level 3 with scale 5 gives 60. A missing
     * extra or a result of 0 or below falls back to BatteryManager's capacity property, and the
     * result is capped at 100. A null intent returns -1 without trying the fallback.
     */
    fun getBatteryLevel(batteryIntent: Intent?): Int {
        if (batteryIntent == null) {
            return -1
        }
        val level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
        val scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
        var batteryLevel = -1
        if (level >= 0 && scale > 0) {
            batteryLevel = level * 100 / scale
        }
        // A real 0% reading also takes this path, since the check cannot tell it apart from a
        // missing value; an exception from the service keeps the value computed above.
        if (batteryLevel <= 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                val batteryService =
                    InitApp.getAppContext().getSystemService(Context.BATTERY_SERVICE) as BatteryManager
                batteryLevel =
                    batteryService.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
            } catch (ignore: Exception) {
            }
        }
        return Math.min(100, batteryLevel)
    }

    private fun updateBatteryUi(batteryIntent: Intent?) {
        // Parsing comes first so the branches below read fresh fields; the button style depends
        // only on whether clean type 117 ran recently, not on the battery values.
        readBatteryIntent(batteryIntent)
        if (isRecentlyCleaned(117)) {
            chargeButton?.setBackgroundResource(R.drawable.bg_dddccr1)
            chargeButton?.setText("超强省电")
        } else {
            chargeButton?.setBackgroundResource(R.drawable.btn_radius_10_ff4e50_f9d423_shape)
            chargeButton?.setText("立即省电")
        }
        // Images go in 20-point bands, with separate steps at 5 and 100: 50 while charging maps to
        // charge_battery_60, and 100 maps to battery_100. When the level is unknown, the smallest
        // image is shown and the runtime text keeps its previous value.
        if (batteryLevel > 0) {
            batteryTopImage?.let {
                val resId = if (charging) {
                    when {
                        batteryLevel <= 5 -> R.drawable.charge_battery_5
                        batteryLevel <= 20 -> R.drawable.charge_battery_20
                        batteryLevel <= 40 -> R.drawable.charge_battery_40
                        batteryLevel <= 60 -> R.drawable.charge_battery_60
                        batteryLevel <= 80 -> R.drawable.charge_battery_80
                        batteryLevel <= 99 -> R.drawable.charge_battery_99
                        else -> R.drawable.charge_battery_100
                    }
                } else {
                    when {
                        batteryLevel <= 5 -> R.drawable.battery_5
                        batteryLevel <= 20 -> R.drawable.battery_20
                        batteryLevel <= 40 -> R.drawable.battery_40
                        batteryLevel <= 60 -> R.drawable.battery_60
                        batteryLevel <= 80 -> R.drawable.battery_80
                        batteryLevel <= 99 -> R.drawable.battery_99
                        else -> R.drawable.battery_100
                    }
                }
                it.setImageResource(resId)
            }
            updateTimeText(batteryLevel)
        } else {
            batteryTopImage?.setImageResource(R.drawable.battery_5)
        }
    }

    /**
     * Each card switches between two text sets depending on its own clean type: 101 for
     * temperature, 117 for power use and 102 for battery loss.
     */
    private fun refreshTexts() {
        updateTemperatureTexts()
        updatePowerTexts()
        updateBatteryLossTexts()
    }

    private fun updateTemperatureTexts() {
        if (isRecentlyCleaned(101)) {
            temperatureTitle?.text = "手机降温"
            temperatureSubtitle?.text = "持续降温中..."
            temperatureButton?.text = "再次降温"
        } else {
            temperatureTitle?.text = "电池高温"
            temperatureSubtitle?.text = "温度高达60℃"
            temperatureButton?.text = "立即降温"
        }
    }

    private fun updatePowerTexts() {
        if (isRecentlyCleaned(117)) {
            powerTitle?.text = "耗电优化"
            powerSubtitle?.text = "耗电检测已优化"
            powerButton?.text = "再次检测"
        } else {
            powerTitle?.text = "耗电检测"
            powerSubtitle?.text = "有8个应用耗电"
            powerButton?.text = "立即优化"
        }
    }

    private fun updateBatteryLossTexts() {
        if (isRecentlyCleaned(102)) {
            batteryLossTitle?.text = "电池保护"
            batteryLossSubtitle?.text = "已修复持续保护中..."
            batteryLossButton?.text = "持续保护"
        } else {
            batteryLossTitle?.text = "电池损耗"
            batteryLossSubtitle?.text = "有6个应用电池损耗  "
            batteryLossButton?.text = "立即修复"
        }
    }

    // Picks the id of the highest-priority deep clean config whose effective progress covers the clean type
    private fun getRecommendId(cleanType: Int): Int {
        // Sorting reorders the list object returned by deepCleanConfig, ascending by priorLevel,
        // so lower values are checked first; a null or empty config goes straight to -1.
        val list = CleanConfigUtils.getInstance().deepCleanConfig
        if (list != null && list.size != 0) {
            Collections.sort(list) { bean1: DeepCleanConfigBean, bean2: DeepCleanConfigBean ->
                bean1.priorLevel - bean2.priorLevel
            }
            for (bean in list) {
                // A bean qualifies only when its effectiveProgress includes the requested type,
                // isInInterval does not accept its own cleanType, and that type differs from the
                // requested one; a null effectiveProgress never qualifies.
                if (bean.effectiveProgress?.contains(cleanType) == true
                    && !CleanTypeUtils.isInInterval(bean.cleanType, null)
                    && bean.cleanType != cleanType
                ) {
                    return bean.id
                }
            }
        }
        return -1
    }

    companion object {
        fun isRecentlyCleaned(cleanType: Int): Boolean {
            // abs makes a stored time in the future count as recent too, as long as it lies inside
            // the window. Never-cleaned types read 0, so the difference is the whole epoch time in
            // milliseconds, and the result is false unless functionResetDuration exceeds that.
            // Example: a clean 10 minutes ago is 600000 ms, which is recent under a 1800000 ms
            // window.
            return abs(System.currentTimeMillis() - getLastCleanTime(cleanType)) < CleanConfigUtils.getInstance()
                .functionResetDuration
        }

        fun getLastCleanTime(cleanType: Int): Long {
            // Timestamps are stored in the clear_list preferences under last_clear_time_ plus the
            // type, such as last_clear_time_117; 0 means no clean was recorded.
            return SPUtils.getInstance("clear_list").getLong("last_clear_time_$cleanType", 0L)
        }
    }

    /**
     * Emptied whenever the view is destroyed, so views from a torn-down hierarchy are not kept in
     * this map.
     */
    var viewCache: MutableMap<Int?, View?> = mutableMapOf()
    fun clearViewCache() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    // initView registers once per instance (BaseFragment keeps the root), so the receiver is
    // released with the fragment, not with its view.
    override fun onDestroy() {
        try {
            // unregisterReceiver throws if this receiver is not registered, for example when the
            // context was null during registration; the catch logs that case, and a null context
            // skips the call.
            context?.unregisterReceiver(batteryReceiver)
        } catch (e: Exception) {
            Logger.logError(TAG, "unregisterReceiver Exception: $e")
        }
        super.onDestroy()
    }
}
