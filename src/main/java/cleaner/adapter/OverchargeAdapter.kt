/*
 * Shows a list of CommonCleanBean rows in a RecyclerView, each with a title, a check icon and a
 * progress bar. setItems copies the caller's list into the adapter's own list and asks for a full
 * rebind. onCreateViewHolder inflates one row through inflateItemView, and onBindViewHolder passes
 * that row and its bean to OverchargeViewHolder.bind. bind sets the check image and the title, and
 * uses curState to choose whether the check icon or the progress bar is shown.
 */
package cleaner.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.cleaner.app.R

import androidx.recyclerview.widget.RecyclerView

import com.obrinex.fraud.bean.CommonCleanBean

class OverchargeAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder?>() {

    /**
     * The adapter's own copy of the rows, changed only by setItems, so later edits to the caller's
     * list do not reach the adapter.
     */
    private val items = ArrayList<CommonCleanBean>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return inflateItemView(parent, viewType);
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItem(holder as OverchargeViewHolder, position)
    }
    fun setItems(list: List<CommonCleanBean>?) {
        items.clear()
        // A null list throws here, after the clear, so the old rows are already gone and no notify
        // follows.
        items.addAll(list!!)
        notifyDataSetChanged()
    }

    fun inflateItemView(parent: ViewGroup, viewType: Int): OverchargeViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(
                R.layout.item_recycle_overcharge_protection_inner,
                parent,
                false
            )
        return OverchargeViewHolder(view)
    }

    fun bindItem(holder: OverchargeViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class OverchargeViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        /**
         * Read once when the holder is built, before any bind, so it is the image the layout
         * itself gives check_img. Unchecked rows put it back, because a recycled row may still
         * show the checked image.
         */
        private val defaultCheckDrawable =
            itemView.findViewById<ImageView>(R.id.check_img).drawable

        fun bind(bean: CommonCleanBean) {
            if (bean.isCheck) {
                itemView.findViewById<ImageView>(R.id.check_img)
                    .setImageResource(R.mipmap.ic_claear_wechat_state_end)
            } else {
                itemView.findViewById<ImageView>(R.id.check_img)
                    .setImageDrawable(defaultCheckDrawable)
            }
            itemView.findViewById<TextView>(R.id.title_tv).setText(bean.title)
            // States 0 and 1 are drawn the same way, with the progress bar shown and the check
            // hidden, and 2 swaps them. Any other value changes neither, so the row keeps whatever
            // a previous bind left.
            when (bean.curState) {
                0 -> {
                    itemView.findViewById<ImageView>(R.id.check_img).visibility =
                        View.INVISIBLE
                    itemView.findViewById<ProgressBar>(R.id.progress_bar)
                        .visibility = View.VISIBLE
                    itemView.findViewById<ImageView>(R.id.iv_scan_state).setImageResource(R.drawable.ic_item_overcharege_protection)
                }
                1 -> {
                    itemView.findViewById<ImageView>(R.id.check_img).visibility =
                        View.INVISIBLE
                    itemView.findViewById<ProgressBar>(R.id.progress_bar)
                        .visibility = View.VISIBLE
                    itemView.findViewById<ImageView>(R.id.iv_scan_state).setImageResource(R.drawable.ic_item_overcharege_protection)
                }
                2 -> {
                    itemView.findViewById<ImageView>(R.id.check_img).visibility =
                        View.VISIBLE
                    itemView.findViewById<ProgressBar>(R.id.progress_bar)
                        .visibility = View.INVISIBLE
                    itemView.findViewById<ImageView>(R.id.iv_scan_state).setImageResource(R.drawable.ic_item_overcharege_protection)
                }
            }
        }

    }
}
