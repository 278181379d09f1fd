package app.fragment

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.yoctsxi.axkc.R

import dramerix.a.activity.detail.SettingsActivity
import dramerix.feed.fragment.BaseFragment
import app.utils.DeepLinkLauncher

import com.obrinex.fraud.report.EventReporter
import com.obrinex.fraud.utils.OpenUtils
import com.obrinex.fraud.widget.AnimButton

class TodayCleanFragment : BaseFragment() {


    override fun getLayoutId(): Int {
        return R.layout.fragment_today_clean
    }

    override fun initView(view: View) {
        (view.findViewById<View>(R.id.img_right_settings) as ImageView).setOnClickListener {
            try {
                EventReporter.report("report_personal_setting_click")
                val intent = Intent(activity, SettingsActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            } catch (ignored: Exception) {
            }
        }
        (view.findViewById<View>(R.id.tv_execute) as AnimButton).setOnClickListener {
            OpenUtils.openUrl(
                context,
                DeepLinkLauncher.deepLinkPrefix + "quick_clean&need_unlock=true&notice_type=home_list"
            )
        }
        (view.findViewById<View>(R.id.rlt_parent_deep_clean) as RelativeLayout).setOnClickListener {
            OpenUtils.openUrl(
                context,
                DeepLinkLauncher.deepLinkPrefix + "device_cooling&need_unlock=true&notice_type=home_list"
            )
        }
        (view.findViewById<View>(R.id.rlt_parent_malice_soft) as RelativeLayout).setOnClickListener {
            OpenUtils.openUrl(
                context,
                DeepLinkLauncher.deepLinkPrefix + "malware_clean&need_unlock=true&notice_type=home_list"
            )
        }
        (view.findViewById<View>(R.id.rlt_parent_deep_space) as RelativeLayout).setOnClickListener {
            OpenUtils.openUrl(
                context,
                DeepLinkLauncher.deepLinkPrefix + "rubbish_clean&need_unlock=true&notice_type=home_list"
            )
        }
        (view.findViewById<View>(R.id.rlt_parent_ad_clear) as RelativeLayout).setOnClickListener {
            OpenUtils.openUrl(
                context,
                DeepLinkLauncher.deepLinkPrefix + "ad_clean&need_unlock=true&notice_type=home_list"
            )
        }
        (view.findViewById<View>(R.id.rlt_parent_prevent_fraud) as RelativeLayout).setOnClickListener {
            OpenUtils.openUrl(
                context,
                DeepLinkLauncher.deepLinkPrefix + "fraud_prevention_clean&need_unlock=true&notice_type=home_list"
            )
        }
    }

    var viewCache = mutableMapOf<Int, View>()

    fun clearViewCache() = viewCache.clear()

    override fun lazyLoad(firstLoad: Boolean) {

    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
