/*
 * Shows a battery status screen. Battery level, capacity, temperature, voltage and plug state come
 * from ACTION_BATTERY_CHANGED broadcasts and are stored in fields, and refreshStatusViews then
 * redraws every text and image from those fields and from two flags read from
 * MindClearFragment.isEnabled. The receiver is registered at the start of onViewCreated, so the
 * first redraw from the sticky intent runs before any view field is set, and the ?. calls skip
 * those views. The stored values are shown by the redraw in onResume. The receiver is unregistered
 * in onDestroyView. When ExperimentConfig.variant equals 66, different drawables are used and the
 * two action rows are hidden.
 */
package xxx.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.BatteryManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.yoctsxi.axkc.R

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SpanUtils
import com.obrinex.fraud.InitApp
import com.obrinex.fraud.LogHelper.Logger
import com.obrinex.fraud.utils.OpenUtils
import com.obrinex.fraud.utils.ExperimentConfig
import com.obrinex.fraud.utils.RandomUtils
import com.obrinex.fraud.widget.AnimButton

import xxx.feed.base.BaseFragment
import xxx.utils.BatteryInfo
import xxx.utils.DimensionUtils
import xxx.utils.NumberUtils
import xxx.utils.UrlConfig

import kotlin.math.min

import org.libpag.PAGFile
import org.libpag.PAGView

class BatteryStatusFragment : BaseFragment() {
    val viewMap = mutableMapOf<Int, View>()

    /**
     * Replaced in onViewCreated by RandomUtils.randomInt(2, 6), and shown in the tip text only
     * while the flag keyed 117 is off.
     */
    private var appCount = 3
    /**
     * Derived in updateBatteryInfo with integer math, for example 4000 * 57 / 100 = 2280. It stays
     * 0 until a battery intent arrives.
     */
    private var currentCapacity = 0
    private var batteryCapacity = 0
    /**
     * Whole degrees: the raw extra is divided by 10, so 315 becomes 31. A missing extra gives -1 /
     * 10 = 0.
     */
    private var temperature = 0
    /**
     * Raw extra, shown as volts by dividing by 1000.0, so 3850 is shown as 3.85 after NumberUtils
     * formatting.
     */
    private var voltage = 0
    /**
     * True for plug values 1, 2 and 4, which are BatteryManager's AC, USB and wireless constants.
     * Any other value, including a missing extra (-1), counts as not charging.
     */
    private var charging = false

    private var titleText: TextView? = null
    private var backIcon: ImageView? = null
    private var statusIcon: ImageView? = null
    private var tipText: TextView? = null
    private var actionButton: AnimButton? = null
    private var item1Layout: ConstraintLayout? = null
    private var item2Layout: ConstraintLayout? = null

    private var item1Title: TextView? = null
    private var item1Subtitle: TextView? = null
    private var item1Button: AnimButton? = null
    private var item2Title: TextView? = null
    private var item2Subtitle: TextView? = null
    private var item2Button: AnimButton? = null

    private var item3Content: TextView? = null
    private var item3Icon: ImageView? = null
    private var item4Content: TextView? = null
    private var item4Icon: ImageView? = null
    private var item5Content: TextView? = null
    private var item5Icon: ImageView? = null
    private var chargingStatus: TextView? = null
    private var item6Icon: ImageView? = null
    private var item7Content: TextView? = null
    private var item7Icon: ImageView? = null
    private var item8Content: TextView? = null
    private var item8Icon: ImageView? = null
    private var handView: PAGView? = null

    override fun getLayoutId() = R.layout.fragment_battery_status

