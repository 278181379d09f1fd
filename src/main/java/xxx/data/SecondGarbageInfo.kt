/*
 * Second-level category entry for an expandable list: one app or category with its size totals,
 * checked state and a mutable list of third-level entries as children.
 */
package xxx.data

import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

//二级分类
data class SecondGarbageInfo(
    var totalSize : Long = 0,//文件大小
    var isAllChecked: Boolean = false,//是否全选
    var appPackageName :String ="",//app包名
    var appGarbageName :String ="",//app名字
    var fileCatDir :String ="",
    var desc :String = "",
    var selectSize: Long = 0L,
    var subGarbages :MutableList<ThirdGarbageInfo>,
    var garbageIcon: String,
    var isDeploy: Boolean,
    var garbageType: GarbageType

) : AbstractExpandableItem<ThirdGarbageInfo>(),MultiItemEntity,Serializable {

    /**
     * Appends without a duplicate check and leaves totalSize and selectSize unchanged, so callers
     * must update those sums themselves.
     */
    fun addThirdGarbage(garbageInfo: ThirdGarbageInfo) {
        subGarbages.add(garbageInfo)
    }

    /**
     * Type 1 keeps these rows apart from ThirdGarbageInfo rows, which report 2.
     */
    override fun getItemType() = 1

    override fun getLevel() = 1

}
