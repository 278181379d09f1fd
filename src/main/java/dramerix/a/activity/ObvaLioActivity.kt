/*
 * Runs a storage-junk screen: it asks for storage permission, starts a scan on a background
 * thread, and gets progress through the GarbageScanUtil.ScanListener callbacks. Those callbacks
 * run off the main thread. They update fields such as selectedSize and post numbered messages to
 * CleanHandler, which hands them to handleUiMessage on the main thread to refresh the path, the
 * size labels and the list. When scanOver fires, computeGarbageSizes sorts the results into four
 * FirstGarbageInfo groups shown by ObvaLioAdapter, drops empty groups and clears isScaning so the
 * clean button works. A tap on the button opens a deep link, finishes the activity and deletes
 * checked entries on an executor thread.
 */
package dramerix.a.activity

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.yoctsxi.axkc.R

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cleaner.adapter.ObvaLioAdapter
import cleaner.data.CompatFile
import cleaner.data.FirstGarbageInfo
import cleaner.data.GarbageType
import cleaner.data.SecondGarbageInfo
import coroutine.ktext.setDebouncedClickListener
import coroutine.ktext.setVisible
import coroutine.ktext.show
import app.utils.AnimationProvider
import app.utils.DeepLinkLauncher
import app.utils.GarbageScanUtil
import app.utils.GlobalCoroutineExceptionHandler
import dramerix.view.WrapContentLinearLayoutManager

import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.PermissionUtils
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.hjq.shape.layout.ShapeLinearLayout
import com.hjq.shape.view.ShapeTextView
import com.obrinex.fraud.InitApp
import com.obrinex.fraud.report.EventReporter
import com.obrinex.fraud.utils.OpenUtils
import com.obrinex.fraud.utils.ToastUtils3
import com.obrinex.fraud.widget.ShimmerLayout
import com.dalrevex.clearmaster.utils.DbFileUtils
import com.vallaria.yoyoplat.util.ThreadManager

import io.reactivex.disposables.Disposable

import java.lang.ref.WeakReference
import java.util.Collections
import java.util.concurrent.CopyOnWriteArrayList

import kotlin.concurrent.thread

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.libpag.PAGFile
import org.libpag.PAGView

/**
 * Serves as both the adapter's item listener and the scan listener, so the scan thread, executor
 * threads and the main thread all read and write its fields.
 */
class ObvaLioActivity() : AppCompatActivity(), ObvaLioAdapter.ItemActionListener, GarbageScanUtil.ScanListener {
    // 根布局的约束集
    private var constraintSet: ConstraintSet? = null
    // rv的父布局
    private var listParent: ShapeLinearLayout? = null
    // 扫描动画的PAGView
    private var scanAnimView: PAGView? = null
    private val logTag = "ObvaLioActivity"
    // 根布局
    private var parentLayout: ConstraintLayout? = null
    // 清理文件的扫描目录view
    private var pathView: TextView? = null
    // 清理文件的大小view
    private var garbageNumberView: TextView? = null
    //  清理文件的单位GB MB..
    private var garbageUnitView: TextView? = null
    // 返回按钮
    private var backButton: ImageView? = null
    // rv
    private var recyclerView: RecyclerView? = null
    // 立即清理
    private var cleanButton: ShapeTextView? = null
    // 手势动画
    private var handBtnView: PAGView? = null
    private var shimmerLayout: ShimmerLayout? = null
    // 启动时的动画是否开始
    private var animStarted = false
    /**
     * Created in initData before the scan thread starts and nulled in onDestroy; callbacks that
     * arrive after that find it null, and their messages are dropped through the safe calls.
     */
    private var handler: CleanHandler? = null
    // 清理的总数
    private var selectedSize = 0L
    // 软件缓存
    private var cacheGarbage: FirstGarbageInfo? = null
    // 软件广告
    private var adGarbage: FirstGarbageInfo? = null
    // apk
    private var appGarbage: FirstGarbageInfo? = null
    // 卸载残留
    private var remainGarbage: FirstGarbageInfo? = null

