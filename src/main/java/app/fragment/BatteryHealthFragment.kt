/*
 * Shows a battery home screen: a battery icon and estimated remaining time taken from the system
 * battery broadcast, three feature cards whose texts switch on how recently each feature was used,
 * and shortcut tiles that open other screens or deep links. initView looks up the views, registers
 * the battery receiver and wires one debounced click handler. From then on each battery broadcast
 * runs updateBatteryInfo and then redraws the icon, time and action button, while onResume redraws
 * only the card texts. Every "recently used" check goes through the ClearHistory companion, which
 * compares a stored clear time with a configured reset window.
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
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.hjq.shape.layout.ShapeConstraintLayout
import com.hjq.shape.layout.ShapeRelativeLayout
import com.obrinex.fraud.InitApp
import com.obrinex.fraud.bean.DeepCleanConfigBean
import com.obrinex.fraud.LogHelper.Logger
import com.obrinex.fraud.report.EventReporter
import com.obrinex.fraud.utils.OpenUtils
import com.obrinex.fraud.utils.CleanTypeUtils
import com.obrinex.fraud.widget.AnimButton
import dramerix.a.activity.BatteryChargeActivity
import dramerix.a.activity.BatteryStatusActivity
import dramerix.a.activity.MobileInfoActivity
import dramerix.feed.fragment.BaseFragment
import coroutine.ktext.setDebouncedClickListeners
import app.utils.CleanConfigUtils
import app.utils.DeepLinkLauncher
import java.util.Collections
import kotlin.math.abs
import kotlin.math.min
import org.libpag.PAGView

/**
 * View fields stay null until initView runs, so every UI write uses safe calls and does nothing
 * before the view exists.
 */
class BatteryHealthFragment : BaseFragment() {
    private var batteryTopImage: ImageView? = null
    private var hourText: TextView? = null
    private var minuteText: TextView? = null
    private var actionButton: AnimButton? = null
    private var handAnimation: PAGView? = null
    private var temperatureLayout: ShapeConstraintLayout? = null
    private var temperatureTitle: TextView? = null
    private var temperatureSubtitle: TextView? = null
    private var temperatureIcon: ImageView? = null
    private var temperatureButton: TextView? = null
    private var powerCheckCard: ShapeConstraintLayout? = null
    private var powerTitle: TextView? = null
    private var powerSubtitle: TextView? = null
    private var powerIcon: ImageView? = null
    private var powerButton: TextView? = null
    private var batteryLossCard: ShapeConstraintLayout? = null
    private var batteryLossTitle: TextView? = null
    private var batteryLossSubtitle: TextView? = null
    private var batteryLossIcon: ImageView? = null
    private var batteryLossButton: TextView? = null
    private var batteryHealthLayout: ShapeRelativeLayout? = null
    private var chargeLayout: ShapeRelativeLayout? = null
    private var mobileInfoLayout: ShapeRelativeLayout? = null
    private var temperatureCard: ShapeConstraintLayout? = null
    private var powerCheckTarget: ShapeConstraintLayout? = null
    private var batteryLossLayout: ShapeConstraintLayout? = null

    /**
     * Emptied in onDestroyView; nothing else in this class adds to it.
     */
    var viewCache: MutableMap<Int, View> = LinkedHashMap<Int, View>()
    /**
     * Last values parsed from a battery intent; they keep their previous values when the intent is
     * null, and batteryLevel starts at 0, which the UI treats as an unknown level.
     */
    private var batteryLevel = 0
    private var voltage = 0
    private var temperature = 0
    private var charging = false

