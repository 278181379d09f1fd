/*
 * Runs a network speed test page. It downloads from one of two URLs through NetSpeedPresenter,
 * pings a host on an IO coroutine and plays a PAG animation, while banner and interstitial ads
 * load beside it. The page moves on through finishOrNext, which is triggered by the end of the
 * animation, by an ad being closed, or by a return to the page after an interstitial. finishOrNext
 * opens WifiResultActivity with the speed texts read from the views. adExposed and fromSmallWidget
 * are shared between the ad callbacks, the lifecycle methods and finishOrNext, and they decide
 * whether the page advances and how it does so.
 */
package dramerix.a.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.yoctsxi.axkc.R
import androidx.lifecycle.lifecycleScope
import app.quick.base.ui.CleanBaseActivity
import app.fragment.MindClearFragment
import coroutine.ktext.setDebouncedClickListener
import app.marker.AdMarker
import antifraud.notification.NotificationAdController
import app.presenter.NetSpeedPresenter
import app.presenter.ProgressListener
import app.utils.CleanAdUtils
import app.utils.DeviceInfoUtils
import app.utils.EmptyAdListener
import app.utils.GlobalCoroutineExceptionHandler
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ScreenUtils
import com.obrinex.fraud.InitApp
import com.obrinex.fraud.AdSceneMapper.ShowWay
import com.obrinex.fraud.bean.CleanAdConfigBean
import com.obrinex.fraud.bean.CleanExtraBean
import com.obrinex.fraud.report.EventReporter
import com.obrinex.fraud.utils.ConfigUtils
import com.obrinex.fraud.utils.PreferenceUtils
import com.obrinex.fraud.utils.RandomUtils
import com.obrinex.fraud.utils.RxBus
import com.obrinex.fraud.utils.RxTimer
import com.dalrevex.clearmaster.bean.WifiResultExtraBean
import com.dalrevex.clearmaster.utils.StringUtils2
import com.vallaria.ad.bean.SdkInfo
import com.vallaria.ad.main.YoYoAd
import com.vallaria.ad.utils.ActivityManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.libpag.PAGComposition
import org.libpag.PAGFile
import org.libpag.PAGView
import org.qiyi.basecore.taskmanager.TM
import java.util.Locale
import kotlin.math.abs

/**
 * Network speed test page: measures download speed and network delay, then opens the Wi-Fi result page.
 */
class NetworkSpeedMeasureActivity : CleanBaseActivity(), AdMarker {

    /**
     * Log tag used by the interstitial ad callbacks and the adExposed traces.
     */
    private val TAG = "NetworkSpeedMeasureActivity"

    /**
     * Set to true once an interstitial reports that it was shown. onResume uses it to advance the
     * page 500 ms after the user comes back from the ad, and dismissing ad 173 resets it before
     * the secondary scene is tried.
     */
    private var adExposed = false
    /**
     * Set to true by markFinishing the first time onStop runs while the activity is finishing, and
     * never cleared after that.
     */
    private var finishHandled = false
    /**
     * Presenter for the current download test. startSpeedTest replaces it and onDestroy stops it.
     */
    private var speedTester: NetSpeedPresenter? = null
    // Alternates between the primary and backup download URL after a failed test
    private var downloadUrlIndex = 0
    /**
     * Set only when the launch deep link contains "small_widget". finishOrNext uses it to choose
     * onProceed over onNext.
     */
    private var fromSmallWidget = false
    /**
     * These three texts are overwritten from the on-screen views in onProceed just before they are
     * passed to WifiResultActivity. The ping coroutine also fills networkDelayText.
     */
    private var networkDelayText = ""
    private var downloadSpeedText = ""
    private var uploadSpeedText = ""

