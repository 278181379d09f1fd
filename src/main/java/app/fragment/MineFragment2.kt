/*
 * Builds a profile screen with three rows that open settings, an about page and a web feedback
 * form. Each click handler first asks TimeThrottle whether the default interval is still running
 * and drops the click if so. The about and feedback handlers also report a named event.
 */
package app.fragment

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.yoctsxi.axkc.R
import dramerix.a.activity.detail.AboutActivity
import dramerix.a.activity.detail.SettingsActivity
import dramerix.activity.WebViewActivity
import dramerix.feed.fragment.BaseFragment
import com.blankj.utilcode.util.AppUtils
import com.hjq.shape.layout.ShapeRelativeLayout
import com.obrinex.fraud.InitApp
import com.obrinex.fraud.LogHelper.Logger
import com.obrinex.fraud.report.EventReporter
import com.obrinex.fraud.utils.TimeThrottle
import com.vallaria.yoyoplat.util.DeviceInfo

class MineFragment2 : BaseFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_txwnl_mine_layout

    private var settingsLayout: ShapeRelativeLayout? = null
    private var aboutLayout: ShapeRelativeLayout? = null
    private var feedbackLayout: ShapeRelativeLayout? = null

    override fun initView(view: View) {
        settingsLayout = view.findViewById<View>(R.id.rlt_settings) as ShapeRelativeLayout
        aboutLayout = view.findViewById<View>(R.id.rlt_about) as ShapeRelativeLayout
        feedbackLayout = view.findViewById<View>(R.id.rlt_feedback) as ShapeRelativeLayout
        settingsLayout?.setOnClickListener { v -> onSettingsClick(v) }
        aboutLayout?.setOnClickListener { v -> onAboutClick(v) }
        feedbackLayout?.setOnClickListener { v -> onFeedbackClick(v) }
    }

    override fun lazyLoad(isLazy: Boolean) {}

    private fun onSettingsClick(view: View) {
        if (TimeThrottle.isWithinDefaultInterval()){
            return
        }
        try {
            // Settings open by sending a PendingIntent whose request code is the intent's
            // hashCode, with FLAG_UPDATE_CURRENT. If building or sending it throws, startActivity
            // is used instead, and the outer catch drops any exception from that fallback, so a
            // failure here ends silently.
            val newIntent = android.content.Intent(InitApp.appContext, SettingsActivity::class.java)
            newIntent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
            try {

                val pendingIntent = android.app.PendingIntent.getActivity(
                    context,
                    newIntent.hashCode(),
                    newIntent,
                    android.app.PendingIntent.FLAG_UPDATE_CURRENT
                )
                pendingIntent.send()
            } catch (e: Exception) {
                // PendingIntent 发送失败时直接启动
                startActivity(newIntent)
            }
        } catch (e: Exception) {
        }
    }

    private fun onAboutClick(view: View) {
        if (TimeThrottle.isWithinDefaultInterval()) return
        EventReporter.report("report_personal_about_us_click")

        val intent = Intent(context, AboutActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }

    private fun onFeedbackClick(view: View) {
        if (TimeThrottle.isWithinDefaultInterval()) return
        // The query is built step by step: the app version name and the SDK level go in as they
        // are (for example androidVersion=33), then the device identifiers, with the literal
        // unknown when a value is empty.
        var str = "https://html.example/app/help/index.html?appVersion=" + AppUtils.getAppVersionName()
        str += "&androidVersion=" + Build.VERSION.SDK_INT
        val validImei = DeviceInfo.getValidImei(InitApp.instance)
        str = if (!TextUtils.isEmpty(validImei)) {
            "$str&imei=$validImei"
        } else {
            "$str&imei=unknown"
        }
        // Model and brand can contain spaces, so they are URI-encoded; for example, a model "Pixel
        // 7" becomes Pixel%207.
        str += "&phoneModel=" + Uri.encode(Build.MODEL)
        str += "&phoneBrand=" + Uri.encode(Build.BRAND)
        val androidId = DeviceInfo.getAndroidId(InitApp.instance)
        val str2 = if (!TextUtils.isEmpty(androidId)) {
            "$str&androidId=$androidId"
        } else {
            "$str&androidId=unknown"
        }
        // Only the part before '?' is logged, so the identifiers in the query stay out of the log.
        Logger.log("SettingsActivity", "url = " + str2.substringBefore('?'))
        WebViewActivity.start(InitApp.instance, str2, true)
        // The feedback event is reported after the page starts, while the about event is reported
        // before its page starts.
        EventReporter.report("report_click_feedback")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
