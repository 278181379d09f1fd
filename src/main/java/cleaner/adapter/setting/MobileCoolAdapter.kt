/*
 * Supplies one grid section of a vlayout DelegateAdapter, showing app icons in rows of six, with
 * each icon pulsing and reporting a click event. setApps fills the owned list, and getItemCount
 * pads its size up to whole rows. onBindViewHolder hides the padding cells and, for real apps,
 * sets the icon, starts pulseView and attaches the click report. pulseAnimators ties each icon
 * view to its running animation, so a rebind replaces that animation instead of adding another.
 */
package cleaner.adapter.setting

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import java.util.WeakHashMap
import android.cleaner.app.R

import androidx.recyclerview.widget.RecyclerView

import com.obrinex.fraud.InitApp
import cleaner.data.AppItem

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.GridLayoutHelper
import com.obrinex.fraud.report.EventReporter
import com.obrinex.fraud.utils.DensityUtils

class MobileCoolAdapter(private val appMode: Boolean) : DelegateAdapter.Adapter<RecyclerView.ViewHolder>() {
    private val apps: MutableList<AppItem> = ArrayList()
    private val pulseAnimators = WeakHashMap<View, AnimatorSet>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_mobile_cool_app_layout, parent, false)
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemView = holder.itemView

        // Positions at or past apps.size are the padding cells added by getItemCount. They are
        // hidden rather than removed, so the grid keeps full rows.
        if (position >= apps.size) {
            itemView.visibility = View.GONE
        } else {
            itemView.visibility = View.VISIBLE

            val ivIcon = itemView.findViewById<ImageView>(R.id.ivIcon)
            ivIcon.setImageDrawable(apps[position].icon)
            pulseView(ivIcon)

            itemView.setOnClickListener {
                reportItemClick(this, it)
            }
        }
    }

    private fun reportItemClick(adapter: MobileCoolAdapter, v: View) {
        // When appMode is true the app click event is reported, otherwise the widget click event,
        // so exactly one event is sent per click.
        if (adapter.appMode) {
            EventReporter.report("report_mobile_cool_item_type_app_click")
            return
        }

        EventReporter.report("report_mobile_cool_item_type_widget_click");
    }

    // Pads the count up to full rows of six cells.
    override fun getItemCount(): Int {
        // For example, with 8 apps, 8 % 6 = 2, so 6 - 2 + 8 = 12 cells, of which 4 are hidden.
        // With 0 apps the count is 0.
        return if (apps.size % 6 == 0) {
            apps.size
        } else {
            6 - apps.size % 6 + apps.size
        }
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return GridLayoutHelper(6).also {
            val hGap = DensityUtils.dpToPx(InitApp.getInstance(), 2f)
            val vGap = DensityUtils.dpToPx(InitApp.getInstance(), 2f)

            // The outer margin is four times the 2dp gap, which gives 8dp on each side.
            it.setMargin(hGap * 4,
                vGap * 4,
                DensityUtils.dpToPx(InitApp.getInstance(), 2f) * 4,
                DensityUtils.dpToPx(InitApp.getInstance(), 2f) * 4)
            it.setVGap(vGap)
            it.setHGap(hGap)
        }
    }

    fun setApps(appList: List<AppItem>?) {
        // A null list is ignored, and the current apps stay shown.
        if (appList == null) {
            return
        }
        apps.clear()
        apps.addAll(appList)
        notifyDataSetChanged()
    }

    fun pulseView(view: View, duration: Long = 1000) {
        view.visibility = View.VISIBLE

        val animatorSet = AnimatorSet()

        val anX = ObjectAnimator.ofFloat(view, View.SCALE_X, 1.0f, 1.15f, 1f)
        val anY = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1.0f, 1.15f, 1f)

        anX.repeatCount = ValueAnimator.INFINITE
        anY.repeatCount = ValueAnimator.INFINITE

        animatorSet.duration = duration

        animatorSet.interpolator = DecelerateInterpolator()
        animatorSet.play(anX).with(anY)
        view.bringToFront()
        // put returns the animator stored earlier for this view, and cancelling it means a
        // recycled icon never runs two pulses. The weak keys let an entry go once its view is
        // collected.
        pulseAnimators.put(view, animatorSet)?.cancel()
        animatorSet.start()
    }
}
