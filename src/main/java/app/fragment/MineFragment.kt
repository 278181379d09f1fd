/*
 * Fills a profile-style screen with device facts: model name, Android release, carrier, boot time,
 * uptime, board platform, RAM, screen resolution and size, and storage. Each value is written once
 * into its TextView when the view is created, and none is refreshed later. A settings icon opens
 * ZcgjSettingActivity, but only when the fragment's arguments carry a true
 * "intent_extra_setting_show" flag. Nothing loads lazily, and a view map is emptied when the view
 * is destroyed.
 */
package app.fragment

import android.content.Intent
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
import com.obrinex.fraud.utils.TimeThrottle
import com.obrinex.fraud.utils.TimeUtils2

class MineFragment : BaseFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_zcgj_mine_layout

    override fun initView(view: View) {

        view.findViewById<TextView>(R.id.tv_phone_name).text = DeviceInfoUtils.getPhoneName()
        // Build.VERSION.RELEASE is the user-visible version string and is appended with no space,
        // e.g. "系统：Android13".
        view.findViewById<TextView>(R.id.tv_system_version).text = "系统：Android${Build.VERSION.RELEASE}"
        view.findViewById<TextView>(R.id.tv_operator_name).text = "运营商：${DeviceInfoUtils.getOperatorName()}"
        // Boot time: current time minus the time elapsed since boot
        view.findViewById<TextView>(R.id.tv_last_start_time_content).text = TimeUtils2.formatTime(System.currentTimeMillis() - SystemClock.elapsedRealtime())
        view.findViewById<TextView>(R.id.tv_start_run_time_content).text = DeviceInfoUtils.getUptime()
        view.findViewById<TextView>(R.id.tv_cup_content).text = DeviceInfoUtils.getBoardPlatform()
        view.findViewById<TextView>(R.id.tv_ram_content).text = DeviceInfoUtils.getTotalMemory()
        // Height comes first, so a 1080-wide, 2400-tall screen reads "2400x1080".
        view.findViewById<TextView>(R.id.tv_screen_resolution_content).text = "${ScreenUtils.getScreenHeight()}x${ScreenUtils.getScreenWidth()}"
        view.findViewById<TextView>(R.id.tv_screen_size_content).text = "${TextFormatUtil.formatDecimal(DeviceInfoUtils.getScreenSize())}寸"
        view.findViewById<TextView>(R.id.tv_available_memory_size_content).text = "可用容量${DeviceInfoUtils.getFreeStorage()}"
        view.findViewById<TextView>(R.id.tv_total_memory_size_content).text = "总容量${DeviceInfoUtils.getTotalStorage()}"

        view.findViewById<ImageView>(R.id.img_right_settings).apply {
            setOnClickListener {
                // When TimeThrottle reports the tap falls within its default interval, the tap is
                // ignored and no activity starts.
                if (TimeThrottle.isWithinDefaultInterval()) {
                    return@setOnClickListener
                }
                startActivity(Intent(activity, ZcgjSettingActivity::class.java))
            }
            // A null Bundle makes the expression null, and getBoolean returns false for a missing
            // key, so the icon is hidden unless the flag is explicitly true.
            visibility = if (arguments?.getBoolean("intent_extra_setting_show") == true) View.VISIBLE else View.GONE
        }

    }

    /**
     * Left empty because initView already fills every field.
     */
    override fun lazyLoad(setUserVisibleHint: Boolean) {
    }
    /**
     * Emptied in onDestroyView so the map holds no Views after the fragment's view hierarchy is
     * gone.
     */
    private val viewCache = mutableMapOf<Int, View>()
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
    fun clearViewCache(){
        viewCache.clear()
    }

    companion object
}
