/*
 * Shows a device information page. Static values (device, storage, screen, network, CPU, memory,
 * boot time) are read once in initView, while four battery rows are kept current by a broadcast
 * receiver. Battery data comes either from the receiver or from the sticky intent returned at
 * registration, and goes into updateBattery. There, readBatteryExtras and getBatteryPercent store
 * it in shared fields, which are then formatted into the cached rows. The rows must be bound
 * before registration, and the receiver is released in onDestroy.
 */
package app.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.Build
import android.os.SystemClock
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.yoctsxi.axkc.R
import dramerix.feed.fragment.BaseFragment
import app.utils.DeviceInfoUtils
import app.utils.TextFormatUtil
import com.blankj.utilcode.util.ScreenUtils
import com.obrinex.fraud.InitApp
import com.obrinex.fraud.LogHelper.Logger
import com.obrinex.fraud.utils.TimeUtils2
import com.dalrevex.common.view.SettingItemView
import kotlinx.android.synthetic.main.fragment_mine_xgzc.iv_back
import kotlin.math.min

class MineFragment3 : BaseFragment() {

    /**
     * Battery rows are cached in initView so the receiver can update them later. They stay null
     * until then, and updateBattery skips any null row.
     */
    private var chargingItem: SettingItemView? = null
    private var levelItem: SettingItemView? = null
    private var temperatureItem: SettingItemView? = null
    private var voltageItem: SettingItemView? = null

    /**
     * These hold the last values read from a battery broadcast: percent, whole degrees and
     * millivolts. They start at 0 and false, which is what the rows show if the first read gets no
     * intent.
     */
    private var batteryLevel: Int = 0
    private var temperature: Int = 0
    private var voltage: Int = 0
    private var charging: Boolean = false

    /**
     * Runs on the main thread for each battery change and forwards only ACTION_BATTERY_CHANGED.
     * Errors during the update are dropped rather than thrown out of onReceive.
     */
    private val batteryReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            try {
                if (Intent.ACTION_BATTERY_CHANGED == intent.action) {
                    updateBattery(intent)
                }
            } catch (e: Exception) {
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_mine_xgzc
    }

    override fun initView(view: View) {
        view.findViewById<TextView>(R.id.tv_device).text = Build.DEVICE
        view.findViewById<TextView>(R.id.tv_used_memory).text = DeviceInfoUtils.getStorageUsage()
        view.findViewById<TextView>(R.id.tv_available_space).text = DeviceInfoUtils.getFreeStorage()
        view.findViewById<TextView>(R.id.tv_size).text = TextFormatUtil.formatDecimal(DeviceInfoUtils.getScreenSize()) + "寸"
        view.findViewById<TextView>(R.id.tv_dpi).text = ScreenUtils.getScreenHeight().toString() + "x" + ScreenUtils.getScreenWidth()
        view.findViewById<TextView>(R.id.tv_camera).text = DeviceInfoUtils.getCameraMegapixels()

        // Subtracting the time since boot from the wall clock gives the boot moment. For example,
        // now 1,000,000 ms with 400,000 ms since boot gives 600,000 ms, which
        // TimeUtils2.formatTime turns into text.
        val elapsedRealtime = SystemClock.elapsedRealtime()
        view.findViewById<SettingItemView>(R.id.mine_item_view_1).setSubTitle(TimeUtils2.formatTime(System.currentTimeMillis() - elapsedRealtime))
        view.findViewById<SettingItemView>(R.id.mine_item_view_2).setSubTitle(DeviceInfoUtils.getUptime())
        view.findViewById<SettingItemView>(R.id.mine_item_view_3).setSubTitle(DeviceInfoUtils.getNetworkType())
        view.findViewById<SettingItemView>(R.id.mine_item_view_4).setSubTitle(DeviceInfoUtils.getDeviceIp() ?: "未知")
        view.findViewById<SettingItemView>(R.id.mine_item_view_5).setSubTitle(DeviceInfoUtils.getBoardPlatform())
        view.findViewById<SettingItemView>(R.id.mine_item_view_6).setSubTitle(DeviceInfoUtils.getCpuCount().toString() + "核")
        view.findViewById<SettingItemView>(R.id.mine_item_view_7).setSubTitle(DeviceInfoUtils.getTotalMemory())
        view.findViewById<SettingItemView>(R.id.mine_item_view_8).setSubTitle("可用" + DeviceInfoUtils.getFreeStorage() + "; 总共" + DeviceInfoUtils.getTotalStorage())

        chargingItem = view.findViewById(R.id.mine_item_view_9)
        levelItem = view.findViewById(R.id.mine_item_view_10)
        temperatureItem = view.findViewById(R.id.mine_item_view_11)
        voltageItem = view.findViewById(R.id.mine_item_view_12)
        //初始化监听电池信息 (after the rows are bound, so the sticky broadcast it reads at once fills them)
        registerBatteryReceiver()

        val settingImage = view.findViewById<ImageView>(R.id.iv_setting)
        settingImage.setOnClickListener { openSettings(it) }

        val ivBack = iv_back
        ivBack?.setOnClickListener {
            activity?.finish()
        }

        val showSetting = arguments?.getBoolean("intent_extra_setting_show")
        val showBack = arguments?.getBoolean("intent_extra_back_show")
        settingImage.visibility = if (showSetting == true) View.VISIBLE else View.GONE
        iv_back?.visibility = if (showBack == true) View.VISIBLE else View.GONE

    }

