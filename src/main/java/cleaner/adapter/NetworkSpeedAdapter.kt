/*
 * Binds CommonCleanBean items to rows of the item_recycle_network_speed_accelerate layout and
 * shows one indicator per item for its scan state. replaceItems swaps in a copy of the new list
 * and redraws every row. Each holder looks up its views once, and bind then only toggles their
 * visibility from curState.
 */
package cleaner.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.yoctsxi.axkc.R
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.hjq.shape.view.ShapeTextView
import com.obrinex.fraud.bean.CommonCleanBean

class NetworkSpeedAdapter :
    RecyclerView.Adapter<NetworkSpeedAdapter.NetworkSpeedViewHolder>() {
    private val items = mutableListOf<CommonCleanBean>()

    inner class NetworkSpeedViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // The !! makes holder creation throw at once if the layout lacks any of these ids, rather
        // than failing later in bind.
        private val container: ConstraintLayout = itemView.findViewById(R.id.container)!!
        private val titleView: TextView = itemView.findViewById(R.id.title_tv)!!
        private val checkImage: ImageView = itemView.findViewById(R.id.check_img)!!
        private val progressBar: ProgressBar = itemView.findViewById(R.id.progress_bar)!!
        private val stateTv: TextView = itemView.findViewById(R.id.tv_scan_state)!!
        private val redPointTv: ShapeTextView = itemView.findViewById(R.id.shape_tv_red_point)!!
        private var currentItem: CommonCleanBean? = null
        fun bind(item: CommonCleanBean?) {
            currentItem = item
            titleView.text = currentItem?.title
            // Exactly one of red point (0), progress bar (1) or check image (2) ends up visible,
            // and the state text stays hidden in all three. A null item or a state outside 0..2
            // matches no branch and leaves visibility as the recycled row had it.
            when(currentItem?.curState){
                0->{
                    checkImage.visibility = View.INVISIBLE
                    stateTv.visibility = View.INVISIBLE
                    progressBar.visibility = View.INVISIBLE
                    redPointTv.visibility = View.VISIBLE
                }
                1->{
                    checkImage.visibility = View.INVISIBLE
                    redPointTv.visibility = View.INVISIBLE
                    stateTv.visibility = View.INVISIBLE
                    progressBar.visibility = View.VISIBLE
                }
                2->{
                    checkImage.visibility = View.VISIBLE
                    stateTv.visibility = View.INVISIBLE
                    progressBar.visibility = View.INVISIBLE
                    redPointTv.visibility = View.INVISIBLE
                }
            }
        }
    }

    override fun onBindViewHolder(holder: NetworkSpeedViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NetworkSpeedViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_recycle_network_speed_accelerate, parent, false)
        return NetworkSpeedViewHolder(view)
    }

    /**
     * Clears first, so a null list throws at the !! after the old items are gone and before any
     * redraw.
     */
    fun replaceItems(newItems: List<CommonCleanBean>?) {
        items.clear()
        items.addAll(newItems!!)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size
}
