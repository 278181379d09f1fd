/*
 * Shows the "mine" page by choosing one fragment variant from AppConfig flags and placing it in
 * the layout's fragment container. onCreate first sizes the status-bar spacer, then styles the
 * status bar, then picks the fragment. Every flag is compared with 66, and in each if/else chain
 * the first match wins.
 */
package dramerix.a.activity

import android.os.Bundle
import android.widget.Space
import android.yoctsxi.axkc.R
import androidx.fragment.app.Fragment
import dramerix.a.activity.detail.MyFragment2
import dramerix.activity.BaseFinishIntentActivity
import app.fragment.DcgjMyFragment
import app.fragment.KbqlMyFragment
import app.fragment.MineFragment
import app.fragment.MineFragment2
import app.fragment.WifiMyFragment
import app.utils.FragmentHelper
import com.blankj.utilcode.util.BarUtils
import com.obrinex.fraud.utils.AppConfig

class MineActivity : BaseFinishIntentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mine)
        var statusBar: Space? = findViewById(R.id.status_bar_holder)
        // The spacer is never shorter than min_status_bar_height, so a reported status bar height
        // of 0 still leaves that top gap.
        statusBar!!.layoutParams.height = Math.max(BarUtils.getStatusBarHeight(),
                resources.getDimensionPixelSize(R.dimen.min_status_bar_height))
        // the config code equal to 66 selects the status bar style and page variant
        if (AppConfig.CODE_53 == 66 || AppConfig.CODE_73 == 66) {
            BarUtils.setStatusBarColor(this, resources.getColor(R.color.color_home_statusBar_cleaned))
            BarUtils.setStatusBarLightMode(this, true)
        } else {
            BarUtils.setStatusBarColor(this, resources.getColor(R.color.color_my_statusBar))
            BarUtils.setStatusBarLightMode(this, resources.getBoolean(R.bool.my_page_statusBar_light_mode))
        }
        var myFragment: Fragment
        // Branch order sets priority: if both CODE_36 and CODE_53 equal 66, WifiMyFragment is
        // shown even though the status bar above got the cleaned style; with no match,
        // app.fragment.MyFragment is used.
        if (AppConfig.CODE_36 == 66 ||
                AppConfig.CODE_69 == 66)
            myFragment = WifiMyFragment()
        else if (AppConfig.CODE_41 == 66)
            myFragment = DcgjMyFragment()
        else if (AppConfig.CODE_37 == 66)
            myFragment = KbqlMyFragment()
        else if (AppConfig.CODE_40 == 66)
            myFragment = MyFragment2()
        else if (AppConfig.CODE_53 == 66 ||
                AppConfig.CODE_73 == 66)
            myFragment = MineFragment()
        else if (AppConfig.CODE_55 == 66)
            myFragment = MineFragment2()
        else
            myFragment = app.fragment.MyFragment()
        FragmentHelper.getInstance().replaceFragment(this, R.id.fragment_container, myFragment)
    }
}
