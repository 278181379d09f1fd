package cleaner.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import android.yoctsxi.axkc.R
import androidx.recyclerview.widget.RecyclerView
import cleaner.data.FirstGarbageInfo
import cleaner.data.SecondGarbageInfo
import cleaner.data.ThirdGarbageInfo
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dalrevex.clearmaster.utils.DbFileUtils
import java.io.File
import java.util.Collections
import java.util.IdentityHashMap

/**
 * Junk list of the garbage clean page. data holds the group rows (FirstGarbageInfo); a tap on a
 * group or an app row opens its children (SecondGarbageInfo, then ThirdGarbageInfo). The check
 * box of a row ticks or unticks it with all its children, keeps isChecked, isAllChecked and
 * selectSize of the rows above in step, and reports the new selected total to the listener.
 */
class ObvaLioAdapter(private val context: Context, val data: MutableList<MultiItemEntity>) :
    RecyclerView.Adapter<ObvaLioAdapter.Holder>() {

    interface ItemActionListener {
        fun sizeChanged(size: Long)
    }

    private var listener: ItemActionListener? = null
    private val expanded: MutableSet<Any> = Collections.newSetFromMap(IdentityHashMap())
    private val rows = ArrayList<MultiItemEntity>()
    private val parents = IdentityHashMap<Any, MultiItemEntity>()

    fun setItemActionListener(listener: ItemActionListener?) {
        this.listener = listener
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.tv_item_title)
        val size: TextView = view.findViewById(R.id.tv_item_size)
        val check: CheckBox = view.findViewById(R.id.cb_item_check)
    }

    private fun buildRows() {
        rows.clear()
        parents.clear()
        for (item in data) {
            rows.add(item)
            if (item is FirstGarbageInfo && expanded.contains(item)) {
                for (second in item.subItems ?: emptyList<SecondGarbageInfo>()) {
                    rows.add(second)
                    parents[second] = item
                    if (expanded.contains(second)) {
                        for (third in second.subGarbages) {
                            rows.add(third)
                            parents[third] = second
                        }
                    }
                }
            }
        }
    }

    override fun getItemCount(): Int {
        buildRows()
        return rows.size
    }

    override fun getItemViewType(position: Int): Int = rows[position].itemType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_garbage_clean, parent, false)
        val density = context.resources.displayMetrics.density
        view.setPaddingRelative(((16 + 24 * viewType) * density).toInt(), view.paddingTop, view.paddingEnd, view.paddingBottom)
        return Holder(view)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = rows[position]
        holder.check.setOnCheckedChangeListener(null)
        when (item) {
            is FirstGarbageInfo -> {
                holder.title.text = item.title
                holder.size.text = if (item.isLoading) context.getString(R.string.junk_scanning) else DbFileUtils.formatSize(item.size)
                holder.check.isChecked = item.isChecked
                holder.check.isEnabled = !item.isLoading
            }
            is SecondGarbageInfo -> {
                holder.title.text = if (item.appGarbageName.isNotEmpty()) item.appGarbageName else File(item.fileCatDir).name
                holder.size.text = DbFileUtils.formatSize(item.totalSize)
                holder.check.isChecked = item.isAllChecked
                holder.check.isEnabled = true
            }
            is ThirdGarbageInfo -> {
                holder.title.text = item.garbageName
                holder.size.text = DbFileUtils.formatSize(item.garbageSize)
                holder.check.isChecked = item.isChecked
                holder.check.isEnabled = true
            }
        }
        holder.check.setOnCheckedChangeListener { _, checked -> onChecked(item, checked) }
        holder.itemView.setOnClickListener {
            if (item is FirstGarbageInfo || item is SecondGarbageInfo) {
                if (!expanded.remove(item)) expanded.add(item)
                notifyDataSetChanged()
            }
        }
    }

    private fun onChecked(item: MultiItemEntity, checked: Boolean) {
        when (item) {
            is FirstGarbageInfo -> {
                item.subItems?.forEach { checkSecond(it, checked) }
                item.isChecked = checked
                updateFirst(item)
            }
            is SecondGarbageInfo -> {
                checkSecond(item, checked)
                (parents[item] as? FirstGarbageInfo)?.let { updateFirst(it) }
            }
            is ThirdGarbageInfo -> {
                item.isChecked = checked
                val second = parents[item] as? SecondGarbageInfo
                if (second != null) {
                    updateSecond(second)
                    (parents[second] as? FirstGarbageInfo)?.let { updateFirst(it) }
                }
            }
        }
        var total = 0L
        data.forEach { if (it is FirstGarbageInfo) total += it.selectSize }
        listener?.sizeChanged(total)
        notifyDataSetChanged()
    }

    private fun checkSecond(second: SecondGarbageInfo, checked: Boolean) {
        second.subGarbages.forEach { it.isChecked = checked }
        second.isAllChecked = checked
        second.selectSize = if (checked) second.totalSize else 0L
    }

    private fun updateSecond(second: SecondGarbageInfo) {
        var selected = 0L
        var all = true
        second.subGarbages.forEach { if (it.isChecked) selected += it.garbageSize else all = false }
        second.selectSize = selected
        second.isAllChecked = all
    }

    private fun updateFirst(first: FirstGarbageInfo) {
        var selected = 0L
        var all = true
        first.subItems?.forEach { if (it.isAllChecked) selected += it.totalSize else { selected += it.selectSize; all = false } }
        first.selectSize = selected
        first.isChecked = all
    }
}
