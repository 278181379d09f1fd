/*
 * Shows a list of guided tasks taken from the cleaning config according to the current network
 * type, marks which tasks were used, and flags the first unused one for the hand-guide animation.
 * onCreate builds the list and header in initViews before initListeners, which attaches click
 * handlers to the adapter and header view created there. Each onResume recomputes the used state
 * from recent clean records, updates the remaining-count header and finishes the activity once
 * none remain. onStop reports the time since creation and a persisted show counter, and the system
 * back key is ignored.
 */
package dramerix.a.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import android.yoctsxi.axkc.R
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.fragment.MindClearFragment
import app.marker.AdMarker
import app.utils.CleanConfigUtils
import dramerix.activity.BaseFinishIntentActivity
import dramerix.service.OngoingNotificationBuilder
import dramerix.userpath.UserPathController
import cleaner.adapter.TaskGuideAdapter
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.LogUtils
import com.obrinex.fraud.LogHelper
import com.obrinex.fraud.report.EventReporter
import com.obrinex.fraud.utils.NetworkUtils2
import com.obrinex.fraud.utils.OpenUtils
import com.obrinex.fraud.utils.PreferenceUtils
import com.dalrevex.clearmaster.bean.GuideFunctionDetails

/**
 * 任务引导页面
 */
class TaskGuideActivity : BaseFinishIntentActivity(), AdMarker {

