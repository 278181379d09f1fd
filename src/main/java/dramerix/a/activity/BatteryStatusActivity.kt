/*
 * Shows a battery-status fragment in the same container layout and top bar as the charge screen.
 * onCreate sizes the status-bar spacer, shows the bar, wires the back arrow to finish, then places
 * the fragment.
 */
package dramerix.a.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Space
import android.yoctsxi.axkc.R
import dramerix.activity.BaseFinishIntentActivity
import app.fragment.BatteryStatusFragment
import app.utils.FragmentHelper
import com.blankj.utilcode.util.BarUtils

class BatteryStatusActivity : BaseFinishIntentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_container)
        val status_bar_holder = findViewById<Space>(R.id.status_bar_holder)
        val back_icon = findViewById<ImageView>(R.id.iv_back)
        val top_bar = findViewById<ViewGroup>(R.id.top_bar)
        // Uses the larger of the real status-bar height and the minimum dimension, so the spacer
        // keeps a fixed floor on devices that report less.
        val barHeight = Math.max(BarUtils.getStatusBarHeight(), resources.getDimensionPixelSize(R.dimen.min_status_bar_height))
        status_bar_holder.getLayoutParams().height = barHeight
        top_bar.setVisibility(View.VISIBLE)
        back_icon.setColorFilter(Color.BLACK)
        back_icon.setOnClickListener { onBackClick(it) }
        val fragment = BatteryStatusFragment.newInstance(false)
        // Must follow setContentView, because fragment_container exists only once the layout is
        // loaded.
        FragmentHelper.getInstance().replaceFragment(this, R.id.fragment_container, fragment)
    }

    private fun onBackClick(view: View) {
        finish()
    }
}
