// Stand-in for the Kotlin Android Extensions synthetics of layout
// activity_network_speed_accelerate_layout (the compiler plugin is gone from current Kotlin): each
// view of the layout, looked up by id on the activity.
package kotlinx.android.synthetic.main.activity_network_speed_accelerate_layout

import android.app.Activity
import android.view.ViewGroup
import android.widget.ImageView
import android.yoctsxi.axkc.R
import androidx.recyclerview.widget.RecyclerView
import com.hjq.shape.view.ShapeTextView
import org.libpag.PAGView

val Activity.anim_speed_view: PAGView?
    get() = findViewById(R.id.anim_speed_view)

val Activity.recycler_view: RecyclerView?
    get() = findViewById(R.id.recycler_view)

val Activity.banner_ad_container: ViewGroup?
    get() = findViewById(R.id.banner_ad_container)

val Activity.iv_back_network_speed_measure: ImageView?
    get() = findViewById(R.id.iv_back_network_speed_measure)

val Activity.view_head_bg: ShapeTextView?
    get() = findViewById(R.id.view_head_bg)