    /**
     * setContentView must run before initView, because every later step looks its views up with
     * findViewById and would get null without the layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_network_speed_measure_layout)
        setupStatusBar()
        initView()
    }

    private fun setupStatusBar() {
        // On API 23 and below the status bar gets a solid color. On newer versions it is
        // transparent, so the layout shows through.
        BarUtils.setStatusBarColor(this,if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) resources.getColor(R.color.color_614485) else Color.TRANSPARENT)
        BarUtils.setStatusBarLightMode(this, false)
    }

    /**
     * Loads data and ads first, then wires the back arrow.
     */
    override fun initView() {
        initData()
        bindBackClick()
    }
    /**
     * Reports clean type 41, starts the ad requests, fills the phone model name and starts the
     * animation. It then launches two coroutines: the speed test after a 1000 ms delay, and the
     * ping in parallel.
     */
    private fun initData() {
        updateCleanTypeAndReport(41)
        loadCleanAd()
        loadBannerAd()
        val mTvModel : TextView? = findViewById(R.id.tv_phone_model_name)
        mTvModel?.text = DeviceInfoUtils.getPhoneName()
        initAnimation()
        // Both coroutines use lifecycleScope, so they are cancelled if the activity is destroyed
        // before they finish.
        lifecycleScope.launch(GlobalCoroutineExceptionHandler(-1, "", false)){
            delay(1000L)
            startSpeedTest()
        }
        // The ping runs on Dispatchers.IO because it blocks. The result must be posted back with
        // runOnUiThread before it touches the TextView.
        lifecycleScope.launch(Dispatchers.IO + GlobalCoroutineExceptionHandler(-1, "", false)){
            val ping = DeviceInfoUtils.pingHost(5, NetSpeedPresenter.pingHost())
            LogUtils.d("Halvard","class = NetworkSpeedMeasureActivity,method = initData net delay = $ping")
            networkDelayText = ping
            runOnUiThread {
                findViewById<TextView>(R.id.tv_network_delay_state)?.text = ping
            }
        }
        // Counts launches from the small widget. For example, a stored count of 3 reports
        // click_number "4" and then saves 4.
        if ((extraBean?.deepLink?.contains("small_widget") == true)){
            LogUtils.d("Halvard","class = NetworkSpeedMeasureActivity,method = initData small_widget")
            fromSmallWidget = true
            val count = PreferenceUtils.getPreference(this, "widget_network_measure_click_number", 0) as Int
            val params: MutableMap<String, String> = HashMap()
            params["entrance_type"] = "网络测速"
            params["click_number"] = (count + 1).toString()
            EventReporter.report("report_widget_click", params)
            PreferenceUtils.savePreference(this, "widget_network_measure_click_number", count + 1)
        }
    }

    /**
     * Requests a banner only when a config exists for (4, 185). The container becomes visible only
     * after onAdLoaded, so a failed load leaves the page unchanged.
     */
    private fun loadBannerAd() {
        ConfigUtils.getInstance().getCleanAdConfigBean(
            4,
            185
        )?.let { configBean ->
            NotificationAdController.getInstance().requestBannerAd(
                configBean.adId, findViewById(R.id.banner_ad_container),
                ScreenUtils.getScreenWidth(), true, object : NotificationAdController.AdCallback {
                    override fun onAdLoaded(loadNfAdCount: Int, adId: String, ad: List<YoYoAd>) {
                        findViewById<FrameLayout>(R.id.banner_ad_container)?.visibility = View.VISIBLE

                        LogUtils.d("Halvard","class = NetworkSpeedMeasureActivity,method = adReady")
                    }

                    override fun onAdShow(adId: String) {
                        LogUtils.d("Halvard","class = NetworkSpeedMeasureActivity,method = adShow")
                    }
                    override fun onAdClick(adId: String) {
                        LogUtils.d("Halvard","class = NetworkSpeedMeasureActivity,method = adClick")
                    }

                    override fun onAdFail(adId: String) {
                        LogUtils.d("Halvard","class = NetworkSpeedMeasureActivity,method = adFail $adId")
                    }

                    override fun onAdDismissed(s: String?) {
                        LogUtils.d("Halvard","class = NetworkSpeedMeasureActivity,method = adDismissed $s")

                    }
                })
        }
    }