    // 给rv提供数据的adapter
    private var adapter: ObvaLioAdapter? = null

    /**
     * Backing list handed to the adapter. It starts with the four groups in the order cache, ad,
     * remain, apk, and computeGarbageSizes removes groups that end up empty. Being a
     * CopyOnWriteArrayList, it can be iterated by realClean on an executor thread while other code
     * removes entries, without a ConcurrentModificationException.
     */
    private val items: CopyOnWriteArrayList<MultiItemEntity> = CopyOnWriteArrayList()

    /**
     * Groups that still have children after the scan; sizeChanged adds every group in the adapter
     * data through addIfAbsent, so a group is never listed twice.
     */
    private val selectedGroups: CopyOnWriteArrayList<FirstGarbageInfo> = CopyOnWriteArrayList()
    // 缓存文件的集合
    private val cacheItems = mutableListOf<SecondGarbageInfo>()
    // apk文件的集合
    private val installItems = mutableListOf<SecondGarbageInfo>()
    // activity是否已经被销毁
    private var destroyed = false
    // 清理任务是否已提交
    private var cleanQueued = false

    /**
     * This state is static, so it outlives any single instance and is exposed through the
     * accessors below; releaseResources resets both values when the activity finishes.
     */
    companion object {
        //  是否正在扫描
        private var isScaning = false
        // 已清理的总数
        private var savedSize = 0L

        fun isScanning(): Boolean {
            return isScaning
        }

        fun getSavedSize(): Long {
            return savedSize
        }

        fun setSavedSize(size: Long){
            savedSize = size
        }
    }

    /**
     * Values sent as Message.what to CleanHandler and matched in handleUiMessage: 1 shows the
     * current scan path, 2 refreshes the size labels, 3 builds the finished result screen and 4
     * refreshes after a selection change.
     */
    private val MSG_SCAN_PATH = 1
    private val MSG_SIZE_CHANGED = 2
    private val MSG_REFRESH_LIST = 3
    private val MSG_UPDATE_ALL = 4

    // 扫描是否已完成
    private var scanFinished = false
    private var disposable: Disposable? = null

    /**
     * Handler() with no Looper binds to the thread that builds it; it is built in initData on the
     * main thread, so handleUiMessage always runs there. The weak reference keeps a pending
     * message from holding a destroyed activity, and a message that finds the activity collected
     * is ignored.
     */
    class CleanHandler(activity: ObvaLioActivity) : Handler() {
        // 弱引用持有Activity
        private val activityRef: WeakReference<ObvaLioActivity> = WeakReference(activity)

        override fun handleMessage(msg: Message) {
            activityRef.get()?.handleUiMessage(msg)
        }

    }

