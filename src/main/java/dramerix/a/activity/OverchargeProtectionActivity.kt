/*
 * Runs a timed, step-by-step scan screen. After the permission request is accepted, the presenter
 * is started; the list handed to getDataSuccess is shown in a list that does not respond to touch,
 * and the rows are advanced one at a time by a chain of animators while a looping PAG animation
 * plays and an ad is requested. When the last row finishes, or earlier after certain ad results or
 * ad events, the scan is reported complete, and onProceed opens QuickCleanActivity with a randomly
 * chosen level and the incoming extra data. The animator chain, the ad callbacks and the finish
 * path all share currentIndex, cleanItems, pending and isAnimEnd. The EventBus registration in
 * onCreate is paired with unregistration in onDestroy.
 */
package dramerix.a.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.yoctsxi.axkc.R
import androidx.lifecycle.ViewModelProviders
import cleaner.adapter.OverchargeAdapter
import app.contract.clean.CleanCallback
import app.fragment.MindClearFragment
import dramerix.a.quick.QuickCleanActivity
import app.quick.base.ui.CleanBaseActivity
import app.quick.security.scan.SafeDataViewModel
import app.quick.security.ui.AppNameTicker
import app.quick.security.ui.VirusDetectionActivity
import app.marker.AdMarker
import app.marker.ResultMarker
import app.presenter.BoostPresenter
import app.utils.CleanAdUtils
import app.utils.EmptyAdListener
import app.utils.SceneReporter
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.LogUtils
import com.obrinex.fraud.AdSceneMapper.AdSceneUtils
import com.obrinex.fraud.AdSceneMapper.ShowWay
import com.obrinex.fraud.InitApp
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

/**
 * Receives the item list through CleanCallback and the permission result through
 * PermissionCallback; the accepted permission is what starts data loading.
 */