    override fun onViewCreated(rootView: View) {
        // Registering first means the sticky intent fills the battery fields now. Its redraw finds
        // no views yet, so the values only appear when onResume calls refreshStatusViews.
        registerBatteryReceiver()
        // Each non-null cast throws if the id is absent from the layout or has a different view
        // type.
        backIcon = rootView.findViewById<View>(R.id.iv_back) as ImageView
        statusIcon = rootView.findViewById<View>(R.id.iv_state) as ImageView
        tipText = rootView.findViewById<View>(R.id.tv_tip) as TextView
        actionButton = rootView.findViewById<View>(R.id.button) as AnimButton
        item1Title = rootView.findViewById<View>(R.id.tv_item_title1) as TextView
        item1Subtitle = rootView.findViewById<View>(R.id.tv_item_subtitle1) as TextView
        item1Button = rootView.findViewById<View>(R.id.item_button1) as AnimButton
        item2Title = rootView.findViewById<View>(R.id.tv_item_title2) as TextView
        item2Subtitle = rootView.findViewById<View>(R.id.tv_item_subtitle2) as TextView
        item2Button = rootView.findViewById<View>(R.id.item_button2) as AnimButton
        item3Content = rootView.findViewById<View>(R.id.tv_item_content3) as TextView
        item4Content = rootView.findViewById<View>(R.id.tv_item_content4) as TextView
        item5Content = rootView.findViewById<View>(R.id.tv_item_content5) as TextView
        chargingStatus = rootView.findViewById<View>(R.id.tv_item_content6) as TextView
        item7Content = rootView.findViewById<View>(R.id.tv_item_content7) as TextView
        item8Content = rootView.findViewById<View>(R.id.tv_item_content8) as TextView
        item1Layout = rootView.findViewById<View>(R.id.cl_item1) as ConstraintLayout
        item2Layout = rootView.findViewById<View>(R.id.cl_item2) as ConstraintLayout
        item3Icon = rootView.findViewById<View>(R.id.iv_item3) as ImageView
        item4Icon = rootView.findViewById<View>(R.id.iv_item4) as ImageView
        item5Icon = rootView.findViewById<View>(R.id.iv_item5) as ImageView
        item6Icon = rootView.findViewById<View>(R.id.iv_item6) as ImageView
        item7Icon = rootView.findViewById<View>(R.id.iv_item7) as ImageView
        item8Icon = rootView.findViewById<View>(R.id.iv_item8) as ImageView
        titleText = rootView.findViewById<View>(R.id.tv_title) as TextView

        // This must run after the lookups above, because applyCompactLayout changes the item
        // icons, status icon, title and item layouts through these fields.
        if (66 == ExperimentConfig.variant) {
            applyCompactLayout()
        }

        handView = rootView.findViewById<View>(R.id.pag_view_hand) as PAGView
        actionButton?.setOnClickListener { openPowerClean(it) }
        item1Layout?.setOnClickListener { openPowerCleanNotice(it) }
        item2Layout?.setOnClickListener { openBatteryProtect(it) }
        backIcon?.setOnClickListener { finishActivity(it) }
        // Null when the fragment was created without arguments. Null is not false, so the back
        // icon is hidden in that case too.
        val isTabPaper = arguments?.getBoolean("is_tab_paper")
        // The back icon is only shown when the fragment was explicitly created outside a tab
        backIcon?.visibility = if (isTabPaper != false) View.GONE else View.VISIBLE
        // Drawn once per view creation, so the count stays the same across resumes and broadcasts
        // but can change when the view is recreated.
        appCount = RandomUtils.randomInt(2, 6)
    }

    /**
     * Used by the main button. The item1 row opens the same power_clean path, appended directly to
     * UrlConfig.baseUrl.
     */
    private fun openPowerClean(view: View) {
        OpenUtils.openUrl(
            context,
            UrlConfig.baseUrl + "power_clean&need_unlock=true&notice_type=\u7535\u6c60\u5065\u5eb7"
        )
    }

    private fun openPowerCleanNotice(view: View) {
        OpenUtils.openUrl(
            context,
            UrlConfig.baseUrl + "power_clean&need_unlock=true&notice_type=\u7535\u6c60\u5065\u5eb7"
        )
    }

    /**
     * Opened by the item2 row. It differs from the two handlers above only in the battery_protect
     * path.
     */
    private fun openBatteryProtect(view: View) {
        OpenUtils.openUrl(
            context,
            UrlConfig.baseUrl + "battery_protect&need_unlock=true&notice_type=\u7535\u6c60\u5065\u5eb7"
        )
    }

    /**
     * Finishes the whole host activity, not just this fragment.
     */
    private fun finishActivity(view: View) {
        activity?.finish()
    }

    /**
     * INVISIBLE keeps the title's space in the layout, and that space is shrunk to 10dp. The two
     * hidden rows take no space because they are GONE.
     */
    private fun applyCompactLayout() {
        item3Icon?.setImageResource(R.drawable.ic_battery_item3_1)
        item4Icon?.setImageResource(R.drawable.ic_battery_item4_1)
        item5Icon?.setImageResource(R.drawable.ic_battery_item5_1)
        item6Icon?.setImageResource(R.drawable.ic_battery_item6_1)
        item7Icon?.setImageResource(R.drawable.ic_battery_item7_1)
        item8Icon?.setImageResource(R.drawable.ic_battery_item8_1)
        statusIcon?.setImageResource(R.drawable.ic_battery_status_1)
        item1Layout?.visibility = View.GONE
        item2Layout?.visibility = View.GONE
        titleText?.layoutParams?.height = DimensionUtils.dp2px(mActivity, 10f)
        titleText?.visibility = View.INVISIBLE
    }

