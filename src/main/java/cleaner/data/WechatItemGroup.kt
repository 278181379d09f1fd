/*
 * Groups WechatItemInfo entries under one index, using itemViewType as the adapter item type.
 */
package cleaner.data

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.util.ArrayList
import java.util.Collections

class WechatItemGroup : MultiItemEntity {
    var groupIndex: Int = 0
    var itemViewType: Int = 0

    /**
     * Single calls are synchronized, but iterating needs manual locking on items.
     */
    val items: MutableList<WechatItemInfo> = Collections.synchronizedList(ArrayList<WechatItemInfo>())

    override fun getItemType(): Int = itemViewType
}