    /**
     * No interstitial is requested when the notice type contains "guide".
     */
    private fun loadCleanAd() {
        if( extraBean != null && !StringUtils2.isNullOrEmpty(extraBean?.noticeType)
            && extraBean!!.noticeType.contains("guide")){
            return
        }
        // Requests ads for the scene ids 1, 6 and 2 with position 21. The listener below drives
        // the early display and the page exit once an ad closes.
        CleanAdUtils.requestAdByQuickScene(this, intArrayOf(
            1,
            6,
            2
        ),
            21, extraBean, object : EmptyAdListener() {

                override fun onAdComplete(
                    b: Boolean,
                    ads: List<YoYoAd>?,
                    sdkInfo: SdkInfo?,
                    adId: String?,
                    startTime: Long,
                    primaryAdId: String?,
                    configBean: CleanAdConfigBean?,
                    adPosId: Int
                ) {
                    // In the interrupted case, reporting is skipped while this activity is both
                    // running and the focused activity. Otherwise reportNoticeShown runs and no ad
                    // is shown here.
                    if (interrupted) {
                        val focusActivity = ActivityManager.getInstance().focusActivity
                        val isA: Boolean = ActivityManager.getInstance().isRunning(NetworkSpeedMeasureActivity::class.java)
                        LogUtils.e(TAG, "report_clean isRunning=$isA, focusActivity = $focusActivity")
                        if (isA) {
                            if ((focusActivity != null) && (focusActivity is NetworkSpeedMeasureActivity)) {
                                return
                            }
                        }
                        reportNoticeShown()

                    } else {
                        // Early display applies only to a successful load whose config enables
                        // advance exposure, and only for ad types 3 and 5.
                        if (b && configBean != null && configBean.isAdAdvanceExposure) {
                            when (configBean.adType) {
                                3, 5 -> {
                                    // Shows the ad no sooner than 2000 ms after startTime.
                                    // For example, 500 ms elapsed gives a 1500 ms delay, and
                                    // anything over 2000 gives 0. abs keeps a clock step backwards
                                    // from producing a negative delay.
                                    val timeDiff = abs(System.currentTimeMillis() - startTime)
                                    disposables.add(
                                        RxTimer.delay(if (timeDiff > 2000) 0L else 2000 - timeDiff)
                                            .subscribe {
                                                LogUtils.e(
                                                    TAG,
                                                    "report_clean_finish 插屏/视频 ad 提前曝光"
                                                )
                                                // Nothing is shown once the animation has ended.
                                                // Otherwise the primary interstitial 173 is tried,
                                                // then scene 178. If neither is shown, the page
                                                // advances at once.
                                                if (isAnimEnd()) return@subscribe
                                                pending = true
                                                if(!adExposed){
                                                    adExposed = tryShowAd(configBean)
                                                    LogUtils.d(TAG,"adRequestComplete report_ 检测插屏1 是否曝光:$adExposed")
                                                    if(!adExposed){
                                                        adExposed = tryLoadSecondaryAd()
                                                        LogUtils.d(TAG,"adRequestComplete report_ 检测插屏2 是否曝光:$adExposed")
                                                    }
                                                    if (!adExposed) {
                                                        finishOrNext()
                                                    }
                                                }
                                            }
                                    )
                                }
                            }
                        }
                    }
                }

                override fun onAdShow(
                    sdkInfo: SdkInfo?,
                    i1: Int, l: Long, s: String?,
                    configBean: CleanAdConfigBean?,
                    i2: Int
                ) {
                    LogUtils.e(TAG, "report_clean adShow")
                }

                override fun onAdDismissed(
                    sdkInfo: SdkInfo?,
                    i2: Int,
                    bean: CleanAdConfigBean?,
                    adPosId: Int
                ) {
                    // Closing ad 173 gives scene 178 a chance. If that is not shown, or any other
                    // position was closed, the page finishes after 200 ms.
                    when (adPosId) {
                        173 -> {
                            adExposed = false
                            adExposed = tryLoadSecondaryAd()
                            LogUtils.d(TAG, "adClose report_ 检测插屏2 是否曝光:$adExposed")
                            if (!adExposed) {
                                scheduleFinish()
                            }
                        }
                        else -> scheduleFinish()
                    }
                    LogUtils.e(TAG, "report_clean adClose")
                }

                // The ad cache is enabled exactly when the request was interrupted.
                override fun isCacheEnabled(): Boolean {
                    return interrupted
                }
            })
    }

    /**
     * Checks scene 178 as an interstitial. extraBean must not be null here, because the !! throws
     * otherwise.
     */
    private fun tryLoadSecondaryAd(): Boolean {
        return CleanAdUtils.isAdSceneEnabled(178,extraBean!!.noticeType,ShowWay.INTERSTITIAL,false)
    }

    /**
     * Returns whether interstitial 173 was shown for the given config. The caller stores the
     * result in adExposed.
     */
    private fun tryShowAd(configBean: CleanAdConfigBean?): Boolean {
        return CleanAdUtils.showInteractionAdIfNeed(173,configBean,this,ShowWay.INTERSTITIAL)
    }