    /**
     * Order matters: the layout must be set and the views found before initData wires the adapter
     * and starts the scan.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_garbage_clean_layout)
        initStatusBar()
        initViews()
        initData()
        initPlaceholder()
    }

    private fun initViews() {
        parentLayout = findViewById(R.id.csl_parent_view)
        backButton = findViewById(R.id.iv_back)
        scanAnimView = findViewById(R.id.anim_scan_view)
        garbageNumberView = findViewById(R.id.tv_garbage_number)
        garbageUnitView = findViewById(R.id.tv_garbage_unit)
        pathView = findViewById(R.id.tv_garbage_path)
        listParent = findViewById(R.id.shape_llt_rv_parent)
        recyclerView = findViewById(R.id.rv_garbage_clean)
        shimmerLayout = findViewById(R.id.rlt_bottom_btn_parent)
        cleanButton = findViewById(R.id.shape_tv_btn)
        handBtnView = findViewById(R.id.hand_view_btn)
    }

    /**
     * Builds the four top-level groups, starts the scan animation and sets isScaning, then starts
     * the scan on a new thread, either at once or after storage permission is granted; a denial
     * finishes the activity. The constraint set is cloned from the root layout at the end, so
     * applyListConstraints later edits the layout as it was first inflated.
     */
    private fun initData() {
        constraintSet = ConstraintSet()
        backButton?.setOnClickListener { onBackClick(it) }
        cacheGarbage = FirstGarbageInfo("缓存垃圾", true)
        adGarbage = FirstGarbageInfo("广告垃圾", true)
        remainGarbage = FirstGarbageInfo("卸载残留", true)
        appGarbage = FirstGarbageInfo("安装包", true)
        items.add(cacheGarbage!!)
        items.add(adGarbage!!)
        items.add(remainGarbage!!)
        items.add(appGarbage!!)

        adapter = ObvaLioAdapter(this, items)
        adapter?.setItemActionListener(this)
        recyclerView?.adapter = adapter
        recyclerView?.layoutManager = WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        adapter?.notifyDataSetChanged()
        toggleAnimation(scanAnimView, true, true)
        handler = CleanHandler(this)
        // Set before the scan starts, so isScanning() reports true and the clean button ignores
        // taps until computeGarbageSizes clears it.
        isScaning = true
        if (!PermissionUtils.isGranted("STORAGE")) {
            PermissionUtils.permission("STORAGE").callback(object :
                PermissionUtils.FullCallback {
                override fun onGranted(permissionsGranted: MutableList<String>) {
                    // The scan runs on a plain background thread, so its callbacks arrive off the
                    // main thread and must go through handler to touch views.
                    thread {
                        GarbageScanUtil.startScan(this@ObvaLioActivity)
                    }
                }

                override fun onDenied(
                    permissionsDeniedForever: MutableList<String>,
                    permissionsDenied: MutableList<String>
                ) {

                    finish()
                }
            }).request()
        } else {
            thread {
                GarbageScanUtil.startScan(this@ObvaLioActivity)
            }

        }
        cleanButton?.setDebouncedClickListener {
            // Until the scan ends nothing is grouped for deletion, so a tap does nothing.
            if (isScaning) {
                return@setDebouncedClickListener
            }
            // Once the scan is over, a zero total means nothing is checked, so the user gets a
            // hint toast instead of an empty clean.
            if (selectedSize == 0L) {
                ToastUtils3.showShort("请选择需要清理的垃圾")
                return@setDebouncedClickListener
            }
            // jumpNextPage calls finish() before startRealClean runs. The deletion is still queued
            // because startRealClean only checks isScaning, and the cleanQueued flag it sets tells
            // releaseResources to keep items for the worker.
            jumpNextPage()
            startRealClean()
            LogUtils.d("Corvel", "class = ObvaLioActivity,method = initData shape_tv_btn")
            EventReporter.report("report_garbage_clean_clean_btn_click")
        }
        EventReporter.report("report_garbage_clean_list_show")
        // Captures the constraints as inflated; this must come after setContentView and before any
        // call to applyListConstraints.
        constraintSet?.clone(parentLayout)
    }

    /**
     * onKeyDown consumes the hardware back key, so this button is the path that leaves the screen
     * through onBackPressed.
     */
    private fun onBackClick(view: View) {
        onBackPressed()
        EventReporter.report("report_garbage_clean_back_btn_click")
    }

    private fun initStatusBar() {
        BarUtils.setStatusBarColor(this, resources.getColor(R.color.color_343ef5))
        BarUtils.setStatusBarLightMode(this, false)
    }