class OverchargeProtectionActivity : CleanBaseActivity(), View.OnClickListener, CleanCallback,
    AdMarker, ResultMarker, PermissionCallback {

        companion object {
            var TAG: String = OverchargeProtectionActivity::class.java.simpleName

            @JvmOverloads
            fun start(
                context: Context,
                finishDeepLink: String?,
                notifyId: String?,
                extrafBean: CleanExtraBean?,
                maxShowWay: Int = 16,
                minShowWay: Int = 1
            ) {
                val intent = Intent(context, OverchargeProtectionActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.putExtra("finishDeepLink", finishDeepLink)
                intent.putExtra("notification_bean_id", notifyId)
                // The cast selects the Parcelable overload of putExtra, so a null bean is stored
                // as a null extra.
                intent.putExtra("extra_data", extrafBean as Parcelable?)
                intent.putExtra(ShowWay.KEY_MAX, maxShowWay)
                intent.putExtra(ShowWay.KEY_MIN, minShowWay)
                context.startActivity(intent)
            }
        }

        /**
         * layoutManager is also read by animateNextItem to find the last visible row when deciding
         * whether to scroll.
         */
        private val layoutManager by lazy { AutoScrollLayoutManager(this) }
        private val presenter by lazy { BoostPresenter(this, this) }
        private val adapter by lazy { OverchargeAdapter() }
        /**
         * Chosen once in parseIntent from the intent's min and max bounds, then passed to the next
         * screen as a string.
         */
        private var protectionLevel = 0;
        /**
         * Read before onProceed records a new clean time for 140, so it reflects the state before
         * this run.
         */
        private var directIn: Boolean = false
        /**
         * Assigned only in getDataSuccess, so animateNextItem and updateRecyclerHeight must not
         * run earlier, or they throw UninitializedPropertyAccessException.
         */
        private lateinit var cleanItems: List<CommonCleanBean>
        /**
         * Index of the row being animated; it only advances in the animator's end callback.
         */
        internal var currentIndex = 0
        /**
         * Set in onPause and consumed in onResume, so PermissionUtil is told about a possible
         * return from settings only after a real pause.
         */
        var isOnPause = false
        /**
         * Holds the latest animator in the chain so onDestroy can detach and cancel it.
         */
        private var itemProgressAnimator: ValueAnimator? = null

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.activity_overcharge_protection_inner)
            EventBus.getDefault().register(this)
            // initViews runs before parseIntent because parseIntent checks anim_view, and an
            // accepted permission may start loading, which needs the adapter already attached.
            initViews()
            parseIntent();
            initStatusBar()
        }

        private fun initViews() {
            // onAdEvent also reads cleanType, through SceneReporter, to work out the ad scene this
            // screen matches.
            cleanType = 55
            findViewById<ImageView>(R.id.app_back).setOnClickListener {
                showNoticeAndReport(1, 55)
            }
            findViewById<NoTouchRecyclerview>(R.id.recycler_view)?.apply {
                layoutManager = this@OverchargeProtectionActivity.layoutManager
                // A zero change duration keeps the frequent notifyItemChanged calls from
                // cross-fading each row.
                itemAnimator?.changeDuration = 0;
                adapter = this@OverchargeProtectionActivity.adapter
            }
            loadAnimation()
        }

        private fun initStatusBar() {
            BarUtils.setStatusBarColor(this, resources.getColor(R.color.color_2752ED))
            BarUtils.setStatusBarLightMode(this, false)
        }

        private fun loadAd() {
            // Guide notices skip this request; for them, an early finish is driven by onAdEvent
            // instead.
            if (extraBean != null && !StringUtils2.isNullOrEmpty(extraBean.noticeType)) {
                if (extraBean.noticeType.contains("guide")) {
                    return
                }
            }
            CleanAdUtils.requestAdByQuickScene(
                applicationContext,
                intArrayOf(1, 6, 2, 3, 5),
                35,
                extraBean,
                object : EmptyAdListener() {
                    override fun onAdComplete(
                        success: Boolean,
                        yoyoAds: List<YoYoAd>?,
                        showInfo: SdkInfo?,
                        placementId: String?,
                        adSequence: Long,
                        sceneId: String?,
                        bean: CleanAdConfigBean?,
                        showStrategy: Int
                    ) {
                        // When isCacheEnabled is true, the notice-shown report is sent unless
                        // VirusDetectionActivity is both running and focused. Otherwise, a
                        // successful load whose config has advance exposure and adType 3 or 5 ends
                        // the scan early.
                        if (isCacheEnabled()) {
                            val focusActivity: Activity? = ActivityManager.getInstance().focusActivity
                            val isRunning =
                                ActivityManager.getInstance().isRunning(VirusDetectionActivity::class.java)
                            LogUtils2.logError(
                                TAG,
                                "report_clean " + "isRunning=" + isRunning + ", focusActivity = " + focusActivity
                            )
                            if (!isRunning || focusActivity == null || focusActivity !is VirusDetectionActivity) {
                                reportNoticeShown()
                            }
                        } else if (success && bean != null && bean.isAdAdvanceExposure()) {
                            if (bean.adType == 3 || bean.adType == 5) {
                                delayedFinish()
                            }
                        }
                    }

                    override fun isCacheEnabled(): Boolean {
                        return interrupted;
                    }

                })
        }

        // Ends the scan early, but not before 2 s have passed since the start time
        private fun delayedFinish() {
            // abs keeps the wait within 0 to 2000 ms. For example, a start 500 ms ago waits 1500
            // ms, and a start 3000 ms ago waits 0.
            val duration = Math.abs(System.currentTimeMillis() - startTime)
            disposables.add(RxTimer.delay(if (duration > 2000L) 0L else 2000 - duration)
                .subscribe {
                    // The isAnimEnd check keeps a finish that already happened from being
                    // repeated. pending tells onProceed to mark the show way as advance exposure.
                    if (!isAnimEnd) {
                        LogHelper.logInfo(TAG, "report_clean_finish 插屏/视频 ad 提前曝光")
                        pending = true
                        onScanFinished()
                    }
                })
        }

        private fun parseIntent() {
            val max = intent.getIntExtra(ShowWay.KEY_MAX, 16)
            val min = intent.getIntExtra(ShowWay.KEY_MIN, 1)
            // The defaults 1 and 16 match those in start, so a launch without the extras still
            // gets a level in the same range.
            protectionLevel = RandomUtils.randomInt(min, max)
            directIn = MindClearFragment.isTypeCleanedRecently(140)
            // Permissions are requested only while the animation is not playing, so a scan already
            // under way is not started again.
            if (findViewById<PAGView>(R.id.anim_view)?.isPlaying != true) {
                PermissionUtil.requestPermissions(
                    this, 0,
                    8, this
                )
            }
        }

        private fun loadAnimation() {
            findViewById<PAGView>(R.id.anim_view)?.run {
                val pagFile = PAGFile.Load(assets, "overcharge_protection_animations.pag")
                setComposition(pagFile)
                // The negative count keeps the animation looping until onDestroy stops it.
                setRepeatCount(-1)
                addListener(object : PAGView.PAGViewListener {
                    override fun onAnimationStart(view: PAGView) {
                    }

                    override fun onAnimationEnd(view: PAGView) {
                    }

                    override fun onAnimationCancel(view: PAGView) {
                    }

                    override fun onAnimationRepeat(view: PAGView) {
                    }
                })
            }
        }

        /**
         * Each row moves to curState 1 while its animator runs and to 2 when it ends. The animator
         * runs for that row's waitTime, from the previous row's percentage to its own. For
         * example, rows at 0.3 and 0.7 run 0→0.3, then 0.3→0.7.
         */
        internal fun animateNextItem() {
            if (cleanItems.size > currentIndex) {
                val commonCleanBean = cleanItems[currentIndex]
                commonCleanBean.curState = 1
                adapter.notifyItemChanged(currentIndex)
                val startValue: Float =
                    if (currentIndex == 0) {
                        0f;
                    } else {
                        cleanItems[currentIndex - 1].percentage
                    }
                val animator = ValueAnimator.ofFloat(startValue, commonCleanBean.percentage);
                itemProgressAnimator = animator
                animator.interpolator = LinearInterpolator();
                animator.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        commonCleanBean.curState = 2
                        adapter.notifyItemChanged(currentIndex)
                        val lastIndex = layoutManager.findLastVisibleItemPosition();
                        // The list scrolls only after the first row, and only while rows remain
                        // below the last visible one. For example, with 6 rows and rows 0–3
                        // visible, lastIndex 3 < 5, so it scrolls to row 4.
                        if (currentIndex > 0 && lastIndex < adapter.itemCount - 1) {
                            val index = lastIndex + 1;
                            findViewById<NoTouchRecyclerview>(R.id.recycler_view)?.smoothScrollToPosition(index)
                        }
                        // The index must advance before the next call, or the same row would be
                        // animated again indefinitely.
                        currentIndex++
                        animateNextItem();
                    }
                });
                animator.duration = commonCleanBean.waitTime;
                animator.start();
            } else if (!isAnimEnd) {
                onScanFinished();
            }
        }

        private fun onScanFinished() {
            // Completion is reported even when a scan dialog is showing; only the move to the next
            // step is held back.
            scanCompleteAndReport();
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

        override fun <X : Any?> bindAutoDispose(): AutoDisposeConverter<X> {
            TODO("Not yet implemented")
        }

        override fun onClick(v: View) {
        }

        /**
         * The steps run in this order: store the items, size the list, request the ad, start the
         * looping animation, then begin the row chain at currentIndex.
         */
        override fun getDataSuccess(items: MutableList<CommonCleanBean>) {
            cleanItems = items
            adapter.apply {
                setItems(cleanItems)
            }
            updateRecyclerHeight()
            loadAd()
            findViewById<PAGView>(R.id.anim_view)?.play()
            animateNextItem();
        }

        private fun updateRecyclerHeight() {
            findViewById<NoTouchRecyclerview>(R.id.recycler_view).apply {
                val layoutParams = this.layoutParams;
                // Each row takes 47 dp, and the list is capped at 188 dp, which is four rows. For
                // example, 3 rows give 141 dp, and 6 rows give 188 dp and scroll.
                if (cleanItems.size > 4) {
                    layoutParams.height = DensityUtil.dp2px(this@OverchargeProtectionActivity, 188f)
                } else {
                    layoutParams.height =
                        DensityUtil.dp2px(this@OverchargeProtectionActivity, 47f * cleanItems.size)
                }
            }
        }

        override fun onPermissionAccept() {
            LogUtils.d(TAG, "anim_view duration = " + findViewById<PAGView>(R.id.anim_view)?.duration());
            presenter.startBoostClean(5000);
        }

        override fun getPermissionBefore(): Int {
            // Without an extra bean, 0 is returned.
            return extraBean?.requestPermissionBefore ?: 0
        }

        override fun onPause() {
            super.onPause()
            resumed = false
            isOnPause = true
        }

        override fun onStop() {
            super.onStop()
            // The shared SafeDataViewModel is reset on every stop, not only when the screen is
            // destroyed.
            ViewModelProviders.of(this)[SafeDataViewModel::class.java].reset()
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onAdEvent(event: AdEvent) {
            // This handler acts only for guide notices, which loadAd skips. It needs an
            // advance-exposure config; then a state-1 event in this screen's ad scene, with adType
            // 3, 5 or 2, ends the scan early through delayedFinish. The three checks differ only
            // in adType.
            if (extraBean != null && !StringUtils2.isNullOrEmpty(extraBean.noticeType)
                && extraBean.noticeType.contains("guide")
            ) {
                if (event.adConfigBean == null || !event.adConfigBean.isAdAdvanceExposure) {
                    LogUtils2.logError(TAG, "animation not need finish early")
                    return
                }
                val typeCode =
                    SceneReporter.getTypeCode(cleanType)
                if (event.state == 1
                    && event.adType == 3
                    && event.adScene == AdSceneUtils.getAdScene(
                        typeCode
                    )
                ) {
                    delayedFinish()
                    return
                }
                if (event.state == 1
                    && event.adType == 5
                    && event.adScene == AdSceneUtils.getAdScene(
                        typeCode
                    )
                ) {
                    delayedFinish()
                    return
                }
                if (event.state == 1
                    && event.adType == 2
                    && event.adScene == AdSceneUtils.getAdScene(
                        typeCode
                    )
                ) {
                    delayedFinish()
                    return
                }
            }
        }

        override fun onDestroy() {
            super.onDestroy()
            findViewById<PAGView>(R.id.anim_view)?.stop()
            // Listeners are removed before cancel because cancel delivers onAnimationEnd, which
            // would otherwise mark the row done and start the next animator on a destroyed screen.
            itemProgressAnimator?.removeAllListeners()
            itemProgressAnimator?.cancel()
            itemProgressAnimator = null
            AppNameTicker.getInstance(applicationContext).stop()
            EventBus.getDefault().unregister(this)
        }

        override fun onProceed() {
            // pending is set only by delayedFinish, so only early finishes change the show way.
            if (pending) extraBean?.setShowWay(ShowWay.ADVANCE_EXPOSURE)
            // The clean time is recorded here, after directIn was read in parseIntent, so the next
            // launch sees this run.
            MindClearFragment.recordCleanTime(140)
            val showStar = protectionLevel
            // The level is passed as a one-element string array.
            val cleanExtraData = arrayOf(showStar.toString())
            startActivity(Intent(InitApp.getAppContext(), QuickCleanActivity::class.java).apply {
                putExtra("clean_type", 55)
                putExtra("scan_size", 0)
                putExtra("clean_extra_data", cleanExtraData)
                putExtra("clean_is_direct_in", directIn)
                putExtra("extra_data", extraBean as Parcelable?)
            })
            // The screen finishes so that Back from the next screen does not return to the scan.
            finish()
        }
    }
