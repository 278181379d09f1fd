/*
 * Hosts ToolsFragment2 in the shared activity_container layout, placing it in fragment_container
 * once a spacer at the top has been sized for the status bar.
 */
package dramerix.a.activity

import android.os.Bundle
import android.widget.Space
import android.yoctsxi.axkc.R
import app.fragment.ToolsFragment2
import app.utils.FragmentHelper
import dramerix.activity.BaseFinishIntentActivity
import com.blankj.utilcode.util.BarUtils

class WpgjxActivity : BaseFinishIntentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_container)
        
        // 设置状态栏高度
        val statusBarHolder = findViewById<Space>(R.id.status_bar_holder)
        val statusBarHeight = BarUtils.getStatusBarHeight()
        val minStatusBarHeight = resources.getDimensionPixelSize(R.dimen.min_status_bar_height)
        // The spacer never drops below min_status_bar_height: a 0 px status bar height with a 72
        // px minimum gives 72.
        val finalHeight = Math.max(statusBarHeight, minStatusBarHeight)
        statusBarHolder.layoutParams.height = finalHeight
        
        // 直接加载 ToolsFragment2
        val toolsFragment2 = ToolsFragment2()
        FragmentHelper.getInstance().replaceFragment(
            this,
            R.id.fragment_container,
            toolsFragment2
        )
    }
}
