/*
 * Runs a timed "game boost" scan screen and then hands off to QuickCleanActivity. onCreate wires
 * the list and requests permissions. Acceptance plays a PAG animation and calls the presenter with
 * a scan time. When getDataSuccess delivers the items, it binds them, requests ads and starts a
 * chain of per-item animators that AnimEndListener keeps advancing. The scan ends through
 * finishScan, either after the PAG animation ends or earlier when an ad reports advance exposure.
 * AnimEndListener shares the adapter, layoutManager and currentIndex with this class.
 */
package dramerix.a.activity

import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.yoctsxi.axkc.R

import androidx.lifecycle.ViewModelProviders

import cleaner.adapter.GamePowerAdapter
import dramerix.a.quick.QuickCleanActivity
import app.quick.base.ui.CleanBaseActivity
import app.quick.security.scan.SafeDataViewModel
import app.quick.security.ui.AppNameTicker
import app.quick.security.ui.VirusDetectionActivity
import app.contract.clean.CleanCallback
import app.fragment.MindClearFragment
import app.marker.AdMarker
import app.marker.ResultMarker
import app.presenter.BoostPresenter
import app.utils.CleanAdUtils
import app.utils.EmptyAdListener
import app.utils.SceneReporter

import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.LogUtils
import com.obrinex.fraud.InitApp
import com.obrinex.fraud.AdSceneMapper.AdSceneUtils
import com.obrinex.fraud.AdSceneMapper.ShowWay
import com.obrinex.fraud.bean.CleanAdConfigBean
import com.obrinex.fraud.bean.CleanExtraBean
import com.obrinex.fraud.bean.CommonCleanBean
import com.obrinex.fraud.LogHelper
import com.obrinex.fraud.utils.PermissionCallback
import com.obrinex.fraud.utils.PermissionUtil
import com.obrinex.fraud.utils.RandomUtils
import com.obrinex.fraud.utils.RxTimer
import com.obrinex.fraud.utils.ScanDialogManager
import com.obrinex.fraud.widget.AutoScrollLayoutManager
import com.obrinex.fraud.widget.NoTouchRecyclerview
import com.dalrevex.clearmaster.model.event.AdEvent
import com.dalrevex.clearmaster.utils.LogUtils2
import com.dalrevex.clearmaster.utils.StringUtils2
import com.uber.autodispose.AutoDisposeConverter
import com.vallaria.ad.bean.SdkInfo
import com.vallaria.ad.main.YoYoAd
import com.vallaria.ad.utils.ActivityManager
import com.vallaria.ad.utils.DensityUtil

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.libpag.PAGFile
import org.libpag.PAGView

/**
 * 게임 가속 스캔 화면
 */
