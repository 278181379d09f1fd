package app.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.BatteryManager
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.yoctsxi.axkc.R
import androidx.constraintlayout.widget.ConstraintLayout
import dramerix.a.activity.MindClearActivity
import dramerix.feed.fragment.BaseFragment
import dramerix.userpath.UserPathController
import app.utils.CleanAdUtils
import app.utils.CleanConfigUtils
import app.utils.DeepLinkLauncher
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.obrinex.fraud.InitApp
import com.obrinex.fraud.LogHelper.Logger
import com.obrinex.fraud.report.EventReporter
import com.obrinex.fraud.AdSceneMapper.ShowWay
import com.obrinex.fraud.utils.AppConfig
import com.obrinex.fraud.utils.NotificationScheduler
import com.obrinex.fraud.utils.OpenUtils
import com.obrinex.fraud.utils.PreferenceUtils
import com.obrinex.fraud.utils.RandomUtils
import com.obrinex.fraud.widget.ShapeAnimButton
import com.dalrevex.clearmaster.bean.GuideConfigBean
import com.dalrevex.clearmaster.model.event.TranGuideEvent
import com.dalrevex.clearmaster.utils.LogUtils2
import org.greenrobot.eventbus.EventBus
import org.libpag.PAGFile
import org.libpag.PAGView

class BatteryGuideFragment : BaseFragment(), View.OnClickListener {

    private var contentText: TextView? = null
    private var titleText: TextView? = null
    private var guideConfig: GuideConfigBean? = null
    private var batteryIcon: ImageView? = null
    private var batteryPagView: PAGView? = null
    private var mainButton: ShapeAnimButton? = null
    private var isBatteryAbnormal = false
    private var bottomLayout: ConstraintLayout? = null
    private var descText: TextView? = null
    private var batteryLevel = 0
    private var batteryLevelText: TextView? = null
    private var handPagView: PAGView? = null
    private var guideHandPagView: PAGView? = null
    private var outsideAnimButton: ShapeAnimButton? = null
    private var outsideCloseView: View? = null
    private var outsideView: View? = null
    private var resumeTimes = 0
    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    override fun getLayoutId(): Int = R.layout.fragment_axkc

    override fun initView(view: View) {
        mainButton = view.findViewById(R.id.anim_btn)
        mainButton?.setText("急需优化")
        mainButton?.setOnClickListener(this)
        mainButton?.playAnimation(2, -1)
        outsideAnimButton = view.findViewById(R.id.guide_anim_btn)
        outsideAnimButton?.setOnClickListener(this)
        view.findViewById<View>(R.id.iv_setting)?.setOnClickListener(this)
        outsideView = view.findViewById(R.id.outside)
        outsideCloseView = view.findViewById(R.id.outside_close)
        outsideCloseView?.setOnClickListener {
            EventReporter.report("report_tran_guide_page_back", object : HashMap<String, String>() {
                init {
                    put("exitType", "点击右上角返回按钮")
                    put("productType", "66")
                }
            })
            if (ShowWay.isTranGuideShowing) {
                hideGuide()
            }
            CleanAdUtils.isAdSceneEnabled(182, "tran_guide_close")
            UserPathController.getInstance().startUserPath(31)
        }
        guideHandPagView = view.findViewById(R.id.guide_pag_view_hand)
        handPagView = view.findViewById(R.id.pag_view_hand)
        bottomLayout = view.findViewById(R.id.cl_guide_bottom)
        descText = view.findViewById(R.id.tv_guide_desc)
        batteryLevelText = view.findViewById(R.id.tv_battery_level)
        batteryIcon = view.findViewById(R.id.iv_battery)
        batteryPagView = view.findViewById(R.id.pag_anim)
        batteryPagView?.apply {
            visibility = View.VISIBLE
            val file = PAGFile.Load(context?.assets, "battery_ripple_animations.pag")
            composition = file
            setRepeatCount(-1)
            play()
        }
        titleText = view.findViewById(R.id.tv_title)
        contentText = view.findViewById(R.id.tv_text)
        checkAndShowGuide()
        registerBatteryReceiver()
    }

    override fun onResume() {
        super.onResume()
        reportHomeShow()
        checkAndShowGuide()
        updateTextAndButton()
    }

