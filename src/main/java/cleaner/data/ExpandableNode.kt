/*
 * Holds the state of one expandable list group: its entity lists, size, timestamp, position, check
 * and expand flags, and root file. Setting isExpanded to true raises limit to 100. reset returns
 * the node to defaults so it can be reused.
 */
package cleaner.data

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.util.concurrent.CopyOnWriteArrayList

class ExpandableNode(private var itemType: Int, var isExpandable: Boolean) {

    val items = CopyOnWriteArrayList<MultiItemEntity>()

    val childNodes = mutableListOf<WechatItemInfo>()
    val subItems = mutableListOf<MultiItemEntity>()

    val flatNodes = mutableListOf<WechatItemInfo>()

    var depth = 0

    var timestamp = 0L

    var size = 0L

    var isExpanded = false
        set(value) {
            field = value
            if (field) {
                limit = 100
            }
        }

    var position = 0

    var limit = 0

    var isChecked = false

    var rootFile: CompatFile? = null

    var dirty = false

    fun reset() {
        when (itemType) {
            // Only item types 1 to 8 are made expandable again, and other types keep their current
            // flag.
            1, 2, 3, 4, 5, 6, 7, 8 -> isExpandable = true
        }
        // Going through the setter with false leaves limit unchanged, so reset does not clear
        // limit.
        isExpanded = false
        isChecked = false
        rootFile = null
        timestamp = 0L
        size = 0L
        position = 0
        depth = 0
        items.clear()
        childNodes.clear()
        subItems.clear()
        flatNodes.clear()
        dirty = false
    }

}
