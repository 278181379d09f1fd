/*
 * Shows a network result screen, filling its labels either from speed strings passed in the Intent
 * or from a parcelable result bean, plus texts picked at random from a JSON asset. The companion
 * start methods build the Intent whose extras onCreate reads before loadAds, initView and bindData
 * run, in that order. Ad scene 174 is shown from cache or requested on create, and later AdEvent
 * posts re-preload, show or request it, or reload scene 173. The activity registers with the
 * default EventBus in onCreate and unregisters in onDestroy.
 */
package dramerix.a.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.yoctsxi.axkc.R

import dramerix.activity.BaseFinishIntentActivity
import app.fragment.MindClearFragment
import app.marker.AdMarker
import app.utils.CleanAdUtils
import app.utils.DeepLinkLauncher
import app.utils.SceneReporter

import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.obrinex.fraud.AdSceneMapper.ShowWay
import com.obrinex.fraud.InitApp
import com.obrinex.fraud.bean.CleanExtraBean
import com.obrinex.fraud.utils.OpenUtils
import com.obrinex.fraud.utils.RandomUtils
import com.obrinex.fraud.utils.AssetUtils
import com.obrinex.fraud.widget.AnimButton
import com.dalrevex.clearmaster.bean.WifiResultExtraBean
import com.dalrevex.clearmaster.bean.WifiResultItemBean
import com.dalrevex.clearmaster.model.event.AdEvent

import java.util.Locale

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 无线优化完成界面
 */
class WifiResultActivity : BaseFinishIntentActivity(), AdMarker {

    /**
     * View references stay null until initView assigns them, so every later use goes through safe
     * calls.
     */
    var tv_network_type: TextView? = null
    var tv_network_state: TextView? = null
    var iv_network_progress: ImageView? = null
    var iv_top_background: ImageView? = null
    var tv_title1: TextView? = null
    var tv_sub_title1: TextView? = null
    var tv_title2: TextView? = null
    var tv_sub_title2: TextView? = null
    var tv_title3: TextView? = null
    var tv_sub_title3: TextView? = null
    var tv_tip1: TextView? = null
    var tv_tip2: TextView? = null
    var button: AnimButton? = null

    /**
     * Parcelable read from RESULT_DATA_KEY; bindData uses it only when fromSpeedMeasure is false,
     * and a null bean leaves the speed and delay labels as laid out.
     */
    var resultExtraBean: WifiResultExtraBean? = null

    /**
     * Supplies showWay for the ad calls and noticeType for the button link; it may be null because
     * both start methods accept a null bean.
     */
    var extraBean: CleanExtraBean? = null
    /**
     * Read from "clean_type" with default 0 and passed to SceneReporter.getTitle when loading
     * scene ads 173 and 178.
     */
    var cleanType: Int = 0