    override fun lazyLoad(isLazy: Boolean) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    // initView registers once per instance (BaseFragment keeps the root), so the receiver is
    // released with the fragment, not with its view.
    override fun onDestroy() {
        try {
            context?.unregisterReceiver(batteryReceiver)
        } catch (e: Exception) {
            Logger.e(TAG, "unregisterReceiver Exception: $e")
        }
        super.onDestroy()
    }

    private fun registerBatteryReceiver() {
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_BATTERY_CHANGED)
        try {
            refreshBatteryUi(context?.registerReceiver(batteryReceiver, filter))
        } catch (e: Exception) {
            Logger.e(TAG, "registerReceiver Exception: $e")
        }
    }

    private val batteryReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            try {
                val action = intent.action
                if (Intent.ACTION_BATTERY_CHANGED == action) {
                    refreshBatteryUi(intent)
                }
            } catch (e: Exception) {
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.anim_btn -> {
                onMainButtonClick(1)
            }
            R.id.guide_anim_btn -> {
                onMainButtonClick(2)
            }
            R.id.iv_setting -> {
                var skiped = false
                if (!CleanConfigUtils.getInstance().hasTabTypeThree()) {
                    val mActivity = activity as MindClearActivity?
                    if (mActivity != null && mActivity.hasMineTab()){
                        skiped = false
                    } else {
                        skiped = true
                        try {
                            val intent = Intent(requireActivity(), ZcgjSettingActivity::class.java)
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            startActivity(intent)
                        } catch (e: java.lang.Exception) {
                        }
                    }
                }
                if (!skiped) {
                    try {
                        val intent = Intent(requireActivity(), ZcgjSettingActivity::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(intent)
                    } catch (e: java.lang.Exception) {
                    }
                }
                EventReporter.reportClick("设置", "")
            }
            R.id.outside -> {
                onTransparentAreaClick()
            }
        }
    }

    private fun onMainButtonClick(buttonType: Int) {
        if (ShowWay.isTranGuideShowing) {
            EventReporter.report("report_tran_guide_page_click", object : java.util.HashMap<String?, String?>() {
                init {
                    put("productType", "66")
                }
            })
            hideGuide()
        }
        val deepLink = DeepLinkLauncher.deepLinkPrefix + "battery_system_power&need_unlock=true&notice_type=home_list"
        OpenUtils.openUrl(context, deepLink)
        if (buttonType == 1 || buttonType == 2) {
            EventReporter.reportClick(if (buttonType == 1) "主按钮" else "引导主按钮", "")
        }
    }

    private fun checkAndShowGuide() {
        guideConfig = CleanConfigUtils.getInstance().guideConfig
        LogUtils2.logInfo(TAG, "runTranGuideCleanIfNeed guideConfigBean $guideConfig")
        LogUtils2.logInfo(TAG, "runTranGuideCleanIfNeed mGuideConfigBean = ${GsonUtils.toJson(guideConfig)}")
        val isNeedRunCommonGuide = guideConfig?.getRepeatDisplay() != null && !PreferenceUtils.getBoolean(context, "common", "isRunGuideClean", false)
        val isRunTranGuideClean = PreferenceUtils.getBoolean(context, "common", "isRunTranGuideClean", false)
        val isHalfTransparentSwitch = guideConfig?.isHalfTransparentGuide() ?: false
        if (MindClearFragment.isTypeCleanedRecently(137)) {
            if (ShowWay.isTranGuideShowing) {
                hideGuide()
            }
            LogUtils2.logInfo(TAG, "Tran guide is not show, reason: is run clean")
        } else {
            if (!isNeedRunCommonGuide && !isRunTranGuideClean && isHalfTransparentSwitch) {
                PreferenceUtils.saveBooleanSync(context, "common", "isRunTranGuideClean", true)
                showGuide()
            } else {
                if (ShowWay.isTranGuideShowing) {
                    showGuide()
                }
                LogUtils2.logInfo(TAG, "Tran guide is not show, reason: switch is${isHalfTransparentSwitch},isNeedRunCommonGuide = $isNeedRunCommonGuide, isRunTranGuideClean = $isRunTranGuideClean")
            }
        }
    }

    fun hideGuide() {
        LogUtils2.logDebug(TAG, "hideTranGuide")
        if (outsideView != null) {
            outsideView?.visibility = View.GONE
            EventBus.getDefault().post(TranGuideEvent(false))
            if (66 == AppConfig.productType || 66 == AppConfig.secondProductType) {
                if (AppConfig.isCleanHome()) {
                    BarUtils.setStatusBarColor(requireActivity(), resources.getColor(R.color.color_clean_home_statusBar))
                } else {
                    BarUtils.setStatusBarColor(requireActivity(), resources.getColor(R.color.color_home_statusBar))
                }
            } else {
                BarUtils.setStatusBarColor(requireActivity(), resources.getColor(R.color.color_home_statusBar))
            }
            if (ShowWay.isTranGuideShowing) {
                UserPathController.getInstance().startUserPathIfNeed(activity)
            }
            ShowWay.isTranGuideShowing = false
        }
        outsideCloseView?.visibility = View.GONE
        LogUtils2.logDebug(TAG, "hideTranGuide mOutSideAnimBtn = $outsideAnimButton")
        outsideAnimButton?.apply {
            stopAnimation()
            visibility = View.GONE
        }
        mainButton?.visibility = View.VISIBLE
        guideHandPagView?.apply {
            visibility = View.GONE
            if (isPlaying) {
                stop()
            }
            clearAnimation()
        }
        bottomLayout?.visibility = View.GONE
        updateHandAnim()
    }

    fun showGuide() {
        LogUtils2.logDebug(TAG, "showTranGuide")
        ShowWay.isTranGuideShowing = true
        EventBus.getDefault().post(TranGuideEvent(true))
        EventReporter.report("report_tran_guide_page_show", object : java.util.HashMap<String?, String?>() {
            init {
                put("productType", "66")
            }
        })
        var statusBarColor = "#131639"
        BarUtils.setStatusBarColor(requireActivity(), Color.parseColor(statusBarColor))
        outsideView?.visibility = View.VISIBLE
        outsideView?.setOnClickListener(this)
        outsideCloseView?.visibility = View.VISIBLE
        LogUtils2.logDebug(TAG, "showTranGuide mOutSideAnimBtn = $outsideAnimButton")
        outsideAnimButton?.apply {
            visibility = View.VISIBLE
            playAnimation(2, -1)
        }
        mainButton?.visibility = View.INVISIBLE
        guideHandPagView?.visibility = View.VISIBLE
        val file = PAGFile.Load(requireContext().assets, "tran_guide_clean_hand_animations.pag")
        guideHandPagView?.composition = file
        guideHandPagView?.setRepeatCount(-1)
        guideHandPagView?.play()
        bottomLayout?.visibility = View.VISIBLE
    }

    fun onTransparentAreaClick() {
        if (guideConfig != null) {
            if (guideConfig!!.isTransparentAreaClickClose()) {
                LogUtils2.logInfo(TAG, "半透引导点击空白区域不关闭")
                return
            }
            EventReporter.report("report_tran_guide_page_back", object : java.util.HashMap<String?, String?>() {
                init {
                    put("exitType", "点击空白区域")
                    put("productType", "66")
                }
            })
        }
        hideGuide()
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    private fun updateTextAndButton() {
        val miniteTime = MindClearFragment.getLastCleanTime(137)
        isBatteryAbnormal = MindClearFragment.isRecentlyCleaned(miniteTime)
        if (miniteTime == 0L) {
            titleText?.setText("系统耗电异常")
            val count = RandomUtils.randomInt(10, 16)
            contentText?.setText(NotificationScheduler.highlight("${count}个插件在后台严重耗电", "${count}个插件", Color.parseColor("#FFFFF84A")))
            mainButton?.setText("急需优化")
            mainButton?.setTextColor(Color.parseColor("#FFFA7621"))
            mainButton?.getShapeDrawableBuilder()?.setSolidColor(Color.parseColor("#FFFFFFFF"))?.setStrokeColor(Color.parseColor("#00000000"))?.intoBackground()
        } else if (isBatteryAbnormal) {
            titleText?.setText("系统耗电提醒")
            contentText?.setText("定期检测，提升电池健康")
            mainButton?.setText("保护中...")
            mainButton?.setTextColor(Color.parseColor("#FF76F062"))
            mainButton?.getShapeDrawableBuilder()?.setSolidColor(Color.parseColor("#00000000"))?.setStrokeColor(Color.parseColor("#FFEEEEEE"))?.intoBackground()
        } else {
            titleText?.setText("系统耗电")
            mainButton?.setText("急需优化")
            mainButton?.setTextColor(Color.parseColor("#FFFA7621"))
            mainButton?.getShapeDrawableBuilder()?.setSolidColor(Color.parseColor("#FFFFFFFF"))?.setStrokeColor(Color.parseColor("#00000000"))?.intoBackground()
            val randomType = RandomUtils.randomInt(1, 3)
            if (randomType == 2) {
                contentText?.setText(NotificationScheduler.highlight("发现异常耗电插件", "发现异常耗电插件", Color.parseColor("#FFFFF84A")))
            } else if (randomType == 1) {
                val count = RandomUtils.randomInt(2, 8)
                contentText?.setText(NotificationScheduler.highlight("${count}个插件在后台严重耗电", "${count}个插件", Color.parseColor("#FFFFF84A")))
            } else {
                val minuteRandom = RandomUtils.randomInt(20, 40)
                contentText?.setText("优化后提升待机${minuteRandom}分钟")
            }
        }
        updateHandAnim()
    }

    private fun updateHandAnim() {
        if (!ShowWay.isTranGuideShowing) {
            if (!isBatteryAbnormal) {
                playHandAnim(handPagView)
            } else {
                stopHandAnim(handPagView)
            }
        } else {
            stopHandAnim(handPagView)
        }
    }

    private fun playHandAnim(handPagView: PAGView?) {
        if (handPagView != null) {
            handPagView.visibility = View.VISIBLE
            val file = PAGFile.Load(requireContext().assets, "tran_guide_clean_hand_animations.pag")
            handPagView.composition = file
            handPagView.setRepeatCount(-1)
            handPagView.play()
        }
    }

    private fun stopHandAnim(handPagView: PAGView?) {
        handPagView?.apply {
            visibility = View.GONE
            if (isPlaying) {
                stop()
            }
            clearAnimation()
        }
    }

    private fun reportHomeShow() {
        if (resumeTimes == 0) {
            resumeTimes = SPUtils.getInstance("wifi").getInt("homePageResumeTimes", 0);
        }
        if (++resumeTimes > 10000) {
            resumeTimes = 10000
        }
        SPUtils.getInstance("wifi").put("homePageResumeTimes", resumeTimes);
        EventReporter.report("report_home_show", object : HashMap<String, String>() {
            init {
                put("showTimes", resumeTimes.toString())
            }
        })
    }

    private fun updateBatteryLevel(batteryChanged: Intent?) {
        batteryChanged?.let {
            batteryLevel = getBatteryLevel(it)
        }
    }

    fun getBatteryLevel(batteryChangedIntent: Intent?): Int {
        var level = -1
        batteryChangedIntent?.let {
            val current = it.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
            val total = it.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
            if (current >= 0 && total > 0) {
                level = current * 100 / total
            }
            // fall back to BatteryManager when the intent carries no usable level
            if (level <= 0 && Build.VERSION.SDK_INT >= 21) {
                try {
                    val batteryManager = InitApp.getAppContext().getSystemService(Context.BATTERY_SERVICE) as BatteryManager
                    level = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
                } catch (e: Exception) {
                }
            }
            level = Math.min(100, level)
        }
        return level
    }

    private fun refreshBatteryUi(batteryChanged: Intent?) {
        updateBatteryLevel(batteryChanged)
        LogUtils2.logDebug(TAG, "refreshUi batteryLevel = $batteryLevel mIvBattery = $batteryIcon")
        if (batteryLevel > 0) {
            batteryLevelText?.text = "${batteryLevel}"
            if (batteryLevel <= 5) {
                batteryIcon?.setImageResource(R.drawable.battery_5)
            } else if (batteryLevel <= 20) {
                batteryIcon?.setImageResource(R.drawable.battery_20)
            } else if (batteryLevel <= 40) {
                batteryIcon?.setImageResource(R.drawable.battery_40)
            } else if (batteryLevel <= 60) {
                batteryIcon?.setImageResource(R.drawable.battery_60)
            } else if (batteryLevel <= 80) {
                batteryIcon?.setImageResource(R.drawable.battery_80)
            } else if (batteryLevel <= 99) {
                batteryIcon?.setImageResource(R.drawable.battery_99)
            } else {
                batteryIcon?.setImageResource(R.drawable.battery_100)
            }
        } else {
            batteryLevelText?.text = ""
            batteryIcon?.setImageResource(R.drawable.battery_5)
        }
    }
}