    /**
     * Runs on every ACTION_BATTERY_CHANGED delivery while registered; the action check ignores any
     * other intent that reaches it.
     */
    private val batteryReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Any exception while updating the UI from a broadcast is logged, and one bad intent
            // leaves the previous values on screen.
            try {
                if (Intent.ACTION_BATTERY_CHANGED == intent.action) {
                    updateBatteryUi(intent)
                }
            } catch (e: Exception) {
                Logger.e(TAG, "batteryReceiver onReceive Exception: $e")
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_home_dddccr

    /**
     * Must run before the receiver delivers anything useful, because updateBatteryUi writes into
     * the views found here.
     */
    override fun initView(root: View) {
        //头部数据展示
        batteryTopImage = root.findViewById<View>(R.id.img_battery_top_view) as ImageView
        hourText = root.findViewById<View>(R.id.tv_hour) as TextView
        minuteText = root.findViewById<View>(R.id.tv_minute) as TextView
        actionButton = root.findViewById<View>(R.id.shape_tv_btn_view) as AnimButton
        handAnimation = root.findViewById<View>(R.id.pag_view_hand) as PAGView

        // 功能展示
        temperatureLayout = root.findViewById<View>(R.id.cl_battery_temperature) as ShapeConstraintLayout
        temperatureTitle = root.findViewById<View>(R.id.tv_temperature_title) as TextView
        temperatureSubtitle = root.findViewById<View>(R.id.tv_temperature_subtitle) as TextView
        temperatureIcon = root.findViewById<View>(R.id.iv_temperature) as ImageView
        temperatureButton = root.findViewById<View>(R.id.tv_temperature_button) as TextView

        powerCheckCard = root.findViewById<View>(R.id.cl_power_check) as ShapeConstraintLayout
        powerTitle = root.findViewById<View>(R.id.tv_power_title) as TextView
        powerSubtitle = root.findViewById<View>(R.id.tv_power_subtitle) as TextView
        powerIcon = root.findViewById<View>(R.id.iv_power) as ImageView
        powerButton = root.findViewById<View>(R.id.tv_power_button) as TextView

        batteryLossCard = root.findViewById<View>(R.id.cl_battery_loss) as ShapeConstraintLayout
        batteryLossTitle = root.findViewById<View>(R.id.tv_battery_loss_title) as TextView
        batteryLossSubtitle = root.findViewById<View>(R.id.tv_battery_loss_subtitle) as TextView
        batteryLossIcon = root.findViewById<View>(R.id.iv_battery_loss) as ImageView
        batteryLossButton = root.findViewById<View>(R.id.tv_battery_loss_button) as TextView

        //底部数据展示
        batteryHealthLayout = root.findViewById<View>(R.id.shape_csl_battery_health) as ShapeRelativeLayout //电池健康
        chargeLayout = root.findViewById<View>(R.id.shape_csl_battery_charge) as ShapeRelativeLayout //充电状态
        mobileInfoLayout = root.findViewById<View>(R.id.shape_csl_mobile_info) as ShapeRelativeLayout //手机信息

        // These three ids are the same ones looked up for the card containers above, so each pair
        // of fields holds the same view; the click handler compares against this second set.
        temperatureCard = root.findViewById<View>(R.id.cl_battery_temperature) as ShapeConstraintLayout
        powerCheckTarget = root.findViewById<View>(R.id.cl_power_check) as ShapeConstraintLayout
        batteryLossLayout = root.findViewById<View>(R.id.cl_battery_loss) as ShapeConstraintLayout

        // Registering here draws the battery UI straight away from the sticky intent, before
        // onResume fills the card texts.
        registerBatteryReceiver()

        // One lambda serves all seven views and tells them apart by reference equality with the
        // stored fields; a click on any other view falls through every branch.
        setDebouncedClickListeners(
            actionButton, batteryHealthLayout, chargeLayout,
            mobileInfoLayout, temperatureCard, powerCheckTarget, batteryLossLayout
        ) { clicked: View ->
            if (clicked == actionButton) {
                OpenUtils.openUrl(
                    context,
                    "clearmaster://__PKG_NAME__/page?pageName=power_clean"
                )
            } else if (clicked == batteryHealthLayout) {
                LogUtils.d("Kestrel", "class = QxkcFragment,method = initView click 电池健康")
                startActivity(BatteryStatusActivity::class.java)
            }else if (clicked == chargeLayout) {
                LogUtils.d("Kestrel", "class = QxkcFragment,method = initView click 充电")
                startActivity(BatteryChargeActivity::class.java)
            }  else if (clicked == mobileInfoLayout) {
                LogUtils.d("Kestrel", "class = QxkcFragment,method = initView click 手机信息")
                startActivity(MobileInfoActivity::class.java)
            } else if (clicked == temperatureCard) {
                // With no matching config the id is -1, giving for example
                // "...device_cooling&need_unlock=true&notice_type=home_list&deep_clean_recommend_id=-1&is_detail=true".
                val stringBuilder = StringBuilder()
                // Builds the query suffix "&notice_type=home_list&deep_clean_recommend_id=<id>",
                // which is appended after the page name and need_unlock flag.
                stringBuilder.append("&notice_type=").append("home_list").append("&deep_clean_recommend_id=")
                    .append(findDeepCleanRecommendId(CleanTypeUtils.toCleanType(101)))
                // The try covers both the navigation and the reports, so if openUrl throws,
                // neither report is sent and the error is only logged.
                try {
                    OpenUtils.openUrl(
                        activity as Context?,
                        DeepLinkLauncher.deepLinkPrefix + "device_cooling&need_unlock=" + "true" + stringBuilder.toString() + "&is_detail=true"
                    )
                    com.dalrevex.clearmaster.utils.EventReporter.getInstance().reportEventWithValue(
                        activity as Context?,
                        "mind_clear_phone_cooling_click", "mind_clear_grid"
                    )
                    EventReporter.report(
                        "report_home_list_click",
                        object : HashMap<String, String>() {
                            init {
                                put("name", "手机降温")
                            }
                        })
                } catch (e: Exception) {
                    LogUtils.e(TAG, "startActivity Exception $e")
                }
            } else if (clicked == powerCheckTarget) {
                // Same query layout as the cooling card but looked up with purpose 117 and without
                // the is_detail flag; only one report is sent on this path.
                val stringBuilder = StringBuilder()
                stringBuilder.append("&notice_type=").append("home_list").append("&deep_clean_recommend_id=")
                    .append(findDeepCleanRecommendId(CleanTypeUtils.toCleanType(117)))
                try {
                    OpenUtils.openUrl(
                        activity as Context?,
                        DeepLinkLauncher.deepLinkPrefix + "power_clean&need_unlock=" + "true" + stringBuilder.toString()
                    )
                    EventReporter.report(
                        "report_home_list_click",
                        object : HashMap<String, String>() {
                            init {
                                put("name", "耗电优化")
                            }
                        })
                } catch (e: Exception) {
                    LogUtils.e(TAG, "startActivity Exception $e")
                }
            } else if (clicked == batteryLossLayout) {
                // Uses purpose 102 and the battery_protect page, and sends the same pair of
                // reports as the cooling card.
                val stringBuilder = StringBuilder()
                stringBuilder.append("&notice_type=").append("home_list").append("&deep_clean_recommend_id=")
                    .append(findDeepCleanRecommendId(CleanTypeUtils.toCleanType(102)))
                try {
                    OpenUtils.openUrl(
                        activity as Context?,
                        DeepLinkLauncher.deepLinkPrefix + "battery_protect&need_unlock=" + "true" + stringBuilder.toString()
                    )
                    com.dalrevex.clearmaster.utils.EventReporter.getInstance().reportEventWithValue(
                        activity as Context?,
                        "mind_clear_anti_power_card_click", "mind_clear_grid"
                    )
                    EventReporter.report(
                        "report_home_list_click",
                        object : HashMap<String, String>() {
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

    /**
     * Card texts are recomputed on every resume, so returning from a cleaning flow picks up a new
     * last-clear time; the action button text changes only on the next battery broadcast.
     */
    override fun onResume() {
        super.onResume()
        refreshAll()
    }



    /**
     * ACTION_BATTERY_CHANGED is a sticky broadcast, so registerReceiver returns the current
     * battery intent, which is drawn at once. If context is null nothing is registered and
     * updateBatteryUi gets null, which leaves the level at 0 and shows the lowest icon.
     */
    private fun registerBatteryReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED)

        try {
            val registerReceiver = context?.registerReceiver(batteryReceiver, intentFilter)
            updateBatteryUi(registerReceiver)
        } catch (e: Exception) {
            Logger.e(TAG, "registerReceiver Exception: $e")
        }
    }



    /**
     * Null input changes no field.
     */
    private fun updateBatteryInfo(intent: Intent?) {
        intent?.let {
            // 更新电池电量和状态
            batteryLevel = getBatteryLevel(intent)
            // The extra is in tenths of a degree Celsius, so 356 becomes 35; a missing extra (-1)
            // becomes 0 through integer division.
            temperature = it.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1) / 10
            voltage = it.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1)

            // Charging here means a power source is plugged in (AC, USB or wireless), read from
            // EXTRA_PLUGGED and not from the charge status; a missing extra gives -1 and so false.
            val status = it.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1)
            charging = status == BatteryManager.BATTERY_PLUGGED_AC ||
                    status == BatteryManager.BATTERY_PLUGGED_USB ||
                    status == BatteryManager.BATTERY_PLUGGED_WIRELESS

        }
    }

    /**
     * 根据电量估算剩余可用时间，并更新小时和分钟文本。
     */
    private fun updateTimeText(batteryLevel: Int) {
        // Allows 14 minutes per percent. At 50% that is 700 minutes, 11 h 40 min; if purpose 117
        // was cleared recently, 20 is added, giving 720, shown as 12 and 0.
        var totalMinutes = batteryLevel * 14
        if (isRecentlyCleared(117)) {
            // Tiers: 60% or more adds 30 minutes, under 20% adds 10, and 20–59% adds 20.
            val adjustment = when {
                batteryLevel >= 60 -> 30
                batteryLevel < 20 -> 10
                else -> 20
            }
            totalMinutes += adjustment
        }
        val minutes = totalMinutes % 60
        val hours = totalMinutes / 60

        hourText?.text = hours.toString()
        minuteText?.text = minutes.toString()
    }

    /**
     * 提取并提供电池电量百分比。
     */
    fun getBatteryLevel(batteryIntent: Intent?): Int {
       // The -1 sentinel makes updateBatteryUi take its invalid-level branch.
       if (batteryIntent == null) {
            return -1 // 如果Intent为null，直接返回
        }

        // Level is scaled to a percentage with integer division: level 45 of scale 100 gives 45,
        // and level 3 of scale 5 gives 60. A missing level or a scale of 0 or less keeps -1.
        val level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
        val scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
        var batteryLevel = -1

        // 检查 level 和 scale 是否有效
        if (level >= 0 && scale > 0) {
            batteryLevel = level * 100 / scale
        }

        // 如果计算失败（batteryLevel无效），且系统版本较高，尝试使用API获取
        if (batteryLevel <= 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                val bm = InitApp.getAppContext().getSystemService(Context.BATTERY_SERVICE) as BatteryManager
                // This reading is not clamped from below; only the cap of 100 is applied to the
                // return value.
                batteryLevel = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
            } catch (e: Exception) {
            }
        }

        // 保证电池百分比不超过100%
        return min(100, batteryLevel)
    }

    /**
     * 提取并更新电池UI：包括电量百分比、图片和剩余时间。
     */
    private fun updateBatteryUi(batteryIntent: Intent?) {
        // Must run first: the checks below read the batteryLevel and charging fields that it sets.
        updateBatteryInfo(batteryIntent)

        // 1. 获取电池电量
        val percentage = batteryLevel

        // Chooses the action button style and label from whether purpose 117, the same one the
        // power card uses, falls within the reset window.
        if (isRecentlyCleared(117)) {
            actionButton?.setBackgroundResource(R.drawable.bg_dddccr1)
            actionButton?.setText("超强省电")
        } else {
            actionButton?.setBackgroundResource(R.drawable.btn_radius_10_ff4e50_f9d423_shape)
            actionButton?.setText("立即省电")
        }

        // Only a positive level picks an icon and updates the time; otherwise the icon is set to
        // the 5% image and the hour and minute texts keep their old values.
        if (percentage > 0) {
            batteryTopImage?.let { imageView ->
                val iconResId = if (charging) {
                    // Each branch picks the first bucket whose upper bound is at least the level:
                    // 37% gives the 40 image and 100% the 100 image, with charge variants while
                    // plugged in.
                    when {
                        percentage <= 5 -> R.drawable.charge_battery_5
                        percentage <= 20 -> R.drawable.charge_battery_20
                        percentage <= 40 -> R.drawable.charge_battery_40
                        percentage <= 60 -> R.drawable.charge_battery_60
                        percentage <= 80 -> R.drawable.charge_battery_80
                        percentage <= 99 -> R.drawable.charge_battery_99
                        else -> R.drawable.charge_battery_100
                    }
                } else {
                    if (percentage <= 5) {
                        R.drawable.battery_5
                    } else {
                        when {
                            percentage <= 20 -> R.drawable.battery_20
                            percentage <= 40 -> R.drawable.battery_40
                            percentage <= 60 -> R.drawable.battery_60
                            percentage <= 80 -> R.drawable.battery_80
                            percentage <= 99 -> R.drawable.battery_99
                            else -> R.drawable.battery_100
                        }
                    }
                }

                imageView.setImageResource(iconResId)
            }
            updateTimeText(batteryLevel)
        } else {
            // 如果电量无效，设置默认状态（例如：耗尽、未知等）
            batteryTopImage?.setImageResource(R.drawable.battery_5)
        }
    }

    /**
     * Each card reads its own purpose code (101 cooling, 117 power, 102 battery loss), the same
     * codes its click branch passes to findDeepCleanRecommendId.
     */
    private fun refreshAll() {
        updateTemperatureTexts()
        updatePowerTexts()
        updateBatteryLossTexts()
    }

    private fun updateTemperatureTexts() {
        // Both branches set fixed strings; the measured temperature field is not used for this
        // card.
        if (isRecentlyCleared(101)) {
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
        if (isRecentlyCleared(117)) {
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
        if (isRecentlyCleared(102)) {
            batteryLossTitle?.text = "电池保护"
            batteryLossSubtitle?.text = "已修复持续保护中..."
            batteryLossButton?.text = "持续保护"
        } else {
            batteryLossTitle?.text = "电池损耗"
            batteryLossSubtitle?.text = "有6个应用电池损耗  "
            batteryLossButton?.text = "立即修复"
        }
    }

    /**
     * Sorts the configured list in place by ascending priorLevel, then returns the id of the first
     * entry whose effectiveProgress contains purpose, whose cleanType fails
     * CleanTypeUtils.isInInterval with a null second argument, and whose cleanType is not purpose
     * itself. It returns -1 for a null or empty list or when no entry matches. A null entry throws
     * NullPointerException.
     */
    private fun findDeepCleanRecommendId(purpose: Int): Int {
        val deepCleanConfigList: MutableList<DeepCleanConfigBean?>? = CleanConfigUtils.getInstance().deepCleanConfig
        if (deepCleanConfigList != null && !deepCleanConfigList.isEmpty()) {
            Collections.sort<DeepCleanConfigBean?>(deepCleanConfigList) { o1: DeepCleanConfigBean?, o2: DeepCleanConfigBean? -> this.compareByPriority(o1, o2) }

            for (config in deepCleanConfigList) {
                if (config!!.effectiveProgress != null && config.effectiveProgress!!.contains(purpose) && !CleanTypeUtils.isInInterval(
                        config.cleanType,
                        null
                    ) && config.cleanType != purpose
                ) {
                    // The id is converted with toInt, so a value outside the Int range wraps.
                    return config.id.toInt()
                }
            }
        }

        return -1
    }

    /**
     * Subtraction gives ascending priorLevel order; equal levels keep their relative order because
     * Collections.sort is stable. A null bean throws.
     */
    private fun compareByPriority(o1: DeepCleanConfigBean?, o2: DeepCleanConfigBean?): Int {
        return o1!!.priorLevel - o2!!.priorLevel
    }


    fun clearViewCache() {
        viewCache.clear()
    }

    override fun lazyLoad(isVisible: Boolean) {
    }

    /**
     * Runs when only the view is torn down; the battery receiver stays registered until onDestroy.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    // initView registers once per instance (BaseFragment keeps the root), so the receiver is
    // released with the fragment, not with its view.
    override fun onDestroy() {
        try {
            // Unregistering a receiver that was never registered, for example when context was
            // null in registerBatteryReceiver, throws IllegalArgumentException, which this catch
            // logs.
            context?.unregisterReceiver(batteryReceiver)
        } catch (e: Exception) {
            Logger.e(TAG, "unregisterReceiver Exception: $e")
        }
        super.onDestroy()
    }

    /**
     * Named companion, so these helpers can be called on the class without an instance, as this
     * fragment does for its buttons and cards.
     */
    companion object ClearHistory {
        fun getLastClearTime(purpose: Int): Long {
            // Reads from the "clear_list" preferences file under one key per purpose; a purpose
            // with no stored time reads as 0.
            return SPUtils.getInstance("clear_list").getLong("last_clear_time_" + purpose, 0L)
        }

        fun isRecentlyCleared(purpose: Int): Boolean {
            // abs makes a stored time in the future count as recent too. With a reset duration of
            // 3,600,000 ms and a clear 10 minutes ago, 600,000 is below the limit and the result
            // is true. A never-set time of 0 gives the full epoch milliseconds, which is recent
            // only if the duration is larger than that.
            val timeSinceClear = System.currentTimeMillis() - getLastClearTime(purpose)
            return abs(timeSinceClear) < CleanConfigUtils.getInstance().functionResetDuration
        }
    }
}
