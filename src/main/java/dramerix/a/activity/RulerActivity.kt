/*
 * Displays a ruler. After the layout is inflated, it reads the display's pixel width, height and
 * metrics and adds a DrawRuler view built from them into the content container.
 */
package dramerix.a.activity

import android.os.Bundle
import android.util.DisplayMetrics
import android.yoctsxi.axkc.R
import androidx.constraintlayout.widget.ConstraintLayout
import dramerix.activity.BaseFinishIntentActivity
import dramerix.view.DrawRuler

/**
 * 测量长度
 */
class RulerActivity : BaseFinishIntentActivity (){

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before findViewById, or the content container is not there to be found.
        setContentView(R.layout.activity_ruler)
        findViewById<ConstraintLayout>(R.id.content).let { it1 ->
            val dm = DisplayMetrics()
            //获取屏幕尺寸
            windowManager.defaultDisplay.getMetrics(dm)
            it1.addView(DrawRuler(this, dm.widthPixels, dm.heightPixels, dm))
        }
    }

}
