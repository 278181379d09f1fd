/*
 * Shows a cleaning home screen whose entries each open an in-app target when tapped. initView
 * looks up the header controls and every feature row's container, icon, title, copy and right-side
 * views, stores them in nullable fields, and registers the fragment itself as the one click
 * listener for all of them. onClick then switches on the clicked view's id. The settings icon
 * reports an event and starts SettingsActivity. Each other id group appends one target name to
 * DeepLinkLauncher.deepLinkPrefix and passes the result to OpenUtils.openUrl. Clicks only arrive
 * after initView has attached the listeners.
 */
package app.fragment

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.yoctsxi.axkc.R
import dramerix.feed.fragment.BaseFragment
import dramerix.a.activity.detail.SettingsActivity
import app.utils.DeepLinkLauncher
import com.obrinex.fraud.report.EventReporter
import com.obrinex.fraud.utils.OpenUtils

/**
 * description : 快速清理
 */
class GarbageFastCleanFragment : BaseFragment(), View.OnClickListener {
    /**
     * These fields stay null until initView runs, and they are only used through safe calls.
     * onDestroyView does not clear them, so after the view is destroyed they keep pointing at the
     * old views until the next initView replaces them.
     */
    private var ivSettings: ImageView? = null
    private var ivHead: ImageView? = null
    private var tvClean: TextView? = null
    private var rltParentFullClean: RelativeLayout? = null
    private var ivFullCleanIcon: ImageView? = null
    private var tvFullCleanTitle: TextView? = null
    private var tvFullCleanCopy: TextView? = null
    private var ivFullCleanRight: ImageView? = null
    private var tvFullCleanRight: TextView? = null
    private var rltParentWechatOptimize: RelativeLayout? = null
    private var ivWechatOptimizeIcon: ImageView? = null
    private var tvWechatOptimizeTitle: TextView? = null
    private var tvWechatOptimizeCopy: TextView? = null
    private var ivWechatOptimizeRight: ImageView? = null
    private var tvWechatOptimizeRight: TextView? = null
    private var rltParentExpandSpace: RelativeLayout? = null
    private var ivExpandSpaceIcon: ImageView? = null
    private var tvExpandSpaceTitle: TextView? = null
    private var tvExpandSpaceCopy: TextView? = null
    private var ivExpandSpaceRight: ImageView? = null
    private var tvExpandSpaceRight: TextView? = null
    private var rltParentAdPlugin: RelativeLayout? = null
    private var ivAdPluginIcon: ImageView? = null
    private var tvAdPluginTitle: TextView? = null
    private var tvAdPluginCopy: TextView? = null
    private var ivAdPluginRight: ImageView? = null
    private var tvAdPluginRight: TextView? = null
    private var ivBigFileIcon: ImageView? = null
    private var tvBigFileTitle: TextView? = null
    private var ivDeepCleanIcon: ImageView? = null
    private var tvDeepCleanTitle: TextView? = null


