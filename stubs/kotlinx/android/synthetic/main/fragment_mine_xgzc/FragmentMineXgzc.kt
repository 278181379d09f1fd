// Stand-in for the Kotlin Android Extensions synthetic iv_back of layout fragment_mine_xgzc (the
// compiler plugin is gone from current Kotlin): the view looked up in the fragment's view.
package kotlinx.android.synthetic.main.fragment_mine_xgzc

import android.widget.ImageView
import android.yoctsxi.axkc.R
import androidx.fragment.app.Fragment

val Fragment.iv_back: ImageView?
    get() = view?.findViewById(R.id.iv_back)
