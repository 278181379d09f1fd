/*
 * Shows a list of CommonCleanBean rows whose look follows each item's scan state. replaceItems
 * copies a new list into the adapter's own list and redraws all rows. RecyclerView then creates
 * holders from the item_recycle_game_power_inner layout and binds each row by position through
 * GamePowerViewHolder.bind, which sets the check image, the title and the state views.
 */
package cleaner.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.yoctsxi.axkc.R
import androidx.recyclerview.widget.RecyclerView
import com.obrinex.fraud.bean.CommonCleanBean

class GamePowerAdapter : RecyclerView.Adapter<GamePowerAdapter.GamePowerViewHolder>() {
    private val items = mutableListOf<CommonCleanBean>()

    inner class GamePowerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // Read once when the holder is created, so it keeps the check image from the freshly
        // inflated layout; bind puts it back on unchecked items after a recycled row has shown the
        // checked image.
        private val defaultCheckImage = itemView.findViewById<ImageView>(R.id.check_img).drawable
        fun bind(item: CommonCleanBean) {
            // Switches the check image for checked items; unchecked items get back the image the
            // row was inflated with.
            if(item.isCheck){
                itemView.findViewById<ImageView>(R.id.check_img).setImageResource(R.mipmap.ic_claear_wechat_state_end)
            } else {
                itemView.findViewById<ImageView>(R.id.check_img).setImageDrawable(defaultCheckImage)
            }
            itemView.findViewById<TextView>(R.id.title_tv).text=item.title
            /**
             * 3种状态随着扫描变化而变化
             * 0待扫描
             * 1扫描中
             * 2完成
             */
            when(item.curState){
                // States 0 and 1 draw the same way: check image hidden, progress bar shown, and
                // the state circle on the bg_eb3b23 background. A curState outside 0..2 matches no
                // branch, so a recycled row keeps the visibilities it had before.
                0->{
                    itemView.findViewById<ImageView>(R.id.check_img).visibility= View.INVISIBLE
                    itemView.findViewById<ProgressBar>(R.id.progress_bar).visibility=View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tv_scan_state).setBackgroundResource(R.drawable.bg_eb3b23_circle_shape)
                }
                1->{
                    itemView.findViewById<ImageView>(R.id.check_img).visibility= View.INVISIBLE
                    itemView.findViewById<ProgressBar>(R.id.progress_bar).visibility=View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tv_scan_state).setBackgroundResource(R.drawable.bg_eb3b23_circle_shape)
                }
                2-> {
                    itemView.findViewById<ImageView>(R.id.check_img).visibility = View.VISIBLE
                    itemView.findViewById<ProgressBar>(R.id.progress_bar).visibility = View.INVISIBLE
                    itemView.findViewById<TextView>(R.id.tv_scan_state).setBackgroundResource(R.drawable.card_scan_check_success_shape)
                }
            }

        }
    }

    override fun onBindViewHolder(holder: GamePowerViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GamePowerViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_recycle_game_power_inner, parent, false)
        return GamePowerViewHolder(view)
    }

    /**
     * The list is cleared before adding, so a null argument, which makes the !! throw, leaves the
     * adapter empty and no redraw is requested.
     */
    fun replaceItems(newItems: List<CommonCleanBean>?) {
        items.clear()
        items.addAll(newItems!!)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size
}
