/*
 * Runs a four-step network acceleration screen: a PAG animation plays while a RecyclerView list
 * moves through its items one at a time, each step timed by a one-second linear animator. At
 * creation it logs guide and widget entry events, requests a banner ad, and requests a full-screen
 * ad for either the guide scene or the quick scene. When the last step ends, or when an ad is
 * shown early, finishScan reports completion and then leaves through onProceed (widget entry) or
 * onNext, unless a scan dialog is showing. The ad callbacks and the step chain work together
 * through the inherited flags pending, isAnimEnd, resumed, interrupted and startTime.
 */
package dramerix.a.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.animation.LinearInterpolator
import android.yoctsxi.axkc.R

import androidx.recyclerview.widget.LinearLayoutManager

import dramerix.a.quick.QuickCleanActivity
import app.quick.base.ui.CleanBaseActivity
import cleaner.adapter.NetworkSpeedAdapter
import app.fragment.MindClearFragment
import coroutine.ktext.setDebouncedClickListener
import app.marker.AdMarker
import antifraud.notification.NotificationAdController
import app.utils.CleanAdUtils
import app.utils.CleanConfigUtils
import app.utils.EmptyAdListener
import app.utils.NoOpAdListener

import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ScreenUtils
import com.obrinex.fraud.AdSceneMapper
import com.obrinex.fraud.InitApp
import com.obrinex.fraud.LogHelper
import com.obrinex.fraud.bean.CleanAdConfigBean
import com.obrinex.fraud.bean.CleanExtraBean
import com.obrinex.fraud.bean.CommonCleanBean
import com.obrinex.fraud.report.EventReporter
import com.obrinex.fraud.utils.PreferenceUtils
import com.obrinex.fraud.utils.ConfigUtils
import com.obrinex.fraud.utils.RxTimer
import com.obrinex.fraud.utils.ScanDialogManager
import com.dalrevex.clearmaster.utils.LogUtils2
import com.dalrevex.clearmaster.utils.StringUtils2
import com.vallaria.ad.bean.SdkInfo
import com.vallaria.ad.main.YoYoAd
import com.vallaria.ad.utils.ActivityManager

import kotlinx.android.synthetic.main.activity_network_speed_accelerate_layout.*

import kotlin.math.abs

import org.libpag.PAGComposition
import org.libpag.PAGFile
import org.libpag.PAGView

class NetworkSpeedAccelerateActivity : CleanBaseActivity(), AdMarker {


    /**
     * Created in initData and given the items list; animateNextItem calls notifyItemChanged on it
     * whenever a step starts or ends.
     */
    var adapter: NetworkSpeedAdapter? = null
    /**
     * Position of the step now animating; it runs from 0 up to items.size, and reaching items.size
     * ends the chain.
     */
    var currentIndex = 0

    private var adShown = false
    /**
     * Set when the deep link contains "small_widget"; finishScan then calls onProceed instead of
     * onNext.
     */
    private var fromSmallWidget = false
    /**
     * Set once, in onStop, the first time the activity is found finishing; after that
     * markFinishedIfNeeded returns at once.
     */
    private var finishedOnStop = false

    private val TAG = "NetworkSpeedAccelerateActivity"
    /**
     * Holds the step beans; animateNextItem changes their curState directly and reads their
     * percentage, so this list must hold the beans the adapter shows.
     */
    private var items: MutableList<CommonCleanBean> = ArrayList()

