/*
 * Third-level leaf entry: one garbage item with size, file count and its own checked flag, tied to
 * an app by package name.
 */
package xxx.data

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

//三级分类
data class ThirdGarbageInfo(
    var garbageName: String,
    var garbageSize: Long,
    var garbageIcon: String,
    var fileCatDir: String,
    var appGarbageName: String,
    var filesCount: Int,
    var isChecked: Boolean,
    var packageName: String,//app包名
    var garbageType: GarbageType


):MultiItemEntity,Serializable {
    /**
     * Type 2, distinct from the second-level type 1.
     */
    override fun getItemType() = 2
}
