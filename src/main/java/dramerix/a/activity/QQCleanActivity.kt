package dramerix.a.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import android.yoctsxi.axkc.R
import androidx.appcompat.app.AppCompatActivity
import app.utils.DeepLinkLauncher
import app.utils.QQScanUtil
import cleaner.data.ExpandableNode
import cleaner.data.GarbageGroup
import coroutine.ktext.hide
import com.dalrevex.clearmaster.utils.DbFileUtils
import com.obrinex.fraud.utils.OpenUtils
import kotlin.concurrent.thread

/**
 * QQ clean (page qq_clean with is_detail): scans the QQ folders of QQScanUtil's eight kinds, each
 * row spinning until its kind is done and then ticked (scanAnimEndCheck1..8). The header shows the
 * selected bytes; the clean button deletes the selected files and opens the clean result through
 * the qq_clean page with their size.
 */
class QQCleanActivity : AppCompatActivity(), QQScanUtil.ScanListener {

    var spaceCacheCheck: CheckBox? = null
    var friendHeadCheck: CheckBox? = null
    var chatPictureCheck: CheckBox? = null
    var garbageFileCheck: CheckBox? = null
    var scanVideoCheck: CheckBox? = null
    var fifthScanCheck: CheckBox? = null
    var videoStickerCheck: CheckBox? = null
    var otherCacheCheck: CheckBox? = null

    private var numberView: TextView? = null
    private var unitView: TextView? = null
    private var pathView: TextView? = null
    private var cleanButton: TextView? = null
    private val animators = HashMap<Int, ObjectAnimator>()
    private var selectedSize = 0L
    private var scanFinished = false

    /** The scan's kinds by type code, in the order of the rows. */
    private val nodes: Map<Int, ExpandableNode> = linkedMapOf(
        1 to QQScanUtil.networkCache, 2 to QQScanUtil.avatarCache, 3 to QQScanUtil.photoCache,
        4 to QQScanUtil.walletCache, 5 to QQScanUtil.videoThumbCache, 6 to QQScanUtil.audioCache,
        7 to QQScanUtil.editVideoCache, 8 to QQScanUtil.adCache)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qq_clean_layout)
        numberView = findViewById(R.id.tv_garbage_number)
        unitView = findViewById(R.id.tv_garbage_unit)
        pathView = findViewById(R.id.tv_garbage_path)
        cleanButton = findViewById(R.id.tv_qq_clean)
        spaceCacheCheck = findViewById(R.id.cb_qq_network_check)
        friendHeadCheck = findViewById(R.id.cb_qq_avatar_check)
        chatPictureCheck = findViewById(R.id.cb_qq_photo_check)
        garbageFileCheck = findViewById(R.id.cb_qq_wallet_check)
        scanVideoCheck = findViewById(R.id.cb_qq_thumb_check)
        fifthScanCheck = findViewById(R.id.cb_qq_audio_check)
        videoStickerCheck = findViewById(R.id.cb_qq_edit_check)
        otherCacheCheck = findViewById(R.id.cb_qq_ad_check)
        findViewById<View>(R.id.iv_back)?.setOnClickListener { finish() }
        cleanButton?.setOnClickListener { onCleanClick() }
        startSpinner(1, R.id.img_qq_network_loading) { scanAnimEndCheck6() }
        startSpinner(2, R.id.img_qq_avatar_loading) { scanAnimEndCheck3() }
        startSpinner(3, R.id.img_qq_photo_loading) { scanAnimEndCheck8() }
        startSpinner(4, R.id.img_qq_wallet_loading) { scanAnimEndCheck2() }
        startSpinner(5, R.id.img_qq_thumb_loading) { scanAnimEndCheck4() }
        startSpinner(6, R.id.img_qq_audio_loading) { scanAnimEndCheck5() }
        startSpinner(7, R.id.img_qq_edit_loading) { scanAnimEndCheck1() }
        startSpinner(8, R.id.img_qq_ad_loading) { scanAnimEndCheck7() }
        // The scan lists the folders on the calling thread, so it starts off the main thread.
        thread { QQScanUtil.startScan(this) }
    }

    /** The row spins until end() is called for its kind; its end ticks the row. */
    private fun startSpinner(type: Int, loadingId: Int, onEnd: () -> Unit) {
        val loading = findViewById<ImageView>(loadingId)
        animators[type] = ObjectAnimator.ofFloat(loading, View.ROTATION, 0f, 360f).apply {
            repeatCount = ObjectAnimator.INFINITE
            duration = 400
            interpolator = LinearInterpolator()
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    loading?.hide()
                    onEnd()
                }
            })
            start()
        }
    }

    override fun currentNumber() {
        runOnUiThread { endFinishedSpinners() }
    }

    override fun scanPath(path: String) {
        runOnUiThread { pathView?.text = "扫描路径：$path" }
    }

    override fun qqScanFinish() {
        runOnUiThread {
            scanFinished = true
            endFinishedSpinners()
            showSelectedSize()
            cleanButton?.isEnabled = true
        }
    }

    override fun easyTotalPathSize(totalSize: Int) {
    }

    override fun changeHomeNum() {
        runOnUiThread { showSelectedSize() }
    }

    private fun endFinishedSpinners() {
        for ((type, node) in nodes) {
            val animator = animators[type]
            if (node.isExpanded && animator?.isRunning == true) {
                animator.end()
            }
        }
    }

    private fun showSelectedSize() {
        selectedSize = nodes.values.sumOf { it.size }
        if (selectedSize == 0L) {
            numberView?.text = if (scanFinished) getString(R.string.wechat_special_done2) else "0"
            unitView?.text = if (scanFinished) "" else "B"
        } else {
            numberView?.text = DbFileUtils.formatSizeNumberAdaptive(selectedSize)
            unitView?.text = DbFileUtils.formatSizeUnitAdaptive(selectedSize)
        }
    }

    /**
     * Deletes the selected files of every kind, then opens the clean result with their size.
     */
    private fun onCleanClick() {
        val size = selectedSize
        for (node in nodes.values) {
            for (row in node.items) {
                if (row !is GarbageGroup) continue
                for (itemGroup in row.subItems) {
                    for (item in itemGroup.items) {
                        if (item.selected) {
                            QQScanUtil.deleteFileRecursively(item.file)
                        }
                    }
                }
            }
        }
        OpenUtils.openUrl(this, DeepLinkLauncher.deepLinkPrefix + "qq_clean&data_size=$size&is_detail=false&notice_type=qq")
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        QQScanUtil.release()
        for (animator in animators.values) {
            animator.removeAllListeners()
            animator.cancel()
        }
    }
}