    /**
     * The layout must be set before setupStatusBar and initView, because the synthetic view
     * properties they use are looked up in it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_network_speed_accelerate_layout)
        setupStatusBar()
        initView()
    }

    private fun setupStatusBar() {
        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, false)
    }

    override fun initView() {
        initData()
        setupBackButton()
    }

    /**
     * Reports entry events, starts both ad requests, then fills the list and starts the PAG
     * animation and the step chain, so the ads load while the steps run.
     */
    private fun initData() {
        view_head_bg?.shapeDrawableBuilder
            ?.setSolidGradientColors(
                resources.getColor(R.color.color_ff5f0f),
                resources.getColor(R.color.color_ff820f),
            )
            ?.intoBackground()
        // Only guide notices get this: the current time is saved as lastRunGuideTime in the
        // "common" preference store and a guide page show event is reported.
        if (extraBean?.noticeType?.contains("guide") == true) {
            PreferenceUtils.savePreference(
                applicationContext,
                "lastRunGuideTime",
                System.currentTimeMillis(),
                "common"
            )
            EventReporter.reportEvent(
                "report_guide_page_show", hashMapOf(
                    "guideType" to "网络加速"
                )
            )
        }
        // The same value 42 is sent as clean_type to QuickCleanActivity in onProceed.
        val cleanType = 42
        updateCleanTypeAndReport(cleanType)
        loadBannerAd()
        loadCleanAd()

        // Clearing first means a second call to initData replaces the four items instead of adding
        // four more.
        items.clear()
        items.addAll(createItems())
        adapter = NetworkSpeedAdapter()
        recycler_view?.layoutManager = LinearLayoutManager(this)
        // A change duration of 0 makes each notifyItemChanged swap the row state at once instead
        // of cross-fading it.
        recycler_view?.itemAnimator?.changeDuration = 0
        recycler_view?.adapter = adapter
        adapter?.replaceItems(items)
        playSpeedAnimation()
        // The chain starts from currentIndex 0 and calls itself until every item has run.
        animateNextItem()
        extraBean?.let {
            val deepLink = it.deepLink
            // The widget path needs a non-null deep link that contains "small_widget"; any other
            // entry leaves fromSmallWidget false.
            if (deepLink != null && (deepLink.contains("small_widget"))) {
                LogUtils.d(
                    "Marlow",
                    "class = NetworkSpeedMeasureActivity,method = initData small_widget"
                )

                fromSmallWidget = true
                // The stored count is raised by one for both the event and the saved value: a
                // stored 3 reports click_number "4" and saves 4. The as Int cast throws if the
                // stored value is not an Int.
                val value = PreferenceUtils.getPreference(
                    this,
                    "widget_network_speed_click_number",
                    0
                ) as Int

                val map: HashMap<String?, String?> = HashMap<String?, String?>()
                map["entrance_type"] = "网络加速"
                map["click_number"] = (value + 1).toString()
                EventReporter.reportEvent("report_widget_click", map)

                PreferenceUtils.savePreference(
                    this,
                    "widget_network_speed_click_number",
                    value + 1
                )
            }
        }
    }

    /**
     * With no ad config for 4 and 185 no banner is requested; the container becomes visible only
     * once onAdLoaded runs.
     */
    private fun loadBannerAd() {
        val bean = ConfigUtils.getInstance()
            .getCleanAdConfigBean(4, 185)
        if (bean != null) {
            NotificationAdController.getInstance().requestBannerAd(
                bean.adId,
                banner_ad_container,
                ScreenUtils.getScreenWidth(),
                true,
                object : NotificationAdController.AdCallback {
                    override fun onAdLoaded(adCount: Int, type: String?, list: List<YoYoAd>?) {
                        banner_ad_container?.visibility = View.VISIBLE
                        LogUtils.d("Marlow", "class = ${TAG},method = adReady" )
                    }

                    override fun onAdShow(adId: String?) {
                        LogUtils.d("Marlow", "class = ${TAG},method = adShow" )
                    }

                    override fun onAdClick(adId: String?) {
                        LogUtils.d("Marlow", "class = ${TAG},method = adClick" )
                    }

                    override fun onAdFail(adId: String?) {
                        LogUtils.d("Marlow", "class = ${TAG},method = adFail ${adId}" )
                    }

                    override fun onAdDismissed(adId: String?) {
                        LogUtils.d("Marlow", "class = ${TAG},method = adDismissed ${adId}" )
                    }
                }
            )
        }
    }

