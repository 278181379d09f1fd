/*
 * Builds a menu of eight tool entries plus a settings icon. Tapping the icon starts the settings
 * screen directly. Tapping an entry builds a deep link and hands it to OpenUtils.openUrl. initView
 * wires every click listener once, and the handlers keep no state, so the fragment only maps views
 * to targets.
 */
package app.fragment

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.yoctsxi.axkc.R
import dramerix.feed.fragment.BaseFragment
import dramerix.a.activity.detail.SettingsActivity
import app.utils.DeepLinkLauncher
import com.obrinex.fraud.report.EventReporter
import com.obrinex.fraud.utils.OpenUtils

class CleanSpeedFragment : BaseFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_manager_clean_speed
    }

    /**
     * Each view is looked up by id and bound to a handler. If an id is missing, findViewById
     * returns null and the following call throws, so the layout must contain all nine views.
     */
    override fun initView(view: View) {

        view.findViewById<ImageView>(R.id.img_right_settings).setOnClickListener{ openSettings(it) }
        view.findViewById<RelativeLayout>(R.id.rlt_parent_garbage_clean).setOnClickListener{ openObvaLio(it) }
        view.findViewById<RelativeLayout>(R.id.rlt_parent_smart_speed).setOnClickListener{ openSmartSpeed(it) }
        view.findViewById<RelativeLayout>(R.id.rlt_parent_cpu_cool).setOnClickListener{ openCpuCool(it) }
        view.findViewById<RelativeLayout>(R.id.rlt_parent_scrap_clean).setOnClickListener{ openScrapClean(it) }
        view.findViewById<RelativeLayout>(R.id.rlt_parent_net_speed).setOnClickListener{ openNetSpeed(it) }
        view.findViewById<RelativeLayout>(R.id.rlt_parent_battery_healthy).setOnClickListener{ openBatteryHealth(it) }
        view.findViewById<RelativeLayout>(R.id.rlt_parent_big_file).setOnClickListener{ openBigFileClean(it) }
        view.findViewById<RelativeLayout>(R.id.rlt_parent_install_package).setOnClickListener{ openInstallPackage(it) }

    }

    /**
     * No-op: everything is bound in initView, so becoming visible again refreshes nothing.
     */
    override fun lazyLoad(visible: Boolean) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun openSettings(v: View?){
        // Any failure while starting the screen is swallowed, so a tap may do nothing. The click
        // event is reported before the launch and counts even when the launch fails.
        try {
            EventReporter.report("report_personal_setting_click")
            var intent = Intent(activity, SettingsActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        } catch (e: Exception) {
        }
    }

    /**
     * Each entry joins the shared DeepLinkLauncher.deepLinkPrefix with its own first segment and
     * the same need_unlock and notice_type parameters. Only that segment differs between the eight
     * handlers, so a new entry should copy this form. The context is passed as is and may be null
     * if the fragment is detached.
     */
    private fun openObvaLio(v: View?){
        OpenUtils.openUrl(context,
            DeepLinkLauncher.deepLinkPrefix + "quick_clean&need_unlock=true&notice_type=home_list")
    }

    private fun openSmartSpeed(v: View?){
        OpenUtils.openUrl(context,
            DeepLinkLauncher.deepLinkPrefix + "memory_speed&need_unlock=true&notice_type=home_list")
    }

    private fun openCpuCool(v: View?){
        OpenUtils.openUrl(context,
            DeepLinkLauncher.deepLinkPrefix + "device_cooling&need_unlock=true&notice_type=home_list")
    }

    private fun openScrapClean(v: View?){
        OpenUtils.openUrl(context,
            DeepLinkLauncher.deepLinkPrefix + "fragment_clean&need_unlock=true&notice_type=home_list")
    }

    private fun openNetSpeed(v: View?){
        OpenUtils.openUrl(context,
            DeepLinkLauncher.deepLinkPrefix + "network_accelerate&need_unlock=true&notice_type=home_list")
    }

    private fun openBatteryHealth(v: View?){
        OpenUtils.openUrl(context,
            DeepLinkLauncher.deepLinkPrefix + "battery_protect&need_unlock=true&notice_type=home_list")
    }

    private fun openBigFileClean(v: View?){
        OpenUtils.openUrl(context,
            DeepLinkLauncher.deepLinkPrefix + "big_file_clean&need_unlock=true&notice_type=home_list")
    }

    private fun openInstallPackage(v: View?){
        OpenUtils.openUrl(context,
            DeepLinkLauncher.deepLinkPrefix + "apk_list&need_unlock=true&notice_type=home_list")
    }
}
