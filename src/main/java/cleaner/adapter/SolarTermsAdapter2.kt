/*
 * Shows a fixed list of SolarTermsBean entries, each as a row with an image, a title and a date.
 * The list is handed in once through the constructor and used as given, with no setter or notify,
 * so getItemCount and bindItem both read that same list. onBindViewHolder casts the holder and
 * passes the bean at the position to SolarTermsViewHolder.bind.
 */
package cleaner.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.cleaner.app.R

import androidx.recyclerview.widget.RecyclerView

import com.dalrevex.clearmaster.bean.SolarTermsBean

class SolarTermsAdapter2(val context: Context, private val items: List<SolarTermsBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder?>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return inflateItemView(parent, viewType)
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItem(holder as SolarTermsViewHolder, position)
    }

    fun inflateItemView(parent: ViewGroup, viewType: Int): SolarTermsViewHolder {
        // Inflates with the context given to the constructor rather than the parent's context.
        val view: View = LayoutInflater.from(context)
            .inflate(R.layout.item_recycle_solar_terms2,
                parent, false)
        return SolarTermsViewHolder(view)
    }

    fun bindItem(holder: SolarTermsViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Looks up its three views once at construction, so bind only assigns values.
     */
    class SolarTermsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val icon: ImageView = itemView.findViewById(R.id.iv_image)
        private val title: TextView = itemView.findViewById(R.id.tv_title)
        private val date: TextView = itemView.findViewById(R.id.tv_date)
        fun bind(bean: SolarTermsBean?) {
            // A null bean leaves the row as the previous bind left it.
            bean?.let {
                icon.setImageResource(it.resId)
                title.text = it.title
                date.text = it.date
            }
        }
    }
}
