/*
 * Scans WeChat storage for junk, animates the scan, shows the found size and then either cleans
 * the selected items or moves on to a deep-linked page. initData starts WechatScanUtil on a plain
 * background thread with this activity as its ScanListener. The listener callbacks post messages
 * to MessageHandler, which runs doHandlerMsg on the main thread. Once all five ScanState
 * categories report finished, the scan animation stops, the list is revealed, and a countdown or a
 * delayed jump follows. jumpNextPage finishes the activity, and releaseResources then stops the
 * scans and clears pending messages, at most once.
 */
package dramerix.a.activity

import android.animation.Animator
import android.animation.ObjectAnimator
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.KeyEvent
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import android.yoctsxi.axkc.R
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.lifecycleScope
import com.obrinex.fraud.InitApp
import cleaner.data.GarbageGroup
import cleaner.data.ScanState
import cleaner.data.WechatItemGroup
import cleaner.data.WechatItemInfo
import coroutine.ktext.dpToPx
import coroutine.ktext.hide
import coroutine.ktext.setDebouncedClickListeners
import coroutine.ktext.setVisible
import coroutine.ktext.show
import app.utils.GlobalCoroutineExceptionHandler
import app.utils.DeepLinkLauncher
import app.utils.WechatScanUtil
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.LogUtils
import com.hjq.shape.layout.ShapeRelativeLayout
import com.hjq.shape.view.ShapeTextView
import com.obrinex.fraud.report.EventReporter
import com.obrinex.fraud.utils.OpenUtils
import com.obrinex.fraud.utils.RxTimer
import com.obrinex.fraud.utils.TimeThrottle
import com.dalrevex.clearmaster.utils.DbFileUtils
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.libpag.PAGFile
import org.libpag.PAGView
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread

/**
 * Callbacks from WechatScanUtil may arrive on the scanning thread. For that reason every callback
 * that touches views goes through messageHandler or runOnUiThread instead of changing views
 * directly.
 */
class WechatCleanActivity : AppCompatActivity(), WechatScanUtil.ScanListener {

    companion object {
        private var scanGarbageTotalSize = 0L
        private var isScaning = false
    }

    private var backButton: ImageView? = null
    private var parentView: ConstraintLayout? = null
    /**
     * This set is filled by clone() in bindViews before applyConstraints edits it. Cloning first
     * means applyTo only changes the nsv constraints and keeps the rest of the inflated layout.
     */
    private val constraintSet: ConstraintSet = ConstraintSet()
    private var scanAnimView: PAGView? = null
    private var garbageNumberView: TextView? = null
    private var garbageUnitView: TextView? = null
    private var garbagePathView: TextView? = null
    private var cacheLayout: ShapeRelativeLayout? = null
    private var cacheLoadingView: ImageView? = null
    /**
     * Each row checkbox stays hidden until its spinner's end listener checks it and shows it.
     */
    var cacheCheckBox: CheckBox? = null
    private var friendLayout: ShapeRelativeLayout? = null
    private var friendLoadingView: ImageView? = null
    var friendCheckBox: CheckBox? = null
    private var pictureLayout: ShapeRelativeLayout? = null
    private var pictureLoadingView: ImageView? = null
    var pictureCheckBox: CheckBox? = null
    private var logLayout: ShapeRelativeLayout? = null
    private var logLoadingView: ImageView? = null
    var logCheckBox: CheckBox? = null
    private var otherLayout: ShapeRelativeLayout? = null
    private var otherLoadingView: ImageView? = null
    var otherCheckBox: CheckBox? = null
    private var cleanButton: ShapeTextView? = null
    /**
     * Each animator spins its row's loading icon with infinite repeats. It keeps spinning until
     * end() is called from toggleScanAnimation or stopFinishedAnimators.
     */
    private var cacheAnimator: ObjectAnimator? = null
    private var friendAnimator: ObjectAnimator? = null
    private var pictureAnimator: ObjectAnimator? = null
    private var logAnimator: ObjectAnimator? = null
    private var otherAnimator: ObjectAnimator? = null
    /**
     * Holds the RxTimer subscription from startCountDown. It is disposed in onDestroy so no
     * further ticks can reach updateCountDown after destruction.
     */
    private var countDownDisposable: Disposable? = null
    private val TAG = "ObvaLioActivity"
    /**
     * The size shown in the header and sent as data_size in the deep link. changeHomeNum sets it
     * from the selected sizes and showItemText sets it from the total sizes, so it holds whichever
     * ran last.
     */
    private var garbageTotalSize: Long = 0L
    /**
     * Sum of totalSize over the five categories. After the scan, a value above zero picks the
     * countdown path and zero picks the delayed automatic jump.
     */
    private var scannedSize: Long = 0L
    /**
     * MSG_HIDE_LOADING comes from wxEasyScanFinish, MSG_SCAN_SIZE from changeHomeNum, and
     * MSG_DELAY_HIDE is posted by doHandlerMsg when the finished scan found nothing.
     */
    private val MSG_HIDE_LOADING = 111
    private val MSG_SCAN_SIZE = 222
    private val MSG_DELAY_HIDE = 333
    private var messageHandler: MessageHandler? = null
    /**
     * One-shot guard. Both jumpNextPage and onStop call releaseResources, and this flag makes the
     * cleanup run at most once.
     */
    private var finishing = false
    /**
     * Set in doHandlerMsg once every category has finished. showItemText reads it to decide
     * whether a positive size is shown.
     */
    private var scanFinished = false
    /**
     * Collects the selected items that removeCheckedChildren takes out of the ScanState trees.
     * deleteSelectedItems later deletes them one by one on a background thread.
     */
    private val deleteList = ArrayList<WechatItemInfo>()

