/*
 * Holds one leaf row of the cleaner's list: a junk entry with its size, file count, owning package
 * and check state.
 */
package cleaner.data

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

data class ThirdGarbageInfo(
        var garbageName: String,
        var garbageSize: Long,
        var garbageIcon: String,
        var fileCatDir: String,
        var appGarbageName: String,
        var filesCount: Int,
        var isChecked: Boolean,
        var packageName: String,
        var garbageType: GarbageType
) : MultiItemEntity, Serializable {

    /**
     * Type 2 marks leaf rows below type-1 parents.
     */
    override fun getItemType(): Int = 2
}
