/*
 * Runs a timed power-saving scan screen: it plays a PAG animation and animates a list of items
 * fetched by ScreenCleanPresenter, then hands off to QuickCleanActivity. Startup runs in a set
 * order: the animation is loaded, the intent values are read and permission is requested, and
 * onPermissionAccept then starts the presenter with the animation's duration. getDataSuccess fills
 * the list, requests ads and starts both animations. The scan ends when the animation finishes or
 * when an early-shown ad cuts it short; finishScan then reports and moves on unless a scan dialog
 * is open.
 */
package dramerix.a.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.yoctsxi.axkc.R

import androidx.lifecycle.ViewModelProviders

import dramerix.a.quick.QuickCleanActivity
import app.quick.base.ui.CleanBaseActivity
import app.quick.security.scan.SafeDataViewModel
import app.quick.security.ui.AppNameTicker
import app.quick.security.ui.VirusDetectionActivity
import cleaner.adapter.PowerSavingAdapter
import app.contract.clean.CleanCallback
import app.fragment.MindClearFragment
import app.marker.AdMarker
import app.marker.ResultMarker
import app.presenter.ScreenCleanPresenter
import app.utils.CleanAdUtils
import app.utils.EmptyAdListener
import app.utils.SceneReporter

import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.LogUtils
import com.obrinex.fraud.AdSceneMapper.AdSceneUtils
import com.obrinex.fraud.AdSceneMapper.ShowWay
import com.obrinex.fraud.InitApp
import com.obrinex.fraud.LogHelper
import com.obrinex.fraud.bean.CleanAdConfigBean
import com.obrinex.fraud.bean.CleanExtraBean
import com.obrinex.fraud.bean.CommonCleanBean
import com.obrinex.fraud.utils.PermissionCallback
import com.obrinex.fraud.utils.PermissionUtil
import com.obrinex.fraud.utils.RandomUtils
import com.obrinex.fraud.utils.RxTimer
import com.obrinex.fraud.utils.ScanDialogManager
import com.obrinex.fraud.widget.AutoScrollLayoutManager
import com.obrinex.fraud.widget.NoTouchRecyclerview
import com.uber.autodispose.AutoDisposeConverter
import com.dalrevex.clearmaster.model.event.AdEvent
import com.dalrevex.clearmaster.utils.LogUtils2
import com.dalrevex.clearmaster.utils.StringUtils2
import com.vallaria.ad.bean.SdkInfo
import com.vallaria.ad.main.YoYoAd
import com.vallaria.ad.utils.ActivityManager
import com.vallaria.ad.utils.DensityUtil

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.libpag.PAGFile
import org.libpag.PAGView

class ScreenPowerSavingActivity : CleanBaseActivity(), View.OnClickListener, CleanCallback, AdMarker, ResultMarker, PermissionCallback {

    companion object {

        /**
         * Log tag shared by this activity's log calls and the ad callback in loadAd.
         */
        var TAG = ScreenPowerSavingActivity::class.java.simpleName

        fun launch(
            context: Context,
            finishDeepLink: String?,
            notificationBeanId: String?,
            extraBean: CleanExtraBean?,
            max: Int = 16,
            min: Int = 1
        ) {
            val intent = Intent(context, ScreenPowerSavingActivity::class.java)
            // The flag lets callers pass a non-Activity context such as the application, which
            // Android requires for starting an activity outside an existing task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("finishDeepLink", finishDeepLink)
            intent.putExtra("notification_bean_id", notificationBeanId)
            intent.putExtra("extra_data", extraBean)
            // The max and min values become the random clean value that readIntentExtras picks.
            intent.putExtra(ShowWay.EXTRA_MAX, max)
            intent.putExtra(ShowWay.EXTRA_MIN, min)
            context.startActivity(intent)
        }

        /**
         * Same as launch, using the default range of 1 to 16.
         */
        fun start(
            context: Context,
            finishDeepLink: String?,
            notificationBeanId: String?,
            extraBean: CleanExtraBean?
        ) {
            launch(context, finishDeepLink, notificationBeanId, extraBean)
        }
    }