    /**
     * setContentView must come before bindViews so the findViewById calls find views. bindViews
     * must come before initData because toggleScanAnimation uses the bound views straight away.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wechat_clean_layout)
        setStatusBar()
        bindViews()
        initData()
        initListeners()
    }

    private fun bindViews() {
        parentView = findViewById(R.id.csl_parent_view)
        backButton = findViewById(R.id.iv_back)
        scanAnimView = findViewById(R.id.anim_scan_view)
        garbageNumberView = findViewById(R.id.tv_garbage_number)
        garbageUnitView = findViewById(R.id.tv_garbage_unit)
        garbagePathView = findViewById(R.id.tv_garbage_path)
        cacheLayout = findViewById(R.id.shape_rlt_garbage_clean)
        cacheLoadingView = findViewById(R.id.img_wechat_garbage_cache_loading_view)
        cacheCheckBox = findViewById(R.id.cb_wechat_garbage_cache_check)
        friendLayout = findViewById(R.id.shape_rlt_garbage_friend)
        friendLoadingView = findViewById(R.id.img_wechat_garbage_friend_loading_view)
        friendCheckBox = findViewById(R.id.cb_wechat_garbage_friend_check)
        pictureLayout = findViewById(R.id.shape_rlt_garbage_picture)
        pictureLoadingView = findViewById(R.id.img_wechat_garbage_picture_loading_view)
        pictureCheckBox = findViewById(R.id.cb_wechat_garbage_picture_check)
        logLayout = findViewById(R.id.shape_rlt_garbage_log)
        logLoadingView = findViewById(R.id.img_wechat_garbage_log_loading_view)
        logCheckBox = findViewById(R.id.cb_wechat_garbage_log_check)
        otherLayout = findViewById(R.id.shape_rlt_garbage_other)
        otherLoadingView = findViewById(R.id.img_wechat_garbage_other_loading_view)
        otherCheckBox = findViewById(R.id.cb_wechat_garbage_other_check)
        cleanButton = findViewById(R.id.shape_tv_btn)
        constraintSet.clone(parentView)
    }

    private fun setStatusBar() {
        BarUtils.setStatusBarColor(this, resources.getColor(R.color.color_2abb7e))
        BarUtils.setStatusBarLightMode(this, false)
    }

    /**
     * The handler is created before the scan starts so that early callbacks already have a target.
     * The spinners start at once, and after 800 ms both sizes are reset and the scan runs on a new
     * thread, so this coroutine does not wait for it.
     */
    private fun initData() {
        messageHandler = MessageHandler(this)
        toggleScanAnimation(true)
        lifecycleScope.launch(GlobalCoroutineExceptionHandler(-1, "", false)) {
            delay(800L)
            garbageTotalSize = 0L
            scannedSize = 0L
            thread {
                WechatScanUtil.startScanWxGarbage(this@WechatCleanActivity)
            }
        }
        EventReporter.report("report_wechat_clean_list_show")
    }

