/*
 * Shows a font-scale fragment under a visible top bar titled "调节字体" with a back arrow that
 * finishes the activity. The status bar is coloured white, and unlike the other container screens
 * no status-bar spacer is sized here.
 */
package dramerix.a.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.yoctsxi.axkc.R
import dramerix.activity.BaseFinishIntentActivity
import app.fragment.FontScaleFragment2
import app.marker.AdMarker
import app.utils.FragmentHelper
import com.blankj.utilcode.util.BarUtils

class FontSizeActivity : BaseFinishIntentActivity(), AdMarker {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_font_size)
        findViewById<View>(R.id.top_bar).setVisibility(View.VISIBLE)
        val title = findViewById<TextView>(R.id.tv_title)
        title.setText("调节字体")
        val back_icon = findViewById<ImageView>(R.id.iv_back)
        back_icon.setOnClickListener { onBackClick(it) }
        BarUtils.setStatusBarColor(this, resources.getColor(R.color.white))
        val fragment = FontScaleFragment2()
        // The fragment goes into the layout's container view, which exists once setContentView has
        // run.
        FragmentHelper.getInstance().replaceFragment(this, R.id.container, fragment)
    }

    private fun onBackClick(view: View) {
        finish()
    }
}