    /**
     * The 200 ms timer is added to disposables so that it is disposed together with the others.
     */
    private fun scheduleFinish() {
        disposables.add(RxTimer.delay(200).subscribe {
            finishOnDelay(this, it)
        })
    }

    /**
     * Adapter for the timer subscription. The tick value is ignored.
     */
    private fun finishOnDelay(it: NetworkSpeedMeasureActivity, aLong: Long?) {
        it.finishOrNext()
    }

    /**
     * The previous presenter is stopped before it is replaced, so only one download runs at a
     * time.
     */
    private fun startSpeedTest() {
        speedTester?.stopDownload()
        speedTester = null

        speedTester = NetSpeedPresenter(object : ProgressListener {
            // Values above 1000 are shown in Mbps with one decimal place. For example, 2500 gives
            // "2.5Mbps", while 800 and exactly 1000 stay in Kbps as "800Kbps" and "1000Kbps".
            override fun onStart(speed: Int) {
                if (speed > 1000) {
                    findViewById<TextView>(R.id.tv_download_speed_number)?.let {
                        it.text = "${String.format(Locale.US, "%.1f", speed / 1000f)}Mbps"
                    }
                } else {
                    findViewById<TextView>(R.id.tv_download_speed_number)?.let {
                        it.text = "${String.format(Locale.US, "%d", speed)}Kbps"
                    }
                }
            }

            // Final result: fills the views, stops the download and broadcasts the speed on RxBus
            // as "speedTestEnd".
            override fun setProgress(speed: Int) {
                showSpeedResult(speed)
                speedTester?.stopDownload()
                RxBus.getInstance().post(
                    "speedTestEnd",
                    speed
                )
            }

            // Switches the URL used by the next test: index 0 becomes 1, and 1 becomes 0.
            override fun onFinish() {
                downloadUrlIndex = (downloadUrlIndex + 1) % 2
                speedTester?.stopDownload()
            }
        })

        // Chooses the download URL from downloadUrlIndex, which onFinish toggles.
        val url = if (downloadUrlIndex == 0) primaryDownloadUrl else backupDownloadUrl
        speedTester?.startDownload(url)
    }

    /**
     * Both URLs are built when the activity is constructed, from the presenter's speed test
     * server.
     */
    private val primaryDownloadUrl : String = NetSpeedPresenter.speedTestServer() + "/distributions/gradle-6.5-all.zip"
    private val backupDownloadUrl : String = NetSpeedPresenter.speedTestServer() + "/file/gradle-6.5-all.zip"
    /**
     * Writes the download speed into both the state and number views, using the same 1000
     * threshold as onStart.
     */
    private fun showSpeedResult(speed: Int) {
        if (speed > 1000) {
            findViewById<TextView>(R.id.tv_download_speed_state)?.text =
                "${String.format(Locale.US, "%.1f Mbps", speed / 1000f)}"
            findViewById<TextView>(R.id.tv_download_speed_number)?.text =
                "${String.format(Locale.US, "%.1f", speed / 1000f)}Mbps"


        } else {
            findViewById<TextView>(R.id.tv_download_speed_state)?.text =
                "${String.format(Locale.US, "%d Kbps", speed)}"
            findViewById<TextView>(R.id.tv_download_speed_number)?.text =
                "${String.format(Locale.US, "%d", speed)}Kbps"

        }
        // Upload speed is shown as a random 20-30% of the measured download speed
        val uploadSpeed = speed * RandomUtils.randomInt(20, 30) / 100
        if (uploadSpeed > 1000) {
            findViewById<TextView>(R.id.tv_upload_speed_state)?.text =
                "${String.format(Locale.US, "%.1f Mbps", uploadSpeed / 1000f)}"

        } else {
            findViewById<TextView>(R.id.tv_upload_speed_state)?.text =
                "${String.format(Locale.US, "%d Kbps", uploadSpeed)}"

        }
    }
    private fun onAnimationFlush() {
    }

