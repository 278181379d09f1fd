/*
 * Holds the mutable state of one scan: counters, sizes, progress, cancel and finish flags, the
 * found items and groups, and the current task. reset returns all of these to empty before a new
 * scan.
 */
package cleaner.data

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.util.concurrent.CopyOnWriteArrayList

class ScanState constructor(private val mode: Int, autoExpand: Boolean) {
    var autoExpand: Boolean = autoExpand
        private set

    var itemCount = 0
    var fileCount: Int = 0
    var totalSize: Long = 0
    /**
     * Setting true forces progress to 100, while setting false leaves progress unchanged.
     */
    var finished: Boolean = false
        set(value) {
            field = value
            if (value)
                progress = 100
        }

    var progress = 0
    private var loaded: Boolean = false
    var selectedSize: Long = 0
    var cancelled: Boolean = false
    /**
     * Iterators see a snapshot, so reading this list while entries are added does not throw
     * ConcurrentModificationException.
     */
    val items: CopyOnWriteArrayList<MultiItemEntity> = CopyOnWriteArrayList()
    val groups: MutableList<WechatItemInfo> = mutableListOf()
    private val flatItems: MutableList<MultiItemEntity> = mutableListOf()
    private val groupBuffer: MutableList<WechatItemInfo> = mutableListOf()
    var task: CompatFile? = null


    /**
     * Clears counters, flags, lists and task. progress keeps its last value, and other modes keep
     * their current autoExpand.
     */
    fun reset() {
        // modes 1 to 5 always expand again after a reset
        when (mode) {
            1 -> autoExpand = true
            2 -> autoExpand = true
            3 -> autoExpand = true
            4 -> autoExpand = true
            5 -> autoExpand = true
        }
        finished = false
        cancelled = false
        totalSize = 0
        selectedSize = 0
        itemCount = 0
        fileCount = 0
        items.clear()
        groups.clear()
        flatItems.clear()
        groupBuffer.clear()
        task = null
        loaded = false
    }

}
