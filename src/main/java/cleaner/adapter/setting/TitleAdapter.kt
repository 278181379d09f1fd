/*
 * Supplies a single-cell header section of a vlayout DelegateAdapter that shows one line of text.
 * The text lives in TitleModel and starts as "...". setTitle replaces it and asks for a rebind,
 * and onBindViewHolder then writes the new text into tv_run_widget_number.
 */
package cleaner.adapter.setting

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.cleaner.app.R

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.SingleLayoutHelper

class TitleAdapter : DelegateAdapter.Adapter<RecyclerView.ViewHolder>() {
    private val titleModel = TitleModel()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_mobile_cool_title_layout, parent, false)
        return TitleViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.tv_run_widget_number).text = titleModel.title
    }

    override fun getItemCount(): Int {
        // The count is always one cell, even before setTitle is called, so the placeholder text
        // shows until then.
        return 1
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return SingleLayoutHelper()
    }

    fun setTitle(title: String) {
        titleModel.title = title
        notifyDataSetChanged()
    }

    class TitleViewHolder(view: View) : RecyclerView.ViewHolder(view)

    class TitleModel {
        var title = "..."
    }
}