    /**
     * Attaches the top of the nsv list to the bottom of view_head_bg and makes the list visible.
     * It is called once the scan is over, on both the found-garbage path and the nothing-found
     * path.
     */
    private fun applyConstraints() {
        constraintSet.connect(R.id.nsv, ConstraintSet.TOP, R.id.view_head_bg, ConstraintSet.BOTTOM)
        constraintSet.setVisibility(R.id.nsv, ConstraintSet.VISIBLE)
        constraintSet.applyTo(parentView)
    }

    /**
     * Refreshes the totals each time the screen returns. Any throwable from either call is
     * swallowed so onResume still completes while the scan data is partial.
     */
    override fun onResume() {
        super.onResume()
        try {
            showItemText()
            changeHomeNum()
        } catch (e: Throwable) {
        }
    }

    /**
     * Returning true consumes the hardware back key, so it does nothing here. The on-screen back
     * button still leaves the screen through onBackPressed.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * The five row clicks only report analytics events. Debouncing drops rapid repeat taps on the
     * same row.
     */
    private fun initListeners() {
        backButton?.setOnClickListener { onBackClick(it) }
        cleanButton?.setOnClickListener { onCleanClick(it) }
        setDebouncedClickListeners(cacheLayout, friendLayout, pictureLayout, logLayout, otherLayout) { view ->
            when (view) {
                cacheLayout -> EventReporter.report("report_wechat_clean_item_type_garbage_cache_click")
                friendLayout -> EventReporter.report("report_wechat_clean_item_type_friend_cache_click")
                pictureLayout -> EventReporter.report("report_wechat_clean_item_type_garbage_picture_click")
                logLayout -> EventReporter.report("report_wechat_clean_item_type_garbage_log_click")
                otherLayout -> EventReporter.report("report_wechat_clean_item_type_garbage_other_click")
            }
        }
    }

    private fun onBackClick(view: View) {
        onBackPressed()
    }

    /**
     * Taps within TimeThrottle's default interval are ignored. finish() inside jumpNextPage only
     * schedules destruction, so deleteSelectedItems still runs afterwards on the shared
     * WechatScanUtil data.
     */
    private fun onCleanClick(view: View) {
        if (TimeThrottle.isWithinDefaultInterval()) return
        jumpNextPage()
        deleteSelectedItems()
        EventReporter.report("report_wechat_clean_clean_btn_click")
    }

    override fun onBackPressed() {
        super.onBackPressed()
        EventReporter.report("report_wechat_clean_back_btn_click")
    }

    /**
     * When true, this loops the PAG scan animation (-1 repeats with no end) and starts five
     * spinners at 400 ms per turn. When false, it stops the PAG view and ends any spinner that is
     * still running.
     */
    private fun toggleScanAnimation(isScanning: Boolean) {
        if (isScanning) {
            scanAnimView?.visibility = View.VISIBLE
            val scanFile = PAGFile.Load(InitApp.getInstance().assets, "garbage_clean_scan_animation.pag")
            scanAnimView?.setComposition(scanFile)
            scanAnimView?.setRepeatCount(-1)
            scanAnimView?.play()

            cacheLoadingView?.visibility = View.VISIBLE
            // With INFINITE repeats, onAnimationEnd runs only when end() is called. It then hides
            // the spinner and, 50 ms later, checks and shows this row's checkbox.
            cacheAnimator = ObjectAnimator.ofFloat(cacheLoadingView, View.ROTATION, 0f, 360f).apply {
                repeatCount = ObjectAnimator.INFINITE
                duration = 400
                interpolator = LinearInterpolator()
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {}
                    override fun onAnimationEnd(animation: Animator) {
                        cacheLoadingView?.hide()
                        lifecycleScope.launch(GlobalCoroutineExceptionHandler(-1, "", false)) {
                            delay(50L)
                            cacheCheckBox?.isChecked = true
                            cacheCheckBox?.show()
                        }
                    }
                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {}
                })
                start()
            }

