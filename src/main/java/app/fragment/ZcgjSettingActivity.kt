/*
 * Renders a settings screen with a transparent, light-mode status bar and wires six click targets:
 * back, common settings, user agreement, privacy agreement, about us and feedback. Each handler
 * drops clicks that TimeThrottle reports as too close to the previous one. The agreement pages and
 * feedback open in WebViewActivity, while settings and about start their own activities with
 * FLAG_ACTIVITY_NEW_TASK. The feedback handler builds a URL whose query string carries app
 * version, SDK level, device identifiers, model and brand.
 */
package app.fragment

import android.app.PendingIntent
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import android.yoctsxi.axkc.R

import dramerix.a.activity.detail.AboutActivity
import dramerix.a.activity.detail.SettingsActivity
import dramerix.activity.BaseHomeKeyReceiverActivity
import dramerix.activity.WebViewActivity

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.BarUtils
import com.obrinex.fraud.InitApp
import com.obrinex.fraud.LogHelper.Logger
import com.obrinex.fraud.report.EventReporter
import com.obrinex.fraud.utils.TimeThrottle
import com.vallaria.yoyoplat.util.DeviceInfo

class ZcgjSettingActivity : BaseHomeKeyReceiverActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must precede setClickListeners, since findViewById only finds views once the layout is
        // inflated.
        setContentView(R.layout.activity_zcgj_settting_layout)
        BarUtils.setStatusBarColor(this, Color.TRANSPARENT)
        BarUtils.setStatusBarLightMode(this, true)
        setClickListeners()
    }

    private fun setClickListeners() {
        findViewById<ImageView>(R.id.img_back).setOnClickListener {
            if (TimeThrottle.isWithinDefaultInterval()) {
                return@setOnClickListener
            }
            onBackPressed()
        }
        findViewById<RelativeLayout>(R.id.rlt_common_setting).setOnClickListener {
            if (TimeThrottle.isWithinDefaultInterval()) {
                return@setOnClickListener
            }
            try {
                // The intent is built on the application context, and FLAG_ACTIVITY_NEW_TASK lets
                // it be started from a non-activity context.
                with(Intent(InitApp.getAppContext(), SettingsActivity::class.java)) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    // launch through a PendingIntent, falling back to a direct start
                    try {
                        // The request code is the hash of a freshly built Intent, so each click
                        // normally gets a code of its own and FLAG_UPDATE_CURRENT rarely finds an
                        // earlier PendingIntent to update.
                        PendingIntent.getActivity(
                            this@ZcgjSettingActivity,
                            this.hashCode(),
                            this,
                            PendingIntent.FLAG_UPDATE_CURRENT
                        ).send()
                    } catch (ex: Exception) {
                        this@ZcgjSettingActivity.startActivity(this)
                    }
                }
            } catch (ex: Exception) {
            }
        }
        findViewById<RelativeLayout>(R.id.rlt_user_agreement).setOnClickListener {
            if (TimeThrottle.isWithinDefaultInterval()) {
                return@setOnClickListener
            }
            WebViewActivity.start(
                this@ZcgjSettingActivity,
                InitApp.USER_AGREEMENT_URL,
                true
            )
        }
        findViewById<RelativeLayout>(R.id.rlt_privacy_agreement).setOnClickListener {
            if (TimeThrottle.isWithinDefaultInterval()) {
                return@setOnClickListener
            }
            WebViewActivity.start(
                this@ZcgjSettingActivity,
                InitApp.USER_PRIVACY_URL,
                true
            )
        }
        findViewById<RelativeLayout>(R.id.rlt_about_us).setOnClickListener {
            if (TimeThrottle.isWithinDefaultInterval()) {
                return@setOnClickListener
            }
            // The event is reported before the activity starts, so it is recorded even if the
            // start fails.
            EventReporter.reportEvent("report_personal_about_us_click")
            val startIntent = Intent(this@ZcgjSettingActivity, AboutActivity::class.java)
            startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            this@ZcgjSettingActivity.startActivity(startIntent)

        }
        findViewById<RelativeLayout>(R.id.rlt_feed_back).setOnClickListener {
            if (TimeThrottle.isWithinDefaultInterval()) {
                return@setOnClickListener
            }
            // the feedback page receives app and device info as query parameters
            var url = if (!TextUtils.isEmpty(InitApp.LOCK_SCREEN_FEEDBACK)) {
                // TextUtils.isEmpty treats null and "" alike, so either one selects the fixed
                // feedback page below.
                InitApp.LOCK_SCREEN_FEEDBACK
            } else {
                "https://feedback.example/feedback/index.html"
            }
            // Version name and SDK level are appended as they are; only model and brand pass
            // through Uri.encode, so a model "X 10" is sent as X%2010.
            url += "?appVersion=${AppUtils.getAppVersionName()}"
            url += "&androidVersion=${Build.VERSION.SDK_INT}"
            val imei = DeviceInfo.getValidImei(applicationContext)
            // A missing identifier is sent as the literal unknown, so the imei and androidId
            // parameters are always present.
            url += if (!TextUtils.isEmpty(imei)) {
                "&imei=$imei"
            } else {
                "&imei=unknown"
            }
            url += "&phoneModel=${Uri.encode(Build.MODEL)}"
            url += "&phoneBrand=${Uri.encode(Build.BRAND)}"
            val androidId = DeviceInfo.getAndroidId(applicationContext)
            url += if (!TextUtils.isEmpty(androidId)) {
                "&androidId=$androidId"
            } else {
                "&androidId=unknown"
            }
            // Only the part before '?' is logged, which keeps the device identifiers out of the
            // log.
            Logger.log("SettingsActivity", "url = ${url.substringBefore('?')}")
            WebViewActivity.start(applicationContext, url, true)
            // This event is reported after the page is started, unlike the about-us event above.
            EventReporter.reportEvent("report_click_feedback")
        }
    }

}