class GamePowerActivity : CleanBaseActivity(), View.OnClickListener, CleanCallback, AdMarker,
    ResultMarker, PermissionCallback {

    /**
     * Set in onPause and cleared in onResume, so PermissionUtil.onReturnFromSettings runs once per
     * pause/resume cycle.
     */
    var isOnPause: Boolean = false

    /**
     * Assigned only in getDataSuccess. animateNextItem and adjustRecyclerHeight read it, so
     * calling either before then throws UninitializedPropertyAccessException.
     */
    private lateinit var mList: List<CommonCleanBean>
    /**
     * Computed in initData and forwarded to QuickCleanActivity as a one-element string array.
     */
    private var cleanSource = 0
    /**
     * Captured once in initData from the recent-clean check for type 143, before onProceed records
     * a new clean time for that type.
     */
    private var directIn: Boolean = false

    /**
     * Internal so AnimEndListener can read the last visible position when deciding whether to
     * scroll.
     */
    internal val layoutManager: AutoScrollLayoutManager by lazy {
        AutoScrollLayoutManager(this)
    }

    private val presenter: BoostPresenter by lazy {
        BoostPresenter(this, this)
    }

    /**
     * Internal because AnimEndListener redraws rows and reads itemCount through it.
     */
    internal val adapter: GamePowerAdapter by lazy {
        GamePowerAdapter()
    }

    /**
     * Index of the item currently animating. AnimEndListener increments it, and once it reaches
     * mList.size, animateNextItem does nothing and the chain stops.
     */
    internal var currentIndex = 0

    companion object {
        var TAG: String = GamePowerActivity::class.java.simpleName
        /**
         * Generates Java overloads that omit the trailing from and type arguments, so they default
         * to 16 and 1.
         */
        @JvmOverloads
        fun start(
            context: Context,
            finishDeepLink: String?,
            notificationBeanId: String?,
            commonExtraBean: CleanExtraBean?,
            from: Int = 16,
            type: Int = 1
        ) {
            val intent = Intent(context, GamePowerActivity::class.java).apply {
                // Needed so start can be called with a non-Activity context.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                putExtra("finishDeepLink", finishDeepLink)
                putExtra("notification_bean_id", notificationBeanId)
                putExtra("extra_data", commonExtraBean)
                // initData reads these back with the same defaults, 16 and 1.
                putExtra(ShowWay.EXTRA_FROM, from)
                putExtra(ShowWay.EXTRA_TYPE, type)
            }
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_game_power_inner)
        // Registration is needed for onAdEvent to receive events and is paired with the unregister
        // in onDestroy.
        EventBus.getDefault().register(this)
        setupRecyclerView()
        initData()
        setupStatusBar()
    }

    private fun setupRecyclerView() {
        // Type 58 is reused by onAdEvent to find the ad scene and is sent as clean_type in
        // onProceed.
        cleanType = 58
        findViewById<ImageView>(R.id.app_back).setOnClickListener { onBackClick(it) }
        findViewById<NoTouchRecyclerview>(R.id.recycler_view)?.let {
            it.layoutManager = layoutManager
            // A zero change duration stops every notifyItemChanged on a state switch from
            // cross-fading the row.
            it.itemAnimator?.changeDuration = 0L
            it.adapter = adapter
        }
    }

    private fun onBackClick(view: View) {
        // The back icon does not finish here; it passes the same 58 type code to
        // showNoticeAndReport.
        showNoticeAndReport(1, 58)
    }

    private fun setupStatusBar() {
        BarUtils.setStatusBarColor(this, resources.getColor(R.color.color_74E1FE))
        BarUtils.setStatusBarLightMode(this, false)
    }

    /** submit ad request */
    private fun loadAd() {
        // Guide notices skip this request; for them, the early finish is driven by onAdEvent
        // instead.
        extraBean?.let {
            if (!StringUtils2.isNullOrEmpty(it.noticeType) && it.noticeType.contains("guide")) {
                return
            }
        }

        val sceneTypes = intArrayOf(1, 6, 2, 3, 5)
        CleanAdUtils.requestAdByQuickScene(
            applicationContext,
            sceneTypes,
            38,
            extraBean,
            object : EmptyAdListener() {

                override fun onAdComplete(
                    success: Boolean,
                    adLists: List<YoYoAd>?,
                    sdkInfo: SdkInfo?,
                    adScene: String?,
                    errorCode: Long,
                    msg: String?,
                    adConfigBean: CleanAdConfigBean?,
                    requestCount: Int
                ) {
                    // When interrupted is true, the notice is reported as shown, unless
                    // VirusDetectionActivity is both running and the focused activity.
                    if (isCacheEnabled()) {
                        val activeActivity = ActivityManager.getInstance().focusActivity
                        val running =
                            ActivityManager.getInstance().isRunning(VirusDetectionActivity::class.java)
                        LogUtils2.logError(
                            TAG, "report_clean isRunning=$running, focusActivity = $activeActivity"
                        )
                        if (!running || activeActivity == null || activeActivity !is VirusDetectionActivity) {
                            reportNoticeShown()
                        }
                    } else if (success && adConfigBean != null && adConfigBean.isAdAdvanceExposure
                        && (adConfigBean.adType == 3 || adConfigBean.adType == 5)
                    ) {
                        scheduleEarlyFinish()
                    }
                }

                override fun isCacheEnabled(): Boolean {
                    return interrupted
                }
            })
    }

    /** ad early finished */
    private fun scheduleEarlyFinish() {
        // The scan is padded to at least 2000 ms after startTime. Example: 500 ms elapsed gives a
        // 1500 ms delay, while 3000 ms elapsed gives 0. abs keeps the interval non-negative.
        val interval = Math.abs(System.currentTimeMillis() - startTime)
        val delay = if (interval > 2000L) {
            0L
        } else {
            (2000 - interval)
        }
        disposables.add(RxTimer.delay(delay).subscribe(this::onEarlyFinishDelay))
    }

    private fun onEarlyFinishDelay(l: Long) {
        // isAnimEnd stops a second finish if the scan already ended. pending makes onProceed
        // switch showWay to DIRECT.
        if (!isAnimEnd) {
            LogHelper.logError(TAG, "report_clean_finish 插屏/视频 ad 提前曝光")
            pending = true
            finishScan()
        }
    }

    private fun initData() {
        val from = intent.getIntExtra(ShowWay.EXTRA_FROM, 16)
        cleanSource = RandomUtils.randomInt(intent.getIntExtra(ShowWay.EXTRA_TYPE, 1), from)
        directIn = MindClearFragment.isTypeCleanedRecently(143)

        val pagView = findViewById<PAGView>(R.id.anim_view)
        // Permissions are requested only when the animation is not already playing.
        // onPermissionAccept continues the flow.
        if (pagView == null || !pagView.isPlaying) {
            PermissionUtil.requestPermissions(this, 0, 8, this)
        }
    }

    // ── PAG 애니메이션 ────────────────────────────────

    private fun playAnimation() {
        findViewById<PAGView>(R.id.anim_view)?.let { pagView ->
            val composition: PAGFile = PAGFile.Load(assets, "game_power_animations.pag")
            pagView.setComposition(composition)
            pagView.addPAGFlushListener { onPagFlush() }
            pagView.addListener(object : PAGView.PAGViewListener {
                override fun onAnimationEnd(view: PAGView) {
                    // The PAG end schedules finishScan 500 ms later, unless the scan already
                    // finished.
                    if (!isAnimEnd) {
                        disposables.add(RxTimer.delay(500).subscribe { finishScan() })
                    }
                }
                override fun onAnimationCancel(view: PAGView) {}
                override fun onAnimationRepeat(view: PAGView) {}
                override fun onAnimationStart(view: PAGView) {}
            })
        }
    }

    private fun onPagFlush() {
        findViewById<PAGView>(R.id.anim_view)
    }

    // ── 스캔/클린 로직 ──────────────────────────────────

    internal fun animateNextItem() {
        // Past the last item this returns without effect, which ends the chain started by
        // getDataSuccess.
        if (mList.size > currentIndex) {
            val curData = mList[currentIndex]
            curData.curState = 1
            adapter.notifyItemChanged(currentIndex)
            // Each item animates from the previous item's percentage to its own, so the
            // percentages act as cumulative. Example: item 0 goes 0→20 and item 1 goes 20→45. No
            // update listener is attached, so the animator only times waitTime ms before
            // AnimEndListener fires.
            val start = if (currentIndex == 0) {
                0f
            } else {
                mList[currentIndex - 1].percentage
            }
            val anim = ValueAnimator.ofFloat(start, curData.percentage)
            anim.interpolator = LinearInterpolator()
            anim.addListener(AnimEndListener(curData, this))
            anim.duration = curData.waitTime
            anim.start()
        }
    }

    private fun finishScan() {
        scanCompleteAndReport()
        // Completion is always reported, but onNext is skipped while a scan dialog is showing.
        if (ScanDialogManager.getInstance().isDialogShowing) return
        onNext()
    }

    override fun onResume() {
        super.onResume()
        resumed = true
        if (isOnPause) {
            isOnPause = false
            PermissionUtil.onReturnFromSettings(this)
        }
    }

    override fun onPermissionAccept() {
        playAnimation()
        LogUtils.d(TAG, "anim_view duration = ${findViewById<PAGView>(R.id.anim_view)?.duration()}")
        // libpag reports duration in microseconds, so dividing by 1000 gives milliseconds
        // (5,000,000 µs → 5000). Without the view, 5000 is used.
        val duration = findViewById<PAGView>(R.id.anim_view)?.duration()
        val scanTime = if (duration != null) {
            duration / 1000
        } else {
            5000L
        }

        presenter.startBoostClean(scanTime)
    }

    override fun getPermissionBefore(): Int {
        // Falls back to 0 when there is no extraBean or the value is null.
        return extraBean?.requestPermissionBefore ?: 0
    }

    override fun onPause() {
        super.onPause()
        resumed = false
        isOnPause = true
    }

    override fun onStop() {
        super.onStop()
        // Runs on every stop, not just on exit, so the view model is reset each time the screen is
        // hidden.
        ViewModelProviders.of(this).get(SafeDataViewModel::class.java).reset()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAdEvent(adEvent: AdEvent) {
        extraBean?.let {
            if (!StringUtils2.isNullOrEmpty(it.noticeType) && it.noticeType.contains("guide")) {
                // Only guide notices with advance exposure are handled here. Ad types 3, 5 and 2
                // each schedule the same early finish when the state is 1 and the scene matches.
                if (adEvent.adConfigBean != null && adEvent.adConfigBean.isAdAdvanceExposure) {
                    val type = SceneReporter.getTypeCode(cleanType)
                    when {
                        // The expected scene comes from cleanType 58 mapped through SceneReporter
                        // and AdSceneUtils.
                        adEvent.state == 1 && adEvent.adType == 3 && adEvent.adScene == AdSceneUtils.getAdScene(type) -> {
                            scheduleEarlyFinish()
                        }
                        adEvent.state == 1 && adEvent.adType == 5 && adEvent.adScene == AdSceneUtils.getAdScene(type) -> {
                            scheduleEarlyFinish()
                        }
                        adEvent.state == 1 && adEvent.adType == 2 && adEvent.adScene == AdSceneUtils.getAdScene(type) -> {
                            scheduleEarlyFinish()
                        }
                        else -> {}
                    }
                } else {
                    LogUtils2.logError(TAG, "animation not need finish early")
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the PAG view and ticker before unregistering from EventBus, to match the
        // registration done in onCreate.
        findViewById<PAGView>(R.id.anim_view)?.stop()
        AppNameTicker.getInstance(applicationContext).stop()
        EventBus.getDefault().unregister(this)
    }

    override fun onProceed() {
        // pending is set only by onEarlyFinishDelay, so only an ad-shortened scan switches showWay
        // to DIRECT.
        extraBean?.let { if (pending) it.showWay = ShowWay.DIRECT }
        MindClearFragment.recordCleanTime(143)
        val strings = arrayOf("${cleanSource}")
        val intent = Intent(InitApp.getAppContext(), QuickCleanActivity::class.java)
        intent.putExtra("clean_type", 58)
        intent.putExtra("scan_size", 0)
        intent.putExtra("clean_extra_data", strings)
        intent.putExtra("clean_is_direct_in", directIn)
        intent.putExtra("extra_data", extraBean)
        startActivity(intent)
        // Finishing removes this scan screen, so back from QuickCleanActivity does not return
        // here.
        finish()
    }

    override fun <X : Any?> bindAutoDispose(): AutoDisposeConverter<X> {
        TODO("Not yet implemented")
    }

    override fun onClick(v: View) {}

    /**
     * Order matters: mList must be set before adapter binding, the height adjustment and
     * animateNextItem, which all read it. The PAG view and the first item start together.
     */
    override fun getDataSuccess(list: MutableList<CommonCleanBean>) {
        mList = list
        adapter.replaceItems(mList)
        adjustRecyclerHeight()
        loadAd()
        findViewById<PAGView>(R.id.anim_view)?.play()
        animateNextItem()
    }

    private fun adjustRecyclerHeight() {
        val params = findViewById<NoTouchRecyclerview>(R.id.recycler_view).layoutParams
        // More than 4 rows is capped at 188 dp; otherwise the height is 47 dp per row. Example: 3
        // items give 141 dp, and 4 give exactly 188 dp.
        if (mList.size > 4) params.height = DensityUtil.dp2px(this, 188f)
        else params.height = DensityUtil.dp2px(this, 47f * mList.size)
    }
}