    private fun loadCleanAd() {
        // Guide notices request their own interstitial; everything else uses the quick scene
        if (extraBean != null && !StringUtils2.isNullOrEmpty(extraBean?.noticeType)
            && extraBean?.noticeType?.contains("guide") != false
        ) {
            CleanConfigUtils.getInstance().cleanProgressAdRequestType
            // Guide requests use scene 3 and position 180, ad types 2 and 5, and finish the screen
            // from onAdDismissed after the interstitial closes.
            CleanAdUtils.requestAd(
                this, 3,
                180,
                -1, "引导_网络加速", listOf(
                    2, 5
                ),
                extraBean,
                object : NoOpAdListener() {
                    override fun onAdComplete(
                        success: Boolean,
                        adList: List<YoYoAd>?,
                        adPlatformId: SdkInfo?,
                        posId: String?,
                        maxCountTime: Long,
                        expireTime: String?,
                        adBackConfigBean: CleanAdConfigBean?,
                        from: Int
                    ) {
                        // When the request was interrupted, a notice show is reported only if this
                        // screen is no longer running or is not the focused activity.
                        if (interrupted) {
                            val currentActivity: Activity? =
                                ActivityManager.getInstance().focusActivity
                            val running =
                                ActivityManager.getInstance()
                                    .isRunning(NetworkSpeedAccelerateActivity::class.java)
                            LogUtils2.logError(
                                TAG,
                                "report_clean isRunning=$running, focusActivity = $currentActivity"
                            )
                            if (!running || (currentActivity == null || currentActivity !is NetworkSpeedAccelerateActivity)) {
                                reportNoticeShown()
                            }
                        } else {
                            // Without a config nothing is shown here, and the page goes on to
                            // finish through its own step chain.
                            if (adBackConfigBean == null) {
                                return
                            }
                            // The interstitial is held until at least 2500 ms after
                            // startTime. For example, if 1000 ms have passed, the wait is
                            // 1500 ms; past 2500 ms it shows at once. abs keeps the elapsed time
                            // non-negative.
                            val usedTime: Long =
                                abs(System.currentTimeMillis() - startTime)
                            disposables.add(
                                RxTimer.delay(
                                    if (usedTime > 2500L) 0 else 2500 - usedTime
                                ).subscribe {
                                    showInteractionAfterDelay(
                                        this@NetworkSpeedAccelerateActivity,
                                        adBackConfigBean,
                                        it
                                    )
                                }
                            )
                        }
                    }

                    // If the activity is finishing or not resumed, only the notice show is
                    // reported. Otherwise showWay is set to PRE_SHOW and the interstitial is
                    // tried; if it does not show, the scan finishes at once, and if it does,
                    // onAdDismissed finishes it later.
                    private fun showInteractionAfterDelay(
                        activity: NetworkSpeedAccelerateActivity,
                        adBackConfigBean: CleanAdConfigBean,
                        it: Long
                    ) {
                        if (activity.isFinishing || !activity.resumed) {
                            activity.reportNoticeShown()
                            return
                        }
                        LogUtils2.logError(TAG, "report_clean interaction is pre show")
                        activity.extraBean?.showWay = AdSceneMapper.ShowWay.PRE_SHOW
                        val showInteractionAdIfNeed =
                            CleanAdUtils.showInteractionAdIfNeed(
                                180,
                                adBackConfigBean,
                                this@NetworkSpeedAccelerateActivity, AdSceneMapper.ShowWay.PRE_SHOW
                            )
                        if (!showInteractionAdIfNeed) {
                            activity.finishScan()
                        }
                    }

                    override fun onAdShow(
                        info: SdkInfo,
                        adType: Int,
                        posId: Long,
                        from: String,
                        cleanAdConfig: CleanAdConfigBean,
                        adCount: Int
                    ) {
                        // Set when an ad of the guide request is shown.
                        adShown = true
                    }

                    override fun onAdDismissed(
                        info: SdkInfo,
                        adCnt: Int,
                        adConfigBean: CleanAdConfigBean,
                        adType: Int
                    ) {
                        // Closing the guide interstitial ends the scan, unless the activity is
                        // already finishing.
                        if (!isFinishing){
                            finishScan()
                        }
                    }
                }
            )
        } else {
            // These request types are passed with quick scene 22; this path shows nothing itself
            // and only schedules an early exposure.
            val adRequestType = intArrayOf(
                1,
                6,
                2,
                3,
                5,
            )
            CleanAdUtils.requestAdByQuickScene(
                this,
                adRequestType,
                22,
                extraBean,
                object : EmptyAdListener() {
                    override fun onAdComplete(
                        success: Boolean,
                        adList: List<YoYoAd>?,
                        adPlatformId: SdkInfo?,
                        posId: String?,
                        maxCountTime: Long,
                        expireTime: String?,
                        adBackConfigBean: CleanAdConfigBean?,
                        from: Int
                    ) {

                        if (interrupted) {
                            val currentActivity: Activity? =
                                ActivityManager.getInstance().focusActivity
                            val running =
                                ActivityManager.getInstance()
                                    .isRunning(NetworkSpeedAccelerateActivity::class.java)
                            LogUtils2.logError(
                                TAG,
                                "report_clean isRunning=$running, focusActivity = $currentActivity"
                            )
                            if (!running || (currentActivity == null || currentActivity !is NetworkSpeedAccelerateActivity)) {
                                reportNoticeShown()
                            }
                        } else {
                            // Only a successful result whose config allows early exposure and has
                            // adType 3 or 5 is scheduled. The delay tops the elapsed time up to
                            // 2000 ms: after 500 ms it waits 1500 ms, and after 2000 ms it runs at
                            // once.
                            if (success) {
                                if (adBackConfigBean != null && adBackConfigBean.isAdAdvanceExposure) {
                                    if (adBackConfigBean.adType == 3 || adBackConfigBean.adType == 5) {
                                        val usedTime: Long =
                                            abs(System.currentTimeMillis() - startTime)
                                        disposables.add(
                                            RxTimer.delay(
                                                if (usedTime > 2000L) 0 else 2000 - usedTime
                                            ).subscribe {
                                                showAdvanceExposure(this@NetworkSpeedAccelerateActivity,it)
                                            }
                                        )
                                    }
                                }
                            }
                        }
                    }

                    // Cached ads are allowed only when the request counts as interrupted.
                    override fun isCacheEnabled(): Boolean {
                        return interrupted
                    }
                }
            )
        }
    }

