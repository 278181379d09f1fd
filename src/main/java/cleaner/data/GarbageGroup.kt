/*
 * Top-level expandable group of WechatItemGroup children, with item type 1 and level 0, plus size,
 * count, check state and label.
 */
package cleaner.data

import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity

class GarbageGroup : AbstractExpandableItem<WechatItemGroup>(), MultiItemEntity {
    override fun getItemType(): Int {
        return 1
    }

    override fun getLevel(): Int {
        return 0
    }

    var size: Int = 0
    var count: Int = 0
    var checked = false
    var label: String? = null
}
