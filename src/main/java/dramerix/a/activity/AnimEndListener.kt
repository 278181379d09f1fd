/*
 * Drives the item-by-item scan list in GamePowerActivity. When one item's animator ends, this
 * marks that item done (state 2) and may scroll the list one row further. It then advances the
 * activity's index and starts the next item.
 */
package dramerix.a.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.yoctsxi.axkc.R

import com.obrinex.fraud.bean.CommonCleanBean
import com.obrinex.fraud.widget.NoTouchRecyclerview

class AnimEndListener(
    private val data: CommonCleanBean,
    private val activity: GamePowerActivity
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        data.curState = 2
        activity.adapter.notifyItemChanged(activity.currentIndex)
        var position: Int =
            activity.layoutManager.findLastVisibleItemPosition()
        // The scroll is skipped for the first item, and also when the last visible row is already
        // the final one.
        if (activity.currentIndex > 0 && position < activity.adapter.itemCount - 1) {
            position += 1
            activity.findViewById<NoTouchRecyclerview>(R.id.recycler_view)
                ?.smoothScrollToPosition(position)
        }
        activity.currentIndex++
        activity.animateNextItem()
    }
}
