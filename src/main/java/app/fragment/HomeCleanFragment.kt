package app.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.BatteryManager
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SPUtils
import com.hjq.shape.layout.ShapeRelativeLayout
import com.hjq.shape.view.ShapeTextView
import com.obrinex.fraud.InitApp
import com.obrinex.fraud.LogHelper
import com.obrinex.fraud.bean.DeepCleanConfigBean
import com.obrinex.fraud.bean.InsidePermissionNoticeConfig
import com.obrinex.fraud.bean.ShowItem
import com.obrinex.fraud.report.EventReporter
import com.obrinex.fraud.utils.CleanTypeUtils
import com.obrinex.fraud.utils.ConfigUtils
import com.obrinex.fraud.utils.OpenUtils
import com.obrinex.fraud.utils.RxTimer
import com.obrinex.fraud.utils.TimeThrottle
import com.obrinex.fraud.widget.AnimButton
import com.dalrevex.clearmaster.utils.DbFileUtils
import com.dalrevex.clearmaster.utils.LogUtils2
import com.dalrevex.clearmaster.utils.ConfigPreferences
import com.vallaria.yoyoplat.util.SignUtil
import android.cleaner.app.R
import app.utils.CleanConfigUtils
import app.utils.CleanDataCache
import app.utils.DeepLinkLauncher
import app.utils.FraudGate
import app.utils.TextFormatUtil
import dramerix.feed.fragment.BaseFragment
import dramerix.view.CleanListView
import coroutine.ktext.setDebouncedClickListeners
import java.util.ArrayList

class HomeCleanFragment : BaseFragment() {