    companion object {
        /**
         * These keys are shared by the start methods and onCreate, so renaming one side alone
         * makes onCreate read null beans.
         */
        private const val RESULT_DATA_KEY = "result_data"
        private const val CLEAN_EXTRA_KEY = "clean_extra_data"
        fun getResultKey() = RESULT_DATA_KEY
        fun getExtraKey() = CLEAN_EXTRA_KEY

        /**
         * FLAG_ACTIVITY_NEW_TASK lets a context that is not an Activity, such as the application,
         * start this screen.
         */
        fun start(context: Context, cleanType: Int, resultBean: WifiResultExtraBean, cleanExtraBean: CleanExtraBean?) {
            val intent = Intent(context, WifiResultActivity::class.java)
            intent.putExtra("clean_type", cleanType)
            intent.putExtra(getResultKey(), resultBean)
            intent.putExtra(getExtraKey(), cleanExtraBean)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        /**
         * Same as start, plus the fromSpeedMeasure flag and three display strings that bindData
         * writes straight into the labels without any unit formatting.
         */
        fun startWithSpeed(
            context: Context,
            cleanType: Int,
            resultBean: WifiResultExtraBean,
            cleanExtraBean: CleanExtraBean?,
            fromSpeedMeasure: Boolean,
            downloadSpeed: String?,
            uploadSpeed: String?,
            currentDelay: String?
        ) {
            val intent = Intent(context, WifiResultActivity::class.java)
            intent.putExtra("clean_type", cleanType)
            intent.putExtra(getResultKey(), resultBean)
            intent.putExtra(getExtraKey(), cleanExtraBean)
            intent.putExtra("fromSpeedMeasure", fromSpeedMeasure)
            intent.putExtra("downloadSpeed", downloadSpeed)
            intent.putExtra("uploadSpeed", uploadSpeed)
            intent.putExtra("currentDelay", currentDelay)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    var lastTime: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_result_wifi)
        EventBus.getDefault().register(this)
        // Only API levels strictly above M get a transparent status bar; M itself and older get
        // the solid color resource.
        BarUtils.setStatusBarColor(this,
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) Color.TRANSPARENT else resources.getColor(R.color.color_614485)
        )
        // The extras must be read before loadAds, which depends on extraBean and cleanType.
        cleanType = intent.getIntExtra("clean_type", 0)
        resultExtraBean = intent.getParcelableExtra(getResultKey())
        extraBean = intent.getParcelableExtra(getExtraKey())
        loadAds()
        initView()
        bindData()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * 初始化控件
     */
    private fun initView() {
        // Each cast to a non-null type throws if the layout lacks that id, whereas the title and
        // back lookups below use safe calls and tolerate a missing view.
        tv_network_type = findViewById<View>(R.id.tv_network_type) as TextView
        tv_network_state = findViewById<View>(R.id.tv_network_state) as TextView
        iv_network_progress = findViewById<View>(R.id.iv_network_progress) as ImageView
        iv_top_background = findViewById<View>(R.id.iv_top_background) as ImageView
        tv_title1 = findViewById<View>(R.id.tv_title1) as TextView
        tv_sub_title1 = findViewById<View>(R.id.tv_sub_title1) as TextView
        tv_title2 = findViewById<View>(R.id.tv_title2) as TextView
        tv_sub_title2 = findViewById<View>(R.id.tv_sub_title2) as TextView
        tv_title3 = findViewById<View>(R.id.tv_title3) as TextView
        tv_sub_title3 = findViewById<View>(R.id.tv_sub_title3) as TextView
        tv_tip1 = findViewById<View>(R.id.tv_tip1) as TextView
        tv_tip2 = findViewById<View>(R.id.tv_tip2) as TextView
        button = findViewById<View>(R.id.button) as AnimButton
        findViewById<TextView>(R.id.tv_title)?.text = "测速完毕"
        findViewById<ImageView>(R.id.iv_back)?.setOnClickListener { finish() }

        LogUtils.d("Kestrel", "class = WifiResultActivity,method = initView ${extraBean?.noticeType}")
        // Yields "bootstrap" only when extraBean's noticeType equals that exact string; a null
        // bean or any other value gives "wifi_result".
        val noticeType =
            if (extraBean?.noticeType != null && extraBean?.noticeType.equals("bootstrap")) {
                "bootstrap"
            } else {
                "wifi_result"
            }
        button?.setOnClickListener {
            // With the default case the link ends in
            // "network_speed_accelerate&need_unlock=true&notice_type=wifi_result"; the screen
            // finishes right after opening it.
            val url = DeepLinkLauncher.deepLinkPrefix + "network_speed_accelerate" + "&need_unlock=true"+ "&notice_type=" + noticeType
            OpenUtils.openUrl(it.context, url)
            finish()
        }
    }

    private fun loadAds() {
        // A null extraBean gives show way 0, while a bean with a null showWay gives
        // ShowWay.DEFAULT.
        val showWay = if (extraBean != null) {
            extraBean?.showWay ?: ShowWay.DEFAULT
        } else {
            0
        }
        // A new request for scene 174 is made only when no cached ad could be shown; the preload
        // and both scene loads run either way.
        if (!CleanAdUtils.showCachedAd(174, this, showWay,false,null)) {
            CleanAdUtils.requestAd(
                174,
                this, showWay,false,null
            )
        }
        CleanAdUtils.preloadAd(174, this,false, showWay,false,null)
        CleanAdUtils.loadSceneAd(173, SceneReporter.getTitle(cleanType))
        CleanAdUtils.loadSceneAd(178, SceneReporter.getTitle(cleanType))
    }

    /**
     * Delivered on the main thread. Only events with state 1 matter: for scene 174, adType 3
     * preloads, 5 shows the cached ad and 2 requests one, any other type is ignored; scene 173
     * reloads its scene ad whatever the type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAdEvent(adEvent: AdEvent) {
        // Unlike loadAds, a null extraBean falls back to ShowWay.DEFAULT here rather than 0.
        val showWay = extraBean?.showWay ?: ShowWay.DEFAULT
        LogUtils.e(
            CleanAdUtils.TAG,
            "===Clean Result EventBus=== adType = " + adEvent.adType + ",adScene = " + adEvent.adScene
        )
        if (adEvent.state == 1 && adEvent.adType == 3 && adEvent.adScene == 174) {
            LogUtils.d("Kestrel", "class2 = XXX.a.activity.SafeWifiInnerActivity222 ,method =  requestAdByQuickScene")
            CleanAdUtils.preloadAd(174, this, false, showWay,false,null)
        } else if (adEvent.state == 1 && adEvent.adType == 5 && adEvent.adScene == 174) {
            CleanAdUtils.showCachedAd(174, this,  showWay,false,null)
        } else if (adEvent.state == 1 && adEvent.adType == 2 && adEvent.adScene == 174) {
            CleanAdUtils.requestAd(174, this,showWay,false,null)
        }
        if (adEvent.state == 1 && adEvent.adScene == 173) {
            CleanAdUtils.loadSceneAd(173, SceneReporter.getTitle(cleanType))
        }
    }

    /**
     * 绑定数据
     */
    private fun bindData() {
        // This flag picks the "after" or "before" config block, the delay range and how far the
        // state label is shifted.
        val hasBeenCleaned = MindClearFragment.isTypeCleanedRecently(127)
        iv_network_progress?.let { progress ->
            progress.post {
                val width = progress.measuredWidth
                if (hasBeenCleaned) {
                    tv_network_state?.translationX =
                            (width * RandomUtils.randomInt(40, 80) / 100).toFloat()
                } else {
                    tv_network_state?.translationX =
                            (width * RandomUtils.randomInt(15, 30) / 100).toFloat()
                }
            }
        }
        tv_network_type?.text = getNetworkLabel()
        // The asset is read and parsed on every bind; a null result leaves the five subtitle and
        // tip labels with their layout text.
        val fromJson = GsonUtils.fromJson(
            AssetUtils.readAssetText(InitApp.getAppContext(), "wifi_result_local_config.json"),
            WifiResultItemBean::class.java
        )
        if (fromJson != null) {
            // Items 1 to 3 fill the subtitles and items 4 and 5 the two tips.
            val reports: WifiResultItemBean.ItemsBean = if (hasBeenCleaned) {
                fromJson.getAfter()
            } else {
                fromJson.getBefore()
            }
            val item1 = reports.getItem1()
            val item2 = reports.getItem2()
            val item3 = reports.getItem3()
            val item4 = reports.getItem4()
            val item5 = reports.getItem5()
            val title1 = formatTagText(item1)
            val title2 = formatTagText(item2)
            val title3 = formatTagText(item3)
            val suggest1 = formatTagText(item4)
            val suggest2 = formatTagText(item5)
            tv_sub_title1?.text = title1
            tv_sub_title2?.text = title2
            tv_sub_title3?.text = title3
            tv_tip1?.text = suggest1
            tv_tip2?.text = suggest2
        }
        val fromSpeedMeasure = intent?.getBooleanExtra("fromSpeedMeasure", false) ?: false
        // In this path the strings are shown as passed, download speed fills both its title and
        // the state label, and only here is the top background replaced.
        if (fromSpeedMeasure) {
            tv_title1?.text = intent?.getStringExtra("currentDelay")
            tv_title2?.text = intent?.getStringExtra("downloadSpeed")
            tv_network_state?.text = intent?.getStringExtra("downloadSpeed")
            tv_title3?.text = intent?.getStringExtra("uploadSpeed")
            iv_top_background?.background = this@WifiResultActivity.resources?.getDrawable(R.drawable.shape_1d976c_25e595)
        } else {
            resultExtraBean?.let {
                val downloadSpeed = it.downloadSpeed
                // Speeds above 1000 are divided by 1000 and shown with one decimal as Mbps, using
                // Locale.US so the separator is a dot: 2345 gives "下载2.3 Mbps", while exactly 1000
                // gives "下载1000 Kbps".
                if (downloadSpeed > 1000) {
                    tv_title2?.text =
                        if (tv_title2 != null) String.format(Locale.US, "下载%.1f Mbps", downloadSpeed * 1f / 1000) else ""
                    tv_network_state?.text = if (tv_network_state != null) String.format(
                        Locale.US,
                        "%.1fMbps",
                        downloadSpeed * 1f / 1000
                    ) else ""
                } else {
                    tv_title2?.text =
                        if (tv_title2 != null) String.format(Locale.US, "下载%d Kbps", downloadSpeed) else ""
                    tv_network_state?.text = if (tv_network_state != null) String.format(
                        Locale.US,
                        "%dKbps",
                        downloadSpeed
                    ) else ""
                }
                // Delay is not measured but drawn from a range chosen by pickDelay.
                val delay = pickDelay(hasBeenCleaned, downloadSpeed)
                tv_title1?.text =
                    if (tv_title1 != null) "延时" + delay + "MS" else ""
                val uploadSpeed = it.uploadSpeed
                if (uploadSpeed > 1000) {
                    tv_title3?.text =
                        if (tv_title3 != null) String.format(
                            Locale.US,
                            "上传%.1f Mbps",
                            uploadSpeed * 1f / 1000
                        ) else ""
                } else {
                    tv_title3?.text =
                        if (tv_title3 != null) String.format(
                            Locale.US,
                            "上传%d Kbps",
                            uploadSpeed
                        ) else ""
                }
            }
        }
    }

    /**
     * Picks one tag at an index from randomInt(0, size - 1); type 1 treats the text as a format
     * string filled with a random float between the tag's min and max, other types show the text
     * as is. A null list gives an empty string.
     */
    private fun formatTagText(tagList: List<WifiResultItemBean.TagBean>?): String {
        var value: String? = null
        if (tagList != null) {
            val tagBean = tagList[RandomUtils.randomInt(0, tagList.size - 1)]
            value = if (tagBean.getType() == 1) {
                String.format(
                    tagBean.getText(),
                    RandomUtils.randomFloat(tagBean.getMin(), tagBean.getMax())
                )
            } else {
                tagBean.getText()
            }
        }
        return value ?: ""
    }

    /**
     * A recent clean always uses 10 to 30 whatever the speed; otherwise thresholds are strict, so
     * speed 50000 falls into the 30 to 50 range and 10000 into the 50 to 200 range.
     */
    private fun pickDelay(hasBeenCleaned: Boolean, speed: Long): Int {
        return if (hasBeenCleaned) {
            RandomUtils.randomInt(10, 30)
        } else if (speed > 50000) {
            RandomUtils.randomInt(20, 40)
        } else if (speed > 10000) {
            RandomUtils.randomInt(30, 50)
        } else {
            RandomUtils.randomInt(50, 200)
        }
    }

    /**
     * Enum constants are compared by identity; every type other than no network or WiFi, including
     * unknown, gets the mobile data label.
     */
    private fun getNetworkLabel(): String {
        val networkType = NetworkUtils.getNetworkType()
        return when {
            networkType === NetworkUtils.NetworkType.NETWORK_NO -> "当前网络: 无网络"
            networkType === NetworkUtils.NetworkType.NETWORK_WIFI -> "当前网络: WiFi"
            else -> "当前网络: 数据网络"
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onCreate; without it the default EventBus keeps this
        // activity and would still deliver AdEvents to it after destruction.
        EventBus.getDefault().unregister(this)
    }

}