    /**
     * The listener is attached before play() so that the end of the first run is caught.
     */
    private fun initAnimation() {
        findViewById<PAGView>(R.id.anim_speed_view)?.addPAGFlushListener { onAnimationFlush() }
        findViewById<PAGView>(R.id.anim_speed_view)?.addListener(object : PAGView.PAGViewListener {
            override fun onAnimationEnd(view: PAGView) {
                // Nothing happens if the animation already counts as ended or the page is not
                // resumed. Otherwise the page advances 700 ms later through TM.
                if (isAnimEnd() || !resumed) return
                TM.postAsyncDelay({ finishOrNext() }, 700)
            }

            override fun onAnimationCancel(view: PAGView) {}
            override fun onAnimationRepeat(view: PAGView) {}

            override fun onAnimationStart(view: PAGView) {}

        })
        // The composition is loaded from the application's assets and not from this activity's.
        val pagFile: PAGComposition =
            PAGFile.Load(InitApp.getAppContext().assets, "network_speed_measure_animation.pag")
        findViewById<PAGView>(R.id.anim_speed_view)?.setComposition(pagFile)
        findViewById<PAGView>(R.id.anim_speed_view)?.play()
    }


    /**
     * Reports completion first. Widget launches then go through onProceed and other launches
     * through onNext.
     */
    private fun finishOrNext(){
        scanCompleteAndReport()
        if (fromSmallWidget) {
            onProceed()
        } else {
            onNext()
        }
    }
    /**
     * The texts are read from the views at this moment, so the result page gets whatever they
     * show, even when the test has not finished. The two WifiResultExtraBean values are random
     * numbers drawn from 20000–60000 and 2000–10000.
     */
    override fun onProceed() {
        super.onProceed()
        LogUtils.d("Halvard","class = NetworkSpeedMeasureActivity,method = next 跳转到下一页 isCleaned=${MindClearFragment.isTypeCleanedRecently(126)}")
        val wifiResultExtraBean = WifiResultExtraBean(RandomUtils.randomInt(20000, 60000).toLong(),RandomUtils.randomInt(2000, 10000).toLong())
        downloadSpeedText = findViewById<TextView>(R.id.tv_download_speed_number)?.text.toString()
        uploadSpeedText = findViewById<TextView>(R.id.tv_upload_speed_state)?.text.toString()
        networkDelayText = findViewById<TextView>(R.id.tv_network_delay_state)?.text.toString()
        WifiResultActivity.startWithSpeed(
            InitApp.getAppContext(), cleanType,wifiResultExtraBean,extraBean, true,downloadSpeedText,uploadSpeedText,networkDelayText
        )
        // Records the clean time for type 126, then closes this page with a fade transition.
        MindClearFragment.recordCleanTime(126)
        finish()
        overridePendingTransition(R.anim.fade_in_300, R.anim.fade_in_300)
    }
    override fun onResume() {
        super.onResume()
        // Runs only when an interstitial was shown and the animation has not ended, which is the
        // case of a return from an ad. The second check after 500 ms skips advancing if the user
        // has left again in the meantime.
        if(!isFinishing && !isAnimEnd() && adExposed){
            lifecycleScope.launch (GlobalCoroutineExceptionHandler(-1, "", false)){
                delay(500)
                if(!isFinishing && resumed){
                    finishOrNext()
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()

    }

    /**
     * The back key is consumed and shows a notice through showNoticeAndReport(2, 32) instead of
     * closing the page. Other keys get the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                showNoticeAndReport(2, 32)
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }
    /**
     * The debounced listener stops repeated taps from firing onBackPressed more than once in quick
     * succession.
     */
    private fun bindBackClick() {
        findViewById<ImageView>(R.id.iv_back_network_speed_measure)?.setDebouncedClickListener {
            onBackPressed()
        }
    }

    override fun onDestroy() {
        // The download is stopped before super.onDestroy so that the presenter stops sending
        // progress to a destroyed page.
        speedTester?.stopDownload()
        speedTester = null
        super.onDestroy()
    }

    override fun onStop() {
        super.onStop()
        // Runs on every stop, but it only latches once the activity is finishing.
        markFinishing()
    }

    private fun markFinishing() {
        if (finishHandled) return
        if (isFinishing) {
            finishHandled = true
        }
    }


    companion object {
        private const val INTENT_EXTRA_DATA = "extra_data"

        /**
         * FLAG_ACTIVITY_NEW_TASK allows a call from a context that is not an activity, such as the
         * application context. The bean travels under "extra_data".
         */
        fun start(context: Context, bean: CleanExtraBean) : Unit {
            val intent = Intent(context, NetworkSpeedMeasureActivity::class.java)
            intent.putExtra(INTENT_EXTRA_DATA, bean)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