    /**
     * The inflated layout must contain every id that initView looks up, each with the matching
     * widget class. Otherwise initView fails at its first missing or mistyped view.
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_garbage_fast_clean
    }

    /**
     * Each findViewById result is cast with `as`, not `as?`. A missing id (a null result) or a
     * view of another class therefore throws here instead of leaving a null field. The `?.` calls
     * that follow never actually skip.
     */
    override fun initView(view: View) {
        ivSettings = view.findViewById<View>(R.id.img_right_settings) as ImageView
        ivHead = view.findViewById<View>(R.id.img_head_gb) as ImageView
        tvClean = view.findViewById<View>(R.id.tv_smart_clean) as TextView
        ivSettings?.setOnClickListener(this)
        ivHead?.setOnClickListener(this)
        tvClean?.setOnClickListener(this)

        // Each feature row registers its container and all five children. A tap anywhere on the
        // row therefore reaches onClick and selects the same branch, even when a child consumes
        // the touch itself.
        rltParentFullClean = view.findViewById<View>(R.id.rlt_parent_full_clean) as RelativeLayout
        ivFullCleanIcon = view.findViewById<View>(R.id.img_full_clean_icon) as ImageView
        tvFullCleanTitle = view.findViewById<View>(R.id.tv_full_clean_title) as TextView
        tvFullCleanCopy = view.findViewById<View>(R.id.tv_full_clean_copy) as TextView
        ivFullCleanRight = view.findViewById<View>(R.id.img_full_clean_right) as ImageView
        tvFullCleanRight = view.findViewById<View>(R.id.tv_full_clean_right) as TextView

        rltParentFullClean?.setOnClickListener(this)
        ivFullCleanIcon?.setOnClickListener(this)
        tvFullCleanTitle?.setOnClickListener(this)
        tvFullCleanCopy?.setOnClickListener(this)
        ivFullCleanRight?.setOnClickListener(this)
        tvFullCleanRight?.setOnClickListener(this)

        rltParentWechatOptimize = view.findViewById<View>(R.id.rlt_parent_wechat_optimize) as RelativeLayout
        ivWechatOptimizeIcon = view.findViewById<View>(R.id.img_wechat_optimize_icon) as ImageView
        tvWechatOptimizeTitle = view.findViewById<View>(R.id.tv_wechat_optimize_title) as TextView
        tvWechatOptimizeCopy = view.findViewById<View>(R.id.tv_wechat_optimize_copy) as TextView
        ivWechatOptimizeRight = view.findViewById<View>(R.id.img_wechat_optimize_right) as ImageView
        tvWechatOptimizeRight = view.findViewById<View>(R.id.tv_wechat_optimize_right) as TextView

        rltParentWechatOptimize?.setOnClickListener(this)
        ivWechatOptimizeIcon?.setOnClickListener(this)
        tvWechatOptimizeTitle?.setOnClickListener(this)
        tvWechatOptimizeCopy?.setOnClickListener(this)
        ivWechatOptimizeRight?.setOnClickListener(this)
        tvWechatOptimizeRight?.setOnClickListener(this)


        rltParentExpandSpace = view.findViewById<View>(R.id.rlt_parent_expand_space) as RelativeLayout
        ivExpandSpaceIcon = view.findViewById<View>(R.id.img_expand_space_icon) as ImageView
        tvExpandSpaceTitle = view.findViewById<View>(R.id.tv_expand_space_title) as TextView
        tvExpandSpaceCopy = view.findViewById<View>(R.id.tv_expand_space_copy) as TextView
        ivExpandSpaceRight = view.findViewById<View>(R.id.img_expand_space_right) as ImageView
        tvExpandSpaceRight = view.findViewById<View>(R.id.tv_expand_space_right) as TextView

        rltParentExpandSpace?.setOnClickListener(this)
        ivExpandSpaceIcon?.setOnClickListener(this)
        tvExpandSpaceTitle?.setOnClickListener(this)
        tvExpandSpaceCopy?.setOnClickListener(this)
        ivExpandSpaceRight?.setOnClickListener(this)
        tvExpandSpaceRight?.setOnClickListener(this)


        rltParentAdPlugin = view.findViewById<View>(R.id.rlt_parent_ad_plugin) as RelativeLayout
        ivAdPluginIcon = view.findViewById<View>(R.id.img_ad_plugin_icon) as ImageView
        tvAdPluginTitle = view.findViewById<View>(R.id.tv_ad_plugin_title) as TextView
        tvAdPluginCopy = view.findViewById<View>(R.id.tv_ad_plugin_copy) as TextView
        ivAdPluginRight = view.findViewById<View>(R.id.img_ad_plugin_right) as ImageView
        tvAdPluginRight = view.findViewById<View>(R.id.tv_ad_plugin_right) as TextView

        rltParentAdPlugin?.setOnClickListener(this)
        ivAdPluginIcon?.setOnClickListener(this)
        tvAdPluginTitle?.setOnClickListener(this)
        tvAdPluginCopy?.setOnClickListener(this)
        ivAdPluginRight?.setOnClickListener(this)
        tvAdPluginRight?.setOnClickListener(this)

        // The big file and deep clean entries have only an icon and a title, so just those two
        // views are wired for each of them.
        ivBigFileIcon = view.findViewById<View>(R.id.img_big_file) as ImageView
        tvBigFileTitle = view.findViewById<View>(R.id.tv_big_file) as TextView
        ivBigFileIcon?.setOnClickListener(this)
        tvBigFileTitle?.setOnClickListener(this)

        ivDeepCleanIcon = view.findViewById<View>(R.id.img_deep_clean) as ImageView
        tvDeepCleanTitle = view.findViewById<View>(R.id.tv_deep_clean) as TextView
        ivDeepCleanIcon?.setOnClickListener(this)
        tvDeepCleanTitle?.setOnClickListener(this)
    }


