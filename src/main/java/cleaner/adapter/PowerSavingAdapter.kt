/*
 * Shows CommonCleanBean rows with a title, a check icon and a progress bar, using its own row
 * layout and no scan-state icon. setItems replaces the owned list and triggers a full rebind.
 * onCreateViewHolder inflates a row, and onBindViewHolder passes the bean at the position to
 * PowerSavingViewHolder.bind. bind sets the check image and the title, and uses curState to choose
 * between the progress bar and the check icon.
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

class PowerSavingAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder?>() {
    private val items = ArrayList<CommonCleanBean>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return inflateItemView(parent, viewType)
    }
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItem(holder as PowerSavingViewHolder, position)
    }
    /**
     * Clears first and then copies, so a null list throws after the clear and before the notify.
     */
    fun setItems(list: List<CommonCleanBean>?) {
        items.clear()
        items.addAll(list!!)
        notifyDataSetChanged()
    }

    fun inflateItemView(parent: ViewGroup, viewType: Int): PowerSavingViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(
                R.layout.item_recycle_screen_power_saving_inner,
                parent,
                false
            )
        return PowerSavingViewHolder(view)
    }

    fun bindItem(holder: PowerSavingViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class PowerSavingViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        /**
         * Captured before the first bind, so it is the layout's own check_img image. It is put
         * back for unchecked beans so a recycled row drops an earlier checked image.
         */
        private val defaultCheckImg = itemView.findViewById<ImageView>(R.id.check_img).drawable
        fun bind(bean: CommonCleanBean) {
            if (bean.isCheck) {
                itemView.findViewById<ImageView>(R.id.check_img)
                    .setImageResource(R.mipmap.ic_claear_wechat_state_end)
            } else {
                itemView.findViewById<ImageView>(R.id.check_img)
                    .setImageDrawable(defaultCheckImg)
            }
            itemView.findViewById<TextView>(R.id.title_tv).setText(bean.title)
            // States 0 and 1 both show the progress bar and hide the check, and 2 does the
            // reverse. Any other value leaves visibility as the last bind set it.
            when (bean.curState) {
                0 -> {
                    itemView.findViewById<ImageView>(R.id.check_img).visibility =
                        View.INVISIBLE
                    itemView.findViewById<ProgressBar>(R.id.progress_bar)
                        .visibility = View.VISIBLE
                }

                1 -> {
                    itemView.findViewById<ImageView>(R.id.check_img).visibility =
                        View.INVISIBLE
                    itemView.findViewById<ProgressBar>(R.id.progress_bar)
                        .visibility = View.VISIBLE
                }

                2 -> {
                    itemView.findViewById<ImageView>(R.id.check_img).visibility =
                        View.VISIBLE
                    itemView.findViewById<ProgressBar>(R.id.progress_bar)
                        .visibility = View.INVISIBLE
                }
            }
        }
    }
}