    private val layoutManager by lazy { AutoScrollLayoutManager(this) }
    private val presenter by lazy {
        ScreenCleanPresenter(
            this,
            this
        )
    }
    /**
     * Set from isTypeCleanedRecently(139) and passed on to QuickCleanActivity as
     * clean_is_direct_in.
     */
    private var directIn = false
    /**
     * Random value chosen between the intent's min and max, sent on as the single entry of
     * clean_extra_data.
     */
    private var cleanMode: Int = 0
    private val adapter: PowerSavingAdapter by lazy { PowerSavingAdapter() }
    /**
     * Only assigned in getDataSuccess, so animateCurrentItem and updateRecyclerHeight must not run
     * before data arrives.
     */
    private lateinit var mList: List<CommonCleanBean>
    /**
     * Index of the item being animated, advanced by each animator's end callback.
     */
    private var currentIndex = 0
    /**
     * Set in onPause so that the next onResume can tell the permission helper the user has come
     * back.
     */
    var isOnPause = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_screen_power_saving_inner)
        EventBus.getDefault().register(this)
        initViews()
        // Must follow initViews, because loadAnimation sets the composition that
        // onPermissionAccept later reads the duration from.
        readIntentExtras()
        setStatusBar()
    }

    private fun initViews() {
        cleanType = 54
        findViewById<ImageView>(R.id.app_back).setOnClickListener {
            showNoticeAndReport(1, 54)
        }
        val recyclerView = findViewById<NoTouchRecyclerview>(R.id.recycler_view)
        if (recyclerView != null) {
            recyclerView.layoutManager = layoutManager
            // A change duration of 0 makes the state updates from notifyItemChanged redraw at once
            // instead of cross-fading.
            recyclerView.itemAnimator?.changeDuration = 0
            recyclerView.adapter = adapter
        }
        loadAnimation()
    }

    private fun setStatusBar() {
        BarUtils.setStatusBarColor(this, resources.getColor((R.color.color_38ADEF)))
        BarUtils.setStatusBarLightMode(this, false)
    }

    /**
     *  加载广告
     */
    private fun loadAd() {
        // The ad request is skipped when the notice type contains "guide"; that case relies on
        // onAdEvent instead.
        if (null != extraBean && !StringUtils2.isNullOrEmpty(extraBean!!.noticeType) && extraBean!!.noticeType!!.contains("guide")) {
            return
        }
        val sceneIds = intArrayOf(1, 6, 2, 3, 5)
        CleanAdUtils.requestAdByQuickScene(
            applicationContext,
            sceneIds,
            34,
            extraBean,
            object : EmptyAdListener() {
                override fun onAdComplete(
                    isReturn: Boolean,
                    adYoYoAds: List<YoYoAd>?,
                    sdkInfo: SdkInfo?,
                    requestId: String?,
                    poolTime: Long,
                    adSceneId: String?,
                    config: CleanAdConfigBean?,
                    adRank: Int
                ) {
                    // isCacheEnabled returns the inherited interrupted flag; when it is set, the
                    // notice is reported as shown unless VirusDetectionActivity is both running
                    // and the focused activity.
                    if (isCacheEnabled()) {
                        val activity = ActivityManager.getInstance().focusActivity
                        val isRunning =
                            ActivityManager.getInstance().isRunning(VirusDetectionActivity::class.java)
                        LogUtils2.logError(
                            TAG,
                            "report_clean isRunning=$isRunning, focusActivity = $activity"
                        )
                        if (!isRunning || (activity == null || activity !is VirusDetectionActivity)) {
                            reportNoticeShown()
                        }
                    } else {
                        // Otherwise, an ad returned with advance exposure and type 3 or 5 ends the
                        // scan early.
                        if (isReturn && config != null && config.isAdAdvanceExposure) {
                            if (config.adType == 3 || config.adType == 5) {
                                finishAfterDelay()
                            }
                        }
                    }
                }

                override fun isCacheEnabled(): Boolean = interrupted
            })
    }

    private fun finishAfterDelay() {
        // The wait makes the screen last at least 2000 ms from startTime. For example, 800 ms
        // elapsed gives a 1200 ms delay, and 2500 ms elapsed gives 0. abs keeps the value positive
        // if the clock moved backwards.
        var duration = Math.abs(System.currentTimeMillis() - startTime)
        duration = if (duration > 2000) 0 else (2000 - duration)
        disposables.add(RxTimer.delay(duration)
            .subscribe {
                if (!isAnimEnd) {
                    LogHelper.Logger.logInfo(
                        TAG,
                        "report_clean_finish 插屏/视频 ad 提前曝光"
                    )
                    // Marks the scan as ended early; onProceed then sets the extra bean's showWay
                    // to FINISH_PAGE.
                    pending = true
                    finishScan()
                }
            })
    }

    /**
     * 获取通知带过来的清理值
     */
    private fun readIntentExtras() {
        val max = intent.getIntExtra(ShowWay.EXTRA_MAX, 16)
        val min = intent.getIntExtra(ShowWay.EXTRA_MIN, 1)
        // With the default range, the value comes from RandomUtils between 1 and 16.
        cleanMode = RandomUtils.randomInt(min, max)
        directIn = MindClearFragment.isTypeCleanedRecently(139)
        val animView = findViewById<PAGView>(R.id.anim_view)
        // Permission is requested only while the animation isn't already playing, so a running
        // scan isn't restarted.
        if (animView == null || !animView.isPlaying) {
            PermissionUtil.requestPermissions(this, 0, 8, this)
        }
    }

    private fun loadAnimation() {
        val animView = findViewById<PAGView>(R.id.anim_view)
        if (animView != null) {
            (animView as? PAGView)?.composition = PAGFile.Load(assets, "screen_power_saving_animations.pag")
            (animView as? PAGView)?.addPAGFlushListener { findViewById<PAGView>(R.id.anim_view) }
            (animView as? PAGView)?.addListener(object : PAGView.PAGViewListener {
                override fun onAnimationEnd(view: PAGView) {
                    // The isAnimEnd check stops the scan from finishing twice if it already ended
                    // another way; the 500 ms delay holds the last frame before moving on.
                    if (!isAnimEnd) {
                        val dispo = RxTimer.delay(500).subscribe {
                            finishScan()
                        }
                        disposables.add(dispo)
                    }
                }

                override fun onAnimationCancel(view: PAGView) {

                }

                override fun onAnimationRepeat(view: PAGView) {

                }

                override fun onAnimationStart(view: PAGView) {

                }

            })
        }
    }

    /**
     * 递归刷新动画列表
     */
    private fun animateCurrentItem() {

        // The recursion stops once currentIndex reaches the list size, so an empty list animates
        // nothing.
        if (mList.size > currentIndex) {
            val data = mList[currentIndex]
            data.curState = 1
            adapter.notifyItemChanged(currentIndex)
            // Each item's progress goes from the previous item's percentage to its own, so the
            // values run on from item to item. For example, 0 to 30 for the first item, then 30 to
            // 55 for the second.
            val start = if (currentIndex == 0) 0f else mList[currentIndex - 1].percentage
            val animator = ValueAnimator.ofFloat(start, data.percentage)
            animator.interpolator = LinearInterpolator()
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    data.curState = 2
                    adapter.notifyItemChanged(currentIndex)
                    // After the first item, the list scrolls down one row past the last visible
                    // row, as long as that row isn't already the final item.
                    var position = layoutManager.findLastVisibleItemPosition()
                    if (currentIndex > 0 && position < adapter.itemCount - 1) {
                        position++
                        findViewById<NoTouchRecyclerview>(R.id.recycler_view)?.smoothScrollToPosition(position)
                    }
                    // Moving to the next index before the recursive call chains the animators one
                    // after another, never in parallel.
                    currentIndex++
                    animateCurrentItem()
                }
            })
            // waitTime sets how long each item spends in state 1 before it changes to 2.
            animator.duration = data.waitTime
            animator.start()
        }

    }

    /**
     * 读取完成，跳转下个页面
     */
    private fun finishScan() {
        // Completion is reported even when an open scan dialog blocks moving to the next page.
        scanCompleteAndReport()
        if (ScanDialogManager.getInstance().isDialogShowing) {
            return
        }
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
        LogUtils.d(TAG, "anim_view duration = ${findViewById<PAGView>(R.id.anim_view)?.duration()}")
        // The PAGView duration is divided by 1000, so 3,000,000 becomes 3000. If the view is
        // missing, 5000 is used.
        val duration = findViewById<PAGView>(R.id.anim_view)?.duration()?.div(1000) ?: 5000L
        presenter.startScreenClean(duration)
    }

    override fun getPermissionBefore(): Int {
        // Falls back to 0 when there is no extra bean or it has no value.
        return extraBean?.requestPermissionBefore ?: 0
    }

    override fun onPause() {
        super.onPause()
        resumed = false
        isOnPause = true
    }

    override fun onStop() {
        super.onStop()
        // Clears the shared SafeDataViewModel each time the screen leaves the foreground.
        ViewModelProviders.of(this).get(SafeDataViewModel::class.java).reset()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAdEvent(adEvent: AdEvent) {
        // Only guide notices are handled here, because loadAd makes no request for them.
        if (null != extraBean && !StringUtils2.isNullOrEmpty(extraBean!!.noticeType) && extraBean!!.noticeType!!.contains("guide")) {
            if (adEvent.adConfigBean != null && adEvent.adConfigBean.isAdAdvanceExposure) {
                val adType = SceneReporter.getTypeCode(cleanType)
                val adSceneId = AdSceneUtils.getSceneId(adType)
                //广告提前曝光时结束当前界面
                if (adEvent.state == 1 && adEvent.adType == 3 && adEvent.adScene == adSceneId) {
                    finishAfterDelay()
                } else if (adEvent.state == 1 && adEvent.adType == 5 && adEvent.adScene == adSceneId) {
                    finishAfterDelay()
                } else if (adEvent.state == 1 && adEvent.adType == 2 && adEvent.adScene == adSceneId) {
                    finishAfterDelay()
                }
            } else {
                LogUtils2.logError(TAG, "animation not need finish early")
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the animation, the AppNameTicker and the EventBus subscription that onCreate
        // registered, so no further callbacks reach a destroyed activity.
        findViewById<PAGView>(R.id.anim_view)?.stop()
        AppNameTicker.getInstance(applicationContext).stop()
        EventBus.getDefault().unregister(this)
    }

    override fun <X> bindAutoDispose(): AutoDisposeConverter<X> {
        TODO("Not yet implemented")
    }

    override fun onProceed() {
        if (null != extraBean && pending) {
            extraBean!!.showWay = ShowWay.FINISH_PAGE
        }
        // Recording this time is what makes a later isTypeCleanedRecently(139) in readIntentExtras
        // mark the next entry as direct.
        MindClearFragment.recordCleanTime(139)
        val extraData = arrayOf(cleanMode.toString())
        val intent = Intent(InitApp.getAppContext(), QuickCleanActivity::class.java).apply {
            putExtra("clean_type", 54)
            putExtra("scan_size", 0)
            putExtra("clean_extra_data", extraData)
            putExtra("clean_is_direct_in", directIn)
            putExtra("extra_data", extraBean)
        }
        startActivity(intent)
        // Finishing removes the scan screen from the back stack once QuickCleanActivity is
        // started.
        finish()
    }

    override fun getDataSuccess(list: MutableList<CommonCleanBean>) {
        mList = list
        // The order matters: the height needs the final list, and animateCurrentItem starts at
        // currentIndex 0 on this list.
        adapter.setItems(mList)
        updateRecyclerHeight()
        loadAd()
        findViewById<PAGView>(R.id.anim_view)?.play()
        animateCurrentItem()
    }

    private fun updateRecyclerHeight() {
        val layoutParams = findViewById<NoTouchRecyclerview>(R.id.recycler_view).layoutParams
        // Height is 47 dp per item up to a cap of 188 dp, the height of four rows. For example, 3
        // items give 141 dp, 6 items give 188 dp, and an empty list gives 0.
        if (mList.size > 4) {
            layoutParams.height = DensityUtil.dp2px(this, 188f)
        } else {
            layoutParams.height = DensityUtil.dp2px(this, 47f * mList.size)
        }
    }

    override fun onClick(v: View) {
    }
}