    /**
     * When the step chain has not ended yet, pending is set and the scan finishes at once, so
     * onProceed marks the next screen as pre-show; after the chain has ended this only logs.
     */
    private fun showAdvanceExposure(activity: NetworkSpeedAccelerateActivity, it: Long) {
        LogHelper.Logger.logError(
            TAG,
            "report_clean_finish 插屏/视频 ad 提前曝光"
        )
        if (!activity.isAnimEnd) {
            activity.pending = true
            activity.finishScan()
        }
    }

    /**
     * Each call runs one step. The animator goes from the previous item's percentage to this one's
     * (for four items the third goes 50 to 75), but no update listener reads its values, so it
     * only sets the 1000 ms length of the step before the next call.
     */
    fun animateNextItem() {
        if (items.size > currentIndex) {
            val item = items[currentIndex]
            // curState becomes 1 when a step starts and 2 when it ends, and the row is rebound
            // each time.
            item?.curState = 1
            adapter?.notifyItemChanged(currentIndex)
            val start = if (currentIndex == 0) 0f else items[currentIndex - 1].percentage
            val animator = ValueAnimator.ofFloat(start, item.percentage)
            animator?.interpolator = LinearInterpolator()
            animator?.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    item.curState = 2
                    adapter?.notifyItemChanged(currentIndex)
                    // The index is raised only after the finished row is notified, so that
                    // notification reaches the item that just ended.
                    currentIndex++
                    animateNextItem()
                }
            })
            animator?.duration = 1000
            animator?.start()
        } else {
            // After the last item the scan ends only if isAnimEnd is still false and the screen is
            // resumed; if it is not resumed at that moment, this call does not end the scan.
            if (!isAnimEnd) {
                if (resumed) {
                    finishScan()
                }
            }
        }
    }

    /**
     * The flush and state listeners are empty. The asset is loaded through the application
     * context's assets and played in anim_speed_view until onDestroy stops it.
     */
    private fun playSpeedAnimation() {
        // Flush callbacks are not needed
        anim_speed_view?.addPAGFlushListener {

        }
        anim_speed_view?.addListener(object : PAGView.PAGViewListener {
            override fun onAnimationCancel(view: PAGView) {

            }

            override fun onAnimationEnd(view: PAGView) {
            }

            override fun onAnimationRepeat(view: PAGView) {

            }

            override fun onAnimationStart(view: PAGView) {
            }
        })
        val pag: PAGComposition = PAGFile.Load(InitApp.getAppContext().assets, "network_speed_accelerate_animation.pag")
        anim_speed_view?.composition = pag
        anim_speed_view?.setRepeatCount(-1)
        anim_speed_view?.play()
    }

    /**
     * Completion is reported before the dialog check, so it is reported even when an open scan
     * dialog keeps the screen in place.
     */
    private fun finishScan() {
        scanCompleteAndReport()
        if (ScanDialogManager.getInstance().isDialogShowing()) {
            return
        }
        if (fromSmallWidget) {
            onProceed()
        } else {
            onNext()
        }
    }

    override fun onProceed() {
        super.onProceed()
        // Notice types containing "guide_" only close this screen and open no next page.
        if (!StringUtils2.isNullOrEmpty(extraBean.noticeType)
            && extraBean.noticeType.contains("guide_")
        ) {
            finish()
            return
        }
        val type = 127
        // isCleaned is read before recordCleanTime stores this run, so it reflects the state from
        // before this visit.
        val isCleaned = MindClearFragment.isTypeCleanedRecently(type)

        LogUtils.d(
            "Marlow",
            "class = ${TAG},method = next 跳转到下一页 isCleaned=${isCleaned}"
        )
        // pending is set when an ad was shown before the animation ended. The next screen then
        // gets the pre-show way.
        if (extraBean != null && pending) {
            extraBean?.showWay = AdSceneMapper.ShowWay.PRE_SHOW
        }
        MindClearFragment.recordCleanTime(type)

        // The next screen gets clean type 42, the cleaned-recently flag and the same extra bean,
        // which may now carry the PRE_SHOW way; this screen then finishes.
        val intent = Intent(InitApp.getAppContext(), QuickCleanActivity::class.java)
        intent.putExtra("clean_type", 42)
        intent.putExtra("clean_is_direct_in", isCleaned)
        intent.putExtra("extra_data", extraBean)
        startActivity(intent)

        finish()
    }

    /**
     * Builds the four fixed steps; with four items piece is 25, so their end percentages are 25,
     * 50, 75 and 100, and the last step always ends at 100.
     */
    private fun createItems(): MutableList<CommonCleanBean> {
        val data: MutableList<CommonCleanBean> = ArrayList()
        data.add(CommonCleanBean("优化WiFi连接引擎"))
        data.add(CommonCleanBean("优化WiFi信号频段干扰"))
        data.add(CommonCleanBean("优化WiFi内存，减少网络丢包率"))
        data.add(CommonCleanBean("广告显示异常检测"))
        // Each item ends at its cumulative share of 100%
        val piece = 100f / data.size
        data.forEachIndexed { index, cleanBean ->
            cleanBean.percentage = piece + index * piece
        }
        return data
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key is consumed: it shows the notice with 2 and 32 and never reaches the
        // default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showNoticeAndReport(2, 32)
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun setupBackButton() {
        iv_back_network_speed_measure?.let {
            // The back icon calls onBackPressed directly rather than going through onKeyDown, and
            // the listener is debounced against repeated taps.
            it.setDebouncedClickListener {
                onBackPressed()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the PAG animation, which would otherwise keep playing in the destroyed view.
        anim_speed_view?.stop()
    }

    override fun onStop() {
        super.onStop()
        markFinishedIfNeeded()
    }

    /**
     * Marks the finish once, and only when onStop comes while the activity is finishing; a plain
     * move to the background leaves the flag false.
     */
    private fun markFinishedIfNeeded() {
        if (finishedOnStop) {
            return
        }
        if (isFinishing) {
            finishedOnStop = true
        }
    }

    companion object {

        /**
         * The same key onProceed uses when it passes the bean on to QuickCleanActivity.
         */
        private const val INTENT_EXTRA_DATA = "extra_data"

        /** Starts this screen in a new task with the given extra data. */
        fun start(context: Context, bean: CleanExtraBean) {
            val intent = Intent(context, NetworkSpeedAccelerateActivity::class.java)
            intent.putExtra(INTENT_EXTRA_DATA, bean)
            // NEW_TASK lets callers pass a non-Activity context, such as a widget or service
            // context, which Android requires for starting an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

            context.startActivity(intent)
        }
    }
}
