package app.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.cleaner.app.R

import androidx.cardview.widget.CardView

import dramerix.alipay.dialog.CheckInDialog
import alipay.util.AlipayTaskUtils
import dramerix.feed.fragment.BaseFragment
import app.utils.CleanConfigUtils
import app.utils.CleanDataCache
import app.utils.DeepLinkLauncher
import app.utils.FraudGate
import app.utils.TextFormatUtil
import dramerix.view.CleanListView

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SPUtils
import com.hjq.shape.layout.ShapeConstraintLayout
import com.hjq.shape.layout.ShapeRelativeLayout
import com.hjq.shape.view.ShapeTextView
import com.obrinex.fraud.InitApp
import com.obrinex.fraud.LogHelper
import com.obrinex.fraud.bean.ShowItem
import com.obrinex.fraud.utils.CleanTypeUtils
import com.obrinex.fraud.utils.ConfigUtils
import com.obrinex.fraud.utils.OpenUtils
import com.obrinex.fraud.utils.TimeThrottle
import com.obrinex.fraud.widget.AnimButton
import com.obrinex.fraud.widget.WaveProgressView
import com.dalrevex.clearmaster.utils.ConfigPreferences
import com.dalrevex.clearmaster.utils.DbFileUtils
import com.dalrevex.clearmaster.utils.EventReporter
import com.dalrevex.clearmaster.utils.LogUtils2

import java.util.Collections

class BatteryFragment2 : BaseFragment() {

    private var thirdListAdapter: CleanListView? = null
    private var secondListAdapter: CleanListView? = null

    private var coolReason: String = ""
    private var batteryAppCount: Int = 0
    private var coolAppCount: Int = 0
    private var speedPercent: Int = 0
    private var garbageSize: Long = 0
    private var virusCount: Int = 0
    private var networkAppCount: Int = 0
    private var wechatCacheSize: Int = 0

    private var temperatureText: ShapeTextView? = null
    private var voltageText: ShapeTextView? = null
    private var batteryNumberText: ShapeTextView? = null
    private var batteryStatusText: ShapeTextView? = null
    private var checkButton: ShapeTextView? = null

    private var firstListItem: ViewGroup? = null
    private var secondListItem: ViewGroup? = null
    private var thirdListItem: ViewGroup? = null
    private var fourthListItem: ViewGroup? = null

    private val randomValueCache = HashMap<String, Int>()

    private var waveProgressView: WaveProgressView? = null
    private var batteryLevelText: TextView? = null
    private var batteryInfoText: TextView? = null
    private var hourText: TextView? = null
    private var minuteText: TextView? = null
    private var actionButton: AnimButton? = null

    private var flagBattery = false
    private var flagMobileCool = false
    private var flagMobileSpeed = false
    private var flagObvaLio = false
    private var flagVirusScan = false
    private var flagNetworkSpeed = false
    private var flagWechatClean = false
    private var flagScrapClean = false

    private var batteryLevel = 0
    private var temperature = 0
    private var voltage = 0
    private var isCharging = false

    companion object {
        private var lastCacheSize: Long = 0

        fun isRecentlyCleaned(type: Int): Boolean {
            return Math.abs(System.currentTimeMillis() - getLastCleanTime(type)) < CleanConfigUtils.getInstance().getFunctionResetDuration()
        }

        fun getLastCleanTime(type: Int): Long = SPUtils.getInstance("clear_list").getLong("last_clear_time_" + type, 0L)
    }

    private fun isWithinResetTime(lastTime: Long): Boolean {
        return Math.abs(System.currentTimeMillis() - lastTime) < CleanConfigUtils.getInstance().getFunctionResetDuration()
    }

    override fun getLayoutId(): Int = R.layout.fragment_zcgj

    override fun lazyLoad(isVisibleToUser: Boolean) {
    }

    override fun initView(view: View) {
        registerBatteryReceiver()

        waveProgressView = view.findViewById<View>(R.id.wave_progress) as WaveProgressView
        batteryLevelText = view.findViewById<View>(R.id.tv_battery_level) as TextView
        batteryInfoText = view.findViewById<View>(R.id.tv_info) as TextView
        hourText = view.findViewById<View>(R.id.tv_hour) as TextView
        minuteText = view.findViewById<View>(R.id.tv_minute) as TextView

        actionButton = view.findViewById<View>(R.id.anim_btn) as AnimButton
        actionButton?.setOnClickListener {
            OpenUtils.openUrl(
                getContext(),
                "clearmaster://__PKG_NAME__/page?pageName=power_clean"
            )
        }

        if (AlipayTaskUtils.isSignEntryEnabled()) {
            val signInBtn = view.findViewById<View>(R.id.iv_sign_in) as View
            signInBtn.visibility = View.VISIBLE
            signInBtn.setOnClickListener { CheckInDialog.show(getContext()) }
        }

        firstListItem = view.findViewById<View>(R.id.main_list_item_first) as CardView
        shuffleFlags()
        bindCardClicks()

        secondListItem = view.findViewById<View>(R.id.main_list_item_second) as CardView
        thirdListItem = view.findViewById<View>(R.id.main_list_item_third) as CardView

        if (FraudGate.isAllowed()) {
            secondListAdapter = CleanListView(secondListItem)
            val secondCardTypes = arrayListOf(120, 110, 115, 109)

            val secondCardItems = buildShowItems(secondCardTypes, 10)
            secondListAdapter?.onResult(secondCardItems)

            thirdListAdapter = CleanListView(thirdListItem)
            val thirdCardTypes = arrayListOf(112, 103, 108, 107, 116)

            val thirdCardItems = buildShowItemsSingle(thirdCardTypes, 10)
            thirdListAdapter?.onResult(thirdCardItems)
        } else {
            secondListItem?.visibility = View.GONE
            thirdListItem?.visibility = View.GONE
        }

        fourthListItem = view.findViewById<View>(R.id.main_list_item_fourth) as ShapeConstraintLayout
        batteryNumberText = view.findViewById<View>(R.id.shape_tv_battery_battery_number) as ShapeTextView
        voltageText = view.findViewById<View>(R.id.shape_tv_battery_voltage_number) as ShapeTextView
        temperatureText = view.findViewById<View>(R.id.shape_tv_battery_temperature_number) as ShapeTextView
        batteryStatusText = view.findViewById<View>(R.id.shape_tv_battery_status_number) as ShapeTextView
        checkButton = view.findViewById<View>(R.id.shape_tv_battery_btn) as ShapeTextView

        checkButton?.setOnClickListener {
            LogUtils.d(
                "Jordan",
                "class = " + "ZcgjFragment" + ",method = " + "mBatteryHealthBtn click"
            )
            val batteryCheckView =
                getView()?.findViewById<ShapeRelativeLayout>(com.dalrevex.clearmaster.R.id.shape_csl_battery_check)
            batteryCheckView?.performClick()
        }
    }