    /**
     * Runs on the main thread via CleanHandler and reads selectedSize, which background threads
     * write just before they send the message.
     */
    private fun handleUiMessage(msg: Message) {
        when (msg.what) {
            // msg.obj is the path passed to scanFile; the label is made visible on the first path
            // that arrives.
            MSG_SCAN_PATH -> {
                if (pathView?.visibility != View.VISIBLE) {
                    pathView?.visibility = View.VISIBLE
                }
                pathView?.text = "扫描路径:" + msg.obj
            }
            // The list card is shown and blinked once, by the first message that sees a positive
            // total; animStarted stops later updates from restarting it. For example,
            // increaseSelectSize calls of 0 and then 10 bytes leave the card hidden on the first
            // message and start the blink on the second.
            MSG_SIZE_CHANGED -> {
                garbageNumberView?.text = DbFileUtils.formatSizeNumberAdaptive(selectedSize)
                garbageUnitView?.text = DbFileUtils.formatSizeUnitAdaptive(selectedSize)
                if (selectedSize > 0) {
                    if (!animStarted) {
                        listParent?.show()
                        listParent?.startAnimation(AnimationProvider.blinkAnimation())
                        animStarted = true
                    }

                }
            }
            // Sent once, at the end of computeGarbageSizes, to turn the scanning screen into the
            // result screen: refresh the list, show the total or the clean message, move the list
            // under the header, stop the scan animation and start the button hint.
            MSG_REFRESH_LIST -> {
                val rv = recyclerView
                if (rv != null) {
                    // Notifies at once only when the list is scrolling and not computing a layout.
                    // In every other case, including an idle list, the refresh is posted to a new
                    // main-thread Handler so it runs after the current work. Exceptions from
                    // either path are swallowed.
                    if (!rv.isComputingLayout && rv.scrollState != RecyclerView.SCROLL_STATE_IDLE) {
                        try {
                            rv.stopScroll()
                            adapter?.notifyDataSetChanged()
                        } catch (e: Exception) {
                        }
                    } else {
                        Handler().post {
                            try {
                                rv.stopScroll()
                                adapter?.notifyDataSetChanged()
                            } catch (e: Exception) {
                            }
                        }
                    }
                }
                // After computeGarbageSizes, items holds only groups with children, so an empty
                // list means the scan found nothing; the clean message then replaces the number
                // and the unit is hidden.
                if (items.size > 0) {
                    tintCleanButton()
                    garbageNumberView?.text = DbFileUtils.formatSizeNumberAdaptive(selectedSize)
                    garbageUnitView?.text = DbFileUtils.formatSizeUnitAdaptive(selectedSize)
                } else {
                    garbageNumberView?.text = "非常干净"
                    garbageUnitView?.setVisible(false)
                }
                cleanButton?.text = "立即清理"
                applyListConstraints()
                toggleAnimation(scanAnimView, false, true)
                startCleanHint()
            }
            // Posted by sizeChanged after it has recomputed selectedSize from the groups'
            // selectSize values.
            MSG_UPDATE_ALL -> {
                adapter?.notifyDataSetChanged()
                garbageNumberView?.text = DbFileUtils.formatSizeNumberAdaptive(selectedSize)
                garbageUnitView?.text = DbFileUtils.formatSizeUnitAdaptive(selectedSize)
                cleanButton?.text = "立即清理"
            }
        }
    }

    /**
     * 开启光束和手势动画
     */
    private fun startCleanHint() {
        shimmerLayout?.startShimmer()
        toggleAnimation(handBtnView, true, false)
    }

    /**
     * Pins the list card's top to the bottom of view_head_bg and makes it visible in the saved
     * constraint set, then applies that set to the root layout. It relies on constraintSet having
     * been cloned in initData.
     */
    private fun applyListConstraints() {
        constraintSet?.connect(R.id.shape_llt_rv_parent, ConstraintSet.TOP, R.id.view_head_bg, ConstraintSet.BOTTOM)
        constraintSet?.setVisibility(R.id.shape_llt_rv_parent, View.VISIBLE)
        constraintSet?.applyTo(parentLayout)
    }

    /**
     * Called only when results exist, to recolor the clean button's shape background.
     */
    private fun tintCleanButton() {
        cleanButton?.shapeDrawableBuilder?.setSolidColor(resources.getColor(R.color.color_ffac0a))?.intoBackground()
    }

    /**
     * isAside picks the asset: true loads the scan animation and false loads the hand hint.
     * Starting loads the PAG file from the application assets on every call and plays it with
     * repeat count -1; stopping halts playback and hides the view. The safe calls make this a
     * no-op once the view fields are nulled.
     */
    private fun toggleAnimation(pagView: PAGView?, start: Boolean, isAside: Boolean) {
        if (start) {
            pagView?.visibility = View.VISIBLE
            // 开启动画
            val pagFile: PAGFile = PAGFile.Load(InitApp.getInstance().assets, if (isAside) "garbage_clean_scan_animation.pag" else "tran_guide_clean_hand_animations.pag")
            pagView?.setComposition(pagFile)
            pagView?.setRepeatCount(-1)
            pagView?.play()
        } else {
            pagView?.stop()
            pagView?.visibility = View.GONE
        }
    }

