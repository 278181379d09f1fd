/*
 * Shows a list of drawable resource ids given at construction, one image per row. Rows inflate
 * item_recycle_solar_terms with the constructor's context, and the row count is that list's size.
 */
package cleaner.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.yoctsxi.axkc.R
import androidx.recyclerview.widget.RecyclerView

class SolarTermsAdapter(val context: Context, private val solarTerms: List<Int>) :
    RecyclerView.Adapter<SolarTermsAdapter.SolarTermViewHolder>() {

    override fun onBindViewHolder(holder: SolarTermViewHolder, position: Int) {
        // The list is held as passed, so any later change to it appears only after the caller
        // notifies the adapter.
        val resId = solarTerms[position]
        holder.image.setImageResource(resId)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SolarTermViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_recycle_solar_terms, parent, false)
        return SolarTermViewHolder(view)
    }

    override fun getItemCount(): Int = solarTerms.size

    class SolarTermViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image: ImageView = itemView.findViewById(R.id.image)
    }
}