    /**
     * A null view gives a null id, which matches no branch. Ids that are not listed also match
     * nothing. Because the when has no else, both cases do nothing at all.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.img_right_settings -> {
                // Any exception from reporting the event or starting the activity is swallowed. A
                // failed launch just leaves the user on this screen with no feedback.
                try {
                    // The event is reported before the Intent is built. It is therefore recorded
                    // even if starting the activity then fails.
                    EventReporter.report("report_personal_setting_click")
                    val intent = Intent(activity, SettingsActivity::class.java)
                    // With this flag, the system places SettingsActivity by task affinity instead
                    // of always stacking it on the current task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)
                } catch (e: Exception) {
                }
            }
            // Every target is the shared deep link prefix plus a target name and the same
            // need_unlock=true&notice_type=home_list suffix. Only the target name differs between
            // branches, so the prefix must end where that name is expected.
            R.id.img_head_gb,
            R.id.tv_smart_clean ->
                OpenUtils.openUrl(context, DeepLinkLauncher.deepLinkPrefix + "quick_clean&need_unlock=true&notice_type=home_list")

            // Example: tapping tv_full_clean_copy opens prefix +
            // "fragment_clean&need_unlock=true&notice_type=home_list". The row's view names and
            // its target name differ, so changing where a row leads means editing this string, not
            // the ids.
            R.id.rlt_parent_full_clean,
            R.id.img_full_clean_icon,
            R.id.tv_full_clean_title,
            R.id.tv_full_clean_copy,
            R.id.img_full_clean_right,
            R.id.tv_full_clean_right ->
                OpenUtils.openUrl(context, DeepLinkLauncher.deepLinkPrefix + "fragment_clean&need_unlock=true&notice_type=home_list")
            // The views named for the wechat optimize row open the wechat_clean target.
            R.id.rlt_parent_wechat_optimize,
            R.id.img_wechat_optimize_icon,
            R.id.tv_wechat_optimize_title,
            R.id.tv_wechat_optimize_copy,
            R.id.img_wechat_optimize_right,
            R.id.tv_wechat_optimize_right ->
                OpenUtils.openUrl(context, DeepLinkLauncher.deepLinkPrefix + "wechat_clean&need_unlock=true&notice_type=home_list")
            // The views named for the expand space row open the apk_list target, not a target
            // named after the row.
            R.id.rlt_parent_expand_space,
            R.id.img_expand_space_icon,
            R.id.tv_expand_space_title,
            R.id.tv_expand_space_copy,
            R.id.img_expand_space_right,
            R.id.tv_expand_space_right ->
                OpenUtils.openUrl(context, DeepLinkLauncher.deepLinkPrefix + "apk_list&need_unlock=true&notice_type=home_list")
            // All six views of the ad plugin row lead to the ad_clean target.
            R.id.rlt_parent_ad_plugin,
            R.id.img_ad_plugin_icon,
            R.id.tv_ad_plugin_title,
            R.id.tv_ad_plugin_copy,
            R.id.img_ad_plugin_right,
            R.id.tv_ad_plugin_right ->
                OpenUtils.openUrl(context, DeepLinkLauncher.deepLinkPrefix + "ad_clean&need_unlock=true&notice_type=home_list")

            // Only the big file icon and title are listed, matching the two views wired in
            // initView. Both open big_file_clean.
            R.id.img_big_file,
            R.id.tv_big_file ->
                OpenUtils.openUrl(context, DeepLinkLauncher.deepLinkPrefix + "big_file_clean&need_unlock=true&notice_type=home_list")
            // The deep clean icon and title open the rubbish_clean target. The target name again
            // differs from the view names.
            R.id.img_deep_clean,
            R.id.tv_deep_clean ->
                OpenUtils.openUrl(context, DeepLinkLauncher.deepLinkPrefix + "rubbish_clean&need_unlock=true&notice_type=home_list")
        }
    }


    /**
     * This is left empty. Nothing is loaded or refreshed when visibility changes, so the rows keep
     * the text and images the layout supplies.
     */
    override fun lazyLoad(isVisible: Boolean) {


    }

    /**
     * This only delegates to the base class. The view fields and their click listeners are left in
     * place.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }


}