    private fun initPlaceholder() {

    }

    /**
     * Stops both animations and the shimmer before nulling the views, and removes pending handler
     * messages so no queued UI update runs against cleared fields.
     */
    override fun onDestroy() {
        super.onDestroy()
        toggleAnimation(scanAnimView, false, true)
        toggleAnimation(handBtnView, false, false)
        shimmerLayout?.stopShimmer()
        shimmerLayout = null
        disposable?.dispose()
        disposable = null
        backButton = null
        cleanButton = null
        recyclerView?.removeAllViews()
        recyclerView = null
        pathView = null
        garbageNumberView = null
        garbageUnitView = null
        listParent?.removeAllViews()
        listParent = null
        parentLayout?.removeAllViews()
        parentLayout = null
        scanAnimView = null
        handBtnView = null
        constraintSet = null
        adapter = null
        cacheItems.clear()
        handler?.removeCallbacksAndMessages(null)
        handler = null
        selectedGroups.clear()
    }

    /**
     * Called from the scan thread for each path. Once scanFinished is set, late paths are dropped
     * so the label stops changing; empty paths are skipped.
     */
    override fun scanFile(path: String) {
        if (scanFinished) {
            return
        }
        if (TextUtils.isEmpty(path)) return
        val msg = handler?.obtainMessage()
        msg?.obj = path
        msg?.what = MSG_SCAN_PATH
        if (msg != null) {
            handler?.sendMessage(msg)
        }
    }

    /**
     * Adds to the running total on the scan thread without locking. The labels show this running
     * figure until computeGarbageSizes replaces it with the sum of checked items.
     */
    override fun increaseSelectSize(size: Long) {
        selectedSize += size
        handler?.sendEmptyMessage(MSG_SIZE_CHANGED)
    }

    fun reduceSize(size: Long) {
        LogUtils.d("Corvel", "class = ObvaLioActivity,method = reduceSize")
    }

    override fun totalScanNum(total: Int) {
        LogUtils.d("Corvel", "class = ObvaLioActivity,method = totalScanNum = $total")
    }

    override fun currentNumber() {

    }

    override fun increaseTotalSize(size: Long) {

    }

    /**
     * scanFinished is set inside the IO coroutine, so a few scanFile paths can still be posted
     * before it flips. lifecycleScope does not start the coroutine if the activity is already
     * destroyed; failures that escape computeGarbageSizes go to the
     * GlobalCoroutineExceptionHandler.
     */
    override fun scanOver() {
        LogUtils.d("Corvel", "class = ObvaLioActivity,method = scanOver")
        lifecycleScope.launch(Dispatchers.IO + GlobalCoroutineExceptionHandler(-1, "", false)) {
            scanFinished = true
            // 遍历数据，更新展示数据
            computeGarbageSizes()
        }
    }

