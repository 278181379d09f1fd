/*
 * Shows a MineFragment in the font-size layout and passes along one boolean flag from the
 * launching intent. onCreate sizes the status-bar spacer and wires the back arrow to finish. It
 * then reads the flag, which defaults to true, and stores it in the fragment's arguments under the
 * same key before placing the fragment in the container.
 */
package dramerix.a.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.Space
import android.widget.TextView
import android.yoctsxi.axkc.R
import dramerix.activity.BaseFinishIntentActivity
import app.fragment.MineFragment
import app.utils.FragmentHelper
import com.blankj.utilcode.util.BarUtils

class DeviceStatusActivity : BaseFinishIntentActivity() {

    companion object {
        /**
         * The same key is used for the incoming intent extra and for the fragment argument.
         */
        const val INTENT_EXTRA_SETTING_SHOW = "intent_extra_setting_show"
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_font_size)
        val status_bar_holder = findViewById<Space>(R.id.status_bar_holder)
        val barHeight = Math.max(BarUtils.getStatusBarHeight(), resources.getDimensionPixelSize(R.dimen.min_status_bar_height))
        status_bar_holder.getLayoutParams().height = barHeight
        val title = findViewById<View>(R.id.tv_title) as TextView
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { onBackClick(it) }

        // A launch without this extra passes true to the fragment.
        val settingShow = intent.getBooleanExtra(INTENT_EXTRA_SETTING_SHOW, true)

        val mineFragment = MineFragment()
        val bundle = Bundle()
        bundle.putBoolean(INTENT_EXTRA_SETTING_SHOW, settingShow)
        // Arguments are attached before the fragment is added, so it can read them once created.
        mineFragment.arguments = bundle
        FragmentHelper.getInstance().replaceFragment(this, R.id.container, mineFragment)
    }

    private fun onBackClick(view: View) {
        finish()
    }
}
