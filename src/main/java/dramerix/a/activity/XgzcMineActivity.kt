/*
 * Hosts MineFragment3 in activity_container with the top bar hidden and a status bar spacer at
 * least min_status_bar_height tall. Whether the fragment shows its setting entry comes from the
 * launching intent and is passed on through the fragment's arguments, while its back option is
 * always enabled.
 */
package dramerix.a.activity

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.Space
import android.yoctsxi.axkc.R
import app.fragment.MineFragment3
import app.utils.FragmentHelper
import dramerix.activity.BaseFinishIntentActivity
import com.blankj.utilcode.util.BarUtils

class XgzcMineActivity : BaseFinishIntentActivity() {

    companion object {
        /**
         * Serves both as the intent extra read in onCreate and as the argument key handed to
         * MineFragment3, so both sides must use this same name.
         */
        const val INTENT_EXTRA_SETTING_SHOW = "intent_extra_setting_show"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_container)
        
        // 设置状态栏高度
        val statusBarHolder = findViewById<Space>(R.id.status_bar_holder)
        val statusBarHeight = BarUtils.getStatusBarHeight()
        val minStatusBarHeight = resources.getDimensionPixelSize(R.dimen.min_status_bar_height)
        val finalHeight = statusBarHeight.coerceAtLeast(minStatusBarHeight)
        statusBarHolder.layoutParams.height = finalHeight
        
        // 隐藏顶部栏
        findViewById<RelativeLayout>(R.id.top_bar).visibility = View.GONE
        
        // 加载 MineFragment3，传入 intent extra
        val isShowSetting = intent.getBooleanExtra(INTENT_EXTRA_SETTING_SHOW, true)
        // An intent without the extra shows the setting, because the default read above is true.
        val mineFragment3 = MineFragment3().apply {
            arguments = Bundle().apply {
                putBoolean(INTENT_EXTRA_SETTING_SHOW, isShowSetting)
                putBoolean("intent_extra_back_show", true)
            }
        }
        FragmentHelper.getInstance().replaceFragment(
            this,
            R.id.fragment_container,
            mineFragment3
        )
    }
}