    /**
     * This view and backImageView belong to the header inflated in initViews, not to the activity
     * layout, so they stay null until initViews runs.
     */
    private var taskCountView: TextView? = null
    private var backImageView: ImageView? = null
    private var recyclerView: RecyclerView? = null
    //进入页面的时间，用于统计页面停留时间
    private var startTimeMillis: Long = 0
    /**
     * Every branch of initViews builds the adapter over guideDetailList itself, so edits to that
     * list show after notifyDataSetChanged.
     */
    private var taskAdapter: TaskGuideAdapter? = null
    private val guideDetailList: ArrayList<GuideFunctionDetails> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_task_guide_layout)
        initViews()
        initListeners()
        UserPathController.getInstance().startUserPath(28)
        PreferenceUtils.savePreference(applicationContext,"lastRunGuideTime",System.currentTimeMillis(),"common")
        // This is set only here, so each onStop measures from creation, not from the latest start;
        // stopping a second time reports the whole span.
        startTimeMillis = System.currentTimeMillis()
    }

    private fun initViews() {
        recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        val context = this
        val layoutInflater = LayoutInflater.from(context)
        // The header is inflated with a null parent and then added to the adapter as its header
        // view in whichever branch runs below.
        val headView = layoutInflater.inflate(R.layout.activity_task_guide_head_view,null)
        taskCountView = headView.findViewById(R.id.tv_task_number)
        backImageView = headView.findViewById(R.id.img_back)
        recyclerView?.layoutManager = (LinearLayoutManager(context))
        // Status 1 marks mobile-network configs and 2 marks Wi-Fi configs; each list is matched
        // against the network check of the same kind below.
        val mobileGuideList =  CleanConfigUtils.getInstance().guideConfigs?.filter { networkGuideConfigs -> networkGuideConfigs.guideStatusJudge == 1 }
        val wifiGuideList = CleanConfigUtils.getInstance().guideConfigs?.filter { networkGuideConfigs -> networkGuideConfigs.guideStatusJudge == 2 }
        val isWifi = NetworkUtils2.isWifi(context)
        val isMobile = NetworkUtils2.isMobile(context)
        // Mobile is tested before Wi-Fi, so if both report true the mobile list wins; with
        // neither, the adapter holds the empty list and shows only the header.
        when {
            isMobile -> {
                // If guideConfigs is null, the list stays empty, but the adapter and the header
                // (with its back image) are still attached.
                run {
                    if(!mobileGuideList.isNullOrEmpty()) {
                        // Only the first config with a matching status supplies tasks.
                        val guideList = mobileGuideList[0].guideFunctionDetails
                        if(CollectionUtils.isNotEmpty(guideList)) {
                            // Marks at most one item, the first with isHasUsed false; e.g. used,
                            // unused, unused gives false, true, false.
                            var firstNoUse = true
                            for(guideInfo in guideList) {
                                //第一个未使用的任务显示手引导动画
                                if(!guideInfo.isHasUsed && firstNoUse) {
                                    guideInfo.setShowHandGuide(true)
                                    firstNoUse = false
                                } else {
                                    guideInfo.setShowHandGuide(false)
                                }
                            }
                        }
                        // Clearing and refilling keeps the same list instance the adapter is built
                        // on; orEmpty turns a null details list into no items.
                        guideDetailList.clear()
                        guideDetailList.addAll(guideList.orEmpty())
                    }
                    taskAdapter = TaskGuideAdapter(guideDetailList)
                    taskAdapter?.bindToRecyclerView(recyclerView)
                    recyclerView?.adapter = taskAdapter
                    taskAdapter?.addHeaderView(headView)
                }
            }
            // Same steps as the mobile branch, using the Wi-Fi configs.
            isWifi -> {
                run {
                    if(!wifiGuideList.isNullOrEmpty()) {
                        val guideList = wifiGuideList[0].guideFunctionDetails
                        if(CollectionUtils.isNotEmpty(guideList)) {
                            var firstNoUse = true
                            for(guideInfo in guideList) {
                                //第一个未使用的任务显示手引导动画
                                if(!guideInfo.isHasUsed && firstNoUse) {
                                    guideInfo.setShowHandGuide(true)
                                    firstNoUse = false
                                } else {
                                    guideInfo.setShowHandGuide(false)
                                }
                            }
                        }
                        guideDetailList.clear()
                        guideDetailList.addAll(guideList.orEmpty())
                    }
                    taskAdapter = TaskGuideAdapter(guideDetailList)
                    taskAdapter?.bindToRecyclerView(recyclerView)
                    recyclerView?.adapter = taskAdapter
                    taskAdapter?.addHeaderView(headView)
                }
            }
            else -> {
                taskAdapter = TaskGuideAdapter(guideDetailList)
                taskAdapter?.bindToRecyclerView(recyclerView)
                recyclerView?.adapter = taskAdapter
                taskAdapter?.addHeaderView(headView)
            }
        }
    }

    /**
     * Recomputes each task's used flag from its recent clean record, moves the hand guide to the
     * first unused task, and shows the remaining count. An empty list skips all of this, so it
     * never triggers finish.
     */
    private fun refreshData() {
        //剩余未使用模块数量
        var noUseCount: Int
        if (CollectionUtils.isNotEmpty(guideDetailList)) {
            var firstNoUse = true
            guideDetailList.forEach {
                // mapCleanType converts the item's cleanType into the type that MindClearFragment
                // checks for recent cleaning.
                val isRun = MindClearFragment.isTypeCleanedRecently(OngoingNotificationBuilder.mapCleanType(it.cleanType))
                LogHelper.log("GuideDebug","cleanType = ${it.cleanType}, run = $isRun")
                it.setHasUsed(isRun)
                //第一个未使用的任务显示手指引动画
                if(!isRun && firstNoUse) {
                    firstNoUse = false
                    it.setShowHandGuide(true)
                } else {
                    it.setShowHandGuide(false)
                }
            }
            // E.g. three tasks where only the second was cleaned recently gives noUseCount 2 and
            // the text "2项".
            noUseCount = guideDetailList.filter { !it.isHasUsed }.size
            taskCountView?.text = "${noUseCount}项"
            taskAdapter?.notifyDataSetChanged()
            //所有任务使用完毕,activity推出
            if (noUseCount == 0) {
                finish()
            }
        }
    }

    /**
     * This also runs on the first resume right after onCreate, so the initial used flags come from
     * recent cleans; any Throwable is caught, leaving the previous list and count on screen.
     */
    override fun onResume() {
        super.onResume()
        try {
            refreshData()
        } catch (t: Throwable) {
        }
    }

    private fun initListeners() {
        // This depends on taskAdapter from initViews; before that call, the safe call sets no
        // listener.
        taskAdapter?.setOnItemClickListener { _, _, position ->
            LogUtils.d("GuideDebug", "class = TaskGuideActivity" + ",method = onItemClick " + taskAdapter?.data?.get(position)?.title)
            var clickUrl = taskAdapter?.data?.get(position)?.clickUrl
            // The notice_type=bootstrap parameter is added to the item's link before it is opened.
            clickUrl = clickUrl + "&notice_type=bootstrap"
            OpenUtils.openUrl(this, clickUrl)

            val params = HashMap<String ,String>()
            // The report carries the clicked position, and is_deeplink is always "1".
            params["click_position"] = position.toString()
            params["is_deeplink"] = "1"
            EventReporter.report("report_task_guide_item_click",params)
        }

        // Besides finishing when all tasks are used, this header image is the exit path, because
        // onBackPressed does nothing.
        backImageView?.setOnClickListener {
            UserPathController.getInstance().startUserPath(29)
            EventReporter.report("report_task_guide_page_back")
            finish()
        }
    }

    override fun onStop() {
        super.onStop()
        val context = this
        // The counter defaults to 0 and is reported and saved as count+1, so the first stop
        // reports 1.
        val count = PreferenceUtils.getPreference(context, "task_guide_page_show_number", 0) as Int
        EventReporter.report("report_task_guide_page_show", object :HashMap<String ,String>(){
            init {
                // Elapsed milliseconds divided by 1000f are formatted to one decimal with a 秒
                // suffix; e.g. 12345 ms gives "12.3秒".
                val showTime = String.format("%1$.1f秒", (System.currentTimeMillis() - startTimeMillis)/1000f)
                put("show_time",showTime)
                put("show_number",(count+1).toString())
            }
        })
        PreferenceUtils.savePreference(context, "task_guide_page_show_number", count+1)
    }

    /**
     * This override calls no super, so the system back key leaves the activity open.
     */
    override fun onBackPressed() {
    }


}