    /**
     * 更新列表对应组总数，选中数
     */
    private fun computeGarbageSizes() {
        // Rebuilds the group totals from the scan results. Per-group total and checked sizes are
        // added up, fully checked items get selectSize equal to totalSize, and the sum of checked
        // sizes becomes selectedSize. Example: cache items of 300 (checked) and 200 (not) plus an
        // ad item of 100 (checked) give cache size 500 with selectSize 300, ad size 100 with
        // selectSize 100, and selectedSize 400.
        var cacheSize = 0L
        var cacheSelectSize = 0L
        var adSize = 0L
        var adSelectSize = 0L
        var remainSize = 0L
        var remainSelectSize = 0L
        var apkSize = 0L
        var apkSelectSize = 0L
        var totalSelectSize = 0L
        // Reset first, so sizes added by increaseSelectSize during the scan are discarded;
        // selectedGroups is rebuilt below.
        selectedSize = 0L
        selectedGroups.clear()
        // The scan lists are copied only when they are non-empty; otherwise the local lists keep
        // their earlier contents, which the clears at the end of each pass leave empty.
        val configCacheList = GarbageScanUtil.mergedList
        if (configCacheList?.isNotEmpty() == true) {
            cacheItems.clear()
            cacheItems.addAll(GarbageScanUtil.mergedList!!)
        }
        val configApkList = GarbageScanUtil.apkList
        if (configApkList?.isNotEmpty() == true) {
            installItems.clear()
            installItems.addAll(GarbageScanUtil.apkList!!)
        }

        try {
            if (CollectionUtils.isNotEmpty(cacheItems)) {
                // The items are copied into a synchronized list and walked under its lock;
                // sortItems puts the copy in descending size order before each item is attached to
                // its group.
                val tempList = Collections.synchronizedList(mutableListOf<SecondGarbageInfo>())
                tempList.addAll(cacheItems)
                synchronized(tempList) {
                    sortItems(tempList)
                    tempList.forEach { lvItem ->
                        if (lvItem != null) {
                            // Copies each entry of subGarbages into the item's own sub-item list
                            // through addSubItem.
                            if (lvItem.subGarbages.isNotEmpty()) {
                                val lvItemNest = lvItem.subGarbages
                                lvItemNest.forEach { nestItem ->
                                    lvItem.addSubItem(nestItem)
                                }
                            }

                            // Items of any other type are ignored here; apk items come from the
                            // separate apkList below.
                            when (lvItem.garbageType) {
                                GarbageType.TYPE_AD -> {
                                    adGarbage?.addSubItem(lvItem)
                                    adSize += lvItem.totalSize
                                    if (lvItem.isAllChecked) {
                                        lvItem.selectSize = lvItem.totalSize
                                        totalSelectSize += lvItem.totalSize
                                        adSelectSize += lvItem.totalSize
                                    }
                                }

                                GarbageType.TYPE_REMAIN_DATA -> {
                                    remainGarbage?.addSubItem(lvItem)
                                    remainSize += lvItem.totalSize
                                    if (lvItem.isAllChecked) {
                                        lvItem.selectSize = lvItem.totalSize
                                        totalSelectSize += lvItem.totalSize
                                        remainSelectSize += lvItem.totalSize
                                    }
                                }

                                GarbageType.TYPE_CACHE -> {
                                    cacheGarbage?.addSubItem(lvItem)
                                    cacheSize += lvItem.totalSize
                                    if (lvItem.isAllChecked) {
                                        lvItem.selectSize = lvItem.totalSize
                                        totalSelectSize += lvItem.totalSize
                                        cacheSelectSize += lvItem.totalSize
                                    }
                                }

                                else -> {
                                }
                            }
                        }
                    }
                }
                // The group sizes and flags are written only when cache results exist; all three
                // groups are marked checked whatever their items say. Any throwable in this block
                // is swallowed, leaving whatever had been attached so far.
                tempList.clear()
                cacheItems.clear()
                adGarbage?.size = adSize
                remainGarbage?.size = remainSize
                remainGarbage?.selectSize = remainSelectSize
                adGarbage?.selectSize = adSelectSize
                cacheGarbage?.size = cacheSize
                cacheGarbage?.selectSize = cacheSelectSize
                adGarbage?.isChecked = true
                remainGarbage?.isChecked = true
                cacheGarbage?.isChecked = true
                adGarbage?.isLoading = false
                remainGarbage?.isLoading = false
                cacheGarbage?.isLoading = false
            }
        } catch (e: Throwable) {
        }

        // Each group either joins selectedGroups or, with no children, is removed from the list
        // shown.
        updateGroup(cacheGarbage)
        updateGroup(adGarbage)
        updateGroup(remainGarbage)

        // Unlike the other groups, the apk group is marked checked only when every apk item is
        // fully checked; one unchecked item clears allChecked. An empty apk list removes the group
        // from items.
        if (CollectionUtils.isNotEmpty(installItems)) {
            sortItems(installItems)
            var allChecked = true
            installItems.forEach { item ->
                if (item != null) {
                    appGarbage?.addSubItem(item)
                    apkSize += item.totalSize
                    if (item.isAllChecked) {
                        item.selectSize = item.totalSize
                        totalSelectSize += item.totalSize
                        apkSelectSize += item.totalSize
                    } else {
                        allChecked = false
                    }
                }
            }
            installItems.clear()
            appGarbage?.isLoading = false
            appGarbage?.size = apkSize
            appGarbage?.selectSize = apkSelectSize
            appGarbage?.isChecked = allChecked
            appGarbage?.let { selectedGroups.add(it) }
        } else {
            appGarbage?.let { items.remove(it) }
        }

        // Written before the refresh message so handleUiMessage shows the checked total. Clearing
        // isScaning here is what unlocks the clean button and startRealClean.
        selectedSize = totalSelectSize
        isScaning = false
        // 扫描完成的总垃圾数
        handler?.sendEmptyMessage(MSG_REFRESH_LIST)
    }

