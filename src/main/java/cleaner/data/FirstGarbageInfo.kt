/*
 * Top-level expandable row of a garbage list that holds SecondGarbageInfo children and reports
 * level 0 and item type 0. It carries a title, loading and check state, and two byte sizes for the
 * whole group and its selected part.
 */
package cleaner.data

import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

data class FirstGarbageInfo(
        var title: String,
        var isLoading: Boolean,
        var subTitle: String = "",
        var isChecked: Boolean = false,
        /** The size of garbage files. */
        var size: Long = 0,

        /** The total size of selected garbage files*/
        var selectSize: Long = 0L


) : AbstractExpandableItem<SecondGarbageInfo>(), MultiItemEntity, Serializable {

    override fun getLevel(): Int {
        return 0
    }

    override fun getItemType(): Int {
        return 0
    }
}