    private var memoryItemHolder: CleanListView? = null
    private var powerItemView: CleanListView? = null
    private var animButton: AnimButton? = null
    private var firstItemContainer: ViewGroup? = null
    private var secondItemContainer: ViewGroup? = null
    private var thirdItemContainer: ViewGroup? = null
    private var topDockLayout: RelativeLayout? = null
    private var batteryNumberView: TextView? = null
    private var batteryTipView: ShapeTextView? = null
    private var powerLayout: ShapeRelativeLayout? = null
    private var powerCopyView: TextView? = null
    private var powerUserView: TextView? = null
    private var powerButton: ShapeTextView? = null
    private var repairLayout: ShapeRelativeLayout? = null
    private var repairCopyView: TextView? = null
    private var repairUserView: TextView? = null
    private var repairButton: ShapeTextView? = null
    private var coolLayout: ShapeRelativeLayout? = null
    private var coolCopyView: TextView? = null
    private var coolUserView: TextView? = null
    private var coolButton: ShapeTextView? = null
    private var extraTip = ""
    private val batteryReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            try {
                if (Intent.ACTION_BATTERY_CHANGED == intent.action) {
                    updateBatteryView(intent)
                }
            } catch (e: Exception) {

            }

        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_xgzczs
    }

    override fun initView(rootView: View) {
        registerBatteryReceiver()
        firstItemContainer = rootView.findViewById<View>(R.id.main_list_item_first) as ConstraintLayout
        topDockLayout = rootView.findViewById<View>(R.id.battery_top_layout_container) as RelativeLayout
        batteryNumberView = rootView.findViewById<View>(R.id.tv_battery_number) as TextView
        batteryTipView = rootView.findViewById<View>(R.id.shape_tv_battery_copy) as ShapeTextView
        powerLayout = rootView.findViewById<View>(R.id.shape_rlt_battery_consumption) as ShapeRelativeLayout
        powerCopyView = rootView.findViewById<View>(R.id.tv_power_consumption_copy) as TextView
        powerUserView = rootView.findViewById<View>(R.id.tv_power_consumption_user_number) as TextView
        powerButton = rootView.findViewById<View>(R.id.tv_power_consumption_btn) as ShapeTextView
        repairLayout = rootView.findViewById<View>(R.id.shape_csl_battery_repair) as ShapeRelativeLayout
        repairCopyView = rootView.findViewById<View>(R.id.tv_battery_repair_copy) as TextView
        repairUserView = rootView.findViewById<View>(R.id.tv_battery_repair_user_number) as TextView
        repairButton = rootView.findViewById<View>(R.id.tv_battery_repair_btn) as ShapeTextView
        coolLayout = rootView.findViewById<View>(R.id.shape_csl_mobile_cool) as ShapeRelativeLayout
        coolCopyView = rootView.findViewById<View>(R.id.tv_mobile_cool_copy) as TextView
        coolUserView = rootView.findViewById<View>(R.id.tv_mobile_cool_user_number) as TextView
        coolButton = rootView.findViewById<View>(R.id.tv_mobile_cool_btn) as ShapeTextView
        animButton = rootView.findViewById<View>(R.id.anim_btn) as AnimButton
        bindClickListeners()

        secondItemContainer = rootView.findViewById<View>(R.id.main_list_item_second) as CardView
        thirdItemContainer = rootView.findViewById<View>(R.id.main_list_item_third) as CardView

        // 满足条件时展示两个列表区域，否则隐藏
        if (FraudGate.isAllowed()) {
            powerItemView = CleanListView(secondItemContainer)
            val powerKeys = java.util.ArrayList<Int>().apply {
                add(120)
                add(110)
                add(115)
                add(109)
            }
            val powerItems = rngBuildRandomItems(powerKeys, 10)
            powerItemView?.onResult(powerItems)

            memoryItemHolder = CleanListView(thirdItemContainer)
            val memoryKeys = java.util.ArrayList<Int>().apply {
                add(112)
                add(103)
                add(108)
                add(107)
                add(116)
            }
            val memoryItems = rngBuildItems(memoryKeys, 10)
            memoryItemHolder?.onResult(memoryItems)
        } else {
            // hide the embedded list containers
            secondItemContainer?.visibility = View.GONE
            thirdItemContainer?.visibility = View.GONE
        }

        val signInput = "clean:android.jyctstx.gzczs"
        val sign = SignUtil.sign(signInput)
        LogUtils.d("Harlow","class = XgzczsFragment,method = initView =  ${sign}")


        isPowerPressure = System.currentTimeMillis() % 2 == 0L

        animButton?.startWaveDefault(2, Color.WHITE)
    }

    /**
     * 构建卡片列表，按 seed 选出两项显示按钮
     */
    private fun rngBuildRandomItems(keys: MutableList<Int>, seed: Int): ArrayList<ShowItem> {
        val items = ArrayList<ShowItem>()
        val first = seed % keys.size
        val second = (seed + 3) % keys.size
        for (i in keys.indices) {
            addItem(
                items,
                false,
                keys[i],
                true,
                i < keys.size - 1, // 末尾不显示分割线
                i == first || i == second
            )
        }
        return items
    }

    private fun rngBuildItems(keys: MutableList<Int>, seed: Int): ArrayList<ShowItem> {
        val items = ArrayList<ShowItem>()
        var alreadyShownId = seed % keys.size
        if (alreadyShownId == 0) alreadyShownId = 1
        for (i in keys.indices) {
            addItem(
                items,
                false,
                keys[i],
                true,
                i < keys.size - 1,
                i == alreadyShownId
            )
        }
        return items
    }

    /**
     * 按功能类型向列表添加一项卡片；部分类型返回该功能是否近期已清理
     */
    private fun addItem(
        items: ArrayList<ShowItem>,
        addOneKey: Boolean,
        key: Int,
        add: Boolean,
        showLine: Boolean,
        alreadyShown: Boolean
    ) : Boolean {
        var res = false

        when (key) {
            100 -> {
                val item: ShowItem = ShowItem(key, 1)
                val lastClearTime: Long = getLastCleanTime(key)
                val done = isWithinResetDuration(lastClearTime)
                if (lastClearTime == 0L) {
                    item.setSubtitle(getString(R.string.item_accelertate_subtitle_first) + randomCachedValue(key, 20, 35) + "%")
                } else if (done) {
                    item.setSubtitle_id(R.string.item_accelertate_subtitle_done)
                } else {
                    item.setSubtitle_id(R.string.item_accelertate_subtitle)
                }

                item.setTitle_id(R.string.item_accelertate_title)
                item.setShowLine(showLine)
                item.setShowArrow(add)

                if (done) {
                    if (!add && alreadyShown) {
                        item.setBtn_text_id(R.string.item_accelertate_btn_done)
                        item.setBtn_text_color(resources.getColor(R.color.item_btn_color_green))
                    }

                    item.setBtn_bg_id(R.drawable.main_list_btn_hollow_bg_green)
                    item.setIcon_id(R.drawable.ic_gride_accelerate_unselected)

                    item.setSubtitleColorId(resources.getColor(R.color.secondColorGray8))
                    item.setShake(false)
                }
                else {
                    if (alreadyShown) {
                        item.setBtn_text_id(R.string.item_accelertate_btn)
                        item.setBtn_bg_id(if (addOneKey) R.drawable.main_list_btn_hollow_bg_red else R.drawable.main_list_btn_bg_red)
                        item.setBtn_text_color(
                            resources.getColor(
                                if (!add && !addOneKey) R.color.color_white else R.color.item_btn_color_orange
                            )
                        )
                    }

                    item.setIcon_id(if (!addOneKey) R.drawable.ic_gride_accelerate_selected else R.drawable.ic_gride_accelerate_unselected)
                    item.setSubtitleColorId(resources.getColor(if (!add && !addOneKey) R.color.item_btn_color_orange else R.color.secondColorGray8))
                    item.setShake(!add && !addOneKey)
                }

                items.add(item)
                res = done
            }

            101 -> {
                val item: ShowItem = ShowItem(key, 1)
                val lastClearTime: Long = getLastCleanTime(key)
                val done = isWithinResetDuration(lastClearTime)

                if (lastClearTime == 0L) {
                    item.setSubtitle_id(R.string.item_cooldown_subtitle_first)
                } else if (done) {
                    item.setSubtitle_id(R.string.item_cooldown_subtitle_done)
                } else {
                    item.setSubtitle_id(R.string.item_cooldown_subtitle)
                }

                item.setTitle_id(R.string.item_cooldown_title)
                item.setIcon_id(R.drawable.ic_gride_cooldown_unselected)
                item.setShowLine(showLine)
                item.setShowArrow(add)
                items.add(item)
            }

            102 -> {
                val item: ShowItem = ShowItem(key, 1)
                val lastClearTime: Long = getLastCleanTime(key)
                val done = isWithinResetDuration(lastClearTime)

                if (lastClearTime == 0L) {
                    item.setSubtitle_id(R.string.item_battery_subtitle_first)
                } else if (done) {
                    item.setSubtitle_id(R.string.item_battery_subtitle_done)
                } else {
                    item.setSubtitle_id(R.string.item_battery_subtitle)
                }

                if (!done && alreadyShown) {
                    item.setBtn_text_id(R.string.item_battery_btn)
                    item.setBtn_text_color(resources.getColor(R.color.item_btn_color_orange))
                }

                item.setTitle_id(R.string.item_battery_title)
                item.setIcon_id(R.drawable.power_unselect)
                item.setShowLine(showLine)
                item.setShowArrow(add)
                items.add(item)
            }

            103 -> {
                val item: ShowItem = ShowItem(key, 1)
                val lastClearTime: Long = getLastCleanTime(key)
                val done = isWithinResetDuration(lastClearTime)

                if (lastClearTime == 0L) {
                    item.setSubtitle_id(R.string.item_wechat_subtitle_first)
                } else if (done) {
                    item.setSubtitle_id(R.string.item_wechat_subtitle_done)
                } else {
                    item.setSubtitle_id(R.string.item_wechat_subtitle)
                }

                if (!done && alreadyShown) {
                    item.setBtn_text_id(R.string.item_wechat_btn)
                    item.setBtn_text_color(resources.getColor(R.color.item_btn_color_orange))
                }

                item.setTitle_id(R.string.item_wechat_title)
                item.setIcon_id(R.drawable.item_wechat_icon)
                item.setShowLine(showLine)
                item.setShowArrow(add)
                items.add(item)
            }

            105 -> {
                val item: ShowItem = ShowItem(key, 1)
                val lastClearTime: Long = getLastCleanTime(key)
                val done = isWithinResetDuration(lastClearTime)

                if (lastClearTime == 0L) {
                    item.setSubtitle(getString(R.string.item_security_subtitle_first))
                } else if (done) {
                    item.setSubtitle_id(R.string.item_security_subtitle_done)
                } else {
                    item.setSubtitle(getString(R.string.item_security_subtitle, randomCachedValue(key, 4, 9)))
                }

                item.setTitle_id(R.string.item_security_title)
                item.setShowLine(showLine)
                item.setShowArrow(add)

                if (done) {
                    if (!add && alreadyShown) {
                        item.setBtn_text_id(R.string.item_security_btn_done)
                        item.setBtn_bg_id(R.drawable.main_list_btn_hollow_bg_green)
                        item.setBtn_text_color(resources.getColor(R.color.item_btn_color_green))
                    }

                    item.setIcon_id(R.drawable.ic_item_security_clean_normal)
                    item.setSubtitleColorId(resources.getColor(R.color.secondColorGray8))
                    item.setShake(false)
                }
                else {
                    if (alreadyShown) {
                        item.setBtn_text_id(R.string.item_security_btn)
                        item.setBtn_bg_id(if (addOneKey) R.drawable.main_list_btn_hollow_bg_red else R.drawable.main_list_btn_bg_red)
                        item.setBtn_text_color(
                            resources.getColor(
                                if (!add && !addOneKey) R.color.color_white else R.color.item_btn_color_orange
                            )
                        )
                    }

                    item.setIcon_id(if (!add && !addOneKey) R.drawable.ic_item_security_clean_selected else R.drawable.ic_item_security_clean_normal)
                    item.setSubtitleColorId(resources.getColor(if (!add && !addOneKey) R.color.item_btn_color_orange else R.color.secondColorGray8))
                    item.setShake(!add && !addOneKey)
                }

                items.add(item)
                res = done
            }

            106 -> {
                val item: ShowItem = ShowItem(key, 1)
                val lastClearTime: Long = getLastCleanTime(key)
                val done = isWithinResetDuration(lastClearTime)

                if (lastClearTime == 0L) {
                    item.setSubtitle_id(R.string.item_wechat_clean_subtitle_first)
                } else if (done) {
                    item.setSubtitle_id(R.string.item_wechat_clean_subtitle_done)
                } else {
                    item.setSubtitle_id(R.string.item_wechat_clean_subtitle)
                }

                item.setTitle_id(R.string.item_wechat_clean_title)
                item.setShowLine(showLine)
                item.setShowArrow(add)

                if (done) {
                    if (!add && alreadyShown) {
                        item.setBtn_text_id(R.string.item_wechat_clean_btn_done)
                        item.setBtn_text_color(resources.getColor(R.color.item_btn_color_green))
                        item.setBtn_bg_id(R.drawable.main_list_btn_hollow_bg_green)
                    }

                    item.setIcon_id(R.drawable.ic_gride_wechat_unselected)
                    item.setSubtitleColorId(resources.getColor(R.color.secondColorGray8))
                    item.setShake(false)
                }
                else {
                    if (alreadyShown) {
                        item.setBtn_text_id(R.string.item_wechat_clean_btn)
                        item.setBtn_bg_id(if (addOneKey) R.drawable.main_list_btn_hollow_bg_red else R.drawable.main_list_btn_bg_red)
                        item.setBtn_text_color(
                            resources.getColor(
                                if (!add && !addOneKey) R.color.color_white else R.color.item_btn_color_orange
                            )
                        )
                    }

                    item.setIcon_id(if (!add && !addOneKey) R.drawable.ic_gride_wechat_selected else R.drawable.ic_gride_wechat_unselected)
                    item.setSubtitleColorId(resources.getColor(if (!add && !addOneKey) R.color.item_btn_color_orange else R.color.secondColorGray8))
                    item.setShake(!add && !addOneKey)
                }

                items.add(item)
                res = done
            }

            107 -> {
                val item: ShowItem = ShowItem(key, 1)
                val lastClearTime: Long = getLastCleanTime(key)
                val done = isWithinResetDuration(lastClearTime)

                if (lastClearTime == 0L) {
                    item.setSubtitle_id(R.string.item_virsus_subtitle_first)
                } else if (done) {
                    item.setSubtitle_id(R.string.item_virsus_subtitle_done)
                } else {
                    item.setSubtitle_id(R.string.item_virsus_subtitle)
                }

                if (!done && alreadyShown) {
                    item.setBtn_text_id(R.string.item_virsus_btn)
                    item.setBtn_text_color(resources.getColor(R.color.item_btn_color_orange))
                }

                item.setTitle_id(R.string.item_virsus_title)
                item.setIcon_id(R.drawable.item_versus_icon)
                item.setShowLine(showLine)
                item.setShowArrow(add)
                items.add(item)
            }

            108 -> {
                val item: ShowItem = ShowItem(key, 1)
                val lastClearTime: Long = getLastCleanTime(key)
                val done = isWithinResetDuration(lastClearTime)

                if (lastClearTime == 0L) {
                    item.setSubtitle_id(R.string.item_zhifu_subtitle_first)
                } else if (done) {
                    item.setSubtitle_id(R.string.item_zhifu_subtitle_done)
                } else {
                    item.setSubtitle_id(R.string.item_zhifu_subtitle)
                }

                if (!done && alreadyShown) {
                    item.setBtn_text_id(R.string.item_zhifu_btn)
                    item.setBtn_text_color(resources.getColor(R.color.item_btn_color_orange))
                }

                item.setTitle_id(R.string.item_zhifu_title)
                item.setIcon_id(R.drawable.item_zhifu_icon)
                item.setShowLine(showLine)
                item.setShowArrow(add)
                items.add(item)
            }

            109 -> {
                val item: ShowItem = ShowItem(key, 1)
                val lastClearTime: Long = getLastCleanTime(key)
                val done = isWithinResetDuration(lastClearTime)

                if (lastClearTime == 0L) {
                    item.setSubtitle_id(R.string.item_apk_subtitle_first)
                } else if (done) {
                    item.setSubtitle_id(R.string.item_apk_subtitle_done)
                } else {
                    item.setSubtitle_id(R.string.item_apk_subtitle)
                }

                item.setTitle_id(R.string.item_apk_title)
                item.setShowLine(showLine)
                item.setShowArrow(add)

                if (done) {
                    if (!add && alreadyShown) {
                        item.setBtn_text_id(R.string.item_apk_btn_done)
                        item.setBtn_text_color(resources.getColor(R.color.item_btn_color_green))
                        item.setBtn_bg_id(R.drawable.main_list_btn_hollow_bg_green)
                    }

                    item.setIcon_id(R.drawable.clean_apk_icon_done)
                    item.setSubtitleColorId(resources.getColor(R.color.secondColorGray8))
                    item.setShake(false)
                }
                else {
                    if (alreadyShown) {
                        item.setBtn_text_id(R.string.item_apk_btn)
                        item.setBtn_bg_id(if (addOneKey) R.drawable.main_list_btn_hollow_bg_red else R.drawable.main_list_btn_bg_red)
                        item.setBtn_text_color(
                            resources.getColor(
                                if (!add && !addOneKey) R.color.color_white else R.color.item_btn_color_orange
                            )
                        )
                    }

                    item.setIcon_id(if (!add && !addOneKey) R.drawable.clean_apk_icon_normal else R.drawable.clean_apk_icon_done)
                    item.setSubtitleColorId(resources.getColor(if (!add && !addOneKey) R.color.item_btn_color_orange else R.color.secondColorGray8))
                    item.setShake(!add && !addOneKey)
                }

                items.add(item)
                res = done
            }

            110 -> {
                val item: ShowItem = ShowItem(key, 1)
                val lastClearTime: Long = getLastCleanTime(key)
                val done = isWithinResetDuration(lastClearTime)

                if (lastClearTime == 0L) {
                    item.setSubtitle_id(R.string.item_app_manage_subtitle_first)
                } else if (done) {
                    item.setSubtitle_id(R.string.item_app_manage_subtitle_done)
                } else {
                    item.setSubtitle_id(R.string.item_app_manage_subtitle)
                }

                if (!done && alreadyShown) {
                    item.setBtn_text_id(R.string.item_app_manage_btn)
                    item.setBtn_text_color(resources.getColor(R.color.item_btn_color_orange))
                }

                item.setTitle_id(R.string.item_app_manage_title)
                item.setIcon_id(R.drawable.clean_app_icon_done)
                item.setShowLine(showLine)
                item.setShowArrow(add)
                items.add(item)
            }

            111 -> {
                val item: ShowItem = ShowItem(key, 1)
                val done = isWithinResetDuration(getLastCleanTime(key))

                item.setTitle_id(R.string.item_video_clean_title)
                item.setSubtitle_id(R.string.item_video_clean_subtitle)

                item.setShowLine(showLine)
                item.setShowArrow(add)

                if (done) {
                    if (!add && alreadyShown) {
                        item.setBtn_text_id(R.string.item_video_clean_btn_done)
                        item.setBtn_bg_id(R.drawable.main_list_btn_hollow_bg_green)
                        item.setBtn_text_color(resources.getColor(R.color.item_btn_color_green))
                    }

                    item.setIcon_id(R.drawable.clean_video_icon_done)
                    item.setSubtitleColorId(resources.getColor(R.color.secondColorGray8))
                    item.setShake(false)
                }
                else {
                    if (alreadyShown) {
                        item.setBtn_text_id(R.string.item_video_clean_btn)
                        item.setBtn_bg_id(if (addOneKey) R.drawable.main_list_btn_hollow_bg_red else R.drawable.main_list_btn_bg_red)
                        item.setBtn_text_color(
                            resources.getColor(
                                if (!add && !addOneKey) R.color.color_white else R.color.item_btn_color_orange
                            )
                        )
                    }

                    item.setIcon_id(if (!addOneKey) R.drawable.clean_video_icon_normal else R.drawable.clean_video_icon_done)
                    item.setSubtitleColorId(resources.getColor(if (!add && !addOneKey) R.color.item_btn_color_orange else R.color.secondColorGray8))
                    item.setShake(!add && !addOneKey)
                }

                items.add(item)
                res = done
            }

            112 -> {
                val item: ShowItem = ShowItem(key, 1)
                val lastClearTime: Long = getLastCleanTime(key)
                val done = isWithinResetDuration(lastClearTime)

                if (lastClearTime == 0L) {
                    item.setSubtitle_id(R.string.item_big_file_clean_subtitle_first)
                } else if (done) {
                    item.setSubtitle_id(R.string.item_big_file_clean_subtitle_done)
                } else {
                    item.setSubtitle_id(R.string.item_big_file_clean_subtitle)
                }

                item.setTitle_id(R.string.item_big_file_clean_title)
                item.setShowLine(showLine)
                item.setShowArrow(add)

                if (done) {
                    if (!add && alreadyShown) {
                        item.setBtn_text_id(R.string.item_big_file_clean_btn_done)
                        item.setBtn_bg_id(R.drawable.main_list_btn_hollow_bg_green)
                        item.setBtn_text_color(resources.getColor(R.color.item_btn_color_green))
                    }

                    item.setIcon_id(R.drawable.clean_big_file_icon_done)
                    item.setSubtitleColorId(resources.getColor(R.color.secondColorGray8))
                    item.setShake(false)
                }
                else {
                    if (alreadyShown) {
                        item.setBtn_text_id(R.string.item_big_file_clean_btn)
                        item.setBtn_bg_id(if (addOneKey) R.drawable.main_list_btn_hollow_bg_red else R.drawable.main_list_btn_bg_red)
                        item.setBtn_text_color(
                            resources.getColor(
                                if (!add && !addOneKey) R.color.color_white else R.color.item_btn_color_orange
                            )
                        )
                    }

                    item.setIcon_id(if (!add && !addOneKey) R.drawable.clean_big_file_icon_normal else R.drawable.clean_big_file_icon_done)
                    item.setSubtitleColorId(resources.getColor(if (!add && !addOneKey) R.color.item_btn_color_orange else R.color.secondColorGray8))
                    item.setShake(!add && !addOneKey)
                }

                items.add(item)
                res = done
            }

            113 -> {
                val item = ShowItem(key, 1)
                item.setTitle_id(R.string.clean)
                item.setIcon_id(R.mipmap.item_clean_icon)
                item.setShowLine(showLine)
                val lastClearTime = getLastCleanTime(key)
                val done = isWithinResetDuration(lastClearTime)
                val cacheFileSize: Long = ConfigPreferences.getInstance().getLastScanSize()
                val num = DbFileUtils.formatSizeNumber(cacheFileSize) + " " + DbFileUtils.getSizeUnit(
                    cacheFileSize
                )
                if (lastCacheSize != cacheFileSize
                    && Math.abs(System.currentTimeMillis() - lastClearTime) >= 10 * 60 * 1000
                ) {
                    val msg = num.replace(" ", "") + "待清理"
                    item.setSubtitle(msg)
                    item.setBtn_text_color(resources.getColor(R.color.item_btn_color_orange))
                } else {
                    item.setSubtitle("手机非常干净")
                }
                if (!done && alreadyShown) {
                    item.setBtn_text_id(R.string.item_mz_fragment_clean_btn)
                    item.setBtn_text_color(resources.getColor(R.color.item_btn_color_orange))
                }
                item.setShowArrow(add)
                items.add(item)
            }

            115 -> {
                val item: ShowItem = ShowItem(key, 1)
                val lastClearTime: Long = getLastCleanTime(key)
                val done = isWithinResetDuration(lastClearTime)

                if (lastClearTime == 0L) {
                    item.setSubtitle(getString(R.string.item_fraud_subtitle_first, "${randomCachedValue(key, 95, 98)}%"))
                } else if (done) {
                    item.setSubtitle_id(R.string.item_fraud_subtitle_done)
                } else {
                    item.setSubtitle(getString(R.string.item_fraud_subtitle, randomCachedValue(key, 3, 10)))
                }

                item.setTitle_id(R.string.item_fraud_title)
                item.setShowLine(showLine)
                item.setShowArrow(add)

                if (done) {
                    if (!add && alreadyShown) {
                        item.setBtn_text_id(R.string.item_fraud_btn_done)
                        item.setBtn_bg_id(R.drawable.main_list_btn_hollow_bg_green)
                        item.setBtn_text_color(resources.getColor(R.color.item_btn_color_green))
                    }

                    item.setIcon_id(R.drawable.item_fraud_check_icon_done)
                    item.setSubtitleColorId(resources.getColor(R.color.secondColorGray8))
                    item.setShake(false)
                }
                else {
                    if (alreadyShown) {
                        item.setBtn_text_id(if (add) R.string.item_fraud_btn2 else R.string.item_fraud_btn)
                        item.setBtn_bg_id(if (addOneKey) R.drawable.main_list_btn_hollow_bg_red else R.drawable.main_list_btn_bg_red)
                        item.setBtn_text_color(
                            resources.getColor(
                                if (!add && !addOneKey) R.color.color_white else R.color.item_btn_color_orange
                            )
                        )
                    }

                    item.setIcon_id(if (!add && !addOneKey) R.drawable.item_fraud_check_icon else R.drawable.item_fraud_check_icon_done)
                    item.setSubtitleColorId(resources.getColor(if (!add && !addOneKey) R.color.item_btn_color_orange else R.color.secondColorGray8))
                    item.setShake(!add && !addOneKey)
                }

                items.add(item)
                res = done
            }

            116 -> {
                val item: ShowItem = ShowItem(key, 1)
                val lastClearTime: Long = getLastCleanTime(key)
                val done = isWithinResetDuration(lastClearTime)

                if (lastClearTime == 0L) {
                    item.setSubtitle(getString(R.string.item_apk_check_subtitle_first))
                } else if (done) {
                    item.setSubtitle_id(R.string.item_apk_check_subtitle_done)
                } else {
                    item.setSubtitle(getString(R.string.item_apk_check_subtitle))
                }

                item.setTitle_id(R.string.item_apk_check_title)
                item.setShowLine(showLine)
                item.setShowArrow(add)

                if (done) {
                    if (!add && alreadyShown) {
                        item.setBtn_text_id(R.string.item_apk_check_btn_done)
                        item.setBtn_bg_id(R.drawable.main_list_btn_hollow_bg_green)
                        item.setBtn_text_color(resources.getColor(R.color.item_btn_color_green))
                    }

                    item.setIcon_id(R.drawable.item_apk_check_icon_done)
                    item.setSubtitleColorId(resources.getColor(R.color.secondColorGray8))
                    item.setShake(false)
                }
                else {
                    if (alreadyShown) {
                        item.setBtn_text_id(R.string.item_apk_check_btn)
                        item.setBtn_bg_id(if (addOneKey) R.drawable.main_list_btn_hollow_bg_red else R.drawable.main_list_btn_bg_red)
                        item.setBtn_text_color(
                            resources.getColor(
                                if (!add && !addOneKey) R.color.color_white else R.color.item_btn_color_orange
                            )
                        )
                    }

                    item.setIcon_id(if (!add && !addOneKey) R.drawable.item_apk_check_icon else R.drawable.item_apk_check_icon_done)
                    item.setSubtitleColorId(resources.getColor(if (!add && !addOneKey) R.color.item_btn_color_orange else R.color.secondColorGray8))
                    item.setShake(!add && !addOneKey)
                }

                items.add(item)
                res = done
            }

            117 -> {
                val item: ShowItem = ShowItem(key, 1)
                val lastClearTime: Long = getLastCleanTime(key)
                val done = isWithinResetDuration(lastClearTime)

                if (lastClearTime == 0L) {
                    item.setSubtitle_id(R.string.item_power_check_subtitle_first)
                } else if (done) {
                    item.setSubtitle_id(R.string.item_power_check_subtitle_done)
                } else {
                    item.setSubtitle(getString(R.string.item_power_check_subtitle, randomCachedValue(key, 2, 8)))
                }

                item.setTitle_id(R.string.item_power_check_title)
                item.setShowLine(showLine)
                item.setShowArrow(add)

                if (done) {
                    if (!add && alreadyShown) {
                        item.setBtn_text_id(R.string.item_power_check_btn_done)
                        item.setBtn_bg_id(R.drawable.main_list_btn_hollow_bg_green)
                        item.setBtn_text_color(resources.getColor(R.color.item_btn_color_green))
                    }

                    item.setIcon_id(R.drawable.item_power_check_icon)
                    val onColorIntCheck: Int = resources.getColor(R.color.secondColorGray8)
                    item.setSubtitleColorId(onColorIntCheck)
                    item.setShake(false)
                }
                else {
                    if (alreadyShown) {
                        item.setBtn_text_id(R.string.item_power_check_btn)
                        item.setBtn_bg_id(if (addOneKey) R.drawable.main_list_btn_hollow_bg_red else R.drawable.main_list_btn_bg_red)
                        item.setBtn_text_color(
                            resources.getColor(
                                if (!add && !addOneKey) R.color.color_white else R.color.item_btn_color_orange
                            )
                        )
                    }

                    item.setIcon_id(if (!add && !addOneKey) R.drawable.item_power_check_icon_selected else R.drawable.item_power_check_icon)
                    item.setSubtitleColorId(resources.getColor(if (!add && !addOneKey) R.color.item_btn_color_orange else R.color.secondColorGray8))
                    item.setShake(!add && !addOneKey)
                }

                items.add(item)
                res = done
            }

            118 -> {
                val item: ShowItem = ShowItem(key, 1)
                item.setTitle_id(R.string.item_network_check_title)
                item.setIcon_id(R.drawable.item_network_icon)
                item.setShowLine(showLine)
                val lastClearTime: Long = getLastCleanTime(key)
                val done = isWithinResetDuration(lastClearTime)

                if (lastClearTime == 0L) {
                    item.setSubtitle(getString(R.string.item_network_check_subtitle_first, "${randomCachedValue(key, 20, 40)}%"))
                } else if (done) {
                    item.setSubtitle_id(R.string.item_network_check_subtitle_done)
                } else {
                    item.setSubtitle_id(R.string.item_network_check_subtitle)
                }

                if (!done && alreadyShown) {
                    item.setBtn_text_id(R.string.item_network_check_btn)
                    item.setBtn_text_color(resources.getColor(R.color.item_btn_color_orange))
                }

                item.setShowArrow(add)
                items.add(item)
            }

            119 -> {
                val item: ShowItem = ShowItem(key, 1)
                val lastClearTime: Long = getLastCleanTime(key)
                val done = isWithinResetDuration(lastClearTime)

                if (lastClearTime == 0L) {
                    item.setSubtitle(
                        getString(
                            R.string.item_mz_fragment_clean_subtitle_first,
                            CleanDataCache.getFragmentDetail(InitApp.getAppContext()).fragmentTotal
                                .let { if (it == 0) randomCachedValue(key, 1000, 3000) else it }
                        )
                    )
                } else if (done) {
                    item.setSubtitle(
                        getString(
                            R.string.item_mz_fragment_clean_subtitle_done,
                            "${randomCachedValue(key, 5, 20)}%"
                        )
                    )
                } else {
                    item.setSubtitle_id(R.string.item_mz_fragment_clean_subtitle)
                }

                item.setTitle_id(R.string.item_mz_fragment_clean_title, "")
                item.setShowLine(showLine)
                item.setShowArrow(add)

                if (done) {
                    if (!add && alreadyShown) {
                        item.setBtn_text_id(R.string.item_mz_fragment_clean_btn_done)
                        item.setBtn_bg_id(R.drawable.main_list_btn_hollow_bg_green)
                        item.setBtn_text_color(resources.getColor(R.color.item_btn_color_green))
                    }

                    item.setIcon_id(R.drawable.ic_gride_mz_fragment_clean)
                    item.setSubtitleColorId(resources.getColor(R.color.secondColorGray8))
                    item.setShake(false)
                }
                else {
                    if (alreadyShown) {
                        item.setBtn_text_id(R.string.item_mz_fragment_clean_btn)
                        item.setBtn_bg_id(if (addOneKey) R.drawable.main_list_btn_hollow_bg_red else R.drawable.main_list_btn_bg_red)
                        item.setBtn_text_color(
                            resources.getColor(
                                if (!add && !addOneKey) R.color.color_white else R.color.item_btn_color_orange
                            )
                        )
                    }

                    item.setIcon_id(if (!add && !addOneKey) R.drawable.ic_gride_mz_fragment_clean2 else R.drawable.ic_gride_mz_fragment_clean)
                    item.setSubtitleColorId(resources.getColor(if (!add && !addOneKey) R.color.item_btn_color_orange else R.color.secondColorGray8))
                    item.setShake(!add && !addOneKey)
                }

                items.add(item)
            }

            120 -> {
                val item: ShowItem = ShowItem(key, 1)
                item.setTitle_id(R.string.item_safe_wifi_title)
                item.setIcon_id(R.drawable.item_wifi_icon)
                item.setShowLine(showLine)
                val lastClearTime: Long = getLastCleanTime(key)
                val done = isWithinResetDuration(lastClearTime)

                if (lastClearTime == 0L) {
                    item.setSubtitle(getString(R.string.item_safe_wifi_subtitle_first))
                } else if (done) {
                    item.setSubtitle_id(R.string.item_safe_wifi_subtitle_done)
                } else {
                    item.setSubtitle_id(R.string.item_safe_wifi_subtitle)
                }

                if (!done && alreadyShown) {
                    item.setBtn_text_id(R.string.item_safe_wifi_btn)
                    item.setBtn_text_color(resources.getColor(R.color.item_btn_color_orange))
                }

                item.setShowArrow(add)
                items.add(item)
            }

            122 -> {
                val item: ShowItem = ShowItem(key, 1)
                val lastClearTime: Long = getLastCleanTime(key)
                val done = isWithinResetDuration(lastClearTime)

                if (lastClearTime == 0L) {
                    item.setSubtitle_id(R.string.item_ad_clean_subtitle_first)
                } else if (done) {
                    item.setSubtitle_id(R.string.item_ad_clean_subtitle_done)
                } else {
                    item.setSubtitle_id(R.string.item_ad_clean_subtitle)
                }

                item.setTitle_id(R.string.item_ad_clean_title)
                item.setShowLine(showLine)
                item.setShowArrow(add)

                if (done) {
                    if (!add && alreadyShown) {
                        item.setBtn_text_id(R.string.item_ad_clean_btn_done)
                        item.setBtn_text_color(resources.getColor(R.color.item_btn_color_green))
                        item.setBtn_bg_id(R.drawable.main_list_btn_hollow_bg_green)
                    }

                    item.setIcon_id(R.drawable.ic_ad_clean_unselected)
                    item.setSubtitleColorId(resources.getColor(R.color.secondColorGray8))
                    item.setShake(false)
                }
                else {
                    if (alreadyShown) {
                        item.setBtn_text_id(R.string.item_ad_clean_btn)
                        item.setBtn_bg_id(if (addOneKey) R.drawable.main_list_btn_hollow_bg_red else R.drawable.main_list_btn_bg_red)
                        item.setBtn_text_color(
                            resources.getColor(
                                if (!add && !addOneKey) R.color.color_white else R.color.item_btn_color_orange
                            )
                        )
                    }

                    item.setIcon_id(if (!add && !addOneKey) R.drawable.ic_ad_clean_selected else R.drawable.ic_ad_clean_unselected)
                    item.setSubtitleColorId(resources.getColor(if (!add && !addOneKey) R.color.item_btn_color_orange else R.color.secondColorGray8))
                    item.setShake(!add && !addOneKey)
                }

                items.add(item)
                res = done
            }
        }

        return res
    }

    private fun isWithinResetDuration(lastClearTime: Long): Boolean {
        return Math.abs(System.currentTimeMillis() - lastClearTime) < CleanConfigUtils.getInstance().functionResetDuration
    }

    /**
     * 获取缓存的随机值（避免重复刷新）
     * @param key 功能类型
     * @param min 随机最小值
     * @param max 随机最大值
     * @return 缓存的或新生成的随机值
     */
    private fun randomCachedValue(key: Int, min: Int, max: Int): Int {
        val rand = (key.toString() + "_" + min + "_" + max)
        if (optionCache.containsKey(rand)) return optionCache.get(rand)!!

        val res = min + (Math.random() * (max - min + 1)).toInt()
        optionCache.put(rand, res)

        return res
    }

    private val optionCache = HashMap<String, Int>()

    override fun onResume() {
        super.onResume()
        refreshAllCards()
    }

    override fun lazyLoad(isVisibleToUser: Boolean) {
    }

    private fun registerBatteryReceiver() {
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_BATTERY_CHANGED)
        try {
            val intent = context?.registerReceiver(batteryReceiver, filter)
            updateBatteryView(intent)
        } catch (e: Exception) {
            LogHelper.Logger.logError(TAG, "registerReceiver Exception: $e")
        }
    }

    /**
     * 获取电池状态
     */
    private fun parseBatteryIntent(intent: Intent?) {
        intent?.let {
            batteryLevel = getBatteryLevel(it)
            temperature = it.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1) / 10
            voltage = it.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1)
            val plugged = it.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1)
            isCharging = (plugged == BatteryManager.BATTERY_PLUGGED_AC
                    || plugged == BatteryManager.BATTERY_PLUGGED_USB
                    || plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS)
        }
    }

    /**
     * 获取电池剩余电量 %
     */
    fun getBatteryLevel(batteryIntent: Intent?): Int {
        batteryIntent?.let {
            val level = it.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
            val scale = it.getIntExtra(BatteryManager.EXTRA_SCALE, -1)

            var percent = -1
            if (level >= 0 && scale > 0) {
                percent = level * 100 / scale
            }

            if (percent <= 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    val batteryManager = InitApp.getAppContext().getSystemService(Context.BATTERY_SERVICE) as BatteryManager
                    percent = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
                } catch (e: Exception) {
                }

            }

            return Math.min(100, percent)
        }
        return -1
    }

    private fun updateBatteryView(intent: Intent?) {
        parseBatteryIntent(intent)
        if (batteryLevel > 0) {
            batteryNumberView?.text = batteryLevel.toString()
            if (batteryLevel <= 5) {
                view?.findViewById<ImageView>(R.id.img_battery_top_view)?.setImageResource(R.drawable.battery_5)
            } else if (batteryLevel <= 20) {
                view?.findViewById<ImageView>(R.id.img_battery_top_view)?.setImageResource(R.drawable.battery_20)
            } else if (batteryLevel <= 40) {
                view?.findViewById<ImageView>(R.id.img_battery_top_view)?.setImageResource(R.drawable.battery_40)
            } else if (batteryLevel <= 60) {
                view?.findViewById<ImageView>(R.id.img_battery_top_view)?.setImageResource(R.drawable.battery_60)
            } else if (batteryLevel <= 80) {
                view?.findViewById<ImageView>(R.id.img_battery_top_view)?.setImageResource(R.drawable.battery_80)
            } else if (batteryLevel <= 99) {
                view?.findViewById<ImageView>(R.id.img_battery_top_view)?.setImageResource(R.drawable.battery_99)
            } else {
                view?.findViewById<ImageView>(R.id.img_battery_top_view)?.setImageResource(R.drawable.battery_100)
            }
        } else {
            batteryNumberView?.text = ""
            view?.findViewById<ImageView>(R.id.img_battery_top_view)?.setImageResource(R.drawable.battery_5)
        }
    }

    private var temperature = 0
    private var voltage = 0
    private var isCharging = false
    private var batteryLevel = 0

    private val timerStops = ArrayList<() -> Unit>()

    private fun stopTimers() {
        timerStops.forEach { it() }
        timerStops.clear()
    }

    private fun refreshAllCards() {
        stopTimers()
        refreshBatteryCard()
        refreshTopText()
        refreshRepairCard()
        refreshCoolCard()
        refreshSpeedCard(isSpeedUp)
        refreshGarbageCard(isCleanGarbage)
        refreshVirusCard(isVirusScanned)
        refreshNetworkCard(isOpenNetworkSpeed)
        refreshWechatCard(isWechatCleanShown)
        refreshScrapCard(isScrapCleanShown)
    }

    private var isPowerPressure = false
    private var cachedPowerTip = ""
    private var heavyAppCount = 0
    private var waitDuration = 0
    private var powerUserCount = 0
    private var isSpeedUp = false
    private fun refreshBatteryCard() {
        if (isCleanedRecently(117)) {
            if (isPowerPressure) {
                batteryTipView?.text = "定期开启省电，待机更持久"
            } else {
                if (batteryLevel <= 30) {
                    if (waitDuration == 0) {
                        waitDuration = (5..10).random()
                    }
                } else {
                    if (waitDuration == 0) {
                        waitDuration = (20..40).random()
                    }
                }
                val tips = "预估待机时间增加" + waitDuration + "分钟"
                batteryTipView?.text = tips
            }
            animButton?.setText("一键省电")
        } else {
            if (isPowerPressure) {
                if (heavyAppCount == 0) {
                    heavyAppCount = (2..8).random()
                }
                val tips = "提醒：" + heavyAppCount + "个严重耗电应用"
                batteryTipView?.text = tips
            } else {
                if (heavyAppCount == 0) {
                    heavyAppCount = (6..20).random()
                }
                val tips = "后台有" + heavyAppCount + "个程序严重耗电"
                batteryTipView?.text = tips
            }
            animButton?.setText("立即省电")
        }
    }

    private fun refreshTopText() {
        if (isCleanedRecently(117)) {
            powerCopyView?.text = "手机耗电实时监测中"
            animButton?.setText("一键检测")
        } else {
            if (isPowerPressure) {
                if (cachedPowerTip.isNullOrEmpty()) {
                    cachedPowerTip = "后台耗电异常，急需检测"
                }
            } else {
                if (cachedPowerTip.isNullOrEmpty()) {
                    cachedPowerTip = "后台耗电应用较多，需优化"
                }
            }
            powerCopyView?.text = cachedPowerTip
            animButton?.setText("立即检测")
        }
        val topTimer = RxTimer.intervalSeconds(1, 60).subscribe {
            updateTopUserCount(it)
        }
        timerStops.add { topTimer.dispose() }
    }

    private fun updateTopUserCount(tick: Long) {
        activity?.let {
            if (!it.isFinishing) {
                val now = System.currentTimeMillis()
                val elapsed = now % (24 * 60 * 60 * 1000)
                val perSecond = 24
                val calc = (elapsed * perSecond / 1000).toInt()
                powerUserCount = calc
                if (calc < 1000) {
                    powerUserView?.text = "今日：1000+人使用"
                } else if (calc < 5000) {
                    powerUserView?.text = "今日：5000+人使用"
                } else {
                    powerUserView?.text = "今日： ${formatTenThousand(powerUserCount)}万人使用"
                }
            }
        }
    }

    // 各功能上次清理时间
    companion object ClearTimeStore {
        private var lastCacheSize = 0L

        fun getLastCleanTime(type: Int): Long {
            val store = SPUtils.getInstance("clear_list")
            return store.getLong("last_clear_time_" + type, 0L)
        }

        fun isCleanedRecently(type: Int): Boolean {
            val elapsed = System.currentTimeMillis() - getLastCleanTime(type)
            val duration = CleanConfigUtils.getInstance().functionResetDuration
            return Math.abs(elapsed) < duration
        }
    }

    private fun formatTenThousand(value: Int): String {
        return String.format("%.1f", value / 10000.0)
    }

    private var userDayCount = 0
    private var repairTip = ""
    private fun refreshRepairCard() {
        if (isCleanedRecently(102)) {
            repairCopyView?.text = "电池异常已处理"
            repairButton?.text = "电池检测"
        } else {
            if (isPowerPressure) {
                if (repairTip.isNullOrEmpty()) {
                    repairTip = "发现电池硬件异常"
                }
            } else {
                if (repairTip.isNullOrEmpty()) {
                    repairTip = "电池碎片化严重"
                }
            }
            repairCopyView?.text = repairTip
            repairButton?.text = "立即修复"
        }
        val repairTimer = RxTimer.intervalSeconds(1, 60).subscribe {
            updateRepairUserCount(it)
        }
        timerStops.add { repairTimer.dispose() }
    }

    private fun updateRepairUserCount(tick: Long) {
        activity?.let {
            if (!it.isFinishing) {
                val now = System.currentTimeMillis()
                val elapsed = now % (24 * 60 * 60 * 1000)
                val perSecond = 20
                val calc = (elapsed * perSecond / 1000).toInt()
                userDayCount = calc
                if (calc < 1000) {
                    repairUserView?.text = "今日：1000+人使用"
                } else if (calc < 5000) {
                    repairUserView?.text = "今日：5000+人使用"
                } else {
                    repairUserView?.text = "今日： ${formatTenThousand(userDayCount)}万人使用"
                }
            }
        }
    }

    private var coolUserDays = 0
    private var coolTip = ""
    private fun refreshCoolCard() {
        if (isCleanedRecently(101)) {
            coolCopyView?.text = "持续降温保护中"
            coolButton?.text = "手机降温"
        } else {
            if (isPowerPressure) {
                if (coolTip.isNullOrEmpty()) {
                    coolTip = "当前温度过高，待降温"
                }
            } else {
                if (coolTip.isNullOrEmpty()) {
                    coolTip = "持续高温影响电池寿命"
                }
            }
            coolCopyView?.text = coolTip
            coolButton?.text = "立即降温"
        }
        val coolTimer = RxTimer.intervalSeconds(1, 60).subscribe {
            updateCoolUserCount(it)
        }
        timerStops.add { coolTimer.dispose() }
    }

    private fun updateCoolUserCount(tick: Long) {
        activity?.let {
            if (!it.isFinishing) {
                val now = System.currentTimeMillis()
                val elapsed = now % (24 * 60 * 60 * 1000)
                val perSecond = 12
                val calc = (elapsed * perSecond / 1000).toInt()
                coolUserDays = calc
                if (calc < 1000) {
                    coolUserView?.text = "今日：1000+人使用"
                } else if (calc < 5000) {
                    coolUserView?.text = "今日：5000+人使用"
                } else {
                    coolUserView?.text = "今日： ${formatTenThousand(coolUserDays)}万人使用"
                }
            }
        }
    }

    private var speedPercent = 0

    private fun refreshSpeedCard(plug: Boolean) {
        if (getLastCleanTime(100) == 0L) {
            // 首次状态：展示垃圾占用比例
            if (speedPercent == 0) {
                speedPercent = (90..98).random()
            }
            val suggestText = "垃圾已满,占用" + speedPercent + "%"
            requireViewOrNull()?.findViewById<TextView>(com.dalrevex.clearmaster.R.id.tv_first_mobile_speed_copy)?.text =
                TextFormatUtil.highlightMatches(suggestText, suggestText, "#f1612b")

            var statusText = ""
            if (plug) {
                requireViewOrNull()?.findViewById<ShapeTextView>(com.dalrevex.clearmaster.R.id.tv_first_mobile_speed_badge)?.visibility = View.VISIBLE
                val status = (1..2).random()
                when (status) {
                    1 -> statusText = "已满"
                    2 -> statusText = "重要"
                    else -> statusText = "重要"
                }
                requireViewOrNull()?.findViewById<ShapeTextView>(com.dalrevex.clearmaster.R.id.tv_first_mobile_speed_badge)?.text = statusText
            } else {
                requireViewOrNull()?.findViewById<ShapeTextView>(com.dalrevex.clearmaster.R.id.tv_first_mobile_speed_badge)?.visibility = View.GONE
            }
        } else if (isCleanedRecently(100)) {
            // 清理完成后状态
            requireViewOrNull()?.findViewById<ShapeTextView>(com.dalrevex.clearmaster.R.id.tv_first_mobile_speed_badge)?.visibility = View.GONE
            requireViewOrNull()?.findViewById<TextView>(com.dalrevex.clearmaster.R.id.tv_first_mobile_speed_copy)?.text = "加速完成"
            speedPercent = 0
        } else {
            // 加速前状态
            if (speedPercent == 0) {
                speedPercent = (15..30).random()
            }
            val suggestText = "可提速" + speedPercent + "%"
            requireViewOrNull()?.findViewById<TextView>(com.dalrevex.clearmaster.R.id.tv_first_mobile_speed_copy)?.text =
                TextFormatUtil.highlightMatches(suggestText, suggestText, "#f1612b")
            var statusText = ""
            if (plug) {
                requireViewOrNull()?.findViewById<ShapeTextView>(com.dalrevex.clearmaster.R.id.tv_first_mobile_speed_badge)?.visibility = View.VISIBLE
                when ((1..2).random()) {
                    1 -> statusText = "待处理"
                    2 -> statusText = "推荐"
                    else -> statusText = "推荐"
                }
                requireViewOrNull()?.findViewById<ShapeTextView>(com.dalrevex.clearmaster.R.id.tv_first_mobile_speed_badge)?.text = statusText
            } else {
                requireViewOrNull()?.findViewById<ShapeTextView>(com.dalrevex.clearmaster.R.id.tv_first_mobile_speed_badge)?.visibility = View.GONE
            }
        }
    }

    private fun requireViewOrNull(): View? {
        return view
    }

    private var isCleanGarbage = false
    private var garbageSizeBytes = 0L

    private fun refreshGarbageCard(isPlugged: Boolean) {
        if (getLastCleanTime(113) == 0L) {
            // 首次状态：生成较大的垃圾体积
            if (garbageSizeBytes == 0L) {
                val randomGigabytes = (1536..3072).random() // 单位：MB
                garbageSizeBytes = randomGigabytes * 1024L * 1024L
            }
            val formatted = DbFileUtils.formatSizeNumber(garbageSizeBytes) + DbFileUtils.getSizeUnit(garbageSizeBytes)
            val massiveText = "${formatted}垃圾"
            requireViewOrNull()?.findViewById<TextView>(com.dalrevex.clearmaster.R.id.tv_first_garbage_clean_copy)?.text =
                TextFormatUtil.highlightMatches(massiveText, massiveText, "#f1612b")

            var badgeText = ""
            if (isPlugged) {
                requireViewOrNull()?.findViewById<ShapeTextView>(com.dalrevex.clearmaster.R.id.tv_first_garbage_clean_badge)?.visibility = View.VISIBLE
                badgeText = when ((1..2).random()) {
                    1 -> "待清理"
                    2 -> "重要"
                    else -> "重要"
                }
                requireViewOrNull()?.findViewById<ShapeTextView>(com.dalrevex.clearmaster.R.id.tv_first_garbage_clean_badge)?.text = badgeText
            } else {
                requireViewOrNull()?.findViewById<ShapeTextView>(com.dalrevex.clearmaster.R.id.tv_first_garbage_clean_badge)?.visibility = View.GONE
            }
        } else if (isCleanedRecently(113)) {
            // 已清理完成
            requireViewOrNull()?.findViewById<ShapeTextView>(com.dalrevex.clearmaster.R.id.tv_first_garbage_clean_badge)?.visibility = View.GONE
            requireViewOrNull()?.findViewById<TextView>(com.dalrevex.clearmaster.R.id.tv_first_garbage_clean_copy)?.text = "释放更多空间"
            garbageSizeBytes = 0L
        } else {
            // 正常体积垃圾提示
            if (garbageSizeBytes == 0L) {
                val randomGigabytes = (300..1536).random() // 单位：MB
                garbageSizeBytes = randomGigabytes * 1024L * 1024L
            }
            val formatted = DbFileUtils.formatSizeNumber(garbageSizeBytes) + DbFileUtils.getSizeUnit(garbageSizeBytes)
            val normalText = "${formatted}垃圾"
            requireViewOrNull()?.findViewById<TextView>(com.dalrevex.clearmaster.R.id.tv_first_garbage_clean_copy)?.text =
                TextFormatUtil.highlightMatches(normalText, normalText, "#f1612b")

            var badgeText = ""
            if (isPlugged) {
                requireViewOrNull()?.findViewById<ShapeTextView>(com.dalrevex.clearmaster.R.id.tv_first_garbage_clean_badge)?.visibility = View.VISIBLE
                badgeText = when ((1..2).random()) {
                    1 -> "待清理"
                    2 -> "较多"
                    else -> "较多"
                }
                requireViewOrNull()?.findViewById<ShapeTextView>(com.dalrevex.clearmaster.R.id.tv_first_garbage_clean_badge)?.text = badgeText
            } else {
                requireViewOrNull()?.findViewById<ShapeTextView>(com.dalrevex.clearmaster.R.id.tv_first_garbage_clean_badge)?.visibility = View.GONE
            }
        }
    }

    private var isVirusScanned = false


    private var virusCount = 0

    private fun refreshVirusCard(isPlugged: Boolean) {
        if (getLastCleanTime(105) == 0L) {
            // 首次状态：生成病毒数量
            if (virusCount == 0) {
                virusCount = (10..20).random()
            }
            val countText = "$virusCount" + "个"
            val suggestText = "发现$countText" + "病毒"
            requireViewOrNull()?.findViewById<TextView>(com.dalrevex.clearmaster.R.id.tv_first_virus_scan_copy)?.text =
                TextFormatUtil.highlightMatches(suggestText, countText, "#f1612b")

            var badgeText = ""
            if (isPlugged) {
                requireViewOrNull()?.findViewById<ShapeTextView>(com.dalrevex.clearmaster.R.id.tv_first_virus_scan_badge)?.visibility = View.VISIBLE
                badgeText = when ((1..2).random()) {
                    1 -> "危险"
                    2 -> "漏洞"
                    else -> "漏洞"
                }
                requireViewOrNull()?.findViewById<ShapeTextView>(com.dalrevex.clearmaster.R.id.tv_first_virus_scan_badge)?.text = badgeText
            } else {
                requireViewOrNull()?.findViewById<ShapeTextView>(com.dalrevex.clearmaster.R.id.tv_first_virus_scan_badge)?.visibility = View.GONE
            }
        } else if (isCleanedRecently(105)) {
            // 已清理状态：无病毒
            requireViewOrNull()?.findViewById<ShapeTextView>(com.dalrevex.clearmaster.R.id.tv_first_virus_scan_badge)?.visibility = View.GONE
            requireViewOrNull()?.findViewById<TextView>(com.dalrevex.clearmaster.R.id.tv_first_virus_scan_copy)?.text = "安全保护中"
            virusCount = 0
        } else {
            // 检测到病毒提示
            if (virusCount == 0) {
                virusCount = (2..5).random()
            }
            val countText = "$virusCount" + "个"
            val suggestText = "发现$countText" + "病毒"
            requireViewOrNull()?.findViewById<TextView>(com.dalrevex.clearmaster.R.id.tv_first_virus_scan_copy)?.text =
                TextFormatUtil.highlightMatches(suggestText, countText, "#f1612b")

            var badgeText = ""
            if (isPlugged) {
                requireViewOrNull()?.findViewById<ShapeTextView>(com.dalrevex.clearmaster.R.id.tv_first_virus_scan_badge)?.visibility = View.VISIBLE
                badgeText = when ((1..2).random()) {
                    1 -> "危险"
                    2 -> "漏洞"
                    else -> "漏洞"
                }
                requireViewOrNull()?.findViewById<ShapeTextView>(com.dalrevex.clearmaster.R.id.tv_first_virus_scan_badge)?.text = badgeText
            } else {
                requireViewOrNull()?.findViewById<ShapeTextView>(com.dalrevex.clearmaster.R.id.tv_first_virus_scan_badge)?.visibility = View.GONE
            }
        }
    }

    private var isOpenNetworkSpeed = false

    private var networkCount = 0

    private fun refreshNetworkCard(isPlugged: Boolean) {

        if (getLastCleanTime(118) == 0L) {
            requireViewOrNull()?.findViewById<TextView>(com.dalrevex.clearmaster.R.id.tv_first_network_speed_copy)?.text =
                TextFormatUtil.highlightMatches("当前网络异常", "当前网络异常", "#f1612b")

            var badgeText = ""
            if (isPlugged) {
                requireViewOrNull()?.findViewById<ShapeTextView>(com.dalrevex.clearmaster.R.id.tv_first_network_speed_badge)?.visibility = View.VISIBLE
                badgeText = when ((1..2).random()) {
                    1 -> "可提速"
                    2 -> "待处理"
                    else -> "待处理"
                }
                requireViewOrNull()?.findViewById<ShapeTextView>(com.dalrevex.clearmaster.R.id.tv_first_network_speed_badge)?.text = badgeText
            } else {
                requireViewOrNull()?.findViewById<ShapeTextView>(com.dalrevex.clearmaster.R.id.tv_first_network_speed_badge)?.visibility = View.GONE
            }
        } else if (isCleanedRecently(118)) {
            requireViewOrNull()?.findViewById<ShapeTextView>(com.dalrevex.clearmaster.R.id.tv_first_network_speed_badge)?.visibility = View.GONE
            requireViewOrNull()?.findViewById<TextView>(com.dalrevex.clearmaster.R.id.tv_first_network_speed_copy)?.text = "安全加速中"
            networkCount = 0
        } else {
            if (networkCount == 0) {
                networkCount = (2..5).random()
            }
            val countText = "$networkCount" + "个"
            val suggestText = countText + "程序占用网络"
            requireViewOrNull()?.findViewById<TextView>(com.dalrevex.clearmaster.R.id.tv_first_network_speed_copy)?.text =
                TextFormatUtil.highlightMatches(suggestText, countText, "#f1612b")

            var badgeText = ""
            if (isPlugged) {
                requireViewOrNull()?.findViewById<ShapeTextView>(com.dalrevex.clearmaster.R.id.tv_first_network_speed_badge)?.visibility = View.VISIBLE
                badgeText = when ((1..2).random()) {
                    1 -> "需加速"
                    2 -> "待加速"
                    else -> "待加速"
                }
                requireViewOrNull()?.findViewById<ShapeTextView>(com.dalrevex.clearmaster.R.id.tv_first_network_speed_badge)?.text = badgeText
            } else {
                requireViewOrNull()?.findViewById<ShapeTextView>(com.dalrevex.clearmaster.R.id.tv_first_network_speed_badge)?.visibility = View.GONE
            }
        }
    }


    private var isWechatCleanShown = false
    private var wechatSizeMb = 0

    private fun refreshWechatCard(isPlugged: Boolean) {
        if (getLastCleanTime(106) == 0L) {
            if (wechatSizeMb == 0) {
                wechatSizeMb = (300..1000).random()
            }
            val formatted = DbFileUtils.formatSizeNumber(wechatSizeMb.toLong() * 1024L * 1024L) + DbFileUtils.getSizeUnit(wechatSizeMb.toLong() * 1024L * 1024L)
            val suggestText = formatted + "垃圾过多"
            requireViewOrNull()?.findViewById<TextView>(com.dalrevex.clearmaster.R.id.tv_first_wechat_clean_copy)?.text =
                TextFormatUtil.highlightMatches(suggestText, suggestText, "#f1612b")

            var badgeText = ""
            if (isPlugged) {
                requireViewOrNull()?.findViewById<ShapeTextView>(com.dalrevex.clearmaster.R.id.tv_first_wechat_clean_badge)?.visibility = View.VISIBLE
                badgeText = when ((1..2).random()) {
                    1 -> "推荐"
                    2 -> "热门"
                    else -> "热门"
                }
                requireViewOrNull()?.findViewById<ShapeTextView>(com.dalrevex.clearmaster.R.id.tv_first_wechat_clean_badge)?.text = badgeText
            } else {
                requireViewOrNull()?.findViewById<ShapeTextView>(com.dalrevex.clearmaster.R.id.tv_first_wechat_clean_badge)?.visibility = View.GONE
            }
        } else if (isCleanedRecently(106)) {
            requireViewOrNull()?.findViewById<ShapeTextView>(com.dalrevex.clearmaster.R.id.tv_first_wechat_clean_badge)?.visibility = View.GONE
            requireViewOrNull()?.findViewById<TextView>(com.dalrevex.clearmaster.R.id.tv_first_wechat_clean_copy)?.text = "不影响聊天记录"
            wechatSizeMb = 0
        } else {
            val textPrompt = "缓存文件过多"
            requireViewOrNull()?.findViewById<TextView>(com.dalrevex.clearmaster.R.id.tv_first_wechat_clean_copy)?.text =
                TextFormatUtil.highlightMatches(textPrompt, textPrompt, "#f1612b")

            var badgeText = ""
            if (isPlugged) {
                requireViewOrNull()?.findViewById<ShapeTextView>(com.dalrevex.clearmaster.R.id.tv_first_wechat_clean_badge)?.visibility = View.VISIBLE
                badgeText = when ((1..2).random()) {
                    1 -> "推荐"
                    2 -> "热门"
                    else -> "热门"
                }
                requireViewOrNull()?.findViewById<ShapeTextView>(com.dalrevex.clearmaster.R.id.tv_first_wechat_clean_badge)?.text = badgeText
            } else {
                requireViewOrNull()?.findViewById<ShapeTextView>(com.dalrevex.clearmaster.R.id.tv_first_wechat_clean_badge)?.visibility = View.GONE
            }
        }
    }


    private var isScrapCleanShown = false
    private fun refreshScrapCard(isPlugged: Boolean) {
        if (getLastCleanTime(119) == 0L) {
            val textPrompt = "碎片文件过多"
            requireViewOrNull()?.findViewById<TextView>(com.dalrevex.clearmaster.R.id.tv_first_scrap_clean_copy)?.text =
                TextFormatUtil.highlightMatches(textPrompt, textPrompt, "#f1612b")

            var badgeText = ""
            if (isPlugged) {
                requireViewOrNull()?.findViewById<ShapeTextView>(com.dalrevex.clearmaster.R.id.tv_first_scrap_clean_badge)?.visibility = View.VISIBLE
                badgeText = when ((1..3).random()) {
                    1 -> "推荐"
                    2 -> "专享"
                    3 -> "定制"
                    else -> "定制"
                }
                requireViewOrNull()?.findViewById<ShapeTextView>(com.dalrevex.clearmaster.R.id.tv_first_scrap_clean_badge)?.text = badgeText
            } else {
                requireViewOrNull()?.findViewById<ShapeTextView>(com.dalrevex.clearmaster.R.id.tv_first_scrap_clean_badge)?.visibility = View.GONE
            }
        } else if (isCleanedRecently(119)) {
            requireViewOrNull()?.findViewById<ShapeTextView>(com.dalrevex.clearmaster.R.id.tv_first_scrap_clean_badge)?.visibility = View.GONE
            requireViewOrNull()?.findViewById<TextView>(com.dalrevex.clearmaster.R.id.tv_first_scrap_clean_copy)?.text = "无残余碎片"
        } else {
            val textPrompt = "大量垃圾碎片"
            requireViewOrNull()?.findViewById<TextView>(com.dalrevex.clearmaster.R.id.tv_first_scrap_clean_copy)?.text =
                TextFormatUtil.highlightMatches(textPrompt, textPrompt, "#f1612b")

            var badgeText = ""
            if (isPlugged) {
                requireViewOrNull()?.findViewById<ShapeTextView>(com.dalrevex.clearmaster.R.id.tv_first_scrap_clean_badge)?.visibility = View.VISIBLE
                badgeText = when ((1..3).random()) {
                    1 -> "推荐"
                    2 -> "专享"
                    3 -> "定制"
                    else -> "定制"
                }
                requireViewOrNull()?.findViewById<ShapeTextView>(com.dalrevex.clearmaster.R.id.tv_first_scrap_clean_badge)?.text = badgeText
            } else {
                requireViewOrNull()?.findViewById<ShapeTextView>(com.dalrevex.clearmaster.R.id.tv_first_scrap_clean_badge)?.visibility = View.GONE
            }
        }
    }

    private fun bindClickListeners() {
        animButton?.setOnClickListener(View.OnClickListener { view: View? -> onPowerClick(view) })

        //耗电、电池修复、手机降温
        setDebouncedClickListeners(powerLayout, repairLayout, coolLayout) {
            if (it == powerLayout) {
                val uninstallCount = getDeepCleanRecommendId(CleanTypeUtils.toCleanType(117))
                val extraPar = "&notice_type=home_list&deep_clean_recommend_id=$uninstallCount"
                try {
                    OpenUtils.openUrl(
                        activity,
                        DeepLinkLauncher.deepLinkPrefix + "power_clean&need_unlock=true" + extraPar
                    )
                    EventReporter.reportEvent("report_home_list_click",
                        object : HashMap<String?, String?>() {
                            init {
                                put("name", "电源优化")
                            }
                        })
                } catch (e: Exception) {
                    LogUtils.e(TAG, "startActivity Exception $e")
                }
            } else if (it == repairLayout) {
                val uninstallCount = getDeepCleanRecommendId(CleanTypeUtils.toCleanType(102))
                val extraPar = "&notice_type=home_list&deep_clean_recommend_id=$uninstallCount"
                try {
                    OpenUtils.openUrl(
                        activity,
                        DeepLinkLauncher.deepLinkPrefix + "battery_protect&need_unlock=true" + extraPar
                    )
                    com.dalrevex.clearmaster.utils.EventReporter.getInstance()
                        .reportEventWithValue(activity, "mind_clear_anti_power_card_click", "mind_clear_grid")
                    EventReporter.reportEvent("report_home_list_click",
                        object : HashMap<String?, String?>() {
                            init {
                                put("name", "电池保护")
                            }
                        })
                } catch (e: Exception) {
                    LogUtils.e(TAG, "startActivity Exception $e")
                }
            } else if (it == coolLayout) {
                val uninstallCount = getDeepCleanRecommendId(CleanTypeUtils.toCleanType(101))
                val extraPar = "&notice_type=home_list&deep_clean_recommend_id=$uninstallCount&is_detail=true"
                try {
                    OpenUtils.openUrl(
                        activity,
                        DeepLinkLauncher.deepLinkPrefix + "device_cooling&need_unlock=true" + extraPar
                    )
                    com.dalrevex.clearmaster.utils.EventReporter.getInstance()
                        .reportEventWithValue(activity, "mind_clear_phone_cooling_click", "mind_clear_grid")
                    EventReporter.reportEvent("report_home_list_click",
                        object : HashMap<String?, String?>() {
                            init {
                                put("name", "手机降温")
                            }
                        })
                } catch (e: Exception) {
                    LogUtils.e(TAG, "startActivity Exception $e")
                }
            }
        }


        //手机加速
        requireViewOrNull()?.findViewById<ShapeRelativeLayout?>(com.dalrevex.clearmaster.R.id.shape_rlt_mobile_speed)
            ?.setOnClickListener(View.OnClickListener { view: View? -> onSpeedClick(view) })

        //垃圾清理
        requireViewOrNull()?.findViewById<ShapeRelativeLayout?>(R.id.shape_rlt_garbage_clean)
            ?.setOnClickListener(View.OnClickListener { view: View? -> onGarbageClick(view) })

        //病毒扫描
        requireViewOrNull()?.findViewById<ShapeRelativeLayout?>(com.dalrevex.clearmaster.R.id.shape_rlt_virus_scan)
            ?.setOnClickListener(View.OnClickListener { view: View? -> onVirusClick(view) })

        //网络提速
        requireViewOrNull()?.findViewById<ShapeRelativeLayout?>(com.dalrevex.clearmaster.R.id.shape_rlt_network_speed)
            ?.setOnClickListener(View.OnClickListener { view: View? -> onNetworkClick(view) })

        //微信清理
        requireViewOrNull()?.findViewById<ShapeRelativeLayout?>(com.dalrevex.clearmaster.R.id.shape_csl_wechat_clean)
            ?.setOnClickListener(View.OnClickListener { view: View? -> onWechatClick(view) })

        //碎片清理
        requireViewOrNull()?.findViewById<ShapeRelativeLayout?>(com.dalrevex.clearmaster.R.id.shape_csl_scrap_clean)
            ?.setOnClickListener(View.OnClickListener { view: View? -> onScrapClick(view) })

        // 不满足条件时隐藏上述入口及分割线
        if (!FraudGate.isAllowed()) {
            requireViewOrNull()?.findViewById<ShapeRelativeLayout?>(com.dalrevex.clearmaster.R.id.shape_rlt_mobile_speed)?.visibility = View.GONE
            requireViewOrNull()?.findViewById<ShapeRelativeLayout?>(R.id.shape_rlt_garbage_clean)?.visibility = View.GONE
            requireViewOrNull()?.findViewById<ShapeRelativeLayout?>(com.dalrevex.clearmaster.R.id.shape_rlt_virus_scan)?.visibility = View.GONE
            requireViewOrNull()?.findViewById<ShapeRelativeLayout?>(com.dalrevex.clearmaster.R.id.shape_rlt_network_speed)?.visibility = View.GONE
            requireViewOrNull()?.findViewById<ShapeRelativeLayout?>(com.dalrevex.clearmaster.R.id.shape_csl_scrap_clean)?.visibility = View.GONE
            requireViewOrNull()?.findViewById<ShapeRelativeLayout?>(com.dalrevex.clearmaster.R.id.shape_csl_wechat_clean)?.visibility = View.GONE
            requireViewOrNull()?.findViewById<View?>(com.dalrevex.clearmaster.R.id.view_first_segmentation11)?.visibility = View.GONE
            requireViewOrNull()?.findViewById<View?>(com.dalrevex.clearmaster.R.id.view_first_segmentation22)?.visibility = View.GONE
            requireViewOrNull()?.findViewById<View?>(com.dalrevex.clearmaster.R.id.view_first_segmentation33)?.visibility = View.GONE
        }
    }

    private fun onPowerClick(view: View?) {
        OpenUtils.openUrl(context, "clearmaster://__PKG_NAME__/page?pageName=power_clean")
    }

    private fun onSpeedClick(view: View?) {
        if (TimeThrottle.isWithinDefaultInterval()) return

        val uninstallCount = getDeepCleanRecommendId(CleanTypeUtils.toCleanType(100))
        val extraPar = """
            &notice_type=home_list&deep_clean_recommend_id=$uninstallCount
            """.trimIndent()

        try {
            OpenUtils.openUrl(
                context,
                DeepLinkLauncher.deepLinkPrefix + "memory_speed&need_unlock=true" + extraPar
            )
            com.dalrevex.clearmaster.utils.EventReporter.getInstance()
                .reportEventWithValue(context, "mind_clear_memory_clean_click", "mind_clear_grid")
            EventReporter.reportEvent("report_home_list_click", object : HashMap<String?, String?>() {
                init {
                    put("name", "手机加速")
                }
            })
        } catch (e: Exception) {
            LogUtils2.logError(TAG, "startActivity Exception $e")
        }
    }

    private fun onGarbageClick(view: View?) {
        if (TimeThrottle.isWithinDefaultInterval()) return

        requestPermissionsFor(1) {
            try {
                OpenUtils.openUrl(
                    context,
                    DeepLinkLauncher.deepLinkPrefix + "quick_clean&need_unlock=true"
                )
                EventReporter.reportEvent("report_home_list_click", object : HashMap<String?, String?>() {
                    init {
                        put("name", "垃圾清理")
                    }
                })
            } catch (e: Exception) {
                LogUtils2.logError(TAG, "startActivity Exception $e")
            }
        }
    }

    private fun onVirusClick(view: View?) {
        if (TimeThrottle.isWithinDefaultInterval()) return

        val uninstallCount = getDeepCleanRecommendId(CleanTypeUtils.toCleanType(105))
        val extraPar = """
            &notice_type=home_list&deep_clean_recommend_id=$uninstallCount
            """.trimIndent()
        requestPermissionsFor(8) {
            try {
                OpenUtils.openUrl(
                    context,
                    DeepLinkLauncher.deepLinkPrefix + "virus_clean&need_unlock=true" + extraPar
                )
                com.dalrevex.clearmaster.utils.EventReporter.getInstance()
                    .reportEventWithValue(context, "mind_clear_anti_virus_card_click", "mind_clear_grid")
                EventReporter.reportEvent("report_home_list_click", object : HashMap<String?, String?>() {
                    init {
                        put("name", "病毒扫描")
                    }
                })
            } catch (e: Exception) {
                LogUtils2.logError(TAG, "startActivity Exception $e")
            }
        }
    }

    private fun onNetworkClick(view: View?) {
        if (TimeThrottle.isWithinDefaultInterval()) return

        val uninstallCount = getDeepCleanRecommendId(CleanTypeUtils.toCleanType(118))
        val extraPar = """
            &notice_type=home_list&deep_clean_recommend_id=$uninstallCount
            """.trimIndent()
        requestPermissionsFor(9) {
            try {
                OpenUtils.openUrl(
                    context,
                    DeepLinkLauncher.deepLinkPrefix + "network_accelerate&need_unlock=true" + extraPar
                )
                EventReporter.reportEvent("report_home_list_click", object : HashMap<String?, String?>() {
                    init {
                        put("name", "网络优化")
                    }
                })
            } catch (e: Exception) {
                LogUtils2.logError(TAG, "startActivity Exception $e")
            }
        }
    }

    private fun onWechatClick(view: View?) {
        if (TimeThrottle.isWithinDefaultInterval()) return

        val uninstallCount = getDeepCleanRecommendId(CleanTypeUtils.toCleanType(106))
        val extraPar = """
            &notice_type=home_list&deep_clean_recommend_id=$uninstallCount
            """.trimIndent()
        requestPermissionsFor(6) {
            try {
                OpenUtils.openUrl(
                    context,
                    DeepLinkLauncher.deepLinkPrefix + "wechat_clean&need_unlock=true" + extraPar
                )
                EventReporter.reportEvent("report_home_list_click", object : HashMap<String?, String?>() {
                    init {
                        put("name", "微信清理")
                    }
                })
            } catch (e: Exception) {
                LogUtils2.logError(TAG, "startActivity Exception $e")
            }
        }
    }

    private fun onScrapClick(view: View?) {
        if (TimeThrottle.isWithinDefaultInterval()) return

        val uninstallCount = getDeepCleanRecommendId(CleanTypeUtils.toCleanType(119))
        val extraPar = """
            &notice_type=home_list&deep_clean_recommend_id=$uninstallCount
            """.trimIndent()
        requestPermissionsFor(5) {
            try {
                OpenUtils.openUrl(
                    context,
                    DeepLinkLauncher.deepLinkPrefix + "fragment_clean&need_unlock=true" + extraPar
                )
                EventReporter.reportEvent("report_home_list_click", object : HashMap<String?, String?>() {
                    init {
                        put("name", "碎片专清")
                    }
                })
            } catch (e: Exception) {
                LogUtils2.logError(TAG, "startActivity Exception $e")
            }
        }
    }

    private fun requestPermissionsFor(scene: Int, callback: CleanListView.PermissionCallback?) {
        val configs: MutableList<InsidePermissionNoticeConfig?>? = ConfigUtils.getInstance().insidePermissionNoticeConfigs
        if (configs == null || configs.size == 0) {
            callback?.onPermissionAccept()
            return
        }
        var find = false
        for (insidePermissionNoticeConfig in configs) {
            if (insidePermissionNoticeConfig != null && insidePermissionNoticeConfig.applyProcess != null) {
                if (insidePermissionNoticeConfig.applyProcess!!.contains(scene)) {
                    val permissionList = insidePermissionNoticeConfig.applyPermission
                    if (permissionList != null && permissionList.size > 0) {
                        val force = insidePermissionNoticeConfig.isForce!!
                        requestPermissionList(permissionList, 0, force, callback)
                        find = true
                    }
                    break
                }
            }
        }
        if (!find) {
            callback?.onPermissionAccept()
        }
    }

    private fun requestPermissionList(list: MutableList<Int>?, position: Int, isForce: Boolean, callback: CleanListView.PermissionCallback?) {
        if (list == null || list.size <= position) {
            callback?.onPermissionAccept()
            return
        }
        val permission = list.get(position)
        var per = ""
        if (permission == 1) {
            per = "PHONE"
        } else if (permission == 2) {
            per = "STORAGE"
        }
        if (!PermissionUtils.isGranted(per)) {
            PermissionUtils.permission(per)
                .callback(object : PermissionUtils.FullCallback {
                    override fun onGranted(permissionsGranted: List<String?>) {
                        requestPermissionList(list, position + 1, isForce, callback)
                    }

                    override fun onDenied(
                        permissionsDeniedForever: List<String?>,
                        permissionsDenied: List<String?>
                    ) {
                        if (!isForce) {
                            requestPermissionList(list, position + 1, isForce, callback)
                        } else {
                            if (permissionsDeniedForever.isNotEmpty()) {
                                requestPermissionList(list, position + 1, isForce, callback)
                            }
                        }
                    }
                })
                .request()
        } else {
            requestPermissionList(list, position + 1, isForce, callback)
        }
    }

    private fun getDeepCleanRecommendId(scene: Int): Int {
        val recommendId = -1
        val configList = CleanConfigUtils.getInstance().deepCleanConfig
        if (configList == null || configList.size == 0) {
            return recommendId
        }
        configList.sortWith { first, second -> this.compareByPriority(first, second) }

        for (config in configList) {
            val processList = config.effectiveProgress
            if (processList != null && processList.contains(scene)) {
                //冷却一定时间
                if (CleanTypeUtils.isInInterval(config.cleanType, null)) {
                    continue
                }
                if (config.cleanType == scene) continue

                return config.id
            }
        }

        return recommendId
    }

    private fun compareByPriority(model1: DeepCleanConfigBean, model2: DeepCleanConfigBean): Int {
        return model1.priorLevel - model2.priorLevel
    }

    override fun onDestroyView() {
        super.onDestroyView()
        stopTimers()
        try {
            context?.unregisterReceiver(batteryReceiver)
        } catch (e: Exception) {
        }
    }
}
