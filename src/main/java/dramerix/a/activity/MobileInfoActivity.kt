/*
 * Shows a read-only page of device facts: model name, OS release, carrier, boot time, uptime,
 * board platform, RAM, screen resolution and size, and free and total storage. Each value is read
 * once in onCreate and written into its TextView, so it is not refreshed while the page stays
 * open.
 */
package dramerix.a.activity

import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.widget.ImageView
import android.widget.TextView
import android.yoctsxi.axkc.R
import androidx.appcompat.app.AppCompatActivity
import coroutine.ktext.setDebouncedClickListeners
import app.utils.DeviceInfoUtils
import app.utils.TextFormatUtil
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ScreenUtils
import com.obrinex.fraud.utils.TimeUtils2

/**
 * Nothing here keeps state, so a new instance rebuilds every field from scratch.
 */
class MobileInfoActivity : AppCompatActivity() {
    private val tag = "MobileInfoActivity"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mobile_info_layout)
        initStatusBar()
        bindDeviceInfo()
        setupListeners()
    }

    /**
     * Every view is looked up by id without a null check, so the layout must contain all of these
     * ids or this method throws.
     */
    private fun bindDeviceInfo() {
        val ivBack = findViewById<ImageView>(R.id.iv_back)
        // The back arrow goes through the debounced listener, so rapid taps lead to a single
        // onBackPressed call.
        setDebouncedClickListeners(ivBack) {
            onBackPressed()
        }
        val tvPhoneName = findViewById<TextView>(R.id.tv_phone_name)
        tvPhoneName.text = DeviceInfoUtils.getPhoneName()


        val tvSystemVersion = findViewById<TextView>(R.id.tv_system_version)
        tvSystemVersion.text = "${Build.VERSION.RELEASE}"


        val tvOperatorName = findViewById<TextView>(R.id.tv_operator_name)
        tvOperatorName.text = "${DeviceInfoUtils.getOperatorName()}"


        val tvLastStartTimeContent = findViewById<TextView>(R.id.tv_last_start_time_content)
        // Boot time is wall-clock time minus time since boot; for example, now = 1,000,000 ms and
        // elapsedRealtime = 400,000 ms gives a boot instant of 600,000 ms, which is then
        // formatted.
        val elapsedRealtime = SystemClock.elapsedRealtime()
        tvLastStartTimeContent.text = TimeUtils2.formatTime(System.currentTimeMillis() - elapsedRealtime)

        val tvStartRunTimeContent = findViewById<TextView>(R.id.tv_start_run_time_content)
        tvStartRunTimeContent.text = DeviceInfoUtils.getUptime()

        val tvCupContent = findViewById<TextView>(R.id.tv_cup_content)
        tvCupContent.text = DeviceInfoUtils.getBoardPlatform()


        val tvRamContent = findViewById<TextView>(R.id.tv_ram_content)
        tvRamContent.text = DeviceInfoUtils.getTotalMemory()


        val tvScreenResolutionContent = findViewById<TextView>(R.id.tv_screen_resolution_content)
        // Height is written before width, so a 1080-wide, 2400-tall screen shows as "2400x1080".
        tvScreenResolutionContent.text = "${ScreenUtils.getScreenHeight()}x${ScreenUtils.getScreenWidth()}"


        val tvScreenSizeContent = findViewById<TextView>(R.id.tv_screen_size_content)
        // The raw screen size is passed through formatDecimal before it is shown.
        tvScreenSizeContent.text = "${TextFormatUtil.formatDecimal(DeviceInfoUtils.getScreenSize())}"


        val tvAvailableMemorySizeContent = findViewById<TextView>(R.id.tv_available_memory_size_content)
        tvAvailableMemorySizeContent.text = "${DeviceInfoUtils.getFreeStorage()}"


        val tvTotalMemorySizeContent = findViewById<TextView>(R.id.tv_total_memory_size_content)
        tvTotalMemorySizeContent.text = "${DeviceInfoUtils.getTotalStorage()}"
    }

    private fun setupListeners() {
    }

    private fun initStatusBar() {
        // Light mode is turned on over the pale status bar colour so the status bar icons are
        // drawn dark and stay readable.
        BarUtils.setStatusBarColor(this, resources.getColor(R.color.color_f0f5fa))
        BarUtils.setStatusBarLightMode(this, true)
    }

    private fun releaseResources() {

    }

    /**
     * The hook runs on every stop, including a move to the background, not only when the page
     * finishes.
     */
    override fun onStop() {
        super.onStop()
        releaseResources()
    }
}