    private val batteryReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            try {
                if (Intent.ACTION_BATTERY_CHANGED == intent.getAction()) {
                    updateBatteryUi(intent)
                }
            } catch (ignored: Exception) {
            }
        }
    }

    // Marks three randomly chosen cards to show their badge.
    private fun shuffleFlags() {
        val numbers = intArrayOf(1, 2, 3, 4, 5, 6, 7, 8)
        val list = numbers.toMutableList()
        Collections.shuffle(list)

        for (i in 0..2) {
            when (list[i]) {
                (1) -> flagBattery = true
                (2) -> flagMobileCool = true
                (3) -> flagMobileSpeed = true
                (4) -> flagObvaLio = true
                (5) -> flagVirusScan = true
                (6) -> flagNetworkSpeed = true
                (7) -> flagWechatClean = true
                (8) -> flagScrapClean = true
            }
        }
    }

    // Items at the two offset positions get an action button.
    private fun buildShowItems(types: List<Int>, offset: Int): ArrayList<ShowItem> {
        val showItems = ArrayList<ShowItem>()
        val hollowIndex1 = offset % types.size
        val hollowIndex2 = (offset + 3) % types.size

        val size = types.size
        for (i in 0 until size) {
            fillItem(
                showItems,
                false,
                types.get(i),
                true,
                i < (types.size - 1),
                i == hollowIndex1 || i == hollowIndex2
            )
        }
        return showItems
    }

    // Only one item gets an action button, never the first one.
    private fun buildShowItemsSingle(types: List<Int>, offset: Int): ArrayList<ShowItem> {
        val showItems = ArrayList<ShowItem>()
        val hollowIndex1 = offset % types.size
        val fixedHollowIndex = if (hollowIndex1 == 0) 1 else hollowIndex1

        val size = types.size
        for (i in 0 until size) {
            fillItem(
                showItems,
                false,
                types.get(i),
                true,
                i < (types.size - 1),
                i == fixedHollowIndex
            )
        }
        return showItems
    }

    private fun fillItem(
        showItems: ArrayList<ShowItem>,
        isPreview: Boolean,
        type: Int,
        hasMargin: Boolean,
        showDivider: Boolean,
        isHollowButton: Boolean
    ): Boolean {
        when (type) {
            100 -> {
                val item = ShowItem(type, 1)
                val lastTime = getLastCleanTime(type)
                val isClean = isWithinResetTime(lastTime)
                if (lastTime == 0L) {
                    val percent = cachedRandom(type, 20, 35)
                    item.subtitle =
                        (getString(R.string.item_accelertate_subtitle_first) + percent + "%")
                } else if (isClean) {
                    item.setSubtitle_id(R.string.item_accelertate_subtitle_done)
                } else {
                    item.setSubtitle_id(R.string.item_accelertate_subtitle)
                }
                item.setTitle_id(R.string.item_accelertate_title)

                item.setShowLine(showDivider)
                item.setShowArrow(hasMargin)
                if (isClean) {
                    if (!hasMargin && isHollowButton) {
                        item.setBtn_text_id(R.string.item_accelertate_btn_done)
                        item.setBtn_text_color(getResources().getColor(R.color.item_btn_color_green))
                    }
                    item.setBtn_bg_id(R.drawable.main_list_btn_hollow_bg_green)
                    item.setIcon_id(R.drawable.ic_gride_accelerate_unselected)
                    item.setSubtitleColorId(getResources().getColor(R.color.secondColorGray8))
                    item.setShake(false)
                } else {
                    if (isHollowButton) {
                        item.setBtn_text_id(R.string.item_accelertate_btn)
                        item.setBtn_bg_id(if (isPreview) R.drawable.main_list_btn_hollow_bg_red else R.drawable.main_list_btn_bg_red)
                        item.setBtn_text_color(
                            getResources().getColor(
                                if (!hasMargin && !isPreview) R.color.color_white else R.color.item_btn_color_orange
                            )
                        )
                    }
                    item.setIcon_id(if (!isPreview) R.drawable.ic_gride_accelerate_selected else R.drawable.ic_gride_accelerate_unselected)
                    item.setSubtitleColorId(
                        getResources().getColor(
                            if (!hasMargin && !isPreview) R.color.item_btn_color_orange else R.color.secondColorGray8
                        )
                    )
                    item.setShake(if (hasMargin || isPreview) false else true)
                }
                showItems.add(item)
                return isClean
            }

            101 -> {
                val item = ShowItem(type, 1)
                val lastTime = getLastCleanTime(type)
                val isClean = isWithinResetTime(lastTime)
                if (lastTime == 0L) {
                    item.setSubtitle_id(R.string.item_cooldown_subtitle_first)
                } else if (isClean) {
                    item.setSubtitle_id(R.string.item_cooldown_subtitle_done)
                } else {
                    item.setSubtitle_id(R.string.item_cooldown_subtitle)
                }
                item.setTitle_id(R.string.item_cooldown_title)
                item.setIcon_id(R.drawable.ic_gride_cooldown_unselected)
                item.setShowLine(showDivider)
                item.setShowArrow(hasMargin)
                showItems.add(item)
            }

            102 -> {
                val item = ShowItem(type, 1)
                val lastTime = getLastCleanTime(type)
                val isClean = isWithinResetTime(lastTime)
                if (lastTime == 0L) {
                    item.setSubtitle_id(R.string.item_battery_subtitle_first)
                } else if (isClean) {
                    item.setSubtitle_id(R.string.item_battery_subtitle_done)
                } else {
                    item.setSubtitle_id(R.string.item_battery_subtitle)
                }
                if (!isClean && isHollowButton) {
                    item.setBtn_text_id(R.string.item_battery_btn)
                    item.setBtn_text_color(getResources().getColor(R.color.item_btn_color_orange))
                }
                item.setTitle_id(R.string.item_battery_title)
                item.setIcon_id(R.drawable.power_unselect)
                item.setShowLine(showDivider)
                item.setShowArrow(hasMargin)
                showItems.add(item)
            }

            103 -> {
                val item = ShowItem(type, 1)
                val lastTime = getLastCleanTime(type)
                val isClean = isWithinResetTime(lastTime)
                if (lastTime == 0L) {
                    item.setSubtitle_id(R.string.item_wechat_subtitle_first)
                } else if (isClean) {
                    item.setSubtitle_id(R.string.item_wechat_subtitle_done)
                } else {
                    item.setSubtitle_id(R.string.item_wechat_subtitle)
                }
                if (!isClean && isHollowButton) {
                    item.setBtn_text_id(R.string.item_wechat_btn)
                    item.setBtn_text_color(getResources().getColor(R.color.item_btn_color_orange))
                }
                item.setTitle_id(R.string.item_wechat_title)
                item.setIcon_id(R.drawable.item_wechat_icon)
                item.setShowLine(showDivider)
                item.setShowArrow(hasMargin)
                showItems.add(item)
            }

            105 -> {
                val item = ShowItem(type, 1)
                val lastTime = getLastCleanTime(type)
                val isClean = isWithinResetTime(lastTime)
                if (lastTime == 0L) {
                    item.setSubtitle(getString(R.string.item_security_subtitle_first))
                } else if (isClean) {
                    item.setSubtitle_id(R.string.item_security_subtitle_done)
                } else {
                    item.setSubtitle(getString(R.string.item_security_subtitle, cachedRandom(type, 4, 9)))
                }
                item.setTitle_id(R.string.item_security_title)
                item.setShowLine(showDivider)
                item.setShowArrow(hasMargin)
                if (isClean) {
                    if (!hasMargin && isHollowButton) {
                        item.setBtn_text_id(R.string.item_security_btn_done)
                        item.setBtn_bg_id(R.drawable.main_list_btn_hollow_bg_green)
                        item.setBtn_text_color(getResources().getColor(R.color.item_btn_color_green))
                    }
                    item.setIcon_id(R.drawable.ic_item_security_clean_normal)
                    item.setSubtitleColorId(getResources().getColor(R.color.secondColorGray8))
                    item.setShake(false)
                } else {
                    if (isHollowButton) {
                        item.setBtn_text_id(R.string.item_security_btn)
                        item.setBtn_bg_id(if (isPreview) R.drawable.main_list_btn_hollow_bg_red else R.drawable.main_list_btn_bg_red)
                        item.setBtn_text_color(
                            getResources().getColor(
                                if (!hasMargin && !isPreview) R.color.color_white else R.color.item_btn_color_orange
                            )
                        )
                    }
                    item.setIcon_id(if (!hasMargin && !isPreview) R.drawable.ic_item_security_clean_selected else R.drawable.ic_item_security_clean_normal)
                    item.setSubtitleColorId(
                        getResources().getColor(
                            if (!hasMargin && !isPreview) R.color.item_btn_color_orange else R.color.secondColorGray8
                        )
                    )
                    item.setShake(if (hasMargin || isPreview) false else true)
                }
                showItems.add(item)
                return isClean
            }

            106 -> {
                val item = ShowItem(type, 1)
                val lastTime = getLastCleanTime(type)
                val isClean = isWithinResetTime(lastTime)
                if (lastTime == 0L) {
                    item.setSubtitle_id(R.string.item_wechat_clean_subtitle_first)
                } else if (isClean) {
                    item.setSubtitle_id(R.string.item_wechat_clean_subtitle_done)
                } else {
                    item.setSubtitle_id(R.string.item_wechat_clean_subtitle)
                }
                item.setTitle_id(R.string.item_wechat_clean_title)
                item.setShowLine(showDivider)
                item.setShowArrow(hasMargin)
                if (isClean) {
                    if (!hasMargin && isHollowButton) {
                        item.setBtn_text_id(R.string.item_wechat_clean_btn_done)
                        item.setBtn_text_color(getResources().getColor(R.color.item_btn_color_green))
                        item.setBtn_bg_id(R.drawable.main_list_btn_hollow_bg_green)
                    }
                    item.setIcon_id(R.drawable.ic_gride_wechat_unselected)
                    item.setSubtitleColorId(getResources().getColor(R.color.secondColorGray8))
                    item.setShake(false)
                } else {
                    if (isHollowButton) {
                        item.setBtn_text_id(R.string.item_wechat_clean_btn)
                        item.setBtn_bg_id(if (isPreview) R.drawable.main_list_btn_hollow_bg_red else R.drawable.main_list_btn_bg_red)
                        item.setBtn_text_color(
                            getResources().getColor(
                                if (!hasMargin && !isPreview) R.color.color_white else R.color.item_btn_color_orange
                            )
                        )
                    }
                    item.setIcon_id(if (!hasMargin && !isPreview) R.drawable.ic_gride_wechat_selected else R.drawable.ic_gride_wechat_unselected)
                    item.setSubtitleColorId(
                        getResources().getColor(
                            if (!hasMargin && !isPreview) R.color.item_btn_color_orange else R.color.secondColorGray8
                        )
                    )
                    item.setShake(if (hasMargin || isPreview) false else true)
                }
                showItems.add(item)
                return isClean
            }

            107 -> {
                val item = ShowItem(type, 1)
                val lastTime = getLastCleanTime(type)
                val isClean = isWithinResetTime(lastTime)
                if (lastTime == 0L) {
                    item.setSubtitle_id(R.string.item_virsus_subtitle_first)
                } else if (isClean) {
                    item.setSubtitle_id(R.string.item_virsus_subtitle_done)
                } else {
                    item.setSubtitle_id(R.string.item_virsus_subtitle)
                }
                if (!isClean && isHollowButton) {
                    item.setBtn_text_id(R.string.item_virsus_btn)
                    item.setBtn_text_color(getResources().getColor(R.color.item_btn_color_orange))
                }
                item.setTitle_id(R.string.item_virsus_title)
                item.setIcon_id(R.drawable.item_versus_icon)
                item.setShowLine(showDivider)
                item.setShowArrow(hasMargin)
                showItems.add(item)
            }

            108 -> {
                val item = ShowItem(type, 1)
                val lastTime = getLastCleanTime(type)
                val isClean = isWithinResetTime(lastTime)
                if (lastTime == 0L) {
                    item.setSubtitle_id(R.string.item_zhifu_subtitle_first)
                } else if (isClean) {
                    item.setSubtitle_id(R.string.item_zhifu_subtitle_done)
                } else {
                    item.setSubtitle_id(R.string.item_zhifu_subtitle)
                }
                if (!isClean && isHollowButton) {
                    item.setBtn_text_id(R.string.item_zhifu_btn)
                    item.setBtn_text_color(getResources().getColor(R.color.item_btn_color_orange))
                }
                item.setTitle_id(R.string.item_zhifu_title)
                item.setIcon_id(R.drawable.item_zhifu_icon)
                item.setShowLine(showDivider)
                item.setShowArrow(hasMargin)
                showItems.add(item)
            }

            109 -> {
                val item = ShowItem(type, 1)
                val lastTime = getLastCleanTime(type)
                val isClean = isWithinResetTime(lastTime)
                if (lastTime == 0L) {
                    item.setSubtitle_id(R.string.item_apk_subtitle_first)
                } else if (isClean) {
                    item.setSubtitle_id(R.string.item_apk_subtitle_done)
                } else {
                    item.setSubtitle_id(R.string.item_apk_subtitle)
                }
                item.setTitle_id(R.string.item_apk_title)
                item.setShowLine(showDivider)
                item.setShowArrow(hasMargin)
                if (isClean) {
                    if (!hasMargin && isHollowButton) {
                        item.setBtn_text_id(R.string.item_apk_btn_done)
                        item.setBtn_text_color(getResources().getColor(R.color.item_btn_color_green))
                        item.setBtn_bg_id(R.drawable.main_list_btn_hollow_bg_green)
                    }
                    item.setIcon_id(R.drawable.clean_apk_icon_done)
                    item.setSubtitleColorId(getResources().getColor(R.color.secondColorGray8))
                    item.setShake(false)
                } else {
                    if (isHollowButton) {
                        item.setBtn_text_id(R.string.item_apk_btn)
                        item.setBtn_bg_id(if (isPreview) R.drawable.main_list_btn_hollow_bg_red else R.drawable.main_list_btn_bg_red)
                        item.setBtn_text_color(
                            getResources().getColor(
                                if (!hasMargin && !isPreview) R.color.color_white else R.color.item_btn_color_orange
                            )
                        )
                    }
                    item.setIcon_id(if (!hasMargin && !isPreview) R.drawable.clean_apk_icon_normal else R.drawable.clean_apk_icon_done)
                    item.setSubtitleColorId(
                        getResources().getColor(
                            if (!hasMargin && !isPreview) R.color.item_btn_color_orange else R.color.secondColorGray8
                        )
                    )
                    item.setShake(if (hasMargin || isPreview) false else true)
                }
                showItems.add(item)
                return isClean
            }

            110 -> {
                val item = ShowItem(type, 1)
                val lastTime = getLastCleanTime(type)
                val isClean = isWithinResetTime(lastTime)
                if (lastTime == 0L) {
                    item.setSubtitle_id(R.string.item_app_manage_subtitle_first)
                } else if (isClean) {
                    item.setSubtitle_id(R.string.item_app_manage_subtitle_done)
                } else {
                    item.setSubtitle_id(R.string.item_app_manage_subtitle)
                }
                if (!isClean && isHollowButton) {
                    item.setBtn_text_id(R.string.item_app_manage_btn)
                    item.setBtn_text_color(getResources().getColor(R.color.item_btn_color_orange))
                }
                item.setTitle_id(R.string.item_app_manage_title)
                item.setIcon_id(R.drawable.clean_app_icon_done)
                item.setShowLine(showDivider)
                item.setShowArrow(hasMargin)
                showItems.add(item)
            }

            111 -> {
                val item = ShowItem(type, 1)
                val isClean = isWithinResetTime(getLastCleanTime(type))
                item.setTitle_id(R.string.item_video_clean_title)
                item.setSubtitle_id(R.string.item_video_clean_subtitle)
                item.setShowLine(showDivider)
                item.setShowArrow(hasMargin)
                if (isClean) {
                    if (!hasMargin && isHollowButton) {
                        item.setBtn_text_id(R.string.item_video_clean_btn_done)
                        item.setBtn_bg_id(R.drawable.main_list_btn_hollow_bg_green)
                        item.setBtn_text_color(getResources().getColor(R.color.item_btn_color_green))
                    }
                    item.setIcon_id(R.drawable.clean_video_icon_done)
                    item.setSubtitleColorId(getResources().getColor(R.color.secondColorGray8))
                    item.setShake(false)
                } else {
                    if (isHollowButton) {
                        item.setBtn_text_id(R.string.item_video_clean_btn)
                        item.setBtn_bg_id(if (isPreview) R.drawable.main_list_btn_hollow_bg_red else R.drawable.main_list_btn_bg_red)
                        item.setBtn_text_color(
                            getResources().getColor(
                                if (!hasMargin && !isPreview) R.color.color_white else R.color.item_btn_color_orange
                            )
                        )
                    }
                    item.setIcon_id(if (!isPreview) R.drawable.clean_video_icon_normal else R.drawable.clean_video_icon_done)
                    item.setSubtitleColorId(
                        getResources().getColor(
                            if (!hasMargin && !isPreview) R.color.item_btn_color_orange else R.color.secondColorGray8
                        )
                    )
                    item.setShake(if (hasMargin || isPreview) false else true)
                }
                showItems.add(item)
                return isClean
            }

            112 -> {
                val item = ShowItem(type, 1)
                val lastTime = getLastCleanTime(type)
                val isClean = isWithinResetTime(lastTime)
                if (lastTime == 0L) {
                    item.setSubtitle_id(R.string.item_big_file_clean_subtitle_first)
                } else if (isClean) {
                    item.setSubtitle_id(R.string.item_big_file_clean_subtitle_done)
                } else {
                    item.setSubtitle_id(R.string.item_big_file_clean_subtitle)
                }
                item.setTitle_id(R.string.item_big_file_clean_title)
                item.setShowLine(showDivider)
                item.setShowArrow(hasMargin)
                if (isClean) {
                    if (!hasMargin && isHollowButton) {
                        item.setBtn_text_id(R.string.item_big_file_clean_btn_done)
                        item.setBtn_bg_id(R.drawable.main_list_btn_hollow_bg_green)
                        item.setBtn_text_color(getResources().getColor(R.color.item_btn_color_green))
                    }
                    item.setIcon_id(R.drawable.clean_big_file_icon_done)
                    item.setSubtitleColorId(getResources().getColor(R.color.secondColorGray8))
                    item.setShake(false)
                } else {
                    if (isHollowButton) {
                        item.setBtn_text_id(R.string.item_big_file_clean_btn)
                        item.setBtn_bg_id(if (isPreview) R.drawable.main_list_btn_hollow_bg_red else R.drawable.main_list_btn_bg_red)
                        item.setBtn_text_color(
                            getResources().getColor(
                                if (!hasMargin && !isPreview) R.color.color_white else R.color.item_btn_color_orange
                            )
                        )
                    }
                    item.setIcon_id(if (!hasMargin && !isPreview) R.drawable.clean_big_file_icon_normal else R.drawable.clean_big_file_icon_done)
                    item.setSubtitleColorId(
                        getResources().getColor(
                            if (!hasMargin && !isPreview) R.color.item_btn_color_orange else R.color.secondColorGray8
                        )
                    )
                    item.setShake(if (hasMargin || isPreview) false else true)
                }
                showItems.add(item)
                return isClean
            }

            113 -> {
                val item = ShowItem(type, 1)
                item.setTitle_id(R.string.clean)
                item.setIcon_id(R.mipmap.item_clean_icon)
                item.setShowLine(showDivider)

                val lastTime = getLastCleanTime(type)
                val isClean = isWithinResetTime(lastTime)
                val currentSize = ConfigPreferences.getInstance().getLastScanSize()
                val sizeText = DbFileUtils.formatSizeNumber(currentSize) + " " + DbFileUtils.getSizeUnit(currentSize)
                val trimmedText = sizeText.replace(" ", "")

                if (lastCacheSize == currentSize || Math.abs(System.currentTimeMillis() - lastTime) < 10 * 60 * 1000) {
                    item.setSubtitle("手机非常干净")
                } else {
                    item.setSubtitle(trimmedText + "待清理")
                    item.setBtn_text_color(getResources().getColor(R.color.item_btn_color_orange))
                }
                if (!isClean && isHollowButton) {
                    item.setBtn_text_id(R.string.item_mz_fragment_clean_btn)
                    item.setBtn_text_color(getResources().getColor(R.color.item_btn_color_orange))
                }
                item.setShowArrow(hasMargin)
                showItems.add(item)
            }

            115 -> {
                val item = ShowItem(type, 1)
                val lastTime = getLastCleanTime(type)
                val isClean = isWithinResetTime(lastTime)
                if (lastTime == 0L) {
                    val percent = cachedRandom(type, 95, 98)
                    item.setSubtitle((getString(R.string.item_fraud_subtitle_first, "" + percent + "%")))
                } else if (isClean) {
                    item.setSubtitle_id(R.string.item_fraud_subtitle_done)
                } else {
                    val level = cachedRandom(type, 3, 10)
                    item.setSubtitle((getString(R.string.item_fraud_subtitle, level)))
                }
                item.setTitle_id(R.string.item_fraud_title)
                item.setShowLine(showDivider)
                item.setShowArrow(hasMargin)
                if (isClean) {
                    if (!hasMargin && isHollowButton) {
                        item.setBtn_text_id(R.string.item_fraud_btn_done)
                        item.setBtn_bg_id(R.drawable.main_list_btn_hollow_bg_green)
                        item.setBtn_text_color(getResources().getColor(R.color.item_btn_color_green))
                    }
                    item.setIcon_id(R.drawable.item_fraud_check_icon_done)
                    item.setSubtitleColorId(getResources().getColor(R.color.secondColorGray8))
                    item.setShake(false)
                } else {
                    if (isHollowButton) {
                        item.setBtn_text_id(if (hasMargin) R.string.item_fraud_btn2 else R.string.item_fraud_btn)
                        item.setBtn_bg_id(if (isPreview) R.drawable.main_list_btn_hollow_bg_red else R.drawable.main_list_btn_bg_red)
                        item.setBtn_text_color(
                            getResources().getColor(
                                if (!hasMargin && !isPreview) R.color.color_white else R.color.item_btn_color_orange
                            )
                        )
                    }
                    item.setIcon_id(if (!hasMargin && !isPreview) R.drawable.item_fraud_check_icon else R.drawable.item_fraud_check_icon_done)
                    item.setSubtitleColorId(
                        getResources().getColor(
                            if (!hasMargin && !isPreview) R.color.item_btn_color_orange else R.color.secondColorGray8
                        )
                    )
                    item.setShake(if (hasMargin || isPreview) false else true)
                }
                showItems.add(item)
                return isClean
            }

            116 -> {
                val item = ShowItem(type, 1)
                val lastTime = getLastCleanTime(type)
                val isClean = isWithinResetTime(lastTime)
                if (lastTime == 0L) {
                    item.setSubtitle(getString(R.string.item_apk_check_subtitle_first))
                } else if (isClean) {
                    item.setSubtitle_id(R.string.item_apk_check_subtitle_done)
                } else {
                    item.setSubtitle(getString(R.string.item_apk_check_subtitle))
                }
                item.setTitle_id(R.string.item_apk_check_title)
                item.setShowLine(showDivider)
                item.setShowArrow(hasMargin)
                if (isClean) {
                    if (!hasMargin && isHollowButton) {
                        item.setBtn_text_id(R.string.item_apk_check_btn_done)
                        item.setBtn_bg_id(R.drawable.main_list_btn_hollow_bg_green)
                        item.setBtn_text_color(getResources().getColor(R.color.item_btn_color_green))
                    }
                    item.setIcon_id(R.drawable.item_apk_check_icon_done)
                    item.setSubtitleColorId(getResources().getColor(R.color.secondColorGray8))
                    item.setShake(false)
                } else {
                    if (isHollowButton) {
                        item.setBtn_text_id(R.string.item_apk_check_btn)
                        item.setBtn_bg_id(if (isPreview) R.drawable.main_list_btn_hollow_bg_red else R.drawable.main_list_btn_bg_red)
                        item.setBtn_text_color(
                            getResources().getColor(
                                if (!hasMargin && !isPreview) R.color.color_white else R.color.item_btn_color_orange
                            )
                        )
                    }
                    item.setIcon_id(if (!hasMargin && !isPreview) R.drawable.item_apk_check_icon else R.drawable.item_apk_check_icon_done)
                    item.setSubtitleColorId(
                        getResources().getColor(
                            if (!hasMargin && !isPreview) R.color.item_btn_color_orange else R.color.secondColorGray8
                        )
                    )
                    item.setShake(if (hasMargin || isPreview) false else true)
                }
                showItems.add(item)
                return isClean
            }

            117 -> {
                val item = ShowItem(type, 1)
                val lastTime = getLastCleanTime(type)
                val isClean = isWithinResetTime(lastTime)
                if (lastTime == 0L) {
                    item.setSubtitle_id(R.string.item_power_check_subtitle_first)
                } else if (isClean) {
                    item.setSubtitle_id(R.string.item_power_check_subtitle_done)
                } else {
                    val level = cachedRandom(type, 2, 8)
                    item.setSubtitle(
                        getString(
                            R.string.item_power_check_subtitle,
                            level
                        )
                    )
                }
                item.setTitle_id(R.string.item_power_check_title)
                item.setShowLine(showDivider)
                item.setShowArrow(hasMargin)
                if (isClean) {
                    if (!hasMargin && isHollowButton) {
                        item.setBtn_text_id(R.string.item_power_check_btn_done)
                        item.setBtn_bg_id(R.drawable.main_list_btn_hollow_bg_green)
                        item.setBtn_text_color(getResources().getColor(R.color.item_btn_color_green))
                    }
                    item.setIcon_id(R.drawable.item_power_check_icon)
                    item.setSubtitleColorId(getResources().getColor(R.color.secondColorGray8))
                    item.setShake(false)
                } else {
                    if (isHollowButton) {
                        item.setBtn_text_id(R.string.item_power_check_btn)
                        item.setBtn_bg_id(if (isPreview) R.drawable.main_list_btn_hollow_bg_red else R.drawable.main_list_btn_bg_red)
                        item.setBtn_text_color(
                            getResources().getColor(
                                if (!hasMargin && !isPreview) R.color.color_white else R.color.item_btn_color_orange
                            )
                        )
                    }
                    item.setIcon_id(if (!hasMargin && !isPreview) R.drawable.item_power_check_icon_selected else R.drawable.item_power_check_icon)
                    item.setSubtitleColorId(
                        getResources().getColor(
                            if (!hasMargin && !isPreview) R.color.item_btn_color_orange else R.color.secondColorGray8
                        )
                    )
                    item.setShake(if (hasMargin || isPreview) false else true)
                }
                showItems.add(item)
                return isClean
            }

            118 -> {
                val item = ShowItem(type, 1)
                item.setTitle_id(R.string.item_network_check_title)
                item.setIcon_id(R.drawable.item_network_icon)
                item.setShowLine(showDivider)
                val lastTime = getLastCleanTime(type)
                val isClean = isWithinResetTime(lastTime)
                if (lastTime == 0L) {
                    val percent = cachedRandom(type, 20, 40)
                    item.setSubtitle(
                        getString(
                            R.string.item_network_check_subtitle_first,
                            "" + percent + "%"
                        )
                    )
                } else if (isClean) {
                    item.setSubtitle_id(R.string.item_network_check_subtitle_done)
                } else {
                    item.setSubtitle_id(R.string.item_network_check_subtitle)
                }
                if (!isClean && isHollowButton) {
                    item.setBtn_text_id(R.string.item_network_check_btn)
                    item.setBtn_text_color(getResources().getColor(R.color.item_btn_color_orange))
                }
                item.setShowArrow(hasMargin)
                showItems.add(item)
            }

            119 -> {
                val item = ShowItem(type, 1)
                val lastTime = getLastCleanTime(type)
                val isClean = isWithinResetTime(lastTime)
                if (lastTime == 0L) {
                    val count = CleanDataCache.getFragmentDetail(InitApp.getAppContext())
                        .getFragmentTotal()
                    val realValue = if (count == 0) cachedRandom(type, 1000, 3000) else count
                    item.setSubtitle(getString(R.string.item_mz_fragment_clean_subtitle_first, realValue))
                } else if (isClean) {
                    val percent = cachedRandom(type, 5, 20)
                    item.setSubtitle(getString(R.string.item_mz_fragment_clean_subtitle_done, "" + percent + "%"))
                } else {
                    item.setSubtitle_id(R.string.item_mz_fragment_clean_subtitle)
                }
                item.setTitle_id(R.string.item_mz_fragment_clean_title, "")
                item.setShowLine(showDivider)
                item.setShowArrow(hasMargin)
                if (isClean) {
                    if (!hasMargin && isHollowButton) {
                        item.setBtn_text_id(R.string.item_mz_fragment_clean_btn_done)
                        item.setBtn_bg_id(R.drawable.main_list_btn_hollow_bg_green)
                        item.setBtn_text_color(getResources().getColor(R.color.item_btn_color_green))
                    }
                    item.setIcon_id(R.drawable.ic_gride_mz_fragment_clean)
                    item.setSubtitleColorId(getResources().getColor(R.color.secondColorGray8))
                    item.setShake(false)
                } else {
                    if (isHollowButton) {
                        item.setBtn_text_id(R.string.item_mz_fragment_clean_btn)
                        item.setBtn_bg_id(if (isPreview) R.drawable.main_list_btn_hollow_bg_red else R.drawable.main_list_btn_bg_red)
                        item.setBtn_text_color(
                            getResources().getColor(
                                if (!hasMargin && !isPreview) R.color.color_white else R.color.item_btn_color_orange
                            )
                        )
                    }
                    item.setIcon_id(if (!hasMargin && !isPreview) R.drawable.ic_gride_mz_fragment_clean2 else R.drawable.ic_gride_mz_fragment_clean)
                    item.setSubtitleColorId(
                        getResources().getColor(
                            if (!hasMargin && !isPreview) R.color.item_btn_color_orange else R.color.secondColorGray8
                        )
                    )
                    item.setShake(if (hasMargin || isPreview) false else true)
                }
                showItems.add(item)
            }

            120 -> {
                val item = ShowItem(type, 1)
                item.setTitle_id(R.string.item_safe_wifi_title)
                item.setIcon_id(R.drawable.item_wifi_icon)
                item.setShowLine(showDivider)
                val lastTime = getLastCleanTime(type)
                val isClean = isWithinResetTime(lastTime)
                if (lastTime == 0L) {
                    item.setSubtitle(getString(R.string.item_safe_wifi_subtitle_first))
                } else if (isClean) {
                    item.setSubtitle_id(R.string.item_safe_wifi_subtitle_done)
                } else {
                    item.setSubtitle_id(R.string.item_safe_wifi_subtitle)
                }
                if (!isClean && isHollowButton) {
                    item.setBtn_text_id(R.string.item_safe_wifi_btn)
                    item.setBtn_text_color(getResources().getColor(R.color.item_btn_color_orange))
                }
                item.setShowArrow(hasMargin)
                showItems.add(item)
            }

            122 -> {
                val item = ShowItem(type, 1)
                val lastTime = getLastCleanTime(type)
                val isClean = isWithinResetTime(lastTime)
                if (lastTime == 0L) {
                    item.setSubtitle_id(R.string.item_ad_clean_subtitle_first)
                } else if (isClean) {
                    item.setSubtitle_id(R.string.item_ad_clean_subtitle_done)
                } else {
                    item.setSubtitle_id(R.string.item_ad_clean_subtitle)
                }
                item.setTitle_id(R.string.item_ad_clean_title)
                item.setShowLine(showDivider)
                item.setShowArrow(hasMargin)
                if (isClean) {
                    if (!hasMargin && isHollowButton) {
                        item.setBtn_text_id(R.string.item_ad_clean_btn_done)
                        item.setBtn_text_color(getResources().getColor(R.color.item_btn_color_green))
                        item.setBtn_bg_id(R.drawable.main_list_btn_hollow_bg_green)
                    }
                    item.setIcon_id(R.drawable.ic_ad_clean_unselected)
                    item.setSubtitleColorId(getResources().getColor(R.color.secondColorGray8))
                    item.setShake(false)
                } else {
                    if (isHollowButton) {
                        item.setBtn_text_id(R.string.item_ad_clean_btn)
                        item.setBtn_bg_id(if (isPreview) R.drawable.main_list_btn_hollow_bg_red else R.drawable.main_list_btn_bg_red)
                        item.setBtn_text_color(
                            getResources().getColor(
                                if (!hasMargin && !isPreview) R.color.color_white else R.color.item_btn_color_orange
                            )
                        )
                    }
                    item.setIcon_id(if (!hasMargin && !isPreview) R.drawable.ic_ad_clean_selected else R.drawable.ic_ad_clean_unselected)
                    item.setSubtitleColorId(
                        getResources().getColor(
                            if (!hasMargin && !isPreview) R.color.item_btn_color_orange else R.color.secondColorGray8
                        )
                    )
                    item.setShake(if (hasMargin || isPreview) false else true)
                }
                showItems.add(item)
                return isClean
            }
        }
        return false
    }

    // Random value in [min, max], remembered per type and range.
    private fun cachedRandom(type: Int, min: Int, max: Int): Int {
        val key = "${type}_${min}_${max}"
        if (randomValueCache.containsKey(key)) {
            return randomValueCache.get(key)!!
        }
        val random = min + (Math.random() * (max - min + 1)).toInt()
        randomValueCache.put(key, random)
        return random
    }

    override fun onResume() {
        super.onResume()
        refreshAllCards()
    }

    // initView registers once per instance (BaseFragment keeps the root), so the receiver is
    // released with the fragment, not with its view.
    override fun onDestroy() {
        try {
            getContext()?.unregisterReceiver(batteryReceiver)
        } catch (ignored: Exception) {
        }
        super.onDestroy()
    }

    private fun registerBatteryReceiver() {
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_BATTERY_CHANGED)
        try {
            updateBatteryUi(getContext()?.registerReceiver(batteryReceiver, filter))
        } catch (e: Exception) {
            LogHelper.Logger.logError(TAG, "registerReceiver Exception: " + e)
        }
    }

    private fun updateTimeLabel(level: Int) {
        var minutes = level * 14
        if (isRecentlyCleaned(117)) {
            var bonus = 10
            if (level >= 60) {
                bonus = 30
            } else if (level >= 20) {
                bonus = 20
            }
            minutes += bonus
        }
        val mm = minutes % 60
        val hh = minutes / 60
        hourText?.setText(hh.toString())
        minuteText?.setText(mm.toString())
    }

    private fun readBatteryExtras(batteryIntent: Intent?) {
        if (batteryIntent == null) {
            return
        }
        batteryLevel = getBatteryPercent(batteryIntent)
        temperature = batteryIntent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1) / 10
        voltage = batteryIntent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1)
        val plugged = batteryIntent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1)
        val isUsb = plugged == BatteryManager.BATTERY_PLUGGED_USB
        val isAC = plugged == BatteryManager.BATTERY_PLUGGED_AC
        val isWireless = plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS
        isCharging = isUsb || isAC || isWireless
    }

    fun getBatteryPercent(batteryIntent: Intent?): Int {
        if (batteryIntent == null) {
            return -1
        }
        var levelValue = -1
        val rawLevel = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
        val scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
        if (rawLevel >= 0 && scale > 0) {
            levelValue = (rawLevel * 100) / scale
        }
        if (levelValue <= 0 && Build.VERSION.SDK_INT >= 21) {
            try {
                val batteryManager =
                    InitApp.getAppContext().getSystemService(Context.BATTERY_SERVICE) as BatteryManager
                levelValue = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
            } catch (ignored: Exception) {
            }
        }
        return Math.min(100, levelValue)
    }

    private fun updateBatteryUi(batteryIntent: Intent?) {
        readBatteryExtras(batteryIntent)
        if (batteryLevel > 0) {
            val progressValue = 10 + batteryLevel * 7 / 10
            waveProgressView?.setProgressNum(progressValue.toFloat(), 2000)
            batteryLevelText?.setText(batteryLevel.toString() + "%")
            if (isCharging) {
                actionButton?.setBackgroundResource(R.drawable.btn_radius_62_6092f2_shape)
                waveProgressView?.setWaveColor(-10382609)
                batteryInfoText?.setText("正在充电中...")
            } else if (batteryLevel >= 60) {
                actionButton?.setBackgroundResource(R.drawable.btn_radius_62_6092f2_shape)
                waveProgressView?.setWaveColor(-10382609)
                batteryInfoText?.setText("电量充足，请放心使用")
            } else if (batteryLevel >= 20) {
                actionButton?.setBackgroundResource(R.drawable.btn_radius_62_6092f2_shape)
                waveProgressView?.setWaveColor(-10382609)
                batteryInfoText?.setText("电量一般，注意节约用电")
            } else {
                actionButton?.setBackgroundResource(R.drawable.btn_radius_62_ed5050_shape)
                waveProgressView?.setWaveColor(-1224624)
                batteryInfoText?.setText("电量不足，请连接电源")
            }
            updateTimeLabel(batteryLevel)
        } else {
            waveProgressView?.setProgressNum(50f, 2000)
            waveProgressView?.setWaveColor(-10382609)
            batteryLevelText?.setText("")
            actionButton?.setBackgroundResource(R.drawable.btn_radius_62_6092f2_shape)
        }
        updateCardTexts()
    }

    private fun updateCardTexts() {
        batteryNumberText?.setText(batteryLevel.toString() + "%")
        voltageText?.setText(TextFormatUtil.formatDecimal(voltage / 1000.0) + "v")
        temperatureText?.setText(temperature.toString() + "°C")
        if (isRecentlyCleaned(102)) {
            batteryStatusText?.text = if ((1..2).random() == 1) "良好" else "好"
            val color = getContext()?.getResources()?.getColor(R.color.color_40cc8b)
            if (color != null) {
                batteryStatusText?.setTextColor(color)
            }
            checkButton?.setText("开始检测")
        } else {
            batteryStatusText?.setText("差")
            val color = getContext()?.getResources()?.getColor(R.color.color_f1432b)
            if (color != null) {
                batteryStatusText?.setTextColor(color)
            }
            checkButton?.setText("立即检测")
        }
    }

    private fun refreshAllCards() {
        updateBatteryCard(flagBattery)
        updateCoolCard(flagMobileCool)
        updateSpeedCard(flagMobileSpeed)
        updateGarbageCard(flagObvaLio)
        updateVirusCard(flagVirusScan)
        updateNetworkCard(flagNetworkSpeed)
        updateWechatCard(flagWechatClean)
        updateScrapCard(flagScrapClean)
    }

    private fun updateBatteryCard(redBadge: Boolean) {
        val root = view
        if (getLastCleanTime(102) == 0L) {
            if (batteryAppCount == 0) {
                batteryAppCount = (37..50).random()
            }
            val countText = batteryAppCount.toString() + "个应用"
            val raw = "发现" + countText + "在后台耗电"
            root?.findViewById<TextView>(com.dalrevex.clearmaster.R.id.tv_first_battery_check_copy)
                ?.text = TextFormatUtil.highlightMatches(raw, countText, "#f1612b")
            if (redBadge) {
                val badge =
                    root?.findViewById<ShapeTextView>(com.dalrevex.clearmaster.R.id.tv_first_battery_check_badge)
                badge?.visibility = View.VISIBLE
                badge?.text = if (System.currentTimeMillis() % 2 == 0L) "异常" else "严重"
            } else {
                root?.findViewById<ShapeTextView>(com.dalrevex.clearmaster.R.id.tv_first_battery_check_badge)?.visibility = View.GONE
            }
            val button =
                root?.findViewById<ShapeTextView>(com.dalrevex.clearmaster.R.id.tv_first_battery_check_btn)
            button?.text = "急需检测"
            button?.visibility = View.VISIBLE
            root?.findViewById<ImageView>(com.dalrevex.clearmaster.R.id.img_first_battery_check_next)?.visibility = View.GONE
        } else if (isRecentlyCleaned(102)) {
            root?.findViewById<ShapeTextView>(com.dalrevex.clearmaster.R.id.tv_first_battery_check_badge)?.visibility = View.GONE
            root?.findViewById<TextView>(com.dalrevex.clearmaster.R.id.tv_first_battery_check_copy)
                ?.text = "查看耗电元凶"
            root?.findViewById<ImageView>(com.dalrevex.clearmaster.R.id.img_first_battery_check_next)?.visibility = View.VISIBLE
            root!!.findViewById<ShapeTextView>(com.dalrevex.clearmaster.R.id.tv_first_battery_check_btn).visibility = View.GONE
            batteryAppCount = 0
        } else {
            if (batteryAppCount == 0) {
                batteryAppCount = (37..50).random()
            }
            val countText = batteryAppCount.toString() + "个应用"
            val raw = countText + "在偷偷耗电"
            root?.findViewById<TextView>(com.dalrevex.clearmaster.R.id.tv_first_battery_check_copy)
                ?.text = TextFormatUtil.highlightMatches(raw, countText, "#f1612b")
            if (redBadge) {
                val badge =
                    root?.findViewById<ShapeTextView>(com.dalrevex.clearmaster.R.id.tv_first_battery_check_badge)
                badge?.visibility = View.VISIBLE
                badge?.text = if (System.currentTimeMillis() % 2 == 0L) "异常" else "严重"
            } else {
                root?.findViewById<ShapeTextView>(com.dalrevex.clearmaster.R.id.tv_first_battery_check_badge)?.visibility = View.GONE
            }
            val button =
                root?.findViewById<ShapeTextView>(com.dalrevex.clearmaster.R.id.tv_first_battery_check_btn)
            button?.text = "立即检测"
            button?.visibility = View.VISIBLE
            root?.findViewById<ImageView>(com.dalrevex.clearmaster.R.id.img_first_battery_check_next)?.visibility = View.GONE
        }
    }

    private fun updateCoolCard(redBadge: Boolean) {
        val root = view
        if (getLastCleanTime(101) == 0L) {
            if (coolReason.isEmpty()) {
                coolReason = "异常高温"
            }
            val raw = coolReason + "损坏手机电池"
            root?.findViewById<TextView>(com.dalrevex.clearmaster.R.id.tv_first_mobile_cool_copy)
                ?.text = TextFormatUtil.highlightMatches(raw, coolReason, "#f1612b")
            if (redBadge) {
                val badge =
                    root?.findViewById<ShapeTextView>(com.dalrevex.clearmaster.R.id.tv_first_mobile_cool_badge)
                badge?.visibility = View.VISIBLE
                badge?.text = when ((1..3).random()) {
                    1 -> "高"
                    2 -> "高温"
                    else -> "重要"
                }
            } else {
                root?.findViewById<ShapeTextView>(com.dalrevex.clearmaster.R.id.tv_first_mobile_cool_badge)?.visibility = View.GONE
            }
            val btn = root?.findViewById<ShapeTextView>(com.dalrevex.clearmaster.R.id.tv_first_mobile_cool_btn)
            btn?.text = "立即降温"
            btn?.visibility = View.VISIBLE
            root?.findViewById<ImageView>(com.dalrevex.clearmaster.R.id.img_first_mobile_cool_next)?.visibility = View.GONE
        } else if (isRecentlyCleaned(101)) {
            root?.findViewById<ShapeTextView>(com.dalrevex.clearmaster.R.id.tv_first_mobile_cool_badge)?.visibility = View.GONE
            root?.findViewById<TextView>(com.dalrevex.clearmaster.R.id.tv_first_mobile_cool_copy)
                ?.text = "查看耗电元凶"
            root?.findViewById<ImageView>(com.dalrevex.clearmaster.R.id.img_first_mobile_cool_next)?.visibility = View.VISIBLE
            root!!.findViewById<ShapeTextView>(com.dalrevex.clearmaster.R.id.tv_first_mobile_cool_btn).visibility = View.GONE
            coolAppCount = 0
        } else {
            if (coolAppCount == 0) {
                coolAppCount = (5..15).random()
            }
            val countText = coolAppCount.toString() + "个应用"
            val raw = countText + "在偷偷耗电"
            root?.findViewById<TextView>(com.dalrevex.clearmaster.R.id.tv_first_mobile_cool_copy)
                ?.text = TextFormatUtil.highlightMatches(raw, countText, "#f1612b")
            if (redBadge) {
                val badge =
                    root?.findViewById<ShapeTextView>(com.dalrevex.clearmaster.R.id.tv_first_mobile_cool_badge)
                badge?.setVisibility(View.VISIBLE)
                badge?.text = when ((1..3).random()) {
                    1 -> "高"
                    2 -> "高温"
                    else -> "重要"
                }
            } else {
                root?.findViewById<ShapeTextView>(com.dalrevex.clearmaster.R.id.tv_first_mobile_cool_badge)?.setVisibility(View.GONE)
            }
            val btn = root?.findViewById<ShapeTextView>(com.dalrevex.clearmaster.R.id.tv_first_mobile_cool_btn)
            btn?.text = "一键降温"
            btn?.setVisibility(View.VISIBLE)
            root?.findViewById<ImageView>(com.dalrevex.clearmaster.R.id.img_first_mobile_cool_next)
                ?.setVisibility(View.GONE)
        }
    }

    private fun updateSpeedCard(redBadge: Boolean) {
        val root = view
        if (getLastCleanTime(100) == 0L) {
            if (speedPercent == 0) {
                speedPercent = (90..98).random()
            }
            val raw = "垃圾已满,占用" + speedPercent + "%"
            root?.findViewById<TextView>(com.dalrevex.clearmaster.R.id.tv_first_mobile_speed_copy)
                ?.text = TextFormatUtil.highlightMatches(raw, raw, "#f1612b")
            if (redBadge) {
                val badge =
                    root?.findViewById<ShapeTextView>(com.dalrevex.clearmaster.R.id.tv_first_mobile_speed_badge)
                badge?.visibility = View.VISIBLE
                badge?.text = if ((1..2).random() == 1) "已满" else "重要"
            } else {
                root?.findViewById<ShapeTextView>(com.dalrevex.clearmaster.R.id.tv_first_mobile_speed_badge)?.visibility = View.GONE
            }
        } else if (isRecentlyCleaned(100)) {
            root?.findViewById<ShapeTextView>(com.dalrevex.clearmaster.R.id.tv_first_mobile_speed_badge)?.visibility = View.GONE
            root?.findViewById<TextView>(com.dalrevex.clearmaster.R.id.tv_first_mobile_speed_copy)?.text = "加速完成"
            speedPercent = 0
        } else {
            if (speedPercent == 0) {
                speedPercent = (15..30).random()
            }
            val label = "可提速" + speedPercent + "%"
            root?.findViewById<TextView>(com.dalrevex.clearmaster.R.id.tv_first_mobile_speed_copy)
                ?.text = TextFormatUtil.highlightMatches(label, label, "#f1612b")
            if (redBadge) {
                val badge =
                    root?.findViewById<ShapeTextView>(com.dalrevex.clearmaster.R.id.tv_first_mobile_speed_badge)
                badge?.setVisibility(View.VISIBLE)
                badge?.text = if ((1..2).random() == 1) "待处理" else "推荐"
            } else {
                root?.findViewById<ShapeTextView>(com.dalrevex.clearmaster.R.id.tv_first_mobile_speed_badge)?.visibility = View.GONE
            }
        }
    }

    private fun updateGarbageCard(redBadge: Boolean) {
        val root = view
        if (getLastCleanTime(113) == 0L) {
            if (garbageSize == 0L) {
                garbageSize = (1536..3072).random().toLong() * 1024 * 1024
            }
            val sizeLabel = DbFileUtils.formatSizeNumber(garbageSize) +
                DbFileUtils.getSizeUnit(garbageSize) + "垃圾"
            root?.findViewById<TextView>(com.dalrevex.clearmaster.R.id.tv_first_garbage_clean_copy)
                ?.text = TextFormatUtil.highlightMatches(sizeLabel, sizeLabel, "#f1612b")
            if (redBadge) {
                val badge =
                    root?.findViewById<ShapeTextView>(com.dalrevex.clearmaster.R.id.tv_first_garbage_clean_badge)
                badge?.visibility = View.VISIBLE
                badge?.text = if ((1..2).random() == 1) "待清理" else "重要"
            } else {
                root?.findViewById<ShapeTextView>(com.dalrevex.clearmaster.R.id.tv_first_garbage_clean_badge)
                    ?.setVisibility(View.GONE)
            }
        } else if (isRecentlyCleaned(113)) {
            root?.findViewById<ShapeTextView>(com.dalrevex.clearmaster.R.id.tv_first_garbage_clean_badge)?.visibility = View.GONE
            root?.findViewById<TextView>(com.dalrevex.clearmaster.R.id.tv_first_garbage_clean_copy)
                ?.text = "释放更多空间"
            garbageSize = 0
        } else {
            if (garbageSize == 0L) {
                garbageSize = (300..1536).random().toLong() * 1024 * 1024
            }
            val sizeLabel = DbFileUtils.formatSizeNumber(garbageSize) +
                DbFileUtils.getSizeUnit(garbageSize) + "垃圾"
            root?.findViewById<TextView>(com.dalrevex.clearmaster.R.id.tv_first_garbage_clean_copy)
                ?.text = TextFormatUtil.highlightMatches(sizeLabel, sizeLabel, "#f1612b")
            if (redBadge) {
                val badge =
                    root?.findViewById<ShapeTextView>(com.dalrevex.clearmaster.R.id.tv_first_garbage_clean_badge)
                badge?.visibility = View.VISIBLE
                badge?.text = if ((1..2).random() == 1) "待清理" else "较多"
            } else {
                root?.findViewById<ShapeTextView>(com.dalrevex.clearmaster.R.id.tv_first_garbage_clean_badge)
                    ?.setVisibility(View.GONE)
            }
        }
    }

    private fun updateVirusCard(redBadge: Boolean) {
        val root = view
        if (getLastCleanTime(105) == 0L) {
            if (virusCount == 0) {
                virusCount = (10..20).random()
            }
            val countText = virusCount.toString() + "个"
            val raw = "发现" + countText + "病毒"
            root?.findViewById<TextView>(com.dalrevex.clearmaster.R.id.tv_first_virus_scan_copy)
                ?.text = TextFormatUtil.highlightMatches(raw, countText, "#f1612b")
            if (redBadge) {
                val badge =
                    root?.findViewById<ShapeTextView>(com.dalrevex.clearmaster.R.id.tv_first_virus_scan_badge)
                badge?.visibility = View.VISIBLE
                badge?.text = if ((1..2).random() == 1) "危险" else "漏洞"
            } else {
                root?.findViewById<ShapeTextView>(com.dalrevex.clearmaster.R.id.tv_first_virus_scan_badge)?.visibility = View.GONE
            }
        } else if (isRecentlyCleaned(105)) {
            root?.findViewById<ShapeTextView>(com.dalrevex.clearmaster.R.id.tv_first_virus_scan_badge)?.visibility = View.GONE
            root?.findViewById<TextView>(com.dalrevex.clearmaster.R.id.tv_first_virus_scan_copy)?.text = "安全保护中"
            virusCount = 0
        } else {
            if (virusCount == 0) {
                virusCount = (2..5).random()
            }
            val countText = virusCount.toString() + "个"
            val raw = "发现" + countText + "病毒"
            root?.findViewById<TextView>(com.dalrevex.clearmaster.R.id.tv_first_virus_scan_copy)
                ?.text = TextFormatUtil.highlightMatches(raw, countText, "#f1612b")
            if (redBadge) {
                val badge =
                    root?.findViewById<ShapeTextView>(com.dalrevex.clearmaster.R.id.tv_first_virus_scan_badge)
                badge?.visibility = View.VISIBLE
                badge?.text = if ((1..2).random() == 1) "危险" else "漏洞"
            } else {
                root?.findViewById<ShapeTextView>(com.dalrevex.clearmaster.R.id.tv_first_virus_scan_badge)?.visibility = View.GONE
            }
        }
    }

    private fun updateNetworkCard(redBadge: Boolean) {
        val root = view
        if (getLastCleanTime(118) == 0L) {
            root?.findViewById<TextView>(com.dalrevex.clearmaster.R.id.tv_first_network_speed_copy)
                ?.text = TextFormatUtil.highlightMatches(
                    "当前网络异常",
                    "当前网络异常",
                    "#f1612b"
                )
            if (redBadge) {
                val badge =
                    root?.findViewById<ShapeTextView>(com.dalrevex.clearmaster.R.id.tv_first_network_speed_badge)
                badge?.visibility = View.VISIBLE
                badge?.text = if ((1..2).random() == 1) "可提速" else "待处理"
            } else {
                root?.findViewById<ShapeTextView>(com.dalrevex.clearmaster.R.id.tv_first_network_speed_badge)?.visibility = View.GONE
            }
        } else if (isRecentlyCleaned(118)) {
            root?.findViewById<ShapeTextView>(com.dalrevex.clearmaster.R.id.tv_first_network_speed_badge)?.visibility = View.GONE
            root?.findViewById<TextView>(com.dalrevex.clearmaster.R.id.tv_first_network_speed_copy)
                ?.text = "安全加速中"
            networkAppCount = 0
        } else {
            if (networkAppCount == 0) {
                networkAppCount = (2..5).random()
            }
            val countText = networkAppCount.toString() + "个"
            val raw = countText + "程序占用网络"
            root?.findViewById<TextView>(com.dalrevex.clearmaster.R.id.tv_first_network_speed_copy)
                ?.text = TextFormatUtil.highlightMatches(raw, countText, "#f1612b")
            if (redBadge) {
                val badge =
                    root?.findViewById<ShapeTextView>(com.dalrevex.clearmaster.R.id.tv_first_network_speed_badge)
                badge?.visibility = View.VISIBLE
                badge?.text = if ((1..2).random() == 1) "需加速" else "待加速"
            } else {
                root?.findViewById<ShapeTextView>(com.dalrevex.clearmaster.R.id.tv_first_network_speed_badge)?.visibility = View.GONE
            }
        }
    }

    private fun updateWechatCard(redBadge: Boolean) {
        val root = view
        if (getLastCleanTime(106) == 0L) {
            if (wechatCacheSize == 0) {
                wechatCacheSize = (300..1000).random()
            }
            val cacheSize = wechatCacheSize.toLong() * 1024 * 1024
            val sizeLabel = DbFileUtils.formatSizeNumber(cacheSize) +
                DbFileUtils.getSizeUnit(cacheSize) + "垃圾过多"
            root?.findViewById<TextView>(com.dalrevex.clearmaster.R.id.tv_first_wechat_clean_copy)
                ?.text = TextFormatUtil.highlightMatches(
                    sizeLabel,
                    sizeLabel,
                    "#f1612b"
                )
            if (redBadge) {
                val badge =
                    root?.findViewById<ShapeTextView>(com.dalrevex.clearmaster.R.id.tv_first_wechat_clean_badge)
                badge?.visibility = View.VISIBLE
                badge?.text = if ((1..2).random() == 1) "推荐" else "热门"
            } else {
                root?.findViewById<ShapeTextView>(com.dalrevex.clearmaster.R.id.tv_first_wechat_clean_badge)?.visibility = View.GONE
            }
        } else if (isRecentlyCleaned(106)) {
            root?.findViewById<ShapeTextView>(com.dalrevex.clearmaster.R.id.tv_first_wechat_clean_badge)?.visibility = View.GONE
            root?.findViewById<TextView>(com.dalrevex.clearmaster.R.id.tv_first_wechat_clean_copy)
                ?.text = "不影响聊天记录"
            wechatCacheSize = 0
        } else {
            root?.findViewById<TextView>(com.dalrevex.clearmaster.R.id.tv_first_wechat_clean_copy)?.text =
                TextFormatUtil.highlightMatches(
                    "缓存文件过多",
                    "缓存文件过多",
                    "#f1612b"
                )
            if (redBadge) {
                val badge =
                    root?.findViewById<ShapeTextView>(com.dalrevex.clearmaster.R.id.tv_first_wechat_clean_badge)
                badge?.visibility = View.VISIBLE
                badge?.text = if ((1..2).random() == 1) "推荐" else "热门"
            } else {
                root?.findViewById<ShapeTextView>(com.dalrevex.clearmaster.R.id.tv_first_wechat_clean_badge)?.visibility = View.GONE
            }
        }
    }

    private fun updateScrapCard(redBadge: Boolean) {
        val root = view
        if (getLastCleanTime(119) == 0L) {
            root?.findViewById<TextView>(com.dalrevex.clearmaster.R.id.tv_first_scrap_clean_copy)
                ?.text = TextFormatUtil.highlightMatches(
                    "碎片文件过多",
                    "碎片文件过多",
                    "#f1612b"
                )
            if (redBadge) {
                val badge =
                    root?.findViewById<ShapeTextView>(com.dalrevex.clearmaster.R.id.tv_first_scrap_clean_badge)
                badge?.visibility = View.VISIBLE
                badge?.text = when ((1..3).random()) {
                    1 -> "推荐"
                    2 -> "专享"
                    else -> "定制"
                }
            } else {
                root?.findViewById<ShapeTextView>(com.dalrevex.clearmaster.R.id.tv_first_scrap_clean_badge)?.visibility = View.GONE
            }
        } else if (isRecentlyCleaned(119)) {
            root?.findViewById<ShapeTextView>(com.dalrevex.clearmaster.R.id.tv_first_scrap_clean_badge)?.visibility = View.GONE
            root?.findViewById<TextView>(com.dalrevex.clearmaster.R.id.tv_first_scrap_clean_copy)?.text = "无残余碎片"
        } else {
            root?.findViewById<TextView>(com.dalrevex.clearmaster.R.id.tv_first_scrap_clean_copy)?.text =
                TextFormatUtil.highlightMatches(
                    "大量垃圾碎片",
                    "大量垃圾碎片",
                    "#f1612b"
                )
            if (redBadge) {
                val badge =
                    root?.findViewById<ShapeTextView>(com.dalrevex.clearmaster.R.id.tv_first_scrap_clean_badge)
                badge?.visibility = View.VISIBLE
                badge?.text = when ((1..3).random()) {
                    1 -> "推荐"
                    2 -> "专享"
                    else -> "定制"
                }
            } else {
                root?.findViewById<ShapeTextView>(com.dalrevex.clearmaster.R.id.tv_first_scrap_clean_badge)?.visibility = View.GONE
            }
        }
    }

    private fun bindCardClicks() {
        val anchor = view
        anchor?.findViewById<ShapeRelativeLayout>(com.dalrevex.clearmaster.R.id.shape_csl_battery_check)
            ?.setOnClickListener {
                if (TimeThrottle.isWithinDefaultInterval()) {
                    return@setOnClickListener
                }
                val recommendId = getDeepCleanRecommendId(CleanTypeUtils.toCleanType(102))
                val extras = "&notice_type=home_list&deep_clean_recommend_id=" + recommendId
                requestPermissionsFor(
                    7,
                    object : CleanListView.PermissionCallback {
                        override fun onPermissionAccept() {
                            try {
                                OpenUtils.openUrl(
                                    getContext(),
                                    DeepLinkLauncher.deepLinkPrefix + "battery_protect&need_unlock=true" + extras
                                )
                                EventReporter.getInstance()
                                    .reportEventWithValue(getContext(), "mind_clear_anti_power_card_click", "mind_clear_grid")
                                com.obrinex.fraud.report.EventReporter.reportEventWithParams(
                                    "report_home_list_click",
                                    object : HashMap<String, String>() {
                                        init {
                                            put("name", "省电")
                                        }
                                    }
                                )
                            } catch (e: Exception) {
                                LogUtils2.logError(TAG, "startActivity Exception " + e)
                            }
                        }
                    }
                )
            }

        anchor?.findViewById<ShapeRelativeLayout>(R.id.shape_csl_mobile_cool)
            ?.setOnClickListener {
                if (TimeThrottle.isWithinDefaultInterval()) {
                    return@setOnClickListener
                }
                val recommendId = getDeepCleanRecommendId(CleanTypeUtils.toCleanType(101))
                val extras = "&notice_type=home_list&deep_clean_recommend_id=" + recommendId
                requestPermissionsFor(
                    13,
                    object : CleanListView.PermissionCallback {
                        override fun onPermissionAccept() {
                            try {
                                OpenUtils.openUrl(
                                    getContext(),
                                    DeepLinkLauncher.deepLinkPrefix + "device_cooling&need_unlock=true" + extras
                                )
                                EventReporter.getInstance()
                                    .reportEventWithValue(getContext(), "mind_clear_phone_cooling_click", "mind_clear_grid")
                                com.obrinex.fraud.report.EventReporter.reportEventWithParams(
                                    "report_home_list_click",
                                    object : HashMap<String, String>() {
                                        init {
                                            put("name", "手机降温")
                                        }
                                    }
                                )
                            } catch (e: Exception) {
                                LogUtils2.logError(TAG, "startActivity Exception " + e)
                            }
                        }
                    }
                )
            }

        anchor?.findViewById<ShapeRelativeLayout>(com.dalrevex.clearmaster.R.id.shape_rlt_mobile_speed)
            ?.setOnClickListener {
                if (TimeThrottle.isWithinDefaultInterval()) {
                    return@setOnClickListener
                }
                val recommendId = getDeepCleanRecommendId(CleanTypeUtils.toCleanType(100))
                val extras = "&notice_type=home_list&deep_clean_recommend_id=" + recommendId
                requestPermissionsFor(
                    2,
                    object : CleanListView.PermissionCallback {
                        override fun onPermissionAccept() {
                            try {
                                OpenUtils.openUrl(
                                    getContext(),
                                    DeepLinkLauncher.deepLinkPrefix + "memory_speed&need_unlock=true" + extras
                                )
                                EventReporter.getInstance()
                                    .reportEventWithValue(getContext(), "mind_clear_memory_clean_click", "mind_clear_grid")
                                com.obrinex.fraud.report.EventReporter.reportEventWithParams(
                                    "report_home_list_click",
                                    object : HashMap<String, String>() {
                                        init {
                                            put("name", "手机加速")
                                        }
                                    }
                                )
                            } catch (e: Exception) {
                                LogUtils2.logError(TAG, "startActivity Exception " + e)
                            }
                        }
                    }
                )
            }

        anchor?.findViewById<ShapeRelativeLayout>(R.id.shape_rlt_garbage_clean)
            ?.setOnClickListener {
                if (TimeThrottle.isWithinDefaultInterval()) {
                    return@setOnClickListener
                }
                requestPermissionsFor(
                    1,
                    object : CleanListView.PermissionCallback {
                        override fun onPermissionAccept() {
                            try {
                                OpenUtils.openUrl(
                                    getContext(),
                                    DeepLinkLauncher.deepLinkPrefix + "quick_clean&need_unlock=true"
                                )
                                com.obrinex.fraud.report.EventReporter.reportEventWithParams(
                                    "report_home_list_click",
                                    object : HashMap<String, String>() {
                                        init {
                                            put("name", "垃圾清理")
                                        }
                                    }
                                )
                            } catch (e: Exception) {
                                LogUtils2.logError(TAG, "startActivity Exception " + e)
                            }
                        }
                    }
                )
            }

        anchor?.findViewById<ShapeRelativeLayout>(com.dalrevex.clearmaster.R.id.shape_rlt_virus_scan)
            ?.setOnClickListener {
                if (TimeThrottle.isWithinDefaultInterval()) {
                    return@setOnClickListener
                }
                val recommendId = getDeepCleanRecommendId(CleanTypeUtils.toCleanType(105))
                val extras = "&notice_type=home_list&deep_clean_recommend_id=" + recommendId
                requestPermissionsFor(
                    8,
                    object : CleanListView.PermissionCallback {
                        override fun onPermissionAccept() {
                            try {
                                OpenUtils.openUrl(
                                    getContext(),
                                    DeepLinkLauncher.deepLinkPrefix + "virus_clean&need_unlock=true" + extras
                                )
                                EventReporter.getInstance()
                                    .reportEventWithValue(getContext(), "mind_clear_anti_virus_card_click", "mind_clear_grid")
                                com.obrinex.fraud.report.EventReporter.reportEventWithParams(
                                    "report_home_list_click",
                                    object : HashMap<String, String>() {
                                        init {
                                            put("name", "病毒扫描")
                                        }
                                    }
                                )
                            } catch (e: Exception) {
                                LogUtils2.logError(TAG, "startActivity Exception " + e)
                            }
                        }
                    }
                )
            }

        anchor?.findViewById<ShapeRelativeLayout>(com.dalrevex.clearmaster.R.id.shape_rlt_network_speed)
            ?.setOnClickListener {
                if (TimeThrottle.isWithinDefaultInterval()) {
                    return@setOnClickListener
                }
                val recommendId = getDeepCleanRecommendId(CleanTypeUtils.toCleanType(118))
                val extras = "&notice_type=home_list&deep_clean_recommend_id=" + recommendId
                requestPermissionsFor(
                    9,
                    object : CleanListView.PermissionCallback {
                        override fun onPermissionAccept() {
                            try {
                                OpenUtils.openUrl(
                                    getContext(),
                                    DeepLinkLauncher.deepLinkPrefix + "network_accelerate&need_unlock=true" + extras
                                )
                                com.obrinex.fraud.report.EventReporter.reportEventWithParams(
                                    "report_home_list_click",
                                    object : HashMap<String, String>() {
                                        init {
                                            put("name", "网络优化")
                                        }
                                    }
                                )
                            } catch (e: Exception) {
                                LogUtils2.logError(TAG, "startActivity Exception " + e)
                            }
                        }
                    }
                )
            }

        anchor?.findViewById<ShapeRelativeLayout>(com.dalrevex.clearmaster.R.id.shape_csl_wechat_clean)
            ?.setOnClickListener {
                if (TimeThrottle.isWithinDefaultInterval()) {
                    return@setOnClickListener
                }
                val recommendId = getDeepCleanRecommendId(CleanTypeUtils.toCleanType(106))
                val extras = "&notice_type=home_list&deep_clean_recommend_id=" + recommendId
                requestPermissionsFor(
                    6,
                    object : CleanListView.PermissionCallback {
                        override fun onPermissionAccept() {
                            try {
                                OpenUtils.openUrl(
                                    getContext(),
                                    DeepLinkLauncher.deepLinkPrefix + "wechat_clean&need_unlock=true" + extras
                                )
                                com.obrinex.fraud.report.EventReporter.reportEventWithParams(
                                    "report_home_list_click",
                                    object : HashMap<String, String>() {
                                        init {
                                            put("name", "微信清理")
                                        }
                                    }
                                )
                            } catch (e: Exception) {
                                LogUtils2.logError(TAG, "startActivity Exception " + e)
                            }
                        }
                    }
                )
            }

        anchor?.findViewById<ShapeRelativeLayout>(com.dalrevex.clearmaster.R.id.shape_csl_scrap_clean)
            ?.setOnClickListener {
                if (TimeThrottle.isWithinDefaultInterval()) {
                    return@setOnClickListener
                }
                val recommendId = getDeepCleanRecommendId(CleanTypeUtils.toCleanType(119))
                val extras = "&notice_type=home_list&deep_clean_recommend_id=" + recommendId
                requestPermissionsFor(
                    5,
                    object : CleanListView.PermissionCallback {
                        override fun onPermissionAccept() {
                            try {
                                OpenUtils.openUrl(
                                    getContext(),
                                    DeepLinkLauncher.deepLinkPrefix + "fragment_clean&need_unlock=true" + extras
                                )
                                com.obrinex.fraud.report.EventReporter.reportEventWithParams(
                                    "report_home_list_click",
                                    object : HashMap<String, String>() {
                                        init {
                                            put("name", "碎片专清")
                                        }
                                    }
                                )
                            } catch (e: Exception) {
                                LogUtils2.logError(TAG, "startActivity Exception " + e)
                            }
                        }
                    }
                )
            }

        if (!FraudGate.isAllowed()) {
            anchor?.findViewById<ShapeRelativeLayout>(com.dalrevex.clearmaster.R.id.shape_rlt_mobile_speed)
                ?.setVisibility(View.GONE)
            anchor?.findViewById<ShapeRelativeLayout>(R.id.shape_rlt_garbage_clean)
                ?.setVisibility(View.GONE)
            anchor?.findViewById<ShapeRelativeLayout>(com.dalrevex.clearmaster.R.id.shape_rlt_virus_scan)
                ?.setVisibility(View.GONE)
            anchor?.findViewById<ShapeRelativeLayout>(com.dalrevex.clearmaster.R.id.shape_rlt_network_speed)
                ?.setVisibility(View.GONE)
            anchor?.findViewById<ShapeRelativeLayout>(com.dalrevex.clearmaster.R.id.shape_csl_scrap_clean)
                ?.setVisibility(View.GONE)
            anchor?.findViewById<ShapeRelativeLayout>(com.dalrevex.clearmaster.R.id.shape_csl_wechat_clean)
                ?.setVisibility(View.GONE)

            anchor?.findViewById<View>(com.dalrevex.clearmaster.R.id.view_first_segmentation11)
                ?.setVisibility(View.GONE)
            anchor?.findViewById<View>(com.dalrevex.clearmaster.R.id.view_first_segmentation22)
                ?.setVisibility(View.GONE)
            anchor?.findViewById<View>(com.dalrevex.clearmaster.R.id.view_first_segmentation33)
                ?.setVisibility(View.GONE)
        }
    }

    private fun requestPermissionsFor(
        noticeProcess: Int,
        callback: CleanListView.PermissionCallback?
    ) {
        val configList = ConfigUtils.getInstance().getInsidePermissionNoticeConfigs()
        if (configList == null || configList.size == 0) {
            callback?.onPermissionAccept()
            return
        }
        var found = false
        for (permissionConfig in configList) {
            if (permissionConfig == null || permissionConfig.getApplyProcess() == null) {
                continue
            }
            if (!permissionConfig.getApplyProcess().contains(noticeProcess)) {
                continue
            }
            val applyPermission = permissionConfig.getApplyPermission()
            if (applyPermission != null && applyPermission.size > 0) {
                found = true
                val needForce: Boolean = permissionConfig.getIsForce()
                requestPermissions(applyPermission, 0, needForce, callback)
            }
            // Only the first config matching this process is used.
            break
        }
        if (!found && callback != null) {
            callback.onPermissionAccept()
        }
    }

    private fun requestPermissions(
        permissions: List<Int>?,
        index: Int,
        forceMode: Boolean,
        callback: CleanListView.PermissionCallback?
    ) {
        if (permissions == null || permissions.size <= index) {
            callback?.onPermissionAccept()
            return
        }
        val permType = permissions.get(index)
        val permissionString = if (permType == 1) {
            "PHONE"
        } else if (permType == 2) {
            "STORAGE"
        } else {
            ""
        }
        if (!PermissionUtils.isGranted(permissionString)) {
            PermissionUtils.permission(permissionString)
                .callback(object : PermissionUtils.FullCallback {
                    override fun onGranted(granted: MutableList<String>) {
                        requestPermissions(permissions, index + 1, forceMode, callback)
                    }

                    override fun onDenied(deniedForever: MutableList<String>, denied: MutableList<String>) {
                        if (!forceMode || deniedForever.isNotEmpty()) {
                            requestPermissions(permissions, index + 1, forceMode, callback)
                        }
                    }
                }).request()
        } else {
            requestPermissions(permissions, index + 1, forceMode, callback)
        }
    }

    private fun getDeepCleanRecommendId(cleanType: Int): Int {
        val configList = CleanConfigUtils.getInstance().getDeepCleanConfig()
        if (configList == null || configList.size == 0) {
            return -1
        }
        Collections.sort(configList) { bean1, bean2 ->
            bean1.getPriorLevel() - bean2.getPriorLevel()
        }
        for (bean in configList) {
            if (bean.getEffectiveProgress() == null) {
                continue
            }
            if (!bean.getEffectiveProgress().contains(cleanType)) {
                continue
            }
            if (CleanTypeUtils.isInInterval(bean.getCleanType(), null)) {
                continue
            }
            if (bean.getCleanType() == cleanType) {
                continue
            }
            return bean.getId()
        }
        return -1
    }
}
