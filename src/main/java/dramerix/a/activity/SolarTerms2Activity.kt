/*
 * Hosts a SolarTermsFragment in the container layout with its is_paper argument set to false, then
 * turns off light status-bar mode once the fragment is placed.
 */
package dramerix.a.activity

import android.os.Bundle
import android.yoctsxi.axkc.R
import app.fragment.SolarTermsFragment
import app.utils.FragmentHelper
import dramerix.activity.BaseFinishIntentActivity
import com.blankj.utilcode.util.BarUtils

class SolarTerms2Activity: BaseFinishIntentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_container2)
        val solarTermsFragment = SolarTermsFragment()
        // The arguments bundle is attached before FragmentHelper receives the fragment, so the
        // fragment can read is_paper when it is created.
        solarTermsFragment.arguments = Bundle().apply { putBoolean("is_paper", false) }
        FragmentHelper.getInstance().replaceFragment(this, R.id.fragment_container,solarTermsFragment)

        BarUtils.setStatusBarLightMode(this, false)
    }
}