    /**
     * Runs on every resume and every battery broadcast. Both flags are read fresh each time, so a
     * change made elsewhere shows on the next call.
     */
    private fun refreshStatusViews() {
        val isAllProcessChecked = MindClearFragment.isEnabled(117)
        val isBatteryProtectChecked = MindClearFragment.isEnabled(102)

        // Each branch sets the status icon, main button, tip and item1 row to its own set of texts
        // and drawables. The icon is also chosen by the variant check, so the compact drawables
        // stay in use after a redraw.
        if (isAllProcessChecked) {
            if (66 == ExperimentConfig.variant) {
                statusIcon?.setImageResource(R.drawable.ic_battery_status_checked_1)
            } else {
                statusIcon?.setImageResource(R.drawable.ic_battery_status_checked)
            }
            actionButton?.setText("\u8017\u7535\u68c0\u6d4b")
            actionButton?.setBackgroundResource(R.drawable.btn_radius_10_11998e_38ef7d_shape)
            tipText?.text = "\u624b\u673a\u72b6\u6001\u826f\u597d"
            item1Title?.setText("\u8017\u7535\u68c0\u6d4b")
            item1Subtitle?.setText("\u5b9a\u671f\u68c0\u6d4b\u8017\u7535\uff0c\u63d0\u5347\u5f85\u673a\u65f6\u957f")
            item1Button?.setText("\u68c0\u6d4b")
            item1Button?.setBackgroundResource(R.drawable.btn_radius_10_11998e_38ef7d_shape)
            // The hand animation runs only in the unchecked state. It is hidden and stopped here
            // so a later switch to this state turns it off.
            handView?.apply {
                visibility = View.INVISIBLE
                stop()
            }
        } else {
            if (66 == ExperimentConfig.variant) {
                statusIcon?.setImageResource(R.drawable.ic_battery_status_1)
            } else {
                statusIcon?.setImageResource(R.drawable.ic_battery_status)
            }
            actionButton?.setText("\u7acb\u5373\u67e5\u6740")
            actionButton?.setBackgroundResource(R.drawable.btn_radius_10_ff4e50_f9d423_shape)
            // SpanUtils applies setForegroundColor to the most recently appended segment, so only
            // the count text is colored #E34D59.
            SpanUtils.with(tipText)
                .append("\u53d1\u73b0")
                .append(appCount.toString() + "\u4e2a")
                .setForegroundColor(Color.parseColor("#E34D59"))
                .append("\u5e94\u7528\u5728\u540e\u53f0\u5077\u5077\u8017\u7535")
                .create()
            item1Title?.setText("\u5f02\u5e38\u8017\u7535\u63d0\u9192")
            item1Subtitle?.setText("\u67e5\u627e\u8017\u7535\u7535\u91cf\u6700\u9ad8\u7684\u5143\u51f6")
            item1Button?.setText("\u6025\u9700\u68c0\u6d4b")
            item1Button?.setBackgroundResource(R.drawable.btn_radius_10_ff4e50_f9d423_shape)
            handView?.apply {
                visibility = View.VISIBLE
                // The composition is loaded from assets again on every redraw in this state. A
                // null context passes null assets to PAGFile.Load.
                val composition =
                    PAGFile.Load(context?.assets, "tran_guide_clean_hand_animations.pag")
                setComposition(composition)
                setRepeatCount(-1)
                play()
            }
        }

        if (isBatteryProtectChecked) {
            item2Button?.setText("\u4fdd\u62a4\u4e2d")
            item2Button?.setBackgroundResource(R.drawable.btn_radius_10_11998e_38ef7d_shape)
            item2Title?.setText("\u7535\u6c60\u4fdd\u62a4")
            item2Subtitle?.setText("\u6301\u7eed\u4fdd\u62a4\u4e2d...")
            // A new random choice is made on each redraw, so this text can differ between resumes
            // while the flag stays on.
            item3Content?.text =
                if ((1..2).random() == 1) "\u826f\u597d" else "\u597d"
        } else {
            item2Button?.setText("\u7acb\u5373\u4fee\u590d")
            item2Button?.setBackgroundResource(R.drawable.btn_radius_10_ff4e50_f9d423_shape)
            item2Title?.setText("\u7535\u6c60\u635f\u8017\u4fee\u590d")
            item2Subtitle?.setText("\u76d1\u6d4b\u5230\u7535\u6c60\u635f\u8017\u5f88\u4e25\u91cd")
            item3Content?.text = "\u5dee"
        }

        // These fields are written on every redraw whatever the flags are. Before any battery
        // intent they show the 0 and false defaults.
        item4Content?.text = currentCapacity.toString() + "mAH"
        item5Content?.text = batteryCapacity.toString() + "mAH"
        chargingStatus?.text =
            if (charging) "\u5145\u7535\u4e2d" else "\u672a\u5145\u7535"
        item7Content?.text = NumberUtils.Formatter.format(voltage / 1000.0).toString() + "v"
        item8Content?.text = temperature.toString() + "\u00b0C"
    }

