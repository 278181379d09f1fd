/*
 * Shows one fragment chosen by a type string sent in the launching intent: startActivity packs the
 * type and title as extras, then onCreate sizes the status bar spacer, reads the type back and
 * hands the matching fragment to FragmentHelper for the container view.
 */
package dramerix.a.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Space
import android.yoctsxi.axkc.R

import androidx.fragment.app.Fragment

import dramerix.activity.BaseFinishIntentActivity
import app.fragment.BatteryChargeFragment
import app.fragment.BatteryStatusFragment
import app.utils.FragmentHelper

import com.blankj.utilcode.util.BarUtils

class FragmentContainerActivity : BaseFinishIntentActivity() {

    companion object {
        const val INTENT_EXTRA_CONTENT_TYPE = "fragment_type"
        const val INTENT_EXTRA_CONTENT_TILE = "title"

        fun startActivity(context: Context, fragmentType: String, title: String) {
            val intent = Intent(context, FragmentContainerActivity::class.java).apply {
                // NEW_TASK allows callers to launch this from a non-activity context.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                putExtra(INTENT_EXTRA_CONTENT_TYPE, fragmentType)
                putExtra(INTENT_EXTRA_CONTENT_TILE, title)
            }
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_container)

        // Adjust status bar height
        val statusBarSpace = findViewById<View>(R.id.status_bar_holder) as Space
        // Takes the larger value, so a reported height below the minimum dimension, such as 0,
        // still leaves the minimum gap.
        val statusBarHeight = Math.max(
            BarUtils.getStatusBarHeight(),
            resources.getDimensionPixelSize(R.dimen.min_status_bar_height)
        )
        statusBarSpace.layoutParams.height = statusBarHeight

        // Launching without the type extra throws here.
        val contentType = intent.getStringExtra(INTENT_EXTRA_CONTENT_TYPE)!!
        val title = intent.getStringExtra(INTENT_EXTRA_CONTENT_TILE)

        val fragment = createFragment(contentType)
        FragmentHelper.getInstance().replaceFragment(this, R.id.fragment_container, fragment)
    }

    /**
     * Only the exact strings battery_status and battery_charge map to real screens; any other
     * value yields a blank Fragment rather than an error.
     */
    private fun createFragment(contentType: String): Fragment{
        return if(contentType == "battery_status") {
            BatteryStatusFragment()
        } else if(contentType == "battery_charge") {
            BatteryChargeFragment()
        } else {
            Fragment()
        }

    }
}