    /**
     * Reads the intent into the fields, then writes all four rows. With a null intent the fields
     * keep their previous values, so the rows show the last reading or the defaults.
     */
    private fun updateBattery(intent: Intent?) {
        readBatteryExtras(intent)
        chargingItem?.setSubTitle(if (charging) "充电中" else "放电中")
        levelItem?.setSubTitle("$batteryLevel%")
        temperatureItem?.setSubTitle("$temperature°")
        voltageItem?.setSubTitle(TextFormatUtil.formatDecimal((voltage / 1000.0)) + "v")
    }

    private fun readBatteryExtras(intent: Intent?) {
        if (intent != null) {
            batteryLevel = getBatteryPercent(intent)
            // Temperature arrives in tenths of a degree and integer division truncates, so 315
            // becomes 31. A missing value (-1) becomes 0.
            temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1) / 10
            // Voltage is kept in millivolts. updateBattery divides it by 1000.0, so 4012 is shown
            // as the formatted value of 4.012.
            voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1)
            // Only the three listed plug types count as charging. A value of 0 (on battery), a
            // missing extra (-1) or any other value means not charging.
            val chargePlug = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1)
            charging =
                chargePlug == BatteryManager.BATTERY_PLUGGED_AC ||
                        chargePlug == BatteryManager.BATTERY_PLUGGED_USB ||
                        chargePlug == BatteryManager.BATTERY_PLUGGED_WIRELESS;
        }
    }

    private fun getBatteryPercent(intent: Intent?): Int {
        if (intent != null) {
            val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
            val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
            // Scales level to a percent with integer math, so level 3 of scale 4 gives 75. A
            // negative level or a non-positive scale yields -1.
            var batteryPercent = if (level < 0 || scale <= 0) -1 else level * 100 / scale
            // Fall back to BatteryManager when the broadcast has no usable level
            if (batteryPercent <= 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    batteryPercent =
                        (InitApp.getAppContext().getSystemService(Context.BATTERY_SERVICE) as BatteryManager).getIntProperty(
                            BatteryManager.BATTERY_PROPERTY_CAPACITY
                        )
                } catch (e: Exception) {
                }

            }
            // Caps values above 100, so level 105 of scale 100 gives 100. Negative results pass
            // through unchanged.
            return min(100, batteryPercent)
        }
        return -1
    }

    override fun lazyLoad(visible: Boolean) {
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    // initView registers once per instance (BaseFragment keeps the root), so the receiver is
    // released with the fragment, not with its view.
    override fun onDestroy() {
        // If registration never succeeded, unregistering throws IllegalArgumentException, which is
        // logged instead of propagating.
        try {
            context?.unregisterReceiver(batteryReceiver)
        } catch (e: Exception) {
            Logger.error(TAG, "unregisterReceiver Exception: $e")
        }
        super.onDestroy()
    }

    private fun openSettings(v: View) {
        startActivity(Intent(activity, ZcgjSettingActivity::class.java))
    }

    private fun registerBatteryReceiver() {
        // ACTION_BATTERY_CHANGED is sticky, so registerReceiver returns the latest battery intent
        // at once and updateBattery fills the rows before any broadcast arrives. A null context
        // gives null, and the rows then show the defaults.
        val iFilter = IntentFilter()
        iFilter.addAction(Intent.ACTION_BATTERY_CHANGED)
        try {
            updateBattery(context?.registerReceiver(batteryReceiver, iFilter))
        } catch (e: Exception) {
            Logger.error(TAG, "registerReceiver Exception: $e")
        }
    }

    companion object
}