            friendLoadingView?.visibility = View.VISIBLE
            friendAnimator = ObjectAnimator.ofFloat(friendLoadingView, View.ROTATION, 0f, 360f).apply {
                repeatCount = ObjectAnimator.INFINITE
                duration = 400
                interpolator = LinearInterpolator()
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {}
                    override fun onAnimationEnd(animation: Animator) {
                        friendLoadingView?.hide()
                        lifecycleScope.launch(GlobalCoroutineExceptionHandler(-1, "", false)) {
                            delay(50L)
                            friendCheckBox?.isChecked = true
                            friendCheckBox?.show()
                        }
                    }
                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {}
                })
                start()
            }

            pictureLoadingView?.visibility = View.VISIBLE
            pictureAnimator = ObjectAnimator.ofFloat(pictureLoadingView, View.ROTATION, 0f, 360f).apply {
                repeatCount = ObjectAnimator.INFINITE
                duration = 400
                interpolator = LinearInterpolator()
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {}
                    override fun onAnimationEnd(animation: Animator) {
                        pictureLoadingView?.hide()
                        lifecycleScope.launch(GlobalCoroutineExceptionHandler(-1, "", false)) {
                            delay(50L)
                            pictureCheckBox?.isChecked = true
                            pictureCheckBox?.show()
                        }
                    }
                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {}
                })
                start()
            }

            logLoadingView?.visibility = View.VISIBLE
            logAnimator = ObjectAnimator.ofFloat(logLoadingView, View.ROTATION, 0f, 360f).apply {
                repeatCount = ObjectAnimator.INFINITE
                duration = 400
                interpolator = LinearInterpolator()
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {}
                    override fun onAnimationEnd(animation: Animator) {
                        logLoadingView?.hide()
                        lifecycleScope.launch(GlobalCoroutineExceptionHandler(-1, "", false)) {
                            delay(50L)
                            logCheckBox?.isChecked = true
                            logCheckBox?.show()
                        }
                    }
                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {}
                })
                start()
            }

            otherLoadingView?.visibility = View.VISIBLE
            otherAnimator = ObjectAnimator.ofFloat(otherLoadingView, View.ROTATION, 0f, 360f).apply {
                repeatCount = ObjectAnimator.INFINITE
                duration = 400
                interpolator = LinearInterpolator()
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {}
                    override fun onAnimationEnd(animation: Animator) {
                        otherLoadingView?.hide()
                        lifecycleScope.launch(GlobalCoroutineExceptionHandler(-1, "", false)) {
                            delay(50L)
                            otherCheckBox?.isChecked = true
                            otherCheckBox?.show()
                        }
                    }
                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {}
                })
                start()
            }
        } else {
            // The isRunning checks keep end() from being called on animators that were already
            // stopped. Any that are still running fire their end listeners and reveal their
            // checkboxes.
            scanAnimView?.stop()
            scanAnimView?.visibility = View.GONE
            if (cacheAnimator?.isRunning == true) {
                cacheAnimator?.end()
            }
            if (friendAnimator?.isRunning == true) {
                friendAnimator?.end()
            }
            if (pictureAnimator?.isRunning == true) {
                pictureAnimator?.end()
            }
            if (logAnimator?.isRunning == true) {
                logAnimator?.end()
            }
            if (otherAnimator?.isRunning == true) {
                otherAnimator?.end()
            }
        }
    }

    /**
     * Disposing the countdown stops further ticks, so updateCountDown and onCountDownError cannot
     * call jumpNextPage on a destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        toggleScanAnimation(false)
        countDownDisposable?.dispose()
        countDownDisposable = null
    }

    /**
     * Adds up selectedSize across the five categories and posts MSG_SCAN_SIZE, so showGarbageSize
     * updates the header on the main thread. For example, selected sizes of 10 MB, 0, 5 MB, 0 and
     * 0 display as 15 MB.
     */
    override fun changeHomeNum() {
        LogUtils.d("class = WechatCleanActivity,method = changeHomeNum")
        garbageTotalSize = WechatScanUtil.garbageCacheData.selectedSize +
            WechatScanUtil.friendCacheData.selectedSize +
            WechatScanUtil.garbagePictureData.selectedSize +
            WechatScanUtil.garbageLogData.selectedSize +
            WechatScanUtil.garbageOtherData.selectedSize
        messageHandler?.sendEmptyMessage(MSG_SCAN_SIZE)
    }

    /**
     * Every call posts MSG_HIDE_LOADING. doHandlerMsg checks all five finished flags, so a call
     * that arrives before every category is done only refreshes the sizes.
     */
    override fun wxEasyScanFinish() {
        LogUtils.d("class = WechatCleanActivity,method = wxEasyScanFinish")
        messageHandler?.sendEmptyMessage(MSG_HIDE_LOADING)
    }

    /**
     * Logs only; the reported path count is not used by this screen.
     */
    override fun easyTotalPathSize(size: Int) {
        LogUtils.d("class = WechatCleanActivity,method = easyTotalPathSize")
    }

    override fun currentNumber() {
        LogUtils.d("class = WechatCleanActivity,method = currentNumber")
    }

    /**
     * The path may be reported from the scanning thread, so the label update is posted to the UI
     * thread.
     */
    override fun scanPath(path: String) {
        LogUtils.d("class = WechatCleanActivity,method = scanPath $path")
        runOnUiThread { showScanPath(path) }
    }

    private fun showScanPath(path: String) {
        garbagePathView?.text = "扫描路径：" + path
    }

    /**
     * Runs on the main thread through MessageHandler. For HIDE_LOADING, the end-of-scan work runs
     * only when all five categories are finished; after that, changeHomeNum and showItemText run
     * every time.
     */
    private fun doHandlerMsg(msg: Message) {
        if (msg.what == MSG_HIDE_LOADING) {
            LogUtils.i("Jdoe:Class name = WechatCleanActivity ,methodname = doHandlerMsg ,HIDE_LOADING 111")
            if (WechatScanUtil.garbageCacheData.finished
                && WechatScanUtil.friendCacheData.finished
                && WechatScanUtil.garbageLogData.finished
                && WechatScanUtil.garbageOtherData.finished
                && WechatScanUtil.garbagePictureData.finished) {

                LogUtils.i("Jdoe:Class name = WechatCleanActivity ,methodname = doHandlerMsg ,HIDE_LOADING 222")
                scannedSize = WechatScanUtil.garbageCacheData.totalSize +
                    WechatScanUtil.friendCacheData.totalSize +
                    WechatScanUtil.garbageLogData.totalSize +
                    WechatScanUtil.garbageOtherData.totalSize +
                    WechatScanUtil.garbagePictureData.totalSize
                toggleScanAnimation(false)

                // Garbage found: reveal the list, hide the spinners and start the countdown 300 ms
                // later. Nothing found: post DELAY_HIDE for 500 ms. For example, all totals at
                // zero give the animation stop at 0 ms, the list at 500 ms and jumpNextPage at
                // about 1000 ms.
                if (scannedSize > 0L) {
                    applyConstraints()
                    cacheLoadingView?.visibility = View.GONE
                    friendLoadingView?.visibility = View.GONE
                    pictureLoadingView?.visibility = View.GONE
                    logLoadingView?.visibility = View.GONE
                    otherLoadingView?.visibility = View.GONE
                    lifecycleScope.launch(GlobalCoroutineExceptionHandler(-1, "", false)) {
                        delay(300L)
                        startCountDown()
                    }
                } else {
                    messageHandler?.sendEmptyMessageDelayed(MSG_DELAY_HIDE, 500)
                }
                // This is set after the branch but before showItemText below, which reads it.
                scanFinished = true
            }
            // changeHomeNum sets the selected sum and posts a message. showItemText then
            // overwrites garbageTotalSize with the total sum, and that posted message is handled
            // after this method returns, so the header shows the total.
            changeHomeNum()
            try {
                showItemText()
            } catch (e: Throwable) {
            }
        } else if (msg.what == MSG_SCAN_SIZE) {
            LogUtils.i("Jdoe:Class name = WechatCleanActivity ,methodname = doHandlerMsg SACN_GARBAGE_SIZE")
            showGarbageSize()
        } else if (msg.what == MSG_DELAY_HIDE) {
            // The nothing-found path: reveal the list, stop the animations, hide the spinners and
            // refresh the text. Then it jumps on 500 ms later.
            applyConstraints()
            toggleScanAnimation(false)
            cacheLoadingView?.visibility = View.GONE
            friendLoadingView?.visibility = View.GONE
            pictureLoadingView?.visibility = View.GONE
            logLoadingView?.visibility = View.GONE
            otherLoadingView?.visibility = View.GONE
            try {
                showItemText()
            } catch (e: Throwable) {
            }
            try {
                lifecycleScope.launch(GlobalCoroutineExceptionHandler(-1, "", false)) {
                    delay(500L)
                    jumpNextPage()
                }
            } catch (e: Throwable) {
            }
        }
    }

    /**
     * Holds the activity only weakly, so a queued message does not keep a destroyed activity
     * alive; messages that arrive after it is collected are dropped. The no-argument Handler binds
     * to the looper of the creating thread, which is the main thread here because it is made in
     * onCreate.
     */
    class MessageHandler(activity: WechatCleanActivity) : Handler() {
        private val activityRef: WeakReference<WechatCleanActivity> = WeakReference(activity)
        override fun handleMessage(msg: Message) {
            val wechatCleanActivity = activityRef.get()
            wechatCleanActivity?.doHandlerMsg(msg)
        }
    }

    /**
     * The subscriber puts each emitted value on the clean button and jumps when a zero arrives. An
     * error from the timer also leads to the jump.
     */
    private fun startCountDown() {
        countDownDisposable = RxTimer.interval(1, 5, TimeUnit.SECONDS)
            .subscribe(
                { updateCountDown(it) },
                { onCountDownError(it) }
            )
    }

    /**
     * Only an exact 0L triggers the jump. Any other value, including null, just updates the button
     * label.
     */
    private fun updateCountDown(countDownNumber: Long?) {
        cleanButton?.text = "立即清理 (${countDownNumber}S)"
        if (countDownNumber == 0L) {
            jumpNextPage()
        }
    }

    private fun onCountDownError(error: Throwable) {
        LogUtils.d("Jdoe", "class = WechatCleanActivity,method = showCountDownBtn $error")
        jumpNextPage()
    }

    /**
     * Reached from the clean click, the countdown reaching zero, a countdown error or the delayed
     * nothing-found path. garbageTotalSize is read before finish(). Calling finish() first makes
     * isFinishing true, so releaseResources then performs its cleanup.
     */
    private fun jumpNextPage() {
        LogUtils.d("Jdoe", "class = WechatCleanActivity,method = jumpNextPage")

        OpenUtils.openUrl(this, DeepLinkLauncher.deepLinkPrefix + "wechat_clean&data_size=${garbageTotalSize}&is_detail=false&notice_type=weChat&is_real=ture")
        finish()
        releaseResources()
    }

    /**
     * Pruning of the ScanState trees runs on the calling thread and fills deleteList. The actual
     * file deletion then runs item by item on a new thread, so this method returns before deletion
     * ends.
     */
    private fun deleteSelectedItems() {
        removeEmptyGroups(WechatScanUtil.garbageCacheData)
        removeEmptyGroups(WechatScanUtil.friendCacheData)
        removeEmptyGroups(WechatScanUtil.garbagePictureData)
        removeEmptyGroups(WechatScanUtil.garbageLogData)
        removeEmptyGroups(WechatScanUtil.garbageOtherData)
        thread {
            if (deleteList.isNotEmpty()) {
                for (i in 0 until deleteList.size) {
                    WechatScanUtil.deleteItem(deleteList[i])
                }
            }
        }
    }

    /**
     * Walks the top-level rows. Each GarbageGroup that has at least one selected item is pruned,
     * and if it ends up with no sub-groups it is removed and i steps back so the row that shifted
     * into slot i is not skipped. For example, [G1, row, row, G2] with G1 fully selected becomes
     * [G2], and i returns to 0.
     */
    private fun removeEmptyGroups(iu: ScanState) {
        if (iu.items != null) {
            var i = 0
            while (i < iu.items!!.size) {
                val groupItem = iu.items!![i]
                if (groupItem is GarbageGroup) {
                    var hasSelected = false
                    for (j in 0 until groupItem.subItems.size) {
                        for (k in 0 until groupItem.subItems[j].items.size) {
                            if (groupItem.subItems[j].items[k].selected) {
                                hasSelected = true
                            }
                        }
                    }
                    if (hasSelected) {
                        removeCheckedChildren(iu, i)
                        if (groupItem.subItems.isNullOrEmpty()) {
                            iu.items!!.removeAt(i)
                            i--
                        }
                    }
                }
                i++
            }
        }
    }

    /**
     * Clears fileCount and selectedSize on the state and clears size and checked on the group.
     * Each selected item leaves its sub-group, lowering totalSize by its size and itemCount by
     * one, and goes into deleteList. For example, a sub-group holding a selected 3 MB item and an
     * unselected 4 MB item loses 3 MB from totalSize and keeps one item.
     */
    private fun removeCheckedChildren(iu: ScanState, groupIndex: Int) {
        iu.fileCount = 0
        iu.selectedSize = 0
        if (iu.items?.getOrNull(groupIndex) is GarbageGroup) {
            val childGroup = iu.items?.getOrNull(groupIndex) as GarbageGroup
            childGroup.size = 0
            childGroup.checked = false
            var j = 0
            while (j < childGroup.subItems.size) {
                val subGroup = childGroup.subItems[j]
                var k = 0
                while (k < subGroup.items.size) {
                    val item = subGroup.items[k]
                    if (item.selected) {
                        iu.totalSize = iu.totalSize - item.size
                        iu.itemCount = iu.itemCount - 1
                        deleteList.add(item)
                        subGroup.items.removeAt(k)
                        k--
                    }
                    k++
                }
                // A sub-group left empty is removed, and j steps back so the next sub-group, now
                // at index j, is still visited.
                if (subGroup.items.size == 0) {
                    childGroup.subItems.removeAt(j)
                    j--
                }
                j++
            }
            // Drop the rows that follow this group up to the next group
            if (iu.items?.size != (groupIndex + 1)) {
                // The decrement and increment cancel out, so every removal pulls the next row into
                // the same slot. The loop stops at the next GarbageGroup or at the end of the
                // list.
                var tempInt1 = groupIndex + 1
                while (tempInt1 < iu.items?.size!!) {
                    if (iu.items?.getOrNull(tempInt1) is GarbageGroup) {
                        break
                    }
                    iu.items?.removeAt(tempInt1)
                    tempInt1--
                    tempInt1++
                }
            }
            // Any unselected items that remain are taken out of their sub-groups, the group is
            // emptied, and each item is added back into iu.items through
            // WechatScanUtil.addToGroup. An exception for one item is ignored so the rest are
            // still added.
            if (childGroup.subItems.size != 0) {
                val tempClearList = ArrayList<WechatItemInfo>()
                var n = 0
                while (n < childGroup.subItems.size) {
                    var o = 0
                    while (o < (childGroup.subItems[n] as WechatItemGroup).items.size) {
                        tempClearList.add((childGroup.subItems[n] as WechatItemGroup).items[o])
                        o++
                    }
                    (childGroup.subItems[n] as WechatItemGroup).items.clear()
                    n++
                }
                childGroup.subItems.clear()
                for (tempInfo1 in tempClearList) {
                    try {
                        WechatScanUtil.addToGroup(iu.items, tempInfo1)
                    } catch (e: Exception) {
                    }
                }
                tempClearList.clear()
            }
        }
    }

    /**
     * Zero is shown as "0" with unit "B". Other sizes use DbFileUtils' adaptive number and unit,
     * and only that nonzero branch sets the clean button label. Any throwable is swallowed and
     * leaves the views as they were.
     */
    private fun showGarbageSize() {
        try {
            garbageNumberView?.visibility = View.VISIBLE
            garbageUnitView?.visibility = View.VISIBLE
            if (garbageTotalSize == 0L) {
                garbageNumberView?.text = "0"
                garbageUnitView?.text = "B"
            } else {
                val garbageSize = DbFileUtils.formatSizeNumberAdaptive(garbageTotalSize)
                val preStr = DbFileUtils.formatSizeUnitAdaptive(garbageTotalSize)
                LogUtils.d("Jdoe", "class = WechatCleanActivity,method = showItemText333= $garbageSize")
                garbageNumberView?.text = garbageSize
                garbageUnitView?.text = preStr
                cleanButton?.text = "立即清理"
            }
        } catch (e: Throwable) {
        }
    }

    /**
     * Sets both scannedSize and garbageTotalSize to the sum of all totalSize values, so
     * garbageTotalSize holds the total here, not the selected sum. It returns early until every
     * category is finished.
     */
    fun showItemText() {
        scannedSize = WechatScanUtil.garbageCacheData.totalSize +
            WechatScanUtil.friendCacheData.totalSize +
            WechatScanUtil.garbagePictureData.totalSize +
            WechatScanUtil.garbageOtherData.totalSize +
            WechatScanUtil.garbageLogData.totalSize

        garbageTotalSize = scannedSize

        if (!WechatScanUtil.garbageCacheData.finished) {
            return
        }
        if (!WechatScanUtil.friendCacheData.finished) {
            return
        }
        if (!WechatScanUtil.garbagePictureData.finished) {
            return
        }
        if (!WechatScanUtil.garbageOtherData.finished) {
            return
        }
        if (!WechatScanUtil.garbageLogData.finished) {
            return
        }

        // The 4 ms delay moves the stopping of the animators into a later main-thread turn. Their
        // end listeners then reveal the checkboxes.
        lifecycleScope.launch(GlobalCoroutineExceptionHandler(-1, "", false)) {
            delay(4L)
            stopFinishedAnimators()
        }

        if (!WechatScanUtil.garbageCacheData.finished) {
            return
        }
        if (!WechatScanUtil.friendCacheData.finished) {
            return
        }
        if (!WechatScanUtil.garbagePictureData.finished) {
            return
        }
        if (!WechatScanUtil.garbageOtherData.finished) {
            return
        }
        if (!WechatScanUtil.garbageLogData.finished) {
            return
        }

        LogUtils.d("Jdoe", "class = WechatCleanActivity,method = showItemText")

        // Positive totals show the adaptive size and the clean label. The zero-total branch waits
        // 160 ms, shows the wechat_special_done2 string at a size derived from 8 dp and hides the
        // unit view.
        if (scannedSize > 0L) {
            if (garbageTotalSize > 0L) {
                val garbageSize = DbFileUtils.formatSizeNumberAdaptive(garbageTotalSize)
                val preStr = DbFileUtils.formatSizeUnitAdaptive(garbageTotalSize)
                garbageNumberView?.text = garbageSize
                garbageUnitView?.text = preStr
                cleanButton?.text = "立即清理"
                LogUtils.d("Jdoe", "class = WechatCleanActivity,method = showItemText111= $garbageSize")
            } else {
                garbageNumberView?.text = getString(R.string.wechat_special_done2)
                garbageNumberView?.textSize = dpToPx(8).toFloat()
                garbageUnitView?.setVisible(false)
            }
        } else {
            if (garbageTotalSize > 0L && scanFinished) {
                garbageNumberView?.visibility = View.VISIBLE
                val garbageSize = DbFileUtils.formatSizeNumberAdaptive(garbageTotalSize)
                val preStr = DbFileUtils.formatSizeUnitAdaptive(garbageTotalSize)
                garbageNumberView?.text = garbageSize
                garbageUnitView?.text = preStr
                LogUtils.d("Jdoe", "class = WechatCleanActivity,method = showItemText222= $garbageSize")
                cleanButton?.text = "立即清理"
            } else {
                lifecycleScope.launch(GlobalCoroutineExceptionHandler(-1, "", false)) {
                    delay(160L)
                    garbageNumberView?.text = getString(R.string.wechat_special_done2)
                    garbageNumberView?.textSize = this@WechatCleanActivity.dpToPx(8).toFloat()
                    garbageUnitView?.setVisible(false)
                }
            }
            // This label is set on the zero-total path whichever inner branch ran.
            cleanButton?.text = "一键清理 "
        }
    }

    /**
     * Ends the spinner of each category that has finished. Each end() fires that row's listener,
     * which hides the spinner and shows its checked box.
     */
    private fun stopFinishedAnimators() {
        if (WechatScanUtil.garbageCacheData.finished && cacheAnimator?.isRunning == true) {
            cacheAnimator?.end()
        }
        if (WechatScanUtil.friendCacheData.finished && friendAnimator?.isRunning == true) {
            friendAnimator?.end()
        }
        if (WechatScanUtil.garbagePictureData.finished && pictureAnimator?.isRunning == true) {
            pictureAnimator?.end()
        }
        if (WechatScanUtil.garbageLogData.finished && logAnimator?.isRunning == true) {
            logAnimator?.end()
        }
        if (WechatScanUtil.garbageLogData.finished && otherAnimator?.isRunning == true) {
            otherAnimator?.end()
        }
    }

    /**
     * releaseResources acts only while the activity is finishing. Going to the background without
     * finishing leaves the scan running.
     */
    override fun onStop() {
        super.onStop()
        releaseResources()
    }

    /**
     * One-shot cleanup, guarded by the finishing flag. It stops all scans and drops pending
     * handler messages so doHandlerMsg no longer fires, then zeroes both sizes; it does nothing
     * unless isFinishing is true.
     */
    private fun releaseResources() {
        if (finishing) return
        if (isFinishing) {
            WechatScanUtil.killAllScan()
            messageHandler?.removeCallbacksAndMessages(null)
            garbageTotalSize = 0L
            scannedSize = 0L
            finishing = true
        }
    }
}