    override fun onResume() {
        super.onResume()
        refreshStatusViews()
    }

    /**
     * Any exception during handling is dropped, so a failed update leaves the previous values on
     * screen.
     */
    private val batteryReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            try {
                if (Intent.ACTION_BATTERY_CHANGED == intent.action) {
                    onBatteryChanged(intent)
                }
            } catch (e: Exception) {
            }
        }
    }

    private fun registerBatteryReceiver() {
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_BATTERY_CHANGED)
        try {
            // The sticky battery intent returned on registration gives the initial values
            onBatteryChanged(context?.registerReceiver(batteryReceiver, filter))
        } catch (e: Exception) {
            Logger.error(TAG, "registerReceiver Exception: $e")
        }
    }

    /**
     * Fields are updated before the redraw so the views show the values from this intent.
     */
    private fun onBatteryChanged(intent: Intent?) {
        updateBatteryInfo(intent)
        refreshStatusViews()
    }

    private fun updateBatteryInfo(intent: Intent?) {
        if (intent != null) {
            val batteryPercentage = getBatteryLevel(intent)
            // The !! throws when the fragment has no context. Both callers catch that exception,
            // and the fields already assigned above keep their old values.
            batteryCapacity = context?.let { BatteryInfo.Capacity.getCapacity(it) }!!
            currentCapacity = batteryCapacity * batteryPercentage / 100
            temperature = intent.getIntExtra("temperature", -1) / 10
            voltage = intent.getIntExtra("voltage", -1)
            val chargePlug = intent.getIntExtra("plugged", -1)
            charging = chargePlug == 1 || chargePlug == 2 || chargePlug == 4
            LogUtils.e(
                TAG,
                "mBatteryCapacity = $batteryCapacity ,mBatteryCurCapacity = $currentCapacity , " +
                        "mTemperature = $temperature ,mVoltage = $voltage"
            )
        }
    }

    /**
     * Computes level * 100 / scale, for example 57 * 100 / 100 = 57, or 1 * 100 / 200 = 0. A
     * result of 0 or less falls back to BatteryManager. The value is capped at 100, but -1 or 0
     * can be returned when both sources fail.
     */
    fun getBatteryLevel(intent: Intent?): Int {
        if (intent != null) {
            var batteryPercentage = -1
            val level = intent.getIntExtra("level", -1)
            val scale = intent.getIntExtra("scale", -1)
            if (level >= 0 && scale > 0) {
                batteryPercentage = level * 100 / scale
            }
            if (batteryPercentage <= 0) {
                // BatteryManager.getIntProperty and BATTERY_PROPERTY_CAPACITY exist only from API
                // 21, so older devices keep the intent-derived value.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        val batteryManager =
                            InitApp.getAppContext().getSystemService(Context.BATTERY_SERVICE) as BatteryManager
                        batteryPercentage =
                            batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
                    } catch (e: Exception) {
                    }
                }
            }
            return min(100, batteryPercentage)
        }
        // A null intent gives -1. updateBatteryInfo never reaches this, because it checks for null
        // first.
        return -1
    }

    fun clearViews() {
        viewMap.clear()
    }

    override fun onVisibleChanged(isVisible: Boolean) {
    }

    /**
     * Unregistering throws if registration never succeeded. That exception is logged here rather
     * than allowed to crash the teardown.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        try {
            context?.unregisterReceiver(batteryReceiver)
        } catch (e: Exception) {
            Logger.error(TAG, "unregisterReceiver Exception: $e")
        }
        clearViews()
    }

    companion object Factory {
        /**
         * The flag is stored under "is_tab_paper" and read in onViewCreated to decide whether the
         * back icon is shown.
         */
        fun newInstance(isTabPaper: Boolean): Fragment {
            val fragment = BatteryStatusFragment()
            val args = Bundle()
            args.putBoolean("is_tab_paper", isTabPaper)
            fragment.arguments = args
            return fragment
        }
    }
}
