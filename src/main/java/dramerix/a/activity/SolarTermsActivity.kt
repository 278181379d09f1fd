/*
 * Builds a container screen whose top bar is shown with a white title and white back icon over the
 * color_F1612B background, and tints the status bar with that same color. The status-bar
 * placeholder is sized, and then a SolarTermsIconFragment is placed into the container. Tapping
 * the back icon finishes the activity.
 */
package dramerix.a.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Space
import android.widget.TextView
import android.yoctsxi.axkc.R
import app.fragment.SolarTermsIconFragment
import app.utils.FragmentHelper
import dramerix.activity.BaseFinishIntentActivity
import com.blankj.utilcode.util.BarUtils

class SolarTermsActivity: BaseFinishIntentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_container)
        val topBar = findViewById<ViewGroup>(R.id.top_bar)
        val title = findViewById<TextView>(R.id.tv_title)
        val backButton = findViewById<ImageView>(R.id.iv_back)
        val holder = findViewById<Space>(R.id.status_bar_holder)
        topBar.visibility = View.VISIBLE
        topBar.setBackgroundColor(topBar.resources.getColor(R.color.color_F1612B))
        title.setTextColor(Color.WHITE)
        title.text = "节气"

        // The color filter tints the back icon white to match the title text on the colored bar.
        backButton.setColorFilter(Color.WHITE)
        backButton.setOnClickListener {
            finish()
        }

        BarUtils.setStatusBarColor(this,resources.getColor(R.color.color_F1612B))

        // Takes the larger of the reported status bar height and the min_status_bar_height
        // dimension, so a reported 0 still leaves the minimum space; e.g. 63 px against a 72 px
        // minimum gives 72.
        val holderHeight: Int = Math.max(
            BarUtils.getStatusBarHeight(),
            resources.getDimensionPixelSize(R.dimen.min_status_bar_height)
        )
        // The height is set in onCreate, before the first layout pass, so it takes effect when the
        // view is first measured.
        holder.layoutParams.height = holderHeight

        val solarTermsIconFragment = SolarTermsIconFragment()
        FragmentHelper.getInstance().replaceFragment(this, R.id.fragment_container,solarTermsIconFragment)
    }
}