    /**
     * A group with at least one child joins selectedGroups; a null group does nothing, and a group
     * with null or empty children is removed from the adapter's items, so empty categories are not
     * shown.
     */
    private fun updateGroup(group: FirstGarbageInfo?) {
        if (group != null && group.subItems != null && group.subItems.isNotEmpty()) {
            selectedGroups.add(group)
        } else {
            group?.let { items.remove(it) }
        }
    }

    /**
     * Sorts in place, largest totalSize first; any exception from the sort is swallowed.
     */
    private fun sortItems(items: MutableList<SecondGarbageInfo>) {
        try {
            items.sortWith { o1, o2 ->
                compareBySize(o1, o2)
            }
        } catch (e: Throwable) {
        }
    }

    /**
     * The operands are swapped to get descending order: for sizes 5 and 9, 9.compareTo(5) is
     * positive, so the 9 item goes first.
     */
    private fun compareBySize(item: SecondGarbageInfo, other: SecondGarbageInfo): Int {
        return other.totalSize.compareTo(item.totalSize)
    }

    /**
     * Item-listener callback; the size argument is not used. On an executor thread it sums
     * selectSize over every group in adapter.data, so the result depends on each group's
     * selectSize being up to date, then stores the sum and posts MSG_UPDATE_ALL.
     */
    override fun sizeChanged(size: Long) {
        ThreadManager.normalExecutor().execute {
            val adapter = adapter
            if (adapter != null && CollectionUtils.isNotEmpty(adapter.data)) {
                var total = 0L
                adapter.data.forEach {
                    if (it is FirstGarbageInfo) {
                        selectedGroups.addIfAbsent(it)
                        total += it.selectSize
                    }
                }
                selectedSize = total
                handler?.sendEmptyMessage(MSG_UPDATE_ALL)
            }
        }
    }

    /**
     * Builds a deep link carrying selectedSize as it stands at the tap plus fixed query values,
     * opens it, and finishes this activity.
     */
    private fun jumpNextPage() {
        LogUtils.d("Corvel", "class = QQCleanActivity,method = jumpNextPage")
        OpenUtils.openUrl(this, "${DeepLinkLauncher.deepLinkPrefix}quick_clean&size=$selectedSize&is_detail=false&notice_type=obvaLio&is_real=true")
        finish()
    }

    /**
     * releaseResources runs here as soon as the activity is finishing, so the static state is
     * reset without waiting for onDestroy.
     */
    override fun onPause() {
        super.onPause()
        if (isFinishing) {
            releaseResources()
        }
    }

    /**
     * The hardware back key is consumed and does nothing; the on-screen back button is the way
     * out.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    /**
     * Refuses while a scan runs. Otherwise it sets cleanQueued before handing realClean to the
     * executor; releaseResources checks that flag so it does not clear the items the worker still
     * walks.
     */
    private fun startRealClean() {
        if (isScaning) {
            return
        }
        cleanQueued = true
        ThreadManager.normalExecutor().execute {
            realClean()
        }
    }

