/*
 * Holds one expandable level-one row of the cleaner's list: an app's or category's junk totals,
 * its selection state and its child ThirdGarbageInfo entries.
 */
package cleaner.data

import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

data class SecondGarbageInfo(
        var totalSize: Long = 0,
        var isAllChecked: Boolean = false,
        var appPackageName: String = "",
        var appGarbageName: String = "",
        var fileCatDir: String = "",
        var desc: String = "",
        var selectSize: Long = 0,
        var subGarbages: MutableList<ThirdGarbageInfo>,
        var garbageIcon: String,
        var isDeploy: Boolean,
        var garbageType: GarbageType
) : AbstractExpandableItem<ThirdGarbageInfo>(), MultiItemEntity, Serializable {
    /**
     * Type 1 and level 1 mark this as a parent row, paired with the type-2 ThirdGarbageInfo
     * leaves.
     */
    override fun getItemType(): Int = 1
    override fun getLevel(): Int = 1
    /**
     * Appends only to subGarbages, not to the inherited expandable item's own sub-item list.
     */
    fun addThirdGarbage(garbageInfo: ThirdGarbageInfo) {
        subGarbages.add(garbageInfo)
    }
}
