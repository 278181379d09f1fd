/*
 * Hosts the font-scale setting screen: onCreate inflates a container layout, places a
 * FontScaleFragment with its "is_paper" argument set to false into fragment_container, and
 * switches the status bar to light mode.
 */
package dramerix.a.activity

import android.os.Bundle
import android.yoctsxi.axkc.R
import dramerix.activity.BaseFinishIntentActivity
import app.fragment.FontScaleFragment
import app.utils.FragmentHelper
import com.blankj.utilcode.util.BarUtils

class LkdzbFontSettingActivity : BaseFinishIntentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_container2)
        val fragment = FontScaleFragment()
        val args = Bundle()
        args.putBoolean("is_paper", false)
        fragment.arguments = args
        FragmentHelper.getInstance().replaceFragment(
            this,
            R.id.fragment_container,
            fragment
        )
        BarUtils.setStatusBarLightMode(this, true)
    }
}