    /**
     * Walks every group and its children. For cache, ad and leftover children, each checked nested
     * entry is deleted by its fileCatDir, except system app-cache entries, which trigger at most
     * one freeStorage call per child. Apk children are deleted only when the whole item is
     * checked. Failures on nested entries are logged and skipped. Afterwards items, selectedGroups
     * and every group's children are cleared.
     */
    private fun realClean() {
        try {
            if (items.isNotEmpty()) {
                // Iteration safety comes from the CopyOnWriteArrayList snapshot; in this class,
                // this is the only code that takes this lock.
                synchronized(items) {
                    items.forEach {
                        if (it is FirstGarbageInfo) {
                            if (it.subItems.isNotEmpty()) {
                                it.subItems.forEach { subItem ->
                                    when (subItem.garbageType) {
                                        GarbageType.TYPE_REMAIN_DATA,
                                        GarbageType.TYPE_CACHE,
                                        GarbageType.TYPE_AD -> {
                                            var isGarbageFreeNeed = false
                                            for (i in 0 until subItem.subGarbages.size) {
                                                val item = subItem.subGarbages[i]
                                                if (item.isChecked) {
                                                    if (GarbageType.TYPE_APP_CACHE_IN_SYSTEM == item.garbageType) {
                                                        LogUtils.i("Corvel:Class name = ObvaLioActivity ,methodname = run634-${item.garbageType}   ${subItem.appGarbageName}   ${item.garbageName}")
                                                        if (!isGarbageFreeNeed) {
                                                            isGarbageFreeNeed = true
                                                            GarbageScanUtil.freeStorage()
                                                        }
                                                    } else {
                                                        try {
                                                            val cacheFile = CompatFile(item.fileCatDir, InitApp.getAppContext())
                                                            GarbageScanUtil.deleteRecursively(cacheFile)
                                                        } catch (e: Exception) {
                                                            LogUtils.i("Corvel:Class name = ObvaLioActivity ,methodname = run-643-$e")
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        GarbageType.TYPE_APK -> {
                                            if (subItem.isAllChecked) {
                                                val apkFile = CompatFile(subItem.fileCatDir, InitApp.getAppContext())
                                                GarbageScanUtil.deleteRecursively(apkFile)
                                            }
                                        }
                                        GarbageType.TYPE_APK_UNINSTALLED -> {
                                            if (subItem.isAllChecked) {
                                                val apkFile = CompatFile(subItem.fileCatDir, InitApp.getAppContext())
                                                GarbageScanUtil.deleteRecursively(apkFile)
                                            }
                                        }
                                        GarbageType.TYPE_APK_INSTALLED -> {
                                            if (subItem.isAllChecked) {
                                                val apkFile = CompatFile(subItem.fileCatDir, InitApp.getAppContext())
                                                GarbageScanUtil.deleteRecursively(apkFile)
                                            }
                                        }
                                        else -> {
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // These clears run even when some deletions failed, since per-file errors are caught
            // above; the groups may already be null here, which the safe calls tolerate.
            items.clear()
            selectedGroups.clear()
            cacheGarbage?.subItems?.clear()
            adGarbage?.subItems?.clear()
            remainGarbage?.subItems?.clear()
            appGarbage?.subItems?.clear()
        } catch (e: Throwable) {
            LogUtils.d(logTag, "class = ObvaLioActivity,method = realClean ${e.message}")
        }
    }

    /**
     * Runs at most once, because destroyed guards repeat calls. It clears the scan data in
     * GarbageScanUtil, drops pending messages, resets both static values and the instance flags,
     * and nulls the four groups. items is kept when a clean is queued, because realClean walks it
     * on another thread.
     */
    private fun releaseResources() {
        if (destroyed) {
            return
        }
        if (isFinishing) {
            GarbageScanUtil.clearAll()
            handler?.removeCallbacksAndMessages(null)
            selectedSize = 0
            savedSize = 0
            destroyed = true
            if (!cleanQueued) {
                items.clear()
            }
            selectedGroups.clear()
            cacheGarbage = null
            adGarbage = null
            remainGarbage = null
            appGarbage = null
            scanFinished = false
            isScaning = false
        }
    }

}
